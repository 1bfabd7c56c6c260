/*
 * Fills a horizontal strip with one card per group item and then a trailing "more" card.
 * getItemCount and onBindViewHolder agree that every position past the items belongs to that more
 * card. Cards for real items are drawn by bindCard, which subclasses override for other item
 * kinds. Every tap, the more card's included, goes to one listener as a plain position.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.Glide;
import ca.com.belvonor.android.R;

import java.util.List;

import listener.OnItemClickListener;

/**
 * The guides of a guide-group ad in a horizontal strip (cover and title), then a "more" cell. A tap
 * reports the cell's position; the more cell's position is the number of guides.
 */
public class DmAdGuideGroupAdapter extends RecyclerView.Adapter<DmAdGuideGroupAdapter.CardViewHolder> {

    protected final Context context;
    /**
     * May be null; it is treated as having no items.
     */
    private final List<DmAdGroupItem> items;
    private OnItemClickListener listener;

    public DmAdGuideGroupAdapter(Context context, List<DmAdGroupItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnDmItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        CardViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_ad_group_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        int count = items == null ? 0 : items.size();
        // The one position past the last item is the more card. Because holders are reused, it
        // clears the image and subtitle a guide card may have left behind.
        if (position < count) {
            bindCard(holder, items.get(position));
        } else {
            holder.image.setImageDrawable(null);
            holder.title.setText(R.string.ad_group_more);
            holder.subtitle.setText("");
        }
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time. For 3 guides, taps report 0–2 for the guides and 3 for "more".
            if (listener != null) listener.onItemClick(holder.getBindingAdapterPosition());
        });
    }

    /** Shows one item of the group in its card: here a guide's cover, title and author. */
    protected void bindCard(CardViewHolder holder, DmAdGroupItem item) {
        // A missing guide gives an empty title and subtitle. Its image URL is null, so Glide loads
        // nothing for the card.
        ShoppingGuideItem guide = item.guide;
        String url = guide != null && guide.image != null ? guide.image.getUrl() : null;
        Glide.with(context).load(url).into(holder.image);
        holder.title.setText(guide != null ? guide.getTitle() : "");
        holder.subtitle.setText(guide != null && guide.getAuthor() != null ? guide.getAuthor().getName() : "");
    }

    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        // An empty or null list gives no cells, so the more card never shows alone. For example, 3
        // items give 4 cells.
        return count == 0 ? 0 : count + 1;
    }
}
