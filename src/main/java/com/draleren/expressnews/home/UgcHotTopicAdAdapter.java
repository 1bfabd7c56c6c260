/*
 * Shows the posts and guides of a hot-topic ad as cover-and-title cards in a horizontal strip. The
 * host must call setTrackInfo and setData. On a tap, onEntryClick opens the entry's scheme and
 * then logs an analytics event built from the tracking info and the tapped entry.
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.bumptech.glide.Glide;
import ca.com.belvonor.android.R;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;

/**
 * The posts and guides of a home-list hot-topic ad in a horizontal strip (cover and title). A tap
 * opens the entry's link and logs the ugc promo click with the row's category, slot and show type.
 */
public class UgcHotTopicAdAdapter extends RecyclerView.Adapter<UgcHotTopicAdAdapter.CardViewHolder> {

    private final Context context;
    private final ArrayList<DmAdGroupItem> items = new ArrayList<>();
    /**
     * categoryId, adSlotNum and slotShowType are used only when a tap is logged. If setTrackInfo
     * was never called, they log as null or 0.
     */
    private String categoryId;
    private int adSlotNum;
    private String slotShowType;

    public UgcHotTopicAdAdapter(Context context) {
        this.context = context;
    }

    public void setTrackInfo(String categoryId, int adSlotNum, String slotShowType) {
        this.categoryId = categoryId;
        this.adSlotNum = adSlotNum;
        this.slotShowType = slotShowType;
    }

    /** Replaces the entries (null clears them) and redraws the strip. */
    public void setData(ArrayList<DmAdGroupItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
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

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.home_ad_group_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        DmAdGroupItem item = items.get(position);
        // A guide takes precedence over a post. Without either, the card shows no image and an
        // empty title.
        PribeNex content = item == null ? null : (item.guide != null ? item.guide : item.post);
        String url = null;
        // The cover is the guide's own image if it has one; otherwise it is the first entry in the
        // content's images. Anything missing leaves the URL null.
        if (item != null && item.guide != null && item.guide.image != null) {
            url = item.guide.image.getUrl();
        } else if (content != null && content.getImages() != null && !content.getImages().isEmpty()
                && content.getImages().get(0) != null) {
            url = content.getImages().get(0).getUrl();
        }
        Glide.with(context).load(url).into(holder.image);
        holder.title.setText(content != null ? content.getTitle() : "");
        // The item and its content are captured at bind time for the click.
        holder.itemView.setOnClickListener(v -> onEntryClick(item, content));
    }

    private void onEntryClick(DmAdGroupItem item, PribeNex content) {
        // A null item neither navigates nor logs.
        if (item == null) {
            return;
        }
        // The scheme is opened before the event is logged, and the content is passed along with
        // it.
        DeepLinkRouter.handleScheme(context, item.scheme, null, content);

        String id = content != null ? content.getId() : "";
        String title = content != null ? content.getTitle() : "";
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = categoryId;
        event.label = title;
        // The id goes into guideId when the item is a guide and into postId otherwise, matching
        // the guide-first choice made in binding.
        if (item.guide != null) {
            event.guideId = id;
        } else {
            event.postId = id;
        }
        // The action combines category and slot; for example, category "7" in slot 2 gives
        // "click-dm-7-promo-2". The tracking data is tagged "ugceventmulti" along with the entry's
        // id, title and the slot's show type.
        AnalyticsTracker.trackEvent("dm-ugc-promo-click", "click-dm-" + categoryId + "-promo-" + adSlotNum,
                DealListAdapter.buildTrackingData("ugceventmulti", id, title, slotShowType), event);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
