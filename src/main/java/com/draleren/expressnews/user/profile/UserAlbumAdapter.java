/*
 * Feeds album images to a two-column grid. Each cell is sized from the screen width and the
 * image's own width and height, then loaded through Glide with a placeholder for loading, error
 * and missing URLs. Items arrive through setItems, which replaces the list, or appendItems, which
 * adds a page. A tap on an image hands that item to the ItemClickListener given at construction,
 * if there is one. getItemViewType derives a separate view type for each computed cell height.
 */
package com.draleren.expressnews.user.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ScreenUtils;

import java.util.ArrayList;

public class UserAlbumAdapter extends RecyclerView.Adapter<UserAlbumAdapter.ImageViewHolder2> {
    public interface ItemClickListener {
        void onItemClick(PribeNexImage item);
    }

    private final Context context;
    private final LayoutInflater inflater;

    private ArrayList<PribeNexImage> items;

    /**
     * May be null; taps are then ignored.
     */
    private final ItemClickListener listener;

    public UserAlbumAdapter(@NonNull Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.listener = itemClickListener;
    }

    private void handleItemClick(PribeNexImage item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * Creates the list on first use and reports only the new range: with 20 items held and 20
     * appended, positions 20 to 39 are announced as inserted. data must not be null, since addAll
     * would throw.
     */
    public void appendItems(ArrayList<PribeNexImage> data) {
        if (items == null) {
            items = new ArrayList<>();
        }

        int previousSize = items.size();
        items.addAll(data);
        notifyItemRangeInserted(previousSize, data.size());
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder2 holder, int position) {
        PribeNexImage item = items.get(position);

        final int spacing = ScreenUtils.dpToPx(context, 2);
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int columns = 2;
        // Cell width subtracts three gaps (left, middle, right) from the screen width: on a 1080px
        // screen with a 6px gap it is (1080 - 18) / 2 = 531.
        final int itemWidth = (screenWidth - spacing * (columns + 1)) / 2;
        final float prefRatio = 1.3F;
        // Without usable dimensions the height is width / 1.3, e.g. 531 / 1.3 = 408. With a
        // 600x800 image it becomes 531 * 800 / 600 = 708; multiplying first keeps the integer
        // division precise.
        int itemHeight = (int) (itemWidth / prefRatio);
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            itemHeight = itemWidth * item.getHeight() / item.getWidth();
        }

        ViewGroup.LayoutParams slp = holder.imageView.getLayoutParams();
        slp.width = itemWidth;
        // The holder's existing layout params are changed in place to the computed size.
        slp.height = itemHeight;

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.image_placeholder_f6f5f4);
        options.error(R.drawable.image_placeholder_f6f5f4);
        options.fallback(R.drawable.image_placeholder_f6f5f4);
        // Glide decodes to the cell size instead of the source size.
        options.override(itemWidth, itemHeight);

        String url = ImageUrls.buildSizedUrl(item.getUrl(), itemWidth, 0, 3);
        GlideImageLoader.loadIntoContextWithRequest(context, holder.imageView, url, options);

        // A fresh listener is set on each bind, so a tap reports the item currently bound to this
        // holder.
        holder.imageView.setOnClickListener(v -> handleItemClick(item, v));
    }

    @NonNull
    @Override
    public ImageViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_album, parent, false);
        return new ImageViewHolder2(view);
    }

    /**
     * Keeps the given list itself, so later appendItems calls add to that same list; null is
     * allowed and gives a count of 0.
     */
    public void setItems(ArrayList<PribeNexImage> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // the item height serves as the view type
    @Override
    public int getItemViewType(int position) {
        final int spacing = ScreenUtils.dpToPx(context, 2);
        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int columns = 2;
        final int itemWidth = (screenWidth - spacing * (columns + 1)) / columns;

        // Here the fallback is a square cell, e.g. 531 for a 531px width. Because each distinct
        // height is its own view type, RecyclerView only reuses a holder for items with the same
        // computed height.
        int itemHeight = itemWidth;
        if (items != null && items.get(position) != null && items.get(position).getWidth() > 0 && items.get(position).getHeight() > 0) {
            itemHeight = items.get(position).getHeight() * itemWidth / items.get(position).getWidth();
        }

        return itemHeight;
    }

    static class ImageViewHolder2 extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder2(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
