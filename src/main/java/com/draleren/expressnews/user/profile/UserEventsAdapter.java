/*
 * Binds a user's feed events into rows. Each row shows the owner's name, with the action words on
 * page type 1, plus the event's title, an optional image and a relative time. The kind of event is
 * picked from the first FeedObj by checking its fields in a fixed order. Only the branch that
 * matches sets the title, the image, the like and share buttons and the tap target. Like and share
 * taps go to the PribeNexActionListener; other taps go through DeepLinkRouter. The rows come from
 * a private list that setData or onItemRemoved replaces.
 */
package com.draleren.expressnews.user.profile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.Glide;
import com.draleren.expressnews.dataengine.user.model.UserFeedItem;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.google.gson.JsonObject;
import com.mb.library.utils.time.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.disclosure.DisclosureInfo;
import app.model.UserProfile;
import ca.com.belvonor.android.R;

/**
 * A user's activity feed on the profile: one row per event (a post, article, disclosure, folder,
 * recommended dish, follow, medal or comment), with its time. Posts can be liked and shared,
 * articles shared; the listener does the work. A tap opens what the event is about.
 */
public class UserEventsAdapter extends RecyclerView.Adapter<UserEventsAdapter.EventHolder> {
    private final Context context;
    private final String userName;
    private final PribeNexActionListener listener;
    /**
     * Callers' lists are copied in, so later changes to them show only after setData or
     * onItemRemoved.
     */
    private final List<UserFeedItem> events = new ArrayList<>();
    /**
     * When set and named, the profile's name is preferred over the userName passed to the
     * constructor.
     */
    private UserProfile profile;
    /**
     * Stays 0 until setPageType is called, which shows rows without action words, as any type
     * other than 1 does.
     */
    private int pageType;

    public UserEventsAdapter(Context context, String userId, String userName, PribeNexActionListener listener) {
        this.context = context;
        this.userName = userName;
        this.listener = listener;
    }

    /** The profile's owner; their name starts each row. */
    public void setUserProfile(UserProfile profile) {
        this.profile = profile;
        notifyDataSetChanged();
    }

    /** The tab's content type (1: all events, with what each event is; others: one kind). */
    public void setPageType(int pageType) {
        // No refresh is requested, so rows already bound keep their old action text until they are
        // rebound.
        this.pageType = pageType;
    }

