/*
 * RecyclerView adapter for special lawyer cards, which are filled in by LawyerSpecialHolder;
 * through vlayout's DelegateAdapter it lays them out in a single vertical column. Each bind wires
 * two click targets. The card body opens the item's bizInfo scheme, and the related-article title
 * opens the first related guide article. Both clicks then report the position and the item to the
 * optional ItemClickListener.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import app.deeplink.DeepLinkRouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import model.SpecialLawyerInfo;

import java.util.ArrayList;

import listener.ItemClickListener;

public class LawyerSpecialAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SpecialLawyerInfo> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public LawyerSpecialAdapter(Context context) {
        this.context = context;
    }

    private void onItemClick(SpecialLawyerInfo item, int position, View v) {
        // This handler is attached only when bizInfo is non-null, so bizInfo is read here without
        // a check.
        DeepLinkRouter.openSchemeLink(context, item.bizInfo.scheme);
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    private void onRelatedClick(ShoppingGuideItem shoppingGuideItem, int position, SpecialLawyerInfo item, View v) {
        // It reports the whole SpecialLawyerInfo, not the article, so the listener receives the
        // same arguments as for a body click.
        DeepLinkRouter.openGuideDetail(context, shoppingGuideItem.getId());
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setItems(ArrayList<SpecialLawyerInfo> items) {
        // Keeps the caller's list reference; a null list gives a count of zero.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LawyerSpecialHolder) {
            LawyerSpecialHolder lawyerSpecialHolder = (LawyerSpecialHolder) holder;
            // The lambdas capture position as it was at bind time, and the listener receives that
            // value.
            SpecialLawyerInfo currentItem = items.get(position);
            lawyerSpecialHolder.bind(currentItem);
            if (currentItem.bizInfo != null) {
                lawyerSpecialHolder.contentLayout.setOnClickListener(v -> onItemClick(currentItem, position, v));
            } else {
                lawyerSpecialHolder.contentLayout.setOnClickListener(null);
            }
            if (currentItem.relList != null) {
                // Only the first related article is wired, matching the single title the holder
                // shows.
                if (currentItem.relList.data != null && currentItem.relList.data.size() > 0) {
                    ShoppingGuideItem data = currentItem.relList.data.get(0);
                    lawyerSpecialHolder.articleTitleText.setOnClickListener(v -> onRelatedClick(data, position, currentItem, v));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        // Every view type inflates the same layout into a LawyerSpecialHolder.
        return new LawyerSpecialHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private int getItemLayoutId() {
        return R.layout.view_lawyer_special_item;
    }
}
