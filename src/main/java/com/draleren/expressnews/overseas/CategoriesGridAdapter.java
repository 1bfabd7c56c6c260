/*
 * Drives a grid of text tags, one per category in a caller-supplied list, with at most one shown
 * as selected. The selection is a single category reference held by the adapter. Binding compares
 * each row's category to it, and a tap replaces it and redraws every row. The registered listener
 * then receives the tapped position.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;

import java.util.ArrayList;

import listener.OnItemClickListener;

public class CategoriesGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stores the caller's list reference, so changes the caller makes to that list appear on the
     * next redraw. A null list gives an empty grid.
     */
    private ArrayList<DealCategory> categories = null;
    private DealCategory selectedCategory = null;
    private OnItemClickListener onItemClickListener;

    public CategoriesGridAdapter(Context context, ArrayList<DealCategory> list, DealCategory selected) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categories = list;
        this.selectedCategory = selected;
    }

    /**
     * Redraws every row because the previously selected tag also has to return to its normal
     * style, not just the new one.
     */
    public void setSelectedCategory(DealCategory selected) {
        this.selectedCategory = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        // Each row is reset to the normal style first because recycled views may still carry the
        // selected look from another position.
        viewHolder.label.setSelected(false);
        viewHolder.label.setBackgroundResource(R.drawable.bg_common_tag_normal);
        viewHolder.label.setTextColor(context.getResources().getColor(R.color.text_color_33));
        DealCategory category = categories.get(position);
        viewHolder.label.setText(category.getName_ch());
        // This is an identity comparison, so the selected value must be the very instance held in
        // the list. An equal-looking copy is never highlighted.
        if (selectedCategory == category) {
            viewHolder.label.setSelected(true);
            viewHolder.label.setBackgroundResource(R.drawable.bg_common_tag_selected);
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.dm_main));
        }
        viewHolder.label.setOnClickListener(v -> onCategoryClicked(category, position, v));
    }

    /**
     * Tapping the tag that is already selected does nothing and fires no callback. The position
     * passed on is the one captured when the row was bound.
     */
    private void onCategoryClicked(DealCategory category, int position, View v) {
        if (selectedCategory != category) {
            selectedCategory = category;
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.item_common_tag, parent, false);
        return new TagViewHolder(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public TagViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tag);
        }
    }
}
