/*
 * Whole-prescription costs: total, insurrance and supplementary confirmations, other expense and
 * patient share, each amount paired with a currency.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.prescriptionCostInfo;

public class PrescriptionCostInfo {
    public TotalCost totalCost;
    public InsurranceConfirmation insurranceConfirmation;
    public SupplementaryConfirmation supplementaryConfirmation;
    public OtherExpense otherExpense;
    public PayableByPatient payableByPatient;

}
