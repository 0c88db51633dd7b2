/*
 * Keeps its own copy of the URL list and creates one ImageView per page on demand, handing the
 * image load to Glide. setUrls replaces the list and notifies the pager. Because getItemPosition
 * reports every page as gone, the pager destroys and rebuilds all live pages after each change.
 * The page view itself is the key object returned to the pager, which is what isViewFromObject
 * compares.
 */
package com.rzy.ui.kit.util;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ImageViews, one per image URL or file path, loaded with Glide.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Filled by copying, so later changes to the caller's list are not seen until setUrls is
     * called again.
     */
    private final List<String> urls = new ArrayList<>();
    private final ImageView.ScaleType scaleType;
    private final View.OnClickListener clickListener;

    public ImagePagerAdapter(ImageView.ScaleType scaleType, View.OnClickListener clickListener) {
        this.scaleType = scaleType;
        this.clickListener = clickListener;
    }

    public void setUrls(List<String> list) {
        urls.clear();
        if (list != null) urls.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(scaleType);
        // A null listener leaves the pages unclickable.
        if (clickListener != null) image.setOnClickListener(clickListener);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The string at this position, URL or file path, goes to Glide as it is.
        Glide.with(container.getContext()).load(urls.get(position)).into(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuild every page when the URL list changes.
        return POSITION_NONE;
    }
}
