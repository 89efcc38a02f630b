package com.ixdetro.shamimsalamat.ui._base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters. A subclass puts its rows in mDataList and inflates them with
 * mInflater.
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;

    protected LayoutInflater mInflater;

    /**
     * Starts empty rather than null.
     */
    protected List<T> mDataList = new ArrayList<>();

    /**
     * May be null; the constructor stores it without checking.
     */
    protected ItemClickListener mItemClickListener;

    public BaseRvAdapter(@NonNull Context context, ItemClickListener itemClickListener) {
        mContext = context;
        // Rows inflated with this inflater take the theme of this context.
        mInflater = LayoutInflater.from(context);
        mItemClickListener = itemClickListener;
    }

    /**
     * Told which row was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
