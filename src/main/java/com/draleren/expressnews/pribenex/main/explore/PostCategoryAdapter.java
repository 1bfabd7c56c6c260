/*
 * Shows category chips for ExploreCategoryLayout from a list of any element type. nameOf picks the
 * chip text: the name of either category model, or String.valueOf for anything else. Only the
 * discover CategoryItem can mark a chip as selected. Taps are forwarded to trackListener with the
 * position and the raw item, and are dropped while no listener is set.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.discover.CategoryItem;

import java.util.List;

import listener.ItemClickListener;

public class PostCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference from setCategories and never copied. It may be null, which counts as zero
     * items.
     */
    private List<?> categories;
    private ItemClickListener trackListener;

    public PostCategoryAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(int pos, Object item, View v) {
        if (this.trackListener != null) {
            trackListener.onItemClick(pos, item);
        }
    }

    public void setCategories(List<?> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so onBindViewHolder's check for type 1 always passes.
        return 1;
    }

    @Override
    public int getItemCount() {
        if (categories == null || categories.size() <= 0) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            Object item = categories.get(position);
            String title = nameOf(item);
            categoryViewHolder.titleView.setText(title);
            // Selected is set in both branches so that recycled chips do not keep an earlier
            // selection. Items of the channel category type are never shown as selected.
            if (item instanceof CategoryItem && ((CategoryItem) item).isSelected()) {
                categoryViewHolder.titleView.setSelected(true);
            } else {
                categoryViewHolder.titleView.setSelected(false);
            }
            // The position is captured at bind time and reported as is when the chip is tapped.
            categoryViewHolder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
        }
    }

    /** The chip text: the name of a discover category or of a channel category. */
    private static String nameOf(Object item) {
        if (item instanceof CategoryItem) {
            return ((CategoryItem) item).getName();
        }
        if (item instanceof com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryItem) {
            return ((com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryItem) item).getName();
        }
        // Any other object is shown through String.valueOf, so a null element shows the text
        // "null".
        return String.valueOf(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Protected so a subclass can supply another layout. That layout must still contain the title
     * id used by CategoryViewHolder.
     */
    protected int getItemLayoutId() {
        return R.layout.item_post_category;
    }

    public void setTrackListener(ItemClickListener trackListener) {
        this.trackListener = trackListener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // The title id is resolved through androidx.media.R, not the app's R.
            titleView = itemView.findViewById(androidx.media.R.id.title);
        }
    }
}
