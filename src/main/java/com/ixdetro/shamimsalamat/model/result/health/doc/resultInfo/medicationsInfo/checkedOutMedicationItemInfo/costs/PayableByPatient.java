/*
 * Patient's share of one item; content is an int, so it defaults to zero.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo.costs;

import java.io.Serializable;

public class PayableByPatient implements Serializable {
    public String currency;
    public int content;
}
