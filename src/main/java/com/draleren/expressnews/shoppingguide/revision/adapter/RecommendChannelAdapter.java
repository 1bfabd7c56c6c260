/*
 * Shows a vlayout section whose rows come from the channel list, plus at most one leading title
 * row. The view type of each position decides whether a plain TextView or a
 * RecommendChannelItemLayout is created and bound. Positions after the title are shifted back by
 * headerCount() to index the channel list, and each channel block forwards its grid taps to the
 * listener inherited from BaseSubAdapter.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.shoppingguide.revision.view.RecommendChannelItemLayout;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.List;

import model.HistoryTagItem;

/**
 * The recommended channels as a vlayout section: an optional title row (setHeader), then one block
 * per channel (its name over a grid of its sub-categories, see RecommendChannelItemLayout). Taps
 * on a sub-category go to the item click listener.
 */
public class RecommendChannelAdapter extends BaseSubAdapter<ChannelCategory> {

    private static final int TYPE_HEADER = 303;
    private static final int TYPE_CHANNEL = 304;

    private HistoryTagItem header;

    public RecommendChannelAdapter(Context context, LayoutHelper layoutHelper, List<ChannelCategory> channels) {
        super(context, layoutHelper);
        this.data = channels;
    }

    public void setHeader(HistoryTagItem header) {
        this.header = header;
    }

    /**
     * This is 1 only when a header is set and there are channels to show, so a header alone never
     * produces a lone title row.
     */
    private int headerCount() {
        return header != null && data != null && !data.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // With 3 channels and a header this gives 4; with no channels it stays 0 even when a
        // header is set.
        return count == 0 ? 0 : count + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the title, and only while headerCount() is 1.
        return position < headerCount() ? TYPE_HEADER : TYPE_CHANNEL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            TextView title = new TextView(context);
            // 12dp is turned into pixels; at density 2.0 this is 24px on three sides and 12px at
            // the bottom.
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding / 2);
            title.setTextSize(16);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(title) {
            };
        }
        RecommendChannelItemLayout layout = new RecommendChannelItemLayout(context);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_HEADER) {
            ((TextView) holder.itemView).setText(header.text);
            return;
        }
        RecommendChannelItemLayout layout = (RecommendChannelItemLayout) holder.itemView;
        // With a header, position 2 binds channel index 1.
        layout.setCategory(data.get(position - headerCount()));
        // The listener is set again on every bind because the layout is recycled across channels.
        // The reported position is the sub-category's place within this channel's grid, not the
        // channel's position.
        layout.setOnChildItemClickListener((childPosition, item) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(childPosition, item);
            }
        });
    }
}
