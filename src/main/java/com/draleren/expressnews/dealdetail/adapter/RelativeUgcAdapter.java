/*
 * Binds a list of ShoppingGuideItem into PostGridViewHolder cells inflated from
 * griditem_sub_pribenex_item_listview, where guides and posts differ only in cover source and type
 * icon. The cover's side is computed once from the layout helper passed to the constructor and
 * cached in itemWidth. The same value sizes the scaled image URL. A cell tap opens the item
 * through DeepLinkRouter and then calls trackItemClick, which subclasses such as
 * CollectionGuidesAdapter override to report their own event. The like area is handled by a
 * PribeNexLikeClickListener.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexLikeClickListener;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.model.UserProfile;

import java.util.ArrayList;

/**
 * The related posts and guides of a deal page as grid cells: square cover (a guide's image or a
 * post's first image) with a type icon and product count, the text, the author and the like
 * toggle. A tap opens the post or guide. The cover fills one column of the grid helper given.
 */
public class RelativeUgcAdapter extends BaseSubAdapter<ShoppingGuideItem> {
    private final LayoutHelper gridHelper;
    private int itemWidth;

    public RelativeUgcAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.gridHelper = layoutHelper;
    }

    public void setUgcList(ArrayList<ShoppingGuideItem> ugcList) {
        setData(ugcList);
    }

    /**
     * Screen width less the grid's side paddings and column gaps, split over its columns; read
     * on first bind, after the page has set the helper up.
     */
    private int getItemWidth() {
        // An itemWidth of 0 means not yet computed, so the first bind fixes the width and later
        // changes to the helper are not picked up. Example: a screen 1080 wide, 2 columns,
        // horizontal padding of 40 and a gap of 20 give space 40 + 20 = 60 and a width of (1080 -
        // 60) / 2 = 510. A helper that is not a GridLayoutHelper gives the full screen width.
        if (itemWidth == 0) {
            int spanCount = 1;
            int space = 0;
            if (gridHelper instanceof GridLayoutHelper) {
                GridLayoutHelper grid = (GridLayoutHelper) gridHelper;
                // At least one column is kept, so a span count of 0 cannot divide by zero.
                spanCount = Math.max(1, grid.getSpanCount());
                space = grid.getHorizontalPadding() + grid.getHGap() * (spanCount - 1);
            }
            itemWidth = (App.screenWidth - space) / spanCount;
        }
        return itemWidth;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.griditem_sub_pribenex_item_listview, parent, false);
        return new PostGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PostGridViewHolder holder = (PostGridViewHolder) viewHolder;
        ShoppingGuideItem item = data.get(position);
        // A null entry keeps its slot but its view is hidden; the next bind of a real item sets
        // the view visible again.
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.badgeView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.GONE);

        holder.likeView.setChecked(item.getIsLike());
        // A count of zero shows no number rather than "0".
        holder.likeView.setText(item.getLikeNum() > 0 ? String.valueOf(item.getLikeNum()) : "");

        // Guides carry the article icon; posts keep the icon's space so cells line up.
        if (item.isGuide()) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.icon_article_type);
        } else {
            // INVISIBLE keeps the icon's space, unlike GONE.
            holder.typeIcon.setVisibility(View.INVISIBLE);
        }
        if (item.getSp() != null && item.getSp().size() > 0) {
            holder.spCountLayout.setVisibility(View.VISIBLE);
            holder.spCountText.setText(String.valueOf(item.getSp().size()));
        } else {
            holder.spCountLayout.setVisibility(View.GONE);
        }

        int width = getItemWidth();
        // The cover must sit in a ConstraintLayout for this cast; setting both width and height to
        // one value makes it square.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.coverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.coverImage.setLayoutParams(layoutParams);

        // Guides take their cover from image and posts from the first entry of images; any missing
        // piece leaves imageUrl null.
        String imageUrl = null;
        if (item.isGuide()) {
            if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                imageUrl = item.image.getUrl();
            }
        } else if (item.getImages() != null && item.getImages().size() > 0 && item.getImages().get(0) != null) {
            imageUrl = item.getImages().get(0).getUrl();
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.coverImage,
                ImageUrls.getScaledUrl(imageUrl, width, width, 1));

        holder.contentText.setText(UgcUtils.formatDescription(item.getTitle(), item.getDescription()));
        UserProfile author = item.getAuthor();
        holder.avatarView.setUser(author);
        holder.authorName.setText(author != null ? author.getName() : "");

        // The position is read when the cell is tapped, not when it is bound, so it follows moves;
        // it is -1 if the cell is no longer bound to this adapter.
        holder.itemView.setOnClickListener(v -> onItemClick(item, holder.getBindingAdapterPosition()));
        holder.likeLayout.setOnClickListener(new PribeNexLikeClickListener(context, item, holder, ""));
    }

    private void onItemClick(ShoppingGuideItem item, int position) {
        // The item opens before trackItemClick runs, so an override can change the event but not
        // stop the page from opening.
        DeepLinkRouter.openPribeNex(context, item, null);
        trackItemClick(item, position);
    }

    /** The deal page's related-posts click. */
    protected void trackItemClick(ShoppingGuideItem item, int position) {
        AnalyticsTracker.trackEvent("UIAction", "DealDetailPage-RelatedPribenex", null);
    }
}
