/*
 * Pharmacy code value in content, paired with its scheme agency.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.pharmacyInfo;

public class PharmacyCode {
    public String content;
    public String schemeAgency;
}
