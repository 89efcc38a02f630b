package com.ixdetro.shamimsalamat.tools.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for a LoadMorRvAdapter list: when the user scrolls down to the last row (the
 * adapter's load-more footer) it asks for the next page. It asks again only after the rows of that
 * page have arrived; once the adapter reaches the end and drops its footer, no more pages are
 * asked for.
 */
public abstract class EndlessRvScrollListener extends RecyclerView.OnScrollListener {
    private LinearLayoutManager layoutManager;
    private int currentPage = 0;
    /**
     * The row count when the last page was asked for.
     */
    private int previousTotal = 0;
    /**
     * Starts false, unlike EndlessRecyclerViewScrollListener, so the first scroll down to the
     * footer can already ask.
     */
    private boolean loading = false;

    public EndlessRvScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();

        // The requested page has arrived once the count exceeds previousTotal; until then nothing
        // more is asked.
        if (loading && totalItemCount > previousTotal)
            loading = false;

        // Only a scroll by the user counts; the layout passes report dy 0.
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            loading = true;
            // With 20 rows, footer included, the next request waits until more than 20 rows exist.
            previousTotal = totalItemCount;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * page counts the pages asked for by this listener, starting at 1.
     */
    public abstract void onLoadMore(int page);
}
