package com.ixdetro.shamimsalamat.model.row;

/**
 * A report reason row; bgColor marks the selected one.
 */
public class FeedBackTypeModel {

    public String title;
    public int imageId;
    public boolean bgColor;

    /**
     * Pass true only for the selected row. Nothing here clears the previous selection, so the
     * owner must do that.
     */
    public FeedBackTypeModel(String title, int imageId, boolean bgColor) {
        this.title = title;
        this.imageId = imageId;
        this.bgColor = bgColor;
    }
}
