/*
 * Caches the views of a pharmacy card row: text fields for name, address, phone, timing, function
 * type and report, plus two images and two containers. Each reference is found once when the
 * holder is created. An id missing from the inflated layout leaves that field null.
 */
package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

public class PharmaciesHolder extends RecyclerView.ViewHolder {
    public CardView cv;
    public TextView name, address, phone, timing, function_type, report;
    public ImageView imageView, flag;
    public LinearLayout call_container, lin;

    public PharmaciesHolder(View itemView) {
        super(itemView);

        cv = itemView.findViewById(R.id.cardView_pharmacies);

        name = itemView.findViewById(R.id.name);
        address = itemView.findViewById(R.id.address);
        phone = itemView.findViewById(R.id.phone);
        imageView = itemView.findViewById(R.id.imageView);
        call_container = itemView.findViewById(R.id.call_container);
        lin = itemView.findViewById(R.id.lin);
        timing = itemView.findViewById(R.id.timing);
        function_type = itemView.findViewById(R.id.function_type);
        report = itemView.findViewById(R.id.report);
        flag = itemView.findViewById(R.id.flag);

    }
}
