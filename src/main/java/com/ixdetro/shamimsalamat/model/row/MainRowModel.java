package com.ixdetro.shamimsalamat.model.row;

/**
 * A menu row: title, description and icon.
 */
public class MainRowModel {

    public String title, description;
    public int imageId;

    /**
     * The three values are stored as given; none is checked.
     */
    public MainRowModel(String title, String description, int imageId) {
        this.title = title;
        this.description = description;
        this.imageId = imageId;
    }
}
