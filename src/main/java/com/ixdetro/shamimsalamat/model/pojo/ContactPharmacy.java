package com.ixdetro.shamimsalamat.model.pojo;

import java.io.Serializable;

/**
 * One pharmacy's reply to a prescription request, as the contact screen shows it; status is
 * already display text.
 */
public class ContactPharmacy implements Serializable {

    /**
     * Serializable, so every field must stay serializable; all are Strings or primitives.
     */
    public String title, address, comment, date, status, phone;
    /**
     * Unset coordinates default to 0.0, which is a real point, so 0,0 cannot tell a missing
     * position from a set one.
     */
    public double latitude, longitude;
    public int radius;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
