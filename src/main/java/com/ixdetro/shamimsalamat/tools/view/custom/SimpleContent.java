/*
 * A content view with the fixed about_us string at text size 14, filling its parent in both
 * directions.
 */
package com.ixdetro.shamimsalamat.tools.view.custom;

import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;

public class SimpleContent extends Content {

    @Override
    public ViewGroup.LayoutParams layoutParams() {
        // Height is MATCH_PARENT, unlike DetailedContent, which wraps its height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int textSize() {
        return 14;
    }

    @Override
    public int content() {
        return R.string.about_us;
    }

    @Override
    public int[] padding() {
        return new int[]{16, 18, 16, 16};
    }
}
