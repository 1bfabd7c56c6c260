/*
 * Supplies the horizontal row of subcategory tags. Each CategoryItem becomes a text view that
 * shows its name and is drawn selected when the item is selected. A tap forwards the item's
 * position to the item-click listener held by the base adapter.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryItem;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

public class GuideCategoryRecyclerAdapter extends BaseRecyclerAdapter<CategoryItem> {

    public GuideCategoryRecyclerAdapter(Context context, ArrayList<CategoryItem> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        CategoryItem item = items.get(position);
        holder.tagText.setText(item.getName());
        holder.tagText.setSelected(item.isSelected());
        // The lambda captures the position at bind time, so a tap reports that index; the fragment
        // looks it up in the same list it gave this adapter.
        holder.tagText.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    private void dispatchItemClick(int position, View view) {
        AdapterView.OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            // Parent and view are passed as null and the position is repeated as the id, so a
            // listener can rely only on the position argument.
            listener.onItemClick(null, null, position, position);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tagText = itemView.findViewById(R.id.item_tag);
        }

    }
}
