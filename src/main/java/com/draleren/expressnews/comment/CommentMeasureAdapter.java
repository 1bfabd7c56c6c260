/*
 * RecyclerView adapter that lists measure items, each with a name and an image. Rows show a brand
 * line only when sourceType is groups. Once there are at least three items, one trailing "more"
 * tile is added, showing a blurred, darkened image of a randomly chosen item. Item and more taps
 * each send an analytics event, whose action name depends on whether sourceType is groups, then
 * open a deep link. setDealInfo supplies the ids, source type and page source these use.
 */
package com.draleren.expressnews.comment;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ItemCommentMeasureBinding;
import com.belvonor.android.databinding.ItemCommentMeasureMoreBinding;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.deeplink.DeepLinkRouter;


import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;
import java.util.Random;


import model.MeasureItem;

public class CommentMeasureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * setItems may replace this with null, which getItemCount treats as zero rows.
     */
    private ArrayList<MeasureItem> items = new ArrayList<>();

    /**
     * These are set only by setDealInfo. sourceType selects both the brand display and the event
     * names.
     */
    private String dealId,resId,sourceType,pageSource;

    public CommentMeasureAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MeasureItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDealInfo(String dealId,String resId,String sourceType,String pageSource) {
        this.dealId = dealId;
        this.resId = resId;
        this.sourceType = sourceType;
        this.pageSource = pageSource;
    }

    /**
     * Fewer than three items give one row each. Three or more add the more tile, so 5 items give 6
     * rows.
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else if (items.size() >= 3) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() <= 0) {
            return -1;
        } else if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // A null entry leaves the recycled row showing whatever it was last bound to.
            MeasureItem item = items.get(position);
            if (item != null) {
                itemHolder.binding.tvName.setText(item.getName());
                String url = ImageUrls.getScaledUrl(item.getImageUrl(), 600, 0, 3);
                GlideImageLoader.loadIntoContext(context,
                        R.drawable.image_placeholder, itemHolder.binding.ivImage, url);
                itemHolder.binding.tvName.setText(item.getName());
                // The brand line appears only for the groups source type and only when the brand
                // name is non-empty.
                if (TextUtils.equals("groups",sourceType)) {
                    if (TextUtils.isEmpty(item.getBrandName())) {
                        itemHolder.binding.tvBrand.setVisibility(View.GONE);
                    } else {
                        itemHolder.binding.tvBrand.setVisibility(View.VISIBLE);
                        itemHolder.binding.tvBrand.setText(item.getBrandName());
                    }
                } else {
                    itemHolder.binding.tvBrand.setVisibility(View.GONE);
                }
                // The click captures this bind's position and item.
                itemHolder.itemView.setOnClickListener(view -> onItemClicked(position,item,view));
            }
        } else if (itemType == 1) {
            MoreViewHolder moreHolder = (MoreViewHolder) holder;
            // nextInt(size - 1) picks from 0 to size - 2, so the last item is never used. With the
            // minimum of three items the index is 0 or 1. A new pick is made on each bind, so the
            // image can change when the tile is rebound.
            Random random=new Random();
            int index = random.nextInt(items.size() - 1);

            // The image is blurred first, then tinted with a translucent black color filter.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<>(
                    new BlurTransformation(8, 3),
                    new ColorFilterTransformation(0x4C000000)
            ));
            // Shows an error drawable if the load fails and a placeholder while it loads.
            requestOptions.error(R.drawable.belvonor_comment_bg_trans);
            requestOptions.placeholder(R.drawable.deal_placeholder);

            String url = ImageUrls.getScaledUrl(items.get(index).getImageUrl(), 320, 0, 3);
            GlideImageLoader.loadIntoContextWithRequest(context,moreHolder.binding.ivImage,url,requestOptions);
        }
    }

    private void onItemClicked(int index,MeasureItem item,View view) {
        // The label joins the row position and item name, so position 2 of an item named Kettle
        // gives 2-Kettle.
        trackClick(
                TextUtils.equals("groups",sourceType)
                        ? "click-dm-ugc-dealcomment-products"
                        : "click-dm-zhongce-dealcomment-report"
        ,index + "-" + item.getName()
        );
        DeepLinkRouter.openSchemeUrlSimple(context,item.getSchemeUrl());
    }

    private void onMoreClicked() {
        // The empty key makes trackClick leave source and label unset for the more tile.
        trackClick(
                TextUtils.equals("groups",sourceType)
                        ? "click-dm-ugc-dealcomment-more"
                        : "click-dm-zhongce-dealcomment-more"
        ,"");
        DeepLinkRouter.openMeasureCollectionDetail(
                context,dealId,resId,"",sourceType
        );
    }

    /**
     * Builds an event with fixed platform and module. Source and label are filled only when key is
     * non-empty.
     */
    private void trackClick(String actionName,String key) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.module = "zhongce";

        if (!TextUtils.isEmpty(key)) {
            event.source = pageSource;
            event.label = key;

        }
        AnalyticsTracker.trackEvent(
                "dm-zhongce-click"
                ,
                actionName
        ,
                AnalyticsParams.of("dealcomment")
        ,
                event
        );
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the more layout; every other type, including -1, gets the item layout.
        if (viewType == 1) {
            return new MoreViewHolder(
                    ItemCommentMeasureMoreBinding.inflate(LayoutInflater.from(context),parent,false)
            );
        }
        return new ItemViewHolder(
                ItemCommentMeasureBinding.inflate(LayoutInflater.from(context),parent,false)
        );
    }

    /**
     * Not static, so its click can call the adapter's onMoreClicked.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public ItemCommentMeasureMoreBinding binding;

        public MoreViewHolder(ItemCommentMeasureMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The tile's action does not depend on position, so the listener is set once when the
            // holder is created.
            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View v) {
            onMoreClicked();
        }
    }

    /**
     * Binding is done by the adapter, so this holder needs no access to it and can be static.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemCommentMeasureBinding binding;

        public ItemViewHolder(ItemCommentMeasureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
