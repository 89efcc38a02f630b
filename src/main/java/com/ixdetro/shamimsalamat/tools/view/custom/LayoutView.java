/*
 * Contract for a rendered block: shading, layout params, padding, text size and text resource id.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import android.view.ViewGroup;

public interface LayoutView {

    Shading shading();
    ViewGroup.LayoutParams layoutParams();
    int[] padding();
    int textSize();
    int content();
}
