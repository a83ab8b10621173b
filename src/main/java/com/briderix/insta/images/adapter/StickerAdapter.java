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
 * Shows thumbnails of the sticker drawables. Taps are handled by the caller's touch listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private Activity activity;
    private List<DrawableItem> items;

    public StickerAdapter(Activity activity, List<DrawableItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(items.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one thumbnail.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imgSticker);
        }
    }
}
