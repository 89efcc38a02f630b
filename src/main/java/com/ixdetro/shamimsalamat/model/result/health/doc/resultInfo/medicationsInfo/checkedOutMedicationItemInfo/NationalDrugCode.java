package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

/**
 * Drug code content qualified by the scheme agency that issued it.
 */
public class NationalDrugCode {
    public String schemeAgency;
    public String content;
}
