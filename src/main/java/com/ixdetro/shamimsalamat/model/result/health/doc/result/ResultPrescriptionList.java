package com.ixdetro.shamimsalamat.model.result.health.doc.result;

import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;

import java.util.List;

/**
 * One page of the user's prescriptions; payableByPatient is in rials.
 */
public class ResultPrescriptionList {

    public List<Item> result;
    /**
     * When false, sModel carries the offer to show instead of the list.
     */
    public boolean subscribed;
    public SModel sModel;

    public static class Item {
        public String admissionDate, pharmacyName, trackingCode;
        /**
         * An int, so no amount above 2,147,483,647 rials fits.
         */
        public int payableByPatient;
    }
}
