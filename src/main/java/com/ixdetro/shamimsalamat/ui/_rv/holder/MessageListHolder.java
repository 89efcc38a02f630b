package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Holds the views of one inbox message row: title, text, date and the clickable container.
 */
public class MessageListHolder extends RecyclerView.ViewHolder {
    public TextView title, desc, date;
    public LinearLayout linearLayout;

    public MessageListHolder(View itemView) {
        super(itemView);

        // Each id must exist in the inflated row layout, otherwise that field is null when the row
        // is bound.
        title = itemView.findViewById(R.id.title);
        desc = itemView.findViewById(R.id.desc);
        date = itemView.findViewById(R.id.date);
        linearLayout = itemView.findViewById(R.id.linearLayout);

    }
}
