package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

/**
 * Name text tagged with its language; either string may be null.
 */
public class DrugName {
    public String content;
    public String language;
}
