/*
 * A paged recommendation feed: a banner strip, a channel entrance row with a divider, and a list
 * of guide articles in one virtual-layout RecyclerView. A full refresh merges three requests
 * (sorted channels, guide page 1 and banners). handleResponse applies each successful response by
 * its type, and onRefreshComplete rebuilds the adapter list once all three have completed.
 * Load-more and retry fetch only the guide list at the current page and append to it or replace
 * it. The page, nextPage and hasMore fields are shared by every path. Every Rx subscription goes
 * into one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.banner.BannerAdapterView;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.ChannelSettingActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceLayout;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import analytics.AnalyticsLogger;

import app.deeplink.DeepLinkRouter;

import app.net.model.ShoppingGuideListResponse;

import banner.AdBanner;
import model.HistoryTagItem;


import bus.EventBus;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import footer.LoadMoreListener;

import event.ListWrapper;


import response.ChannelListResponse;
import response.ListResponse;

import display.DensityUtils;

/**
 * Also serves as the guide list's item-click listener and as the footer's LoadMoreListener, so
 * those callbacks use the same request and analytics paths as the refresh layout's own listeners.
 */
public class RecommendFragment extends BaseKtFragment implements BaseSubAdapter.OnSubItemClickListener, LoadMoreListener {

    private static final String TAG = RecommendFragment.class.getSimpleName();
    private CustomLoadingBar loadingBar;
    private PtrToRefreshRecycler5Binding binding;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * These three lists are changed in place with clear and addAll and are never reassigned, so
     * the instances handed to the adapters and views during init are the ones later refreshed.
     */
    private final ArrayList<AdBanner> banners = new ArrayList<>();
    private final ArrayList<ShoppingGuideItem> guides = new ArrayList<>();
    private final ArrayList<ChannelCategory> channels = new ArrayList<>();
    /**
     * Stays null unless newInstance stored a non-empty value; it is forwarded to every guide
     * request and to the guide list adapter.
     */
    private String sourceId = null;

    private BannerAdapterView bannerAdapter;
    private SingleViewSubAdapter channelEntranceAdapter;
    private ChannelEntranceLayout channelEntranceLayout;
    private RecommendChannelAdapter channelAdapter;
    private ShoppingGuideListAdapter guideListAdapter;
    private SingleViewSubAdapter dividerAdapter;

    /**
     * clear() rather than dispose() is used in onDestroyView, so this container can still accept
     * subscriptions if the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private UgcEngine dataSource;

    /**
     * hasMore is taken from the latest guide response; refreshRequest sets it to false first, so a
     * refresh whose guide call fails reports no more data.
     */
    private boolean hasMore = false;
    /**
     * page is the guide page the next request will ask for. resultHandle increments it after each
     * successful result and copies it into nextPage. resetPageOnError restores page from nextPage,
     * so if page 1 loaded (page = nextPage = 2), a pull refresh that fails returns page to 2.
     */
    private int page = 1;
    private int nextPage = 1;

    /**
     * Does nothing while the loading bar is up or the layout is already refreshing or loading, so
     * requests never overlap. Otherwise it scrolls to the top and autoRefresh fires the onRefresh
     * listener, which triggers a full reload.
     */
    public void scrollToTopAndRefresh() {
        if (loadingBar == null || loadingBar.isBarShown() || refreshLayout == null) {
            return;
        }
        if(refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing || refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Loading){
            return;
        }
        if(recyclerView != null){
            RecyclerViewUtils.scrollToPositionSimple(recyclerView,0);
        }
        refreshLayout.autoRefresh();
    }

    /**
     * REFRESH_TYPE_ALL may get a null Disposable when the fragment has no context, which is why it
     * is checked. REFRESH_TYPE_REFRESH_DATA requests whatever page currently holds, so it serves
     * both load-more and retry (retry sets page to 1 first). Other values do nothing.
     */
    private void loadData(int type) {
        if (type == REFRESH_TYPE_ALL) {
            Disposable disposable = refreshRequest();
            if (disposable != null) {
                disposables.add(disposable);
            }
        }else if(type == REFRESH_TYPE_REFRESH_DATA){
            disposables.add(loadMoreRequest());
        }
    }

