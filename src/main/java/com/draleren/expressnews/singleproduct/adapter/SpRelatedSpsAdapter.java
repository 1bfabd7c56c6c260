/*
 * Shows related products in a two-column vlayout grid, reusing SingleProductListAdapter's binding
 * with view counts turned off. getItemCount and onBindViewHolder work together on one extra,
 * hidden cell at the end when the real count is odd.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;

import app.discover.SpItem;

public class SpRelatedSpsAdapter extends SingleProductListAdapter {

    public SpRelatedSpsAdapter(Context context, ArrayList<SpItem> arrayList) {
        super(context, arrayList);
        setShowViewNum(false);
    }

    private com.alibaba.android.vlayout.LayoutHelper layoutHelper;

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {

        // Built on the first call; later calls return the same helper with the same padding and
        // gaps.
        if (layoutHelper == null) {
            layoutHelper = new GridLayoutHelper(2);

            int pad10Px = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            ((GridLayoutHelper) layoutHelper).setPadding(pad10Px, 0, pad10Px, 0);
            ((GridLayoutHelper) layoutHelper).setHGap(pad10Px);
            ((GridLayoutHelper) layoutHelper).setVGap(pad10Px);
        }

        return layoutHelper;
    }

    // Pads an odd count to an even one so the two-column grid stays filled
    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();

        // Clamps a negative count from the superclass to 0. Example: 5 real items give 6, and
        // position 5 is the hidden cell; a count of 0 stays 0.
        itemCount = Math.max(itemCount, 0);
        if (itemCount > 0 && (itemCount & 1) == 1) {
            itemCount += 1;
        }

        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemCount = getItemCount();

        // The padding cell added by getItemCount stays hidden
        if (position == itemCount - 1 && super.getItemCount() != itemCount) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            super.onBindViewHolder(viewHolder, position);
        }
    }
}
