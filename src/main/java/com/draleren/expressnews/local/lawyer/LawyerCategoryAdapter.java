package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import category.CategorySection;
import app.deeplink.DeepLinkRouter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import scheme.Scheme;

import java.util.ArrayList;

import tagview.OnBindViewDataListener;
import deal.venue.widget.TrackingUtils;

/**
 * Renders each CategorySection as one card: a title, a row of tags built from its child Channels,
 * and an inner RecyclerView of guide items driven by a new LawyerCGItemAdapter. Tapping a tag
 * opens that channel's scheme and records a menu-click event. Tapping an article reaches this
 * adapter through the item adapter's listener and records an article-click event. Both event names
 * end in a slug of channelId and are logged under pageName. These fields are read when a click
 * happens, so setTrackInfo applies to all later clicks.
 */
public class LawyerCategoryAdapter extends BaseSubAdapter<CategorySection> {

    /**
     * Used only to build the slug at the end of the tracked event names.
     */
    private String channelId;
    private String pageName;

    public LawyerCategoryAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /** The channel type and page name (the city) the tag and article clicks are tracked under. */
    public void setTrackInfo(String channelId, String pageName) {
        this.channelId = channelId;
        this.pageName = pageName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_lawyer_category, parent, false);
        return new LawyerCategoryHolder(context, v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LawyerCategoryHolder) {
            LawyerCategoryHolder viewHolder = (LawyerCategoryHolder) holder;
            // data is the section list held by BaseSubAdapter.
            CategorySection section = data.get(position);
            viewHolder.titleView.setText(section.title);
            // The tag row is hidden when the section has no categories or no children in them.
            if (section.categories != null && section.categories.children != null && section.categories.children.size() > 0) {
                viewHolder.tagLayout.setVisibility(View.VISIBLE);
                viewHolder.tagLayout.setOnBindViewDataListener(new OnBindViewDataListener<Channel>() {
                    @Override
                    public void onBindView(View view, Channel data) {
                        // Each tag view is cast to a TextView and shows the channel's name.
                        TextView tv = (TextView) view;
                        tv.setText(data.name);
                    }
                });
                viewHolder.tagLayout.setTags(section.categories.children);
                // position1 is the index within categories.children, which onCategoryClick
                // range-checks.
                viewHolder.tagLayout.setOnTagClickListener(position1 -> {
                    onCategoryClick(section, position1);
                });
            } else {
                viewHolder.tagLayout.setVisibility(View.GONE);
            }

            // A new item adapter is made on every bind, so a recycled card starts with fresh inner
            // state for its new section.
            LawyerCGItemAdapter adapter = new LawyerCGItemAdapter(context);
            adapter.setOnItemClickListener((position1, item) -> {
                onSubItemClick(section, position1, item);
            });
            // section.data may be null; the item adapter then shows no rows.
            adapter.setItems(section.data);
            viewHolder.recyclerView.setAdapter(adapter);
        }
    }

    private void onCategoryClick(CategorySection section, int position) {
        if (section.categories != null && section.categories.children != null) {
            // Drops out-of-range indexes; with 3 children, index 3 or -1 does nothing.
            if (position >= 0 && position < section.categories.children.size()) {
                Channel channel = section.categories.children.get(position);
                if (channel != null) {
                    Scheme scheme = channel.scheme;
                    // A channel without a scheme is neither opened nor tracked.
                    if (scheme != null) {
                        DeepLinkRouter.openSchemeLink(context, scheme);
                        // pt is 1-based, so the first tag is reported as "1".
                        trackMenuClick(channel.name, String.valueOf(position + 1), section.title);
                    }
                }
            }
        }
    }

    private void onSubItemClick(CategorySection section, int position, Object object) {
        // LawyerCGItemAdapter always reports a ShoppingGuideItem, so the type check passes for its
        // clicks.
        if (object instanceof ShoppingGuideItem) {
            trackArticleClick((ShoppingGuideItem) object, section.title);
        }
    }

    private void trackMenuClick(String menu, String pt, String zone) {
        ArrayList<KeyValuePair> parameters = new ArrayList<>();
        KeyValuePair k1 = new KeyValuePair();
        k1.key = "menu";
        k1.value = TrackingUtils.safeText(menu);
        parameters.add(k1);

        KeyValuePair k2 = new KeyValuePair();
        k2.key = "pt";
        k2.value = pt;
        parameters.add(k2);

        KeyValuePair k3 = new KeyValuePair();
        k3.key = "zone";
        k3.value = TrackingUtils.safeText(zone);
        parameters.add(k3);

        // For example, the event name is "click-bizzone-menu-local-channel-" followed by the
        // channelId slug.
        TrackingUtils.trackEvent(context, "click-bizzone-menu-local-channel-" + TrackingUtils.channelSlug(channelId),
                pageName, parameters);
    }

    private void trackArticleClick(ShoppingGuideItem item, String zone) {
        ArrayList<KeyValuePair> parameters = new ArrayList<>();
        KeyValuePair k1 = new KeyValuePair();
        k1.key = "type";
        k1.value = TrackingUtils.safeText(item.contentType);
        parameters.add(k1);

        KeyValuePair k2 = new KeyValuePair();
        k2.key = "keyid";
        // The id is sent as is, while the other values pass through safeText.
        k2.value = item.getId();
        parameters.add(k2);

        KeyValuePair k3 = new KeyValuePair();
        k3.key = "title";
        k3.value = TrackingUtils.safeText(item.getTitle());
        parameters.add(k3);

        KeyValuePair k4 = new KeyValuePair();
        k4.key = "zone";
        k4.value = TrackingUtils.safeText(zone);
        parameters.add(k4);

        TrackingUtils.trackEvent(context, "click-bizzone-article-local-channel-" + TrackingUtils.channelSlug(channelId),
                pageName, parameters);

    }

}
