package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Caches the views of one pharmacy row so binding avoids repeated lookups. Each field is null when
 * the inflated layout lacks that id, and the cast fails if the id names a different widget type.
 */
public class PharmaciesHolder extends RecyclerView.ViewHolder {
    public CardView cv;
    public TextView name, address, phone, timing, function_type, report;
    public ImageView imageView, flag;
    public LinearLayout call_container, lin;

    public PharmaciesHolder(View itemView) {
        super(itemView);

        cv = (CardView) itemView.findViewById(R.id.cardView_pharmacies);

        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.address);
        phone = (TextView) itemView.findViewById(R.id.phone);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        call_container = (LinearLayout) itemView.findViewById(R.id.call_container);
        lin = (LinearLayout) itemView.findViewById(R.id.lin);
        timing = (TextView) itemView.findViewById(R.id.timing);
        function_type = (TextView) itemView.findViewById(R.id.function_type);
        report = (TextView) itemView.findViewById(R.id.report);
        flag = (ImageView) itemView.findViewById(R.id.flag);

    }
}
