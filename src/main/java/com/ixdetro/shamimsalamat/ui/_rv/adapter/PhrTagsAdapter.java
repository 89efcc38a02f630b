/*
 * Shows each tag string of one Phr record as a row in a RecyclerView. The adapter reads the tag
 * list from the Phr on every bind and count, so the list's current contents decide what appears.
 * Each row is a TagsVH holding one tag TextView.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.Phr;

public class PhrTagsAdapter extends RecyclerView.Adapter {
    Context context;
    private Phr phr;

    public PhrTagsAdapter(Phr phr, Context context) {
        this.context = context;
        this.phr = phr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's, and passes false
        // so RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.row_phr_tags_layout, parent, false);
        return new TagsVH(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // An empty tag blanks the recycled view's previous text. Any failure, such as a null
            // list entry, is only logged.
            if (!phr.getTags().get(position).equals(""))
                ((TagsVH) holder).tag.setText(phr.getTags().get(position));
            else
                ((TagsVH) holder).tag.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Unlike binding, this is outside any try, so phr and its tag list must be non-null
        // whenever the RecyclerView asks for the count.
        return phr.getTags().size();
    }


    private class TagsVH extends RecyclerView.ViewHolder {
        TextView tag;

        private TagsVH(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
        }
    }

}
