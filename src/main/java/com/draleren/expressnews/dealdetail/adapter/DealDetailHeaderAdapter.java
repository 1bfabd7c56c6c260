/*
 * Renders the one header row of a deal detail list. It shows either a swipeable banner built from
 * the given banners or, when there are none, a single sized image from the source URL, plus an
 * exclusive or hot tag. setHeaderData stores the banner list, image source and both flags, then
 * triggers a rebind. onBindViewHolder picks the banner branch when the list is non-empty,
 * otherwise the image branch when the source is non-empty, and changes neither view when both are
 * empty. Taps on the single image go to the HeaderActionListener given at construction.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealModel;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.banner.BannerView;
import display.DensityUtils;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;

public class DealDetailHeaderAdapter extends BaseSubAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to each DealCollectionBannerAdapter that onBindViewHolder creates.
     */
    private String userAgentTag;

    /**
     * onBindViewHolder reads these four fields, and setHeaderData replaces all four together.
     */
    private ArrayList<DealModel.Banner> headerDeals;
    private String headerSource;
    private boolean isExclusive;
    private boolean isHot;
    private HeaderActionListener actionListener;

    public DealDetailHeaderAdapter(Context context, String userAgent, LayoutHelper layoutHelper, HeaderActionListener actionListener) {
        super(context, layoutHelper);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.userAgentTag = userAgent;
        this.actionListener = actionListener;
    }

    /**
     * Forwards an image tap to the listener, so a null listener makes the tap do nothing. The view
     * argument is not used.
     */
    private void onHeaderClicked(View v) {
        if (actionListener != null) {
            actionListener.onHeaderAction();
        }
    }

    public void setHeaderData(ArrayList<DealModel.Banner> deals, String source, boolean exclusive, boolean hot) {
        this.headerDeals = deals;
        this.headerSource = source;
        this.isExclusive = exclusive;
        this.isHot = hot;
        // The adapter has exactly one row, so a full refresh just rebinds the header with the new
        // data.
        notifyDataSetChanged();
    }

    public interface HeaderActionListener {
        void onHeaderAction();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has this one constant type, matching the single layout that onCreateViewHolder
        // inflates.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.deal_collection_header, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // A null or empty banner list falls through to the single-image branch.
        if (headerDeals != null && headerDeals.size() > 0) {
            headerHolder.bannerLayout.setVisibility(View.VISIBLE);
            headerHolder.newsImage.setVisibility(View.GONE);

            // A new banner adapter is built on every bind, so the banner shows the current list
            // instead of one from an earlier bind.
            DealCollectionBannerAdapter adapter = new DealCollectionBannerAdapter(context, userAgentTag);
            adapter.setBanners(headerDeals);
            
            headerHolder.banner.setAdapter(adapter);
            // Looping, a bottom-centred indicator at 6 dp and auto-scroll every 4000 ms are
            // enabled only for two or more pages. A single banner is shown static and its
            // auto-scroll is released, because the holder may have been bound with more banners
            // before.
            if (adapter.getItemCount() > 1) {
                headerHolder.banner.setLoop(true);
                headerHolder.banner.createDefaultIndicator(
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        DensityUtils.dpToPx(6.0F));
                headerHolder.banner.setAutoScroll(4000);
            } else {
                headerHolder.banner.setLoop(false);
                headerHolder.banner.releaseAutoScroll();
            }
        } else if (!TextUtils.isEmpty(headerSource)) {
            headerHolder.bannerLayout.setVisibility(View.GONE);
            headerHolder.newsImage.setVisibility(View.VISIBLE);

            // Requests a 640 by 640 variant of the source image and shows the big placeholder
            // drawable while it loads.
            String imageUrl = ImageUrls.buildSizedUrl(headerSource, 640, 640, 1);
            GlideImageLoader.loadIntoContext(
                context,
                R.drawable.deal_placeholder_big,
                headerHolder.newsImage,
                imageUrl
            );
        }

        // Exclusive takes priority over hot when both flags are set. With neither flag, the tag
        // text is cleared and the view is hidden.
        if (isExclusive) {
            headerHolder.activityTag.setVisibility(View.VISIBLE);
            headerHolder.activityTag.setText("独家");
            headerHolder.activityTag.setBackgroundResource(R.drawable.icon_exclusive);
        } else if (isHot) {
            headerHolder.activityTag.setVisibility(View.VISIBLE);
            headerHolder.activityTag.setText("热门");
            headerHolder.activityTag.setBackgroundResource(R.drawable.icon_hot);
        } else {
            headerHolder.activityTag.setText("");
            headerHolder.activityTag.setVisibility(View.GONE);
        }

        // Only the single-image view gets a click handler here; the banner view gets none.
        headerHolder.newsImage.setOnClickListener(v -> onHeaderClicked(v));
    }

    @Override
    public int getItemCount() {
        // There is always one header row whatever the data; with no data it binds with both media
        // branches skipped.
        return 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View imgLayout;
        BannerView banner;
        ImageView newsImage;
        TextView activityTag;
        View bannerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // When the screen reports a status bar, the image area is padded down by the status
            // bar height so its content starts below it.
            if (ScreenUtils.hasStatusBarHeight(context)) {
                imgLayout = itemView.findViewById(R.id.img_layout);
                int statusHeight = ScreenUtils.getStatusBarHeight(context);
                imgLayout.setPadding(0, statusHeight, 0, 0);
            }
            // Both fields refer to the same banner_layout view, so hiding bannerLayout also hides
            // the banner.
            bannerLayout = banner = itemView.findViewById(R.id.banner_layout);
            newsImage = itemView.findViewById(R.id.news_img);
            activityTag = itemView.findViewById(R.id.item_activity_tag);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // The banner height is 51% of the app's screen width. For example, a 1080 px wide
            // screen gives Math.round(550.8) = 551 px.
            params.height = Math.round(0.51f * App.screenWidth);
        }
    }
}
