/*
 * Pharmacy name and code; neither is serializable, unlike the medication classes.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.pharmacyInfo;

public class PharmacyInfo {
    public PharmacyName pharmacyName;
    public PharmacyCode pharmacyCode;
}
