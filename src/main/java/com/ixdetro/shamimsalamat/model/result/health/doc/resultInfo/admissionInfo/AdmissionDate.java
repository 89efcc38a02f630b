/*
 * Admission date kept as a content string tagged with its calendar.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.admissionInfo;

public class AdmissionDate {
    public String calendar;
    public String content;
}
