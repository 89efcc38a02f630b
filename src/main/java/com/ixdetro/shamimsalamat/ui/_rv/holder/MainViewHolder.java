/*
 * Holds the views of a row with a container, title, description and image, each looked up once so
 * binding need not search again.
 */
package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

public class MainViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout main_linear;
    public TextView title, description;
    public ImageView imageView;

    public MainViewHolder(View itemView) {
        super(itemView);

        main_linear = itemView.findViewById(R.id.main_linear);
        title = itemView.findViewById(R.id.title);
        // description is bound to the view with id note.
        description = itemView.findViewById(R.id.note);
        imageView = itemView.findViewById(R.id.imageView);

    }
}
