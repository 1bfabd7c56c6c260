package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;

import ca.com.belvonor.android.R;

/**
 * The deals a post mentions: a title row, then one row per deal (image, title, price and store).
 */
public class MentionDealListAdapter extends HotTagSubAdapter<DealInfo2> {

    public MentionDealListAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper != null ? layoutHelper : new LinearLayoutHelper());
    }

    @Override
    protected void bindItem(Object item, HotTagViewHolder holder) {
        DealInfo2 deal = (DealInfo2) item;
        bindTag(deal.imgUrl, deal.getTitle(), 0, null, R.drawable.deal_placeholder, holder);
        if (holder.subtitleView != null) {
            String line = !TextUtils.isEmpty(deal.price) ? deal.price : "";
            if (!TextUtils.isEmpty(deal.store)) {
                line = TextUtils.isEmpty(line) ? deal.store : line + "  " + deal.store;
            }
            holder.subtitleView.setVisibility(TextUtils.isEmpty(line) ? View.GONE : View.VISIBLE);
            holder.subtitleView.setText(line);
        }
    }
}
