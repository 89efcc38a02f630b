package com.ixdetro.shamimsalamat.model.pojo;

/**
 * Body of a report: the pharmacy and prescription it is about, a rating, a text, the reason type
 * and an optional base64 photo.
 */
public class FeedBack {

    /**
     * image is base64 text; when it is null, Gson leaves it out of the body.
     */
    private String pharmacyCode, prescriptionCode, review, image;
    /**
     * These are ints, so an unset rating or type is sent as 0, never left out.
     */
    private int rating, type;

    public void setPharmacyCode(String pharmacyCode) {
        this.pharmacyCode = pharmacyCode;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
