/*
 * Patient phone and gender as strings, plus a scheme-tagged id and language-tagged name.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.patientInfo;

public class PatientInfo {
    public String mobilePhoneNumber;
    public String gender;
    public PatientId patientId;
    public FullName fullName;


}
