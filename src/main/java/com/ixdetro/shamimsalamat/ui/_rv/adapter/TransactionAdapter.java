/*
 * Shows transaction rows in a load-more RecyclerView built on LoadMorRvAdapter. Each data position
 * reports TYPE_ITEM, which this class inflates and binds itself. Any other view type is created by
 * the base class, and binding always ends in the base class's onBindViewHolder.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.TransactionRowModel;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._base.BaseRvAdapter;
import com.ixdetro.shamimsalamat.ui._base.LoadMorRvAdapter;
import com.ixdetro.shamimsalamat.ui._rv.holder.TransactionHolder;

import java.util.List;

public class TransactionAdapter extends LoadMorRvAdapter<TransactionRowModel> {
    private BaseRvAdapter.ItemClickListener itemClickListener;
    private static final int TYPE_ITEM = 1;
    private Context context;

    public TransactionAdapter(@NonNull Context context, List<TransactionRowModel> list, ItemClickListener listener, @NonNull RetryLoadMoreListener retryLoadMoreListener) {
        super(context, listener, retryLoadMoreListener);
        // The caller's list is assigned as the inherited mDataList that binding reads, so it is
        // shared with the caller, not copied.
        this.mDataList = list;
        this.itemClickListener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Only TYPE_ITEM gets a TransactionHolder; every other type falls through to the base
        // class.
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.row_transaction_layout, parent, false);
            holder = new TransactionHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return holder;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check keeps base-class holders from being read as transactions. Price is
        // divided by 10 before formatting, so 200000 is formatted as 20000 and followed by the
        // toman string. The date is prefixed with the done_date label.
        if (holder instanceof TransactionHolder) {
            TransactionRowModel item = mDataList.get(position);
            ((TransactionHolder) holder).date.setText(context.getString(R.string.done_date) + " " + item.date);
            ((TransactionHolder) holder).description.setText(item.description);
            ((TransactionHolder) holder).price.setText(Utility.setCommaSeparatorToPrice(item.price / 10) + " " + context.getString(R.string.toman));
            ((TransactionHolder) holder).type.setText(item.transactionType);

        }
        super.onBindViewHolder(holder, position);
    }


    /**
     * Returns the same type for every position, so every data row uses the one transaction layout.
     */
    @Override
    protected int getCustomItemViewType(int position) {
        return TYPE_ITEM;
    }
}
