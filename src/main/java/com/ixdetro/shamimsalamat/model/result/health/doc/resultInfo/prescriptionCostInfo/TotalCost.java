/*
 * Prescription total as a content string with currency, not serializable.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.prescriptionCostInfo;

public class TotalCost {

    public String currency;
    public String content;

}
