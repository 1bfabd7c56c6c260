/*
 * Shows a user's collected entries as a paged, pull-to-refresh list whose layout, adapter and data
 * source depend on the launch arguments. newInstance packs the arguments and onCreate reads them
 * back, deriving pageType from them. initData then builds the layout manager, item decoration and
 * adapter for that pageType. loadData picks an API call from searchMode, fromPage and
 * collectionType. Responses land in onDataLoaded or onLoadFailed, which keep the items list, the
 * adapter and the refresh layout in step and advance pageNumber only on success. Removals arrive
 * either through the adapter's delete callback or through event-bus events, and every request
 * disposable lives in one CompositeDisposable that is cleared on each new load and on destroy.
 */
package com.draleren.expressnews.user.collection;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import ca.com.belvonor.android.R;

import events.CollectionChangedEvent;
import events.ScrollOffsetEvent;

import app.collection.ui.ConfirmCallback;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.dataengine.user.model.CollectionEntry;
import com.draleren.expressnews.dataengine.user.model.ContentPage;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.user.collection.adapter.UserCollectionAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionDisclosureAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionPribeNexAdapter;
import com.draleren.expressnews.user.collection.adapter.UserCollectionSkuAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import config.AppFlags;

import app.deeplink.DeepLinkRouter;

import display.DensityUtils;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import bus.EventBus;

import dealevent.FavoriteRemovedEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import api.user.UserApi;

public class UserCollectionListFragment extends BaseKtFragment {
    /**
     * Event-bus subscription created in initData and kept across view recreation until onDestroy
     * disposes it.
     */
    private Disposable eventSubscription;
    private String userId;
    private String collectionId;
    private String keyword;
    private String sort;
    private String fromPage;
    private boolean canSlide;
    /**
     * Passed back unchanged in CollectionChangedEvent after a successful delete.
     */
    private int eventId;
    private boolean editMode = false;
    private boolean searchMode = false;
    /**
     * Entry type sent to the API and used to pick empty-state text; the value 1 is also treated as
     * the combined, all-types case.
     */
    private int collectionType = 1;
    /**
     * Decides layout manager, decoration and adapter; onCreate sets it to 1 for the all-type page
     * and otherwise copies collectionType, so the two differ only on that page.
     */
    private int pageType = collectionType;
    /**
     * 1-based page index: reset to 1 for a refresh and incremented after each successful response,
     * so a failed load retries the same page.
     */
    private int pageNumber = 1;
    /**
     * Mirror of what the adapter shows; loadData reads its last element as the paging cursor, so
     * it must stay in the same order as the adapter data.
     */
    private final List<CollectionEntry> items = new ArrayList<>();
    /**
     * Holds the current load request and any delete requests; loadData clears it, so starting a
     * load disposes whatever was still pending here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private SmartRefreshLayout refreshLayout;
    private CustomLoadingBar loadingBar;
    private SlideRecyclerView recyclerView;
    private UserCollectionBaseAdapter adapter;
    private RecyclerViewDragDropManager dragDropManager;
    private View rootView;
    private DataLoadListener dataLoadListener;
    protected UserCollectionBaseAdapter.LongClickListener longClickListener;
    protected UserCollectionBaseAdapter.SelectStateListener selectStateListener;
    private SpHeaderBinding sectionListener;
    /**
     * Only set on the edit-collection page, where the drag-drop manager wraps the adapter.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Last section key reported to sectionListener; comparing against it sends only changes, and
     * it is reset to null whenever the list becomes empty or fails.
     */
    private String currentSection;

