package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import app.discover.SpItem;
import ca.com.belvonor.android.R;

/**
 * Products in a list section: a title row, then one row per product (image, title and final
 * price).
 */
public class MentionSpListAdapter extends HotTagSubAdapter<SpItem> {

    public MentionSpListAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    protected void bindItem(Object item, HotTagViewHolder holder) {
        SpItem sp = (SpItem) item;
        bindTag(sp.imgUrl, sp.getDisplayTitle(), 0, null, R.drawable.deal_placeholder, holder);
        if (holder.subtitleView != null) {
            String price = sp.getFinalPriceNum();
            if (!TextUtils.isEmpty(price)) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText((sp.getFinalPriceCode() != null ? sp.getFinalPriceCode() : "") + price);
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
        }
    }
}
