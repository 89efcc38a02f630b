package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Holds the views of one transaction row.
 */
public class TransactionHolder extends RecyclerView.ViewHolder {
    public TextView date, description, price, type;

    public TransactionHolder(View itemView) {
        super(itemView);

        // Each id must exist in the row layout, otherwise that field stays null.
        date = itemView.findViewById(R.id.date);
        description = itemView.findViewById(R.id.description);
        price = itemView.findViewById(R.id.price);
        type = itemView.findViewById(R.id.type);

    }
}
