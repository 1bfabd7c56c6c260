/*
 * Fills a RecyclerView with shopping guide cards followed by one trailing "more" cell. setGuides
 * swaps the list and refreshes the adapter. getItemCount and getItemViewType reserve the last
 * position for the footer, onCreateViewHolder picks a layout per type and sizes guide cards from
 * the screen width, and onBindViewHolder fills only the guide cards. Tapping a card opens the
 * guide through DeepLinkRouter, and tapping the footer starts OverseasPurchasingGuideActivity with
 * the category given to the constructor.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.discover.CategoryItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.ScreenUtils;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;

public class OverseasPurchasingTopGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ShoppingGuideItem> guides;
    /**
     * Category handed on to the full guide list when the footer cell is tapped.
     */
    private ChannelCategory guideCategory;

    public OverseasPurchasingTopGuideAdapter(Context context, ChannelCategory guideCategory) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.guideCategory = guideCategory;
    }

    /**
     * Keeps the caller's list by reference and redraws every row; passing null empties the
     * adapter, footer included.
     */
    public void setGuides(ArrayList<ShoppingGuideItem> guides) {
        this.guides = guides;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 4 guides give 5 rows, with positions 0 to 3 as cards and 4
        // as the footer. With no list there are no rows at all.
        return guides != null ? guides.size() + 1 : 0;
    }

    @Override public int getItemViewType(int position) {
        // Type 1 is the footer "more" cell and type 0 a guide card, so the last position is the
        // footer whenever the list is set.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            OverseasPurchasingGuideViewHolder viewHolder = (OverseasPurchasingGuideViewHolder) holder;
            // Type 0 positions run from 0 to guides.size() - 1, so the position indexes the list
            // directly.
            final ShoppingGuideItem item = guides.get(position);
            if (item != null) {
                // Requests a 640×640 sized cover through ImageUrls; with no image or an empty URL,
                // an empty string goes to the loader along with the placeholder drawable.
                String coverImg = item.image != null && !TextUtils.isEmpty(item.image.getUrl()) ? ImageUrls.buildSizedUrl(item.image.getUrl(), 640, 640, 1) : "";
                GlideImageLoader.loadIntoContext(context, R.drawable.image_placeholder_d7_asp178, viewHolder.coverImage, coverImg);
                viewHolder.titleView.setText(item.title);
                if (position == 0) {//第一个显示标签
                    viewHolder.topTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.topTag.setVisibility(View.GONE);
                }
                // Hidden first because holders are recycled; the loop then shows the first
                // category with a non-empty name, e.g. names ["", "Beauty"] show "Beauty".
                viewHolder.subcategoryView.setVisibility(View.GONE);
                if (item.getCategories() != null && item.getCategories().size() > 0) {
                    for (CategoryItem category : item.getCategories()) {
                        if (!TextUtils.isEmpty(category.getName())) {
                            viewHolder.subcategoryView.setVisibility(View.VISIBLE);
                            viewHolder.subcategoryView.setText(category.getName());
                            break;
                        }
                    }
                }
                // Without an author the name is cleared and the avatar is loaded from an empty
                // URL, so a recycled holder keeps nothing from a previous author.
                if (item.getAuthor() != null) {
                    viewHolder.authorName.setText(item.getAuthor().getName());
                    GlideImageLoader.loadIntoContext(context, R.drawable.account_avatar, viewHolder.authorAvatar, item.getAuthor().getAvatar());
                } else {
                    viewHolder.authorName.setText("");
                    GlideImageLoader.loadIntoContext(context, R.drawable.account_avatar, viewHolder.authorAvatar, "");
                }
                viewHolder.likeNumView.setText(String.valueOf(item.getLikeNum()));
            }
            // Set even when the item is null; onGuideClick then does nothing.
            viewHolder.itemView.setOnClickListener(view -> onGuideClick(item, view));
        }
    }

    private void onGuideClick(ShoppingGuideItem item, View view) {
        if (item != null) {
            DeepLinkRouter.openGuideDetail(context, item.getId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_overseas_purchasing_top_guide_more, viewGroup, false);
            return new MoreViewHolder(view);
        }
        View v = inflater.inflate(R.layout.item_overseas_purchasing_top_guide, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            // Fits two cards per screen: the screen width minus dip12, twice dip6 and 28dp,
            // halved. For example, a 1080 px screen whose deductions total 156 px gives 462 px per
            // card.
            layoutParams.width = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dip12) - context.getResources().getDimensionPixelSize(R.dimen.dip6) * 2 - ScreenUtils.dpToPx(context, 28.0F)) / 2;
        }
        return new OverseasPurchasingGuideViewHolder(v);
    }

    /**
     * Inner rather than static so the click handler can reach the adapter's context and
     * guideCategory.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onMoreClick);
        }

        private void onMoreClick(View view) {
            Intent intent = new Intent(context, OverseasPurchasingGuideActivity.class);
            // Compiles only because ChannelCategory is a type one of Intent's putExtra overloads
            // accepts.
            intent.putExtra("guide_category", guideCategory);
            context.startActivity(intent);
        }
    }

    /**
     * Looks up each child view once per inflated card so onBindViewHolder can rebind without
     * searching again.
     */
    public static class OverseasPurchasingGuideViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView coverImage;
        TextView topTag;
        TextView titleView;
        TextView subcategoryView;
        CircleImageView authorAvatar;
        TextView authorName;
        TextView likeNumView;

        public OverseasPurchasingGuideViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.guide_cover);
            topTag = itemView.findViewById(R.id.top_tag);
            titleView = itemView.findViewById(R.id.guide_title);
            subcategoryView = itemView.findViewById(R.id.subcategory);
            authorAvatar = itemView.findViewById(R.id.author_avatar);
            authorName = itemView.findViewById(R.id.author_name);
            likeNumView = itemView.findViewById(R.id.like_num);
        }
    }
}
