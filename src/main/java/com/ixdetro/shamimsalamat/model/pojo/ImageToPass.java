package com.ixdetro.shamimsalamat.model.pojo;

import java.io.Serializable;

/**
 * An image handed to the full-screen view: its kind and its URL.
 */
public class ImageToPass implements Serializable {

    private String type, image;

    /**
     * Both parts are fixed at construction; only the URL can be read back.
     */
    public ImageToPass(String type, String image) {
        this.type = type;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
