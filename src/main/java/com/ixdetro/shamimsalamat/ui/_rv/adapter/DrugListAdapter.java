package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.DrugDetailRowModel;

import java.util.List;

/**
 * One row per drug of a prescription, showing the drug's name. Row taps are handled by the
 * fragment's RecyclerItemClickListener.
 */
public class DrugListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference, not copied. The caller's later changes show only after a notify call.
   */
  private List<DrugDetailRowModel> list;

  public DrugListAdapter(List<DrugDetailRowModel> list) {
    this.list = list;
  }


  /**
   * Every row is created as a DrugVH, so the cast always holds.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((DrugVH) holder).drugName.setText(list.get(position).drugName);
  }


  /**
   * Subclasses may return another layout, but it must contain R.id.drug_name.
   */
  protected int getLayoutResourceId() {
    return R.layout.row_drug_list_layout;
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResourceId(), parent, false);
    return new DrugVH(v);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
  }

  @Override
  public int getItemViewType(int position) {
    // There is only one view type, so every row shares DrugVH.
    return super.getItemViewType(position);
  }


  private class DrugVH extends RecyclerView.ViewHolder {
    TextView drugName;

    private DrugVH(View itemView) {
      super(itemView);
      drugName = itemView.findViewById(R.id.drug_name);
    }
  }

}
