/*
 * Drug code value in content with its scheme agency, serializable alongside the item.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

import java.io.Serializable;

public class NationalDrugCode implements Serializable {
    public String schemeAgency;
    public String content;
}
