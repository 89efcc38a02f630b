/*
 * Amount as a content string with its currency, used in prescription costs.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.prescriptionCostInfo;

public class InsurranceConfirmation {
    public String currency;
    public String content;
}
