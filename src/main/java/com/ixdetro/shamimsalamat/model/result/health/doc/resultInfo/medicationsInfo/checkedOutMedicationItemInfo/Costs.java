/*
 * Per-medication costs: a total and the patient's share, both from the nested costs package rather
 * than the prescription-level classes of the same names.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.costs.PayableByPatient;
import com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.costs.TotalCost;

import java.io.Serializable;

public class Costs implements Serializable {
    public TotalCost totalCost;
    public PayableByPatient payableByPatient;
}
