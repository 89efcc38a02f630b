/*
 * Patient identifier value in content, paired with its scheme agency.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.patientInfo;

public class PatientId {
    public String schemeAgency;
    public String content;
}
