/*
 * Doctor's name and speciality as plain strings, plus a scheme-tagged council code.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.admissionInfo.attendingDoctorInfo;

public class AttendingDoctorInfo {
    public String attendingDoctorName;
   public String specialityName;
   public MedicalCouncilCode medicalCouncilCode;
}
