/*
 * Binds explore entries, each an image, a keyword title and two optional badges, into
 * item_post_activity cells for a horizontal list. The base adapter supplies items and context and
 * calls createItemViewHolder and bindItemViewHolder. A tap on a cell is only forwarded to
 * trackListener with its position and entry; without a listener taps do nothing.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import entrance.ExploreEntry;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import listener.ItemClickListener;

public class ExploreEntranceAdapter extends BaseRecyclerAdapter<ExploreEntry> {

    /**
     * Null until setTrackListener is called. Clicks are dropped while it is unset.
     */
    protected ItemClickListener trackListener;

    public ExploreEntranceAdapter(Context context, ArrayList<ExploreEntry> items) {
        super(context, items);
    }

    private void onItemClick(int pos, ExploreEntry item, View v) {
        if (this.trackListener != null) {
            trackListener.onItemClick(pos, item);
        }
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry keeps its slot in the item count but is hidden with GONE.
        ExploreEntry entry = items.get(position);
        if (entry == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            ExploreEntranceViewHolder viewHolder = (ExploreEntranceViewHolder) holder;

            // Only the first image is used, rewritten through ImageUrls.getThumbnailUrl with 320
            // and 1. With no images the empty URL goes to the loader together with the
            // deal_placeholder drawable.
            String imageUrl = "";
            if (entry.getImages() != null && entry.getImages().size() > 0) {
                imageUrl = entry.getImages().get(0);
                imageUrl = ImageUrls.getThumbnailUrl(imageUrl, 320, 1);
            }

            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, viewHolder.iconView, imageUrl);

            viewHolder.titleView.setText(entry.getKeyword());
            // The position is captured when the cell is bound. If the list changes without a
            // rebind, a tap reports the old index.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(position, entry, v));
            // Only an entry whose type is exactly "HOT_ACTIVITY" shows the mask and its text. Both
            // views always share the same visibility.
            int visibility = ("HOT_ACTIVITY".equals(entry.getType()) ? View.VISIBLE : View.GONE);
            viewHolder.maskView.setVisibility(visibility);
            viewHolder.maskTextView.setVisibility(visibility);

            // Visibility is set in both branches so that a recycled cell does not keep the prize
            // tag from an earlier entry.
            if (entry.isHasPrize()) {
                viewHolder.prizeTagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.prizeTagView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ExploreEntranceViewHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_post_activity;
    }

    public void setTrackListener(ItemClickListener trackListener) {
        this.trackListener = trackListener;
    }

    private static class ExploreEntranceViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final TextView titleView;
        private final View maskView;
        private final View maskTextView;
        private final ImageView prizeTagView;

        public ExploreEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            // The icon and title ids are looked up through androidx.media.R, while the other ids
            // come from the app's R.
            iconView = itemView.findViewById(androidx.media.R.id.icon);
            titleView = itemView.findViewById(androidx.media.R.id.title);
            maskView = itemView.findViewById(R.id.mask);
            maskTextView = itemView.findViewById(R.id.mask_text);
            prizeTagView = itemView.findViewById(R.id.tag_prize);
        }
    }

}
