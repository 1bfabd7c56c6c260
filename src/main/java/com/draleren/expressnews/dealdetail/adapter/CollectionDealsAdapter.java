/*
 * Lists a deal collection as rows in a sub-adapter. Items of type localBusiness become store
 * voucher rows and all other items become deal rows. While collapsed with more than three items, a
 * folder row takes fourth place and expands the list when tapped. View types 102, 103 and 106 link
 * getItemViewType, onCreateViewHolder and onBindViewHolder. Click handlers open the deal, scheme
 * or store link, then send an analytics event with the one-based row number and a page name built
 * from the prefix.
 */
package com.draleren.expressnews.dealdetail.adapter;

import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.local.main.VoucherViewHolder;
import com.draleren.expressnews.more.set.AppSettings;

import analytics.AnalyticsLogger;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import scheme.Scheme;

import java.util.ArrayList;

public class CollectionDealsAdapter extends BaseSubAdapter {

    /**
     * Used for inflating, routing, image loading and the logger.
     */
    private Context context3;
    private LayoutInflater inflater;
    private ArrayList<DealItem> items;

    private String source;

    /**
     * Logs the lead-in click, for deal-type items only.
     */
    private AnalyticsLogger tracker;

    /**
     * While true with more than three items, only three items plus the folder row are shown. It
     * comes from the constructor and is cleared only by a folder tap.
     */
    private boolean collapsed = false;
    private String prefix;
    /**
     * When false, expired deals look like live ones. Changing it doesn't refresh rows; the change
     * applies from the next bind.
     */
    private boolean showExpired = true;

    public CollectionDealsAdapter(Context context, String source, boolean collapsed, String prefix, LayoutHelper style) {
        super(context, style);
        init(context, source, collapsed, prefix);
    }

    private void init(Context context, String source, boolean collapsed, String prefix) {
        this.context3 = context;
        inflater = LayoutInflater.from(this.context3);
        this.source = source;
        this.collapsed = collapsed;
        tracker = new AnalyticsLogger(this.context3);
        this.prefix = prefix;
    }


    /**
     * Navigation depends on item.type. A deal opens by resId, with a bundle tagging the origin as
     * deal_collection and the source; a local item opens its scheme if it is non-empty; other
     * types open nothing. The analytics event is sent in every case: position 0 gives the id
     * click-dm-heji-deal-1 and the page name prefix|title.
     */
    private void onDealClick(DealItem item, int position, View view) {
        if (TextUtils.equals(item.type, "deal")) {
            Bundle bundle = new Bundle();
            bundle.putString("rip", "deal_collection");
            bundle.putString("rip_value", source);
            tracker.logDealLeadinClick("" + item.resId, "deal_collection", source);
            DeepLinkRouter.openDealById(context3, String.valueOf(item.resId), bundle);
        } else if (TextUtils.equals(item.type, "local")) {
            String scheme = item.scheme;
            if (!TextUtils.isEmpty(scheme)) {
                DeepLinkRouter.openSchemeUrlSimple(context3, scheme);
            }
        }
        String smid = "click-dm-heji-deal-" + (position + 1);
        String smpgid = AnalyticsParams.of("dealheji");
        String smpgname = prefix + "|" + item.title;
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.itemType = "deal";
        analyticsEvent.itemId = String.valueOf(item.id);
        analyticsEvent.storeName = item.storeName;
        analyticsEvent.pageName = smpgname;
        AnalyticsTracker.trackEvent("dm-deal-click", smid, smpgid, analyticsEvent);
    }

    /**
     * Expanding is one-way, because nothing sets collapsed back to true. The full refresh replaces
     * the folder row with the remaining items.
     */
    private void onFolderClick(View view) {
        collapsed = false;
        notifyDataSetChanged();
    }

    /**
     * Opens the scheme only when it is present, but logs the click either way, under the local
     * channel with the store name in the page name.
     */
    private void onVoucherClick(ContentItem contentItem, int position, DealVenue dealVenue, View view) {
        if (contentItem.getScheme() != null) {
            DeepLinkRouter.openSchemeLink(context3, contentItem.getScheme());
        }
        String smid = "click-dm-heji-store-" + (position + 1);
        String smpgid = AnalyticsParams.of("dealheji");
        String smpgname = prefix + "|" + dealVenue.getName();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "local";
        analyticsEvent.itemType = "store";
        analyticsEvent.pageName = smpgname;
        AnalyticsTracker.trackEvent("dm-deal-click", smid, smpgid, analyticsEvent);
    }

