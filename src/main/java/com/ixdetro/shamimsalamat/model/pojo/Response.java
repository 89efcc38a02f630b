package com.ixdetro.shamimsalamat.model.pojo;

/**
 * One pharmacy's reply to a prescription request. status: 1 all exist, 2 some exist,
 * 3 alternative, 4 help.
 */
public class Response {

    public String comment, address, date, phone, title;
    public double latitude, longitude;
    /**
     * Only codes 1 to 4 are described above. An int field is 0 when the status is never set.
     */
    public int status;
}
