package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

/**
 * Delivery date as calendar label plus content string, left unparsed.
 */
public class MedicationDeliverDate {
    public String calendar;
    public String content;
}
