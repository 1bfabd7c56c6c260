/*
 * Shows category names as a selectable list, marking the category whose path equals selectedPath.
 * A click on a different category moves the mark, redraws all rows and passes the clicked position
 * to the listener, while a click on the marked one does nothing. The list starts with "New" marked
 * and stays empty until setCategories.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import category.CategoryItem;

import listener.OnItemClickListener;

import java.util.List;

public class RankCategoryAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * Compared by path on each bind, so it marks the row rather than any stored position.
     */
    private String selectedPath = "New";
    private List<CategoryItem> categories;
    private OnItemClickListener itemClickListener;

    public RankCategoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_rank_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        CategoryItem item = categories.get(position);
        categoryViewHolder.nameView.setSelected(TextUtils.equals(selectedPath, item.getCategoryPath()));
        categoryViewHolder.nameView.setText(item.getCategoryName());
        categoryViewHolder.nameView.setOnClickListener(v -> onCategoryClicked(item, position, v));
    }

    private void onCategoryClicked(CategoryItem item, int position, View v) {
        // Repeated clicks on the marked category are ignored, so the listener fires once per
        // change.
        if (!TextUtils.equals(selectedPath, item.getCategoryPath())) {
            selectedPath = item.getCategoryPath();
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * Does not notify, so rows show the new path on their next bind or after setCategories.
     */
    public void setSelectedPath(String selectedPath) {
        this.selectedPath = selectedPath;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return categories != null ? categories.size() : 0;
    }

    /**
     * Replaces the shown list and redraws every row.
     */
    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
