/*
 * Pharmacy name text with its language tag, both plain strings.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.pharmacyInfo;

public class PharmacyName {
    public String content;
    public String language;
}
