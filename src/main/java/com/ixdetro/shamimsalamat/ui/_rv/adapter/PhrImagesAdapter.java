/*
 * Shows every image of one Phr record, one row per entry of phr.getImages(), loading each with
 * Picasso into the imageView_phr view of row_phr_layout. The no_image drawable is shown while
 * loading and when a load fails.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.Phr;

public class PhrImagesAdapter extends RecyclerView.Adapter {

    private Phr phr;
    private Context context;

    public PhrImagesAdapter(Phr phr, Context context) {
        this.phr = phr;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_phr_layout, parent, false);
        return new PhrDetailVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception while starting the load, such as a position past the end of the image
            // list, is printed and the row keeps its previous picture.
            Picasso.with(context).load(phr.getImages().get(position)).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(((PhrDetailVH) holder).imageView_phr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return phr.getImages().size();
    }

    private class PhrDetailVH extends RecyclerView.ViewHolder {

        ImageView imageView_phr;

        private PhrDetailVH(View itemView) {
            super(itemView);
            imageView_phr = itemView.findViewById(R.id.imageView_phr);
        }
    }

}
