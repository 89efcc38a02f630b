/*
 * Lists health items such as pharmacies in PharmaciesHolder rows showing name, address, phone,
 * function type and timing, and routes three kinds of taps to the listeners given at construction.
 * Tapping the call area sends the item's phone number through the adapter's own onCallViewClick,
 * which forwards it to the injected OnCallViewClick. Tapping the row sends its position. Tapping
 * the report or flag view sends the item's code and title to OnReportViewClick. The item list is
 * shared with the caller and only read here.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.result.health.item.HealthItem;
import com.ixdetro.shamimsalamat.tools.listener.OnCallViewClick;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.listener.OnReportViewClick;
import com.ixdetro.shamimsalamat.ui._rv.holder.PharmaciesHolder;

import java.util.Collections;
import java.util.List;

public class HealthItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnCallViewClick {


  /**
   * The empty default is replaced by whatever list the constructor receives.
   */
  private List<HealthItem> list = Collections.emptyList();
  private OnRecyclerViewItemClick onRecyclerViewItemClick;
  private OnCallViewClick onCallViewClick;
  private OnReportViewClick onReportViewClick;

  public HealthItemAdapter(List<HealthItem> list, OnRecyclerViewItemClick onRecyclerViewItemClick
      , OnCallViewClick onCallViewClick, OnReportViewClick onReportViewClick) {
    this.list = list;
    this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    this.onCallViewClick = onCallViewClick;
    this.onReportViewClick = onReportViewClick;
  }

  @Override
  public void onCallViewClick(String phone) {
    onCallViewClick.onCallViewClick(phone);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    // The bound position is used both for binding and inside every click listener below; the list
    // changes only through notifyDataSetChanged, which binds every row again.
    final int pos = position;
    try {
      // With an empty list nothing is bound and no click listener is set.
      if (!list.isEmpty()) {
        ((PharmaciesHolder) holder).name.setText(list.get(pos).title);
        ((PharmaciesHolder) holder).address.setText(list.get(pos).address);
        ((PharmaciesHolder) holder).phone.setText(list.get(pos).tel);
        ((PharmaciesHolder) holder).function_type.setText(list.get(pos).functionType);
        ((PharmaciesHolder) holder).timing.setText(list.get(pos).timingType);

        ((PharmaciesHolder) holder).call_container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onCallViewClick(list.get(pos).tel);
          }
        });

        ((PharmaciesHolder) holder).lin.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onRecyclerViewItemClick.onClick(pos);
          }
        });

        ((PharmaciesHolder) holder).report.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onReportViewClick.onReportViewClick(list.get(pos).code,list.get(pos).title);
          }
        });

        ((PharmaciesHolder) holder).flag.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onReportViewClick.onReportViewClick(list.get(pos).code,list.get(pos).title);
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }


  protected int getLayoutResourceId() {
    return R.layout.row_pharmacies_layout;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
    return new PharmaciesHolder(v);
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
