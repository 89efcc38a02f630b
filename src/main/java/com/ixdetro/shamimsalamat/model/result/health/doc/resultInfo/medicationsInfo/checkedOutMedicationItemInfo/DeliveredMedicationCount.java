/*
 * Delivered quantity as a content string with its unit, serializable with the enclosing item.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

import java.io.Serializable;

public class DeliveredMedicationCount implements Serializable {
    public String content;
    public String unit;
}
