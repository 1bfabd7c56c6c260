/*
 * Turns a parent category into a row of chips: position 0 shows the "all" string and stands for
 * the parent itself, and position n shows subcategory n−1 by its Chinese name. The highlighted
 * chip is the one whose category object is selectedCategory, which starts as the parent and
 * changes through setSelectedCategory. Clicks report only the position to the registered listener,
 * which must map it back to a category the same way.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;

import listener.OnItemClickListener;

/**
 * 处理二级分类变化
 */
public class SubcategoriesAdapter extends RecyclerView.Adapter<SubcategoriesAdapter.SubcategoryViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final DealCategory category;
    private DealCategory selectedCategory;
    private OnItemClickListener itemClickListener;

    public SubcategoriesAdapter(Context context, DealCategory category) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.category = category;
        selectedCategory = category;
    }

    /**
     * Nothing happens until a listener is set.
     */
    private void onItemClick(int position, View v){
        if(itemClickListener != null){
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SubcategoryViewHolder holder, int position) {
        DealCategory dealCategory = this.category;
        if (position == 0) {
            holder.nameView.setText(context.getString(R.string.all));
        } else {
            dealCategory = this.category.getSubcategories().get(position - 1);
            holder.nameView.setText(dealCategory.getName_ch());
        }

        // Selection is compared by reference, so an equal but different DealCategory object is not
        // highlighted.
        holder.nameView.setSelected(selectedCategory == dealCategory);

        holder.nameView.setOnClickListener(v -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public SubcategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_subcategory, parent, false);
        return new SubcategoryViewHolder(view);
    }

    public void setSelectedCategory(@NonNull DealCategory category){
        // Redraws only when a different object is passed; passing the current one again is a
        // no-op.
        if (selectedCategory != category) {
            selectedCategory = category;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int size = (category != null && category.getSubcategories() != null) ? category.getSubcategories().size() : 0;
        // A category without subcategories shows nothing rather than a lone "all" chip; three
        // subcategories give four items.
        return size > 0 ? size + 1 : 0;
    }

    static class SubcategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SubcategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.subcategory);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
}
