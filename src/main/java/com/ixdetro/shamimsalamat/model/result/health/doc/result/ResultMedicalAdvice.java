package com.ixdetro.shamimsalamat.model.result.health.doc.result;

import com.ixdetro.shamimsalamat.model.pojo.MedicalAdvice;

import java.util.List;

/**
 * The advice rows of one prescription.
 */
public class ResultMedicalAdvice {

    /**
     * Rows keep the order of the list they were read from.
     */
    public List<MedicalAdvice> result;
}
