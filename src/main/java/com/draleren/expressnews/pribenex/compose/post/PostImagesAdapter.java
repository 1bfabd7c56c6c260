/*
 * Backs a draggable grid of picked post images that ends in an "add" tile while fewer than nine
 * images are present. The list handed to the base adapter holds only real images, and every
 * position at or past its size is the add tile. Clicks on an image, its delete mark or the add
 * tile go to the listener set later. Drag-and-drop reorders the list in place and reports each
 * move to the callback given at construction. For network images, a local cached copy is
 * downloaded in the background and stored on the item.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.pribenex.tipview.ImageTipItem;

import crash.CrashReporter;
import executor.AsyncTaskRunner;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;

class PostImagesAdapter extends BaseRecyclerAdapter<ImageTipItem>
        implements DraggableItemAdapter<PostImagesAdapter.MyViewHolder> {
    /**
     * Told of every reorder after the list itself has changed, so its owner can mirror the move.
     */
    private ItemMoveCallback moveCallback;

    /**
     * May stay null; every click handler checks it and does nothing until setListener is called.
     */
    private ItemActionListener listener;

    private RequestOptions imageOptions;

    public PostImagesAdapter(Context context, ArrayList<ImageTipItem> list, ItemMoveCallback callback) {
        super(context, list);

        // Stable ids come from getItemId, which gives real images their own ids and the add tile a
        // fixed one.
        setHasStableIds(true);
        this.moveCallback = callback;
        // The same placeholder covers loading, failure and a null url, so a tile never shows as
        // blank.
        this.imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .centerCrop();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pribenex_post_item_image;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder vh, int position) {
        MyViewHolder holder = (MyViewHolder) vh;

        // Positions at or past the image count are the add tile, which has no delete mark and
        // shows the plus icon uncropped.
        if (!isDataPosition(position)) {
            holder.deleteIndicator.setVisibility(View.GONE);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageResource(R.drawable.pribenex_compose_add);

            holder.itemView.setOnClickListener(this::onAddClicked);
        } else {
            holder.deleteIndicator.setVisibility(View.VISIBLE);
            ImageTipItem item = items.get(position);

            // An item with no path is hidden and the bind ends early, so it gets no image or click
            // handlers.
            if (TextUtils.isEmpty(item.getImagePath())) {
                // should not happen
                CrashReporter.report(new Throwable("postImageAdapter get invalid path:" + JSON.toJSONString(item)));
                holder.itemView.setVisibility(View.GONE);
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The download runs only once per network item, because loadCacheUrl fills the cache
            // url and later binds skip this branch.
            if (item.isNeturl() && TextUtils.isEmpty(item.getCacheUrl())) {
                AsyncTaskRunner.getExecutor().execute(() -> loadCacheUrl(item, holder));
            }
            // The image is requested cropped to 320 before Glide loads it into the tile.
            String url = ImageUrls.getCroppedUrl(item.getImagePath(), 320, 1);
            GlideImageLoader.loadIntoContextWithRequest(context, holder.imageView, url, imageOptions);
            holder.itemView.setOnClickListener(v -> onItemClicked(item, position, v));
            holder.deleteIndicator.setOnClickListener(v -> onDeleteClicked(item, position, v));
        }
    }

    private boolean isDataPosition(int position) {
        return position < super.getItemCount();
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Caps the grid at nine images: with 3 images this returns 4 and position 3 is the add
        // tile; with 9 it returns 9 and no add tile is shown.
        return (count >= 9) ? count : count + 1;
    }

    @Override
    public long getItemId(int position) {
        if (isDataPosition(position)) {
            ImageTipItem item = items.get(position);
            return item.getId();
        } else {
            // The add tile gets a fixed id, apart from the ids of real items.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder myViewHolder, int position, int x, int y) {
        int itemCount = super.getItemCount();
        // The add tile cannot be dragged, and a single image has nothing to swap with.
        if (position >= itemCount) {
            return false;
        }
        return itemCount > 1;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder myViewHolder, int position) {
        final int childItemCount = super.getItemCount();

        if (childItemCount > 1) {
            // Limits drops to the image positions 0 to count-1, so no image can land on the add
            // tile; for 4 images the range is 0 to 3.
            return new ItemDraggableRange(0, childItemCount - 1);
        }
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Remove then insert shifts the items between the two positions by one: moving from 0 to 2
        // in [A,B,C] gives [B,C,A].
        ImageTipItem item = items.remove(fromPosition);
        items.add(toPosition, item);

        moveCallback.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds every tile so positions captured in the click lambdas match the list again.
        notifyDataSetChanged();
    }



    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    /**
     * Runs on a background executor; the download result is handed back to the view's thread
     * through post before it is written to the item.
     */
    private void loadCacheUrl(ImageTipItem item, MyViewHolder holder) {
        String cacheUrl = GlideImageLoader.downloadImageToDirWithType(context, null, null,
                item.getImagePath(), "image/jpeg");

        holder.imageView.post(() -> setCacheUrlOnItem(item, cacheUrl));
    }


    private static void setCacheUrlOnItem(ImageTipItem item, String cacheUrl) {
        item.setCacheUrl(cacheUrl);
    }

    private void onAddClicked(View v) {
        if (listener != null) {
            listener.onAddImageClicked();
        }
    }

    private void onItemClicked(ImageTipItem item, int position, View v) {
        if (listener != null) {
            listener.onImageClicked(item, position);
        }
    }

    private void onDeleteClicked(ImageTipItem item, int position, View v) {
        if (listener != null) {
            listener.onImageDeleted(item, position);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public ImageView imageView;

        public ImageView deleteIndicator;

        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_show);
            deleteIndicator = itemView.findViewById(R.id.delete_indicator);
        }
    }

    public interface ItemMoveCallback {
        void onItemMoved(int fromPosition, int toPosition);
    }

    public interface ItemActionListener {
        void onImageClicked(ImageTipItem item, int position);

        void onImageDeleted(ImageTipItem item, int position);

        void onAddImageClicked();
    }
}
