/*
 * Shows the tags of one group in a three-column grid with pull-to-refresh and no load-more.
 * onCreate works out the group id and an optional discover type from the intent extras and then
 * calls initViews(0). requestData fetches the group header through UgcKtDataManager and observes
 * the result with this activity as lifecycle owner. A success replaces tagInfo, sets the title and
 * passes the tags to setTags, which refreshes the adapter and the state view. Tapping a tag opens
 * its scheme link.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import callback.CallbackGroup;
import callback.RefreshHandler;

import com.belvonor.android.databinding.ActivityPtrToRefreshRecyclerviewBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.more.set.AppSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import tag.TagHeader;
import tag.TagItem;

import config.AppConfig;

import callback.RequestCallback;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

public class TagsRecyclerViewActivity extends SlideBackAppCompatActivity {

    private TagRVAdapter adapter;

    /**
     * Used for both the grid layout manager and the spacing decoration, so the two always agree on
     * the column count.
     */
    private int spanCount = 3;

    private ArrayList<TagItem> tags = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private ActivityPtrToRefreshRecyclerviewBinding binding;
    private RecyclerView recyclerView;
    private GridSpacingItemDecoration itemDecoration;
    /**
     * Stays 1 until onCreate reads the real display density. initViews runs after that read, so
     * the padding uses the real value.
     */
    private float density = 1;

    private String groupId;
    private TagHeader tagInfo;
    private int discoverType;

    /**
     * Every refresh reloads the whole list; the page argument is not used by requestData.
     */
    private void onRefresh(RefreshLayout panel) {
        requestData(0);
    }
    /**
     * The adapter gets a new copy, so it never holds the list object that the next call clears. A
     * null list empties the grid and reports zero items to the state view.
     */
    private void setTags(ArrayList<TagItem> tagList) {
        tags.clear();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        adapter.submitList(new ArrayList<>(tags));
        loadingBar.onLoadComplete(tags.size(), true);
    }
    /**
     * The loading view shows at once, and the request starts 1500 ms later.
     */
    private void reloadData() {
        loadingBar.showLoadingView();
        loadingBar.postDelayed(() -> requestData(0), 1500);
    }
    /**
     * position indexes tags, which has the same contents as the list last submitted to the
     * adapter.
     */
    private void onTagClick(AdapterView parent, View v, int position, long l) {
        DeepLinkRouter.openSchemeLink(this, tags.get(position).getScheme());
    }

    @Override
    protected void initStateView() {
        loadingBar = binding.contentBinding.stateView;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        // The empty-state text depends on the news channel setting.
        final String noDataLabel = AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "没有数据" : "No Datas";
        loadingBar.setEmptyTextViewText(noDataLabel);
        loadingBar.setRetryButtonListener(this::reloadData);

        loadingBar.showLoadingView();
    }
    @Override
    protected void initTopTitleView() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            if (tagInfo != null) {
                titleView.setCenterText(tagInfo.getName());
            };
        }
    }
    @Override
    protected void requestData(int page) {
        UgcKtDataManager dm = new UgcKtDataManager();
        // A discover type of 0 or below is sent as null, and so is a missing or unparsable one,
        // because discoverType defaults to 0.
        dm.getGroupTags(groupId, discoverType > 0 ? discoverType : null).observe(this,
                new RequestCallbackWrapperForJava<>(new CallbackGroup(new RefreshHandler(refreshLayout)), null, new RequestCallback<TagHeader>() {

                    @Override
                    public boolean onError(int code, @NonNull String msg) {
                        if (loadingBar != null) {
                            // The current tag count is reported, so a failed refresh keeps any
                            // grid already shown.
                            loadingBar.onLoadComplete(tags.size(), false);
                        }
                        return RequestCallback.super.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(@Nullable TagHeader result) {
                        // tagInfo is replaced even by null. After that, setTitleChinese and
                        // setTitleEnglish no longer change the title, and the grid is cleared.
                        tagInfo = result;
                        if (result != null) {
                            // A non-null result's name replaces any title set in onCreate,
                            // including the discover-type titles.
                            titleView.setCenterText(result.getName());
                        }
                        setTags(result == null ? null : result.getTags());
                    }
                })
        );
    }
    @Override
    protected void setTitleChinese() {
        if (titleView != null && tagInfo != null) {
            titleView.setCenterText(tagInfo.getName());
        }
    }
    @Override
    protected void setTitleEnglish() {
        if (titleView != null && tagInfo != null) {
            titleView.setCenterText(tagInfo.getName());
        }
    }
    @Override
    protected void initView() {

        SmartRefreshLayoutBinding contentBinding = binding.contentBinding.refreshBinding;
        recyclerView = contentBinding.recyclerView;
        refreshLayout = contentBinding.smartRefreshLayout;

        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Padding is 5dp on every side, in pixels; at density 3 that is 15px.
        recyclerView.setPadding(
                (int)(5F * density),
                (int)(5F * density),
                (int)(5F * density),
                (int)(5F * density));

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.dip5);
        // The third argument and setEdgeSpacingEnabled are passed to GridSpacingItemDecoration;
        // spacing comes from the dip5 dimension.
        itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, true);
        itemDecoration.setEdgeSpacingEnabled(true);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new TagRVAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onTagClick);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }
    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView((binding = ActivityPtrToRefreshRecyclerviewBinding.inflate(getLayoutInflater())).getRoot());

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View statusBar = findViewById(R.id.news_top_title);
            // The title bar grows by the status bar height, and that height becomes top padding,
            // so its contents sit below the status bar.
            statusBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            statusBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        density = getResources().getDisplayMetrics().density;

        // The later extras win: groupTagId overrides the id taken from groupTag, which overrides
        // groupId. With groupId "a" and groupTagId "b" the request uses "b".
        Intent intent = getIntent();
        if (intent.hasExtra("groupId")) {
            groupId = intent.getStringExtra("groupId");
        }
        if (intent.hasExtra("groupTag")) {
            tagInfo = (TagHeader) intent.getSerializableExtra("groupTag");
            if (tagInfo != null) {
                groupId = tagInfo.getId();
            }
        }
        if (intent.hasExtra("groupTagId")) {
            groupId = intent.getStringExtra("groupTagId");
        }
        if (intent.hasExtra("discoverType")) {
            String type = intent.getStringExtra("discoverType");
            try {
                // If parsing fails, discoverType keeps its previous value, which is 0 unless set
                // before.
                discoverType = Integer.parseInt(type);
            } catch (Exception ignored) {
            }
        }
        initViews(0);

        // These titles are set after initViews and can later be replaced by the name from a
        // successful load.
        if (discoverType == 1) {
            titleView.setCenterText(AppSettings.isNewsChannelEnabled() ? "热门品牌" : "Brand");
        } else if (discoverType == 2) {
            titleView.setCenterText(AppSettings.isNewsChannelEnabled() ? "热门商家" : "Affilate");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on each resume, only when analytics are enabled in AppConfig.
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "ugc";
            AnalyticsTracker.trackPageView("dm-ugc-topic", event);
        }
    }

}