    /**
     * Picks the empty view by mode. Search mode shows a no-results tip with no button. Otherwise
     * it uses a per-type tip and, unless on the detail page, a button that leads to browsing that
     * type.
     */
    private void showEmptyState() {
        if(getContext() != null) {
            if(searchMode){
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_fav,
                        getString(R.string.dm_tips_no_related_data),"",null);
            }else{
                // Starts from the generic tip and overrides it only for types 2, 3, 4, 6 and 7;
                // every other type, including 1, keeps the generic string.
                String emptyTip = getString(R.string.dm_tips_user_collection_empty);
                if(collectionType == 2){
                    emptyTip = "还没有收藏的折扣";
                }else if(collectionType == 3){
                    emptyTip = "还没有收藏的好货";
                }else if(collectionType == 4){
                    // Type 4 text depends on the build flavour, matching the two destinations used
                    // for type 4 in onEmptyButtonClick.
                    if(getContext() != null && AppFlavorUtils.isDe(getContext())){
                        emptyTip = "还没有收藏的攻略";
                    }else {
                        emptyTip = "还没有收藏的晒货/文章";
                    }
                }else if(collectionType == 6){
                    emptyTip = "还没有收藏的爆料";
                }else if(collectionType == 7){
                    emptyTip = "还没有收藏的商家";
                }

                // fromPage is dereferenced directly here, so it must have been supplied in the
                // arguments.
                if (fromPage.equals("page_detail")){
                    loadingBar.setEmptyButtonVisibility(View.GONE);
                    loadingBar.showEmpty(R.drawable.icon_no_data_default,  "还没添加任何内容",null);
                } else {
                    loadingBar.setEmptyButtonVisibility(View.VISIBLE);
                    loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_fav,  emptyTip, getString(R.string.no_data_view_other), this::onEmptyButtonClick);
                }
            }
        }
        // Runs even when the context is gone, so the header listener is always told that no
        // section is current.
        if(sectionListener != null){
            sectionListener.onSectionChanged(null);
        }
        currentSection = null;

    }


    /**
     * Vertical-list spacing: a 1dip gap above items and a large gap under the last one so it can
     * scroll clear of the bottom edge.
     */
    class ListItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() != null) {
                // On the all-type page the first item also gets the top gap; on other pages
                // position 0 sits flush with the top.
                if (pageType == 1 || position > 0) {
                    outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.dip1);
                }
                // state.getItemCount() - 1 is the last adapter position, e.g. 19 for 20 items.
                if (state != null && position == state.getItemCount() - 1) {
                    outRect.bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        }
    }

    /**
     * Two-column grid spacing keyed on adapter position. Even positions are the left column and
     * odd positions the right. Each side's inner edge gets half of dip8, so adjacent cards are a
     * full dip8 apart, while the outer edges get dip10.
     */
    class GridItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() != null) {
                if (position % 2 == 1) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dip8) / 2;
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dip10);
                } else {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.dip10);
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.dip8) / 2;
                }

                // Positions 0 and 1 form the first row and get the top margin; later rows rely on
                // the previous row's bottom margin.
                if (position <= 1) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.dip10);
                }

                // The last two positions get dip48 at the bottom, e.g. positions 18 and 19 of 20;
                // with an odd count the second-to-last item sits in the row above but still gets
                // the large gap.
                if (state != null && position >= state.getItemCount() - 2) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                } else {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip10);
                }

            }
        }
    }

    /**
     * Staggered spacing reads the span index from the layout params rather than the position,
     * because in a staggered grid an item's column does not follow from its position.
     */
    class StaggeredItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // An odd span index means the right column, so 3dp on the inner left and 6dp on the
            // outer right; the left column mirrors this.
            if ((((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() & 1) != 0) {
                outRect.left = DensityUtils.dpToPx(3.0F);
                outRect.right = DensityUtils.dpToPx(6.0F);
            } else {
                outRect.right = DensityUtils.dpToPx(3.0F);
                outRect.left = DensityUtils.dpToPx(6.0F);
            }

            int position = parent.getChildAdapterPosition(view);
            if(state != null){
                int lastPos = state.getItemCount();
                // Positions 0 and 1 get no top gap; every later item gets 6dp.
                if(position  >= 2){
                    outRect.top = DensityUtils.dpToPx(6.0F);
                }else{
                    outRect.top = 0;
                }

                // lastPos is the item count, so positions lastPos - 2 and lastPos - 1 receive the
                // bottom padding.
                if(getContext()!= null && position >= lastPos - 2){
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip40);
                }
            }
        }
    }

    /**
     * Bundle keys here must match those read in onCreate; allType makes pageType 1 regardless of
     * type.
     */
    public static UserCollectionListFragment newInstance(String userId, int type, boolean allType, boolean searchMode, String collectionId, String fromPage, String sort, boolean canSlide, int eventId) {
        UserCollectionListFragment f = new UserCollectionListFragment();
        Bundle bd = new Bundle();
        bd.putString("user_id", userId);
        bd.putInt("type", type);
        bd.putBoolean("all_type_page", allType);
        bd.putBoolean("search_mode", searchMode);
        bd.putString("collectionId", collectionId);
        bd.putString("fromPage", fromPage);
        bd.putString("sort", sort);
        bd.putBoolean("canSlide", canSlide);
        bd.putInt("eventId", eventId);


        f.setArguments(bd);
        return f;
    }

    /**
     * onLoadFailed disables refresh when the list is empty, so refresh is re-enabled before
     * autoRefresh triggers onRefresh and a page-1 load.
     */
    private void onRetryClick(View v) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.autoRefresh();
    }

    /**
     * Routes to a browsing screen chosen by collectionType and records which one in analytics.
     * Types without a branch go to the default destination and keep the default label.
     */
    private void onEmptyButtonClick(View v){

        String type = "全部";

        if(collectionType == 2){
            DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://home/deal");
            type = "折扣";
        }else if(collectionType == Integer.MAX_VALUE){
            DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://home/deal");
            type = "未过期折扣";
        }else if(collectionType == 3){
            DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://product/home");
            type = "好货";
        }else if(collectionType == 4){
            if(AppFlavorUtils.isDe(getContext())){
                DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://guide/main");
                type = "攻略";
            }else {
                DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://pribenex/main");
                type = "晒晒圈";
            }
        }else if(collectionType == 7){
            DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://local/main");
            type = "商家";
        }else if(collectionType == 6){
            // Type 6 opens DisclosureMainActivity directly instead of going through the deep-link
            // router.
            Intent intent = new Intent(getContext(), DisclosureMainActivity.class);
            startActivity(intent);
            type = "爆料";
        }else {
            DeepLinkRouter.openSchemeUrlSimple(getContext(), "dealmooncanada://home/deal");
        }

        // Fired after navigation for every branch; label carries the type string chosen above.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.page = "user";
        analyticsEvent.label = type;
        AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-collection-more", AnalyticsParams.of("usercollection"), analyticsEvent);
    }

    /**
     * Called from the adapter's delete listener. The entry at position is captured before the
     * async call, and the later removal is by object, so list changes during the request do not
     * change which entry is removed.
     */
    private void deleteCollection(int position, final String dataType, final String collectionId) {
        showLoadingDialog(null);
        final CollectionEntry entry = items.get(position);
        List<AlbumContentAdd> list = new ArrayList<>();
        AlbumContentAdd content = new AlbumContentAdd();
        content.setCollectionId(collectionId);
        content.setDataType(dataType);
        list.add(content);
        // The fragment's own collectionId is the album being edited, while the collectionId
        // parameter, set on the content, identifies the entry.
        Disposable disposable = UserApi.getInstance().removeAlbumContent(this.collectionId, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> onDeleteResponse(entry, n), e -> onDeleteError(e));
        this.disposables.add(disposable);
    }

    private void onDeleteResponse(CollectionEntry entry, ApiResponse apiResponse) throws Throwable {
        this.handleDeleteResult(apiResponse, entry);
    }

    private void onDeleteError(Throwable e) throws Throwable {
        this.onDeleteFailed();
    }

    /**
     * The entry that was sent for deletion is removed and the whole list handed back to the
     * adapter. Success also posts CollectionChangedEvent with this
     * fragment's eventId and collectionId.
     */
    private void handleDeleteResult(ApiResponse response, CollectionEntry entry) {
        // The dialog is dismissed first so it closes on both outcomes; the failure path dismisses
        // it again harmlessly.
        dismissLoadingDialog();
        if (response.isSuccess()) {
            ToastUtils.showToast("已从收藏夹移除");
            items.remove(entry);
            // The adapter receives the whole list again rather than a single-item removal.
            adapter.setData(items);
            if (recyclerView != null) {
                // Closes any swiped-open row so the delete action does not stay visible on the
                // next row that moves into place.
                recyclerView.closeSlidingItem();
            }
            EventBus.getInstance().post(new CollectionChangedEvent(eventId, collectionId));
        } else {
            onDeleteFailed();
        }
    }

    /**
     * Shared by network errors and unsuccessful responses.
     */
    private void onDeleteFailed() {
        if (recyclerView != null) {
            recyclerView.closeSlidingItem();
        }
        dismissLoadingDialog();
        ToastUtils.showToast("删除失败!");
    }

    /**
     * Page 1 clears items and closes the refresh header. Every response closes the load-more
     * footer and re-enables both gestures, which onRefresh had disabled for load-more.
     */
    private void onDataLoaded(ContentPage response) {
        dismissLoadingDialog();
        loadingBar.hide();
        if (this.pageNumber == 1) {
            refreshLayout.finishRefresh();
            items.clear();
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        if (response != null && response.isSuccess()) {
            if (response.getData() != null && !response.getData().isEmpty()) {
                // Raw cast of the response data to the entry list.
                List<CollectionEntry> data = (List) response.getData();
                items.addAll(data);
                // Page 1 replaces adapter content and later pages append, keeping the adapter in
                // step with items.
                if (pageNumber == 1) {
                    this.adapter.setData(data);
                } else {
                    this.adapter.addData(data);
                }
            } else {
                // Empty first page: both gestures are disabled so only the empty-state button or a
                // later call can trigger reloading.
                if(pageNumber == 1 && items.size() == 0){
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    this.adapter.setData(items);
                    showEmptyState();
                }
                // Any empty page, first or later, stops further load-more requests until a refresh
                // clears the flag.
                refreshLayout.setNoMoreData(true);
            }
            if (pageNumber == 1) {
                RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
            }
            if (this.dataLoadListener != null) {
                this.dataLoadListener.onLoaded();
            }
            // Incremented even when the page was empty. For example, a full page 1 makes
            // pageNumber 2, and the next load-more sends the last item's page time as the cursor.
            this.pageNumber++;
        } else {
            onLoadFailed();
        }

    }

    private void onLoadError(Throwable e) throws Throwable {
        onLoadFailed();
    }

    /**
     * pageNumber is left unchanged, so the next attempt requests the same page.
     */
    private void onLoadFailed() {
        dismissLoadingDialog();
        loadingBar.hide();
        if (pageNumber == 1) {
            refreshLayout.finishRefresh(false);
            // The full-screen error with retry appears only if nothing is on screen; with existing
            // items only the toast shows.
            if(items.size() == 0){
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                if(getContext() != null){
                    loadingBar.showErrorWithListener(R.drawable.icon_not_connect, getString(R.string.tips_load_error), getString(R.string.tips_click_to_reload), this::onRetryClick);
                }
                if(sectionListener != null){
                    sectionListener.onSectionChanged(null);
                }
                currentSection = null;
            }
        }
        // Closing the footer as failed lets the user pull to load more again.
        refreshLayout.finishLoadMore(false);
        if(getContext() != null){
            ToastUtils.showToast("加载失败");
        }
    }

    /**
     * When the layout is idle, autoRefresh animates the header and its onRefresh callback resets
     * the page. Otherwise the header cannot be driven, so the page is reset and loaded here, with
     * a dialog for the states where no spinner is visible.
     */
    private void refreshData() {
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.None) {
            refreshLayout.autoRefresh();
        } else {
            pageNumber = 1;
            loadData();
            if (state == RefreshState.Loading || state == RefreshState.LoadFinish || state == RefreshState.RefreshFinish) {
                showLoadingDialog(null);
            }
        }

    }

    /**
     * Allowed only on the all-type page and only after initData, since it uses refreshLayout;
     * switching type clears the no-more-data flag and reloads from page 1.
     */
    public void setCollectionType(int type) {
        if (pageType != 1) {
            throw new UnsupportedOperationException("setCollectionType when pageType=" + pageType);
        } else {
            collectionType = type;
            refreshLayout.setNoMoreData(false);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshData();
        }
    }

    public void setEditMode(boolean editMode) {
        // Stored so an adapter created later in initData starts in the same mode.
        this.editMode = editMode;

        if (this.adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    public void setKeyword(String keyword) {
        // Only stored; it takes effect on the next loadData while searchMode is true.
        this.keyword = keyword;
    }

    /**
     * Requires createContentView to have set rootView and onCreate to have read the arguments,
     * since both are used immediately.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        // The detail page shrinks the loading bar to its content and pushes its states down by
        // pad80; other pages fill the parent with no padding.
        if (fromPage.equals("page_detail")){
            ViewGroup.LayoutParams layoutParams = loadingBar.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int padding = getResources().getDimensionPixelOffset(R.dimen.pad80);
            loadingBar.getErrorLayout().setPadding(0,padding,0,0);
            loadingBar.getEmptyLayout().setPadding(0,padding,0,0);
            loadingBar.getLoadingLayout().setPadding(0,padding,0,0);
        } else {
            ViewGroup.LayoutParams layoutParams = loadingBar.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            loadingBar.getErrorLayout().setPadding(0,0,0,0);
            loadingBar.getEmptyLayout().setPadding(0,0,0,0);
        }
        recyclerView.setCanSlide(canSlide);

        int bg = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(bg);
        rootView.findViewById(R.id.smart_footer).setBackgroundColor(bg);

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current pageNumber, which onDataLoaded has already advanced.
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and blocks load-more until the response re-enables
                // it, so a footer load cannot interleave with the refresh.
                pageNumber = 1;
                UserCollectionListFragment.this.refreshLayout.setNoMoreData(false);
                UserCollectionListFragment.this.refreshLayout.setEnableLoadMore(false);
                loadData();
            }

        });

        // pageType 3 uses a two-column grid; the adapter is created only if none survives from a
        // previous view, so edit mode and listeners are applied once.
        if (this.pageType == 3) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            GridLayoutManager llm = new GridLayoutManager(getContext(), 2);
            this.recyclerView.setLayoutManager(llm);

            this.recyclerView.addItemDecoration(new GridItemDecoration());

            if (this.adapter == null) {
                this.adapter = new UserCollectionSkuAdapter(getContext(), this.longClickListener, this.selectStateListener);
                this.adapter.setEditMode(this.editMode);
            }
        } else if (this.pageType == 4) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg_light));
            StaggeredGridLayoutManager llm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            this.recyclerView.setLayoutManager(llm);

            this.recyclerView.addItemDecoration(new StaggeredItemDecoration());

            if (this.adapter == null) {
                this.adapter = new UserCollectionPribeNexAdapter(getContext(), this.longClickListener, this.selectStateListener);
                this.adapter.setEditMode(this.editMode);
            }
        } else if (this.pageType == 6) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg_light));
            GridLayoutManager llm = new GridLayoutManager(getContext(), 2);
            this.recyclerView.setLayoutManager(llm);
            this.recyclerView.addItemDecoration(new GridItemDecoration());
            if (this.adapter == null) {
                this.adapter = new UserCollectionDisclosureAdapter(getContext(), this.longClickListener, this.selectStateListener);
                this.adapter.setEditMode(this.editMode);
            }

        } else {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dm_bg_light));
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            this.recyclerView.setLayoutManager(llm);
            this.recyclerView.addItemDecoration(new ListItemDecoration());
            if (this.adapter == null) {
                // Section headers appear only on the all-type page and are hidden when editing an
                // album.
                boolean showSectionHeader = this.pageType == 1 && (!this.editMode || !"page_edit_collection".equals(this.fromPage));
                this.adapter = new UserCollectionAdapter(getContext(), showSectionHeader, this.pageType, (!this.editMode || !"page_list".equals(this.fromPage)), this.longClickListener, this.selectStateListener);
                this.adapter.setEditMode(this.editMode);
                // Swipe-delete from the adapter runs the remove-from-album request.
                this.adapter.setOnItemDelListener((position, dataType, collectionId) -> deleteCollection(position, dataType, collectionId));

                //专辑编辑态头部
                if(editMode && "page_edit_collection".equals(fromPage)){
                    ((UserCollectionAdapter)adapter).setHeaderVisible(true);
                }
            }

            // On the album edit page rows are reordered by long-press drag. The drag-drop
            // manager's wrapped adapter is installed instead of the plain one, which is why the
            // later setAdapter call skips this page.
            if ("page_edit_collection".equals(this.fromPage)) {
                this.dragDropManager = new RecyclerViewDragDropManager();
                this.dragDropManager.setInitiateOnLongPress(true);
                this.dragDropManager.setInitiateOnMove(false);
                wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
                final DraggableItemAnimator animator = new DraggableItemAnimator();

                recyclerView.setAdapter(wrappedAdapter);
                recyclerView.setItemAnimator(animator);

                this.dragDropManager.attachRecyclerView(recyclerView);

                ((UserCollectionAdapter)adapter).setConfirmCallback(new ConfirmCallback() {
                    @Override
                    public void onRefreshAllowed() {
                        refreshLayout.setEnableRefresh(true);
                        refreshLayout.setEnableLoadMore(true);
                    }

                    @Override
                    public void onRefreshBlocked() {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                    }
                });
            }


            // Reports the first visible row's section to the header listener and, while row 0 is
            // visible, its scroll offset on the event bus.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && layoutManager != null) {
                        int position = layoutManager.findFirstVisibleItemPosition();
                        String sectionKey = ((UserCollectionAdapter) UserCollectionListFragment.this.adapter).getSectionKey(position);
                        if(position == 0){
                            View view = UserCollectionListFragment.this.recyclerView.getChildAt(0);
                            if(view != null){
                                // Offset is the list's top minus the first child's top. For
                                // example, with the list top at 0 and the child top at -30 the
                                // offset is 30, growing as row 0 scrolls away.
                                EventBus.getInstance().post(new ScrollOffsetEvent(UserCollectionListFragment.this.recyclerView.getTop() - view.getTop()));
                            }
                        }
                        // Notifies only on a change, including a change to or from null.
                        if (!TextUtils.equals(currentSection, sectionKey)) {
                            if (sectionListener != null) {
                                sectionListener.onSectionChanged(sectionKey);
                            }
                            currentSection = sectionKey;
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }

        // Every page except album editing gets the plain adapter here; that page already got the
        // wrapped one above.
        if (!"page_edit_collection".equals(this.fromPage)) {
            this.recyclerView.setAdapter(this.adapter);
        }

        // 设置动画
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }
        // The list starts in the loading state until the first response or error replaces it.
        loadingBar.resetToLoading();

        // The subscription outlives the view, so a recreated view must not subscribe a second
        // time.
        if (eventSubscription == null || eventSubscription.isDisposed()) {
            eventSubscription = EventBus.getInstance().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            obj -> handleItemRemovedEvent(obj),
                            Throwable::printStackTrace
                    );
        }
    }

    /**
     * Handles only FavoriteRemovedEvent for types 1, 2 and 6. It removes the first entry whose
     * deal id or disclosure id matches, then refreshes the adapter and shows the empty state if
     * nothing is left.
     */
    private void handleItemRemovedEvent(Object event) throws Throwable {
        if(event instanceof FavoriteRemovedEvent){
            if(collectionType != 1 && collectionType != 2 && collectionType != 6){
                return;
            }

            if(adapter != null){
                String id = ((FavoriteRemovedEvent) event).getId();
                for(CollectionEntry item : items){
                    if(item != null){
                        if((item.getDeal() != null && TextUtils.equals(item.getDeal().dealId, id)) || (item.getDisclosures() != null && TextUtils.equals(item.getDisclosures().id,id))){
                            items.remove(item);
                            break;
                        }
                    }
                }
                // The adapter is refreshed even when no entry matched.
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                if(items.size() == 0){
                    showEmptyState();
                }
            }
        }
    }

    @Override
    @NonNull
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept because initData looks up all its views from it.
        rootView = inflater.inflate(R.layout.smart_refresh_slide_layout, container, false);
        return rootView;
    }

    /**
     * Clears the keyword and list and restarts paging at 1, without issuing a request.
     */
    protected void resetList() {
        keyword = null;
        pageNumber = 1;
        items.clear();
        if (adapter != null) {
            adapter.setData(items);
        }
    }

    /**
     * Returns the fragment's own list, so callers' changes affect both the paging cursor and later
     * removals.
     */
    public List<CollectionEntry> getItems() {
        return items;
    }

    /**
     * Returns null for the grid and staggered adapters, which are not UserCollectionAdapter.
     */
    public List<AlbumContentAdd> getSelectedItems() {
        if (adapter instanceof UserCollectionAdapter) {
            return ((UserCollectionAdapter) adapter).getSelectedItems();
        } else {
            return null;
        }
    }

    public String getCurrentSection() {
        return currentSection;
    }

    /**
     * Returns null before any adapter exists.
     */
    public HashMap<String, AlbumContentAdd> getSelectedMap() {
        if (adapter != null) {
            return adapter.getSelectedMap();
        }
        return null;
    }

    /**
     * Always false outside edit mode, whatever the adapter holds.
     */
    public boolean isAllSelected() {
        if (editMode && adapter != null) {
            return adapter.isAllSelected();
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (bd != null) {
            userId = bd.getString("user_id");
            collectionType = bd.getInt("type");
            // all_type_page forces pageType 1 so the list layout and section headers are used even
            // when collectionType differs.
            pageType = bd.getBoolean("all_type_page", false) ? 1 : collectionType;
            searchMode = bd.getBoolean("search_mode");
            collectionId = bd.getString("collectionId");
            fromPage = bd.getString("fromPage");
            sort = bd.getString("sort");
            canSlide = bd.getBoolean("canSlide");
            eventId = bd.getInt("eventId");
        }
    }

    @Override
    public void onDestroy() {
        // Disposes any in-flight load or delete so no callback touches views after destruction.
        disposables.clear();
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * Tears down in order: adapter resources, drag manager, detaching the adapter and animator
     * from the list, and finally the wrapped adapter chain. The adapter field is kept, so the next
     * initData reuses it.
     */
    @Override
    public void onDestroyView() {

        if (adapter != null) {
            adapter.release();
        }

        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        super.onDestroyView();
    }

    /**
     * The parameter shadows the items field. Each selected content is deselected in the adapter,
     * then the first entry whose toContent form equals it is removed from the local list.
     */
    public void removeItems(List<AlbumContentAdd> items) {

        if (adapter != null) {
            adapter.deselectItems(items);
        }

        for (AlbumContentAdd selectItem : items) {
            if (selectItem != null) {
                for (CollectionEntry item : this.items) {
                    AlbumContentAdd content = UserCollectionBaseAdapter.toContent(item);
                    // Matching relies on AlbumContentAdd equality against the content built from
                    // each entry.
                    if (selectItem.equals(content)) {
                        this.items.remove(item);
                        break;
                    }
                }
            }
        }

        // When everything is removed, the empty state is shown and a refresh is scheduled after a
        // 2000 ms delay to confirm it against the server.
        if(this.items.size() == 0){
            showEmptyState();
            refreshLayout.autoRefresh(2000);
        }
    }

    /**
     * Called after every successful response, including empty pages.
     */
    public void setOnDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Must be set before initData, because the adapter receives the listener at construction.
     */
    public void setOnDataLongClickListener(UserCollectionBaseAdapter.LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Same timing rule as the long-click listener.
     */
    public void setOnDataSelectStateChangeListener(UserCollectionBaseAdapter.SelectStateListener selectStateListener) {
        this.selectStateListener = selectStateListener;
    }

    /**
     * Receives section keys while scrolling and null whenever the list empties or fails on page 1.
     */
    public void setOnSectionChangeListener(SpHeaderBinding listener) {
        this.sectionListener = listener;
    }

    /**
     * Picks one request per call. The cursor is the last item's page time on pages after the first
     * and 0 otherwise; every request asks for 20 items.
     */
    @Override
    public void loadData() {

        long lastDealId = 0;
        if (pageNumber > 1 && items.size() > 0 && items.get(items.size() - 1)!=null) {
            lastDealId = items.get(items.size() - 1).getPageLastTime();
        }
        Observable<ContentPage> observable = null;
        if (!searchMode) {
            // Type 4 always requests types 4 and 5 together, from the album-add source or the
            // personal feed.
            if(collectionType == 4){
                ArrayList<Integer> types = new ArrayList<>();
                types.add(4);
                types.add(5);
                if("page_add_collection".equals(this.fromPage)){
                    observable = UserApi.getInstance().getAlbumFavCollection(userId, types, null, collectionId, lastDealId, pageNumber, 20);
                }else {
                    observable = UserApi.getInstance().getMyCollectionFeed(userId, types, lastDealId, pageNumber, 20);
                }
            } else if (TextUtils.equals(this.fromPage,"page_detail")){
                observable = UserApi
                        .getInstance()
                        .getAlbumContentList(
                                collectionId,
                                pageNumber,
                                20,
                                sort
                        );
            }else if("page_add_collection".equals(this.fromPage)){
                ArrayList<Integer> types = new ArrayList<>();
                types.add(this.collectionType);
                observable = UserApi.getInstance().getAlbumFavCollection(userId, types, null, collectionId, lastDealId, pageNumber, 20);
            } else if("page_edit_collection".equals(this.fromPage)){
                observable = UserApi.getInstance().getEditAlbumContentList(collectionId, pageNumber, 20);
            } else {

                // Type 1 with the flag on requests types 2 and 3 together; otherwise the single
                // type is requested.
                if (this.collectionType == 1 && AppFlags.collectionExtrasEnabled) {
                    ArrayList<Integer> types = new ArrayList<>();
                    types.add(2);//打折
                    types.add(3);//好货
                    observable = UserApi.getInstance().getMyCollectionFeed(userId, types, lastDealId, pageNumber, 20);
                } else {
                    observable = UserApi.getInstance().getMyCollectionFeedByType(userId, this.collectionType, lastDealId, pageNumber, 20);
                }
            }
        }
        else {
            //搜索
            ArrayList<Integer> types = new ArrayList<>();
            if(collectionType == 4){
                types.add(4);
                types.add(5);
            } else if (collectionType == 1 && AppFlags.collectionExtrasEnabled) {
                types.add(2);//打折
                types.add(3);//好货
            } else {
                types.add(this.collectionType);
            }

            if("page_add_collection".equals(this.fromPage)){
                observable = UserApi.getInstance().getAlbumFavCollection(userId, types, keyword, collectionId, lastDealId, pageNumber, 20);
            }else {
                // This search passes 0 where the other calls pass pageNumber, alongside the
                // cursor.
                observable = UserApi.getInstance()
                        .searchMyCollection(
                                userId,
                                types,
                                keyword,
                                lastDealId,
                                0,
                                20
                        );
            }

        }
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onLoadError);
        // Clearing after subscribing disposes earlier requests, so only the newest load, whose
        // results arrive asynchronously, can reach onDataLoaded.
        this.disposables.clear();
        this.disposables.add(disposable);
    }

    /**
     * Safe to call before the view exists; nothing happens until refreshLayout is set.
     */
    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Requires the adapter, so it must be called after initData.
     */
    public void addSelectedItems(List<AlbumContentAdd> items) {
        adapter.selectItems(items);
    }

    /**
     * Switches permanently into search mode. An empty keyword is stored but triggers no load;
     * without a view the request is issued directly.
     */
    protected void setKeywordAndSearch(String keyword) {
        searchMode = true;
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            if (this.refreshLayout != null) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.autoRefresh();
                // Hides the loading bar's own spinner because the refresh header already shows
                // progress.
                loadingBar.setLoadingState(View.GONE);
            } else {
                loadData();
            }
        }
    }

    /**
     * Ignored outside edit mode.
     */
    public void setSelectAll(boolean selectAll) {
        if (editMode && adapter != null) {
            adapter.setSelectAll(selectAll);
        }
    }

    /**
     * Notified after each successful page load.
     */
    public interface DataLoadListener {
        void onLoaded();
    }

    /**
     * Receives the current section key, or null when no section is current.
     */
    public interface SpHeaderBinding{
        void onSectionChanged(String key);
    }
}
