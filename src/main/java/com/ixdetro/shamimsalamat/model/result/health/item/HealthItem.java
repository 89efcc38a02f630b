/*
 * One health place entry: code, title, phone, address and several type strings, with latitude and
 * longitude also held as strings; it is serializable.
 */
package com.ixdetro.shamimsalamat.model.result.health.item;

import java.io.Serializable;

public class HealthItem implements Serializable {

    public String code;
    public String latitude;
    public String longitude;
    public String title;
    public String tel;
    public String partyType;
    public String address;
    public String timingType;
    public String functionType;
    public String activityType;
}
