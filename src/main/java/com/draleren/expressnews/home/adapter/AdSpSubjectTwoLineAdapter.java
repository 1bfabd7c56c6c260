/*
 * Lays out products two to a RecyclerView row. Each row holds a LinearLayout that is emptied and
 * refilled on every bind with a product card, a white spacer, and either the next product or a
 * "more" cell. The row count is half the inherited items list rounded up, and row i reads items 2i
 * and 2i+1. Cards are filled through the base class's bindProductViewHolder, and the "more" cell
 * forwards taps to its onViewMore.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.ProductViewHolder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;

public class AdSpSubjectTwoLineAdapter extends BaseSpSubjectItemAdapter {

    public AdSpSubjectTwoLineAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_sp_subject_two_line, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A null list gives a count of zero, so no bind reaches this point; the check only guards
        // stray calls.
        if(items != null) {
            // Rows are recycled, so the previous row's children must be dropped here or the cards
            // would pile up.
            contentViewHolder.content.removeAllViews();
            contentViewHolder.content.addView(createProductView(position * 2, items.get(position * 2)));
            contentViewHolder.content.addView(createSpacerView());
            // The last row gets the "more" cell in its second slot. With 5 items there are 3 rows,
            // and row 2 shows item 4 followed by "more".
            if(position == getItemCount() - 1) {
                contentViewHolder.content.addView(createMoreView());
            } else {
                contentViewHolder.content.addView(createProductView(position * 2 + 1, items.get(position * 2 + 1)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling of size / 2: 5 items give 3 rows, and 4 items give 2.
        return items != null ? (items.size() % 2 == 1 ? (items.size() / 2 + 1) : items.size() / 2 ) : 0;
    }

    private View createSpacerView() {
        View spacerView = new View(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.pad25));
        spacerView.setLayoutParams(param);
        spacerView.setBackgroundColor(0xffffffff);
        return spacerView;
    }

    private View createMoreView() {
        // Inflating without a parent discards the XML root's layout params. The explicit params
        // below give the cell the same pad140 by dp227 size as a product card.
        View v = inflater.inflate(R.layout.item_more_layout, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.dp227));
        v.setLayoutParams(param);
        v.setOnClickListener(this::onMoreClick);
        return v;
    }

    private View createProductView(int position, DmAdGroupItem data) {
        // Inflated without a parent like the "more" cell, then given the same fixed card-sized
        // LinearLayout params so both slots line up.
        View view = inflater.inflate(R.layout.home_deal_list_child_item_list_item_subject_product_layout, null);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.dp227));
        view.setLayoutParams(param);

        // A throwaway ProductViewHolder wraps the child view only so the base binder can fill it;
        // position here is the item index, not the row index.
        ProductViewHolder holder = new ProductViewHolder(view);
        bindProductViewHolder(position, data, holder);
        return view;
    }


    static class ContentViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout content;
        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            // ll_content is the container that each bind clears and rebuilds.
            content = itemView.findViewById(R.id.ll_content);
        }
    }

    private void onMoreClick(View v) {
        onViewMore();
    }
}
