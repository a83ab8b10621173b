/*
 * Fills a RecyclerView grid with saved images: each cell is an ImageView into which Glide loads
 * the URI string at that position, cropped to fill the cell. A tap reports the cell's view and
 * adapter position to the listener, if one has been set.
 */
package com.briderix.insta.images.adapter;

import android.content.Context;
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
 * Grid cells of the saved images; paths are "file://" URI strings.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> paths;
    private ItemClickListener itemClickListener;

    /**
     * Called when a cell is tapped, with the cell's adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The selected list is not used: nothing in the album selects. */
    public PhotoGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> selected) {
        this.context = context;
        this.paths = paths;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, while Glide is bound to the context given to the
        // constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // centerCrop scales the image to cover the whole cell and trims the overflow, so cells
        // stay uniform whatever the image's shape.
        Glide.with(context).load(Uri.parse(paths.get(position))).centerCrop().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            // item_photo's root must itself be an ImageView for this cast.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that arrive before a listener is set are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
