/*
 * Draws one group's destinations with the same cell layout and ChannelViewHolder as the recommend
 * grid. Every cell is bound in its unchecked look, whatever the item's checked flag.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.ui.adapter.BaseSubAdapter;

/**
 * The destinations of one group in the destination search (three a row by default); a tap reports
 * the position and the destination.
 */
public class SearchDestinationRightAdapter extends BaseSubAdapter<ChannelCategory.DestinationItem> {

    public SearchDestinationRightAdapter(Context context, LayoutHelper layoutHelper) {
        // Without a helper, the grid uses three columns.
        super(context, layoutHelper != null ? layoutHelper : new GridLayoutHelper(3));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_channel_category, parent, false);
        return new RecommendChannelItemAdapter.ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelCategory.DestinationItem item = data.get(position);
        RecommendChannelItemAdapter.ChannelViewHolder viewHolder = (RecommendChannelItemAdapter.ChannelViewHolder) holder;
        // Each field the recommend grid may change is reset here, since the recycled holder can
        // come from a checked cell.
        viewHolder.imgBackground.setImageResource(R.drawable.bg_general_channel_category_item_normal);
        viewHolder.textName.setText(item.getName());
        viewHolder.textName.setChecked(false);
        viewHolder.imgChecked.setVisibility(View.GONE);
        // position is this sub-adapter's own (the delegate adapter's holder position counts the sections before it)
        holder.itemView.setOnClickListener(v -> {
            // The position is captured at bind time; the size check keeps a click that comes after
            // the list shrank from reading past its end.
            if (onItemClickListener != null && position < data.size()) {
                onItemClickListener.onSubItemClick(position, data.get(position));
            }
        });
    }
}
