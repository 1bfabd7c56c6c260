/*
 * Shows a paged list of shopping guides for one channel, or for a travel destination tag, with a
 * category tag bar drawn twice (normal and pinned), a filter drawer, a sort switch and a one-time
 * hint overlay. onCreate reads the arguments to pick the mode and the starting selection.
 * onViewCreated then starts one of three loads through doBackgroundTask, and each RxJava result
 * reaches a main-thread handler that applies the channel tree, the guide page or the failure. The
 * shared state is the selectedCategories list sent with every page request, the guides list the
 * adapter renders, and the pageIndex, committedPage and requestId counters that order paging and
 * drop stale replies. A selection change from the tag bars or the drawer, or a sort change, leads
 * back to a page-1 reload.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelCategoryPopController;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelCategoryLayout;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelFilterLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.net.model.ShoppingGuideListResponse;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import channel.CategoryResponse;
import category.DestinationAggregation;

import com.mb.library.ui.widget.LoadingDialog;

import filter.FilterTrackListener;

import app.deeplink.DeepLinkRouter;

import search.launch.SearchLauncher;

import display.DensityUtils;

/**
 * The OnSubItemClickListener callback opens a tapped guide item the same way a row tap does, but
 * logs no analytics.
 */
public class GeneralChannelFragment extends BaseRecycleViewFragment implements BaseSubAdapter.OnSubItemClickListener {

    private static final String TAG = GeneralChannelFragment.class.getSimpleName();
    /**
     * Backing list handed to the adapter and to the event observer in initViews. Page 1 replaces
     * its contents, later pages append, and its size decides whether a failure still shows
     * content.
     */
    private final ArrayList<ShoppingGuideItem> guides = new ArrayList<>();
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private GeneralChannelCategoryLayout categoryLayout;
    private GeneralChannelCategoryLayout pinnedCategoryLayout;
    private TextView channelNameText, channelDescText;
    private TextView centerText;
    /**
     * Raw destination response from the travel-tag load, set only by onChannelLoaded. When
     * non-null it wins for the header name and stops syncSelectedCategories from adding a
     * whole-channel entry.
     */
    private ChannelCategory channelInfo;
    /** The page after the last one that loaded; a failed load-more goes back to it. */
    private int committedPage = 1;
    /**
     * Channel tree currently shown. applyCategory replaces it; syncFilterToCategory and
     * syncSelectedCategories change it in place (children list and checked flags).
     */
    private ChannelCategory category; //频道
    private View rootView;
    private ShoppingGuideListAdapter adapter;
    private String channelName;
    private String channelDescription;
    private TextView guideNumText;
    private View headerLayout;
    /**
     * Sort key sent to the server after sortParam adds a '-' when no sign is present. Any value
     * containing publishTime counts as newest-first for the radio button and the item style.
     */
    private String sortOrder = "publishTime";
    private RadioGroup sortGroup;
    private AppBarLayout appBarLayout;
    private boolean isDestination = false;
    /**
     * Category filters sent with every page request, each holding first, second and third level
     * ids. syncSelectedCategories treats a 0 third id as the whole second level, and the entry
     * (channel, 0, 0) as the whole channel.
     */
    private List<RequestCategory> selectedCategories = new ArrayList<>();
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private GeneralChannelFilterLayout filterLayout;
    private DrawerLayout drawerLayout;
    private long channelId = 0;
    /**
     * Generation counter for page loads. doBackgroundTask(2) bumps it before subscribing, and
     * replies or failures tagged with an older value are ignored.
     */
    private int requestId = 1;
    /**
     * Read live by the AppBar drag callback installed in setDragEnabled.
     */
    private boolean dragEnabled = true;
    /**
     * Extra filter passed only on the destination search path. onChannelLoaded appends the travel
     * tag as a third-level entry.
     */
    private List<RequestCategory> destinationCategories = new ArrayList<>();
    /**
     * True until the first-run hint has been shown in this fragment. It starts from the shared
     * preference flag in onCreate and is cleared in showGuideOverlay.
     */
    private boolean showGuide = true;
    private LoadingDialog loadingDialog;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Travel destination tag id. It is set only when the arguments carry neither a channel id nor
     * a category, and a positive value is what turns on travel mode.
     */
    private long categoryTagId = 0L;
    private UgcEngine ugcDataEngine;

    /**
     * Passing null leaves the fragment without arguments, so onCreate skips all argument parsing
     * and keeps the field defaults.
     */
    public static GeneralChannelFragment newInstance(Bundle args) {
        GeneralChannelFragment fragment = new GeneralChannelFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Base analytics payload shared by every event and page view here; callers add channel, tag or
     * content fields on top.
     */
    private AnalyticsEvent newEventParams() {
        AnalyticsEvent params = new AnalyticsEvent();
        params.module = "guide";
        params.source = "dm";
        return params;
    }

    /**
     * Drawer-side tracking. Each selection change in the drawer is first copied into the channel
     * tree, which reloads the list through syncFilterToCategory, and is then logged with allFilter
     * true. Confirm only closes the drawer and redraws the tag bars.
     */
    private void bindFilterTracking() {
        filterLayout.setTrackListener(
            new FilterTrackListener() {
                @Override
                public void onClear() {
                    syncFilterToCategory();
                    trackFilterClear(true);
                }

                @Override
                public void onChooseAll(ChannelCategory.DestinationItem category) {
                    syncFilterToCategory();
                    trackFilterChooseAll(category, true);
                }

                @Override
                public void onCancelAll(ChannelCategory.DestinationItem category) {
                    syncFilterToCategory();
                    trackFilterCancelAll(category, true);
                }

                @Override
                public void onConfirm() {
                    closeDrawerAndRefreshCategories();
                    trackFilterConfirm(true);
                }

                @Override
                public void onThirdLevelClick(ChannelCategory.DestinationItem parent, ChannelCategory.DestinationItem child, int type) {
                    syncFilterToCategory();
                    // 第三级点击也属于 allfilter 通道
                    trackThirdLevelClick(child, parent, true);
                }
            }
        );
    }

    /**
     * The allFilter flag tells the drawer ('sliding') apart from the drop-down pop ('dropdown').
     * Travel mode logs nothing from any of these trackers.
     */
    private void trackFilterClear(boolean allFilter) {
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-channel-filter-clear", AnalyticsParams.of("guidechannel", null, allFilter ? "sliding" : "dropdown"), params);
        }
    }

