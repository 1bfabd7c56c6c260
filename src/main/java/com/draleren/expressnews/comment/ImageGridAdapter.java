/*
 * Backs a grid of picked images capped at maxCount, and adds an add tile after the last image
 * while there is room. getCount and getItemViewType together set the layout: each slot before the
 * end of the list is an image cell, and the slot equal to the list size becomes the add tile only
 * while it is below maxCount. getView inflates or reuses a holder for each type, binds the image
 * through GlideImageLoader, and sends taps on the image, close and add buttons to an optional
 * ImageActionListener. The adapter keeps the list reference it is given rather than a copy, and
 * getImages returns that same list.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.image.GlideImageLoader;

public class ImageGridAdapter extends BaseListAdapter<String> {

    private ImageActionListener listener;
    /**
     * Upper bound on image slots; the add tile appears only while the image count is below it.
     */
    private int maxCount;
    /**
     * Chooses whether bindHolder shows the close button or hides it as INVISIBLE, which keeps its
     * layout space.
     */
    private boolean showDelete = true;

    public ImageGridAdapter(Context context, int resource, int maxCount, ArrayList<String> images) {
        super(context, resource);
        this.maxCount = maxCount;
        this.items = images;
    }

    @Override
    protected View getView(final int position, View convertView) {
        // Type 0 is an image cell and type 1 the add tile; because getViewTypeCount reports two
        // types, a recycled view is only reused within its own type.
        switch (getItemViewType(position)) {
            case 0:
                ImageViewHolder imgHolder = null;
                if (convertView == null) {
                    convertView = inflate(R.layout.comment_list_item_image);
                    imgHolder = (ImageViewHolder) createHolder(convertView);
                    convertView.setTag(imgHolder);
                } else {
                    imgHolder = (ImageViewHolder)convertView.getTag();
                }
                try {
                    // Click listeners are reattached on every bind, so a recycled cell reports its
                    // current position and not the one it was created for.
                    imgHolder.image.setOnClickListener((v) ->{onPreviewClick(position, v);});
                    imgHolder.closeButton.setOnClickListener((v) ->{onDeleteClick(position, v);});
                    bindHolder(imgHolder, items.get(position));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                AddViewHolder addHolder = null;
                if (convertView == null) {
                    convertView = inflate(R.layout.comment_list_item_image_add);
                    addHolder = new AddViewHolder();
                    addHolder.addButton = convertView.findViewById(R.id.item_add_action);
                    addHolder.hideMask = convertView.findViewById(R.id.hide_mask);
                    convertView.setTag(addHolder);
                } else {
                    addHolder = (AddViewHolder) convertView.getTag();
                }
                addHolder.addButton.setOnClickListener((v) -> {onAddClick(v);});
                // The mask shows only when the add tile sits at position 0, which happens when the
                // list is null or empty.
                addHolder.hideMask.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                if (convertView == null) {
                    convertView = new View(context);
                }
                break;
        }

        return convertView;
    }

    private void onPreviewClick(int position, View v) {
        if (listener != null) {
            listener.onPreview(position, items.get(position));
        }
    }

    private void onDeleteClick(int position, View v) {
        if (listener != null) {
            listener.onDelete(position, items.get(position));
        }
    }

    private void onAddClick(View v) {
        if (listener != null) {
            listener.onAdd();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int count = items == null ? 0 : items.size();

        // With maxCount 9 and 3 images, position 3 returns 1 (add tile) and positions 0 to 2
        // return 0; with 9 images no slot equals 9 below the cap, so every slot is an image cell.
        if ( position < maxCount && position == count){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        int itemCount = items == null ? 0 : items.size();
        // 3 images with maxCount 9 give 4 slots; 9 or more images give exactly 9, so entries past
        // the cap are not shown.
        if (itemCount < maxCount) {
            // 需要显示加号按钮
            itemCount++;
        } else {
            itemCount = maxCount;
        }
        return itemCount;
    }

    public List<String> getImages() {
        return items;
    }

    /**
     * Replaces the list reference; count and view types follow the new list on the next getCount
     * and getView calls.
     */
    public void setImages(ArrayList<String> potoList) {
        items = potoList;
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * getView calls this for newly inflated type 0 cells to find the image view and the close
     * button.
     */
    protected Object createHolder(View convertView) {
        ImageViewHolder holder = new ImageViewHolder();
        holder.image = (FixedAspectRatioImageView) convertView.findViewById(R.id.item_image);
        holder.closeButton = (ImageView) convertView.findViewById(R.id.image_close);
        return holder;
    }

    protected void bindHolder(Object inHolder, Object data) {
        ImageViewHolder holder = (ImageViewHolder) inHolder;
        String item = (String) data;

        if (showDelete) {
            holder.closeButton.setVisibility(View.VISIBLE);
        } else {
            holder.closeButton.setVisibility(View.INVISIBLE);
        }
        String photoUrl = "";
        if (!TextUtils.isEmpty(item) && !item.startsWith("http")) {
            photoUrl = "file://" + item;
        } else {
             photoUrl = item;
        }
        GlideImageLoader.loadIntoContextSimple(context, holder.image, photoUrl);
    }

    static class AddViewHolder {
        public View addButton;
        public View hideMask;
    }

    static class ImageViewHolder {
        public FixedAspectRatioImageView image;
        public ImageView closeButton;
    }

    /**
     * Implemented by the host to add, remove or preview images; delete and preview receive the
     * slot position and the path or URL string stored there.
     */
    public interface ImageActionListener {
        public void onAdd();
        public void onDelete(int position, Object data);
        public void onPreview(int position, Object data);
    }
}
