/*
 * Shows a guide's topic tags as a wrapping tag cloud and routes tag taps to a deep link while
 * logging an analytics event. The constructor inflates the layout and wires a flexbox-laid-out
 * RecyclerView to a TagCloudSubAdapter, so it must run before setTags feeds data in. On a tap,
 * onTagClick opens the tag's scheme or a type/id route, then trackTagClick reports it under this
 * guide's id.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.deeplink.DeepLinkRouter;

import topic.TopicTag;

import scheme.Scheme;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

public class GuideTagView {

    Context context;
    RecyclerView recyclerView;
    TagCloudSubAdapter adapter;

    View rootView;

    ArrayList<TopicTag> tags;

    String guideId;

    public GuideTagView(Context context, ViewGroup parent, String guideId) {
        this.context = context;
        this.guideId = guideId;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_tag_view, parent, false);
        recyclerView = rootView.findViewById(R.id.tagview);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TagCloudSubAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener((pos, data) -> onTagClick(pos, data));
        recyclerView.setAdapter(adapter);

        // Adds 10dp of right spacing between tags and 10dp below each row; the last tag gets no
        // right spacing, so the cloud does not end with a trailing gap. At density 2.0 both
        // offsets are 20px.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = (int) (10 * App.density);
                if (pos == adapter.getItemCount() - 1) {
                    outRect.right = 0;
                }
                outRect.bottom = (int) (10 * App.density);
            }
        });
    }

    /**
     * A tag's own scheme takes precedence; only a tag without one is routed by its type and id.
     * The click is tracked after navigation whichever branch runs.
     */
    private void onTagClick(int pos, Object data) {
        TopicTag tag = (TopicTag) data;
        Scheme scheme = tag.getScheme();
        if (null != scheme) {
            DeepLinkRouter.openSchemeLink(context, scheme);
        } else {
            DeepLinkRouter.openTagByTypeAndId(context, tag.getType(), tag.getId());
        }
        trackTagClick(tag.getType(), tag.getTitle());
    }

    private void trackTagClick(String type, String title) {
        String item = "";
        // Only "brand" and "topic" map to an item name; any other type is still tracked, with an
        // empty item.
        switch (type) {
            case "brand":
                item = "click-dm-guidedetail-brand";
                break;
            case "topic":
                item = "click-dm-guidedetail-topic";
                break;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.contentId = "guide," + guideId;
        event.source = "dm";
        event.itemName = title;
        AnalyticsTracker.trackEvent("dm-guide-click", item, AnalyticsParams.of("guidedetail"), event);
    }
    public View getView() {
        return rootView;
    }

    /**
     * Keeps the list and hands it to the adapter, which redraws the cloud; the view must already
     * exist from the constructor.
     */
    public void setTags(ArrayList<TopicTag> tags) {
        this.tags = tags;
        adapter.setData(tags);
    }
}
