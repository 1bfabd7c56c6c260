/*
 * Adapts ShoppingGuideItem posts and guides into square grid cells. It keeps the caller's list as
 * its items, so the owner changes the data by editing that list and calling notifyDataSetChanged.
 * getView reuses recycled cells through a PostGridViewHolder stored in the view tag, then
 * bindPribenexItem fills the like count, type icon, product count, cover image, text and author. A
 * tap opens the item through DeepLinkRouter and logs an event tagged with the page source.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.app.App;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexLikeClickListener;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;

import app.deeplink.DeepLinkRouter;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import app.model.UserProfile;

import java.util.ArrayList;

import adapter.BaseListAdapter;

import display.DensityUtils;

public class RelatedPribenexAdapter extends BaseListAdapter<ShoppingGuideItem> {
    private Activity activity;
    private int itemWidth;
    private String pageSource;

    public RelatedPribenexAdapter(Activity activity, ArrayList<ShoppingGuideItem> data,String source) {
        super(activity, 0);
        // Keeps a reference to the caller's list rather than a copy.
        items = data;
        this.activity = activity;
        int itemSpace = DensityUtils.dpToPx(24.0F);
        // two columns
        itemWidth = (App.screenWidth - itemSpace) >> 1;
        pageSource = source;
    }

    /**
     * A null item hides the recycled cell; otherwise every field is reset, because the cell may
     * still hold a previous item's state.
     */
    private void bindPribenexItem(PostGridViewHolder holder, ShoppingGuideItem item) {
        if (item != null) {
            holder.itemView.setVisibility(View.VISIBLE);

            holder.badgeView.setVisibility(View.GONE);
            holder.subtitleView.setVisibility(View.GONE);

            boolean isLike = item.getIsLike();
            holder.likeView.setChecked(isLike);
            // A zero like count shows an empty label instead of "0".
            if (item.getLikeNum() > 0) {
                holder.likeView.setText(String.valueOf(item.getLikeNum()));
            } else {
                holder.likeView.setText("");
            }

            // Only guides get the article icon; posts and any other type hide it but keep its
            // space.
            String pribenexType = item.contentType;
            if ("guide".equals(pribenexType)) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(R.drawable.icon_article_type);
            } else if ("post".equals(pribenexType)) {
                holder.typeIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.INVISIBLE);
            }
            // The badge shows how many products the item lists and is hidden when there are none.
            if (item.getSp() != null && item.getSp().size() > 0) {
                holder.spCountLayout.setVisibility(View.VISIBLE);
                holder.spCountText.setText(String.valueOf(item.getSp().size()));
            } else {
                holder.spCountLayout.setVisibility(View.GONE);
            }

            // The cover is forced square at the cell width.
            int placeholderWidth = itemWidth;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.coverImage.getLayoutParams();
            layoutParams.width = placeholderWidth;
            layoutParams.height = placeholderWidth;

            String imageUrl = null;
            // Guides take their single cover image and posts take their first image. Any other
            // type keeps imageUrl null, and the placeholder drawable is passed to the loader.
            if ("guide".equals(pribenexType)) {
                if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                    imageUrl = item.image.getUrl();
                }
            } else if ("post".equals(pribenexType)) {
                if (item.getImages().size() > 0 && item.getImages().get(0) != null && !TextUtils.isEmpty(((PribeNexImage) item.getImages().get(0)).getUrl())) {
                    imageUrl = ((PribeNexImage) item.getImages().get(0)).getUrl();
                }
            }
            String imgUrl = ImageUrls.getScaledUrl(imageUrl, placeholderWidth, layoutParams.height, 1);
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.coverImage, imgUrl);

            String content = UgcUtils.formatDescription(item.getTitle(), item.getDescription());
            holder.contentText.setText(content);
            UserProfile author = item.getAuthor();
            holder.avatarView.setUser(author);
            holder.authorName.setText(author != null ? author.getName() : "");

            // Listeners are re-set on every bind so a recycled cell acts on its current item.
            holder.itemView.setOnClickListener(view -> onItemClick(item,view));
            holder.likeLayout.setOnClickListener(new PribeNexLikeClickListener(context, item, holder, ""));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * pageSource is sent in the event's dealId field.
     */
    private void onItemClick(ShoppingGuideItem item,View view) {
        DeepLinkRouter.openPribeNex(activity,item,null);

        AnalyticsEvent event = new AnalyticsEvent();
        event.dealId = pageSource;
        AnalyticsTracker.trackEvent("UIAction", "DealDetailPage-RelatedPribenex", null,event);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.griditem_sub_pribenex_item_listview, parent, false);

            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        bindViewHolder(holder, items.get(position));

        return convertView;
    }
    @Override
    protected View getView(final int position, View convertView) {
        return getView(position, convertView, null);
    }

    protected Object createViewHolder(View view) {
        return new PostGridViewHolder(view);
    }

    protected void bindViewHolder(Object viewHolder, Object object) {
        bindPribenexItem((PostGridViewHolder) viewHolder, (ShoppingGuideItem) object);
    }
}