    private void trackFilterChooseAll(ChannelCategory.DestinationItem category, boolean allFilter) {
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            if (this.category != null) {
                params.channelId = String.valueOf(this.category.getId());
            }
            // tagId is the tapped drawer or pop item, while channelId above comes from the page's
            // own channel tree.
            params.tagId = String.valueOf(category.getId());
            AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-channel-filter-chooseall", AnalyticsParams.of("guidechannel", null, allFilter ? "sliding" : "dropdown"), params);
        }
    }

    private void trackFilterCancelAll(ChannelCategory.DestinationItem category, boolean allFilter) {
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            if (this.category != null) {
                params.channelId = String.valueOf(this.category.getId());
            }
            params.tagId = String.valueOf(category.getId());
            AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-channel-filter-cancelall", AnalyticsParams.of("guidechannel", null, allFilter ? "sliding" : "dropdown"), params);
        }
    }

    private void trackFilterConfirm(boolean allFilter) {
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-channel-filter-confirm", AnalyticsParams.of("guidechannel", null, allFilter ? "sliding" : "dropdown"), params);
        }
    }

    /**
     * The child item comes first and supplies tagId, while the parent supplies only tagName. Both
     * listeners call this as (child, parent).
     */
    private void trackThirdLevelClick(ChannelCategory.DestinationItem category, ChannelCategory.DestinationItem parent, boolean allFilter) {
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            params.tagName = parent.getName();
            if (this.category != null) {
                params.channelId = String.valueOf(this.category.getId());
            }
            params.tagId = String.valueOf(category.getId());
            // Drawer clicks and tag-bar pop clicks get different event codes.
            String code = allFilter ? "click-dm-guide-channel-allfilter-third" : "click-dm-guide-channel-tag-third";
            AnalyticsTracker.trackEvent("dm-guide-click", code, AnalyticsParams.of("guidechannel"), params);
        }
    }

    private void trackSearchClick() {
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            if (this.category != null) {
                params.channelId = String.valueOf(this.category.getId());
            }
            AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-channel-search", AnalyticsParams.of("guidechannel"), params);
        }
    }

    /**
     * All three conditions must hold. Example: arguments with only category_tag_id 42 make
     * onCreate set isDestination and leave channelId 0, so this returns true; adding id 7 makes it
     * false.
     */
    private boolean isTravelMode() {
        return isDestination && channelId == 0 && categoryTagId > 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Selections are written into the arguments Bundle, not outState, so that on recreation
     * onCreate finds them under categoryList next to the original keys. The cast holds because the
     * field is created as an ArrayList and never reassigned.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Bundle args = getArguments();
        if (args != null && !selectedCategories.isEmpty()) {
            args.putParcelableArrayList("categoryList", (ArrayList<RequestCategory>) selectedCategories);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys are read in this order, so later ones win. A passed category overrides
        // category_sort_order when it has a sort, and overrides isDestination with its trip flag.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("category_sort_order")) {
                sortOrder = bundle.getString("category_sort_order");
            }
            if (bundle.containsKey("isDestination")) {
                isDestination = bundle.getBoolean("isDestination");
            }
            if (bundle.containsKey("id")) {
                channelId = bundle.getLong("id");
            }

            if (bundle.containsKey("category")) { //传过来的category
                category = (ChannelCategory) bundle.getSerializable("category");
                if (!TextUtils.isEmpty(category.getSort())) {
                    sortOrder = category.getSort();
                }
                isDestination = category.isTripChannel();
            }

            if (bundle.containsKey("categoryList")) {
                ArrayList<RequestCategory> list = bundle.getParcelableArrayList("categoryList");
                if (list != null) {
                    selectedCategories.addAll(list);
                }
            }

            // With a known channel, the starting selection comes from the arguments: the first
            // level is the id (or the category's id), and the second and third levels default to
            // 0. Example: id 12 and category_child_id 30 with no tag give the entry (12, 30, 0),
            // which is later checked against the loaded tree.
            if (channelId > 0 || category != null) {
                RequestCategory requestCategory = new RequestCategory();
                long secondId = bundle.getLong("category_child_id", 0L);
                requestCategory.setFirstId(channelId > 0 ? channelId : category.getId());
                requestCategory.setSecondId(secondId);
                requestCategory.setThirdId(bundle.getLong("category_tag_id", 0L));
                selectedCategories.add(requestCategory);
                // When only an id was passed the category is still null, so this returns at once
                // and the check waits for applyCategory.
                syncSelectedCategories();
            } else {
                // Without a channel id or category, a tag id alone selects destination (travel)
                // mode.
                if (bundle.containsKey("category_tag_id")) {
                    categoryTagId = bundle.getLong("category_tag_id");
                    if (channelId == 0 && category == null) {
                        isDestination = true;
                    }
                }
            }
        }
        // dismissGuide sets this flag, so the hint overlay keeps appearing until the user has
        // confirmed it once.
        SharedPreferences preferences = activity.getSharedPreferences("shopping_guide_set", Context.MODE_PRIVATE);
        showGuide = !preferences.getBoolean("shopping_guide_first_general_channel_guide_shown", false);

        ugcDataEngine = new UgcEngine(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_guide_general_channel_fragment, container, false);
    }

    /**
     * Clearing disposes every pending load, so no result handler touches views that are gone. The
     * container stays usable for the next view.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // On devices that report a status bar height, the title bar is made taller by that height,
        // and it and the drawer panel are padded so their content sits below the bar.
        if (getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
            View titleBar = rootView.findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);

            View menuFilterAll = rootView.findViewById(R.id.menu_filter_all);
            if (menuFilterAll != null) {
                menuFilterAll.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            setLightStatusBar(true);
        }
        // Start from page 1. initViews must run before the load, because the load handlers use the
        // views it looks up.
        pageIndex = 1;
        initViews();
        onExtraInit();
        // Choosing the load: a category passed without an id already gives the tree, so task 0
        // fetches the list and the channel together. Otherwise task 1 fetches the channel (or the
        // travel tag) first, and its handler then asks for page 1.
        if (guides.isEmpty() || category == null) {
            if (loadingBar != null) {
                loadingBar.showLoadingView();
            }
            if (channelId == 0 && category != null) {
                doBackgroundTask(0);
            } else {
                doBackgroundTask(1);
            }
        }
    }

    /**
     * The page view is logged on pause. Travel mode names the destination from channelInfo and
     * channel mode names the channel; nothing is logged while the relevant object is null.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsEvent params = newEventParams();
        if (isTravelMode()) {
            if (channelInfo != null) {
                params.tagName = channelInfo.getName();
                AnalyticsTracker.trackPageView("dm-guide-travel-destiny-list", params);
            }
        } else if (category != null) {
            params.channelName = category.getName();
            AnalyticsTracker.trackPageView("dm-guide-channel", params);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Turns a travel-tag response into a tree the tag bars can show: it copies the first child's
     * id, name, sort and children into a new ChannelCategory, records the tag as a destination
     * filter, then loads page 1 through applyCategory. A null response, no children or a null
     * first child ends as a failure. The no-children case refreshes the header first, so the name
     * from channelInfo still shows.
     */
    private void onChannelLoaded(ChannelCategory response) {
        channelInfo = response;
        if (channelInfo == null) {
            onRequestFailed(null, null);
            return;
        }
        List<?> destinationItems = response.getChildren();
        if (destinationItems == null || destinationItems.isEmpty()) {
            refreshHeader();
            onRequestFailed(null, null);
            return;
        }
        // The first child of the destination response is used as the channel for this page.
        ChannelCategory.DestinationItem firstChild = (ChannelCategory.DestinationItem) destinationItems.get(0);
        if (firstChild == null) {
            onRequestFailed(null, null);
            return;
        }
        ChannelCategory targetIndexChannel = new ChannelCategory();
        targetIndexChannel.setId(firstChild.getId());
        targetIndexChannel.setName(firstChild.getName());
        targetIndexChannel.setSort(firstChild.getSort());
        // The children are copied into a new list (the items themselves are shared), so later
        // in-place edits of the tree leave the response's list alone.
        if (firstChild.children != null) {
            targetIndexChannel.setChildren(new ArrayList<>(firstChild.children));
        }
        // Destination filter (0, 0, tag): only the third-level id is set.
        RequestCategory requestCategory = new RequestCategory(0, 0, categoryTagId);
        destinationCategories.add(requestCategory);
        applyCategory(targetIndexChannel, true);
    }

    /**
     * Handles the list built by mergeResponses, where the guide page comes before the category.
     * The page is therefore applied first, and the tree is applied with load false, which avoids a
     * second page request. Failed entries are skipped; only when none succeeded are the refresh
     * header and loading bar put into their failure state.
     */
    private void onGuidesResult(List<ApiResponse> responses) {
        boolean success = false;
        int dataSize = 0;
        if (responses != null) {
            for (ApiResponse response : responses) {
                if (response.isSuccess()) {
                    success = true;
                    dataSize += response.getData() instanceof List ? ((List<?>) response.getData()).size() : (response.getData() != null ? 1 : 0);
                } else {
                    continue;
                }
                if (response instanceof ShoppingGuideListResponse) {
                    onGuidePageLoaded((ShoppingGuideListResponse) response);
                } else if (response instanceof CategoryResponse) {
                    applyCategory(((CategoryResponse) response).getData(), false);
                }
            }
        }
        if (!success) {
            showLoadingBar(dataSize, false);
            refreshLayout.finishRefresh(false);
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Applies one page. Page 1 replaces the list, resets the footer and scrolls to the top; later
     * pages append and close the footer with or without the no-more-data state.
     */
    private void onGuidePageLoaded(ShoppingGuideListResponse response) {
        refreshLayout.setEnableRefresh(true);
        if (pageIndex == 1) {
            guides.clear();
        }
        guideNumText.setText("共" + response.getTotal() + "篇攻略");
        guideNumText.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        if (response.getData() != null) {
            guides.addAll(response.getData());
        }
        // The item style follows the sort: any sort containing publishTime, signed or not, uses
        // style 2, and all others use style 3.
        boolean isNew = sortOrder.contains("publishTime");
        adapter.setItemStyle(isNew ? 2 : 3);
        adapter.notifyDataSetChanged();
        showLoadingBar(guides.size(), true);

        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(!response.isHasMore());
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        } else {
            if (!response.isHasMore()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        // Both counters move on to the next page. Example: page 1 loads, so pageIndex and
        // committedPage become 2. A pull-to-refresh then sets pageIndex to 1; if it fails,
        // onRequestFailed puts back 2, so load-more continues after the rows still shown.
        committedPage = ++pageIndex;
        // Called after every successful page, but the showGuide flag limits the overlay to one
        // showing.
        showGuideOverlay();
    }

    /**
     * refreshHeader may adopt the tree's sort, so checkSortRadio runs after it. The checked flags
     * set by syncSelectedCategories land on the same tree object the drawer then receives.
     */
    private void applyCategory(ChannelCategory response, boolean load) {
        this.category = response;
        refreshHeader();
        checkSortRadio();
        syncSelectedCategories();
        syncFilterCategories();
        if (load) {
            doBackgroundTask(2);
        }
    }

    /**
     * Once the listener is set (after the first call in initViews), a change made here fires
     * onSortChecked, which can start a refresh when a category is set.
     */
    private void checkSortRadio() {
        if (sortGroup != null) {
            sortGroup.check(sortOrder.contains("publishTime") ? R.id.sort_new : R.id.sort_hot);
        }
    }

    /**
     * Only logs the tap; nothing here changes the selection or reloads. In travel mode the page's
     * channel id is sent as tagId and the header name as tagName.
     */
    protected void onChildTagClick(int position, Object object) {
        if (object instanceof ChannelCategory.DestinationItem) {
            ChannelCategory.DestinationItem category = (ChannelCategory.DestinationItem) object;
            AnalyticsEvent params = new AnalyticsEvent();
            params.module = "guide";
            params.source = "dm";
            String param = "guidechannel";
            String code;
            if (!isTravelMode()) {
                params.tagName = category.getName();
                if (this.category != null) {
                    params.channelId = String.valueOf(this.category.getId());
                }
                code = "click-dm-guide-channel-tag";
            } else {
                if (this.category != null) {
                    params.tagId = String.valueOf(this.category.getId());
                }
                param = "guidetravel";
                params.tagName = channelName;
                code = "click-dm-guide-travel-destiny-tag";
            }
            AnalyticsTracker.trackEvent("dm-guide-click", code, AnalyticsParams.of(param), params);
        }
    }

    /**
     * Redraws the header and both tag bars from the current tree. The pinned bar starts INVISIBLE
     * rather than GONE, so it keeps its layout space. With no display rows, both bars are hidden
     * and the offset listener is removed.
     */
    private void refreshHeader() {
        syncChannelName();
        View infoLayout = rootView.findViewById(R.id.channel_info);
        centerText.setText(channelName);
        channelNameText.setText(channelName);
        channelDescText.setText(channelDescription);
        channelDescText.setVisibility(!TextUtils.isEmpty(channelDescription) ? View.VISIBLE : View.GONE);
        infoLayout.setVisibility(View.GONE);
        if (category != null && !TextUtils.isEmpty(category.getSort())) {
            sortOrder = category.getSort();
        }
        categoryLayout.setCategory(category);
        pinnedCategoryLayout.setCategory(category);
        int rows = categoryLayout.getDisplayRow();
        if (rows < 1) {
            pinnedCategoryLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        } else {
            pinnedCategoryLayout.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
        }
        if (rows >= 1) {
            // Posted so the heights are read after the new content has been laid out.
            appBarLayout.post(() -> GeneralChannelFragment.this.adjustToolbarHeight());
        }
    }

    /**
     * Name priority: the travel response, then the channel tree, otherwise cleared. A channel
     * description is used only when the channel's description state flag is set.
     */
    private void syncChannelName() {
        if (channelInfo != null) {
            channelName = channelInfo.getName();
            channelDescription = channelInfo.getDescription();

        } else if (category != null) {
            channelName = category.getName();
            channelDescription = category.isDescriptionState() ? category.getDescription() : null;
        } else {
            channelName = null;
            channelDescription = null;
        }
    }

    /**
     * Reconciles selectedCategories with the current tree. Entries for another channel, or without
     * a second-level id, are dropped. Matching second-level items, or their third-level children,
     * get their checked flag set, and entries whose second or third level is absent are dropped.
     * If the tree has no children, the list is left as is.
     */
    private void syncSelectedCategories() {
        if (category == null) return;
        if (!selectedCategories.isEmpty()) {
            List<ChannelCategory.DestinationItem> list = category.getChildren();
            if (list != null && !list.isEmpty()) {
                Iterator<RequestCategory> iterator = selectedCategories.iterator();
                while (iterator.hasNext()) {
                    RequestCategory requestCategory = iterator.next();
                    // Example: with channel 12 loaded, the entries (12,0,0) and (9,30,0) are both
                    // removed here, while (12,30,0) goes on to the tree check.
                    if (requestCategory.getFirstId() != category.getId() || requestCategory.getSecondId() <= 0) {
                        // 切换了频道，移除
                        iterator.remove();
                        continue;
                    }
                    boolean find = false;
                    for (ChannelCategory.DestinationItem item : list) {
                        // 找到选择的二级
                        if (item == null || requestCategory.getSecondId() != item.getId()) continue;
                        List<ChannelCategory.DestinationItem> items = item.getChildren();
                        if (items == null || items.isEmpty()) {
                            // 没有第三级，表示二级全选
                            item.setChecked(true);
                        } else {
                            // A given third-level id checks only that child, and the entry is
                            // removed if that child is not found. A 0 third id checks every child.
                            if (requestCategory.getThirdId() != 0) {
                                // 找到传入的第三级
                                for (ChannelCategory.DestinationItem child : items) {
                                    if (child == null || child.getId() != requestCategory.getThirdId())
                                        continue;
                                    child.setChecked(true);
                                    find = true;
                                    break;
                                }
                                if (!find) {
                                    iterator.remove();
                                }
                            } else {
                                for (ChannelCategory.DestinationItem child : items) {
                                    // 第三级全部选中
                                    child.setChecked(true);
                                }
                            }
                        }
                        // Set even after the inner removal, so the check after the loop does not
                        // call remove again on the same element, which the iterator would reject.
                        find = true;
                        break;
                    }
                    if (!find) {
                        iterator.remove();
                    }
                }
            }
        }

        // With nothing left and no travel response, the whole channel (id, 0, 0) becomes the
        // filter. Travel mode adds nothing here.
        if (selectedCategories.isEmpty() && channelInfo == null) {
            if (!isTravelMode()) {
                selectedCategories.add(new RequestCategory(category.getId(), 0, 0));
            }
        }
    }

    private void syncFilterCategories() {
        if (filterLayout != null && category != null) {
            filterLayout.setFilterCategoryList(category.getChildren());
        }
    }

    /**
     * Replaces the tree's children in place with the drawer's list, keeping the tree's own list
     * object. It then redraws both bars and reloads page 1 with their selection.
     */
    private void syncFilterToCategory() {
        // filterLayout同步到category和categoryLayout和pinnedCategoryLayout
        if (category == null || category.getChildren() == null) return;
        List<ChannelCategory.DestinationItem> children = category.getChildren();
        List<ChannelCategory.DestinationItem> filtered = filterLayout.getFilterCategoryList();
        children.clear();
        children.addAll(filtered);
        categoryLayout.setCategory(category);
        pinnedCategoryLayout.setCategory(category);
        reloadWithSelection();
    }

    /**
     * Looks up the views, wires the listeners, creates the adapter over guides, and sets up the
     * drawer. Refresh and load-more start disabled; onGuidePageLoaded turns them on after the
     * first page.
     */
    @Override
    protected void initViews() {
        centerText = rootView.findViewById(R.id.center_text);
        centerText.setAlpha(1f);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this::onSearchClick);

        channelNameText = rootView.findViewById(R.id.channel_name);
        channelDescText = rootView.findViewById(R.id.channel_description);

        categoryLayout = rootView.findViewById(R.id.category_layout);
        pinnedCategoryLayout = rootView.findViewById(R.id.category_layout_pin);
        appBarLayout = rootView.findViewById(R.id.app_bar);

        // Runs before any data arrives, so the header shows what the arguments provided, or
        // blanks.
        refreshHeader();

        categoryLayout.setClickListeners(this::onCategoryResetClick, this::onCategoryFilterClick);
        pinnedCategoryLayout.setClickListeners(this::onPinnedResetClick, this::onPinnedFilterClick);
        // The expand state of either bar turns AppBar dragging on or off.
        categoryLayout.setStateChangeListener(expanded -> {
            setDragEnabled(expanded);
        });
        pinnedCategoryLayout.setStateChangeListener(expanded -> {
            setDragEnabled(expanded);
        });
        pinnedCategoryLayout.setSingleRow(true);
        categoryLayout.setOnChildItemClickListener(this::onChildTagClick);
        pinnedCategoryLayout.setOnChildItemClickListener(this::onChildTagClick);

        // One pop controller serves both bars, and its events are only logged, as 'dropdown'.
        ChannelCategoryPopController popController = new ChannelCategoryPopController(getContext());// 两个共用
        bindFilterPop(popController);
        categoryLayout.setFilterPop(popController);
        pinnedCategoryLayout.setFilterPop(popController);

        guideNumText = rootView.findViewById(R.id.guide_num);
        sortGroup = rootView.findViewById(R.id.sort_guide);
        headerLayout = rootView.findViewById(R.id.guide_header_layout);
        headerLayout.setVisibility(View.INVISIBLE);
        guideNumText.setVisibility(View.GONE);
        checkSortRadio();
        sortGroup.setOnCheckedChangeListener(this::onSortChecked);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshListener);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new ShoppingGuideListAdapter(activity, guides);
        // The subscription is kept in disposables, so onDestroyView ends it together with the
        // loads.
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), guides, adapter, ""));
        adapter.setShowChannel(false);
        adapter.setShowDivider(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnItemClickListener(this::onGuideItemClick);

        // 初始化筛选抽屉
        initDrawer();
    }

    /**
     * Replaces the drag callback on each call. The callback reads the field, so the latest call
     * decides. The casts expect the AppBar to sit in a CoordinatorLayout with an
     * AppBarLayout.Behavior.
     */
    private void setDragEnabled(boolean enable) {
        this.dragEnabled = enable;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return dragEnabled;
            }
        });
    }

    private void onRefreshListener(RefreshLayout refreshLayout) {
        resetPageAndLoad();
    }

    /**
     * Sets page 1 but leaves committedPage alone, so a failure returns to the page after the rows
     * already shown.
     */
    private void resetPageAndLoad() {
        pageIndex = 1;
        doBackgroundTask(2);
    }

    /**
     * Rebuilds the filter from the normal tag bar's selection, or from the whole channel when
     * nothing is selected outside travel mode. It resets both page counters, so a failure stays on
     * page 1, and shows a blocking dialog until the reply.
     */
    private void reloadWithSelection() {
        List<RequestCategory> selected = categoryLayout.getSelectedCategoryList();
        selectedCategories.clear();
        if (selected != null && !selected.isEmpty()) {
            selectedCategories.addAll(selected);
        } else if (!isTravelMode() && category != null) {
            selectedCategories.add(new RequestCategory(category.getId(), 0, 0));
        }
        categoryLayout.notifyLastItemChanged();
        pinnedCategoryLayout.notifyLastItemChanged();
        pageIndex = 1;
        committedPage = 1;
        doBackgroundTask(2);
        showLoadingDialog();
    }

    /**
     * Loads pageIndex as it stands, which onGuidePageLoaded has already moved to the next page.
     */
    private void onLoadMoreListener(RefreshLayout refreshLayout) {
        doBackgroundTask(2);
    }

    /**
     * Any id other than sort_new means hot.
     */
    private void onSortChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sort_new) {
            sortOrder = "publishTime";
        } else {
            sortOrder = "hot";
        }
        onSortChanged();
    }

    /**
     * Without a tree this does nothing, not even log. It prefers the channel's own sort string
     * when that contains the chosen key: chosen 'hot' with channel sort '+hot' gives '+hot', which
     * sortParam then leaves unchanged.
     */
    private void onSortChanged() {
        if (category == null) return;
        if (!isTravelMode()) {
            AnalyticsEvent params = newEventParams();
            AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-channel-switch", AnalyticsParams.of("guidechannel"), params);
        }
        if (!TextUtils.isEmpty(category.getSort()) && category.getSort().contains(sortOrder)) {
            sortOrder = category.getSort();
        }
        refreshGuides();
    }

    /**
     * If a refresh or load-more is running, a new page-1 request is issued directly; it bumps
     * requestId, so the running reply is dropped, and the dialog covers the load-more case.
     * Otherwise autoRefresh drives the header, and onRefreshListener does the same reset.
     */
    private void refreshGuides() {
        if (refreshLayout.getState() == RefreshState.Refreshing || refreshLayout.getState() == RefreshState.Loading) {
            resetPageAndLoad();
            if (refreshLayout.getState() == RefreshState.Loading) {
                showLoadingDialog();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Position is zero-based, so the first row logs the suffix 1.
     */
    private void onGuideItemClick(int position, Object object) {
        if (object instanceof ShoppingGuideItem) {
            AnalyticsEvent params = newEventParams();
            ShoppingGuideItem item = (ShoppingGuideItem) object;
            params.contentId = item.getId();
            params.contentTitle = item.getTitle();

            String param = "guidechannel";
            String code = "click-dm-guide-channel-list-";
            if (isTravelMode()) {
                param = "guidetravel";
                code = "click-dm-guide-travel-destiny-list-";
            }
            code = code + (position + 1);
            AnalyticsTracker.trackEvent("dm-guide-click", code, AnalyticsParams.of(param), params);

            DeepLinkRouter.openPribeNex(activity, (PribeNex) object, "");
        }
    }

    /**
     * Channel load for task 1: on success the tree is applied and page 1 is requested.
     */
    private void onChannelLoadedResponse(CategoryResponse response) throws Throwable {
        if (response.isSuccess()) {
            applyCategory(response.getData(), true);
        } else {
            onRequestFailed(null, null);
        }
    }

    /**
     * Errors reach the failure path with a null code, which is never treated as stale.
     */
    private void onChannelLoadError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    private void onBackClick(View v) {
        closeFilterOrActivity();
    }

    private void onSearchClick(View v) {
        trackSearchClick();
        SearchLauncher.openDefaultSearchIndex(activity, "");
    }

    /**
     * Clears the pinned bar's selection, then reloads from the normal bar's selection.
     */
    private void onCategoryResetClick(View v) {
        pinnedCategoryLayout.clearSelection();
        reloadWithSelection();
    }

    private void onCategoryFilterClick(View v) {
        onFilterClicked();
    }

    /**
     * Clears the normal bar's selection before reloading from it.
     */
    private void onPinnedResetClick(View v) {
        categoryLayout.clearSelection();
        reloadWithSelection();
    }

    private void onPinnedFilterClick(View v) {
        onFilterClicked();
    }

    /**
     * The drawer stays locked closed, so it opens only through onFilterClicked. While open it is
     * unlocked and the activity's slide-back is turned off; closing undoes both.
     */
    private void initDrawer() {
        drawerLayout = rootView.findViewById(R.id.id_drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(true);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(false);
                }
                if (!isTravelMode()) {
                    AnalyticsEvent params = new AnalyticsEvent();
                    params.module = "guide";
                    params.source = "dm";
                    AnalyticsTracker.trackPageView("dm-guide-channel-tagfilter", params);
                }
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterLayout = rootView.findViewById(R.id.menu_filter_all);
        bindFilterTracking();
    }

    /**
     * Hands the current tree to the drawer before opening it, so the drawer starts from the tag
     * bars' state.
     */
    private void onFilterClicked() {
        AnalyticsEvent params = newEventParams();
        String code = "";
        if (!isTravelMode()) {
            if (category != null) {
                params.channelId = String.valueOf(category.getId());
            }
            code = "click-dm-guide-channel-allfilter";
            AnalyticsTracker.trackEvent("dm-guide-click", code, AnalyticsParams.of("guidechannel"), params);
        } else {
            params.tagName = channelName;
            code = "click-dm-guide-travel-destiny-allfilter";
            AnalyticsTracker.trackEvent("dm-guide-click", code, AnalyticsParams.of("guidetravel"), params);
        }

        syncFilterCategories();
        drawerLayout.openDrawer(filterLayout);
    }

    /**
     * Drawer edits have already reached the tree through syncFilterToCategory, so confirm only
     * closes the drawer and redraws the bars.
     */
    private void closeDrawerAndRefreshCategories() {
        drawerLayout.closeDrawer(filterLayout);
        categoryLayout.setCategory(category);
        pinnedCategoryLayout.setCategory(category);
    }

    private void bindFilterPop(ChannelCategoryPopController popController) {
        popController.setTrackListener(new FilterTrackListener() {
            @Override
            public void onClear() {
                trackFilterClear(false);
            }

            @Override
            public void onChooseAll(ChannelCategory.DestinationItem category) {
                trackFilterChooseAll(category, false);
            }

            @Override
            public void onCancelAll(ChannelCategory.DestinationItem category) {
                trackFilterCancelAll(category, false);
            }

            @Override
            public void onConfirm() {
                trackFilterConfirm(false);
            }

            @Override
            public void onThirdLevelClick(ChannelCategory.DestinationItem parent, ChannelCategory.DestinationItem child, int type) {
                trackThirdLevelClick(child, parent, false);
            }
        });
    }

    /**
     * Back closes an open drawer first; only a later back finishes the activity.
     */
    private void closeFilterOrActivity() {
        boolean opened = drawerLayout.isDrawerOpen(filterLayout);
        if (opened) {
            drawerLayout.closeDrawer(filterLayout);
            return;
        }
        if (activity != null) activity.finish();
    }

    /**
     * Returns true for the back key-down so the caller knows it was handled. Key-up and all other
     * keys are left to the caller.
     */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeFilterOrActivity();
            return true;
        }
        return false;
    }

    /**
     * Inflates the hint stub once; after inflation findViewById no longer returns the stub, so
     * later calls fall through. The overlay stays invisible and swallows touches until
     * positionGuide, posted to run after layout, places it.
     */
    private void showGuideOverlay() {
        if (!showGuide) {
            return;
        }
        showGuide = false;
        View guideStub = rootView.findViewById(R.id.general_channel_guide_stub);
        if (guideStub instanceof ViewStub) {
            ((ViewStub) guideStub).inflate();
            View filterGuide = rootView.findViewById(R.id.general_channel_guide);
            if (getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
                filterGuide.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            filterGuide.setVisibility(View.INVISIBLE);
            filterGuide.setFocusableInTouchMode(true);
            filterGuide.setFocusable(true);
            filterGuide.setOnTouchListener((v, event) -> consumeTouch(v, event));
            handler.post(() -> positionGuide(filterGuide));
        }
    }

    /**
     * Places the hint box over the filter button of the normal bar, and right-aligns the hint text
     * with that button. If no filter view exists, the overlay is shown unplaced.
     */
    private void positionGuide(View filterGuide) {
        View filterView = categoryLayout.getFilterView();
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        if (filterView != null) {
            View filterLayout = rootView.findViewById(R.id.all_filter_layout);
            int[] location = new int[2];
            filterView.getLocationInWindow(location);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) filterLayout.getLayoutParams();
            params1.leftMargin = location[0];
            // Window coordinates count the status bar, so its height is subtracted. Example: a
            // filter view at (900, 400) with a 60 px bar gives a left margin of 900 and a top
            // margin of 340.
            params1.topMargin = location[1] - statusBarHeight;
            params1.width = filterView.getWidth();
            filterLayout.setLayoutParams(params1);

            View filterHint = rootView.findViewById(R.id.filter_hint);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) filterHint.getLayoutParams();
            // The hint's right edge meets the filter view's right edge, then the value is clamped
            // between 10 dp and the screen width minus the hint width. Example: x 900, filter 120,
            // hint 400 give 620, under 1080 − 400 = 680, so 620 stays; x 100 gives −180, which is
            // raised to 10 dp.
            int marginLeft = location[0] - filterHint.getWidth() + filterView.getWidth();
            marginLeft = Math.max(DensityUtils.dp2px(10.0F), marginLeft);
            params2.leftMargin = Math.min(marginLeft, App.screenWidth - filterHint.getWidth());
            filterHint.setLayoutParams(params2);
        }
        filterGuide.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.guide_conform).setOnClickListener(v -> dismissGuide(filterGuide, v));
    }

    /**
     * Removes the overlay from the root and stores the flag that onCreate reads, so the hint does
     * not come back on later visits.
     */
    private void dismissGuide(View filterGuide, View v) {
        filterGuide.setVisibility(View.GONE);
        filterGuide.setOnTouchListener(null);
        ((ViewGroup) rootView).removeView(filterGuide);
        SharedPreferences preferences = activity.getSharedPreferences("shopping_guide_set", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("shopping_guide_first_general_channel_guide_shown", true);
        edit.apply();
    }

    /**
     * Consuming every touch keeps taps from reaching the list beneath the overlay.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * The collapsing toolbar's minimum height becomes the sum of the tag bar, the list header and
     * the divider heights, read after layout.
     */
    private void adjustToolbarHeight() {
        int h = categoryLayout.getHeight() + headerLayout.getHeight() + rootView.findViewById(R.id.category_divider).getHeight();
        rootView.findViewById(R.id.collapsing_toolbar).setMinimumHeight(h);
    }

    /**
     * Sets up the base class's loading bar from this layout; its retry button goes through
     * retryLoad.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无攻略文章");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    /**
     * With a tree already known, retry fetches the list and the channel together; otherwise it
     * starts again from the channel or travel-tag load.
     */
    private void retryLoad() {
        loadingBar.showLoadingView();
        pageIndex = 1;
        if (category != null) {
            doBackgroundTask(0);
        } else {
            doBackgroundTask(1);
        }
    }

    /**
     * Failure handler for every load. An Integer code older than requestId means a superseded page
     * request and is ignored; a null code always goes through. It puts pageIndex back to
     * committedPage and reports success when rows exist, so a failed reload keeps the old list on
     * screen.
     */
    @Override
    public void onRequestFailed(Object o, Object errCode) {
        // 忽略过期请求的失败回调
        if (errCode instanceof Integer && (int) errCode < requestId) {
            return;
        }
        dismissLoadingDialog();
        pageIndex = committedPage;
        showLoadState(guides.size(), guides.size() > 0);
    }

    /**
     * Closes both the refresh header and the footer with the given result, and clears the
     * no-more-data state so load-more can be tried again.
     */
    private void showLoadState(int itemCount, final boolean isSuccess) {
        refreshLayout.finishRefresh(isSuccess);
        refreshLayout.finishLoadMore(isSuccess);
        refreshLayout.setNoMoreData(false);
        showLoadingBar(itemCount, isSuccess);
    }

    /**
     * Created once and reused. The user cannot cancel it, so only dismissLoadingDialog closes it;
     * the onStop override resets its message each time it stops.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme) {
                @Override
                public void onStop() {
                    super.onStop();
                    loadingDialog.setMessage(null);
                    loadingDialog.refreshView();
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.refreshView();
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSubItemClick(int position, Object object) {
        if (object instanceof ShoppingGuideItem) {
            DeepLinkRouter.openPribeNex(activity, (PribeNex) object, "");
        }
    }

    /**
     * Only task 2 takes a requestId, so only page replies can be judged stale.
     */
    @Override
    protected void doBackgroundTask(int backgroundTask) {
        // 0：列表和频道 1：频道 2：列表分页
        if (backgroundTask == 0) {
            disposables.add(loadAllObservable());
        } else if (backgroundTask == 2) {
            // Example: requestId 3 becomes 4 and the new subscription carries 4, so a reply still
            // tagged 3 is dropped by onPageLoaded.
            requestId = ++requestId;
            disposables.add(loadPageObservable(requestId));
        } else if (backgroundTask == 1) {
            if (isTravelMode()) {
                disposables.add(loadTagObservable());
            } else {
                disposables.add(loadChannelObservable());
            }
        }
    }

    private Disposable loadChannelObservable() {
        return channelObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChannelLoadedResponse, this::onChannelLoadError);
    }

    /**
     * zip waits for one item from each source; if either errors, onGuideLoadError handles the
     * whole pair.
     */
    private Disposable loadAllObservable() {
        return Observable.zip(guidePageObservable(), channelObservable(), GeneralChannelFragment::mergeResponses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGuidesResult, this::onGuideLoadError);
    }

    private Disposable loadPageObservable(final int request) {
        return guidePageObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (ShoppingGuideListResponse response) -> onPageLoaded(request, response),
                        (Throwable throwable) -> onPageLoadError(request, throwable));
    }

    /**
     * Only the latest request's reply is acted on. Older replies are dropped silently, leaving the
     * dialog to the newer request.
     */
    private void onPageLoaded(final int request, ShoppingGuideListResponse response) throws Throwable {
        if (request == requestId) {
            dismissLoadingDialog();
            if (response.isSuccess()) {
                onGuidePageLoaded(response);
            } else {
                onRequestFailed(null, request);
            }
        }
    }

    /**
     * A stale error is ignored here, before onRequestFailed can change the page counters.
     */
    private void onPageLoadError(final int current, Throwable throwable) throws Throwable {
        if (current == requestId) {
            onRequestFailed(null, current);
        }
    }

    private void onGuideLoadError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    /**
     * Keeps the guide page ahead of the category response; onGuidesResult relies on that order to
     * apply the tree without loading again.
     */
    private static List mergeResponses(ShoppingGuideListResponse s, CategoryResponse c) throws Throwable {
        List result = new ArrayList();
        if (s != null) result.add(s);
        if (c != null) result.add(c);
        return result;
    }

    /**
     * Travel mode loads the destination response for categoryTagId instead of a channel.
     */
    private Disposable loadTagObservable() {
        return ugcDataEngine.getDestinationAggregation(categoryTagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTagLoaded, this::onTagLoadError);
    }

    /**
     * Success hands the data to onChannelLoaded, which builds the tree and then requests page 1.
     */
    private void onTagLoaded(DestinationAggregation response) throws Throwable {
        if (response.isSuccess()) {
            onChannelLoaded(response.getData());
        } else {
            onRequestFailed(null, null);
        }
    }

    private void onTagLoadError(Throwable throwable) throws Throwable {
        onRequestFailed(null,null);
    }

    /**
     * The page size is fixed at 20. Destination channels use the search call with
     * destinationCategories; other channels use the filtered-list call.
     */
    private Observable<ShoppingGuideListResponse> guidePageObservable() {
        return isDestination ?
                ugcDataEngine.searchArticles(pageIndex, 20, sortParam(), selectedCategories, destinationCategories, null) : ugcDataEngine.getFilteredArticleList(pageIndex, 20, sortParam(), selectedCategories, null);
    }

    /**
     * Prefers the loaded or passed tree's id over the argument id.
     */
    private Observable<CategoryResponse> channelObservable() {
        long id = category != null ? category.getId() : channelId;
        return ugcDataEngine.getChannelCategory(id);
    }

    /**
     * Ensures the sort key carries a sign, adding '-' when none is present: 'publishTime' becomes
     * '-publishTime', while '+hot' stays '+hot'.
     */
    private String sortParam() {
        String code = sortOrder;
        char prefix = code.charAt(0);
        if (!(prefix == '+' || prefix == '-')) {
            code = "-" + sortOrder;
        }
        return code;
    }
}
