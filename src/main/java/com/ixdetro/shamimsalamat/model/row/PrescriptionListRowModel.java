package com.ixdetro.shamimsalamat.model.row;

/**
 * A row of the prescription list; cost is in rials.
 */
public class PrescriptionListRowModel {

    public String prescription_date, doctor_name, pharmacy_name, tracking_code;
    public int cost;

    /**
     * The order is date, doctor, pharmacy, tracking code, then cost. The four strings swap without
     * any compile error.
     */
    public PrescriptionListRowModel(String prescription_date, String doctor_name, String pharmacy_name, String tracking_code, int cost) {
        this.prescription_date = prescription_date;
        this.doctor_name = doctor_name;
        this.pharmacy_name = pharmacy_name;
        this.tracking_code = tracking_code;
        this.cost = cost;
    }
}
