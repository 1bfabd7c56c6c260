/*
 * Shows a paged list of push messages in one RecyclerView made of vlayout sub-adapters (a header,
 * an empty view, the normal messages, a recent-update row and the recent messages) and reports
 * which items the user sees. A filter chip row (loadFilters, then updateFilters, then
 * onFilterClick) sets selectedFilterId, and loadData turns it into a push type and subscription id
 * for getSubscribe. Normal pages advance pageIndex. When a page comes back at or below a size
 * threshold, loading switches to loadMoreSubscription, which pages with subPageIndex into the
 * recent list, and onLoadMore then follows whichever phase is on screen. Scroll callbacks map
 * layout positions to allItems indexes through itemIndex and post exposure records as an
 * ExposeEvent on the EventBus. A login broadcast clears the lists, while OK activity results and
 * the unread-only toggle reload from page one.
 */
package com.draleren.expressnews.push;

import model.FilterItem;
import message.MessageCount;
import model.PushMessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.MessageCountEvent;
import event.SubscriptionRefreshEvent;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentPushMessageBinding;
import com.belvonor.android.databinding.LayoutRecentUpdateBinding;
import com.belvonor.android.databinding.LayoutRuleListNoDataBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.push.adapter.PushMessageAdapter;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.push.rule.RuleListActivity;
import com.draleren.expressnews.push.ui.PushMessageHeaderLayout;
import com.draleren.expressnews.push.ui.PushMessageTopView;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import bus.EventBus;
import callback.CallbackGroup;
import handler.ErrorHandler;
import config.AppConfig;
import app.deeplink.DeepLinkRouter;
import app.discover.SpItem;
import analytics.AnalyticsLogger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import callback.RequestCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import expose.ExposeEvent;

/**
 * Sub-adapters are added to the DelegateAdapter in this fixed order: header, empty, normal,
 * recent-update row, recent. itemIndex and checkVisibleItems depend on this order to turn layout
 * positions into list indexes.
 */
