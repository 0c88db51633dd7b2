/*
 * Renders square thumbnails from a list of image URLs and opens a full-screen viewer on tap. Glide
 * options are built once in the constructor and reused for every row. A tap starts
 * PhotoViewActivity with the tapped index and the whole URL list, so the viewer can page through
 * all the images.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valvatec.xtec.R;
import com.rzy.ui.kit.photoview.PhotoViewActivity;

import java.util.ArrayList;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ImageThumbViewHolder> {

    private Context context;
    private ArrayList<String> urls;

    /**
     * 图片加载参数
     */
    private RequestOptions options;

    public ImagePreviewAdapter(Context context, ArrayList<String> urls){
        this.context = context;
        this.urls = urls;
        // Glide decodes each thumbnail to a square of the dp80 dimension in pixels and
        // center-crops it, instead of loading the full-size image into the small view.
        int size = context.getResources().getDimensionPixelOffset(R.dimen.dp80);
        // DiskCacheStrategy.NONE skips the disk cache, so each bind that misses the memory cache
        // fetches the image from its URL again.
        this.options = new RequestOptions()
                .placeholder(R.drawable.ic_place_holder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(size, size);
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public ImagePreviewAdapter.ImageThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageThumbViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ImagePreviewAdapter.ImageThumbViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the item layout's own root params, so the row gets
        // default params from the RecyclerView's layout manager.
        return new ImagePreviewAdapter.ImageThumbViewHolder(View.inflate(context, R.layout.item_img, null));
    }

    public void bindHolder(ImageThumbViewHolder holder, final int position) {
        Glide.with(context).load(urls.get(position)).apply(options).into(holder.thumb);
        holder.thumb.setOnClickListener(view -> {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            // The URL list is passed as a serializable ArrayList extra, and image_index selects
            // which picture the viewer shows first.
            intent.putExtra("image_index", position);
            intent.putExtra("image_urls", urls);
            context.startActivity(intent);
        });
    }

    protected class ImageThumbViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumb;

        public ImageThumbViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_img_small);
        }
    }
}
