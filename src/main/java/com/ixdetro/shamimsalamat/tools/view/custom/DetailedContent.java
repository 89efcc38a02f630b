/*
 * A content view that shows a caller-given text resource id at text size 12, full width with
 * wrapped height.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import android.view.ViewGroup;

public class DetailedContent extends Content {

    /**
     * Resource id that content() returns; set only by the constructor.
     */
    int contentText;

    public DetailedContent(int contentText){
        this.contentText = contentText;
    }

    @Override
    public ViewGroup.LayoutParams layoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int[] padding() {
        // A new array is built on each call, so a caller that edits it does not affect later
        // calls.
        return new int[]{16, 18, 16, 16};
    }

    @Override
    public int textSize() {
        return 12;
    }

    @Override
    public int content() {
        return contentText;
    }
}
