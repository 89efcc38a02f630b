/*
 * Drug name text with its language tag, serializable with the enclosing item.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

import java.io.Serializable;

public class DrugName implements Serializable {
    public String content;
    public String language;
}
