/*
 * Binds a list of channels to a RecyclerView with one vertical row each: a name label built by
 * MedicalViewStyles with the channel's business count, and a BelvonorTagView listing the channel's
 * children. The name label gets a ChannelTagClickListener2 and each child tag a
 * ChannelTagClickListener, both built with this adapter, the channel and its row position.
 * onTagClick and handleTagClick open a tapped channel's scheme and send a tracking event named
 * after the channel type, together with the city name. Those two values are whatever
 * setChannelInfo last stored, and empty strings until then.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import deal.venue.widget.TrackingUtils;
import display.DensityUtils;
import me.next.tagview.BelvonorTagView;

/**
 * The sub-channels of a medical channel: one row per sub-channel with its name and business count, and its own
 * children as tags. A tap on the row or on a tag opens that channel's page and is tracked with the channel type
 * and city.
 */
public class MedicalChannelTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<Channel> channels = new ArrayList<>();
    /**
     * Both default to empty strings so tracking has values before setChannelInfo runs.
     */
    private String channelType = "";
    private String cityName = "";

    public MedicalChannelTagAdapter(Context context) {
        this.context = context;
    }

    public void setChannelInfo(String channelType, String cityName) {
        this.channelType = channelType;
        this.cityName = cityName;
    }

    /** Keeps the caller's list; a null list shows no rows. */
    public void setChannels(ArrayList<Channel> channels) {
        // The list is held, not copied, so later changes to it show on the next bind.
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Child 0 is the name label and child 1 the tag view; onBindViewHolder finds them by these
        // indexes, so the order of the addView calls must stay the same.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(12);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextSize(15);
        name.setTextColor(0xff333333);
        row.addView(name);
        BelvonorTagView<Channel> tags = new BelvonorTagView<>(context);
        tags.setPadding(0, padding / 2, 0, 0);
        row.addView(tags, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Channel channel = channels.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView name = (TextView) row.getChildAt(0);
        name.setText(MedicalViewStyles.buildCountLabel(channel.name, channel.totalBizNum, 12));
        // The name label passes -1 in the slot where tags pass their index.
        name.setOnClickListener(new ChannelTagClickListener2(this, channel, channel.neighborChannel, position, -1));
        BelvonorTagView<Channel> tags = (BelvonorTagView<Channel>) row.getChildAt(1);
        List<Channel> children = channel.children;
        // Rows without children hide the tag view; setTags still runs with the null or empty list.
        tags.setVisibility(children != null && !children.isEmpty() ? View.VISIBLE : View.GONE);
        tags.setOnBindViewDataListener((view, child) -> {
            ((TextView) view).setText(child.name);
            // The index is looked up by equality in the row's children, so a child taken from that
            // list gets its first equal match, which is at least 0.
            int tagIndex = children.indexOf(child);
            view.setOnClickListener(new ChannelTagClickListener(this, child, channel, position, tagIndex));
        });
        tags.setTags(children);
    }

    /** A tag (child channel) was tapped: opens it and tracks it with its parent's name. */
    static void onTagClick(MedicalChannelTagAdapter adapter, Channel channel, Channel parentChannel, int position,
                           int tagIndex, View view) {
        // A null channel ends the tap with neither navigation nor tracking.
        if (channel == null) {
            return;
        }
        // Without a scheme nothing opens, but the tap is still tracked.
        if (channel.scheme != null) {
            DeepLinkRouter.openSchemeLink(adapter.context, channel.scheme);
        }
        List<KeyValuePair> extra = new ArrayList<>();
        extra.add(new KeyValuePair("tag", TrackingUtils.safeText(channel.name)));
        // A missing parent sends an empty category.
        extra.add(new KeyValuePair("category", parentChannel != null ? TrackingUtils.safeText(parentChannel.name) : ""));
        // The tag position is reported one-based: the first tag (index 0) sends "1".
        extra.add(new KeyValuePair("pt", String.valueOf(tagIndex + 1)));
        // The event name joins a fixed prefix with the slug of the stored channel type, and the
        // stored city name is sent along with it.
        TrackingUtils.trackEvent(adapter.context, "click-tag-local-channel-" + TrackingUtils.channelSlug(adapter.channelType),
                adapter.cityName, extra);
    }

    /** A sub-channel row was tapped: opens it and tracks it with its position. */
    static void handleTagClick(MedicalChannelTagAdapter adapter, Channel channel, Channel neighborChannel, int position,
                               int childPosition, View view) {
        if (channel == null) {
            return;
        }
        if (channel.scheme != null) {
            DeepLinkRouter.openSchemeLink(adapter.context, channel.scheme);
        }
        List<KeyValuePair> extra = new ArrayList<>();
        extra.add(new KeyValuePair("category", TrackingUtils.safeText(channel.name)));
        // The row position is reported one-based: the third row (position 2) sends "3".
        extra.add(new KeyValuePair("pt", String.valueOf(position + 1)));
        TrackingUtils.trackEvent(adapter.context, "click-category-local-channel-" + TrackingUtils.channelSlug(adapter.channelType),
                adapter.cityName, extra);
    }
}
