/*
 * Holds the views of a request row: title, description, state and response count text plus the lin
 * container, each looked up once per holder.
 */
package com.ixdetro.shamimsalamat.ui._rv.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;

public class RequestsHolder extends RecyclerView.ViewHolder {
    public TextView title, description, state, response_count;
    public LinearLayout lin;

    public RequestsHolder(View itemView) {
        super(itemView);

        lin = itemView.findViewById(R.id.lin);
        title = itemView.findViewById(R.id.title);
        // description comes from the note id, and response_count from responseCount.
        description = itemView.findViewById(R.id.note);
        state = itemView.findViewById(R.id.state);
        response_count = itemView.findViewById(R.id.responseCount);

    }
}
