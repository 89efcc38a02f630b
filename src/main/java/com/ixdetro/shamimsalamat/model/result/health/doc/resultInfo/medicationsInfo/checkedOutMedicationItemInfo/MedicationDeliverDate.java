/*
 * Delivery date as a content string tagged with its calendar, serializable alongside the item.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

import java.io.Serializable;

public class MedicationDeliverDate implements Serializable {
    public String calendar;
    public String content;
}
