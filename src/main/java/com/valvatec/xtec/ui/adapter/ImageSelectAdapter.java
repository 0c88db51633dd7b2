/*
 * Backs a picker of local photos plus a trailing camera tile, which is shown while fewer than
 * maxCount images are chosen. setMedia keeps the caller's list object, and deleting a row removes
 * the entry from that same list. Tapping the camera tile calls OnAddClickListener. Tapping a
 * delete button removes that image and re-binds the rows after it. An optional
 * OnImageClickListener receives taps on any row, the camera tile included.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valvatec.xtec.R;
import com.rzy.photo.provider.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.SelectImageViewHolder> {

    /**
     * Upper limit on chosen images; at this count the camera tile disappears. With the default of
     * 9, nine images give nine rows, and eight give eight rows plus the tile.
     */
    private int maxCount = 9;
    private Context context;
    private LayoutInflater inflater;
    private List<LocalMedia> media = new ArrayList<>();
    private OnAddClickListener addListener;
    protected OnImageClickListener itemClickListener;

    public ImageSelectAdapter(Context context, OnAddClickListener addListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    public void setItemClickListener(OnImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * No notify call is made here, so the caller has to refresh the RecyclerView after replacing
     * the list.
     */
    public void setMedia(List<LocalMedia> media) {
        this.media = media;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the camera tile while below maxCount. With maxCount 9, three images
        // give four rows and nine images give nine.
        if (media.size() < maxCount) {
            return media.size() + 1;
        } else {
            return media.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera tile at index media.size(), which exists only below maxCount. Image
        // rows are type 2.
        if (isAddPosition(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public SelectImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectImageViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * One layout serves both types. bindHolder switches the picture and the delete button per
     * type.
     */
    public SelectImageViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_img_select, parent, false);
        return new SelectImageViewHolder(view);
    }

    private boolean isAddPosition(int position) {
        return position == media.size();
    }

    public void bindHolder(SelectImageViewHolder holder, int position) {
        // Holders are recycled across types, so each branch resets the picture and the delete
        // button's visibility.
        if (getItemViewType(position) == 1) {
            holder.image.setImageResource(R.drawable.icon_camera);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete button's space, so the camera tile lays
            // out like an image row.
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at tap time rather than the bound position, because
                    // earlier deletions shift the rows. NO_POSITION (-1) means the row is already
                    // leaving, and the tap is ignored.
                    int index = holder.getAdapterPosition();
                    if (index != -1) {
                        media.remove(index);
                        notifyItemRemoved(index);
                        // Below maxCount again, the camera tile comes back at the end.
                        if (media.size() == maxCount - 1) {
                            // With maxCount 9, deleting one of nine images leaves eight, so the
                            // tile row is inserted at index 8.
                            notifyItemInserted(media.size());
                        }
                        // Re-binds rows from the removed index onward, so the shifted rows and the
                        // tile refresh their positions and contents.
                        notifyItemRangeChanged(index, media.size());
                    }
                }
            });

            LocalMedia localMedia = media.get(position);
            // Chooses the file to show. A cropped image that is not compressed uses its crop path,
            // any other uncompressed image uses its original path, and a compressed image uses its
            // compressed path.
            String itemUrl = localMedia.isCut() && !localMedia.isCompressed() ?
                    localMedia.getCutPath() : !localMedia.isCompressed() ?
                    localMedia.getPath() : localMedia.getCompressPath();

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(itemUrl)
                    .apply(options)
                    .into(holder.image);
        }

        // The listener is wired only when one is set. It receives the tap-time position, which
        // equals media.size() for the camera tile.
        if (itemClickListener != null) {
            // 回调点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    itemClickListener.onItemClick(adapterPosition, v);
                }
            });

        }
    }

    public class SelectImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteButton;

        public SelectImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteButton = itemView.findViewById(R.id.ll_del);
        }
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnImageClickListener {
        void onItemClick(int position, View v);
    }
}
