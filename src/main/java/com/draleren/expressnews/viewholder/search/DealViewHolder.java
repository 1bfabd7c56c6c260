/*
 * Caches the views of one deal row for a RecyclerView adapter: the name, source, time, comment and
 * like counts, prices, tags, a terms-apply block and a related-SKU block, all exposed as public
 * fields. Unlike the comment holders, it has no inflating constructor. The caller supplies an
 * already inflated view, and every lookup happens once in the constructor.
 */
package com.draleren.expressnews.viewholder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.StrikeThroughTextView;

public class DealViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView source;
    public TextView time;
    public LinearLayout commentLayout;
    public TextView commentNum;
    public TextView hotIcon;
    public TextView goodNum;
    public TextView lastDay;
    public TextView price;
    /**
     * Declared as StrikeThroughTextView, so item_list_price in the layout must be that type or the
     * cast in the constructor fails.
     */
    public StrikeThroughTextView listPrice;
    public TextView exclusive;
    public TextView topTag;
    public View bottomBar;
    public View termsLayout;
    public TextView termsStoreName;
    public View relatedSkuLayout;
    public TextView relatedSku;

    /**
     * Each of the eighteen lookups returns null for an id missing from the passed layout, leaving
     * that field null for binding code.
     */
    public DealViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.item_icon);
        name = itemView.findViewById(R.id.item_name);
        source = itemView.findViewById(R.id.item_source);
        time = itemView.findViewById(R.id.item_time);
        commentLayout = itemView.findViewById(R.id.layout_deal_comment);
        commentNum = itemView.findViewById(R.id.item_comment_num);
        hotIcon = itemView.findViewById(R.id.hot_icon);
        goodNum = itemView.findViewById(R.id.item_good_num);
        lastDay = itemView.findViewById(R.id.item_last_day);
        price = itemView.findViewById(R.id.item_price);
        listPrice = itemView.findViewById(R.id.item_list_price);
        exclusive = itemView.findViewById(R.id.item_exclusive);
        topTag = itemView.findViewById(R.id.item_top_tag);
        bottomBar = itemView.findViewById(R.id.bottom_bar);
        termsLayout = itemView.findViewById(R.id.layout_terms_apply);
        termsStoreName = itemView.findViewById(R.id.terms_apply_store_name);
        relatedSkuLayout = itemView.findViewById(R.id.layout_search_related_sku);
        relatedSku = itemView.findViewById(R.id.search_related_sku);
    }
}
