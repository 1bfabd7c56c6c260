/*
 * A vlayout sub-adapter that lists DealCategory items, each shown in a CategoryViewHolder with its
 * Chinese name. A check icon is shown only for the category whose id equals the selected one.
 * Every position reports view type 26, which creates and binds that holder. A row click passes its
 * position and category to the base class's item-click listener. setItemSelected only stores the
 * category, so rows reflect it when they are next bound.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.deal.CategoryViewHolder;

public class SelecteCategorySubAdapter extends BaseSubAdapter<DealCategory> {
    private DealCategory itemSelected;

    public SelecteCategorySubAdapter(Context mContext, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    public void setItemSelected(DealCategory dealCategory) {
        this.itemSelected = dealCategory;
    }

    // every item is a category item
    @Override
    public int getItemViewType(int position) {
        return 26;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        final int type = viewType;
        switch (type) {
            case 26:
                // If the holder constructor throws, the error is printed and the base class
                // creates the holder instead.
                try {
                    vh = new CategoryViewHolder(context, viewGroup);
                    return vh;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder genericHolder, final int position) {
        final int VIEW_TYPE;
        VIEW_TYPE = getItemViewType(position);
        switch (VIEW_TYPE) {
            case 26:
                final CategoryViewHolder holder = (CategoryViewHolder) genericHolder;
                final DealCategory dealCategory = data.get(position);
                holder.mItemName.setText(dealCategory.getName_ch());

                if (itemSelected != null) {
                    // Matching is by category id through equals, so the selected category's id
                    // must be non-null.
                    if (itemSelected.getCategory_id().equals(dealCategory.getCategory_id())) {
                        holder.mItemIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.mItemIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.mItemIcon.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Uses the position captured when the row was bound, not the holder's
                            // current position.
                            onItemClickListener.onSubItemClick(position, dealCategory);
                        }
                    }
                });
                break;
        }
    }
}
