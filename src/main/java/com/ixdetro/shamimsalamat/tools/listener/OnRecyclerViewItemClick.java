package com.ixdetro.shamimsalamat.tools.listener;

/**
 * listener for click event of recycler view item
 */

public interface OnRecyclerViewItemClick {

    /**
     * The position is the adapter position of the clicked item.
     */
    void onClick(int position);
}
