package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * The sub-category grid of a general channel, with a trailing "filter" cell that opens the full
 * filter; a tap on that cell is reported with position -1 and no category.
 */
public class GeneralChannelCategoryAdapter extends RecommendChannelItemAdapter {

    private static final int TYPE_FOOTER = 1;

    public GeneralChannelCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_channel_category, parent, false);
            return new ChannelViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            viewHolder.imgBackground.setImageResource(R.drawable.bg_general_channel_category_item_normal);
            viewHolder.textName.setText("筛选");
            viewHolder.textName.setChecked(false);
            viewHolder.imgChecked.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClick2Listener != null) {
                    onItemClick2Listener.onSubItemViewClick(-1, null, v);
                }
            });
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
