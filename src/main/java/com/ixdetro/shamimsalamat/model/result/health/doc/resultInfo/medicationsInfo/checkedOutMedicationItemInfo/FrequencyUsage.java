/*
 * Usage frequency as free text plus a language tag, serializable alongside the item.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

import java.io.Serializable;

public class FrequencyUsage implements Serializable {
    public String content;
    public String language;
}
