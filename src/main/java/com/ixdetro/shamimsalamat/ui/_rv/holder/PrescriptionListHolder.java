package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Caches the views of one prescription row. The adapter binds text to the first five fields and
 * the click handler to see_detail.
 */
public class PrescriptionListHolder extends RecyclerView.ViewHolder {
    public TextView prescription_date, doctor_name, pharmacy_name, tracking_code, cost;
    public AppCompatButton see_detail;
    public LinearLayout lin;

    public PrescriptionListHolder(View itemView) {
        super(itemView);

        prescription_date = (TextView) itemView.findViewById(R.id.prescription_date);
        doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
        pharmacy_name = (TextView) itemView.findViewById(R.id.pharmacy_name);
        tracking_code = (TextView) itemView.findViewById(R.id.tracking_code);
        cost = (TextView) itemView.findViewById(R.id.cost);
        // The cast requires the see_detail view to be an AppCompatButton in the row layout.
        see_detail = (AppCompatButton) itemView.findViewById(R.id.see_detail);
        lin = (LinearLayout) itemView.findViewById(R.id.lin);

    }
}