    public void setData(List<UserFeedItem> data) {
        events.clear();
        if (data != null) {
            events.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The fragment already removed the event at position from its list; this copy follows. */
    public void onItemRemoved(List<UserFeedItem> current, int position) {
        events.clear();
        events.addAll(current);
        // Rows from position to the new end are rebound: with 5 events and the one at position 2
        // removed, rows 2 and 3 rebind with the events that moved up.
        notifyItemRangeChanged(position, events.size() - position);
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        UserFeedItem event = events.get(position);
        // Only the first FeedObj of an event is shown; an event without one gets a row with just
        // the owner and the time.
        UserFeedItem.FeedObj obj = event.getFeedObj() != null && !event.getFeedObj().isEmpty() ? event.getFeedObj().get(0) : null;
        String owner = profile != null && !TextUtils.isEmpty(profile.name) ? profile.name : userName;
        // Event times are in seconds and are multiplied by 1000 for the millisecond interval.
        holder.time.setText(DateTimeUtil.getInterval(event.getTime() * 1000L, AppSettings.isNewsChannelEnabled(context)));
        // Holders are reused, so like, share and the row tap are reset here before each branch
        // turns on only what its event has.
        holder.like.setVisibility(View.GONE);
        holder.share.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        String action;
        String title = "";
        String image = null;
        // Fields are checked in this order, so an object with more than one set shows as the first
        // kind found, a post before an article and so on.
        if (obj == null) {
            action = "";
        } else if (obj.getPost() != null) {
            PribeNex post = obj.getPost();
            action = "发布了晒货";
            // A post without a title shows its description instead.
            title = !TextUtils.isEmpty(post.getTitle()) ? post.getTitle() : post.getDescription();
            image = post.getImages() != null && !post.getImages().isEmpty() ? post.getImages().get(0).getUrl() : null;
            holder.like.setVisibility(View.VISIBLE);
            // Reads, for example, "已赞 12" for a liked post with 12 likes, or "赞 12" otherwise.
            holder.like.setText((post.getIsLike() ? "已赞 " : "赞 ") + post.getLikeNum());
            // The like tap hands the post to onPribeNexSelected; the share tap below hands the
            // post and the tapped view to onPribeNexClicked.
            holder.like.setOnClickListener(v -> listener.onPribeNexSelected(post));
            holder.share.setVisibility(View.VISIBLE);
            holder.share.setOnClickListener(v -> listener.onPribeNexClicked(post, v));
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openPribeNexDetail(context, post, null, null));
        } else if (obj.getGuide() != null) {
            ShoppingGuideItem guide = obj.getGuide();
            action = "发布了文章";
            title = guide.title;
            image = guide.image != null ? guide.image.getUrl() : null;
            holder.share.setVisibility(View.VISIBLE);
            holder.share.setOnClickListener(v -> listener.onShoppingGuideClicked(guide, v));
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openGuideDetail(context, guide.getId()));
        } else if (obj.getDisclosures() != null) {
            DisclosureInfo disclosure = obj.getDisclosures();
            action = "发布了爆料";
            title = disclosure.title;
            image = disclosure.imgUrl;
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openDisclosureDetail(context, disclosure.dealId));
        } else if (obj.getAlbum() != null) {
            action = "创建了收藏夹";
            title = obj.getAlbum().getTitle();
        } else if (obj.getFollow() != null) {
            UserProfile followed = obj.getFollow();
            action = "关注了";
            title = followed.name;
            holder.itemView.setOnClickListener(v -> DeepLinkRouter.openUserProfileById(context, followed.id));
        } else if (obj.getKol() != null) {
            action = "成为了达人";
            title = obj.getKol().name;
        } else if (obj.getBusinessdish() != null) {
            action = "推荐了菜品";
            // Dish and medal fields are read from raw JSON through text(), so a missing field
            // gives "".
            title = text(obj.getBusinessdish(), "businessDishName");
            image = text(obj.getBusinessdish(), "firstImageUrl");
        } else if (obj.getMedal() != null) {
            action = "获得了勋章";
            title = text(obj.getMedal(), "name");
        } else {
            // The comment kinds are tried in this order and the first one present is shown; with
            // none, the row has no action and no title.
            JsonObject comment = firstNonNull(obj.getComDeal(), obj.getComLocal(), obj.getComSp(), obj.getComPost(),
                    obj.getComGuide(), obj.getComLocalBusiness());
            action = comment != null ? "发表了评论" : "";
            title = comment != null ? text(comment, "content") : "";
        }
        // On page type 1 a row reads, for example, "name 关注了"; on other types, or with no action,
        // it shows only the name.
        holder.action.setText(pageType != 1 || TextUtils.isEmpty(action) ? owner : owner + " " + action);
        holder.title.setText(title);
        holder.image.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        // No load is started for a destroyed Activity, since Glide refuses one.
        if (!TextUtils.isEmpty(image) && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            Glide.with(context).load(image).into(holder.image);
        }
    }

    /**
     * Returns the first non-null argument, or null when all are null or none are passed.
     */
    private static JsonObject firstNonNull(JsonObject... objects) {
        for (JsonObject o : objects) {
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    /**
     * Returns "" for a missing key or a non-primitive value (object, array or JSON null), so
     * callers never get null.
     */
    private static String text(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : "";
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Caches the row's six views so that binding does not search the layout again.
     */
    static class EventHolder extends RecyclerView.ViewHolder {
        final TextView action;
        final TextView title;
        final ImageView image;
        final TextView time;
        final TextView like;
        final TextView share;

        EventHolder(View itemView) {
            super(itemView);
            action = itemView.findViewById(R.id.tv_event_action);
            title = itemView.findViewById(R.id.tv_event_title);
            image = itemView.findViewById(R.id.iv_event_image);
            time = itemView.findViewById(R.id.tv_event_time);
            like = itemView.findViewById(R.id.tv_event_like);
            share = itemView.findViewById(R.id.tv_event_share);
        }
    }
}
