/*
 * Binds prescription rows into a RecyclerView, one PrescriptionListHolder per item, with a single
 * layout and view type. Each bind fills the date, doctor, pharmacy, tracking code and formatted
 * cost. Taps on the row's see_detail button go to the supplied listener with the row's position.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.PrescriptionListRowModel;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._rv.holder.PrescriptionListHolder;

import java.util.List;

public class PrescriptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PrescriptionListRowModel> list;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public PrescriptionListAdapter(List<PrescriptionListRowModel> list, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.list = list;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    /**
     * Cost is divided by 10 before comma formatting, so a cost of 125000 is formatted as 12500. A
     * new click listener replaces the old one on each bind, so a recycled row never keeps a
     * listener from its earlier item.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((PrescriptionListHolder) holder).prescription_date.setText(list.get(position).prescription_date);
        ((PrescriptionListHolder) holder).doctor_name.setText(list.get(position).doctor_name);
        ((PrescriptionListHolder) holder).pharmacy_name.setText(list.get(position).pharmacy_name);
        ((PrescriptionListHolder) holder).tracking_code.setText(list.get(position).tracking_code);
        ((PrescriptionListHolder) holder).cost.setText(Utility.setCommaSeparatorToPrice(list.get(position).cost / 10));
        ((PrescriptionListHolder) holder).see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index follows later inserts or
                // removals. It is RecyclerView.NO_POSITION (-1) if the row has left the adapter,
                // and that value reaches the listener unchanged.
                onRecyclerViewItemClick.onClick(holder.getAdapterPosition());
            }
        });

    }

    /**
     * Protected so a subclass can use another layout, which must still carry every id
     * PrescriptionListHolder looks up.
     */
    protected int getLayoutResourceId() {
        return R.layout.row_prescription_list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutResourceId(), viewGroup, false);
        return new PrescriptionListHolder(v);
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
