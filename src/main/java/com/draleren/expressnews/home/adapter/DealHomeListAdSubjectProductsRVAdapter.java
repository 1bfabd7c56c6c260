/*
 * Shows product cards from the inherited items list, followed by one "more" cell that calls the
 * base class's onViewMore when tapped. The types from getItemViewType (0 for a product, 1 for the
 * trailing slot) decide which layout onCreateViewHolder inflates and which branch onBindViewHolder
 * runs. Product cards are filled by the inherited bindProductViewHolder.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.ProductViewHolder;
import com.draleren.expressnews.search.SearchMultiActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;

public class DealHomeListAdSubjectProductsRVAdapter extends BaseSpSubjectItemAdapter {

    public DealHomeListAdSubjectProductsRVAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing at all, not even the "more" cell; otherwise 4 items
        // give 5 rows.
        if(items == null || items.size() <= 0) return 0;
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(items != null && items.size() > 0) {
            if(position < items.size()) {
                return 0;
            } else {
                return 1;
            }

        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 0) {
            DmAdGroupItem item = items.get(position);
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            bindProductViewHolder(position, item, viewHolder);
        } else if (type == 1) {
            ProductMoreViewHolder more = (ProductMoreViewHolder) holder;
            // The "more" label is replaced only inside SearchMultiActivity; elsewhere the layout's
            // own text stays.
            if(context instanceof SearchMultiActivity) {
                more.moreText.setText("查看更多商品");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 inflates the product card layout.
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.item_more_layout, parent, false);
            return new ProductMoreViewHolder(view);
        }

        View view = inflater.inflate(R.layout.home_deal_list_child_item_list_item_subject_product_layout, parent, false);
        return new ProductViewHolder(view);
    }


    /**
     * Non-static so its tap handler can call the adapter's onViewMore.
     */
    public class ProductMoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        public ProductMoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.tv_more_btn);
            itemView.setOnClickListener(this::onMoreClick);
        }

        private void onMoreClick(View v) {
           onViewMore();
        }
    }
}