    private Disposable loadMoreRequest() {
        // The work runs on the io scheduler and the results are observed on the main thread,
        // because the handlers update adapters and the refresh layout.
        return guideRequest().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGuideListLoaded, this::onGuideListError);
    }

    private void onGuideListError(Throwable t) throws Throwable {
        resetPageOnError();
    }

    /**
     * A non-success response is treated like a network error. On success, hasNext = true makes
     * resultHandle end the load-more indicator itself.
     */
    private void onGuideListLoaded(ShoppingGuideListResponse response) throws Throwable {
        if (response.isSuccess()) {
            resultHandle(response, true);
        } else {
            resetPageOnError();
        }
    }

    private Disposable refreshRequest() {
        Context context = getContext();
        if(context == null){
            return null;
        }
        // page must be set to 1 before guideRequest() is built, because the page argument is read
        // when the Observable is created, not when it is subscribed.
        Observable<ChannelListResponse> channelRequest = dataSource.getSortedChannels();
        page = 1;
        Observable<ShoppingGuideListResponse> guideRequest = guideRequest();
        Observable<ListResponse<AdBanner>> bannerRequest = UgcDataEngine.getInstance().getBannerList();
        hasMore = false;
        // merge delivers each response to onResponse in whatever order they arrive.
        // onRefreshComplete runs only if all three complete; if any request errors, onRefreshError
        // runs instead and the adapters are not rebuilt.
        return Observable.merge(channelRequest, guideRequest, bannerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse,this::onRefreshError,this::onRefreshComplete);
    }

    private void onRefreshComplete() throws Throwable {
        // Rebuilt only after every merged response has been applied, so the banner and channel
        // visibility chosen in bindAdapters reflects all three results.
        bindAdapters();
        // A full refresh always loads the first guide page, so 1 is passed here whether or not the
        // guide response succeeded, and the refresh indicator is always ended.
        finishRefresh(1, guides.size(), hasMore);
    }

    private void onRefreshError(Throwable t) throws Throwable {
        resetPageOnError();
    }

    private void onResponse(Object response) throws Throwable {
        // The merged stream's element type is Object, so this cast relies on every merged request
        // emitting an ApiResponse subclass.
        handleResponse((ApiResponse) response);
    }

    private void handleResponse(ApiResponse response) throws Throwable {
        // Unsuccessful responses are skipped without error; the refresh still ends through
        // onRefreshComplete. Guide results pass hasNext = false because the refresh indicator is
        // finished on completion, not per response.
        if (response.isSuccess()) {
            if (response instanceof ChannelListResponse) {
                ChannelListResponse channelListResponse = (ChannelListResponse) response;
                updateChannelList(channelListResponse.getData());
            } else if (response instanceof ShoppingGuideListResponse) {
                ShoppingGuideListResponse guideListResponse = (ShoppingGuideListResponse) response;
                resultHandle(guideListResponse, false);
            } else if (response instanceof ListResponse) {
                // This unchecked cast depends on the banner request being the only one in this
                // merge that yields a plain ListResponse.
                ListResponse<AdBanner> listResponse = (ListResponse<AdBanner>) response;
                updateBanners(listResponse.getData());
            }
        }
    }

    private void initRefreshLayout() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // No-more-data starts as true and is only cleared by finishRefresh/finishLoading once a
        // guide response has reported hasMore.
        refreshLayout.setNoMoreData(true);
        refreshLayout.setEnableLoadMore(true);
        // recyclerView is assigned here, so initRecyclerView must run after this method, as
        // initData does.
        recyclerView = binding.refreshLayout.recyclerView;
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        onLoadMore();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadData(REFRESH_TYPE_ALL);
    }

    // Reloads channels, guides and banners together
    private static final int REFRESH_TYPE_ALL = 0;
    // Requests only the current page of the guide list
    private static final int REFRESH_TYPE_REFRESH_DATA = 1;

    /**
     * For page 1 the list is replaced and fully redrawn. For later pages the inserted range is the
     * adapter count after the append minus the count before: with 11 rows before and ten new
     * guides it notifies (11, 10). A null data list appends nothing but still advances page.
     */
    private void resultHandle(ShoppingGuideListResponse response, boolean hasNext) {
        refreshLayout.setEnableRefresh(true);
        hasMore = response.isHasMore();
        if(page == 1){
            guides.clear();
            if (response.getData() != null) {
                guides.addAll(response.getData());
            }
            guideListAdapter.notifyDataSetChanged();
        }else {
            int positionStart = guideListAdapter.getItemCount();
            if (response.getData() != null) {
                guides.addAll(response.getData());
            }

            guideListAdapter.notifyItemRangeInserted(positionStart, guideListAdapter.getItemCount() - positionStart);
        }
        if(hasNext){
            finishRefresh(page , guides.size(),hasMore);
        }
        page++;
        // After a successful page 1, page and nextPage are both 2, so an error on the next
        // load-more keeps page at 2.
        nextPage = page;
    }

    private void updateBanners(List<AdBanner> banners) {
        // The parameter shadows the field, hence the qualified access; the field is refilled and
        // then handed to the banner view.
        RecommendFragment.this.banners.clear();
        if (banners != null) {
            RecommendFragment.this.banners.addAll(banners);
        }
        bannerAdapter.setData(RecommendFragment.this.banners);
    }

    /**
     * Entrance and divider visibility is toggled only when the channel count changes: 0 → 5 shows
     * them, 5 → 0 hides them, and 5 → 5 only redraws the channel adapter.
     */
    private void updateChannelList(List<ChannelCategory> data) {
        int size = channels.size();
        updateChannels(data);

        if(size != channels.size()){
            if(channels.isEmpty()){
                channelEntranceAdapter.hide();
                dividerAdapter.hide();
            }else {
                channelEntranceAdapter.show();
                dividerAdapter.show();
            }
            channelEntranceAdapter.notifyDataSetChanged();
            dividerAdapter.notifyDataSetChanged();
        }

        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Page 1 ends pull-to-refresh and resets the no-more-data flag from hasMore. Later pages end
     * load-more, using the no-more-data variant when hasMore is false. The guide count is reported
     * to the loading bar as a success.
     */
    private void finishRefresh(int page, int size, boolean hasMore) {
        if(page == 1){
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasMore);
        }else {
            if (!hasMore){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.finishLoadMore(true);
            }
        }

        loadingBar.onLoadComplete(size,true);
    }

    /**
     * Counts as a success whenever anything is already shown. With 0 guides and 0 channels the
     * total is 0 and success is false; with 10 guides it is 10 and true.
     */
    private void resetPageOnError() {
        page = nextPage;
        finishLoading(guides.size() + channels.size(), guides.size() > 0 || channels.size() > 0);
    }

    /**
     * Both refresh and load-more are finished because the failing request could have come from
     * either gesture.
     */
    private void finishLoading(int total, boolean success) {
        refreshLayout.finishRefresh(success);
        refreshLayout.finishLoadMore(success);
        refreshLayout.setNoMoreData(!hasMore);
        loadingBar.onLoadComplete(total, success);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both subscriptions join the shared container, so they end together with the network
        // requests in onDestroyView.
        Disposable subscribe = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
        disposables.add(subscribe);
        // Keyed by this fragment's hashCode and bound to the shared guides list and its adapter.
        Disposable reportDisposable = UgcUtils.observePribeNexEvents(hashCode(), guides, guideListAdapter, "");
        disposables.add(reportDisposable);
    }

    /**
     * Only ListWrapper events are handled, and their list is cast unchecked to channel categories.
     * This path updates the entrance layout but not the channel adapter or the entrance and
     * divider visibility.
     */
    private void onEventReceived(Object o) throws Throwable {
        if (o instanceof ListWrapper) {
            ListWrapper wrapper = (ListWrapper) o;
            updateChannels((List<ChannelCategory>) wrapper.getList());
        }
    }

    private void initLoadingBar() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setBackgroundColor(Color.WHITE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("暂无攻略文章");
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
        // Retry restarts the bar's loading state and reloads only guide page 1.
        loadingBar.setRetryButtonListener(this::onRetry);
        loadingBar.resetToLoading();
    }

    private void onRetry() {
        loadingBar.resetToLoading();
        page = 1;
        // Only guides are requested here; channels and banners keep whatever the last full refresh
        // gave.
        loadData(REFRESH_TYPE_REFRESH_DATA);
    }

    @Override
    @NonNull
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are disposed before the view is torn down, so no callback touches a
        // destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("sourceId")) {
                sourceId = arguments.getString("sourceId");
            }
        }
        dataSource = new UgcEngine(hostActivity);
        initRefreshLayout();
        initLoadingBar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each setMaxRecycledViews call caps how many detached holders of one view type this
        // dedicated pool keeps.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 2);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 4);
        viewPool.setMaxRecycledViews(4, 1);
        viewPool.setMaxRecycledViews(303, 10);
        viewPool.setMaxRecycledViews(304, 10);
        viewPool.setMaxRecycledViews(24, 1);
        viewPool.setMaxRecycledViews(14, 1);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(306, 2);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        // The delegate adapter starts with an empty adapter list; bindAdapters installs the real
        // sections after the first full refresh completes.
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        initBanner();

        initChannelEntrance();

        dividerAdapter = createDividerAdapter();

        initGuideListAdapter();

        initChannelAdapter();

        delegateAdapter.setAdapters(adapters);
        this.delegateAdapter = delegateAdapter;
    }

    private void initBanner() {
        // The top inset is 10 dp converted to pixels. The banner view owns its own sub-adapter,
        // which bindAdapters fetches with getBannerAdapter.
        bannerAdapter = new BannerAdapterView(hostActivity, recyclerView, new Rect(0, DensityUtils.dpToPx(10.0F), 0, 0));
        bannerAdapter.setOnItemClickListener((position,t) -> onBannerClick(position,t));
    }

    private void initChannelEntrance() {
        channelEntranceLayout = new ChannelEntranceLayout(getContext());
        // Given the shared channels list, which updateChannels later refills in place.
        channelEntranceLayout.setCategory(channels);
        VirtualLayoutManager.LayoutParams bgLP = new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
        channelEntranceAdapter = new SingleViewSubAdapter(hostActivity, new SingleLayoutHelper(), bgLP, 4);
        channelEntranceAdapter.setView(channelEntranceLayout);
        channelEntranceLayout.setSettingClickListener(this::onChannelSettingClick);
        channelEntranceLayout.setClickTrackListener((position, t) -> trackChannelClick(position,t));
    }

    /**
     * The position is ignored, and only ChannelCategory items are tracked, by name.
     */
    private static void trackChannelClick(int position,Object t) {
        if(t instanceof ChannelCategory){
            AnalyticsEvent event = new AnalyticsEvent();
            event.page = "guide";
            event.source = "dm";
            event.categoryName = ((ChannelCategory) t).getName();
            AnalyticsTracker.trackEvent("dm-guide-click" , "click-dm-guide-recommend-category", AnalyticsParams.of("guiderecommend"), event);
        }
    }

    private void onChannelSettingClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.page = "guide";
        event.source = "dm";
        Context context = getContext();
        // The click is tracked before the login check, so it is counted even when the settings
        // screen is not opened.
        AnalyticsTracker.trackEvent("dm-guide-click" , "click-dm-guide-recommend-reorder", AnalyticsParams.of("guiderecommend"), event);
        if(!UgcUtils.hasLoginInfo(context)){
            ToastUtils.showToast("请登陆应用或者在设置中允许应用获取手机识别码后点击该设置项");
        }else {
            startActivityForResult(new Intent(channelEntranceLayout.getContext(), ChannelSettingActivity.class), 100);
        }
    }

    private void onBannerClick(int position, Object t) {
        // Banners without a scheme are ignored entirely; there is no log and no navigation.
        if (t instanceof AdBanner) {
            AdBanner adBanner = (AdBanner) t;
            if (adBanner.scheme != null) {
                new AnalyticsLogger(getContext()).logUgcBannerEvent("click", null, adBanner.id, "guide_home", null, null, null);
                DeepLinkRouter.openSchemeLink(getContext(), adBanner.scheme);
            }
        }
    }

    private void initChannelAdapter() {
        channelAdapter = new RecommendChannelAdapter(hostActivity, new LinearLayoutHelper(), this.channels);
        HistoryTagItem item = new HistoryTagItem();
        item.text = "推荐频道";
        channelAdapter.setHeader(item);
    }

    private void initGuideListAdapter() {
        // The adapter is bound to the shared guides list, and item clicks come back to
        // onSubItemClick.
        guideListAdapter = new ShoppingGuideListAdapter(hostActivity, guides, new LinearLayoutHelper());
        HistoryTagItem item = new HistoryTagItem();
        item.text = "热门攻略";
        guideListAdapter.setHeader(item);
        guideListAdapter.setItemStyle(3);
        guideListAdapter.setOnItemClickListener(this);
        guideListAdapter.setSourceId(sourceId);
    }

    /**
     * A null list empties the channels. Adapter notifications and visibility changes are left to
     * the caller.
     */
    private void updateChannels(List<ChannelCategory> data) {
        channels.clear();
        if (data != null) {
            channels.addAll(data);
        }
        channelEntranceLayout.setCategoryList(channels, true);
    }

    private SingleViewSubAdapter createDividerAdapter() {
        View view = new View(hostActivity);
        view.setBackgroundResource(R.color.color_f7f7f7);
        // A full screen width, 10 dp tall spacer placed between the channel entrance and the guide
        // list.
        VirtualLayoutManager.LayoutParams bgLP = new VirtualLayoutManager.LayoutParams(App.screenWidth, DensityUtils.dpToPx(10.0F));
        SingleViewSubAdapter subAdapter = new SingleViewSubAdapter(hostActivity, new SingleLayoutHelper(), bgLP, 306);
        subAdapter.setView(view);
        return subAdapter;
    }

    /**
     * The section list is rebuilt on every full refresh in a fixed order: banner, channel
     * entrance, divider, guide list. The banner section is always added and only toggled visible;
     * the entrance and divider are hidden when there are no channels.
     */
    private void bindAdapters() {
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(bannerAdapter.getBannerAdapter());
        boolean hasBanners = !banners.isEmpty();
        bannerAdapter.setVisible(hasBanners);
        channelEntranceLayout.setCategoryList(channels, true);
        channelEntranceAdapter.notifyDataSetChanged();
        adapters.add(channelEntranceAdapter);
        adapters.add(dividerAdapter);
        if (channels.isEmpty()) {
            channelEntranceAdapter.hide();
            dividerAdapter.hide();
        }
        adapters.add(guideListAdapter);
        channels.isEmpty();
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubItemClick(int position, Object t) {
        if (t instanceof ShoppingGuideItem) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.page = "guide";
            event.source = "dm";
            event.contentId = ((ShoppingGuideItem) t).getId();
            event.contentTitle = ((ShoppingGuideItem) t).getTitle();
            // The event name uses a 1-based position, so the item at position 0 is reported as
            // "...-list-1".
            String eventName = "click-dm-guide-recommend-list-"+(position+1);
            AnalyticsTracker.trackEvent("dm-guide-click" , eventName, AnalyticsParams.of("guiderecommend"), event);

            // The cast relies on ShoppingGuideItem being a PribeNex.
            DeepLinkRouter.openPribeNex(hostActivity,(PribeNex)t,"");
        }
    }

    @Override
    public void onLoadMore() {
        loadData(REFRESH_TYPE_REFRESH_DATA);
    }

    @Override
    public void loadData() {
        loadData(REFRESH_TYPE_ALL);
    }

    /**
     * Arguments are attached only for a non-empty sourceId, so otherwise getArguments() is null
     * and sourceId stays null.
     */
    public static RecommendFragment newInstance(String sourceId) {
        Bundle args = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        if (!TextUtils.isEmpty(sourceId)) {
            args.putString("sourceId", sourceId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private Observable<ShoppingGuideListResponse> guideRequest() {
        // Requests ten items at the current page value, read when this method is called.
        return dataSource.getRecommendArticles(page, 10, null, null, sourceId);
    }
}
