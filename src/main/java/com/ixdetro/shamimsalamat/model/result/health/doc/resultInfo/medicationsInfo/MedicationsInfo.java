package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo;

import java.io.Serializable;

/**
 * Wraps a single checked-out item and is serializable, so it carries the same limit as the item it
 * holds.
 */
public class MedicationsInfo implements Serializable {
    public CheckedOutMedicationItemInfo checkedOutMedicationItemInfo;
}
