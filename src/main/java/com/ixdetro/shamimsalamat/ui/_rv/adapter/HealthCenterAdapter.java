/*
 * Shows health center entries as rows with a title, a description and an icon taken from
 * MainRowModel items, using MainViewHolder views inflated from row_health_center_layout. Each
 * row's inner main_linear view is resized when the row is created, so the row height follows the
 * list's own measured height. Rows have no click handling here.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.MainRowModel;
import com.ixdetro.shamimsalamat.ui._rv.holder.MainViewHolder;

import java.util.List;

public class HealthCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<MainRowModel> list;

  public HealthCenterAdapter(List<MainRowModel> list) {
    this.list = list;
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((MainViewHolder)holder).title.setText(list.get(position).title);
    ((MainViewHolder)holder).description.setText(list.get(position).description);
    ((MainViewHolder)holder).imageView.setImageResource(list.get(position).imageId);

  }


  protected int getLayoutResourceId() {
    return R.layout.row_health_center_layout;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);

      ViewGroup.LayoutParams mainLinearParams = v.findViewById(R.id.main_linear).getLayoutParams();
      int height = parent.getMeasuredHeight();
      // This is about a third of the parent: a parent 1200 px tall gives (int) (1200 / 3.03) = 396
      // px, so three rows take 1188 px.
      mainLinearParams.height = (int) (height / 3.03);
      v.findViewById(R.id.main_linear).setLayoutParams(mainLinearParams);

    return new MainViewHolder(v);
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
