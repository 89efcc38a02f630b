/*
 * Patient name text with its language tag, as plain strings.
 */
package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.patientInfo;

public class FullName {
    public String content;
    public String language;
}
