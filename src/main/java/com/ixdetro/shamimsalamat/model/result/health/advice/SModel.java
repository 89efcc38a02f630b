package com.ixdetro.shamimsalamat.model.result.health.advice;

import java.io.Serializable;

/**
 * The subscription offer shown to users who are not subscribed.
 */
public class SModel implements Serializable {

    /**
     * None of these has a setter, so they hold only what the object was read with.
     */
    private String service, url, imageUrl, title, detail, bText;

    public String getService() {
        return service;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getbText() {
        return bText;
    }
}
