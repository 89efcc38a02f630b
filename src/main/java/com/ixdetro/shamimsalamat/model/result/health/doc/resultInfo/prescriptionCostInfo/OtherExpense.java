/*
 * Other-expense amount as a content string with its currency.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.prescriptionCostInfo;

public class OtherExpense {
    public String currency;
    public String content;
}
