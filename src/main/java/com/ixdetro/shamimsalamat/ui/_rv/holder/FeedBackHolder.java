package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

/**
 * Holds the views of one feedback-type row: its title, image and the clickable container.
 */
public class FeedBackHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView imageView;
    public LinearLayout linear;

    public FeedBackHolder(View itemView) {
        super(itemView);

        // Each id must exist in the row layout, otherwise its field is null and the binding code
        // fails.
        title = itemView.findViewById(R.id.title);
        imageView = itemView.findViewById(R.id.imageView);
        linear = itemView.findViewById(R.id.linear);

    }
}
