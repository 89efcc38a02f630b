/*
 * Lists the user's requests on top of LoadMorRvAdapter, which holds the data list and handles view
 * types other than the request row. Each data position is TYPE_ITEM and gets a RequestsHolder from
 * row_requests_layout. That holder shows the request name, its sent date after the sent_date
 * label, its state and its response count. Clicks are not wired here; the ItemClickListener goes
 * to the base class constructor.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.RequestsRowModel;
import com.ixdetro.shamimsalamat.ui._base.BaseRvAdapter;
import com.ixdetro.shamimsalamat.ui._base.LoadMorRvAdapter;
import com.ixdetro.shamimsalamat.ui._rv.holder.RequestsHolder;

import java.util.List;

public class MyReqAdapter extends LoadMorRvAdapter<RequestsRowModel> {

    private static final int TYPE_ITEM = 1;
    private Context context;

    public MyReqAdapter(List<RequestsRowModel> list, @NonNull Context context, BaseRvAdapter.ItemClickListener itemClickListener, @NonNull LoadMorRvAdapter.RetryLoadMoreListener retryLoadMoreListener) {
        super(context, itemClickListener, retryLoadMoreListener);
        this.context = context;
        // Assigned after the base constructor, so binds read the caller's list directly.
        mDataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.row_requests_layout, parent, false);
            holder = new RequestsHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RequestsHolder) {

            RequestsRowModel item = mDataList.get(position);
            ((RequestsHolder) holder).description.setText(item.name);
            ((RequestsHolder) holder).title.setText(context.getString(R.string.sent_date) + item.sentDate);
            ((RequestsHolder) holder).state.setText(item.state);
            ((RequestsHolder) holder).response_count.setText(item.responseCount);

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected int getCustomItemViewType(int position) {
        return TYPE_ITEM;
    }


}