    /**
     * Recycled holders keep the previous row's state, so each branch sets alpha and visibility
     * explicitly instead of relying on defaults.
     */
    private void bindDeal(DealViewHolder dealViewHolder, int position) {

        if (items == null || position >= items.size()) return;

        DealItem item = items.get(position);

        dealViewHolder.itemView.setOnClickListener((v) -> {
            onDealClick(item, position, v);
        });

        dealViewHolder.subtitleView.setVisibility(View.VISIBLE);

        String title = item.title;
        // An expired row, when showExpired is on, gets the [已过期] title prefix, no exclusive or hot
        // label, the expired mark if the layout has one, and 40% opacity. Otherwise the row is
        // fully opaque, and exclusive wins over hot when both are set.
        if (item.isExpired && showExpired) {
            title = "[已过期] " + item.title;
            dealViewHolder.exclusiveLabel.setVisibility(View.GONE);
            dealViewHolder.hotLabel.setVisibility(View.GONE);
            if (dealViewHolder.expiredMark != null) {
                dealViewHolder.expiredMark.setVisibility(View.VISIBLE);
            }

            dealViewHolder.dealImage.setAlpha(0.4f);
            dealViewHolder.titleView.setAlpha(0.4f);
            dealViewHolder.subtitleView.setAlpha(0.4f);
        } else {
            dealViewHolder.dealImage.setAlpha(1.0f);
            dealViewHolder.titleView.setAlpha(1.0f);
            dealViewHolder.subtitleView.setAlpha(1.0f);
            if (dealViewHolder.expiredMark != null) {
                dealViewHolder.expiredMark.setVisibility(View.GONE);
            }

            if (item.isExclusive) {
                dealViewHolder.exclusiveLabel.setVisibility(View.VISIBLE);
                dealViewHolder.exclusiveLabel.setText(AppSettings.isNewsChannelEnabled() ? "独家" : "Exclusive");

                dealViewHolder.extraInfoView.setVisibility(View.GONE);
                dealViewHolder.hotLabel.setVisibility(View.GONE);
                dealViewHolder.extraTagView.setVisibility(View.GONE);
            } else if (item.isHot) {
                dealViewHolder.hotLabel.setVisibility(View.VISIBLE);
                dealViewHolder.hotLabel.setEnabled(true);
                dealViewHolder.hotLabel.setText(AppSettings.isNewsChannelEnabled() ? "热门" : "Hot");

                dealViewHolder.exclusiveLabel.setVisibility(View.GONE);
                dealViewHolder.extraTagView.setVisibility(View.GONE);
                dealViewHolder.extraInfoView.setVisibility(View.GONE);
            } else {
                dealViewHolder.exclusiveLabel.setVisibility(View.GONE);
                dealViewHolder.hotLabel.setVisibility(View.GONE);
            }
        }
        dealViewHolder.titleView.setText(title);


        // Type local always shows titleEx. Other types prefer titleEx, then the price, with the
        // list price padded by spaces in its own view: price $10 with list $20 shows "$10" and "
        // $20 ". With neither, the subtitle is hidden.
        if (TextUtils.equals(item.type, "local")) {
            dealViewHolder.subtitleView.setText(item.titleEx);
            dealViewHolder.listPriceView.setVisibility(View.GONE);
        } else {
            dealViewHolder.subtitleView.setVisibility(View.GONE);
            dealViewHolder.listPriceView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.titleEx)) {
                dealViewHolder.subtitleView.setVisibility(View.VISIBLE);
                dealViewHolder.subtitleView.setText(item.titleEx);
            } else if (!TextUtils.isEmpty(item.price)) {
                dealViewHolder.subtitleView.setVisibility(View.VISIBLE);
                dealViewHolder.listPriceView.setVisibility(View.VISIBLE);
                dealViewHolder.subtitleView.setText(item.price);

                if (!TextUtils.isEmpty(item.listPrice)) {
                    dealViewHolder.listPriceView.setText(" " + item.listPrice + " ");
                } else {
                    dealViewHolder.listPriceView.setText("");
                }
            }
        }

        dealViewHolder.storeView.setText(item.storeName);

        dealViewHolder.extraInfoView.setVisibility(View.GONE);

        String commentCount = item.nComment + "";
        dealViewHolder.commentCount.setText(commentCount);

        String imageUrl = ImageUrls.getCroppedUrl(item.imageUrl, 320, 2);

        GlideImageLoader.loadIntoContext(context3,R.drawable.deal_placeholder,dealViewHolder.dealImage,imageUrl);

        String likeCount = item.favNum + "";
        dealViewHolder.favCount.setText(likeCount);

        dealViewHolder.extraBottomView.setVisibility(View.GONE);
        // hide the divider when the next row is the expand folder
        if ((position < getItemCount() - 1) && (getItemViewType(position + 1) == 106)) {
            dealViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            dealViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips rows without resData or business. isTop is a string, so only the exact text true marks
     * the store as top.
     */
    public void bindVoucher(VoucherViewHolder voucherViewHolder, int position) {

        if (items == null || position >= items.size() || items.get(position) == null || items.get(position).getResData() == null) {
            return;
        }

        DealItem item = items.get(position);

        ContentItem contentItem = item.getResData();
        DealVenue dealVenue = contentItem.getBusiness();
        if (dealVenue == null) return;
        voucherViewHolder.setSpacing(16);
        voucherViewHolder.bind(this.context3, dealVenue, "true".equals(contentItem.isTop));
        voucherViewHolder.setHot(item.isHot);
        voucherViewHolder.itemView.setOnClickListener((v) -> {
            onVoucherClick(contentItem, position, dealVenue, v);
        });

    }

    /**
     * Holds the folder layout only; onBindViewHolder attaches its click handler.
     */
    class DealFolderViewHolder extends RecyclerView.ViewHolder {

        public DealFolderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Keeps the list by reference and leaves the collapsed state unchanged.
     */
    public void setItems(ArrayList<DealItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowExpired(boolean show){
        this.showExpired = show;
    }

    /**
     * For example, 7 items while collapsed give 4 rows (three items and the folder); 3 items give
     * 3 rows with no folder; a null or empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            if (collapsed && items.size() > 3) {
                return 4;
            }
            return items.size();
        }
        return 0;
    }

    /**
     * Called only for positions below getItemCount, so items is non-null here. While collapsed
     * with 7 items, position 3 returns 106 instead of the fourth item's type. Only type
     * localBusiness makes a voucher row; local items still use deal rows.
     */
    @Override
    public int getItemViewType(int position) {
        // while collapsed, the last row is the expand folder
        if (collapsed && items.size() > 3 && position == getItemCount() - 1) {
            return 106;
        }
        if (TextUtils.equals(items.get(position).type, "localBusiness")) {
            return 103;
        }
        return 102;
    }


    /**
     * The casts rely on onCreateViewHolder creating the matching holder class for each view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 102) {

            bindDeal((DealViewHolder) holder, position);

        } else if (getItemViewType(position) == 103) {

            bindVoucher((VoucherViewHolder) holder, position);

        } else if (getItemViewType(position) == 106) {

            DealFolderViewHolder dealFolderViewHolder = (DealFolderViewHolder) holder;
            dealFolderViewHolder.itemView.setOnClickListener((v) -> {
                onFolderClick(v);
            });
        }
    }

    /**
     * Any view type other than 106 and 103 falls through to the deal row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == 106) {
            View dealItem = inflater.inflate(R.layout.item_list_folder, parent, false);
            return new DealFolderViewHolder(dealItem);
        }

        if (viewType == 103) {
            View dealItem = inflater.inflate(R.layout.item_voucher_layout, parent, false);
            return new VoucherViewHolder(dealItem);
        }

        View view = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
        DealViewHolder holder = new DealViewHolder(view);

        return holder;
    }
}
