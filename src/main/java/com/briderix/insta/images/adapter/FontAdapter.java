/*
 * Backs a RecyclerView of font samples: each bind sets the row's sample text to a typeface loaded
 * from the asset path at that position, and a tap passes the row's view and adapter position to
 * the listener set through setItemClickListener.
 */
package com.briderix.insta.images.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briderix.insta.images.R;

import java.util.ArrayList;

/**
 * A sample text in each font, given as a path inside the assets. A tap reports the font's
 * position.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<String> fonts;
    private FontItemClickListener itemClickListener;

    public interface FontItemClickListener {
        void onItemClick(View v, int position);
    }

    public FontAdapter(Activity activity, ArrayList<String> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    public void setItemClickListener(FontItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new Typeface is built from the asset on every bind, including rebinds as rows scroll
        // back into view; the path must name a font file inside the assets.
        holder.sample.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts.get(position)));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            sample = (TextView) itemView.findViewById(R.id.fontSample);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Called with no null check, so the listener has to be set before a row can be tapped.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
