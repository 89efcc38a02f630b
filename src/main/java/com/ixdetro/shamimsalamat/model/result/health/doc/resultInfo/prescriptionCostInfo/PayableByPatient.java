/*
 * Prescription-level patient share; content is an int, defaulting to zero.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.prescriptionCostInfo;

public class PayableByPatient {
    public String currency;
    public int content;
}
