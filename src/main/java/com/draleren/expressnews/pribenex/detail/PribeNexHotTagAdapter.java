/*
 * Shows brand entries as hot tags on the detail page, with the title row always hidden. View type
 * 19 is inflated from the mention-item layout and, after the base adapter binds it, is filled from
 * the BrandItem at that position through bindTag. View type 24 gets the same margined
 * TitleViewHolder used for addresses, and other types go to HotTagSubAdapter.
 */
package com.draleren.expressnews.pribenex.detail;

import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;
import brand.BrandItem;
import brand.HotTagItem;
import display.DensityUtils;

class PribeNexHotTagAdapter extends HotTagSubAdapter<BrandItem> {

    public PribeNexHotTagAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, so for type 19 the values set below come after it.
        super.onBindViewHolder(holder, position);
        final int itemType = getItemViewType(position);
        if (itemType == 19) {
            HotTagViewHolder tagHolder = (HotTagViewHolder) holder;
            // Adapter positions include the header when one exists: with a header, position 3
            // reads data item 2; without one, it reads item 3.
            int dataIndex = position - (header != null ? 1 : 0);
            Object data = getItemAt(dataIndex);
            // Data that is not a BrandItem keeps whatever the base binding set.
            if (data instanceof BrandItem) {
                HotTagItem item = (BrandItem) data;
                String title = item.getTitle();
                // Passes the logo, title, view count, a pattern with a %s slot and the brand tag
                // icon to the base class's bindTag.
                bindTag(item.getLogoUrl(), title,
                        item.getViewNum(), "%s人看过",
                        R.drawable.search_tag_brands, tagHolder);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        if (viewType == 19) {
            return new HotTagViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_sub_mention_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
