/*
 * Supplies a ViewPager with one freshly built ImageView per URI string, each loaded through Glide
 * and scaled to fit whole inside the page. The view itself serves as the page's key, which
 * isViewFromObject and destroyItem rely on.
 */
package com.briderix.insta.images.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per saved image, each an ImageView showing the whole image.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<String> paths;

    public PhotoPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key object, so identity is enough to match a
        // page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(Uri.parse(paths.get(position))).fitCenter().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view undoes the addView done in instantiateItem; the ViewPager calls this
        // for pages it drops.
        container.removeView((View) object);
    }

    /** Rebuilds every page on notifyDataSetChanged, so a removed image's page goes. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
