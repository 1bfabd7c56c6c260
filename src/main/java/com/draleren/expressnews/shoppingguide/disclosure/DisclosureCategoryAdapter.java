/*
 * Adapts a list of deal categories to list rows and marks one selected row with a visible check
 * icon and an accent text colour. Each inflated row keeps its holder in the view tag so it can be
 * reused. The list given to the constructor becomes the adapter's items. setSelectedPosition only
 * stores the index, so the list must be redrawn for the mark to move.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import adapter.BaseListAdapter;

import java.util.ArrayList;

public class DisclosureCategoryAdapter extends BaseListAdapter<DealCategory> {
    static class CategoryViewHolder {
        ImageView checkIcon;
        TextView textView;
    }

    /**
     * A value of -1 matches no row, so nothing is marked until a position is set; getView compares
     * it with each row's position.
     */
    private int selectedPosition = -1;

    public DisclosureCategoryAdapter(Context context, int style, ArrayList<DealCategory> categoryList) {
        super(context, style);
        this.items = categoryList;
    }

    @Override
    protected View getView(int position, View convertView) {
        CategoryViewHolder viewHolder;

        // A recycled row already carries its holder in the tag, so the id lookups run only once
        // per inflated row.
        if (convertView == null) {
            convertView = this.inflate(R.layout.list_item_disclosure_category_layout);
            viewHolder = (CategoryViewHolder) createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        bindViewHolder(viewHolder, items.get(position));
        // Both branches set the icon and the colour because a recycled row may still show the
        // state of the row it last displayed.
        if (selectedPosition == position) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.textView.setTextColor(this.context.getResources().getColor(
                    R.color.dm_main));
        } else {
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            viewHolder.textView.setTextColor(this.context.getResources().getColor(
                    R.color.text_color_33));
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    protected Object createViewHolder(View parentView) {
        CategoryViewHolder viewHolder = new CategoryViewHolder();

        viewHolder.checkIcon = parentView.findViewById(R.id.item_check);
        viewHolder.textView = parentView.findViewById(R.id.item_text);

        return viewHolder;
    }

    protected void bindViewHolder(Object vh, Object data) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) vh;
        DealCategory category = (DealCategory) data;

        // Only the Chinese name is bound here; the text colour is left to getView.
        viewHolder.textView.setText(category.getName_ch());
    }
}
