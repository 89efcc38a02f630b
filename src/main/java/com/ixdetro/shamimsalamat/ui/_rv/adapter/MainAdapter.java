/*
 * Shows the main menu as MainViewHolder rows from row_main_layout, each with a title, a
 * description and an icon from MainRowModel. Row height is fixed when each row is created, as a
 * fraction of the list's measured height chosen by rowHeightMode. Binding only fills the three
 * views and adds no click handling.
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

/**
 * Adapter for the main menu rows. The row height depends on the rowHeightMode value passed to
 * the constructor.
 */
public class MainAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<MainRowModel> list;
  /**
   * The default 0 is always replaced by the constructor argument; only 1 and 2 change the row
   * height.
   */
  private int rowHeightMode = 0;
  public MainAdapter(List<MainRowModel> list, int rowHeightMode) {
    this.list = list;
    this.rowHeightMode = rowHeightMode;
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((MainViewHolder)holder).title.setText(list.get(position).title);
    ((MainViewHolder)holder).description.setText(list.get(position).description);
    ((MainViewHolder)holder).imageView.setImageResource(list.get(position).imageId);

  }


  protected int getLayoutResourceId() {
    return R.layout.row_main_layout;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);

    // For a parent 1200 px tall, rowHeightMode 2 gives rows 300 px high and rowHeightMode 1 gives
    // 397 px. Any other value keeps the layout's own height.
    int height = parent.getMeasuredHeight();
    // The inner main_linear view, not the row root, carries the computed height.
    ViewGroup.LayoutParams mainLinearParams = v.findViewById(R.id.main_linear).getLayoutParams();
    if (rowHeightMode  == 2) {
      mainLinearParams.height = height / 4;
    }else if (rowHeightMode == 1){
      mainLinearParams.height = (int) (height / 3.02);
    }
    // The params object is written back even when no mode matched, which leaves the layout height
    // as inflated.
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
