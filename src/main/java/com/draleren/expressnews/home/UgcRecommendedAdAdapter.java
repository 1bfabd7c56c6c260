/*
 * Feeds a horizontal strip whose cells are, in order, an optional spacer, one card per item and an
 * optional "more" card. getItemCount, getItemViewType and onBindViewHolder all derive the layout
 * from the item count and the two visibility flags. A card's position is shifted back by one when
 * the spacer shows, so the listener gets list indexes. The adapter never notifies a change when
 * the flags change; they take effect on the next redraw, such as after setItems.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.Glide;
import ca.com.belvonor.android.R;
import com.draleren.expressnews.home.viewholder.SpItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended posts and guides in a horizontal strip: an optional leading spacer (header), one card
 * per item (cover and title), and an optional trailing "more" cell (footer). A card tap reports the
 * item's index in the list and the item; the more cell calls onMoreClick.
 */
public class UgcRecommendedAdAdapter<T extends ShoppingGuideItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final Context context;
    private final List<T> items = new ArrayList<>();
    /**
     * headerVisible and footerVisible only change which positions are spacer or more card; no
     * redraw is triggered when they are set.
     */
    private boolean headerVisible;
    private boolean footerVisible;
    private SpItemListener listener;

    public UgcRecommendedAdAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderVisible(boolean visible) {
        this.headerVisible = visible;
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
    }

    public void setOnDmItemClickListener(SpItemListener listener) {
        this.listener = listener;
    }

    /** Replaces the items (null clears them) and redraws the strip. */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        CardViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first. With one item and both flags on, position 0 is the spacer, 1
        // is the item and 2 is the more card.
        if (headerVisible && position == 0) return TYPE_HEADER;
        if (footerVisible && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is an empty Space of the dip15 width that pads the strip's start. It gets
            // an anonymous holder because it binds nothing.
            Space space = new Space(context);
            space.setLayoutParams(new RecyclerView.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dip15), ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(space) { };
        }
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_ad_group_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the spacer fails this check, and it has nothing to bind.
        if (!(holder instanceof CardViewHolder)) return;
        CardViewHolder card = (CardViewHolder) holder;
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Clears any cover or click action a reused card may carry from an earlier item.
            card.image.setImageDrawable(null);
            card.title.setText(R.string.ad_group_more);
            card.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onMoreClick();
            });
            return;
        }
        // Removes the spacer's offset; for example, with the header shown, position 1 is item 0.
        int index = headerVisible ? position - 1 : position;
        T item = items.get(index);
        String url = null;
        if (item != null) {
            // The item's own image comes first; otherwise the first of its images is used. A null
            // item or missing image leaves the URL null.
            if (item.image != null) {
                url = item.image.getUrl();
            } else if (item.getImages() != null && !item.getImages().isEmpty()) {
                PribeNexImage first = item.getImages().get(0);
                url = first != null ? first.getUrl() : null;
            }
        }
        Glide.with(context).load(url).into(card.image);
        card.title.setText(item != null ? item.getTitle() : "");
        card.itemView.setOnClickListener(v -> {
            // The list index, not the adapter position, is reported with the item.
            if (listener != null) listener.onItemClick(index, item);
        });
    }

    @Override
    public int getItemCount() {
        // No items means no cells, so the spacer and more card never show alone. For example, 4
        // items with both flags on give 6 cells.
        if (items.isEmpty()) return 0;
        return items.size() + (headerVisible ? 1 : 0) + (footerVisible ? 1 : 0);
    }
}
