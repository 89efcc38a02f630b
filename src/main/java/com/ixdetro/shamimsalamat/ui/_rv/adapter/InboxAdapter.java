/*
 * Shows inbox messages on top of LoadMorRvAdapter, which holds the data list, the inflater and any
 * view type other than the message row. Every data position is reported as TYPE_ITEM through
 * getCustomItemViewType, and such rows get a MessageListHolder from row_messages_layout. All other
 * types are created by the base class. A tap on a message row reports its position to the
 * OnInboxRowListener.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.MessageRowModel;
import com.ixdetro.shamimsalamat.tools.listener.OnInboxRowListener;
import com.ixdetro.shamimsalamat.tools.utils.FontUtils;
import com.ixdetro.shamimsalamat.ui._base.BaseRvAdapter;
import com.ixdetro.shamimsalamat.ui._base.LoadMorRvAdapter;
import com.ixdetro.shamimsalamat.ui._rv.holder.MessageListHolder;

import java.util.List;

public class InboxAdapter extends LoadMorRvAdapter<MessageRowModel> {

  private static final int TYPE_ITEM = 1;
  private Context context;
  private OnInboxRowListener onInboxRowListener;

  public InboxAdapter(@NonNull Context context, List<MessageRowModel> messages,
                      BaseRvAdapter.ItemClickListener itemClickListener,
                      @NonNull LoadMorRvAdapter.RetryLoadMoreListener retryLoadMoreListener,
                      OnInboxRowListener onInboxRowListener) {
    super(context, itemClickListener, retryLoadMoreListener);
    this.context = context;
    this.onInboxRowListener = onInboxRowListener;
    // The base class's data list is set after its constructor runs, so the shared messages list is
    // what every later bind reads.
    mDataList = messages;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == TYPE_ITEM) {
      View view = mInflater.inflate(R.layout.row_messages_layout, parent, false);
      holder = new MessageListHolder(view);
    } else {
      holder = super.onCreateViewHolder(parent, viewType);
    }
    return holder;
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof MessageListHolder) {

      MessageRowModel item = mDataList.get(position);
      ((MessageListHolder) holder).title.setText(FontUtils.textWithFont(context, item.title));
      ((MessageListHolder) holder).desc.setText(item.desc);
      ((MessageListHolder) holder).date.setText(item.date);
      ((MessageListHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onInboxRowListener.onInboxRowClick(position);
        }
      });

    }
    // Runs for every holder, message rows included, so the base class also sees each bind.
    super.onBindViewHolder(holder, position);
  }

  @Override
  protected int getCustomItemViewType(int position) {
    return TYPE_ITEM;
  }


}
