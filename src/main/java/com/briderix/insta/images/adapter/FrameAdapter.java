/*
 * Binds each DrawableItem's resource id into a thumbnail ImageView; the wildcard list type lets
 * subclasses such as EffectAdapter and StickerAdapter pass lists of DrawableItem or of its
 * subclasses. No click handling is set up here.
 */
package com.briderix.insta.images.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briderix.insta.images.R;

import java.util.List;

/**
 * Shows the frame drawables as thumbnails. Taps are handled by the caller's
 * RecyclerItemClickListener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    private Activity activity;
    private List<? extends DrawableItem> items;

    public FrameAdapter(Activity activity, List<? extends DrawableItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind replaces whatever image the recycled view showed for its previous item.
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
            // The cast needs item_frame's root view to be an ImageView; any other root throws
            // ClassCastException when the holder is created.
            image = (ImageView) itemView;
        }
    }
}
