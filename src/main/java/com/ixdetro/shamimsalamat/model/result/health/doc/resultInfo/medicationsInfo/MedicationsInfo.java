package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo;

import java.io.Serializable;

/**
 * Wraps a single checked-out item and is serializable, like the item it holds.
 */
public class MedicationsInfo implements Serializable {
    public CheckedOutMedicationItemInfo checkedOutMedicationItemInfo;
}
