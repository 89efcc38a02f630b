/*
 * Holds one document result: admission and doctor details, patient, pharmacy, whole-prescription
 * costs, an advice string, a review flag and the dispensed medications.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo;

import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.admissionInfo.AdmissionInfo;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.MedicationsInfo;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.patientInfo.PatientInfo;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.pharmacyInfo.PharmacyInfo;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.prescriptionCostInfo.PrescriptionCostInfo;

import java.util.ArrayList;

public class ResultInfo {
    public AdmissionInfo admissionInfo;
    public boolean review;
    public String medicalAdvice;
    public PharmacyInfo pharmacyInfo;
    public PatientInfo patientInfo;
    /**
     * Starts null, not empty, because nothing initializes it; each element wraps one checked-out
     * medication item.
     */
    public ArrayList<MedicationsInfo> medicationsInfo;
    public PrescriptionCostInfo prescriptionCostInfo;
}
