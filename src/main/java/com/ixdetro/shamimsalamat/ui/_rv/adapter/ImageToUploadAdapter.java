/*
 * Previews the images picked for upload, one row per Uri in the given list, each shown in the
 * imageView_phr view of row_phr_layout. The list is shared with the caller, so changes to it
 * appear once the adapter is notified; rows have no click handling.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetro.shamimsalamat.R;

import java.util.List;

public class ImageToUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Uri> images;
    private Context context;

    public ImageToUploadAdapter(List<Uri> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        View v = LayoutInflater.from(context).inflate(R.layout.row_phr_layout, parent, false);
        return new ImageToUploadVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageToUploadVH) holder).imageView.setImageURI(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Holds just the image view, looked up once per created row.
     */
    private class ImageToUploadVH extends RecyclerView.ViewHolder {

        public ImageView imageView;

        ImageToUploadVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_phr);

        }

    }

}
