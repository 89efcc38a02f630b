package com.ixdetro.shamimsalamat.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A personal health record: a note with its date, image URLs and tags.
 */
public class Phr implements Serializable {

    private int id;
    private String note, date;
    private List<String> images, tags;

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Only the image list can be replaced. getImages returns the list itself, so changing it
     * changes this record.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getTags() {
        return tags;
    }
}
