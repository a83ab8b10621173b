/*
 * Backs a RecyclerView of texture thumbnails, loading each through Glide from the asset path at
 * its position. A tap passes the row's view and adapter position to the listener set through
 * setItemClickListener; the list is held as given and read on each bind.
 */
package com.briderix.insta.images.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briderix.insta.images.R;

import java.util.ArrayList;

/**
 * Thumbnails of the texture images, given as paths inside the assets. A tap reports the texture's
 * position.
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<String> textures;
    private TextureItemClickListener itemClickListener;

    public interface TextureItemClickListener {
        void onItemClick(View v, int position);
    }

    public TextureAdapter(Activity activity, ArrayList<String> textures) {
        this.activity = activity;
        this.textures = textures;
    }

    public void setItemClickListener(TextureItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_texture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(activity).load(Uri.parse("file:///android_asset/" + textures.get(position)))
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            // item_texture must contain an ImageView with this id.
            thumbnail = (ImageView) itemView.findViewById(R.id.textureThumbnail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No null check: the listener must be set before any tap, and the position may be
            // RecyclerView.NO_POSITION (-1) while a change awaits layout.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
