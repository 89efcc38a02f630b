/*
 * Groups the admission date with the attending doctor; either reference stays null unless
 * assigned.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.admissionInfo;

import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.admissionInfo.attendingDoctorInfo.AttendingDoctorInfo;

public class AdmissionInfo {
    public AdmissionDate admissionDate;
    public AttendingDoctorInfo attendingDoctorInfo;
}
