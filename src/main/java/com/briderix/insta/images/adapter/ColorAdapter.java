/*
 * Backs a RecyclerView of colour swatches: each bind paints one swatch from the string at its
 * position, and a tap passes the tapped view and its adapter position to the single listener set
 * through setItemClickListener. The list is kept as given and read on each bind, so changes to it
 * show only after a notify call.
 */
package com.briderix.insta.images.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briderix.insta.images.R;

import java.util.ArrayList;

/**
 * Text colour swatches, one per "#RRGGBB" string. A tap reports the swatch's position.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<String> colors;
    private ColorItemClickListener itemClickListener;

    public interface ColorItemClickListener {
        void onItemClick(View v, int position);
    }

    public ColorAdapter(Activity activity, ArrayList<String> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    public void setItemClickListener(ColorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // entry must be a colour string it accepts.
        holder.swatch.setBackgroundColor(Color.parseColor(colors.get(position)));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.colorSwatch);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is called with no null check, so it must be set before the first tap;
            // the position can be RecyclerView.NO_POSITION (-1) while a change awaits layout.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
