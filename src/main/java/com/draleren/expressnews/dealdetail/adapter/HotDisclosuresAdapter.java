/*
 * Builds a list section of hot disclosures: a title row followed by one deal-style row per
 * disclosure. setDisclosures stores the list, and rebuildRows flattens it into typed rows, type 0
 * for the title and type 2 for each disclosure. getItemCount, getItemViewType and onBindViewHolder
 * all read those rows. bindDealRow fills a shared DealViewHolder and chooses its text and fields
 * by AppSettings.isNewsChannelEnabled. A tap opens either the deal page or the disclosure detail
 * screen, depending on the disclosure's two states.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.more.set.AppSettings;
import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.disclosure.DisclosureInfo;
import listitem.AdapterItem;
import com.mb.library.utils.time.DateTimeUtil;
import config.AppFlags;

import java.util.ArrayList;

public class HotDisclosuresAdapter extends BaseSubAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * List as given by the caller. The rows field is the flattened form of it and has to be
     * rebuilt whenever this changes.
     */
    private ArrayList<DisclosureInfo> disclosures;
    private ArrayList<AdapterItem> rows;
    private String sourceTag;

    public HotDisclosuresAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        initContext(context);
    }

    /**
     * Reuses the existing row list when there is one. The title row is added even when disclosures
     * is null, so an empty section still shows its heading. For example, three disclosures give
     * four rows, with the disclosures at positions 1 to 3.
     */
    private void rebuildRows() {
        if (rows == null) {
            rows = new ArrayList<>();
        } else {
            rows.clear();
        }

        AdapterItem headerItem = new AdapterItem(0, "热门爆料");
        rows.add(headerItem);

        if (disclosures != null) {
            int size = disclosures.size();
            for (int i = 0; i < size; i++) {
                AdapterItem item = new AdapterItem(2, disclosures.get(i));
                rows.add(item);
            }
        }
    }

    public void setDisclosures(ArrayList<DisclosureInfo> disclosures) {
        this.disclosures = disclosures;
        // Rows are rebuilt before notifying, because the counts and types reported to the list
        // come from rows.
        rebuildRows();
        notifyDataSetChanged();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    private void initContext(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Returns zero until setDisclosures is first called, since rows is created only then.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the row's stored type; rebuildRows produces only the values 0 and 2.
        return rows.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The title text is set here directly instead of being read from the row data.
            titleViewHolder.title.setText("热门爆料");
        } else if (getItemViewType(position) == 2) {
            bindDealRow((DealViewHolder)holder, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_list_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
            return new DealViewHolder(view);
        } else {
            // Any other type falls back to the deal row layout.
            View view = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
            return new DealViewHolder(view);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Row 0 is the title, so only positions from 1 onward yield a disclosure. A row whose data is
     * null returns early and leaves the holder unchanged.
     */
    private void bindDealRow(DealViewHolder dealViewHolder, int position) {
        DisclosureInfo deal = null;
        if (position > 0 && position <= rows.size()) {
            AdapterItem row = rows.get(position);
            deal = (DisclosureInfo) row.data;
        }
        if (deal == null) {
            return;
        }

        // There are two presentation modes. One uses the short title with the extra-title or price
        // fields. The other uses the full title with English labels and hides both price views.
        if (AppSettings.isNewsChannelEnabled()) {
            dealViewHolder.price.setVisibility(View.VISIBLE);

            String title = deal.title;
            String isExpired = deal.isExpired;
            // Expired disclosures get a title prefix and are dimmed to 40% opacity. The else
            // branch restores full opacity, because a recycled holder may still carry the dimming
            // from an earlier row.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + title;
                dealViewHolder.image.setAlpha(0.4f);
                dealViewHolder.title.setAlpha(0.4f);
                dealViewHolder.price.setAlpha(0.4f);
                dealViewHolder.hotTag.setAlpha(0.4f);
            } else {
                dealViewHolder.image.setAlpha(1.0f);
                dealViewHolder.title.setAlpha(1.0f);
                dealViewHolder.price.setAlpha(1.0f);
                dealViewHolder.hotTag.setAlpha(1.0f);
            }
            dealViewHolder.title.setText(title);
            // Both price views are hidden first and then shown only as the data allows. A
            // non-empty titleEx wins and is shown alone. Otherwise a non-empty price shows both
            // views, with listPrice padded by spaces or left empty.
            dealViewHolder.price.setVisibility(View.GONE);
            dealViewHolder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                dealViewHolder.price.setVisibility(View.VISIBLE);
                dealViewHolder.price.setText(deal.titleEx);
            } else if(!TextUtils.isEmpty(deal.price)){
                dealViewHolder.price.setVisibility(View.VISIBLE);
                dealViewHolder.listPrice.setVisibility(View.VISIBLE);
                dealViewHolder.price.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    dealViewHolder.listPrice.setText(" " + deal.listPrice + " ");
                } else {
                    dealViewHolder.listPrice.setText("");
                }
            }
        } else {
            String fullTitle = deal.fullTitle;
            String isExpired = deal.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                fullTitle = "[Expired] " + fullTitle;
                // Besides dimming, this mode greys the title colour and disables the hot tag. The
                // else branch resets both for recycled holders.
                dealViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_color_99));
                dealViewHolder.hotTag.setEnabled(false);
                dealViewHolder.image.setAlpha(0.4f);
                dealViewHolder.title.setAlpha(0.4f);
                dealViewHolder.price.setAlpha(0.4f);
                dealViewHolder.hotTag.setAlpha(0.4f);
            } else {
                dealViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_color_33));
                dealViewHolder.hotTag.setEnabled(true);
                dealViewHolder.image.setAlpha(1.0f);
                dealViewHolder.title.setAlpha(1.0f);
                dealViewHolder.price.setAlpha(1.0f);
                dealViewHolder.hotTag.setAlpha(1.0f);
            }
            dealViewHolder.title.setText(fullTitle);
            dealViewHolder.listPrice.setVisibility(View.GONE);
            dealViewHolder.price.setVisibility(View.GONE);
        }

        // Set store name
        if (deal.getStore() != null) {
            String storeName = deal.getStore().getName();
            dealViewHolder.storeName.setText(storeName);
        } else {
            dealViewHolder.storeName.setText("");
        }

        dealViewHolder.collectionTag.setVisibility(View.GONE);

        // Set comments count
        if (TextUtils.equals("true", deal.commentDisabled) || AppFlags.commentsDisabled) {
            dealViewHolder.commentLayout.setVisibility(View.GONE);
        } else {
            dealViewHolder.commentLayout.setVisibility(View.VISIBLE);
        }
        dealViewHolder.commentNum.setText(String.valueOf(deal.nComment));

        // Load deal image
        String imageUrl = ImageUrls.buildSizedUrl(deal.imgUrl, 320, 320, 2);
        // Requests a 320 by 320 variant of the image URL and shows the small placeholder while it
        // loads.
        GlideImageLoader.loadIntoContext(
            context,
            R.drawable.deal_placeholder,
            dealViewHolder.image,
            imageUrl
        );

        // Set publish time
        if (!TextUtils.isEmpty(deal.time)) {
            // time holds a seconds timestamp as text, and multiplying by 1000 turns it into
            // milliseconds, e.g. "1700000000" becomes 1700000000000. A non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            String timeAgo = DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000L, AppSettings.isNewsChannelEnabled());
            dealViewHolder.time.setVisibility(View.VISIBLE);
            dealViewHolder.time.setText(timeAgo);
        } else {
            dealViewHolder.time.setVisibility(View.GONE);
        }

        // Set remaining days before expiry
        String lastDayText = DateTimeUtil.getInterval(deal.expirationTime);
        // A non-empty day count replaces the publish time with a countdown label. For example, "3"
        // gives the Chinese three-days-left text or "Last 3 Day".
        if (!TextUtils.isEmpty(lastDayText)) {
            dealViewHolder.expireTime.setVisibility(View.VISIBLE);
            String text = "仅剩" + lastDayText + "天";
            if (!AppSettings.isNewsChannelEnabled()) {
                text = "Last " + lastDayText + " Day";
            }
            dealViewHolder.expireTime.setText(text);
            dealViewHolder.time.setVisibility(View.GONE);
        } else {
            dealViewHolder.expireTime.setVisibility(View.GONE);
        }

        // collectionTag was already hidden earlier; this sets its final state from collectionId.
        if (deal.collectionId > 0) {
            dealViewHolder.collectionTag.setVisibility(View.VISIBLE);
            dealViewHolder.collectionTag.setText(context.getString(R.string.collection));
        } else {
            dealViewHolder.collectionTag.setVisibility(View.GONE);
        }

        // Only one badge is shown, in priority order: app-only, then exclusive, then hot. Each
        // badge hides both the time and the countdown labels. With no badge, both tags are hidden
        // and the time labels keep the state set above.
        if (deal.appOnly != null && deal.appOnly.isEnabled) {
            dealViewHolder.hotTag.setVisibility(View.VISIBLE);
            dealViewHolder.hotTag.setText(context.getString(R.string.text_app_only));
            dealViewHolder.exclusiveTag.setVisibility(View.GONE);
            dealViewHolder.time.setVisibility(View.GONE);
            dealViewHolder.expireTime.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
            dealViewHolder.exclusiveTag.setVisibility(View.VISIBLE);
            dealViewHolder.exclusiveTag.setText(AppSettings.isNewsChannelEnabled(context) ? "独家" : "Exclusive");
            dealViewHolder.expireTime.setVisibility(View.GONE);
            dealViewHolder.hotTag.setVisibility(View.GONE);
            dealViewHolder.time.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.hot)) {
            dealViewHolder.hotTag.setVisibility(View.VISIBLE);
            dealViewHolder.hotTag.setText(AppSettings.isNewsChannelEnabled(context) ? "热门" : "Hot");
            dealViewHolder.exclusiveTag.setVisibility(View.GONE);
            dealViewHolder.time.setVisibility(View.GONE);
            dealViewHolder.expireTime.setVisibility(View.GONE);
        } else {
            dealViewHolder.exclusiveTag.setVisibility(View.GONE);
            dealViewHolder.hotTag.setVisibility(View.GONE);
        }

        dealViewHolder.favNum.setText(String.valueOf(deal.favNums));

        final String dealId = deal.dealId;
        final DisclosureInfo disclosure = deal;
        // The tap handler captures this disclosure object instead of the position, so it opens the
        // item that was bound.
        dealViewHolder.itemView.setOnClickListener(v -> openDisclosure(disclosure, dealId, v));
    }

    /**
     * A disclosure that is published or prepublished and whose disclosure state is index opens as
     * a regular deal by id. Every other combination opens the disclosure detail screen. The view
     * argument is not used.
     */
    private void openDisclosure(DisclosureInfo disclosure, String dealId, View v) {
        if (("published".equals(disclosure.cnState) || "prepublished".equals(disclosure.cnState)) && "index".equals(disclosure.disclosureState)) {
            DeepLinkRouter.openDealById(context, dealId, null);
        } else {
            DeepLinkRouter.openDisclosureDetail(context, dealId);
        }
    }
}
