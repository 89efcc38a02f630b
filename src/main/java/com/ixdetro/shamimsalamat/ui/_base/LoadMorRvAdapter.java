package com.ixdetro.shamimsalamat.ui._base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Paged list: after the data rows comes a footer row that shows progress while the next page
 * loads, a retry text when loading failed, and is gone once the end is reached. Subclasses
 * create and bind their own rows and pass every other view type, and every binding, on to this
 * class.
 */
public abstract class LoadMorRvAdapter<T> extends BaseRvAdapter<T> {

    /**
     * Differs from the subclasses' row type (1).
     */
    private static final int TYPE_LOAD_MORE = -1;

    private RetryLoadMoreListener mRetryLoadMoreListener;

    private boolean mLoadMoreFailed;

    /**
     * Set only by onReachEnd and never cleared in this class, so the footer stays gone for the
     * adapter's life.
     */
    private boolean mReachEnd;

    public LoadMorRvAdapter(@NonNull Context context, ItemClickListener itemClickListener, @NonNull RetryLoadMoreListener retryLoadMoreListener) {
        super(context, itemClickListener);
        mRetryLoadMoreListener = retryLoadMoreListener;
    }

    /**
     * The view type of the data row at position.
     */
    protected abstract int getCustomItemViewType(int position);

    @Override
    public int getItemCount() {
        // The footer takes one extra position until the end is reached, e.g. 8 rows not at the end
        // gives 9, and 8 rows at the end gives 8.
        return mDataList.size() + (mReachEnd ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size(). Once mReachEnd drops it from the count, no position
        // reaches size().
        if (position == mDataList.size())
            return TYPE_LOAD_MORE;
        return getCustomItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds a footer whatever viewType is passed, so subclasses must create their own row
        // types before falling through to here.
        LoadMoreHolder holder = new LoadMoreHolder(mInflater.inflate(R.layout.row_load_more, parent, false));
        holder.retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to progress while the listener asks for the page again.
                startLoadMore();
                mRetryLoadMoreListener.onRetryLoadMore();
            }
        });
        return holder;
    }

    /**
     * Binds the footer; data rows are bound by the subclass.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holders are bound by the subclass and ignored here.
        if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            loadMoreHolder.progress.setVisibility(mLoadMoreFailed ? View.GONE : View.VISIBLE);
            loadMoreHolder.retry.setVisibility(mLoadMoreFailed ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The next page is being requested: the footer shows progress.
     */
    public void startLoadMore() {
        mLoadMoreFailed = false;
        // Rebinds every row so the footer picks up the new state.
        notifyDataSetChanged();
    }

    /**
     * The page request failed: the footer offers a retry.
     */
    public void onLoadMoreFailed() {
        mLoadMoreFailed = true;
        notifyDataSetChanged();
    }

    /**
     * No more pages: the footer goes away.
     */
    public void onReachEnd() {
        // From now on getItemCount leaves out the footer.
        mReachEnd = true;
        notifyDataSetChanged();
    }

    /**
     * Told when the footer's retry text is tapped.
     */
    public interface RetryLoadMoreListener {
        void onRetryLoadMore();
    }

    private static class LoadMoreHolder extends RecyclerView.ViewHolder {

        ProgressBar progress;
        TextView retry;

        LoadMoreHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.load_more_progress);
            retry = itemView.findViewById(R.id.load_more_retry);
        }
    }
}
