/*
 * Holds the views of one deal row, each looked up once by id in the constructor, so binding code
 * can set them without searching the view tree again. The fields carry no access modifier, so
 * other classes in the same package read and write them directly.
 */
package com.draleren.expressnews.overseas;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.StrikeThroughTextView;

public class OverseasPurchasingDealViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView subcategory;
    TextView hotIcon;
    TextView name;
    TextView source;
    TextView time;
    TextView commentNum;
    TextView goodNum;
    TextView lastDay;
    /**
     * The layout and bar fields are typed as plain View, so only View methods can be called on
     * them without a cast.
     */
    View priceLayout;
    TextView price;
    /**
     * The declared type makes findViewById cast item_list_price to StrikeThroughTextView. The
     * layout must therefore use that class or a subclass for this id, or construction throws.
     */
    StrikeThroughTextView listPrice;
    TextView exclusive;
    TextView topTag;
    View overseasInfoLayout;
    TextView overseasCountry;
    TextView overseasDelivery;
    TextView overseasPrice;
    View bottomBar;
    View dealBottomBar;
    View termsApplyLayout;
    TextView termsApplyStoreName;

    /**
     * Any id absent from the inflated layout leaves its field null rather than failing here, so
     * code that reads the fields must allow for null.
     */
    public OverseasPurchasingDealViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.item_icon);
        subcategory = itemView.findViewById(R.id.subcategory);
        name = itemView.findViewById(R.id.item_name);
        source = itemView.findViewById(R.id.item_source);
        time = itemView.findViewById(R.id.item_time);
        commentNum = itemView.findViewById(R.id.item_comment_num);
        hotIcon = itemView.findViewById(R.id.hot_icon);
        goodNum = itemView.findViewById(R.id.item_good_num);
        lastDay = itemView.findViewById(R.id.item_last_day);
        priceLayout = itemView.findViewById(R.id.ll_price);
        price = itemView.findViewById(R.id.item_price);
        listPrice = itemView.findViewById(R.id.item_list_price);
        exclusive = itemView.findViewById(R.id.item_exclusive);
        topTag = itemView.findViewById(R.id.item_top_tag);
        overseasInfoLayout = itemView.findViewById(R.id.layout_overseas_info);
        overseasCountry = itemView.findViewById(R.id.item_overseas_country);
        overseasDelivery = itemView.findViewById(R.id.item_overseas_delivery);
        overseasPrice = itemView.findViewById(R.id.item_overseas_price);
        bottomBar = itemView.findViewById(R.id.bottom_bar);
        dealBottomBar = itemView.findViewById(R.id.layout_deal_bottom_bar);
        termsApplyLayout = itemView.findViewById(R.id.layout_terms_apply);
        termsApplyStoreName = itemView.findViewById(R.id.terms_apply_store_name);
    }
}
