/*
 * A header view that shows a caller-given text resource id at text size 24, full width with
 * wrapped height.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import android.view.ViewGroup;

public class Headline extends Header{


    private int headline;

    public Headline(int headline){
        this.headline = headline;
    }

    @Override
    public ViewGroup.LayoutParams layoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int textSize() {
        return 24;
    }

    @Override
    public int content() {
        return headline;
    }

    @Override
    public int[] padding() {
        // A new array is built on each call; unlike the content padding, the last value here is
        // zero.
        return new int[]{24, 16, 16, 0};
    }
}
