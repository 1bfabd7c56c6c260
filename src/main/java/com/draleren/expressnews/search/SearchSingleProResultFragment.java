/*
 * Shows paged single-product search results in a two-column grid and, when a search returns
 * nothing, switches to hot-product recommendations plus keyword corrections. startSearch, or a
 * keyword stored before the view existed, feeds searchWithKeyword, which resets state and calls
 * loadSearchResults. The repository and the correction manager call back into onRequestSuccess or
 * onRequestError, which match the response tag and route to showSearchResults, appendHotResults or
 * showErrorCorrection. The sort radios, the price toggle and the deal-only switch each change
 * shared request state and then trigger a refresh that reloads page 1. A scroll listener stages,
 * times and batches item exposures and posts them on the event bus.
 */
package com.draleren.expressnews.search;

import com.blankj.utilcode.util.ConvertUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductRepository;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonor.android.databinding.FragmentSearchSingleProBinding;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.search.SearchDataManager;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import bus.EventBus;
import callback.DealCallback;
import app.deeplink.DeepLinkRouter;
import app.discover.SearchFilter2;
import app.discover.SearchResult;
import app.discover.SpItem;
import suggestion.EntryData;
import suggestion.SuggestionResponse;
import filter.OpenFilterEvent;
import expose.ExposeEvent;
import analytics.AnalyticsLogger;
import kotlin.Pair;
import payload.PayloadHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSingleProResultFragment extends BaseSimpleForSearchFragment {
    LinearLayout emptyLayout;
    RecyclerView recommendRecycler;
    private FragmentSearchSingleProBinding binding;
    /**
     * Each request rebuilds its tag with a timestamp, so a response is handled only when its tag
     * equals the latest one. Replies to superseded requests fall through onRequestSuccess
     * unhandled.
     */
    private String hotRequestTag = "PRO_HOT";
    private String requestTag = "PRO";
    private SearchMultiActivity activity;
    private SingleProductRepository searchRequester;
    /**
     * Holds the item list of the latest response. onRequestSuccess replaces the reference with the
     * response's own list rather than copying items into it.
     */
    private ArrayList<SpItem> pageResults = new ArrayList<>();
    /**
     * Backing list for normal search results. hotItems is the separate list shown once a search
     * comes back empty.
     */
    private final ArrayList<SpItem> listItems = new ArrayList<>();
    private final ArrayList<SpItem> hotItems = new ArrayList<>();
    private SingleProductListAdapter listAdapter;
    /**
     * Sent with each item click and reset to true whenever page 1 of results is shown, so only the
     * first tap after a new result page is flagged.
     */
    private boolean firstClick = true;
    private String keyword;
    /**
     * Keyword given to startSearch before the view existed; initContentView runs it once the views
     * are ready.
     */
    private String pendingKeyword = "";
    private SearchFilter2 filterParams;
    /**
     * Analytics source and data map for the next search. logSearchEvent sets it back to null, so
     * it applies to one search only.
     */
    private PayloadHolder pendingParams = null;
    /**
     * sortType is one of hot, new or price. sortOrder is empty for hot and new, and asc or desc
     * for price.
     */
    private String sortOrder = "";
    private String sortType = "hot";
    /**
     * Next page to request. It moves ahead only after a full page arrives, and savedPageNo keeps
     * the last good value so onRequestError can roll back.
     */
    private int pageNo = 1;
    private int savedPageNo = 1;
    private boolean dealOnly = false;
    /**
     * True while the empty-result view shows hot recommendations. It sends load-more to
     * loadHotRecommend instead of loadSearchResults.
     */
    private boolean noResult = false;
    /**
     * Set by a sort radio change so that the click from the same tap does not also flip the price
     * order in onPriceSortClick.
     */
    private boolean suppressSortEvent = false;
    /**
     * While true, selecting the hot radio neither logs nor refreshes. resetSortToHot raises it
     * around its own setChecked call.
     */
    private boolean ignoreFirstSort = true;
    private final SearchDataManager searchCorrector = new SearchDataManager();
    private final SearchNoResultErrorCorrectionAdapter noResultAdapter = new SearchNoResultErrorCorrectionAdapter();
    /**
     * Link from the last search response. It is opened from the no-result view when not empty.
     */
    private String noDataUrl = "";
    /**
     * Source value written into exposure records: empty for search results and hottopicsp for
     * recommendations.
     */
    private String sourceTag = "";
    /**
     * Adapter positions are shifted down by this count before they index the data list.
     */
    private int headerCount = 0;
    /**
     * Exposures gathered by reportVisibleItems while the fragment is not visible. They are
     * deduplicated through pendingExposeIds and posted on the next scroll.
     */
    private final List<BaseFeedItem> pendingExposes = new ArrayList<>();
    private final List<String> pendingExposeIds = new ArrayList<>();
    /**
     * Exposures waiting to be posted. reportExposure empties this list after each post.
     */
    private final List<BaseFeedItem> exposeBatch = new ArrayList<>();
    /**
     * Items that became fully visible during a scroll, keyed by exposure id, each with its staging
     * time. They join the batch when the scroll settles, or when they scroll off after at least
     * one second on screen.
     */
    private final HashMap<String, BaseFeedItem> pendingExposeMap = new HashMap<>();
    /**
     * Ids already put in a batch whose items are still on screen. An id leaves only when its item
     * scrolls off, so an item that stays visible is not reported again on the next idle.
     */
    private final List<String> batchExposeIds = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private OnDealOnlyChangeListener dealOnlyListener;
    SmartRefreshLayout refreshLayout;
    RecyclerView resultRecycler;
    RelativeLayout resultContainer;
    TextView filterText;
    RadioGroup sortGroup;
    RadioButton sortDefaultRadio;
    RadioButton sortLatestRadio;
    RadioButton sortPriceRadio;
    LinearLayout dealSwitchLayout;
    Switch dealSwitch;
    /**
     * Kept in a field so resetDealSwitch can detach and reattach the same listener instance.
     */
    private final CompoundButton.OnCheckedChangeListener dealSwitchListener = (button, checked) -> {
        onDealSwitchChanged(button, checked);
    };
    /**
     * Opens the detail page of the tapped product. The bundle is tagged by whether the list shows
     * search results or no-result recommendations.
     */
    BaseSubAdapter.OnSubItemClickListener itemClickListener = new BaseSubAdapter.OnSubItemClickListener() {
        @Override
        public void onSubItemClick(final int position, final Object type) {
            final List data = SearchSingleProResultFragment.this.listAdapter.getData();
            if (data != null) {
                if (data.size() != 0) {
                    // The position indexes the adapter data directly, and item 0 is reported as
                    // rip_position 1.
                    final SpItem spItem = (SpItem) data.get(position);
                    final String spPid = spItem.spId;
                    String fromPage;
                    if (SearchSingleProResultFragment.this.noResult) {
                        fromPage = "spsearchresult-none";
                    } else {
                        fromPage = "spsearchresult";
                    }
                    final String rip = fromPage;
                    if (SearchSingleProResultFragment.this.noResult) {
                        SearchSingleProResultFragment.this.trackClick("click-dm-searchresult-none-hotsp", "spsearchresult-none");
                    } else {
                        SearchSingleProResultFragment.this.trackClick("click-dm-searchresult-spdetail", "spsearchresult");
                    }
                    final Bundle bundle = new Bundle();
                    // fromPage stays spsearchresult in both modes; only rip and the tracked click
                    // change when noResult is set.
                    bundle.putString("fromPage", "spsearchresult");
                    bundle.putString("rip", rip);
                    bundle.putString("rip_value", "spflow");
                    bundle.putString("rip_position", String.valueOf(position + 1));
                    final DealCallback dealCallback = new DealCallback();
                    dealCallback.setKeyword(SearchSingleProResultFragment.this.keyword);
                    dealCallback.setIndex(position);
                    dealCallback.setFirstClick(SearchSingleProResultFragment.this.firstClick);
                    bundle.putSerializable("datastr", dealCallback);
                    // The flag is copied into the callback first and then cleared, so only the
                    // first tap carries true.
                    if (SearchSingleProResultFragment.this.firstClick) {
                        SearchSingleProResultFragment.this.firstClick = false;
                    }
                    DeepLinkRouter.openSpDetailWithBundle(SearchSingleProResultFragment.this.activity, spPid, bundle);
                    return;
                }
            }
            // Reached when the adapter data is null or empty. It shows an error toast instead of
            // navigating.
            ToastUtils.showToast("\u6570\u636e\u51fa\u9519!");
        }
    };

    /**
     * Attaches the listener before the fragment is added, so the deal switch can report changes
     * from its first use.
     */
    public static Fragment newInstance(final OnDealOnlyChangeListener listener) {
        final SearchSingleProResultFragment fragment = new SearchSingleProResultFragment();
        fragment.setDealOnlyListener(listener);
        return fragment;
    }

    /**
     * Configures the loading bar taken from the binding. The value 8 is View.GONE, which hides its
     * empty-state button, and retry goes through retryLoad.
     */
    @Override
    protected void onAfterInit() {
        (this.loadingBar = this.binding.loadingBar).setEmptyButtonVisibility(8);
        this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        this.loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_subject_list_history));
        this.loadingBar.setRetryButtonListener(() -> {
            this.retryLoad();
        });
    }

    @Override
    protected void initContentView(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.initContentView(view, savedInstanceState);
        // If startSearch was called before the view was ready, the stored keyword is searched now.
        this.initViewsWithRetry(0);
        if (!TextUtils.isEmpty(this.pendingKeyword)) {
            this.searchWithKeyword(this.pendingKeyword);
        }
    }

    @Override
    protected void initListeners() {
        // Caches the views from the binding, sets up the two-column recommendation grid used when
        // a search has no results, and then builds the result list.
        this.emptyLayout = this.binding.emptyLayout;
        this.refreshLayout = this.binding.refreshLayout;
        this.resultRecycler = this.binding.resultRecycler;
        this.resultContainer = this.binding.filterSort.resultContainer;
        this.filterText = this.binding.filterSort.filterText;
        this.sortGroup = this.binding.filterSort.sortGroup;
        this.sortDefaultRadio = this.binding.filterSort.sortDefaultRadio;
        this.sortLatestRadio = this.binding.filterSort.sortLatestRadio;
        this.sortPriceRadio = this.binding.filterSort.sortPriceRadio;
        this.dealSwitchLayout = this.binding.filterSort.dealSwitchLayout;
        this.dealSwitch = this.binding.filterSort.dealSwitch;
        (this.recommendRecycler = this.binding.recommendRecycler).setLayoutManager(new GridLayoutManager(this.getContext(), 2));
        this.recommendRecycler.setAdapter(this.noResultAdapter);
        this.noResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.onRecommendItemClick(adapter, view, position);
        });
        // Spaces the recommendation grid. Full-width items get no offset. The left column gets
        // 15dp outside and 6dp inside, and the right column gets the reverse. An 8dp top gap
        // applies once (position - 1) / spanCount is above 0: with 2 spans, positions 0 to 2 give
        // 0 and get no gap, and position 3 gives 1 and gets 8dp.
        this.recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                final int spanSize = params.getSpanSize();
                final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (spanSize == spanCount) {
                    return;
                }
                final int spanIndex = params.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = ConvertUtils.dp2px(15.0f);
                    outRect.right = ConvertUtils.dp2px(6.0f);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = ConvertUtils.dp2px(6.0f);
                    outRect.right = ConvertUtils.dp2px(15.0f);
                }
                final int bindingAdapterPosition = params.getBindingAdapterPosition();
                if ((bindingAdapterPosition - 1) / spanCount > 0) {
                    outRect.top = ConvertUtils.dp2px(8.0f);
                }
            }
        });
        this.initList();
    }

    /**
     * Pull-to-refresh restarts at page 1 with the current keyword, sort, filter and deal settings.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        this.pageNo = 1;
        this.loadSearchResults();
    }

    public void setDealOnlyListener(final OnDealOnlyChangeListener listener) {
        this.dealOnlyListener = listener;
    }

    /**
     * Asks the host through the event bus to open the filter panel. The view argument is not used.
     */
    private static void sendFeedbackEvent(final View view) {
        EventBus.getInstance().post(new OpenFilterEvent());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must be a SearchMultiActivity, or this cast throws.
        this.activity = (SearchMultiActivity) context;
        // A new repository is created on each attach; onDestroyView cancels its requests.
        this.searchRequester = new SingleProductRepository();
    }

    private void reloadData() {
        this.onRefresh();
    }

    /**
     * The binding is kept across view recreation, so returning to this fragment reuses the
     * inflated views and their state instead of inflating again.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (this.binding != null) {
            return this.binding.getRoot();
        }
        this.binding = FragmentSearchSingleProBinding.inflate(this.getLayoutInflater(), container, false);
        return this.binding.getRoot();
    }

    /**
     * Cancels in-flight correction and list requests so their callbacks do not arrive for a
     * destroyed view. The binding itself is kept for reuse.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.searchCorrector.dispose();
        this.searchRequester.disposeRequests();
        this.disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.trackPageView("dm-sp-searchrecommend");
    }

    /**
     * Shows the loading state, then reloads page 1 after 1.5 seconds.
     */
    private void retryLoad() {
        this.loadingBar.resetToLoading();
        this.loadingBar.postDelayed(() -> {
            this.reloadData();
        }, 1500L);
    }

    private void onRefreshLoad(final RefreshLayout refreshLayout) {
        this.pageNo = 1;
        this.loadSearchResults();
    }

    /**
     * Load-more continues whichever list is shown: hot recommendations in no-result mode, search
     * results otherwise. pageNo was already advanced by the last full page.
     */
    private void onLoadMore(final RefreshLayout refreshLayout) {
        if (this.noResult) {
            this.loadHotRecommend();
        } else {
            this.loadSearchResults();
        }
    }

    /**
     * Sets up pull-to-refresh, the product grid, exposure tracking on scroll, and the filter, sort
     * and deal controls. Load-more starts disabled and is enabled by the first page of search
     * results.
     */
    private void initList() {
        final GridSpacingItemDecoration divider = new GridSpacingItemDecoration(2, this.getResources().getDimensionPixelSize(R.dimen.pad10), true);
        divider.setEdgeSpacingEnabled(true);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(panel -> this.onRefreshLoad(panel));
        this.refreshLayout.setOnLoadMoreListener(panel -> this.onLoadMore(panel));
        (this.listAdapter = new SingleProductListAdapter(this.activity, this.listItems)).setOnItemClickListener(this.itemClickListener);
        this.resultRecycler.addItemDecoration(divider);
        this.resultRecycler.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.resultRecycler.setAdapter(this.listAdapter);
        // When scrolling stops (state 0, idle), every fully visible item goes into the batch,
        // staged items are dropped from the map, and the batch is posted. While scrolling,
        // reportVisibleItems tracks items crossing the edges.
        this.resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    if (getActivity() != null) {
                        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            final LinearLayoutManager gridLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // GridLayoutManager is a LinearLayoutManager subclass, so these calls
                            // give the edge items of the grid. The bounds are clamped to the data
                            // size so that a header or footer is not indexed.
                            final int firstVisibleItemPosition = Math.max(0, gridLayoutManager.findFirstCompletelyVisibleItemPosition() - headerCount);
                            for (int lastVisibleItemPosition = Math.min(gridLayoutManager.findLastCompletelyVisibleItemPosition() - headerCount, listAdapter.getData().size() - 1), i = firstVisibleItemPosition; i <= lastVisibleItemPosition; ++i) {
                                addExposeItem(i, (SpItem) listAdapter.getData().get(i));
                            }
                            pendingExposeMap.clear();
                            reportExposure(exposeBatch);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    reportVisibleItems(recyclerView, dy);
                }
            }
        });
        this.filterText.setOnClickListener(view -> sendFeedbackEvent(view));
        this.sortGroup.setOnCheckedChangeListener((group, checkedId) -> this.onSortChanged(group, checkedId));
        this.sortPriceRadio.setOnClickListener(view -> this.onPriceSortClick(view));
        this.dealSwitch.setOnCheckedChangeListener(this.dealSwitchListener);
        this.dealSwitchLayout.setOnClickListener(view -> this.onDealSwitchClick(view));
        // Checks the hot radio without a refresh, because the guard in onSortChanged swallows that
        // first callback.
        this.resetSortToHot();
    }

    /**
     * Last seen edge positions used by reportVisibleItems. lastVisiblePos stores the first
     * partially visible item while scrolling down, and firstVisiblePos stores the last partially
     * visible item while scrolling up.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    private int firstCompletePos;
    private int lastCompletePos;

    // Tracks which list items enter or leave the viewport so exposure events can be reported.
    private void reportVisibleItems(final RecyclerView recyclerView, final int dy) {
        if (this.getActivity() == null) {
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager gridLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstComplete = gridLayoutManager.findFirstCompletelyVisibleItemPosition() - this.headerCount;
        final int lastComplete = gridLayoutManager.findLastCompletelyVisibleItemPosition() - this.headerCount;
        final int firstVisible = gridLayoutManager.findFirstVisibleItemPosition() - this.headerCount;
        final int lastVisible = gridLayoutManager.findLastVisibleItemPosition() - this.headerCount;
        // Nothing is fully visible yet (an empty list reports -1), so there is nothing to track.
        if (lastComplete < 0) {
            return;
        }
        // dy 0 comes from exposeVisibleItems after a first page. Every item from 0 to the last
        // fully visible one is exposed at once. If the fragment's visible flag is not set, the
        // items are queued in pendingExposes without duplicates instead.
        if (dy == 0) {
            this.firstCompletePos = 0;
            this.lastCompletePos = Math.min(lastComplete, listAdapter.getData().size() - 1);
            for (int i = this.firstCompletePos; i <= this.lastCompletePos; ++i) {
                final SpItem listItem = (SpItem) listAdapter.getData().get(i);
                final BaseFeedItem exposeItem = this.buildExposeItem(i + 1, listItem);
                exposeItem.setCreateTime(System.currentTimeMillis());
                if (this.visible) {
                    this.exposeBatch.add(exposeItem);
                    this.batchExposeIds.add(exposeItem.getId());
                } else {
                    if (this.pendingExposeIds.contains(exposeItem.getId())) {
                        continue;
                    }
                    this.pendingExposeIds.add(exposeItem.getId());
                    this.pendingExposes.add(exposeItem);
                }
            }
            this.reportExposure(this.exposeBatch);
        } else if (dy > 0) {
            this.flushPendingExposes();
            if (this.lastCompletePos != lastComplete) {
                this.lastCompletePos = lastComplete;
                if (this.lastCompletePos < listAdapter.getData().size()) {
                    // Stages the newly fully visible last item and its row neighbour.
                    // prepareExposeAt ignores positions outside the data, so a value of -1 is
                    // harmless.
                    this.prepareExposeAt(this.lastCompletePos - 1);
                    this.prepareExposeAt(this.lastCompletePos);
                }
            }
            // The first partially visible item changed. That item and the next one go to
            // removeExposeItem, which posts a staged one only after 1000 ms or more and drops its
            // id from the batched set.
            if (this.lastVisiblePos != firstVisible) {
                this.lastVisiblePos = firstVisible;
                if (this.lastVisiblePos >= 0 && this.lastVisiblePos < listAdapter.getData().size()) {
                    this.removeExposeItem(this.lastVisiblePos);
                    this.removeExposeItem(this.lastVisiblePos + 1);
                }
            }
        } else {
            this.flushPendingExposes();
            if (this.firstCompletePos != firstComplete) {
                this.firstCompletePos = firstComplete;
                if (this.firstCompletePos >= 0 && this.firstCompletePos < listAdapter.getData().size()) {
                    this.prepareExposeAt(this.firstCompletePos);
                    this.prepareExposeAt(this.firstCompletePos + 1);
                }
            }
            if (this.firstVisiblePos != lastVisible) {
                this.firstVisiblePos = lastVisible;
                if (this.firstVisiblePos >= 0 && this.firstVisiblePos < listAdapter.getData().size()) {
                    this.removeExposeItem(this.firstVisiblePos - 1);
                    this.removeExposeItem(this.firstVisiblePos);
                }
            }
        }
    }

    /**
     * Posts exposures held while the fragment was hidden. reportExposure empties the list, and the
     * id set is cleared here so those ids can be queued again.
     */
    private void flushPendingExposes() {
        if (this.pendingExposes.size() > 0) {
            this.reportExposure(this.pendingExposes);
            this.pendingExposeIds.clear();
        }
    }

    /**
     * Handles a sort radio change. The price icon is reset first and set to the up arrow only for
     * price, which starts ascending. Each handled change sets suppressSortEvent, so the price
     * radio's click listener, which runs after the check change for the same tap, does nothing.
     * Later taps on the already checked price radio reach onPriceSortClick.
     */
    private void onSortChanged(final RadioGroup group, final int checkedId) {
        this.sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_normal, 0);
        if (checkedId == R.id.radio_sort_type_hot) {
            if (this.ignoreFirstSort) {
                this.ignoreFirstSort = false;
                return;
            }
            this.trackClick("click-dm-searchresult-sort", "spsearchresult");
            this.sortOrder = "";
            this.sortType = "hot";
            this.suppressSortEvent = true;
        } else if (checkedId == R.id.radio_sort_type_latest) {
            this.trackClick("click-dm-searchresult-sort", "spsearchresult");
            this.sortOrder = "";
            this.sortType = "new";
            this.suppressSortEvent = true;
        } else if (checkedId == R.id.radio_sort_type_price) {
            this.sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0);
            this.sortType = "price";
            this.sortOrder = "asc";
            this.suppressSortEvent = true;
        }
        // The adapter receives the sort type as its display mode before the list reloads from page
        // 1.
        this.listAdapter.setListMode(this.sortType);
        this.scrollToTopAndRefresh();
    }

    /**
     * Flips the price order on repeat taps: asc becomes desc and desc becomes asc, each with its
     * arrow icon and a fresh load. With any other order nothing changes.
     */
    private void onPriceSortClick(final View v) {
        if (this.suppressSortEvent) {
            this.suppressSortEvent = false;
            return;
        }
        this.trackClick("click-dm-searchresult-sort", "spsearchresult");
        if (TextUtils.equals(this.sortOrder, "asc")) {
            this.sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_down, 0);
            this.sortType = "price";
            this.sortOrder = "desc";
            this.listAdapter.setListMode("price");
            this.scrollToTopAndRefresh();
        } else if (TextUtils.equals(this.sortOrder, "desc")) {
            this.sortPriceRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0);
            this.sortType = "price";
            this.sortOrder = "asc";
            this.listAdapter.setListMode("price");
            this.scrollToTopAndRefresh();
        }
    }

    /**
     * Toggling the switch fires dealSwitchListener, which does the reload; this method only logs
     * the click.
     */
    private void onDealSwitchClick(final View v) {
        this.dealSwitch.setChecked(!this.dealSwitch.isChecked());
        AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-sp-dealswitch", "spsearchresult");
    }

    /**
     * Stores the deal-only choice, notifies the host listener, and reloads page 1 with the new
     * value in the request.
     */
    private void onDealSwitchChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (this.resultRecycler.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) this.resultRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        this.dealOnly = isChecked;
        if (this.dealOnlyListener != null) {
            this.dealOnlyListener.onDealOnlyChanged(isChecked);
        }
        this.scrollToTopAndRefresh();
    }

    /**
     * Builds one exposure record for a product. The position is 1-based and is also passed in its
     * text form. The record's creation time is set to now.
     */
    private BaseFeedItem buildExposeItem(final int position, final SpItem listItem) {
        final String cid = listItem.spId;
        final HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("position_type", "v");
        final BaseFeedItem item = new BaseFeedItem(cid, "sp", "sp", "", this.sourceTag, "", position, String.valueOf(position), false, "search_list", "", "", "feed_list", extra);
        item.setCreateTime(System.currentTimeMillis());
        return item;
    }

    /**
     * Only the sort is reset here; filterParams stays as set by startSearch.
     */
    private void resetFilters() {
        this.resetSortToHot();
    }

    /**
     * Unchecks the switch with its listener detached, so no reload runs and the host listener is
     * not notified.
     */
    private void resetDealSwitch() {
        if (this.dealSwitch != null) {
            this.dealSwitch.setOnCheckedChangeListener(null);
            this.dealSwitch.setChecked(false);
            this.dealSwitch.setOnCheckedChangeListener(this.dealSwitchListener);
            this.dealOnly = false;
        }
    }

    /**
     * Checking the default radio calls onSortChanged synchronously when the check state changes,
     * and ignoreFirstSort makes that call return early without tracking or refresh. If the radio
     * was already checked, no callback runs and the flag is simply cleared.
     */
    private void resetSortToHot() {
        this.ignoreFirstSort = true;
        this.sortType = "hot";
        this.sortOrder = "";
        this.sortDefaultRadio.setChecked(true);
        this.ignoreFirstSort = false;
    }

    /**
     * Runs a new search. It logs the search with any pending analytics params, stores the keyword
     * in history when not empty, clears the list and loads page 1. Sort and deal switch are reset
     * only when the keyword differs from the previous one, so repeating a search keeps them.
     */
    private void searchWithKeyword(final String keyword) {
        String source = null;
        HashMap<String, Object> analysisParams = null;
        if (this.pendingParams != null) {
            source = this.pendingParams.getFromObj();
            analysisParams = this.pendingParams.getDataMap();
        }
        if (analysisParams == null) {
            analysisParams = new HashMap<String, Object>();
        }
        analysisParams.put("keyword", keyword);
        this.logSearchEvent(source, analysisParams);
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordStore.saveKeyword(keyword, this.activity, 0);
        }
        this.clearResults();
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.resetFilters();
            this.resetDealSwitch();
        }
        this.keyword = keyword;
        if (this.filterParams != null) {
            // The filter label shows as selected while a filter object is set.
            this.filterText.setSelected(true);
        } else {
            this.filterText.setSelected(false);
        }
        this.trackClick("SKU-Search-Results", "spsearchresult");
        this.pageNo = 1;
        this.loadSearchResults();
    }

    /**
     * Hides both the result view and the empty view, and shows loading until the response arrives.
     */
    private void clearResults() {
        this.emptyLayout.setVisibility(View.GONE);
        this.resultRecycler.setVisibility(View.GONE);
        if (this.loadingBar != null) {
            this.loadingBar.resetToLoading();
        }
        this.listItems.clear();
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the current page. noResult is cleared first, so load-more returns to search
     * results. Without a filter, every filter argument is an empty string. With a filter, the
     * selected id lists are flattened to comma-separated strings.
     */
    private void loadSearchResults() {
        this.noResult = false;
        try {
            // A fresh tag makes any earlier in-flight response stale.
            this.requestTag = "PRO" + System.currentTimeMillis();
            if (this.filterParams == null) {
                this.searchRequester.loadSpListByFilter(this.pageNo, "", "", "", "", "", "", "", this.sortType, this.sortOrder, this.keyword, this.dealOnly, this, this.requestTag);
            } else {
                final String cateIds = stripBracketsAndSpaces(this.filterParams.mSelectedSPCIds.toString());
                final String sellerIds = stripBracketsAndSpaces(this.filterParams.mSelectedSpSIds.toString());
                final String brandIds = stripBracketsAndSpaces(this.filterParams.mSelectedSpBIds.toString());
                final String min = this.filterParams.spFilterDeal.minDeal;
                final String max = this.filterParams.spFilterDeal.maxDeal;
                this.searchRequester.loadSpListByFilter(this.pageNo, min, max, sellerIds, cateIds, brandIds, this.filterParams.minPrice, this.filterParams.maxPrice, this.sortType, this.sortOrder, this.keyword, this.dealOnly, this, this.requestTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixed tag routes the correction reply to showErrorCorrection and its failure to
     * onRequestError.
     */
    private void requestErrorCorrection() {
        this.searchCorrector.requestCorrection(this.keyword, 1, "search_error_correction_request", this);
    }

    /**
     * Uses the shared pageNo, which showSearchResults resets to 1 before the first recommendation
     * call.
     */
    private void loadHotRecommend() {
        this.hotRequestTag = "PRO_HOT" + System.currentTimeMillis();
        this.searchRequester.loadSpList(this.pageNo, "hot", this.sortOrder, this, this.hotRequestTag);
    }

    /**
     * Logs the search event with this fragment as callback, then consumes pendingParams.
     */
    private void logSearchEvent(final String fromPage, final HashMap<String, Object> map) {
        final AnalyticsLogger logger = new AnalyticsLogger(this.activity);
        logger.logFromPageNoRip("ca.search_analysis", "sp_search_event", "ProductsearchSpList", fromPage, null, map, this, "SEARCH.EVENT.LOG");
        this.pendingParams = null;
    }

    private void trackClick(final String action, final String tab) {
        AnalyticsTracker.trackEvent("dm-sp-click", action, tab);
    }

    /**
     * Turns a list's toString form into a comma list: [12, 34] becomes 12,34, and [] becomes
     * empty. The input needs at least two characters.
     */
    private static String stripBracketsAndSpaces(final String raw) {
        return raw.substring(1, raw.length() - 1).replace(" ", "");
    }

    /**
     * Fills the no-result grid. On a successful, non-empty reply it adds a header pair, one 10101
     * pair per suggestion, then a closing pair chosen by parity: 3 suggestions end with 10102 and
     * 4 with 10103. Otherwise a single 10104 pair is shown.
     */
    private void showErrorCorrection(final SuggestionResponse response) {
        final List pairs = new ArrayList<>();
        if (response != null && response.isSuccess()) {
            List<EntryData> data = (List<EntryData>) response.getData();
            if (data != null && !data.isEmpty()) {
                pairs.add(new Pair(10105, new Pair<>(101, "")));
                for (EntryData model : data) {
                    pairs.add(new Pair(10101, model));
                }
                if (data.size() % 2 == 0) {
                    pairs.add(new Pair(10103, ""));
                } else {
                    pairs.add(new Pair(10102, ""));
                }
                this.noResultAdapter.setNewData(pairs);
                return;
            }
        }
        pairs.add(new Pair(10104, "\u5355\u54c1"));
        this.noResultAdapter.setNewData(pairs);
    }

    /**
     * Adds a page of hot recommendations. Paging follows showSearchResults: a page under 20 items
     * ends load-more, and a full page advances pageNo.
     */
    private void appendHotResults() {
        this.sourceTag = "hottopicsp";
        // Page 1 replaces earlier recommendations and scrolls back to the top.
        if (this.pageNo == 1) {
            this.hotItems.clear();
            this.refreshLayout.finishRefresh(100);
            if (this.pageResults.isEmpty() || this.pageResults.size() < 20) {
                this.refreshLayout.finishLoadMore(100, true, true);
            } else {
                this.refreshLayout.setNoMoreData(false);
                ++this.pageNo;
            }
            RecyclerViewUtils.scrollToPositionSimple(this.resultRecycler, 0);
        } else if (this.pageResults.isEmpty() || this.pageResults.size() < 20) {
            this.refreshLayout.finishLoadMore(100, true, true);
        } else {
            this.refreshLayout.finishLoadMore(100, true, false);
            ++this.pageNo;
        }
        this.savedPageNo = this.pageNo;
        this.hotItems.addAll(this.pageResults);
        this.listAdapter.setListMode("hot");
        // The adapter switches to hot display with 99 as its threshold and then shows the combined
        // list.
        this.listAdapter.setHotThreshold(99);
        this.listAdapter.setItems(this.hotItems);
        this.showLoading(this.hotItems.size(), true);
    }

    /**
     * Shows a page of search results. On page 1 the list is replaced, load-more is enabled, and
     * exposure runs 500 ms later once items are laid out. For example, page 1 with 20 items sets
     * pageNo to 2, and a second page of 7 items is appended and ends load-more.
     */
    private void showSearchResults() {
        this.sourceTag = "";
        this.resultRecycler.setVisibility(View.VISIBLE);
        this.resultContainer.setVisibility(View.VISIBLE);
        this.resultContainer.setBackgroundColor(this.getResources().getColor(R.color.color_FAFAFA));
        if (this.pageNo == 1) {
            this.firstClick = true;
            this.refreshLayout.setEnableLoadMore(true);
            this.listItems.clear();
            this.refreshLayout.finishRefresh(100);
            if (this.pageResults.isEmpty() || this.pageResults.size() < 20) {
                this.refreshLayout.finishLoadMore(100, true, true);
            } else {
                this.refreshLayout.setNoMoreData(false);
                ++this.pageNo;
            }
            RecyclerViewUtils.scrollToPositionSimple(this.resultRecycler, 0);
            this.resultRecycler.postDelayed(() -> this.exposeVisibleItems(), 500L);
        } else if (this.pageResults.isEmpty() || this.pageResults.size() < 20) {
            this.refreshLayout.finishLoadMore(100, true, true);
        } else {
            this.refreshLayout.finishLoadMore(100, true, false);
            ++this.pageNo;
        }
        this.savedPageNo = this.pageNo;
        this.listItems.addAll(this.pageResults);
        this.listAdapter.setItems(this.listItems);
        // An empty combined list switches to no-result mode. The empty view shows, paging restarts
        // at 1, and both a keyword correction and hot recommendations are requested; the hot items
        // then fill resultRecycler.
        if (this.listItems.isEmpty()) {
            AnalyticsTracker.trackPageView("dm-sp-searchresult-none");
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.noResultAdapter.setNewData(null);
            this.resultRecycler.setVisibility(View.VISIBLE);
            this.noResult = true;
            this.pageNo = 1;
            this.requestErrorCorrection();
            this.loadHotRecommend();
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            AnalyticsTracker.trackPageView("dm-sp-searchresult");
        }
    }

    private void exposeVisibleItems() {
        this.reportVisibleItems(this.resultRecycler, 0);
    }

    /**
     * 10101 entries hold an EntryData whose keyword starts a new search through the host; 10102 to
     * 10104 open the no-data link.
     */
    private void onRecommendItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        switch (adapter.getItemViewType(position)) {
            case 10101: {
                final Pair pair = (Pair) this.noResultAdapter.getData().get(position);
                final EntryData model = (EntryData) pair.getSecond();
                this.activity.searchKeyword(model.getKeyword());
                final AnalyticsEvent event = new AnalyticsEvent();
                event.app = "dm";
                event.category = "search";
                event.scene = "sp";
                AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-result-recommend", AnalyticsParams.of("searchresult"), event);
                break;
            }
            case 10102:
            case 10103:
            case 10104: {
                this.openAmazonSearch();
                break;
            }
        }
    }

    /**
     * autoRefresh starts the refresh animation and, through onRefreshLoad, reloads page 1.
     */
    public void scrollToTopAndRefresh() {
        this.resultRecycler.scrollToPosition(0);
        this.refreshLayout.autoRefresh();
    }

    /**
     * Stores keyword, filter and params first, so a call made before the view exists is run later
     * by initContentView.
     */
    public void startSearch(final String keyword, final SearchFilter2 filter, final PayloadHolder params) {
        this.pendingKeyword = keyword;
        this.filterParams = filter;
        this.pendingParams = params;
        if (!this.isViewInitialized()) {
            return;
        }
        this.searchWithKeyword(keyword);
    }

    /**
     * Stages the item at a 0-based position under its exposure id. Out-of-range positions and null
     * items are skipped.
     */
    private void prepareExposeAt(final int position) {
        if (position < 0 || position >= listAdapter.getData().size()) {
            return;
        }
        final SpItem listItem = (SpItem) listAdapter.getData().get(position);
        if (listItem == null) {
            return;
        }
        final BaseFeedItem exposeItem = this.buildExposeItem(position + 1, listItem);
        this.pendingExposeMap.put(exposeItem.getId(), exposeItem);
    }

    /**
     * Adds an item to the batch at most once. A staged record moves from the map into the batch
     * unless its id is already batched. An unstaged item gets a fresh record unless its id is
     * batched.
     */
    private void addExposeItem(final int position, final SpItem listItem) {
        if (listItem == null) {
            return;
        }
        final BaseFeedItem exposeItem = this.buildExposeItem(position + 1, listItem);
        final String id = exposeItem.getId();
        final BaseFeedItem previous = this.pendingExposeMap.get(id);
        if (previous == null) {
            if (this.batchExposeIds.contains(id)) {
                return;
            }
            exposeItem.setCreateTime(System.currentTimeMillis());
            this.exposeBatch.add(exposeItem);
            this.batchExposeIds.add(id);
        } else {
            if (!this.batchExposeIds.contains(id)) {
                this.exposeBatch.add(previous);
                this.batchExposeIds.add(id);
            }
            this.pendingExposeMap.remove(id);
        }
    }

    /**
     * Called for items at the scroll edge. A staged item is posted only if it was staged 1000 ms
     * or more earlier; otherwise it is dropped. The id then leaves the batched set, so the item
     * can be reported again when it returns. The lookup key here is spId.
     */
    private void removeExposeItem(final int position) {
        if (position < 0 || position >= listAdapter.getData().size()) {
            return;
        }
        final SpItem listItem = (SpItem) listAdapter.getData().get(position);
        if (listItem == null) {
            return;
        }
        final String id = listItem.spId;
        final long now = System.currentTimeMillis();
        final BaseFeedItem item = this.pendingExposeMap.get(id);
        if (item != null) {
            if (now - item.getCreateTime() >= 1000L) {
                this.exposeBatch.add(item);
            }
            this.pendingExposeMap.remove(id);
        }
        this.batchExposeIds.remove(id);
    }

    /**
     * Posts a non-empty list as one exposure event and then empties that same list.
     */
    private void reportExposure(final List<BaseFeedItem> exposeData) {
        if (exposeData == null || exposeData.size() == 0) {
            return;
        }
        EventBus.getInstance().post(new ExposeEvent(exposeData));
        exposeData.clear();
    }

    /**
     * Routes replies by tag. Search replies are shown through showSearchResults. A hot reply not
     * marked successful shows the loading bar's failure state. Correction replies fill the
     * no-result grid. A null resultRecycler means the views are not bound, and the reply is
     * ignored.
     */
    @Override
    public void onRequestSuccess(final Object result, final Object tag) {
        this.endRequest();
        if (this.resultRecycler == null) {
            return;
        }
        if (this.requestTag.equals(tag) && result instanceof SpListResponse) {
            SearchResult searchResult = ((SpListResponse) result).getData();
            // pageResults is cleared before the data check, so a reply without data shows as an
            // empty page.
            this.pageResults.clear();
            if (searchResult != null) {
                if (searchResult.getData() != null) {
                    this.pageResults = searchResult.getData();
                }
                this.noDataUrl = searchResult.getNoDataUrl();
            }
            if (this.loadingBar != null) {
                this.loadingBar.hide();
            }
            this.showSearchResults();
        } else if (this.hotRequestTag.equals(tag) && result instanceof SpListResponse) {
            if (!((ApiResponse) result).isSuccess()) {
                this.showLoading(0, false);
                return;
            }
            this.pageResults.clear();
            SearchResult searchResult2 = ((SpListResponse) result).getData();
            if (searchResult2 != null && searchResult2.getData() != null) {
                this.pageResults = searchResult2.getData();
            }
            this.appendHotResults();
        } else if ("search_error_correction_request".equals(tag) && result instanceof SuggestionResponse) {
            this.showErrorCorrection((SuggestionResponse) result);
        }
    }

    /**
     * Current deal-only state, for the host to read.
     */
    public boolean isDealOnly() {
        return this.dealOnly;
    }

    /**
     * Does nothing if the fragment is leaving. Otherwise it ends both spinners as failed, shows
     * the fallback grid for a failed correction, shows the error state on page 1, and shows a
     * toast.
     */
    @Override
    public void onRequestError(final Object data, final Object tag) {
        if (this.isRemoving() || this.isDetached()) {
            return;
        }
        this.endRequest();
        this.refreshLayout.finishRefresh(100);
        this.refreshLayout.finishLoadMore(100, false, false);
        if ("search_error_correction_request".equals(tag)) {
            this.showErrorCorrection(null);
        }
        if (this.pageNo == 1) {
            this.showLoading(this.listItems.size(), false);
        }
        ToastUtils.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a");
        // Example: a pull-to-refresh sets pageNo to 1, and if that request fails, pageNo goes back
        // to the saved value, say 3, so load-more continues where the list stopped.
        this.pageNo = this.savedPageNo;
    }

    /**
     * Logs the tap and opens noDataUrl externally when the last search reply provided one.
     */
    public void openAmazonSearch() {
        LogKt.logDebug("open to amazon: \u5355\u54c1TAB~~~");
        this.trackClick("click-dm-searchresult-none-amazon", "spsearchresult-none");
        if (!TextUtils.isEmpty(noDataUrl)) {
            DeepLinkRouter.openExternalUrl(noDataUrl, getActivity());
        }
    }

    /**
     * Implemented by the host to hear deal-only switch changes.
     */
    public interface OnDealOnlyChangeListener {
        void onDealOnlyChanged(final boolean p0);
    }
}
