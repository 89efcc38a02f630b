/*
 * Lists pricing plans in a RecyclerView, each row with a name, description, labelled price,
 * instruction text and a Base64-encoded image. The plan's subscribed flag decides whether the
 * activate button shows and which of the service's two instruction strings appears. All binding
 * runs inside one try, so any failure logs the stack trace and shows the bundled logo, leaving the
 * row's earlier text as already set.
 */
package com.ixdetro.shamimsalamat.ui._rv.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.model.row.PricingRowModel;
import com.ixdetro.shamimsalamat.tools.listener.OnRecyclerViewItemClick;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.ui._rv.holder.PricingHolder;

import java.util.List;

public class PricingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PricingRowModel> list;
    private Context context;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public PricingAdapter(List<PricingRowModel> list, Context context, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.list = list;
        this.context = context;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }

    /**
     * The price text joins the getTransactionType label, the price divided by 10 and
     * comma-formatted, and the toman string. A monthly plan priced 50000 shows the monthly label,
     * then 5000 as formatted by Utility.setCommaSeparatorToPrice, then toman.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            ((PricingHolder) holder).title.setText(list.get(position).name);
            ((PricingHolder) holder).description.setText(list.get(position).description);
            ((PricingHolder) holder).title.setText(list.get(position).name);
            ((PricingHolder) holder).price.setText(getTransactionType(position) + Utility.setCommaSeparatorToPrice(list.get(position).price / 10) + " " + context.getString(R.string.toman));

            // Both branches set the button's visibility, because rows are recycled and a row
            // reused from a subscribed plan would otherwise keep its button hidden. Subscribed
            // plans show offInstruction, others onInstruction, so serviceInfo must be non-null or
            // the catch takes over.
            if (list.get(position).subscribed) {
                ((PricingHolder) holder).subscription_btn.setVisibility(View.GONE);
                ((PricingHolder) holder).onInstruction.setText(list.get(position).serviceInfo.offInstruction);
            } else {
                ((PricingHolder) holder).subscription_btn.setVisibility(View.VISIBLE);
                ((PricingHolder) holder).subscription_btn.setText(R.string.activate);
                ((PricingHolder) holder).subscription_btn.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                ((PricingHolder) holder).onInstruction.setText(list.get(position).serviceInfo.onInstruction);
            }

            ((PricingHolder) holder).subscription_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    onRecyclerViewItemClick.onClick(position);
                }
            });


            // A null or malformed Base64 string makes the decode throw, which reaches the catch
            // and shows the logo. Valid Base64 that is not an image gives a null bitmap, which
            // clears the image view instead.
            byte[] imageBytes = Base64.decode(list.get(position).image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            ((PricingHolder) holder).image.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
            ((PricingHolder) holder).image.setImageResource(R.drawable.logo_250);
        }

    }

    /**
     * Builds the price prefix from the item's isMonthly flag: the monthly or transaction string
     * followed by " : ".
     */
    private String getTransactionType(int position) {
        if (list.get(position).isMonthly)
            return context.getString(R.string.monthly) + " : ";
        else
            return context.getString(R.string.transaction) + " : ";

    }

    protected int getLayoutResourceId() {
        return R.layout.row_pricing_layout;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutResourceId(), viewGroup, false);
        return new PricingHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
