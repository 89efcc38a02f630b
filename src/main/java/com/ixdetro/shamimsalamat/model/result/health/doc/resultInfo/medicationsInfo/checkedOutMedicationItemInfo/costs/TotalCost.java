/*
 * Item total with currency; content is a string, unlike the int patient share.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.costs;

import java.io.Serializable;

public class TotalCost implements Serializable {
    public String currency;
    public String content;
}
