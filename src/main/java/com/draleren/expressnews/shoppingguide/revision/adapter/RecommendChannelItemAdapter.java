package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.ui.adapter.BaseSubAdapter;

/**
 * The grid of a channel's sub-categories (four a row, at most rowCount rows shown). A tap reports
 * the position and the category to both item click listeners.
 */
public class RecommendChannelItemAdapter extends BaseSubAdapter<ChannelCategory.DestinationItem> {

    private static final int SPAN_COUNT = 4;

    private int rowCount = 2;
    private View clickedView;

    public RecommendChannelItemAdapter(Context context) {
        super(context, new GridLayoutHelper(SPAN_COUNT));
    }

    /** Marks the cell that opened a sub-category pop (drawn selected until another one is). */
    public void setClickedView(View view) {
        if (clickedView != null && clickedView != view) {
            clickedView.setSelected(false);
        }
        clickedView = view;
        if (view != null) {
            view.setSelected(true);
        }
    }

    public int getSpanCount() {
        return SPAN_COUNT;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /** The number of rows the shown categories fill (at most rowCount). */
    public int getDisplayRowCount() {
        int count = getItemCount();
        return (count + SPAN_COUNT - 1) / SPAN_COUNT;
    }

    /** The categories shown: all of them, up to rowCount full rows. */
    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), rowCount * SPAN_COUNT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_channel_category, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelCategory.DestinationItem item = data.get(position);
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        boolean checked = item.isChecked();
        viewHolder.imgBackground.setImageResource(checked ? R.drawable.bg_general_channel_category_item_checked
                : R.drawable.bg_general_channel_category_item_normal);
        viewHolder.textName.setText(item.getName());
        viewHolder.textName.setChecked(checked);
        viewHolder.textName.setSelected(item.isPressed());
        viewHolder.imgChecked.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition(), v));
    }

    protected void onItemClick(int position, View view) {
        if (position < 0 || data == null || position >= data.size()) {
            return;
        }
        ChannelCategory.DestinationItem item = data.get(position);
        if (onItemClickListener != null) {
            onItemClickListener.onSubItemClick(position, item);
        }
        if (onItemClick2Listener != null) {
            onItemClick2Listener.onSubItemViewClick(position, item, view);
        }
    }

    /** The views of one category cell: its background, its name and its check mark. */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgBackground;
        public final CheckedTextView textName;
        public final ImageView imgChecked;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.img_background);
            textName = itemView.findViewById(R.id.text_name);
            imgChecked = itemView.findViewById(R.id.img_checked);
        }
    }
}
