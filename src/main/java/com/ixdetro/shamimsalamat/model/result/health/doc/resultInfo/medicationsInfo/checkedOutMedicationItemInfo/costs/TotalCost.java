package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.costs;

/**
 * Item total held as a string; parse it before doing arithmetic.
 */
public class TotalCost {
    public String currency;
    public String content;
}
