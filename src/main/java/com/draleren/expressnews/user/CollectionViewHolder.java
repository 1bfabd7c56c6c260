/*
 * Holds direct references to the subviews of one collection list item. They are looked up once in
 * the constructor so binding code can set them without searching the view tree again. The fields
 * are public so the adapter writes to them directly. It extends the draggable item view holder of
 * the advrecyclerview library, which lets the list support dragging rows.
 */
package com.draleren.expressnews.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.mb.library.ui.widget.StrikeThroughTextView;

public class CollectionViewHolder extends AbstractDraggableItemViewHolder {
    /**
     * Selection and drag indicators; the holder only finds them, and binding code decides when
     * they show.
     */
    public ImageView selectIndicator;
    public ImageView dragIndicator;
    public ImageView itemImage;
    public TextView itemTag;
    public TextView itemImageCount;
    public TextView itemTitle;
    public View subtitleLayout;
    public TextView itemSubtitle;
    /**
     * A strike-through text view holds the list price.
     */
    public StrikeThroughTextView itemListPrice;
    public TextView itemEventTerm;
    public View businessInfo;
    /**
     * Each of the discount, package and voucher blocks has a container view and a price text, so a
     * whole block can be hidden or shown while its price stays reachable.
     */
    public View discountLayout;
    public View imageDiscount;
    public TextView discountPrice;
    public View packageLayout;
    public TextView packagePrice;
    public View voucherLayout;
    public TextView voucherPrice;
    public TextView itemFeature;
    public TextView itemAddress;
    /**
     * Fields from here to itemSource are declared after dealBottomLayout, and the business share,
     * location and city fields after businessBottomLayout.
     */
    public View dealBottomLayout;
    public TextView itemTime;
    public TextView itemLastDay;
    public TextView itemExclusive;
    public TextView hotIcon;
    public TextView itemGoodNum;
    public View layoutDealComment;
    public TextView itemCommentNum;
    public TextView itemSource;
    public View businessBottomLayout;
    public TextView businessShareNum;
    public TextView businessLocation;
    public TextView businessCity;
    public View bottomLayout;
    public TextView favoriteNum;
    public View layoutComment;
    public TextView commentNum;
    public TextView businessName;
    public TextView txtDel;

    public CollectionViewHolder(@NonNull View itemView) {
        // Every id must exist in the inflated layout. itemTag and itemEventTerm are used right
        // away, and a missing id would give null and a NullPointerException here.
        super(itemView);
        selectIndicator = itemView.findViewById(R.id.select_indicator);
        dragIndicator = itemView.findViewById(R.id.drag_indicator);
        itemImage = itemView.findViewById(R.id.item_image);
        itemTag = itemView.findViewById(R.id.item_tag);
        // itemTag and itemEventTerm start hidden. Because holders are recycled, binding code that
        // shows one must hide it again for rows that do not need it.
        itemTag.setVisibility(View.GONE);
        itemImageCount = itemView.findViewById(R.id.item_image_count);
        itemTitle = itemView.findViewById(R.id.item_title);
        subtitleLayout = itemView.findViewById(R.id.ll_subtitle);
        itemSubtitle = itemView.findViewById(R.id.item_subtitle);
        itemListPrice = itemView.findViewById(R.id.item_list_price);
        itemEventTerm = itemView.findViewById(R.id.item_event_term);
        itemEventTerm.setVisibility(View.GONE);
        businessInfo = itemView.findViewById(R.id.business_info);
        discountLayout = itemView.findViewById(R.id.discount_layout);
        imageDiscount = itemView.findViewById(R.id.image_discount);
        discountPrice = itemView.findViewById(R.id.discount_price);
        packageLayout = itemView.findViewById(R.id.package_layout);
        packagePrice = itemView.findViewById(R.id.package_price);
        voucherLayout = itemView.findViewById(R.id.voucher_layout);
        voucherPrice = itemView.findViewById(R.id.voucher_price);
        itemFeature = itemView.findViewById(R.id.item_feature);
        itemAddress = itemView.findViewById(R.id.item_address);
        dealBottomLayout = itemView.findViewById(R.id.deal_bottom_layout);
        itemTime = itemView.findViewById(R.id.item_time);
        itemLastDay = itemView.findViewById(R.id.item_last_day);
        itemExclusive = itemView.findViewById(R.id.item_exclusive);
        hotIcon = itemView.findViewById(R.id.hot_icon);
        itemGoodNum = itemView.findViewById(R.id.item_good_num);
        layoutDealComment = itemView.findViewById(R.id.layout_deal_comment);
        itemCommentNum = itemView.findViewById(R.id.item_comment_num);
        itemSource = itemView.findViewById(R.id.item_source);
        businessBottomLayout = itemView.findViewById(R.id.business_bottom_layout);
        businessShareNum = itemView.findViewById(R.id.business_share_num);
        businessLocation = itemView.findViewById(R.id.business_location);
        businessCity = itemView.findViewById(R.id.business_city);
        bottomLayout = itemView.findViewById(R.id.bottom_layout);
        favoriteNum = itemView.findViewById(R.id.favorite_num);
        layoutComment = itemView.findViewById(R.id.layout_comment);
        commentNum = itemView.findViewById(R.id.comment_num);
        businessName = itemView.findViewById(R.id.business_name);
        txtDel = itemView.findViewById(R.id.txt_del);
    }
}
