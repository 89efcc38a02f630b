package com.ixdetro.shamimsalamat.tools.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. The owner
 * loads the first page itself; a further page is asked for only after the rows of the previous
 * request have arrived, and an empty page (no new rows) stops the asking.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How many rows may still be below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager layoutManager;
    /**
     * Counts the requests made by this listener; it never goes back to 0.
     */
    private int currentPage = 0;
    /**
     * The row count when the last page was asked for.
     */
    private int previousTotalItemCount = 0;
    /**
     * True while a page is being loaded; the first page is loading when the list is set up.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // The previous page has arrived once the row count grows past the count recorded for it.
        // An empty page leaves loading true, and that stops all further requests.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Asks when the last visible row is within 5 of the end. With 40 rows, that is from
        // position 35 on.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            previousTotalItemCount = totalItemCount;
            currentPage++;
            // totalItemCount is the next page's offset: with 40 rows, the next page starts at row
            // 40.
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * page counts the pages asked for by this listener (1 for the first one); totalItemsCount is
     * the row count at that moment, which is the offset of the next page.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
