/*
 * Feeds a vertical list with up to two header rows followed by one row per deal. updateListData
 * rebuilds the three owned lists (banners, top guides, and deals with the ad deals placed first),
 * then refreshes the whole list. getItemCount, getItemViewType and onBindViewHolder all work out
 * positions from headerCount, so a header row exists only while its list is non-empty. Each header
 * row is a horizontal RecyclerView that gets a fresh inner adapter on every bind: BannerAdapter
 * reads the outer banners list directly, while the guide adapter gets a copy of topGuides. A deal
 * row opens its deal through DeepLinkRouter with the page name, the category id and a one-based
 * position.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import banner.AdBanner;
import ca.com.belvonor.android.R;

/**
 * The overseas purchasing list of a category: a row of banners, a row of top guides, then the deals with
 * the advertised deals first. A tap on a banner follows its link; on a deal opens it.
 */
public class OverseasPurchasingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. Only TYPE_DEAL inflates its own layout; the two header types share the same
     * horizontal RecyclerView holder.
     */
    private static final int TYPE_BANNERS = 1;
    private static final int TYPE_GUIDES = 2;
    private static final int TYPE_DEAL = 3;

    private final Context context;
    private final String pageName;
    private final String categoryId;
    private final List<AdBanner> banners = new ArrayList<>();
    private final List<ShoppingGuideItem> topGuides = new ArrayList<>();
    private final List<DealInfo2> deals = new ArrayList<>();
    private ChannelCategory guideCategory;

    public OverseasPurchasingListAdapter(Context context, String pageName, String categoryId) {
        this.context = context;
        this.pageName = pageName;
        this.categoryId = categoryId;
    }

    /** Replaces the content; null lists count as empty. Advertised deals are listed before the others. */
    public void updateListData(List<AdBanner> banners, List<ShoppingGuideItem> topGuides, List<DealInfo2> dealList,
                               List<DmAd> adItems, ChannelCategory guideCategory) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        this.topGuides.clear();
        if (topGuides != null) {
            this.topGuides.addAll(topGuides);
        }
        this.guideCategory = guideCategory;
        // Ads come before the ordinary deals. An ad that is null or carries no deal is skipped, so
        // 3 ads with 2 usable deals plus 10 deals give 12 deal rows, with the ad deals at indexes
        // 0 and 1.
        deals.clear();
        if (adItems != null) {
            for (DmAd ad : adItems) {
                if (ad != null && ad.getDeal() != null) {
                    deals.add(ad.getDeal());
                }
            }
        }
        if (dealList != null) {
            deals.addAll(dealList);
        }
        // The whole list is refreshed because the header count and every position can change at
        // once.
        notifyDataSetChanged();
    }

    /**
     * Each non-empty header list adds one row: banners only gives 1, banners and guides give 2,
     * neither gives 0.
     */
    private int headerCount() {
        return (banners.isEmpty() ? 0 : 1) + (topGuides.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemCount() {
        return headerCount() + deals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When banners exist they always take position 0. With no banners but some guides,
        // position 0 fails this test and passes position < 1 below, so the guides row takes
        // position 0 instead.
        if (position == 0 && !banners.isEmpty()) {
            return TYPE_BANNERS;
        }
        if (position < headerCount()) {
            return TYPE_GUIDES;
        }
        return TYPE_DEAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEAL) {
            return new OverseasPurchasingDealViewHolder(LayoutInflater.from(context).inflate(R.layout.item_overseas_purchasing_deal, parent, false));
        }
        // Both header types get the same holder, a full-width horizontal RecyclerView that wraps
        // its height. Its adapter is only attached in onBindViewHolder.
        RecyclerView row = new RecyclerView(context);
        row.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_BANNERS) {
            ((RecyclerView) holder.itemView).setAdapter(new BannerAdapter());
        } else if (type == TYPE_GUIDES) {
            OverseasPurchasingTopGuideAdapter adapter = new OverseasPurchasingTopGuideAdapter(context, guideCategory);
            adapter.setGuides(new ArrayList<>(topGuides));
            ((RecyclerView) holder.itemView).setAdapter(adapter);
        } else {
            // The deal index is the position minus the header rows. With both headers shown,
            // position 5 binds deals[3] and reports index 3.
            bindDeal((OverseasPurchasingDealViewHolder) holder, deals.get(position - headerCount()), position - headerCount());
        }
    }

    private void bindDeal(OverseasPurchasingDealViewHolder holder, final DealInfo2 deal, final int index) {
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, deal.imgUrl);
        holder.name.setText(deal.title);
        holder.source.setText(deal.store);
        holder.time.setText(deal.time);
        holder.price.setText(deal.price);
        holder.listPrice.setText(deal.listPrice);
        // An empty list price hides the view rather than leaving a blank line in the row.
        holder.listPrice.setVisibility(TextUtils.isEmpty(deal.listPrice) ? View.GONE : View.VISIBLE);
        holder.commentNum.setText(deal.nComment);
        holder.goodNum.setText(deal.favNums);
        // The tracked position counts from 1 within the deal list, ads included, so deals[0]
        // reports "1".
        holder.itemView.setOnClickListener(v -> DeepLinkRouter.openDealWithTracking(context, deal.dealId, pageName,
                categoryId, String.valueOf(index + 1)));
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each banner spans the screen width and is a third of that tall. A 1080px-wide screen
            // gives a 1080x360 banner.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            image.setLayoutParams(new RecyclerView.LayoutParams(width, width / 3));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final AdBanner banner = banners.get(position);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, (ImageView) holder.itemView, banner.image);
            holder.itemView.setOnClickListener(v -> {
                // A banner without a scheme ignores taps.
                if (banner.scheme != null) {
                    DeepLinkRouter.openSchemeLink(context, banner.scheme);
                }
            });
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}
