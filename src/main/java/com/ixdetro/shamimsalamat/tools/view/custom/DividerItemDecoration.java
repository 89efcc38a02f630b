package com.ixdetro.shamimsalamat.tools.view.custom;

import android.content.Context;

/**
 * Draws the theme's list divider between the rows of a RecyclerView. Orientation 1 (VERTICAL)
 * puts it under each row, 0 (HORIZONTAL) after each column.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * This only passes both arguments to the support library class, which does the drawing.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
