/*
 * Adapts the search-address list for the detail page: the title row is always hidden, whatever
 * titleVisible the caller passes, and view creation is customised for two view types while every
 * other type falls through to SearchAddressAdapter.
 */
package com.draleren.expressnews.pribenex.detail;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter.TitleViewHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;
import display.DensityUtils;

class PribeNexAddressAdapter extends SearchAddressAdapter {

    public PribeNexAddressAdapter(Context context, LayoutHelper layoutHelper, boolean titleVisible) {
        super(context, layoutHelper, titleVisible);
        setTitleVisible(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 24 gets a TitleViewHolder whose margins become 15dp top, left and right and
        // 4dp bottom; if its layout params are not margin params, the holder is returned without
        // margin changes.
        if (viewType == 24) {
            RecyclerView.ViewHolder viewHolder = new TitleViewHolder(context, parent);
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin = DensityUtils.dpToPx(15.0F);
                marginLayoutParams.leftMargin = DensityUtils.dpToPx(15.0F);
                marginLayoutParams.rightMargin = DensityUtils.dpToPx(15.0F);
                marginLayoutParams.bottomMargin = DensityUtils.dpToPx(4.0F);
                viewHolder.itemView.setLayoutParams(marginLayoutParams);
            }
            return viewHolder;
        }
        // View type 302 reuses the mention-item layout for a LocationViewHolder and sets a fixed
        // background colour on its content layout.
        if (viewType == 302) {
            LocationViewHolder viewHolder = new LocationViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_sub_mention_item, parent, false));
            viewHolder.contentLayout.setBackgroundColor(-789517);
            return viewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
