package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo;

import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.Costs;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.DeliveredMedicationCount;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.DrugName;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.FrequencyUsage;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.MedicationDeliverDate;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.NationalDrugCode;

import java.io.Serializable;

/**
 * One dispensed medication line. It and its field types implement Serializable, so the item can
 * be passed through a serialized form, such as a fragment's arguments.
 */
public class CheckedOutMedicationItemInfo implements Serializable {
    public NationalDrugCode nationalDrugCode;
    public DrugName drugName;
    public MedicationDeliverDate medicationDeliverDate;
    public FrequencyUsage frequencyUsage;
    public DeliveredMedicationCount deliveredMedicationCount;
    public Costs costs;
}
