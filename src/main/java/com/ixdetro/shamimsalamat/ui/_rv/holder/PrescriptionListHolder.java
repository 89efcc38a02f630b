/*
 * Caches the views of one prescription row, each looked up once per holder.
 * PrescriptionListAdapter writes the date, doctor, pharmacy, tracking code and cost into them and
 * sets its click listener on see_detail.
 */
package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

public class PrescriptionListHolder extends RecyclerView.ViewHolder {
    public TextView prescription_date, doctor_name, pharmacy_name, tracking_code, cost;
    public AppCompatButton see_detail;
    public LinearLayout lin;

    public PrescriptionListHolder(View itemView) {
        super(itemView);

        prescription_date = itemView.findViewById(R.id.prescription_date);
        doctor_name = itemView.findViewById(R.id.doctor_name);
        pharmacy_name = itemView.findViewById(R.id.pharmacy_name);
        tracking_code = itemView.findViewById(R.id.tracking_code);
        // cost receives the price string that the adapter has already divided by 10 and
        // comma-formatted.
        cost = itemView.findViewById(R.id.cost);
        // The see_detail view must be an AppCompatButton in the row layout.
        see_detail = itemView.findViewById(R.id.see_detail);
        lin = itemView.findViewById(R.id.lin);

    }
}
