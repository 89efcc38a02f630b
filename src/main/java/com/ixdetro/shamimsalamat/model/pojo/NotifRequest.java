package com.ixdetro.shamimsalamat.model.pojo;

/**
 * Body of the push registration: the device's token, its os, the app and the app's version.
 */
public class NotifRequest {

    public String token, os, app, version;

    /**
     * All four values are stored as given; nothing here checks them.
     */
    public NotifRequest(String token, String os, String app, String version) {
        this.token = token;
        this.os = os;
        this.app = app;
        this.version = version;
    }
}
