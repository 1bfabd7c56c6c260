/*
 * Keeps two lists, the inherited items (the user's dishes) and the recommended businesses, and
 * shows the businesses only while items is empty. getItemCount and onBindViewHolder both branch on
 * items.isEmpty(), so the row count and the bound rows come from the same list. setData drops the
 * recommendations once real dishes arrive, and setRecommendInfo refills them.
 */
package com.draleren.expressnews.user.release;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import com.draleren.expressnews.dataengine.user.model.PublishListData;
import com.draleren.expressnews.dataengine.user.model.UserPublishItem;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;

/**
 * The dishes the user recommended; a tap shares the dish. With none yet, the server's
 * recommendation (businesses whose dishes can be recommended) is listed instead, each opening its
 * business page.
 */
public class UserReleaseRecommendedDishAdapter extends UserReleaseBaseAdapter {
    public interface DishShareListener {
        void onShare(LocalFeedItem dish);
    }

    private final DishShareListener shareListener;
    /**
     * Kept apart from items so the user's dishes and the suggestions never mix in one list.
     */
    private final List<BusinessInfo> recommended = new ArrayList<>();

    public UserReleaseRecommendedDishAdapter(Context context, DishShareListener shareListener) {
        super(context);
        this.shareListener = shareListener;
    }

    /** Shows the recommended businesses while the user has no dish of their own (null clears them). */
    public void setRecommendInfo(PublishListData.RecommendObj recommend) {
        recommended.clear();
        if (recommend != null && recommend.getBusinessList() != null) {
            recommended.addAll(recommend.getBusinessList());
        }
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<UserPublishItem> data) {
        // Null or empty data leaves the recommendations in place, so a user with no dishes still
        // sees them.
        if (data != null && !data.isEmpty()) {
            recommended.clear();
        }
        super.setData(data);
    }

    @Override
    public int getItemCount() {
        // With no dishes and 3 businesses there are 3 rows; with 2 dishes there are 2 rows
        // whatever the recommendations hold.
        return items.isEmpty() ? recommended.size() : items.size();
    }

    @Override
    public void onBindViewHolder(ReleaseHolder holder, int position) {
        if (!items.isEmpty()) {
            super.onBindViewHolder(holder, position);
            return;
        }
        BusinessInfo business = recommended.get(position);
        holder.title.setText(!TextUtils.isEmpty(business.getName()) ? business.getName() : business.getNameEn());
        // Recommended rows use the state label for the "去推荐" prompt.
        holder.state.setText("去推荐");
        // An empty logo makes loadImage clear the picture of the reused row.
        loadImage(business.getLogo(), holder.image);
        holder.itemView.setOnClickListener(v -> {
            // A business without a scheme does nothing when tapped.
            if (context != null && business.scheme != null) {
                DeepLinkRouter.openSchemeLink(context, business.scheme);
            }
        });
    }

    @Override
    protected String titleOf(UserPublishItem item) {
        LocalFeedItem dish = item.getBusinessdish();
        return dish != null ? dish.getBusinessDishName() : "";
    }

    @Override
    protected String imageOf(UserPublishItem item) {
        LocalFeedItem dish = item.getBusinessdish();
        return dish != null ? dish.getFirstImageUrl() : null;
    }

    @Override
    protected void open(UserPublishItem item) {
        // A tap on one of the user's own dishes shares it instead of opening it; without a
        // listener nothing happens.
        if (item.getBusinessdish() != null && shareListener != null) {
            shareListener.onShare(item.getBusinessdish());
        }
    }
}
