/*
 * Lists EmojiItem thumbnails in a RecyclerView, loading each through Glide from the app's assets
 * by the item's path. The list can be swapped with updateItems, which redraws every row; taps go
 * to the one EmojiClickListener with the row's view and adapter position.
 */
package com.briderix.insta.images.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briderix.insta.images.R;
import com.briderix.insta.images.sticker.EmojiItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows thumbnails of the emoji asset images and reports taps on them.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<EmojiItem> items;
    private EmojiClickListener listener;

    /**
     * Receives the tapped item's view and adapter position.
     */
    public interface EmojiClickListener {
        void onEmojiClick(View view, int position);
    }

    public EmojiAdapter(Activity activity, ArrayList<EmojiItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void updateItems(ArrayList<EmojiItem> items) {
        // The new list is kept by reference, and notifyDataSetChanged then rebinds every visible
        // row, since nothing tells which items changed.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(activity).load(Uri.parse("file:///android_asset/" + items.get(position).path)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one thumbnail; a tap on it is passed to the listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.imgEmoji);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called with no null check, so it has to be set before any
                    // tap arrives.
                    listener.onEmojiClick(view, getAdapterPosition());
                }
            });
        }
    }
}