public class PushMessageFragment extends BaseSimpleFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private FragmentPushMessageBinding binding;
    private PushMessageHeaderLayout headerLayout;
    private ActivityResultLauncher<Intent> reloadLauncher;
    /**
     * normalItems backs normalAdapter and recentItems backs recentAdapter. allItems holds the
     * normal items followed by the recent items, in row order, so exposure code can index both
     * lists as one.
     */
    private final ArrayList<PushMessage> normalItems = new ArrayList<>();
    private final ArrayList<PushMessage> recentItems = new ArrayList<>();
    private final ArrayList<PushMessage> allItems = new ArrayList<>();
    private PushMessageAdapter normalAdapter;
    /**
     * Smallest and largest layout positions each list has been laid out over, widened by the
     * helpers' onRangeChange. -1 means nothing has been laid out yet.
     */
    private int normalMinPos = -1;
    private int normalMaxPos = -1;
    private int recentMinPos = -1;
    private int recentMaxPos = -1;
    private PushMessageAdapter recentAdapter;
    private DelegateAdapter delegateAdapter;
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private String pushType;
    private String subscriptionId;
    private Activity activity;
    private SingleViewSubAdapter emptyAdapter;
    private SingleViewSubAdapter headerAdapter;
    private SingleViewSubAdapter recentUpdateAdapter;
    /**
     * Chips shown in the header row. It is rebuilt by updateFilters, and onFilterClick changes the
     * isSelected flags in place.
     */
    private final List<FilterItem> filters = new ArrayList<>();
    /**
     * Id of the selected chip. "0" means all and "-1" means hot. Any other id is a subscription,
     * which loadData passes as subscriptionId.
     */
    private String selectedFilterId = "0";
    /**
     * An incoming subscription condition. While it is not "0", loadFirstPage does nothing and
     * loadFilters asks for the "external" filter type. updateFilters hands it to the header and
     * then resets it to "0".
     */
    private String subCondId = "0";
    private PushMessageTopView subscribeHeader;
    /**
     * Next page of normal messages to request. It is reset to 1 before every full reload and
     * advanced only by a successful non-short page.
     */
    private int pageIndex = 1;
    /**
     * Last page number known to be good. The loadData error path copies it back into pageIndex so
     * a failed request does not skip or repeat a page.
     */
    private int nextPageIndex = 1;
    private int subPageIndex = 1;
    private int nextSubPageIndex = 1;
    /**
     * Number of layout rows above the first message, recomputed on every checkVisibleItems call
     * and read by itemIndex, including from the idle-scroll handler.
     */
    private int headerOffset = 0;
    private boolean unreadOnly = false;
    private LoginStateReceiver receiver;
    private ApiSubscripeDataManager dataManager;

    /**
     * The condition id travels in the arguments bundle so it survives fragment re-creation.
     * onCreate reads it back, defaulting to "0".
     */
    public static PushMessageFragment newInstance(String subCondId) {
        PushMessageFragment fragment = new PushMessageFragment();
        Bundle args = new Bundle();
        args.putString("subCondId", subCondId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onExtraInit() {
        // Sets up the loading bar's empty state with no button and a retry that calls reloadData,
        // then leaves the bar in its loading state until the first result hides it.
        loadingBar = binding.contentLayout.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_push));
        loadingBar.setRetryButtonListener(this::reloadData);
        loadingBar.resetToLoading();
    }

    /**
     * An empty id becomes "0". Every type except 3 also drops the chip selection back to all
     * before reloading. For example, setFilter(1, "") reloads the all feed with no external
     * condition.
     */
    public void setFilter(int type, String subCondId) {
        this.subCondId = TextUtils.isEmpty(subCondId) ? "0" : subCondId;
        if (type != 3) {
            selectedFilterId = "0";
        }
        reloadData();
    }

    /**
     * Both a refresh and a reload go through here. The page counter is reset first so loadData
     * treats the request as page one.
     */
    public void initPageAndLoad() {
        pageIndex = 1;
        loadFirstPage();
        loadFilters();
    }

    @Override
    protected void initListeners() {
        // Binds the header, refresh and list views, builds the DelegateAdapter, registers all
        // sub-adapters and starts the first load. It reads binding, which onCreateView sets.
        headerLayout = (PushMessageHeaderLayout) binding.headerLayout;
        headerLayout.setOnItemClickListener(this::onFilterClick);
        refreshLayout = binding.contentLayout.refreshContainer.refreshLayout;
        recyclerView = binding.contentLayout.refreshContainer.recyclerView;

        // Load-more stays off until handleRefreshResult has a first page, so a swipe up cannot
        // request page two before page one arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activity);
        delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, getClass().getSimpleName());
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real movement is passed on. The initial pass with dy 0 is made separately
                // by checkInitialVisibleItems after a first page loads.
                if (dy != 0) {
                    checkVisibleItems(recyclerView, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (!(layoutManager instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    // These locals shadow the fields of the same name. Indexes are clamped to 0
                    // and to the last allItems index, because a header row maps below 0 and the
                    // recent-update row can push the last index past the list.
                    int firstCompleteVisible = Math.max(0, itemIndex(llm.findFirstCompletelyVisibleItemPosition(), true));
                    int lastCompleteVisible = Math.min(itemIndex(llm.findLastCompletelyVisibleItemPosition(), false), allItems.size() - 1);
                    for (int i = firstCompleteVisible; i <= lastCompleteVisible; i++) {
                        addExposure(i, allItems.get(i));
                    }
                    // Candidates still in the map after the loop are no longer fully on screen
                    // when scrolling stops, so they are dropped rather than reported later.
                    exposureMap.clear();
                    reportExposures(exposures);
                }
            }
        });

        // Clearing first keeps a second initListeners call from registering every sub-adapter
        // twice.
        adapters.clear();
        initHeaderAdapter();
        initEmptyAdapter();
        initNormalAdapter();
        initRecentUpdateAdapter();
        initRecentAdapter();

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
        initPageAndLoad();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        initPageAndLoad();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // A hidden recent-update row means the normal phase is still paging, so the next normal
        // page is requested. Otherwise the subscription phase continues with subPageIndex.
        if (recentUpdateAdapter.isHidden()) {
            loadFirstPage();
            return;
        }
        loadMoreSubscription(subscriptionId);
    }

    private void reportExposures(List<BaseFeedItem> exposures) {
        if (exposures == null || exposures.size() == 0) {
            return;
        }
        // The list is cleared after posting, and the same list object is reused, so the next batch
        // starts empty. Both exposures and pendingExposures are emptied this way.
        EventBus.getInstance().post(new ExposeEvent(exposures));
        exposures.clear();
    }

    public void loadCommonData() {
        if (getContext() == null) {
            return;
        }
        // The unread count is fetched only with a context, the app in the foreground and a cached
        // user id. A successful non-null result is rebroadcast as a MessageCountEvent.
        if (!PushHelper.isAppInForeground(activity)) {
            return;
        }
        String userid = UserSession.getCachedId();
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        new CommonDataManager().getUnreadMessageInfo(userid, "").observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<MessageCount>() {
            @Override
            public void onSuccess(@Nullable MessageCount data) {
                if (data != null) {
                    EventBus.getInstance().post(new MessageCountEvent(data));
                }
            }
        }));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The activity reference and data manager are set here because onCreate
        // (registerLoginReceiver) and initListeners use activity and the load methods use
        // dataManager.
        dataManager = ViewModelExKt.fragmentViewModel(this, ApiSubscripeDataManager.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, subCondId keeps its field default "0".
        if (getArguments() != null) {
            subCondId = getArguments().getString("subCondId", "0");
        }
        // Runs after onAttach, so activity is already set for LocalBroadcastManager. onDestroy
        // unregisters it.
        registerLoginReceiver();
        // Bus events arrive on the main thread and errors are only printed. The disposable is kept
        // so onDestroy can end the subscription.
        Disposable disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onEventReceived,
                Throwable::printStackTrace
        );
        disposables.add(disposable);
        // Registered in onCreate, as the Activity Result API requires registration before the
        // fragment starts. The rule list, rule editor and login screens all report back to
        // onReloadResult.
        reloadLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onReloadResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPushMessageBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a login change all three lists are emptied and the filter returns to all. No
            // reload is started here.
            if ("loginstatechange".equals(intent.getAction())) {
                normalItems.clear();
                allItems.clear();
                recentItems.clear();
                normalAdapter.notifyDataSetChanged();
                recentAdapter.notifyDataSetChanged();
                selectedFilterId = "0";
            }
        }
    }

    private void registerLoginReceiver() {
        receiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: the login receiver is unregistered and the bus subscription is disposed
        // before the superclass tears down.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
        disposables.dispose();
        super.onDestroy();
    }

    private final CompositeDisposable disposables = new CompositeDisposable();

    private void onEventReceived(Object event) throws Throwable {
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // visibleToUser decides in checkVisibleItems whether first-page exposures are sent at once
        // or held as pending. It also gates the refresh event posted by loadData.
        visibleToUser = true;
        boolean enabled = AppConfig.isAnalyticsEnabled();
        if (enabled) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.channel = "dm";
            analyticsEvent.contentType = "deal";
            AnalyticsTracker.trackPageView("dm-deal-notification-subscribe", analyticsEvent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPage();
    }

    PushMessageAdapter.Listener itemClickListener = new PushMessageAdapter.Listener() {

        @Override
        public void onPushClick(int position, @NonNull final PushMessage data, final String type) {

            try {
                String dataType = data.getType();
                // Only "deal" messages open a detail page. The tracking extras carry the list key
                // and a 1-based position.
                if (TextUtils.equals("deal", dataType)) {
                    Bundle extras = new Bundle();
                    extras.putString("rip", "subscribe_list");
                    String listKey = data.getImpressionResource();
                    extras.putString("rip_value", listKey);
                    if (TextUtils.equals(type, "recent")) {
                        // Recent rows count on from the normal list. For example, with 10 normal
                        // items, the recent item at position 2 reports position 13.
                        extras.putString("rip_position", String.valueOf(position + 1 + normalItems.size()));
                    } else {
                        extras.putString("rip_position", String.valueOf(position + 1));
                    }
                    extras.putString("fromPage", "subscribe_list");
                    DeepLinkRouter.openDealDetailWithBundle(activity, data.getDeal(), extras);
                    AnalyticsLogger analyticsLogger = new AnalyticsLogger(getActivity());
                    analyticsLogger.logHotPushReadingWithRip(dataType, data.getId(), "subscribe_list", listKey);
                } else if (TextUtils.equals("spSubjectDetail", dataType)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpItemClick(int position, int index, @NonNull final PushMessage data, final SpItem sp) {
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(getActivity());
            Bundle extras = new Bundle();
            extras.putString("rip", "subscribe_list");
            extras.putString("rip_position", String.valueOf(position + 1));
            extras.putString("fromPage", "subscribe_list");
            extras.putString("fromObj", "subscribe_list_sp");
            // The extras always name the subscribe list, and the clicked sub-item's id is added
            // only when one is passed.
            if (sp != null) {
                extras.putString("clickSpId", sp.spId);
            }
            extras.putStringArrayList("matchedTips", data.getMatchedTips());
            DeepLinkRouter.openDealDetailWithBundle(activity, data.getDeal(), extras);
            analyticsLogger.logHotPushReadingWithRip("deal", data.getId(), "subscribe_list", data.getImpressionResource());
        }

        @Override
        public void onCategoryClick() {
            reloadLauncher.launch(new Intent(activity, RuleListActivity.class));
        }
    };

    private void handleRefreshResult(ArrayList<PushMessage> dataList, String subscriptionId) {
        if (refreshLayout == null) {
            return;
        }
        // A subscription feed whose page holds 20 or fewer items is treated as short and continues
        // into the subscription phase. For other feeds only an empty or null page counts as short.
        int minimum = TextUtils.equals(pushType, "subscription_push") ? 20 : 0;
        // Every normal result resets the subscription phase, so the recent list always starts from
        // its first page after the normal pages run out.
        subPageIndex = 1;
        // A first page replaces everything: header reset, scroll to top, all lists and reported
        // exposure ids cleared, recent rows hidden, normal list shown.
        if (pageIndex == 1) {
            resetHeader();
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
            normalItems.clear();
            allItems.clear();
            recentItems.clear();
            exposureIds.clear();
            normalAdapter.show();
            resetAdapterData();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            // For example, a subscription feed returning 15 items goes straight into
            // loadMoreSubscription, while 25 items hide the loading bar and advance pageIndex to
            // 2.
            if (dataList == null || dataList.size() <= minimum) {
                loadMoreSubscription(subscriptionId);
            } else {
                loadingBar.hide();
                refreshLayout.setNoMoreData(false);
                pageIndex++;
            }
            updateEmptyState(dataList);
            // The delay lets the new rows lay out before the first exposure pass reads visible
            // positions.
            recyclerView.postDelayed(this::checkInitialVisibleItems, 500);
        } else if (dataList == null || dataList.size() <= minimum) {
            loadMoreSubscription(subscriptionId);
        } else {
            loadingBar.hide();
            refreshLayout.finishLoadMore(100, true, false);
            pageIndex++;
        }
        // The data is appended even for a short page, so its items still appear above the recent
        // list.
        nextPageIndex = pageIndex;
        if (dataList != null) {
            normalItems.addAll(dataList);
            allItems.addAll(dataList);
        }
        normalAdapter.notifyDataSetChanged();
    }

    private void handleLoadMoreResult(ArrayList<PushMessage> dataList) {
        if (refreshLayout == null) {
            return;
        }
        // On the first subscription page, the recent-update row and the recent list are revealed.
        // An empty result finishes load-more with no more data, otherwise subPageIndex advances.
        if (subPageIndex == 1) {
            clearAdapterData();
        }
        if (dataList == null || dataList.size() <= 0) {
            refreshLayout.finishLoadMore(100, true, true);
        } else {
            refreshLayout.finishLoadMore(100, true, false);
            subPageIndex++;
        }
        nextSubPageIndex = subPageIndex;
        if (dataList != null) {
            recentItems.addAll(dataList);
            allItems.addAll(dataList);
        }
        recentAdapter.notifyDataSetChanged();
        // The count passed here is the combined size of both lists.
        showLoadingBar(normalItems.size() + recentItems.size(), true);
    }

    private void trackNotificationClick(String eventName) {
        trackClick(eventName, "");
    }

    private void trackClick(String eventName, String label) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.contentType = "deal";
        if (!TextUtils.isEmpty(label)) {
            analyticsEvent.label = label;
        }
        AnalyticsTracker.trackEvent("dm-notification-click", eventName, AnalyticsParams.of("notificationsubscribe"), analyticsEvent);
    }

    private void reloadData() {
        if (loadingBar == null || refreshLayout == null) {
            return;
        }
        resetHeader();
        // With no items yet, the full loading state is shown and loading starts after a delay.
        // Otherwise the list jumps to the top and autoRefresh goes through the refresh listener to
        // initPageAndLoad.
        if (normalItems.isEmpty()) {
            showLoadingAndRefresh();
        } else {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    private void onReloadResult(ActivityResult result) {
        // Only an OK result reloads. A cancelled rule, editor or login screen leaves the list as
        // it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            resetHeader();
            showLoadingAndRefresh();
        }
    }

    private void resetHeader() {
        // The header view is put back to its login view state and its adapter is notified so the
        // row redraws.
        subscribeHeader.showLoginView();
        headerAdapter.notifyDataSetChanged();
    }

    private void updateEmptyState(ArrayList<PushMessage> dataList) {
        emptyAdapter.hide();
        if (dataList == null || dataList.size() == 0) {
            // The empty row is used only for a single subscription. All and hot feeds show their
            // empty state through the loading bar instead.
            if (TextUtils.equals(pushType, "subscription_push")) {
                emptyAdapter.show();
            } else {
                showLoadingBar(0, true);
            }
        }
        emptyAdapter.notifyDataSetChanged();
    }

    private void updateFilters(ArrayList<FilterItem> dataFilters) {
        filters.clear();
        // The new-subscription chip is always first. The all, hot, server and manage chips follow
        // only when the server returned at least one filter, which makes all the chip at index 1
        // that onFilterClick relies on.
        filters.add(createNewFilter());
        if (dataFilters != null && dataFilters.size() > 0) {
            filters.add(createAllFilter());
            filters.add(createHotFilter());
            filters.addAll(dataFilters);
            filters.add(createManageFilter());
        }
        // Selection follows selectedFilterId, overriding the flag createAllFilter sets. With only
        // the new chip present, nothing ends up selected.
        for (FilterItem item : filters) {
            if (TextUtils.equals(selectedFilterId, item.id)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        headerLayout.setDataAndScroll(filters, subCondId);
        // The incoming condition is consumed once it has been handed to the header, which
        // re-enables loadFirstPage.
        subCondId = "0";
    }

    private void clearAdapterData() {
        recentUpdateAdapter.show();
        recentUpdateAdapter.notifyDataSetChanged();
        recentAdapter.show();
        recentAdapter.notifyDataSetChanged();
    }

    private void loadFirstPage() {
        // While an external condition is pending, the normal load is skipped. It resumes once
        // updateFilters has reset subCondId.
        if (!subCondId.equals("0")) {
            return;
        }
        loadData(false);
    }

    private FilterItem createAllFilter() {
        FilterItem item = new FilterItem();
        item.id = "0";
        item.hasMatchedDeal = true;
        item.isSelected = true;
        item.filterLabel = "全部";
        return item;
    }

    private FilterItem createNewFilter() {
        FilterItem item = new FilterItem();
        item.id = "-2";
        item.hasMatchedDeal = true;
        item.filterLabel = "新建订阅";
        item.icon = R.drawable.svg_ic_add_9_10;
        return item;
    }

    private FilterItem createHotFilter() {
        FilterItem item = new FilterItem();
        item.id = "-1";
        item.hasMatchedDeal = true;
        item.filterLabel = "热门";
        return item;
    }

    private FilterItem createManageFilter() {
        FilterItem item = new FilterItem();
        item.id = "-3";
        item.hasMatchedDeal = true;
        item.filterLabel = "订阅管理";
        item.icon = R.drawable.svg_ic_rule_manager;
        return item;
    }

    private void loadFilters() {
        // A pending external condition requests the "external" filter set, otherwise the default
        // one.
        String type = subCondId.equals("0") ? "" : "external";
        dataManager.getUserSubCondFilter(type)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null,
                        new RequestCallback<ArrayList<FilterItem>>() {
                            @Override
                            public boolean onError(int errorCode, @NonNull String errorMessage) {
                                // On error the chip row still gets the new-subscription chip, so
                                // it is never left empty.
                                updateFilters(null);
                                return true;
                            }

                            @Override
                            public void onSuccess(@Nullable ArrayList<FilterItem> data) {
                                updateFilters(data);
                            }
                        }));
    }

    private void loadData(boolean showLoadingBar) {
        // The refresh event is posted only for a first-page load while the app is in the
        // foreground and this fragment is visible.
        if (pageIndex == 1 && App.isForeground) {
            if (visibleToUser) {
                EventBus.getInstance().post(new SubscriptionRefreshEvent());
            }
        }
        // Maps the chip to request parameters. "0" is all with no type, "-1" is the editor feed,
        // and any other id requests that subscription.
        if (TextUtils.equals(selectedFilterId, "0")) {
            pushType = "";
            subscriptionId = "";
        } else if (TextUtils.equals(selectedFilterId, "-1")) {
            pushType = "editor_push";
            subscriptionId = "";
        } else {
            pushType = "subscription_push";
            subscriptionId = selectedFilterId;
        }
        // Only when showLoadingBar is true does the wrapper get an ErrorHandler group. The
        // unread-only flag travels with every page request.
        dataManager.getSubscribe(pushType, pageIndex, unreadOnly, subscriptionId, false).observe(this,
                new RequestCallbackWrapperForJava<>(showLoadingBar ? new CallbackGroup(new ErrorHandler(activity)) : null,
                        null,
                        new RequestCallback<ArrayList<PushMessage>>() {
                            @Override
                            public boolean onError(int errorCode, @NonNull String errorMessage) {
                                // A failed first page empties the normal list, hides the recent
                                // rows and shows the empty loading state. A failed later page only
                                // ends load-more with no more data.
                                if (1 == pageIndex) {
                                    resetHeader();
                                    normalItems.clear();
                                    allItems.clear();
                                    normalAdapter.notifyDataSetChanged();
                                    resetAdapterData();
                                    refreshLayout.finishRefresh(100);
                                    showLoadingBar(0, true);
                                } else {
                                    refreshLayout.finishLoadMore(100, true, true);
                                }
                                // Puts the page counter back to the last successful value.
                                pageIndex = nextPageIndex;
                                return true;
                            }

                            @Override
                            public void onSuccess(@Nullable ArrayList<PushMessage> data) {
                                handleRefreshResult(data, subscriptionId);
                                loadCommonData();
                            }
                        }));
    }

    private void resetAdapterData() {
        recentUpdateAdapter.hide();
        recentUpdateAdapter.notifyDataSetChanged();
        recentAdapter.hide();
        recentAdapter.notifyDataSetChanged();
    }

    private void loadMoreSubscription(String subscriptionId) {
        // The subscription phase runs only for a single-subscription feed. Otherwise load-more
        // simply ends with no more data and the loading bar is hidden.
        if (!TextUtils.isEmpty(subscriptionId) && TextUtils.equals(pushType, "subscription_push")) {
            dataManager.getSubscribe(pushType, subPageIndex, unreadOnly, subscriptionId, true)
                    .observe(this,
                            new RequestCallbackWrapperForJava<>(null,
                                    null,
                                    new RequestCallback<ArrayList<PushMessage>>() {
                                        @Override
                                        public boolean onError(int errorCode,
                                                @NonNull String errorMessage) {
                                            loadingBar.hide();
                                            refreshLayout.finishLoadMore(100, true, true);
                                            subPageIndex = nextSubPageIndex;
                                            return true;
                                        }

                                        @Override
                                        public void onSuccess(@Nullable ArrayList<PushMessage> data) {
                                            handleLoadMoreResult(data);
                                        }
                                    }));
        } else {
            // All and hot feeds end here when their normal pages run out.
            loadingBar.hide();
            refreshLayout.finishLoadMore(100, true, true);
        }
    }

    private void initNormalAdapter() {
        LinearLayoutHelper layoutStyle = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                // A negative minimum means nothing has been recorded yet, so the first range
                // always sets it.
                if (start < normalMinPos || normalMinPos < 0) {
                    normalMinPos = start;
                }
                if (end > normalMaxPos) {
                    normalMaxPos = end;
                }
            }
        };
        // Starts hidden. handleRefreshResult shows it when a first page arrives.
        normalAdapter = new PushMessageAdapter(activity, normalItems, layoutStyle, "nomal");
        normalAdapter.setShowExpired(false);
        normalAdapter.setListener(itemClickListener);
        normalAdapter.hide();
        adapters.add(normalAdapter);
    }

    private void initRecentAdapter() {
        LinearLayoutHelper layoutStyle = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                if (start < recentMinPos || recentMinPos < 0) {
                    recentMinPos = start;
                }
                if (end > recentMaxPos) {
                    recentMaxPos = end;
                }
            }
        };
        // Shares the click listener with the normal list. The "recent" type tag makes onPushClick
        // offset its positions.
        recentAdapter = new PushMessageAdapter(activity, recentItems, layoutStyle, "recent");
        recentAdapter.setShowExpired(false);
        recentAdapter.setListener(itemClickListener);
        recentAdapter.hide();
        adapters.add(recentAdapter);
    }

    private void initEmptyAdapter() {
        // Hidden by default. updateEmptyState shows it for an empty subscription feed, and
        // checkVisibleItems counts it in headerOffset.
        emptyAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), 604);
        ViewDataBinding viewDataBinding = LayoutRuleListNoDataBinding.inflate(getLayoutInflater(), recyclerView, false);
        emptyAdapter.setView(viewDataBinding.getRoot());
        emptyAdapter.hide();
        adapters.add(emptyAdapter);
    }

    private void initRecentUpdateAdapter() {
        // The divider row between normal and recent items. Its hidden state is what onLoadMore and
        // itemIndex use to tell which phase is shown.
        LayoutRecentUpdateBinding viewDataBinding = LayoutRecentUpdateBinding.inflate(getLayoutInflater(), recyclerView, false);
        recentUpdateAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), 602);
        recentUpdateAdapter.setView(viewDataBinding.getRoot());
        recentUpdateAdapter.hide();
        adapters.add(recentUpdateAdapter);
    }


    private void initHeaderAdapter() {
        headerAdapter = new SingleViewSubAdapter(activity, new SingleLayoutHelper(), 600);

        subscribeHeader = new PushMessageTopView(activity, recyclerView);
        subscribeHeader.setListener(new PushMessageTopView.TopViewListener() {
            @Override
            public void onActionClick() {
                // After login returns OK, onReloadResult reloads the list.
                reloadLauncher.launch(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onCheckedChanged(@Nullable CompoundButton buttonView, boolean isChecked) {
                // Toggling unread-only restarts from page one with error handling enabled.
                unreadOnly = isChecked;
                pageIndex = 1;
                loadData(true);
            }
        });
        headerAdapter.setView(subscribeHeader.getRoot());
        adapters.add(headerAdapter);
    }

    /**
     * Exposures seen in the first pass while the fragment was not visible. The id list prevents
     * duplicates, and both are flushed on the next scroll.
     */
    private final List<BaseFeedItem> pendingExposures = new ArrayList<>();
    private final List<String> pendingExposureIds = new ArrayList<>();

    private void addPendingExposure(int index, PushMessage data) {
        if (data == null) {
            return;
        }
        // Stores a timed candidate keyed by its id. It is reported only once it has been on screen
        // long enough, or when scrolling stops.
        BaseFeedItem exposure = buildExposure(index + 1, data);
        exposureMap.put(exposure.getId(), exposure);
    }

    /**
     * Builds one exposure record with a 1-based position, stored both as a number and as a string,
     * and a creation time used for the one-second rule in removeExposure.
     */
    private BaseFeedItem buildExposure(int position, PushMessage data) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        BaseFeedItem exposure = new BaseFeedItem(
                data.getId(),
                data.getType(),
                data.getImpressionResource(),
                null,
                null,
                position,
                String.valueOf(position),
                false,
                "subscribe_list",
                null,
                null,
                "feed_list");
        exposure.setCreateTime(System.currentTimeMillis());
        exposure.setExtra(extra);
        return exposure;
    }

    /**
     * exposures is the batch to post next, exposureMap holds timed candidates not yet reported,
     * and exposureIds holds ids already counted since the last first-page load.
     */
    private final List<BaseFeedItem> exposures = new ArrayList<>();
    private final HashMap<String, BaseFeedItem> exposureMap = new HashMap<>();
    private final List<String> exposureIds = new ArrayList<>();

    private void addExposure(int adapterPosition, PushMessage data) {
        if (data == null) {
            return;
        }
        BaseFeedItem exposure = buildExposure(adapterPosition + 1, data);
        String mapId = exposure.getId();
        // A waiting candidate is preferred over the new record, so its earlier creation time is
        // kept. Either way an id already in exposureIds is not added again.
        BaseFeedItem target = exposureMap.get(mapId);
        if (target == null) {
            if (!exposureIds.contains(mapId)) {
                long createTime = System.currentTimeMillis();
                exposure.setCreateTime(createTime);
                exposures.add(exposure);
                exposureIds.add(mapId);
            }
        } else {
            if (!exposureIds.contains(mapId)) {
                exposures.add(target);
                exposureIds.add(mapId);
            }
            exposureMap.remove(mapId);
        }
    }

    private void removeExposure(PushMessage data) {
        if (data == null) {
            return;
        }
        String mapId = data.getId();
        long nowTime = System.currentTimeMillis();
        BaseFeedItem target = exposureMap.get(mapId);
        if (target != null) {
            // A candidate is reported only after being tracked for at least 1000 ms. Dropping its
            // id lets the item be counted again if it returns.
            if (nowTime - target.getCreateTime() >= 1000) {
                exposures.add(target);
            }
            exposureMap.remove(mapId);
        }
        exposureIds.remove(mapId);
    }

    /**
     * Last completely visible and visible indexes seen, compared on each scroll so only a changed
     * edge produces work.
     */
    private int firstCompleteVisible;
    private int lastCompleteVisible;

    private int firstVisible;
    private int lastVisible;

    private void flushPendingExposures() {
        // reportExposures empties pendingExposures itself, so only the id list needs clearing
        // here.
        if (pendingExposures.size() > 0) {
            reportExposures(pendingExposures);
            pendingExposureIds.clear();
        }

    }

    /**
     * Runs as a dy 0 pass, which reports every completely visible item at once instead of tracking
     * edges.
     */
    private void checkInitialVisibleItems() {
        checkVisibleItems(recyclerView, 0);
    }

    private void checkVisibleItems(RecyclerView recyclerView, int dy) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // The rows above the items: the header and, while shown, the empty view.
        headerOffset = headerAdapter.getItemCount() + emptyAdapter.getItemCount();
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        // itemIndex turns layout positions into indexes into allItems. A result below 0 is a header row.
        int firstCompleteVisibleItem = itemIndex(llm.findFirstCompletelyVisibleItemPosition(), true);
        int lastCompleteVisibleItem = itemIndex(llm.findLastCompletelyVisibleItemPosition(), false);

        int firstVisibleItem = itemIndex(llm.findFirstVisibleItemPosition(), true);
        int lastVisibleItem = itemIndex(llm.findLastVisibleItemPosition(), false);
        // Nothing to do while only header rows are fully visible. This also keeps the indexes used
        // below from being negative.
        if (lastCompleteVisibleItem < 0) {
            return;
        }
        // First pass: every item from 0 to the last fully visible one is recorded, with the end
        // clamped to the list. For example, with 12 items and index 5 fully visible, items 0 to 5
        // are recorded with positions 1 to 6.
        if (dy == 0) {
            firstCompleteVisible = 0;
            lastCompleteVisible = Math.min(lastCompleteVisibleItem, allItems.size() - 1);
            for (int i = firstCompleteVisible; i <= lastCompleteVisible; i++) {
                BaseFeedItem exposure = buildExposure(i + 1, allItems.get(i));
                exposure.setCreateTime(System.currentTimeMillis());
                // When visible, records go straight into the batch. Otherwise they wait, without
                // duplicates, until the next scroll.
                if (visibleToUser) {
                    exposures.add(exposure);
                    exposureIds.add(exposure.getId());
                } else {
                    if (!pendingExposureIds.contains(exposure.getId())) {
                        pendingExposureIds.add(exposure.getId());
                        pendingExposures.add(exposure);
                    }
                }
            }
            reportExposures(exposures);
        } else if (dy > 0) {
            flushPendingExposures();
            if (lastCompleteVisible != lastCompleteVisibleItem) {
                lastCompleteVisible = lastCompleteVisibleItem;
                if (lastCompleteVisible < allItems.size()) {
                    addPendingExposure(lastCompleteVisible, allItems.get(lastCompleteVisible));
                }
            }
            // firstVisible is stored even when it is negative (a header row), so the next change
            // is still detected.
            if (firstVisible != firstVisibleItem) {
                firstVisible = firstVisibleItem;
                if (firstVisible >= 0 && firstVisible < allItems.size()) {
                    removeExposure(allItems.get(firstVisible));
                }
            }
        } else {
            // Scrolling up mirrors the downward case: the new top item becomes a candidate and the
            // item at the bottom edge is checked.
            flushPendingExposures();
            if (firstCompleteVisible != firstCompleteVisibleItem) {
                firstCompleteVisible = firstCompleteVisibleItem;
                if (firstCompleteVisible >= 0 && firstCompleteVisible < allItems.size()) {
                    addPendingExposure(firstCompleteVisible, allItems.get(firstCompleteVisible));
                }
            }
            if (lastVisible != lastVisibleItem) {
                lastVisible = lastVisibleItem;
                if (lastVisible >= 0 && lastVisible < allItems.size()) {
                    removeExposure(allItems.get(lastVisible));
                }
            }
        }
    }

    /**
     * The index in allItems of the row at a layout position. While the recent-update row is shown
     * it sits between the normal and the recent items, so recent items lie one row further down.
     * That row holds no item: a range's first end moves past it, its last end back before it.
     */
    private int itemIndex(int position, boolean first) {
        int index = position - headerOffset;
        // Example: headerOffset 1, three normal items, recent row shown. Position 4 (the divider
        // row) gives index 3, the first recent item, as a first end, and 2, the last normal item,
        // as a last end. Position 5 also gives 3.
        if (recentUpdateAdapter.isHidden() || index < normalItems.size() || (first && index == normalItems.size())) {
            return index;
        }
        return index - 1;
    }

    private void onFilterClick(int index, Object o) {
        if (o == null) {
            return;
        }
        FilterItem data = (FilterItem) o;
        // "-3" opens rule management and "-2" opens the rule editor, or login when signed out.
        // Both report back through reloadLauncher.
        if (TextUtils.equals(data.id, "-3")) {
            trackNotificationClick("click-dm-subscribe-manage");
            reloadLauncher.launch(new Intent(activity, RuleListActivity.class));
        } else if (TextUtils.equals(data.id, "-2")) {
            if (UserSession.isLoggedIn()) {
                trackNotificationClick("click-dm-subscribe-create");
                reloadLauncher.launch(new Intent(activity, EditRuleActivity.class));
            } else {
                reloadLauncher.launch(new Intent(activity, LoginActivity.class));
            }
        } else {
            // A chip with no matching deals only shows a toast, and the selection stays as it is.
            if (!data.hasMatchedDeal) {
                ToastUtils.showToast("该条订阅暂无更新");
                return;
            }
            // Tapping all while all is already selected does nothing, which avoids a pointless
            // reload.
            if (TextUtils.equals(data.id, "0") && TextUtils.equals(selectedFilterId, "0")) {
                return;
            }
            for (FilterItem item : filters) {
                if (TextUtils.equals(data.id, item.id)) {
                    // Tapping the selected chip again turns it off and falls back to all. Tapping
                    // another chip selects it, and every other chip is cleared.
                    if (data.isSelected) {
                        item.isSelected = false;
                        selectedFilterId = "0";
                        trackClick("click-dm-subscribe-keyword", "全部");
                    } else {
                        item.isSelected = true;
                        selectedFilterId = item.id;
                        trackClick("click-dm-subscribe-keyword", data.filterLabel);
                    }
                } else {
                    item.isSelected = false;
                }
            }
            if (TextUtils.equals(selectedFilterId, "0")) {
                // Index 1 is the all chip, which is present whenever a chip other than new or
                // manage could have been tapped.
                filters.get(1).isSelected = true;
            }
            headerLayout.setDataAndScroll(filters, "");
            // Any chip change reloads from page one with error handling enabled.
            pageIndex = 1;
            loadData(true);
        }
    }

    public void showLoadingAndRefresh() {
        if (loadingBar != null) {
            loadingBar.resetToLoading();
            // Loading starts 500 ms later, posted on the loading bar. Nothing happens if the bar
            // has not been set up yet.
            loadingBar.postDelayed(this::initPageAndLoad, 500);
        }
    }
}
