package com.ixdetro.shamimsalamat.model.result.health.doc.resultInfo.medicationsInfo.checkedOutMedicationItemInfo;

/**
 * Usage instructions as text with a language tag.
 */
public class FrequencyUsage {
    public String content;
    public String language;
}
