/*
 * Builds the rows of a ListView-style list of related items, reusing a recycled row when one is
 * given. getView reads each item's type and pulls its guide or deal object. From that object it
 * takes a title, an image and, for deals, a price line. Items of any other type get a row with
 * nothing set from the item.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.Glide;

import java.util.List;

import ca.com.belvonor.android.R;
import related.RelatedItem;

/**
 * Rows of a tag's related items: a guide (cover and title) or a deal (picture, title and price),
 * in the mention row layout. The list it is given is shown as it is (the caller changes it and
 * notifies).
 */
public class RelatedListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Replaced by setItems; null counts as an empty list.
     */
    private List<RelatedItem> items;

    public RelatedListAdapter(Context context, List<RelatedItem> items) {
        this.context = context;
        this.items = items;
    }

    /** Shows the given list (kept as it is, not copied). */
    public void setItems(List<RelatedItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below is set on each call to clear
        // what the previous item left.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.listitem_sub_mention_item, parent, false);
        ImageView image = view.findViewById(R.id.item_image);
        TextView title = view.findViewById(R.id.item_title);
        TextView subtitle = view.findViewById(R.id.item_subtitle);
        View check = view.findViewById(R.id.item_check);
        // The mention layout's check mark is hidden in every row of this list.
        if (check != null) {
            check.setVisibility(View.GONE);
        }
        RelatedItem item = items.get(position);
        String imageUrl = null;
        String titleText = null;
        String subText = null;
        // Values stay null unless the type matches and its object is present. A guide yields its
        // title and the url of its first image, and a deal its title, picture and price; e.g. a
        // deal priced 9.99 shows that text as its subtitle.
        if ("guide".equals(item.type)) {
            ShoppingGuideItem guide = item.getObj(ShoppingGuideItem.class);
            if (guide != null) {
                titleText = guide.getTitle();
                imageUrl = guide.getImages() != null && !guide.getImages().isEmpty() ? guide.getImages().get(0).getUrl() : null;
            }
        } else if ("deal".equals(item.type)) {
            DealInfo2 deal = item.getObj(DealInfo2.class);
            if (deal != null) {
                titleText = deal.getTitle();
                imageUrl = deal.imgUrl;
                subText = deal.price;
            }
        }
        title.setText(titleText);
        if (subtitle != null) {
            // The subtitle collapses when there is no price, so guide rows show the title only.
            subtitle.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
            subtitle.setText(subText);
        }
        if (image != null) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.deal_placeholder).into(image);
        }
        return view;
    }
}
