/*
 * Binds Message2 items from a list owned by the caller into rows inflated from item_dm_message,
 * through the five views of MessageHolder. Each bind sets the texts and a relative time, and sets
 * two images through load. load clears an image instead of loading it when the URL is empty or the
 * hosting activity is destroyed. The list is held by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.draleren.expressnews.push.adapter;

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

import com.bumptech.glide.Glide;
import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.utils.time.DateTimeUtil;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;
import app.model.reward.Message2;
import ca.com.belvonor.android.R;

/**
 * The messages of one group (likes and favourites, new fans, comments and mentions): the first
 * sender's avatar (or the message icon), title, text, time and an optional picture. A tap opens
 * the message's scheme.
 */
public class DmMessageAdapter extends RecyclerView.Adapter<DmMessageAdapter.MessageHolder> {
    private final Context context;
    private final List<Message2> messages;

    public DmMessageAdapter(Context context, List<Message2> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dm_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        Message2 message = messages.get(position);
        holder.title.setText(message.getTitle());
        holder.content.setText(message.getContent());
        // Empty content hides the content line, so rows without text leave no blank gap.
        holder.content.setVisibility(TextUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);
        // The published time is in seconds and is multiplied by 1000 to get milliseconds; the
        // second argument comes from AppSettings.isNewsChannelEnabled.
        holder.time.setText(DateTimeUtil.getInterval(message.getPublishedTime() * 1000L, AppSettings.isNewsChannelEnabled(context)));
        String icon = message.getIcon();
        List<UserProfile> users = message.getUsers();
        // The first user's avatar replaces the message's own icon only when it is non-empty. With
        // no users, or an empty avatar, the message icon is used.
        if (users != null && !users.isEmpty() && !TextUtils.isEmpty(users.get(0).avatar)) {
            icon = users.get(0).avatar;
        }
        load(icon, holder.icon);
        // Visibility and image are both set on every bind, because a recycled row may still hold
        // the previous message's picture.
        holder.image.setVisibility(TextUtils.isEmpty(message.getImageUrl()) ? View.GONE : View.VISIBLE);
        load(message.getImageUrl(), holder.image);
        // A null scheme makes the tap do nothing; any other value, including an empty one, goes to
        // DeepLinkRouter.
        holder.itemView.setOnClickListener(v -> {
            if (message.getScheme() != null) {
                DeepLinkRouter.openSchemeLink(context, message.getScheme());
            }
        });
    }

    private void load(String url, ImageView view) {
        // Clearing goes through the application context, so Glide.with is never called on a
        // destroyed activity here. The drawable is also set to null, so a recycled view shows no
        // stale image.
        if (TextUtils.isEmpty(url) || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            Glide.with(context.getApplicationContext()).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return messages == null ? 0 : messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView content;
        final TextView time;
        final ImageView image;

        MessageHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_message_icon);
            title = itemView.findViewById(R.id.tv_message_title);
            content = itemView.findViewById(R.id.tv_message_content);
            time = itemView.findViewById(R.id.tv_message_time);
            image = itemView.findViewById(R.id.iv_message_image);
        }
    }
}
