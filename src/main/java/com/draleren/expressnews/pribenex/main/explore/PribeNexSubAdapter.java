/*
 * Shows a run of feed cards inside a vlayout list, one NormalItemViewHolder per ShoppingGuideItem,
 * with an optional loading row after the last card. The item list, context and click listeners
 * come from BaseSubAdapter. getItemCount and getItemViewType add the footer position on top of the
 * base count, and onBindViewHolder fills only card holders. Each bind fills cover, text, author,
 * like and comment counts, and installs a click handler. That handler looks up the item by its
 * current position, reports it to the tracker and item listeners, then opens its detail page.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.pribenex.main.PribeNexLikeClickListener;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.model.ShareInfo;
import app.model.UserProfile;

/**
 * A section of feed cards (posts and articles) in a vlayout list: cover, text, author, like count. A tap goes
 * to the item click listener and opens the item; the card's share action is handled by ShareHelper. With
 * load-more enabled the section ends with a loading row while it has items.
 */
public class PribeNexSubAdapter extends BaseSubAdapter<ShoppingGuideItem> {

    /**
     * View types: cards get TYPE_ITEM, and the single trailing loading row gets TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private final Activity activity;
    private final ActivityResultLauncher<Intent> launcher;
    /** Page the feed is on ("follow", "nearby", "geo_converge" …). */
    private final String source;
    /** Whether cards show the author's follow state. */
    private final boolean showFollow;
    private boolean geoConverge;
    private GeoAddressInfo geoAddress;
    private boolean loadMoreEnabled = true;
    /**
     * Set and read by the screen around a login; the adapter itself only holds it.
     */
    private ShareInfo shareData;

    public PribeNexSubAdapter(Activity activity, ActivityResultLauncher<Intent> launcher, LayoutHelper layoutHelper,
                              List<ShoppingGuideItem> items, String source) {
        // Without the flag, cards leave out the author's follow state.
        this(activity, launcher, layoutHelper, items, source, false);
    }

    public PribeNexSubAdapter(Activity activity, ActivityResultLauncher<Intent> launcher, LayoutHelper layoutHelper,
                              List<ShoppingGuideItem> items, String source, boolean showFollow) {
        // A null layout helper falls back to a plain LinearLayoutHelper, so the section lays out
        // as a single column.
        super(activity, layoutHelper != null ? layoutHelper : new LinearLayoutHelper());
        this.activity = activity;
        this.launcher = launcher;
        this.source = source;
        this.showFollow = showFollow;
        // The caller's list is kept by reference, so changes the caller makes to it show after the
        // next notify.
        this.data = items;
    }

    /** Cards of the converge page of one place (their place line is left out). */
    public void setGeoConverge(boolean geoConverge) {
        this.geoConverge = geoConverge;
    }

    /** The place the feed is about (used for the share of a card). */
    public void setGeoAddress(GeoAddressInfo geoAddress) {
        this.geoAddress = geoAddress;
    }

    public GeoAddressInfo getGeoAddress() {
        return geoAddress;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** The share the user started from a card, kept for after a login (null when none). */
    public ShareInfo getShareData() {
        return shareData;
    }

    public void setShareData(ShareInfo shareData) {
        this.shareData = shareData;
    }

    /**
     * Number of cards alone, without the footer, taken from BaseSubAdapter's count.
     */
    private int contentCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemCount() {
        int count = contentCount();
        // The footer is added only when there is at least one card and load-more is on. For
        // example, 10 cards give 11 positions, with position 10 the loading row, while 0 cards
        // give 0, so an empty section shows no loading row.
        return count > 0 && loadMoreEnabled ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the card count is the footer, which matches the one extra
        // position from getItemCount.
        return position < contentCount() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            // 12 dp turned into pixels by the screen density, e.g. 24 px at density 2.
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setText("加载中…");
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A bare anonymous holder is enough because the footer is never bound with data.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pribenex_recycler_item, parent, false);
        return new NormalItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer holder and any position past the end of the list are left as created.
        if (!(viewHolder instanceof NormalItemViewHolder) || data == null || position >= data.size()) {
            return;
        }
        NormalItemViewHolder holder = (NormalItemViewHolder) viewHolder;
        final ShoppingGuideItem item = data.get(position);
        // The cover is the first image that is non-null and has a non-empty url; with none, null
        // goes to the thumbnail builder, and the default drawable is passed as the placeholder.
        String cover = null;
        if (item.getImages() != null) {
            for (PribeNexImage image : item.getImages()) {
                if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                    cover = image.getUrl();
                    break;
                }
            }
        }
        if (holder.imageView != null) {
            // Covers are asked for at width 720 and quality step 3.
            GlideImageLoader.loadIntoContext(activity, R.drawable.dealmoonshow_d, holder.imageView, ImageUrls.getThumbnailUrl(cover, 720, 3));
        }
        if (holder.titleText != null) {
            String text = UgcUtils.formatDescription(item.getTitle(), item.getDescription());
            holder.titleText.setText(text);
            // Empty text hides the line, so the card closes up instead of keeping a blank row.
            holder.titleText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        UserProfile author = item.getAuthor();
        if (holder.nameText != null) {
            holder.nameText.setText(author != null ? author.getName() : "");
        }
        if (holder.avatarView != null) {
            GlideImageLoader.loadIntoContext(activity, R.drawable.account_avatar, holder.avatarView, author != null ? author.getAvatar() : null);
        }
        // Like state, count and listener are set on every bind because holders are recycled; the
        // listener is built for this item and holder, and a zero count shows no number.
        if (holder.likeView != null) {
            holder.likeView.setChecked(item.getIsLike());
            holder.likeView.setText(item.getLikeNum() > 0 ? String.valueOf(item.getLikeNum()) : "");
            holder.likeView.setOnClickListener(new PribeNexLikeClickListener(activity, item, holder, source));
        }
        if (holder.commentText != null) {
            holder.commentText.setText(item.getCommentNum() > 0 ? String.valueOf(item.getCommentNum()) : "");
        }
        // The mark and the extra area are hidden on each bind, so a recycled view does not keep
        // them.
        if (holder.markView != null) {
            holder.markView.setVisibility(View.GONE);
        }
        if (holder.extraLayout != null) {
            holder.extraLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, so moves since the bind
            // are followed; NO_POSITION (e.g. a card removed but not yet laid out) and
            // out-of-range positions drop the tap.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || data == null || pos >= data.size()) {
                return;
            }
            ShoppingGuideItem clicked = data.get(pos);
            // Order: the tracker first, then the item listener, then the detail page opens whether
            // or not any listener is set.
            if (trackerListener != null) {
                trackerListener.onItemClick(pos);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(pos, clicked);
            }
            DeepLinkRouter.openPribeNexDetail(activity, clicked, source, null);
        });
    }
}
