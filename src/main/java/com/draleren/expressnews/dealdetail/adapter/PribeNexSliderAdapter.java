/*
 * setMoonShows replaces the post list and refreshes. The item count is the number of posts plus
 * one, and the last position is the link cell to the PribeNex main screen. Binding a post shows
 * its first image as the cover, its description, like count and author. Tapping a post opens it
 * through DeepLinkRouter and then records an analytics click event built from its position,
 * author, category and the source given at construction.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;
import scheme.Scheme;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import java.util.ArrayList;

/**
 * Shows PribeNex posts followed by one trailing "more" cell.
 */
public class PribeNexSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM_POST = 0;
    private static final int TYPE_ITEM_MORE = 1;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PribeNex> moonShows;
    /**
     * Put in front of the analytics label for each post click.
     */
    private String source;

    public PribeNexSliderAdapter(Context context, String source) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.source = source;
    }

    public void setMoonShows(ArrayList<PribeNex> moonShows) {
        this.moonShows = moonShows;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so even the more cell is hidden. An empty list yields
        // only the more cell.
        return moonShows != null ? moonShows.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 posts, positions 0 to 4 are posts and position 5 is the more cell.
        if (position == getItemCount() - 1) {
            return TYPE_ITEM_MORE;
        }
        return TYPE_ITEM_POST;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM_POST) {
            PostViewHolder viewHolder = (PostViewHolder) holder;
            PribeNex pribeNex = moonShows.get(position);
            UserProfile user = null;
            String coverUrl = "";
            // A null entry is shown with cleared text and an empty cover URL, and onPostClick
            // ignores taps on it.
            if (pribeNex != null) {
                if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                    // Only the first image is used as the cover, sized to 640 by 640.
                    coverUrl = ImageUrls.buildSizedUrl(((PribeNexImage) pribeNex.getImages().get(0)).getUrl(), 640, 640, 1);
                }
                viewHolder.markGuide.setVisibility(View.GONE);
                viewHolder.title.setText(pribeNex.getDescription());
                viewHolder.likeNum.setText(String.valueOf(pribeNex.getLikeNum()));
                user = pribeNex.getAuthor();
                // Selection follows getIsLike and is set both ways, because holders are recycled.
                if (pribeNex.getIsLike()) {
                    viewHolder.likeNum.setSelected(true);
                } else {
                    viewHolder.likeNum.setSelected(false);
                }
            } else {
                viewHolder.markGuide.setVisibility(View.GONE);
                viewHolder.title.setText(null);
                viewHolder.likeNum.setText(null);
                viewHolder.likeNum.setSelected(false);
            }
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, viewHolder.cover, coverUrl);
            viewHolder.authorAvatar.setUser(user);
            // The user name is cleared when the post has no author.
            if (user != null) {
                viewHolder.userName.setText(user.getName());
            } else {
                viewHolder.userName.setText(null);
            }
            viewHolder.itemView.setOnClickListener(v -> onPostClick(pribeNex, position, v));
        } else if (getItemViewType(position) == TYPE_ITEM_MORE) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            viewHolder.itemView.setOnClickListener(v -> onMoreClick(v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM_MORE) {
            View view = inflater.inflate(R.layout.item_ad_recommended_ugc_more, parent, false);
            return new MoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_ad_recommended_ugc_cell, parent, false);
            return new PostViewHolder(view);
        }
    }

    private void onPostClick(PribeNex pribeNex, int position, View v) {
        if (pribeNex == null) {
            return;
        }
        // Navigation happens first, and the analytics event is sent afterwards.
        DeepLinkRouter.openPribeNex(context, pribeNex, null);

        // The event id uses a 1-based position; for example, the first post gives
        // click-dm-heji-post-1.
        String id = "click-dm-heji-post-" + (position + 1);
        String queryCodeFrom = AnalyticsParams.of("dealheji");

        String userInfo = "";
        if (pribeNex.getAuthor() != null) {
            // The id and name are joined by a dash; the field stays empty when the post has no
            // author.
            userInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
        }
        String categoryLabel = "";
        // The category label is set only when a category with a non-empty id exists.
        if (pribeNex.getCategory() != null && !TextUtils.isEmpty(pribeNex.getCategory().getCategory_id())) {
            categoryLabel = "ugc-" + pribeNex.getCategory().getCategory_id();
        }
        // Java string concatenation writes a null source or title as the text null.
        String label = source + "|" + pribeNex.getTitle();

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.contentType = "ugc";
        event.contentId = pribeNex.getId();
        event.userInfo = userInfo;
        event.category = categoryLabel;
        event.label = label;

        AnalyticsTracker.trackEvent("dm-deal-click", id, queryCodeFrom, event);
    }

    private void onMoreClick(View v) {
        Scheme scheme = new Scheme();
        // The "more" cell opens the PribeNex main screen through a scheme link.
        scheme.scheme = "dealmooncanada://pribenex/main";
        DeepLinkRouter.openSchemeLink(context, scheme);
    }

    class PostViewHolder extends RecyclerView.ViewHolder {

        FixedAspectRatioImageView cover;
        TextView title;
        AvatarWidget authorAvatar;
        TextView userName;
        ImageView markGuide;
        TextView likeNum;

        public PostViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            markGuide = itemView.findViewById(R.id.mark_guide);
            title = itemView.findViewById(androidx.media.R.id.title);
            authorAvatar = itemView.findViewById(R.id.author_avatar);
            userName = itemView.findViewById(R.id.user_name);
            likeNum = itemView.findViewById(R.id.like_num);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        View baseLine;
        TextView title;
        TextView subtitle;

        public MoreViewHolder(View itemView) {
            super(itemView);
            baseLine = itemView.findViewById(R.id.base_line);
            title = itemView.findViewById(androidx.media.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);

            // Styles the more cell in code: a 1 dp base line, and title and subtitle at 14 sp in
            // the main colour. The subtitle is fixed to MORE.
            baseLine.getLayoutParams().height = ScreenUtils.dpToPx(context, 1f);
            title.setTextColor(context.getResources().getColor(R.color.dm_main));
            title.setTextSize(14);
            subtitle.setTextColor(context.getResources().getColor(R.color.dm_main));
            subtitle.setTextSize(14);
            subtitle.setText("MORE");
        }
    }
}
