package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo;

import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.Costs;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.DeliveredMedicationCount;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.DrugName;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.FrequencyUsage;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.MedicationDeliverDate;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.NationalDrugCode;

import java.io.Serializable;

/**
 * One dispensed medication line and the only nested type here that implements Serializable. Its
 * field types do not implement it, so Java serialization fails once any of them is non-null. Add
 * Serializable to those types before passing this item through a serialized form.
 */
public class CheckedOutMedicationItemInfo implements Serializable {
    public NationalDrugCode nationalDrugCode;
    public DrugName drugName;
    public MedicationDeliverDate medicationDeliverDate;
    public FrequencyUsage frequencyUsage;
    public DeliveredMedicationCount deliveredMedicationCount;
    public Costs costs;
}
