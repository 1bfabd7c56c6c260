/*
 * Looks up every view a deal row may show, by a fixed set of ids, and keeps them in public fields
 * for the list adapters that bind deal data into them. The constructor is the only logic: it runs
 * one lookup per field on the inflated row, and a field whose id is absent from that layout stays
 * null, so a binding adapter has to null-check any field its layouts do not all share.
 * RecyclerView reuses the holder for later deals of the same view type, so the lookups happen once
 * per inflated row.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * One deal row of the home feed and of the deal lists on detail pages (a collection's deals, hot
 * disclosures): picture and its tag, title, highlight/price and list price, store, time, counts,
 * labels (top, hot, exclusive, collection) and the rows' optional parts. Each list fills the views
 * its layout has; views a layout lacks stay null.
 */
public class DealViewHolder extends RecyclerView.ViewHolder {
    /**
     * Text fields; pairs such as title and titleView, or commentNum and commentCount, look up
     * different ids, so one layout may fill one of a pair, both or neither.
     */
    public TextView title;
    public TextView subtitle;
    public TextView price;
    public TextView listPrice;
    public TextView store;
    public TextView storeName;
    public TextView time;
    public TextView expireTime;
    public TextView commentNum;
    public TextView favNum;
    public TextView topTag;
    public TextView hotTag;
    public TextView exclusiveTag;
    public TextView collectionTag;
    public TextView termsStore;
    public TextView titleView;
    public TextView subtitleView;
    public TextView listPriceView;
    public TextView storeView;
    public TextView commentCount;
    public TextView favCount;
    public TextView exclusiveLabel;
    public TextView hotLabel;
    /**
     * Image fields, each under its own id; like the text fields they are null wherever the layout
     * lacks the id.
     */
    public ImageView image;
    public ImageView imageTag;
    public ImageView dealImage;
    public ImageView badge;
    /**
     * Containers and markers typed as plain View, so binding code can change only their
     * visibility, clicks and layout unless it casts them.
     */
    public View commentLayout;
    public View commLayout;
    public View recTagButton;
    public View storeLayout;
    public View termsLayout;
    public View dividerView;
    public View expiredMark;
    public View extraBottomView;
    public View extraInfoView;
    public View extraTagView;

    /**
     * Lookups run here, once per inflated row, rather than on every bind, which keeps findViewById
     * off the scrolling path.
     */
    public DealViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.deal_vh_title);
        subtitle = itemView.findViewById(R.id.deal_vh_subtitle);
        price = itemView.findViewById(R.id.deal_vh_price);
        listPrice = itemView.findViewById(R.id.deal_vh_list_price);
        store = itemView.findViewById(R.id.deal_vh_store);
        storeName = itemView.findViewById(R.id.deal_vh_store_name);
        time = itemView.findViewById(R.id.deal_vh_time);
        expireTime = itemView.findViewById(R.id.deal_vh_expire_time);
        commentNum = itemView.findViewById(R.id.deal_vh_comment_num);
        favNum = itemView.findViewById(R.id.deal_vh_fav_num);
        topTag = itemView.findViewById(R.id.deal_vh_top_tag);
        hotTag = itemView.findViewById(R.id.deal_vh_hot_tag);
        exclusiveTag = itemView.findViewById(R.id.deal_vh_exclusive_tag);
        collectionTag = itemView.findViewById(R.id.deal_vh_collection_tag);
        termsStore = itemView.findViewById(R.id.deal_vh_terms_store);
        titleView = itemView.findViewById(R.id.deal_vh_title_view);
        subtitleView = itemView.findViewById(R.id.deal_vh_subtitle_view);
        listPriceView = itemView.findViewById(R.id.deal_vh_list_price_view);
        storeView = itemView.findViewById(R.id.deal_vh_store_view);
        commentCount = itemView.findViewById(R.id.deal_vh_comment_count);
        favCount = itemView.findViewById(R.id.deal_vh_fav_count);
        exclusiveLabel = itemView.findViewById(R.id.deal_vh_exclusive_label);
        hotLabel = itemView.findViewById(R.id.deal_vh_hot_label);
        image = itemView.findViewById(R.id.deal_vh_image);
        imageTag = itemView.findViewById(R.id.deal_vh_image_tag);
        dealImage = itemView.findViewById(R.id.deal_vh_deal_image);
        badge = itemView.findViewById(R.id.deal_vh_badge);
        commentLayout = itemView.findViewById(R.id.deal_vh_comment_layout);
        commLayout = itemView.findViewById(R.id.deal_vh_comm_layout);
        recTagButton = itemView.findViewById(R.id.deal_vh_rec_tag_button);
        storeLayout = itemView.findViewById(R.id.deal_vh_store_layout);
        termsLayout = itemView.findViewById(R.id.deal_vh_terms_layout);
        dividerView = itemView.findViewById(R.id.deal_vh_divider_view);
        expiredMark = itemView.findViewById(R.id.deal_vh_expired_mark);
        extraBottomView = itemView.findViewById(R.id.deal_vh_extra_bottom_view);
        extraInfoView = itemView.findViewById(R.id.deal_vh_extra_info_view);
        extraTagView = itemView.findViewById(R.id.deal_vh_extra_tag_view);
    }
}
