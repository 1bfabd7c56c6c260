/*
 * Caches the name text, selection icon and bottom divider of a category row in a deal list. The
 * context constructor inflates a shared list-item layout and delegates to the view constructor,
 * which resolves the views once for reuse on each bind.
 */
package com.draleren.expressnews.viewholder.deal;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder{

    public TextView mItemName;
    public ImageView mItemIcon;
    public View mBottomLine;

    public CategoryViewHolder(Context context, ViewGroup mParent) {
        // Inflated with attachToRoot false; the RecyclerView adds the row.
        this(LayoutInflater.from(context).inflate(R.layout.news_list_item_base_layout, mParent, false));
    }

    public CategoryViewHolder(View itemView) {
        super(itemView);
        mItemName = (TextView) itemView.findViewById(R.id.item_name);
        mItemIcon = (ImageView) itemView.findViewById(R.id.select_icon);
        mBottomLine = itemView.findViewById(R.id.rank_item_line);
    }
}
