package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Holds the views of one pricing plan row: texts, the plan image and the subscription button.
 */
public class PricingHolder extends RecyclerView.ViewHolder {
    public TextView title, description, price, onInstruction;
    public Button subscription_btn;
    public ImageView image;

    public PricingHolder(View itemView) {
        super(itemView);

        // Each id must exist in the row layout, otherwise that field stays null and the row's
        // binding code fails on it.
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        price = itemView.findViewById(R.id.price);
        onInstruction = itemView.findViewById(R.id.onInstruction);
        subscription_btn = itemView.findViewById(R.id.subscription_btn);
        image = itemView.findViewById(R.id.image);

    }
}
