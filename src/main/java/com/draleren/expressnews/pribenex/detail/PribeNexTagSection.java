/*
 * Shows a wrapping cloud of tags for a show on the detail page and routes tag taps to deep links.
 * bindView sets up a flexbox RecyclerView and the tag adapter once; bindPribeNex builds the tag
 * list from the show's topic tags, its operate tags and any public test, feeds the adapter, hides
 * the section when the list is empty and otherwise posts a refresh of the section's first
 * sub-adapter. Taps open the tag's scheme, or else a tag detail page, and then log an analytics
 * event.
 */
package com.draleren.expressnews.pribenex.detail;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PublicTestInfo;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import app.deeplink.DeepLinkRouter;
import scheme.Scheme;
import topic.TopicTag;
import display.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 详情页标签区域
 */
public class PribeNexTagSection extends DetailSection<PribeNex> {

    private TagCloudSubAdapter tagAdapter;

    public PribeNexTagSection(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        // Fixed background colour with 15dp side padding and 7dp top padding.
        helper.setBgColor(-1);
        helper.setPaddingLeft(DensityUtils.dpToPx(15.0F));
        helper.setPaddingRight(DensityUtils.dpToPx(15.0F));
        helper.setPaddingTop(DensityUtils.dpToPx(7.0F));
        return helper;
    }

    @Override
    protected void bindView(View rootView) {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new FlexboxLayoutManager(context));
        // This LinearLayoutHelper is only handed to the tag adapter; the RecyclerView itself lays
        // tags out with flexbox.
        LinearLayoutHelper subStyle = new LinearLayoutHelper();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each tag gets a 7dp top gap, truncated rather than rounded: at density 2.625
                // that is 18.375, giving 18px.
                outRect.top = (int) (7 * App.density);
            }
        });

        tagAdapter = new TagCloudSubAdapter(context, subStyle);
        tagAdapter.setOnItemClickListener(this::onTagClicked);
        mRecyclerView.setAdapter(tagAdapter);
    }

    public void bindPribeNex(PribeNex showItem) {
        // Stored before the null check, since buildTagList and trackTagClick read item.
        item = showItem;
        if (showItem == null) {
            setVisible(false);
            return;
        }
        ArrayList<TopicTag> tagList = buildTagList();
        tagAdapter.setData(tagList);
        boolean visible = !tagList.isEmpty();
        setVisible(visible);
        if (visible) {
            // Posted to the root view's queue, so the refresh runs after this bind returns rather
            // than during it.
            rootView.post(this::refreshTagAdapter);
        }
    }

    /**
     * Order is topic tags, then operate tags, then the public-test tag. Operate tags are kept only
     * if of type topic and not equal to any topic tag: topics [A, B] with operate tags [A topic, C
     * brand, D topic] give [A, B, D].
     */
    private ArrayList<TopicTag> buildTagList() {
        ArrayList<TopicTag> tagList = new ArrayList<>();
        ArrayList<TopicTag> topics = item.getTopicTags();
        if (topics != null) {
            tagList.addAll(topics);
        }

        List<TopicTag> operateTags = item.getOperateTags();
        if (operateTags != null) {
            List<TopicTag> filteredTags = new ArrayList<>(operateTags);
            Iterator<TopicTag> iterator = filteredTags.iterator();
            while (iterator.hasNext()) {
                // This local shadows the field item inside the loop.
                TopicTag item = iterator.next();
                if (!"topic".equals(item.getType())) {
                    iterator.remove();
                    continue;
                }
                // Comparison is against tagList, which does not yet hold the filtered operate
                // tags, so two equal operate tags both survive.
                for (TopicTag addedItem : tagList) {
                    if (addedItem.equals(item)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            tagList.addAll(filteredTags);
        }

        PublicTestInfo testInfo = item.getPublicTestInfo();
        if (testInfo != null) {
            TopicTag tag = new TopicTag();
            tag.setTitle(testInfo.getCollectionName());
            tag.setType("public_test");
            Scheme scheme = new Scheme();
            // The public-test tag carries its own scheme built from the store id, so tapping it
            // takes the scheme path in onTagClicked.
            scheme.scheme = "dealmooncanada://collection/show?type=reports&store_id=" + testInfo.getStoreId();
            tag.setScheme(scheme);
            tagList.add(tag);
        }
        return tagList;
    }

    private void refreshTagAdapter() {
        obtainSubAdapter(0).notifyDataSetChanged();
    }

    private void onTagClicked(int position, Object data) {
        // Data must be a TopicTag; any other type throws ClassCastException here.
        TopicTag tag = (TopicTag) data;
        Scheme scheme = tag.getScheme();
        if (scheme != null) {
            DeepLinkRouter.openSchemeLink(context, scheme);
        } else {
            DeepLinkRouter.openTagDetail(context, tag.getTitle(), tag.getId(), tag.getType());
        }
        trackTagClick(tag.getType(), tag.getTitle());
    }

    private void trackTagClick(String type, String title) {
        String action = "";
        // type must not be null, since a switch on a null String throws; types outside these five
        // leave action empty but the event is still sent.
        switch (type) {
            case "topic":
                action = "click-dm-ugcpicdetail-topic";
                break;
            case "sp":
                action = "click-dm-ugcpicdetail-content-product";
                break;
            case "user":
                action = "click-dm-ugcpicdetail-content-user";
                break;
            case "brand":
                action = "click-dm-ugcpicdetail-content-brand";
                break;
            case "location":
                action = "click-dm-ugcpicdetail-content-location";
                break;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        // contentType packs a fixed label and the show id together: show id 42 gives "ugc,42".
        event.contentType = "ugc," + item.getId();
        event.source = "dm";
        event.title = title;
        AnalyticsTracker.trackEvent("dm-ugcpic-click", action, AnalyticsParams.of("ugcpicdetail"), event);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_recycler_view;
    }
}
