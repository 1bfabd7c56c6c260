package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mb.library.ui.adapter.BaseSubAdapter;

import ca.com.belvonor.android.R;

/**
 * The quick-entrance tiles of the guide channels: icon and name of each channel; a tap reports
 * the position and the channel to the item click listener.
 */
public class ChannelEntranceAdapter extends BaseSubAdapter<ChannelCategory> {

    public ChannelEntranceAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickEntranceViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelCategory category = data.get(position);
        QuickEntranceViewHolder tile = (QuickEntranceViewHolder) holder;
        tile.nameText.setText(category.name);
        if (!TextUtils.isEmpty(category.imageUrl)) {
            Glide.with(context).load(category.imageUrl).into(tile.iconImage);
        } else {
            tile.iconImage.setImageDrawable(null);
        }
        tile.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(position, category);
            }
        });
    }

    /** One tile: icon above the name (layout item_quick_entrance). */
    public static class QuickEntranceViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        public QuickEntranceViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.item_quick_entrance, parent, false));
            iconImage = itemView.findViewById(R.id.image_item);
            nameText = itemView.findViewById(R.id.text_item);
            View tip = itemView.findViewById(R.id.entrance_tip);
            if (tip != null) {
                tip.setVisibility(View.GONE);
            }
        }
    }
}
