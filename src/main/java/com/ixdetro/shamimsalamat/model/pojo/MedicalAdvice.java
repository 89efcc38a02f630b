package com.ixdetro.shamimsalamat.model.pojo;

/**
 * Advice about one drug of a prescription.
 */
public class MedicalAdvice {

    /**
     * Any field the source lacks stays null.
     */
    public String drugNameEnglish, drugNamePersian, info;
}
