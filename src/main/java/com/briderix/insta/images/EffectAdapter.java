package com.briderix.insta.images;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows the effect drawables as thumbnails. Taps are handled by the caller's
 * RecyclerItemClickListener, so the list view, framed image and background passed in are not kept.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    private List<EffectItem> items;
    private Activity activity;

    public EffectAdapter(List<EffectItem> items, RecyclerView recyclerView, FramedImageView framedImageView,
                         Activity activity, ImageView background) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(items.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Holds the thumbnail, which is the item layout's root. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView;
        }
    }
}
