/*
 * Shows a list of feedback types, each row with a title, an icon and, when the model's bgColor
 * flag is set, a light gray background. Row taps go to the OnRecyclerViewItemClick given at
 * construction. Rows are inflated from feedback_type_row_layout into FeedBackHolder views and
 * bound from the shared model list, which the adapter reads but never changes.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.FeedBackTypeModel;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.ui._rv.holder.FeedBackHolder;

import java.util.List;

public class FeedBackTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<FeedBackTypeModel> list;
  private OnRecyclerViewItemClick onRecyclerViewItemClick;

  public FeedBackTypeAdapter(List<FeedBackTypeModel> list,
                             OnRecyclerViewItemClick onRecyclerViewItemClick) {
    this.list = list;
    this.onRecyclerViewItemClick = onRecyclerViewItemClick;
  }


  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final int pos = holder.getAdapterPosition();
    // A holder marked non-recyclable is not reused for another position, so the gray background
    // set below for a flagged row does not carry over to an unflagged one.
    holder.setIsRecyclable(false);
    ((FeedBackHolder)holder).title.setText(list.get(pos).title);
    ((FeedBackHolder)holder).imageView.setImageResource(list.get(pos).imageId);
    if (list.get(position).bgColor)
      ((FeedBackHolder)holder).linear.setBackgroundColor(Color.LTGRAY);

    ((FeedBackHolder)holder).linear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          // Reports the position read when the row was bound, not the position at tap time.
          onRecyclerViewItemClick.onClick(pos);
      }
    });

  }


  protected int getLayoutResourceId() {
    return R.layout.feedback_type_row_layout;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
    return new FeedBackHolder(v);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

}
