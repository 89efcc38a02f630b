/*
 * Lists the user's Phr records as cards showing date, note and a round thumbnail of the first
 * image, and reports taps to two listeners given at construction. The three-dots view passes the
 * tapped view and the row position to PlaceInfoListener.onPopupMenuClick, while a tap on the card
 * goes to OnRecyclerViewItemClick. Both read the position at tap time. The record list is shared
 * with the caller and removeAt changes it directly, so the caller's list and the displayed rows
 * stay in step.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.pojo.Phr;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.listener.PlaceInfoListener;
import com.ixdetro.shamimsalamat.tools.view.custom.CircleTransform;

import java.util.List;

public class PhrListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Phr> phrList;
    private PlaceInfoListener infoListener;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public PhrListAdapter(List<Phr> phrList, Context context, PlaceInfoListener infoListener, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.phrList = phrList;
        this.infoListener = infoListener;
        this.context = context;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_phr_list_layout, parent, false);
        return new PhrListVH(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((PhrListVH) holder).date.setText(phrList.get(position).getDate());
        ((PhrListVH) holder).note.setText(phrList.get(position).getNote());
        ((PhrListVH) holder).dots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, so a row that has moved after a
                // removal reports its current position. During a pending layout change it can
                // return RecyclerView.NO_POSITION (-1), which is passed on as is.
                infoListener.onPopupMenuClick(v, holder.getAdapterPosition());
            }
        });

        ((PhrListVH) holder).cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyclerViewItemClick.onClick(holder.getAdapterPosition());
            }
        });

        // The thumbnail is loaded only when the record has images. With no images, a load still
        // pending for the recycled holder is cancelled and the view shows the "no image" picture.
        if (!phrList.get(holder.getAdapterPosition()).getImages().isEmpty()) {
            // CircleTransform crops the first image into a circle; no_image stands in while
            // loading and on failure.
            Picasso.with(context).load(phrList.get(holder.getAdapterPosition()).getImages().get(0)).placeholder(R.drawable.no_image).error(R.drawable.no_image)
                    .transform(new CircleTransform())
                    .into(((PhrListVH) holder).phr_imageView);
        } else {
            Picasso.with(context).cancelRequest(((PhrListVH) holder).phr_imageView);
            ((PhrListVH) holder).phr_imageView.setImageResource(R.drawable.no_image);
        }

    }

    @Override
    public int getItemCount() {
        return phrList.size();
    }

    /**
     * Removes the item from the shared list and then notifies the view. Re-binding the rows from
     * position to the end updates positions captured in later rows.
     */
    public void removeAt(int position) {
        // With five records, removeAt(1) removes the record and reports index 1 removed. It then
        // marks 4 - 1 = 3 rows starting at index 1 as changed, the records now at indexes 1 to 3.
        // An index outside the list makes remove throw before the view is notified.
        phrList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, phrList.size() - position);
    }

    /**
     * Caches the five views of one card, looked up once when the row is created.
     */
    private class PhrListVH extends RecyclerView.ViewHolder {

        private TextView note;
        private TextView date;
        private ImageView dots;
        private CardView cardView;
        private ImageView phr_imageView;

        private PhrListVH(View itemView) {
            super(itemView);
            note = itemView.findViewById(R.id.note);
            date = itemView.findViewById(R.id.date);
            dots = itemView.findViewById(R.id.dots);
            cardView = itemView.findViewById(R.id.cardView);
            phr_imageView = itemView.findViewById(R.id.phr_imageView);
        }
    }

}
