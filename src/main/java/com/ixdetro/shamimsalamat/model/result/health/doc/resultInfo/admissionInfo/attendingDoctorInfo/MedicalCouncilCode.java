/*
 * A code held as a content string paired with its scheme agency.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.admissionInfo.attendingDoctorInfo;

public class MedicalCouncilCode {
    public String schemeAgency;
    public String content;
}
