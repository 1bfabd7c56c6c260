/*
 * Runs a keyword deal search and shows the paged results in one RecyclerView built from five
 * stacked sub-adapters. Sort radios, the expired switch, filter params, hot-keyword taps and pull
 * gestures all end in resetForKeyword and/or reloadSearch, which go through requestPage to
 * fetchPage. fetchPage observes SearchViewModel, and on success applyResult hands the response to
 * resetContent and then showResult. showResult merges deduplicated deals across pages, handles
 * page-one extras such as spelling correction, suggestions and module positions, and falls back to
 * hot keywords and hot deals when nothing matches. Most of this state lives in fields shared by
 * these methods, including keyword, correctedKeyword, pageIndex, searchResult and the module
 * lists. onAttach must run before initData, initData must bind views before it builds adapters,
 * and params sent before the view exists are kept in pendingParams and replayed.
 */
package com.draleren.expressnews.search;

import com.blankj.utilcode.util.ConvertUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.viewholder.SpItemListener;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel;
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.adapter.DealSubAdapter;
import com.draleren.expressnews.search.adapter.DealSubOnlySpAdapter;
import com.draleren.expressnews.search.adapter.DealSubOnlySubscribeAdapter;
import com.draleren.expressnews.search.adapter.HotRecommendSubAdapter;
import com.draleren.expressnews.search.adapter.RelatedUgcAdapterView;
import com.draleren.expressnews.search.adapter.SearchEveryoneSearchAdapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import analytics.AnalyticsLogger;

import app.discover.SearchFilter;
import app.discover.SpItem;
import app.feed.DealSubImpressions;
import app.deeplink.DeepLinkRouter;
import keywords.KeywordInfo;
import keywords.KeywordInfoWrapper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.share.RecommendCache;

import handler.ErrorHandler;

import search.launch.SearchLauncher;

import callback.ChildItemClickListener;
import listener.LeaveTrackable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem;
import model.HistoryTagItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import bus.EventBus;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import kotlin.Pair;

import suggestion.EntryData;
import result.SearchResult;

import subcond.SubCondResult;

import callback.RequestCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import navigation.DealNavigator;

import callback.DealCallback;

import io.reactivex.rxjava3.core.Observable;

import events.SpMoreEvent;

import display.DensityUtils;

import filter.OpenFilterEvent;

import config.AppConfig;

/**
 * Implements LeaveTrackable so the host can ask it, through trackSearchLeave, to log a search that
 * ended without a deal click.
 */
public class SearchDealV2Fragment extends BaseKtFragment implements LeaveTrackable {
    /**
     * Delay in milliseconds before the impression trackers scan visible rows, so the scan runs
     * after the adapter changes just posted have been laid out.
     */
    private static final long scrollDelay = 500L;
    protected RecyclerView recyclerView;
    /**
     * Page of the last successful load. Only fetchPage's success callback assigns it, and
     * load-more asks for pageIndex + 1, so a failed page is requested again on the next pull.
     */
    protected int pageIndex = 1;
    private AppBarLayout appBarLayout;
    private ErrorHandler sortHelper;
    private TextView filterEntrance;
    private RadioButton generalSortRadio;
    private RadioButton latestSortRadio;
    private SmartRefreshLayout refreshLayout;

    private View hotWordLabel;
    private TextView hotWordText;

    private Switch expiredSwitch;
    private RelatedUgcAdapterView ugcAdapter;
    private DealSubOnlySpAdapter spAdapter;
    private DealSubOnlySubscribeAdapter subscribeAdapter;
    private HotRecommendSubAdapter hotAdapter;
    /**
     * 推荐的关键词
     */
    private ArrayList<RecommendWord> recommendKeywords;
    private DealSubAdapter dealAdapter;
    private CustomLoadingBar loadingBar;
    private SearchViewModel searchViewModel;
    private OldSearchViewModel oldSearchViewModel;
    private View sortConditionLayout;

    /**
     * Spelling correction taken from the last page-one result. It is sent with every request, and
     * when non-empty it replaces keyword as the keyword handed to dealAdapter.
     */
    private String correctedKeyword = "";
    private String keyword = "";
    /**
     * Keyword that resetForKeyword last cleared state for. Repeating the same keyword keeps the
     * current sort, switch and lists.
     */
    private String previousKeyword;
    /**
     * Set on page one to "normal", "lessresult", "noresult" or STATUS_EXPIRED_RESULT. Result and
     * click analytics read it.
     */
    private String resultStatus = "";
    private String sortType = "relevance";
    /**
     * Becomes true when the user taps the expired-deals row, is sent with each request, and is
     * cleared by resetExpiredSwitch.
     */
    private boolean expiredToggled = false;

    private final ArrayList<KeywordInfo> keywordInfos = new ArrayList<>();

    private SearchResult searchResult = null;

    /**
     * Deals accumulated across loaded pages, shown by dealAdapter.
     */
    private final ArrayList<DealInfo2> deals = new ArrayList<>();
    /**
     * Deals from the latest response only. applyResult refills it and showResult merges it into
     * deals.
     */
    private final ArrayList<DealInfo2> fetchedDeals = new ArrayList<>();
    private final ArrayList<SpItem> spList = new ArrayList<>();
    private final ArrayList<ShoppingGuideItem> ocList = new ArrayList<>();
    private final ArrayList<String> relatedTags = new ArrayList<>();
    private String subscribeKeyword = null;
    private String subscribeCondId;

    /**
     * Zero-based insertion indexes for the modules, made from the server's one-based positions
     * minus one. A server value of 3 becomes 2, a value of 0 becomes -1, and -1 is also the reset
     * value.
     */
    private int spPosition = -1;
    private int ocPosition = -1;
    private int tagPosition = -1;
    private int subscribePosition = -1;
    /**
     * Ids already added to deals, in insertion order. Cleared only when page one is shown, so it
     * drops repeats across pages.
     */
    final LinkedHashSet<String> dealIds = new LinkedHashSet<>();
    private final ArrayList<DmAd> feedItems = new ArrayList<>();
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();
    private final SearchEveryoneSearchAdapter everyoneSearchAdapter = new SearchEveryoneSearchAdapter();
    private ViewGroup everyoneSearchLayout;
    private SearchMultiActivity activity;

    @NonNull
    private ArrayList<String> selectedCategoryIds = new ArrayList<>();
    @NonNull
    private ArrayList<String> selectedSellerIds = new ArrayList<>();
    /**
     * Read from the "mEventId" argument in initData and sent with SpMoreEvent when "more" is
     * tapped in an sp module.
     */
    private int eventId;
    /**
     * Computed by updateGeneralFlag. The sp, oc and related-tag modules appear only while it is
     * true.
     */
    private boolean isGeneralSort = true;
    private DealSubImpressions dealImpression;
    private DealSubImpressions ugcImpression;

    private OnExpiredFilterChangedListener expiredFilterListener;

    /**
     * Set by pull-to-refresh. requestPage consumes it once, so a refresh keeps the current
     * isFirstClick value instead of resetting it.
     */
    private boolean isLoadingMore = false;
    /**
     * True until the first result click after a new request. Click analytics log it, and the first
     * click clears it.
     */
    private boolean isFirstClick = true;
    // 默认返回到搜索结果页需要埋点
    private boolean shouldTrackSearch = true;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * When non-empty and equal to a hot keyword's name, buildRecommendList pins that keyword to
     * the front of the hot list.
     */
    private String preferredKeyword = "";

    private String amazonUrl = "";
    /**
     * Hot keyword pinned by buildRecommendList. Later rebuilds do not clear it, and
     * onHotKeywordClick reads it.
     */
    private RecommendWord selectedKeyword = null;
    /**
     * Buckets refilled on every buildRecommendList call: items of priority 100 and all others.
     * Their combined size is getResultCount.
     */
    private final ArrayList<RecommendWord> priorityKeywords = new ArrayList<>();
    private final ArrayList<RecommendWord> normalKeywords = new ArrayList<>();
    private ApiSubscripeDataManager subscribeDataManager;
    private AnalyticsLogger analyticsTracker;
    /**
     * Last params passed to setSearchParams. initData replays them when they arrived before the
     * view was ready.
     */
    private SearchFilter pendingParams;

    /**
     * Kept as fields so code can detach and reattach the listener around a programmatic
     * setChecked, which keeps that change from starting a search of its own.
     */
    private final CompoundButton.OnCheckedChangeListener generalSortListener =
            (compoundButton, isChecked) -> onGeneralSortChecked(compoundButton, isChecked);

    private final CompoundButton.OnCheckedChangeListener expiredListener =
            (compoundButton, isChecked) -> onExpiredChecked(compoundButton, isChecked);

    /**
     * Does nothing when newKeyword equals previousKeyword. Otherwise it restores relevance sort
     * and an unchecked expired switch without firing their listeners, hides the correction and
     * everyone-search panels, empties every result list and pushes the empty list to dealAdapter.
     * For example, "shoes" followed by "shoes" keeps everything, while "shoes" followed by "bags"
     * clears it.
     */
    private void resetForKeyword(final String newKeyword) {
        if (!TextUtils.equals(previousKeyword, newKeyword)) {
            sortType = "relevance";
            // With the listener attached, setChecked(true) would run onGeneralSortChecked and
            // start a reload that the caller did not ask for.
            generalSortRadio.setOnCheckedChangeListener(null);
            generalSortRadio.setChecked(true);
            generalSortRadio.setOnCheckedChangeListener(generalSortListener);
            resetExpiredSwitch();

            hotWordLabel.setVisibility(View.GONE);
            errorCorrectionAdapter.setNewData(null);
            everyoneSearchLayout.setVisibility(View.GONE);

            deals.clear();
            fetchedDeals.clear();
            feedItems.clear();
            spList.clear();
            ocList.clear();
            relatedTags.clear();

            // correctedKeyword is still the old keyword's correction at this point, so a non-empty
            // value wins over newKeyword here.
            final String kw = TextUtils.isEmpty(correctedKeyword) ? newKeyword : correctedKeyword;
            dealAdapter.setDealsWithKeyword(deals, feedItems, kw);
            dealAdapter.notifyDataSetChanged();
            previousKeyword = newKeyword;
        }
    }

    /**
     * An empty kw makes no request. Page one also scrolls to the top and recomputes isGeneralSort
     * first, so the new response is laid out under the current filters and sort.
     */
    private void requestPage(int page, final String kw) {
        if (!TextUtils.isEmpty(kw)) {
            // A normal request starts a new click session. A refresh only consumes the flag that
            // onRefresh set.
            if (!isLoadingMore) {
                isFirstClick = true;
            } else {
                isLoadingMore = false;
            }
            if (page == 1) {
                RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
                updateGeneralFlag();
            }

            fetchPage(page);
        }
    }

    /**
     * Requests 20 deals for the given page with the current sort, expired switch, toggle flag and
     * filters. The callbacks read the pageIndex parameter, which shadows the field. The field is
     * updated only on success, so if the load of page 3 fails while pageIndex is 2, the next
     * load-more asks for page 3 again.
     */
    private void fetchPage(int pageIndex) {
        searchViewModel.getDealSearchTotalData(keyword, correctedKeyword, pageIndex, 20, sortType, expiredSwitch.isChecked(), expiredToggled, selectedCategoryIds, selectedSellerIds)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<SearchResult>() {
                    @Override
                    public boolean onError(int code, @NonNull String msg) {
                        loadingBar.hide();
                        // A failed first page disables load-more and lets the loading bar show its
                        // failure state for the current item count. A failed later page only stops
                        // the refresh and load-more animations and shows a toast.
                        if (pageIndex == 1) {
                            refreshLayout.setEnableLoadMore(false);
                            loadingBar.onLoadComplete(dealAdapter.getItemCount(), false);
                        } else {
                            refreshLayout.finishRefresh(100);
                            refreshLayout.finishLoadMore(100, false, false);
                            ToastUtils.showToast("呀，网络君开小差了？");
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable SearchResult result) {
                        // Set before applyResult because showResult and resetContent branch on
                        // pageIndex == 1.
                        SearchDealV2Fragment.this.pageIndex = pageIndex;
                        applyResult(result);
                        loadingBar.hide();
                        loadingBar.onLoadComplete(1, true);
                    }
                }));
    }

    /**
     * Builds the visible list from searchResult and fetchedDeals. Page one first wipes the
     * accumulated lists, ids and module positions. Every page then merges new deals, decides
     * whether more pages exist and appends supported feed items. Page one also reads modules,
     * correction and suggestions. Finally it takes one of two paths: the empty path (feed only, or
     * hot keywords with hot deals) or the deals path with inline modules.
     */
    private void showResult() {
        boolean noMoreData = true;
        if (pageIndex == 1) {
            dealIds.clear();
            deals.clear();
            feedItems.clear();

            spList.clear();
            ocList.clear();
            relatedTags.clear();
            spPosition = -1;
            ocPosition = -1;
            tagPosition = -1;
            subscribePosition = -1;

            refreshLayout.setNoMoreData(false);
            hotWordLabel.setVisibility(View.GONE);
            everyoneSearchLayout.setVisibility(View.GONE);
        }
        // Skips null entries and ids already seen. If page one gave ids A and B and page two
        // returns B and C, only C is appended.
        for (final DealInfo2 dealInfo : fetchedDeals) {
            if (dealInfo != null && !dealIds.contains(dealInfo.dealId)) {
                deals.add(dealInfo);
                dealIds.add(dealInfo.dealId);
            }
        }

        // More pages exist unless the server total is positive and fits in this response. A total
        // of 45 with 20 fetched keeps load-more on, and a total of 15 with 15 fetched ends it. A
        // total of 0 also keeps it on.
        if (fetchedDeals.size() > 0) {
            noMoreData = (searchResult != null && searchResult.getCounts() > 0 && searchResult.getCounts() <= fetchedDeals.size());
            SmartRefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(100, true, noMoreData ? true : false);
            }
        } else {
            // An empty page always ends load-more with no more data.
            SmartRefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }

        if (searchResult != null && searchResult.getRelationInfos() != null && searchResult.getRelationInfos().size() > 0) {
            // Removes nulls in place from the result's own list before streaming it.
            searchResult.getRelationInfos().removeAll(Collections.singleton(null));
            // Without a scheduler, fromIterable emits synchronously, so feedItems already holds
            // every supported item when the code below reads it.
            final Disposable disposable = Observable.fromIterable(searchResult.getRelationInfos())
                    .filter(this::isSupportedFeed)
                    .subscribe(feedItems::add, Throwable::printStackTrace);
            // The subscription is collected so onDestroyView can pass it to disposables.clear().
            disposables.add(disposable);
        }
        // On page one, relation items show the hot-word label with the current keyword. The app
        // bar is moved back to offset 0, its fully expanded position, so the label is on screen.
        if (pageIndex == 1 && searchResult != null &&
                searchResult.getRelationInfos() != null && searchResult.getRelationInfos().size() > 0) {
            hotWordLabel.setVisibility(View.VISIBLE);
            if (hotWordText != null) {
                hotWordText.setText(keyword);
            }
            if (appBarLayout != null) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                if (layoutParams.getBehavior() instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                    if (behavior.getTopAndBottomOffset() != 0) {
                        behavior.setTopAndBottomOffset(0);
                    }
                }
            }
        }

        // All three module adapters are hidden here, and only the empty-deals path below shows
        // them again. The deals path places modules inside dealAdapter instead.
        spAdapter.hide();
        spAdapter.notifyDataSetChanged();

        ugcAdapter.setVisible(false);

        subscribeAdapter.hide();
        subscribeAdapter.notifyDataSetChanged();


        // True for the discount-URL, expired-retry, few-results and correction cases. Only these
        // can open the everyone-search panel.
        boolean hasSearchFlag = false;
        if (pageIndex == 1 && searchResult != null) {
            if (searchResult.getSp() != null) {
                spList.addAll(searchResult.getSp());
            }
            if (searchResult.getOc() != null) {
                ocList.addAll(searchResult.getOc());
            }
            if (searchResult.getRelatedTags() != null) {
                relatedTags.addAll(searchResult.getRelatedTags());
            }
            subscribeKeyword = searchResult.getSubscribeKeyword();

            // Server positions are one-based. A missing position of 0 becomes -1.
            spPosition = searchResult.getSpPosition() - 1;
            ocPosition = searchResult.getOcPosition() - 1;
            tagPosition = searchResult.getTagPostion() - 1;
            subscribePosition = searchResult.getSubscribePosition() - 1;

            // A new non-empty correction starts a fresh search through the activity. Because
            // correctedKeyword is assigned from it at the end of this block, a second result with
            // the same correction does not search again.
            final String correctWord = searchResult.getCorrectWord();
            // 如果拼写矫正词不空，则进行新一轮搜索
            if (null != correctWord && correctWord.length() > 0 && !correctWord.equals(correctedKeyword)) {
                activity.searchKeyword(correctWord);
            }
            final List<EntryData> suggesters = searchResult.getSuggesters();
            // Branch order matters. A discount URL wins over everything else. Without a
            // correction, the status is expired, few results or normal. With a correction, the
            // status is "noresult".
            if (!TextUtils.isEmpty(searchResult.getAmazonUrl())) {
                // 亚马逊搜索结果
                showDiscountEntry(searchResult.getAmazonUrl());
                resultStatus = "normal";
                hasSearchFlag = true;
            } else if (TextUtils.isEmpty(correctWord)) {
                // The server reports matches only among expired deals. The switch is turned on
                // silently and the previous keyword is searched again through the activity, so the
                // next request includes expired deals.
                if (searchResult.getExpired()) {
                    // 搜索到过期优惠，切换按钮开关，重新搜索。
                    expiredSwitch.setOnCheckedChangeListener(null);
                    expiredSwitch.setChecked(true);
                    expiredSwitch.setOnCheckedChangeListener(expiredListener);

                    activity.searchKeyword(previousKeyword);
                    hasSearchFlag = true;
                    resultStatus = STATUS_EXPIRED_RESULT;
                } else if (suggesters != null && !suggesters.isEmpty()) {
                    resultStatus = "lessresult";
                    hasSearchFlag = true;
                } else {
                    resultStatus = "normal";
                }
                // An empty correct value makes updateSuggestions show the suggestion header only
                // when suggestions exist, or clear the panel otherwise.
                updateSuggestions(suggesters, "");
            } else {
                // 没有搜索到优惠
                updateSuggestions(suggesters, correctWord);
                hasSearchFlag = true;
                resultStatus = "noresult";
            }
            //add the otherpeople search module
            if (tagPosition >= 0 && hasSearchFlag && deals.isEmpty() && AppSettings.getEveryoneSearchDealEnable(activity) == 1) {
                // Reached only when the tag position is set, the status is flagged, no deals
                // matched, the everyone-search setting equals 1 and related tags exist. All five
                // conditions are needed.
                if (!relatedTags.isEmpty() && relatedTags.size() > 0) {
                    everyoneSearchLayout.setVisibility(View.VISIBLE);
                    everyoneSearchAdapter.setNewData(relatedTags);
                }
            }
            if (AppConfig.isAnalyticsEnabled()) {
                final AnalyticsEvent event = new AnalyticsEvent();
                event.channel = "dm";
                event.page = "deal";
                event.status = resultStatus;
                AnalyticsTracker.trackEvent("dm-deal-searchresult", event);
            }
            // May store null when the result has no correction. TextUtils.isEmpty treats that the
            // same as "", so later display-keyword choices fall back to keyword.
            correctedKeyword = correctWord;
        }

        // recommend_deal is set later only when hot deals are actually shown.
        if (dealImpression != null) {
            // reset the current type, it may be changed later
            dealImpression.setCurrentType("");
        }
        if (ugcImpression != null) {
            ugcImpression.resetHistory();
            ugcImpression.setData(null);
        }
        // No deals found.
        if (deals.isEmpty()) {
            // With deals empty and no searchResult, nothing is redrawn here.
            if (searchResult != null) {
                // has feed items, only show feed
                if (feedItems.size() > 0) {
                    final String kw = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
                    dealAdapter.setDealsWithKeyword(null, feedItems, kw);
                    dealAdapter.setHeaderTitle(null);
                    updateImpression();
                    dealAdapter.notifyDataSetChanged();
                } else {
                    // show hots card
                    recommendKeywords = buildRecommendList(searchResult.getRecommendsHot());
                    hotAdapter.setData(recommendKeywords);
                    updateImpression();
                    hotAdapter.setRefreshEnabled(getResultCount() > 8);

                    // show empty
                    showEmptyState();

                    // show hots deals
                    if (dealAdapter != null) {
                        final String kw = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
                        // Hot deals take the deal adapter's place. The header title and
                        // recommend_deal impression type are set only when that list is non-empty.
                        dealAdapter.setDealsWithKeyword(searchResult.getHots(), null, kw);
                        if (searchResult.getHots() != null && searchResult.getHots().size() > 0 && activity != null) {
                            if (dealImpression != null) {
                                dealImpression.setCurrentType("recommend_deal");
                            }

                            dealAdapter.setHeaderTitle("推荐折扣");
                            updateImpression();
                        }
                        dealAdapter.notifyDataSetChanged();
                    }
                }
                // show modules
                if (isGeneralSort) {
                    // Inside this branch isGeneralSort is true, so these locals are the field
                    // lists themselves.
                    final ArrayList<SpItem> spList = getSpList();
                    final ArrayList<ShoppingGuideItem> ocList = getOcList();
                    if (feedItems.isEmpty()) {
                        spAdapter.show();
                        spAdapter.setSpList(spList);
                        ugcAdapter.setData(getOcList());
                        subscribeAdapter.show();
                        subscribeAdapter.setKeyword(subscribeKeyword);
                        if (dealImpression != null || ugcImpression != null) {
                            final List ads = new ArrayList<>();
                            if (spList.size() > 0) {
                                ads.add(DealSubAdapter.createSpItem(spList));
                            }
                            if (ocList.size() > 0) {
                                ads.add(DealSubAdapter.createGuideItem(ocList));
                            }

                            if (dealImpression != null) {
                                // sp and oc cards are counted in front of the deal rows. An offset
                                // of 1 with both modules present becomes 3.
                                int offset = dealImpression.getOffset();
                                dealImpression.setOffset(offset + ads.size());
                            }
                            if (ugcImpression != null) {
                                ugcImpression.setData(ads);
                                recyclerView.postDelayed(this::scrollUgcImpression, scrollDelay);
                            }
                        }
                    } else {
                        // insert the module with the smaller position first
                        if (spPosition <= ocPosition) {
                            // When deals come only from feed items, the modules are placed inside
                            // dealAdapter at their server positions, the lower position first.
                            dealAdapter.setSpItems(spList, spPosition);
                            dealAdapter.setGuides(ocList, ocPosition);
                        } else {
                            dealAdapter.setGuides(ocList, ocPosition);
                            dealAdapter.setSpItems(spList, spPosition);
                        }
                        // Reached for non-general sort. Only the subscribe keyword row is placed,
                        // because the sp and oc modules need isGeneralSort.
                        dealAdapter.insertSubscribeKeyword(subscribeKeyword, subscribePosition);
                    }
                } else {
                    if (dealAdapter != null) {
                        dealAdapter.insertSubscribeKeyword(subscribeKeyword, subscribePosition);
                    }
                }
            }
        } else {
            // parse deals with recommend
            final String kw = TextUtils.isEmpty(correctedKeyword) ? keyword : correctedKeyword;
            // Deals plus any feed items are shown together under the corrected keyword if one
            // exists. The header title is cleared because this is not the hot-deals view.
            dealAdapter.setDealsWithKeyword(deals, feedItems, kw);
            dealAdapter.setHeaderTitle(null);
            // Under general sort, updateAdapters places the modules and notifies the adapter.
            // Other sorts only need a redraw.
            if (isGeneralSort) {
                updateAdapters(noMoreData);
            } else {
                dealAdapter.notifyDataSetChanged();
            }
            updateImpression();
        }

        // Only a first page rescans the visible rows, after the delay, so rows already counted on
        // later pages are not rescanned.
        if (pageIndex == 1 && dealImpression != null) {
            recyclerView.postDelayed(this::scrollDealImpression, scrollDelay);
        }
    }

    /**
     * Replaces the whole correction panel with a single discount row. The URL is kept for
     * onErrorCorrectionItemClick.
     */
    private void showDiscountEntry(final String url) {
        final List<Pair<? extends Integer, ? extends Object>> data = new ArrayList<>();
        amazonUrl = url;
        data.add(new Pair(VIEW_TYPE_DISCOUNT, "折扣"));
        errorCorrectionAdapter.setNewData(data);
    }

    /**
     * Compares the class of this fragment with the class of the activity's current fragment, and
     * returns false while detached.
     */
    private boolean isCurrentFragment() {
        if (activity != null) {
            return getClass() == activity.getCurrentFragment().getClass();
        }
        return false;
    }

    /**
     * Fresh suggestions replace the cached list. An empty or null list reuses the cache instead. A
     * correction shows a CORRECT header with up to two suggestions, or a NOT_FOUND header when
     * there are none. Without a correction, an EPIC header with up to two suggestions appears only
     * when suggestions exist. Otherwise the panel is cleared.
     */
    private void updateSuggestions(List<EntryData> suggesters, final String correct) {
        final List<Pair<? extends Integer, ? extends Object>> data = new ArrayList<>();
        if (suggesters == null || suggesters.isEmpty()) {
            // 从缓存中取
            suggesters = this.suggesters;
        } else {
            // 缓存推荐
            this.suggesters.clear();
            this.suggesters.addAll(suggesters);
        }
        final boolean isEmptyCorrect = TextUtils.isEmpty(correct);
        final boolean hasSuggester = !suggesters.isEmpty();

        if (!isEmptyCorrect) {
            if (hasSuggester) {
                data.add(new Pair(VIEW_TYPE_HEADER, new Pair(VIEW_TYPE_CORRECT, correct)));
                // The break comes after the add, so at most indexes 0 and 1 are shown. Five
                // suggestions with a correction give one header and two items.
                for (int i = 0; i < suggesters.size(); i++) {
                    final EntryData suggester = suggesters.get(i);
                    data.add(new Pair(VIEW_TYPE_ITEM, suggester));
                    if (i >= 1) {
                        break;
                    }
                }
            } else {
                data.add(new Pair(VIEW_TYPE_HEADER, new Pair(VIEW_TYPE_NOT_FOUND, correct)));
            }
        } else {
            if (hasSuggester) {
                data.add(new Pair(VIEW_TYPE_HEADER, new Pair(VIEW_TYPE_EPIC, "")));
                for (int i = 0; i < suggesters.size(); i++) {
                    final EntryData suggester = suggesters.get(i);
                    data.add(new Pair(VIEW_TYPE_ITEM, suggester));
                    if (i >= 1) {
                        break;
                    }
                }
            }
        }
        errorCorrectionAdapter.setNewData(data);
    }

    /**
     * Starts a new search result page for the word and logs the zero-based position plus one.
     */
    private void onRelatedWordClicked(final String word, final int position) {
        SearchLauncher.openSearchResult(activity, word, "", 0);
        // 特殊埋点
        final AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.page = "search";
        event.category = "deal";
        event.position = String.valueOf(position + 1);
        AnalyticsTracker.trackEvent("dm-search-click",
                "click-dm-search-result-relatedword",
                AnalyticsParams.of("searchresult"),
                event);
    }

    /**
     * Pairs a module id (0 sp, 1 oc, 2 related tags) with its insertion index so updateAdapters
     * can order them.
     */
    private static class SectionPosition {
        int section;
        int position;

        public SectionPosition(int section, int position) {
            this.section = section;
            this.position = position;
        }
    }

    /**
     * Orders the three modules by position, then inserts each one only when its index fits within
     * the current data or no more pages will come. Modules further down wait for later pages, and
     * the subscribe row follows the same rule. The click listener is replaced on every call.
     */
    private void updateAdapters(boolean noMoreData) {
        final SectionPosition spSection = new SectionPosition(0, spPosition);
        final SectionPosition ocSection = new SectionPosition(1, ocPosition);
        final SectionPosition tagSection = new SectionPosition(2, tagPosition);
        // order the modules by their positions
        final LinkedList<SectionPosition> sections = new LinkedList<>();
        // For sp 5, oc 2 and tags 3: oc comes before sp, giving [oc, sp]. Tags are not below min 2
        // but are below max 5, so they go to index 1, giving [oc, tags, sp].
        sections.add(spSection);
        if (ocPosition < spPosition) {
            sections.add(0, ocSection);
        } else {
            sections.add(ocSection);
        }
        if (tagPosition < Math.min(spPosition, ocPosition)) {
            sections.add(0, tagSection);
        } else if (tagPosition < Math.max(spPosition, ocPosition)) {
            sections.add(1, tagSection);
        } else {
            sections.add(tagSection);
        }
        // If the data has 4 rows and more pages exist, oc at 2 and tags at 3 are inserted now, and
        // sp at 5 waits until a later page grows the list.
        final int size = dealAdapter.getData().size();
        for (int i = 0; i < sections.size(); i++) {
            final int section = sections.get(i).section;
            if (section == 0) {
                if (spPosition <= size || noMoreData) {
                    dealAdapter.setSpItems(getSpList(), spPosition);
                }
            } else if (section == 1) {
                if (ocPosition <= size || noMoreData) {
                    dealAdapter.setGuides(getOcList(), ocPosition);
                }
            } else if (section == 2) {
                if (tagPosition <= size || noMoreData) {
                    dealAdapter.insertKeywords(relatedTags, tagPosition);
                }
            }
        }
        if (subscribePosition <= size || noMoreData) {
            dealAdapter.insertSubscribeKeyword(subscribeKeyword, subscribePosition);
        }
        dealAdapter.setOnDealChildItemClickListener(new ChildItemClickListener() {
            @Override
            public void onUnsubscribeClick() {
                cancelSubscribe(subscribeCondId);
            }

            @Override
            public void onKeywordClick(@NonNull String keyword, int position) {
                onRelatedWordClicked(keyword, position);
            }

            @Override
            public void onSubscribeClick(@NonNull String keyword, int position) {
                subscribeCond(keyword);
            }
        });
    }

    /**
     * Deal impressions are counted from after the rows above the deals: the hot adapter's rows
     * while it is visible, plus one for a deal header. A visible hot adapter with 9 rows and a
     * header gives an offset of 10.
     */
    private void updateImpression() {
        int pos = 0;
        if (!hotAdapter.isHidden()) {
            pos += hotAdapter.getItemCount();
        }
        if (dealAdapter.hasHeader()) {
            pos += 1;
        }
        if (dealImpression != null) {
            dealImpression.setOffset(pos);
        }
    }

    /**
     * Logs an sp click event with the given label under the deal-search-result source.
     */
    private void trackSpClick(@NonNull final String label) {
        AnalyticsTracker.trackEvent("dm-sp-click",
                label, "dealsearchresult");
    }

    /**
     * Applies params from the filter screen. The keyword goes to the activity and the field, state
     * resets only if the keyword changed, and a non-empty keyword is saved. The filter ids must be
     * assigned before reloadSearch, because updateGeneralFlag and fetchPage read them.
     */
    private void onKeywordSelected(@NonNull final SearchFilter params) {
        activity.setKeyword(params.getKeyword());
        keyword = params.getKeyword();
        resetForKeyword(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordStore.saveKeyword(keyword, activity, 0);
        }
        selectedCategoryIds = params.getSelectedCategoryIds();
        selectedSellerIds = params.getSelectedSellerIds();
        resetContent();
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        reloadSearch();

        // The entrance shows as selected while any category or seller filter is active.
        if (filterEntrance != null) {
            filterEntrance.setSelected(!selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty());
        }
    }

    /**
     * Any category or seller filter turns off general mode even when the general radio is checked.
     */
    private void updateGeneralFlag() {
        if (selectedCategoryIds.isEmpty() && selectedSellerIds.isEmpty()) {
            isGeneralSort = generalSortRadio.isChecked();
        } else {
            isGeneralSort = false;
        }
    }

    /**
     * Returns an empty new list outside general mode, so the oc module disappears under time sort
     * or active filters.
     */
    @NonNull
    private ArrayList<ShoppingGuideItem> getOcList() {
        return isGeneralSort ? ocList : new ArrayList<>();
    }

    /**
     * Adds a subscription condition for the keyword with source "searchResult". On success it
     * keeps the returned id, which cancelSubscribe needs, and the result is observed on the
     * activity's lifecycle.
     */
    private void subscribeCond(String keyword){
        subscribeDataManager.addSubCond(keyword,"","searchResult",new ArrayList<>())
                .observe(activity, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<SubCondResult>() {

                    @Override
                    public boolean onError(int i, @NonNull String s) {
                        ToastUtils.showToast("订阅失败");
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable SubCondResult data) {
                        ToastUtils.showToast("订阅成功");
                        if (data != null) {
                            subscribeCondId = data.getCondId();
                        }
                    }
                }));
    }

    /**
     * Appends up to requestNum items from source to targetList, shuffling source in place when it
     * is larger than requestNum. With a selected keyword, items with that name are skipped.
     * Without one, 5 items for a request of 7 are all added in order, and 12 items are shuffled
     * and the first 7 added.
     */
    private void pickRandomKeywords(final int requestNum, @NonNull final List<RecommendWord> source, @Nullable final String selectedKeyword, @NonNull final List<RecommendWord> targetList) {
        if (selectedKeyword != null) {
            // With a selected keyword the count is capped by source size. Ten items including the
            // selected "tv", with a request of 7, are shuffled and the first seven other items
            // taken.
            if (source.size() > requestNum) {
                Collections.shuffle(source);
            }
            final int counts = Math.min(source.size(), requestNum);
            int pickedItems = 0;
            for (final RecommendWord item : source) {
                // pick other items, except current selected keyword
                if (!selectedKeyword.equals(item.name)) {
                    targetList.add(item);
                    ++pickedItems;
                    if (pickedItems >= counts) {
                        break;
                    }
                }
            }
        } else {
            if (source.size() <= requestNum) {
                targetList.addAll(source);
            } else {
                Collections.shuffle(source);
                targetList.addAll(source.subList(0, requestNum));
            }
        }
    }

    @NonNull
    private ArrayList<SpItem> getSpList() {
        return isGeneralSort ? spList : new ArrayList<>();
    }

    /**
     * Adds sub-adapters in the order sp, ugc, subscribe, hot, deal, and the delegate adapter
     * stacks them in that order. The add methods also create the adapter fields that showResult
     * and resetContent use, so this must run before any result arrives. It reads recyclerView and
     * both impression trackers, which initData sets up first.
     */
    private void initAdapters() {
        // layoutManager
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        // VirtualLayoutManager is required by DelegateAdapter. Several handlers also check for it
        // before scrolling to the top.
        recyclerView.setLayoutManager(layoutManager);
        // adapter
        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSpAdapter(adapters);
        addUgcAdapter(adapters);
        addSubscribeAdapter(adapters);
        addHotAdapter(adapters);
        addDealAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
        updateImpression();
    }

    /**
     * Creates the logger lazily and only while a context exists. While detached it stays null and
     * click logging is skipped.
     */
    private void ensureAnalytics() {
        if (analyticsTracker == null && getContext() != null) {
            analyticsTracker = new AnalyticsLogger(getContext());
        }
    }

    private void addDealAdapter(final LinkedList<DelegateAdapter.Adapter> adapters) {
        // deal list
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Uses dealImpression, so initData creates the trackers before initAdapters. Item taps go
        // to onDealItemClick and sp cards inside the list go to onSpItemClick.
        dealAdapter = new DealSubAdapter(activity, helper);
        dealAdapter.setShowExpiredTag(false);
        dealAdapter.setImpressionTracker(dealImpression);
        dealAdapter.setOnItemClickListener((position, item) -> onDealItemClick(position, item));
        dealAdapter.setSpListener(new SpItemListener() {
            @Override
            public void onItemClick(int position, Object item) {
                if (!(item instanceof DmAdGroupItem)) return;
                onSpItemClick(position, ((DmAdGroupItem)item).spEntity);
            }

            @Override
            public void onMoreClick() {
                trackSpClick("click-dm-dealsearchresult-searchsp-more");
                // Posts the event id and the current keyword so a listener elsewhere can show the
                // full sp list.
                EventBus.getInstance().post(new SpMoreEvent(eventId, keyword));
            }
        });
        adapters.add(dealAdapter);
    }

    /**
     * Builds a source bundle with a one-based position and routes by item type. A DmAd opens its
     * own scheme, a DealInfo2 opens the deal page with a keyword callback, and a ShoppingGuideItem
     * goes through trackUgcClick. A click log is written only when a deal was resolved, and the
     * first such click carries isFirstClick as true.
     */
    private void onDealItemClick(int position, Object obj) {
        final Bundle bundle = new Bundle();
        bundle.putString("rip", "dealsearchresult");
        bundle.putString("rip_position", String.valueOf(position + 1));
        bundle.putString("rip_value", "deal");
        DealInfo2 deal = null;
        // Any item tap, even one that is not a deal, stops the noAction leave event.
        shouldTrackSearch = false;
        if (obj instanceof DmAd) {
            deal = ((DmAd) obj).getDeal();
            DeepLinkRouter.openSchemeWithBundle(activity, ((DmAd) obj).getScheme(), bundle);
        } else if (obj instanceof DealInfo2) {
            deal = (DealInfo2) obj;
            final DealCallback callback = new DealCallback();
            callback.setKeyword(keyword);
            callback.setIndex(position);
            DealNavigator.recordKeyword(activity, keyword);
            // An extra event is sent only when the deal list is shown after a "noresult" status.
            if (TextUtils.equals(STATUS_NO_RESULT, resultStatus)) {
                final AnalyticsEvent event = new AnalyticsEvent();
                event.channel = "dm";
                event.page = "search";
                event.category = "deal";
                event.status = "noresult";
                AnalyticsTracker.trackEvent("dm-search-click",
                        "click-dm-search-no-result-feedlist",
                        AnalyticsParams.of("searchresult"),
                        event);
            }
            DeepLinkRouter.openDealDetailWithDatastr(activity, deal, bundle, callback);
        } else if (obj instanceof ShoppingGuideItem) {
            trackUgcClick(position, (ShoppingGuideItem) obj);
        }

        // search result click tracking
        ensureAnalytics();
        if (deal != null) {
            final HashMap<String, Object> eventProp = new HashMap<>();
            eventProp.put("contentType", "deal");
            eventProp.put("keyword", keyword);
            eventProp.put("isFirstClick", isFirstClick);

            final HashMap<String, Object> contentProp = new HashMap<>();
            contentProp.put("id", deal.dealId);
            contentProp.put("dealId", deal.dealId);
            contentProp.put("page", "search_list");
            contentProp.put("module", "feed_list");
            contentProp.put("category_value", "deal");
            contentProp.put("type", "deal");
            contentProp.put("position", position + 1);
            if (analyticsTracker != null) {
                analyticsTracker.logEventClick(contentProp, eventProp);
            }
        }
        // Cleared after logging so only the first click after a new search reports true.
        if (isFirstClick) {
            isFirstClick = false;
        }
    }

    /**
     * Handles a tap on the highlighted correction in the header. It searches the word through
     * setKeyword and logs a no-result replace-word event.
     */
    private void replaceWord(final String replaceWord) {
        setKeyword(replaceWord);
        final AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.page = "search";
        event.category = "deal";
        event.status = "noresult";
        AnalyticsTracker.trackEvent("dm-search-click",
                "click-dm-search-no-result-replaceword",
                AnalyticsParams.of("searchresult"),
                event);
    }

    /**
     * A suggestion row searches its keyword. The discount row opens the stored URL outside the
     * app, and only when one is stored.
     */
    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View v, int position) {
        final int type = adapter.getItemViewType(position);
        if (type == VIEW_TYPE_ITEM) {
            // Suggestion rows are Pairs whose second value is an EntryData, as built by
            // updateSuggestions.
            final EntryData data = (EntryData) ((Pair) errorCorrectionAdapter.getData().get(position)).getSecond();
            final String replaceWord = data.getKeyword();
            setKeyword(replaceWord);
            // 特殊埋点
            final AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "dm";
            event.page = "search";
            event.category = "deal";
            event.status = resultStatus;
            // The raw adapter index is logged. Suggestion rows only exist under a header at index
            // 0, so the first suggestion logs 1.
            event.position = String.valueOf(position);
            AnalyticsTracker.trackEvent("dm-search-click",
                    "click-dm-search-result-recommend",
                    AnalyticsParams.of("searchresult"),
                    event);
        } else if (type == VIEW_TYPE_DISCOUNT) {
            // 跳转到外部网页
            LogKt.logDebug("open to amazon: 折扣TAB~~~");
            if (!TextUtils.isEmpty(amazonUrl)) DeepLinkRouter.openExternalUrl(amazonUrl, getActivity());
        }
    }

    /**
     * Runs a related-word search for the tapped tag and ignores empty tags.
     */
    private void onEveryoneSearchItemClick(BaseQuickAdapter adapter, View v, int position) {
        final String keyword = everyoneSearchAdapter.getData().get(position);
        if (!TextUtils.isEmpty(keyword)) {
            onRelatedWordClicked(keyword, position);
        }
    }

    /**
     * Sets up the hot keyword grid with two equal columns and a 7.5 dp gap. The adapter starts
     * hidden, and showEmptyState shows it once it has data.
     */
    private void addHotAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // 热搜
        final GridLayoutHelper helper = new GridLayoutHelper(2);
        helper.setWeights(new float[]{50f, 50f});
        helper.setGap(DensityUtils.dpToPx(7.5f));
        hotAdapter = new HotRecommendSubAdapter(activity, helper);
        helper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // getSpanSize gets a position across the whole delegate adapter, so the start
                // offset is removed before reading this adapter's view type.
                position -= getStartPosition();
                return switch (hotAdapter.getItemViewType(position)) {
                    case 20, 306 ->
                        // 宽度占满整行
                            helper.getSpanCount();
                    default -> 1;
                };
            }
        });
        final HistoryTagItem historyTagItem = new HistoryTagItem();
        historyTagItem.resId = R.drawable.icon_hots_small;
        historyTagItem.text = "热门搜索";
        hotAdapter.setTitleItem(historyTagItem);

        hotAdapter.setData(recommendKeywords);
        hotAdapter.hide();
        hotAdapter.setOnRefreshListener(v -> onRefreshRecommend(v));
        hotAdapter.setOnItemClickListener((position, obj) -> onHotKeywordClick(position, obj));
        adapters.add(hotAdapter);
    }

    /**
     * Draws a new random set from the same hot list, keeping any pinned keyword first.
     */
    private void onRefreshRecommend(View v) {
        if (searchResult != null) {
            recommendKeywords = buildRecommendList(searchResult.getRecommendsHot());
        }
        hotAdapter.setRefreshEnabled(getResultCount() > 8 ? true : false);
        hotAdapter.setData(recommendKeywords);
        updateImpression();
    }

    /**
     * Makes the tapped hot word the current keyword. It logs the tap along with any matching
     * keyword info, records and saves the word, resets state and hides the keyboard.
     */
    private void onHotKeywordClick(int position, Object obj) {
        if (!(obj instanceof RecommendWord)) return;
        final RecommendWord item = (RecommendWord) obj;
        final String keyword = item.name;
        this.keyword = keyword;

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("category_value", "deal");

        final HashMap<String, Object> eventPropertyMap = new HashMap<>();
        eventPropertyMap.put("keyword", this.keyword);
        trackEvent("recommendKeywords", eventMap, eventPropertyMap, null);

        DealNavigator.recordKeyword(activity, this.keyword);
        resetForKeyword(this.keyword);
        activity.setKeyword(this.keyword);
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchKeywordStore.saveKeyword(this.keyword, activity, 0);
        }
        hideSoftInput();
        // The tapped word is added to the shared history only when more than eight hot words
        // exist. Both branches below do the same thing.
        final int resultCount = getResultCount();
        if (selectedKeyword != null) {
            // add current hot to history
            if (resultCount > 8) {
                ArrayList<RecommendWord> history = RecommendCache.getInstance().getHistory();
                if (null == history) {
                    history = new ArrayList<>();
                }
                history.add(item);
                RecommendCache.getInstance().saveHistory(history);
            }
        } else {
            if (resultCount > 8) {
                ArrayList<RecommendWord> history = RecommendCache.getInstance().getHistory();
                if (null == history) {
                    history = new ArrayList<>();
                }
                history.add(item);
                RecommendCache.getInstance().saveHistory(history);
            }
        }
    }

    /**
     * Wraps the ugc module around the shared RecyclerView and adds its sub-adapter. The ugc
     * impression tracker is attached when present.
     */
    private void addUgcAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        ugcAdapter = new RelatedUgcAdapterView(activity, recyclerView);
        adapters.add(ugcAdapter.obtainSubAdapter(24));
        ugcAdapter.setOnItemClickListener((type, obj) -> onUgcItemClick(type, obj));
        if (ugcImpression != null) {
            ugcAdapter.setImpression(ugcImpression.getUgcImpression());
        }
    }

    /**
     * The ugc module sits below the sp module, so its logged position is 1 when sp rows exist and
     * 0 otherwise.
     */
    private void onUgcItemClick(int type, Object obj) {
        int position = 0;
        if (spAdapter.getItemCount() > 0) {
            position += 1;
        }
        trackUgcClick(position, (ShoppingGuideItem) obj);
    }

    /**
     * Keyword taps are ignored in this stand-alone module. Only subscribe and unsubscribe do
     * anything.
     */
    private void addSubscribeAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        final LinearLayoutHelper helper = new LinearLayoutHelper();
        subscribeAdapter = new DealSubOnlySubscribeAdapter(activity, helper);
        subscribeAdapter.setOnDealChildItemClickListener(new ChildItemClickListener() {
            @Override
            public void onKeywordClick(@NonNull String keyword, int position) {

            }

            @Override
            public void onSubscribeClick(@NonNull String keyword, int position) {
                subscribeCond(keyword);
            }

            @Override
            public void onUnsubscribeClick() {
                cancelSubscribe(subscribeCondId);
            }
        });
        adapters.add(subscribeAdapter);
    }

    /**
     * Unlike the inline sp cards, this stand-alone sp module reports to ugcImpression, the same
     * tracker as the ugc module.
     */
    private void addSpAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        final LinearLayoutHelper helper = new LinearLayoutHelper();
        spAdapter = new DealSubOnlySpAdapter(activity, helper);
        spAdapter.setSpListener(new SpItemListener() {
            @Override
            public void onItemClick(int position, Object item) {
                if (!(item instanceof DmAdGroupItem)) return;
                onSpItemClick(position, ((DmAdGroupItem)item).spEntity);
            }

            @Override
            public void onMoreClick() {
                trackSpClick("click-dm-dealsearchresult-searchsp-more");
                EventBus.getInstance().post(new SpMoreEvent(eventId, keyword));
            }
        });

        if (ugcImpression != null) {
            spAdapter.setImpressionTracker(ugcImpression);
        }
        adapters.add(spAdapter);
    }

    /**
     * Ignores a null item. It logs the tap, then opens the sp page with source info and a
     * serialized DealCallback carrying the keyword, index and first-click flag.
     */
    private void onSpItemClick(int position, SpItem spItem) {
        if (spItem == null) return;
        trackSpClick("click-dm-dealsearchresult-searchsp-spdetail");
        final Bundle bundle = new Bundle();
        // 跳转页面, 当前页面 埋点
        bundle.putString("fromPage", "dealsearchresult");
        bundle.putString("rip", "dealsearchresult");
        bundle.putString("rip_value", "searchsp");
        bundle.putString("rip_position", String.valueOf(position + 1));
        bundle.putString("type", "sp");

        final DealCallback callback = new DealCallback();
        callback.setKeyword(keyword);
        callback.setIndex(position);
        callback.setFirstClick(isFirstClick);
        // The flag is copied into the callback before it is cleared, so the next page sees whether
        // this was the first click.
        bundle.putSerializable("datastr", callback);
        if (isFirstClick) {
            isFirstClick = false;
        }
        DeepLinkRouter.openSpDetailWithBundle(activity, spItem.spId, bundle);
    }

    /**
     * Builds the two-column correction and suggestion grid. Tapping the highlighted word calls
     * replaceWord, and tapping a row goes to onErrorCorrectionItemClick.
     */
    private void initErrorCorrection() {
        // error correction
        final RecyclerView errorCorrection = getRootView().findViewById(R.id.rv_error_correction);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        errorCorrection.setLayoutManager(gridLayoutManager);
        errorCorrection.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnTitleHighLightClickListener(replaceWord -> replaceWord(replaceWord));
        errorCorrectionAdapter.setOnItemClickListener((adapter, v, position) -> {
            onErrorCorrectionItemClick(adapter, v, position);
        });
        // Full-span rows such as the header get no offsets. The outer columns get 15 on the
        // outside and 6 on the inside. Rows after the first get 8 on top, and the last row gets 6
        // below, all passed through ConvertUtils.a.
        errorCorrection.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (lp.getSpanSize() == spanCount)
                    return;
                final int spanIndex = lp.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = ConvertUtils.dp2px(15.0F);
                    outRect.right = ConvertUtils.dp2px(6.0F);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = ConvertUtils.dp2px(6.0F);
                    outRect.right = ConvertUtils.dp2px(15.0F);
                }
                // Subtracting one drops the header at adapter index 0. With 2 columns, adapter
                // index 3 becomes item 2, which is in row 1 and so gets top spacing.
                int position = lp.getBindingAdapterPosition();
                position -= 1;
                if (position / spanCount > 0) {
                    outRect.top = ConvertUtils.dp2px(8.0F);
                }
                // For the last row, the item rows, excluding the header, are compared with this
                // item's row. With 5 adapter items there are 2 rows, so adapter indexes 3 and 4
                // get the bottom spacing.
                if (((int) Math.ceil((errorCorrectionAdapter.getItemCount() - 1) * 1.0 / spanCount)) == ((int) Math.ceil((position + 1) * 1.0 / spanCount))) {
                    outRect.bottom = ConvertUtils.dp2px(6.0F);
                }
            }
        });
    }

    /**
     * Binds the panel of related tags shown when a search is weak. Tapping a tag runs
     * onEveryoneSearchItemClick.
     */
    private void initEveryoneSearch() {
        everyoneSearchLayout = getRootView().findViewById(R.id.ll_everyone_search_layout);
        final RecyclerView everyoneSearch = getRootView().findViewById(R.id.rv_everyone_search);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        everyoneSearch.setLayoutManager(gridLayoutManager);
        everyoneSearch.setAdapter(everyoneSearchAdapter);
        everyoneSearchAdapter.setOnItemClickListener((adapter, v, position) -> {
            onEveryoneSearchItemClick(adapter,v,position);
        });
    }

    /**
     * The empty state hides its button and uses the deal-list tip. Retry goes to onLoadingRetry.
     */
    private void initLoadingBar() {
        // loading bar
        loadingBar = getRootView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
        loadingBar.setRetryButtonListener(() -> onLoadingRetry());
    }

    /**
     * Shows the loading state right away and reloads page one after one second.
     */
    private void onLoadingRetry() {
        loadingBar.resetToLoading();
        loadingBar.postDelayed(() -> reloadSearch(), 1000);
    }

    /**
     * eventId travels in the arguments and is read in initData. The listener is set directly on
     * the new instance.
     */
    public static SearchDealV2Fragment newInstance(final int eventId, final OnExpiredFilterChangedListener expiredFilterListener) {
        final SearchDealV2Fragment fragment = new SearchDealV2Fragment();
        fragment.setOnExpiredFilterChangedListener(expiredFilterListener);
        final Bundle args = new Bundle();
        args.putInt("mEventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tells the listener the new state, jumps to the top and stops any refresh. It clears the
     * correction and cached suggestions so the raw keyword is searched, reloads page one and logs
     * the change.
     */
    private void onExpiredChecked(CompoundButton v, boolean isChecked) {
        if (expiredFilterListener != null) {
            expiredFilterListener.onChanged(isChecked);
        }
        if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }

        // Without this, the old correction would be sent again with the new expired setting.
        clearKeyword();
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        reloadSearch();

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("category_value", "deal");

        final HashMap<String, Object> eventPropertyMap = new HashMap<>();
        eventPropertyMap.put("keyword", this.keyword);

        trackEvent("deal_select", eventMap, eventPropertyMap, null);
    }

    /**
     * Only the checked event acts. The other radio is unchecked by hand, and its own handler
     * ignores unchecked events, so only one reload happens.
     */
    private void onGeneralSortChecked(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            sortType = "relevance";
            latestSortRadio.setChecked(false);
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            reloadSearch();

            final HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("category_value", "deal");

            final HashMap<String, Object> eventPropertyMap = new HashMap<>();
            eventPropertyMap.put("keyword", keyword);
            trackEvent("general_sort", eventMap, eventPropertyMap, null);
        }
    }

    /**
     * Posted only after ugcImpression was checked as non-null in showResult.
     */
    private void scrollUgcImpression() {
        ugcImpression.exposeVisibleItems(recyclerView);
    }

    private void scrollDealImpression() {
        dealImpression.exposeVisibleItems(recyclerView);
    }

    /**
     * The filter screen is opened through the event bus, and the tap is logged as a UI action.
     */
    private static void onFilterClick(View v) {
        EventBus.getInstance().post(new OpenFilterEvent());
        AnalyticsTracker.trackEvent("UIAction", "SearchDealsView-FilterButtonClicked");
    }

    private static void onTotalClick(View v) {
        AnalyticsTracker.trackEvent("UIAction", "SearchDealsView-TotalButtonClicked");
    }

    private static void onLatestClick(View v) {
        AnalyticsTracker.trackEvent("UIAction", "SearchDealsView-LatestButtonClicked");
    }

    /**
     * Mirrors onGeneralSortChecked with "time" sort. Time sort also turns off general mode on the
     * next page-one request.
     */
    private void onTimeSortChecked(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            sortType = "time";
            generalSortRadio.setChecked(false);
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (null != loadingBar) {
                loadingBar.resetToLoading();
            }
            reloadSearch();

            final HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("category_value", "deal");

            final HashMap<String, Object> eventPropertyMap = new HashMap<>();
            eventPropertyMap.put("keyword", keyword);
            trackEvent("new_sort", eventMap, eventPropertyMap, null);
        }
    }

    /**
     * The whole row toggles the switch. That fires expiredListener, which reloads. The logged
     * action is chosen after the toggle, so it names the new state.
     */
    private void onExpiredSwitchClick(View v) {
        expiredToggled = true;
        expiredSwitch.setChecked(!expiredSwitch.isChecked());

        final String action = !expiredSwitch.isChecked() ? "SearchDealsView-HideExpiredSwitchToggled" : "SearchDealsView-ShowExpiredSwitchToggled";
        AnalyticsTracker.trackEvent("UIAction", action);
    }

    /**
     * Used when no deals match. It keeps the deal adapter visible for hot deals, hides the module
     * adapters and shows the hot grid only when it has keywords.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showEmptyState() {
        hotWordLabel.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        sortConditionLayout.setVisibility(View.VISIBLE);
        dealAdapter.show();
        dealAdapter.notifyDataSetChanged();
        spAdapter.hide();
        spAdapter.notifyDataSetChanged();
        ugcAdapter.setVisible(false);
        subscribeAdapter.hide();
        subscribeAdapter.notifyDataSetChanged();
        // getData may be null before any hot list is built, so both null and empty hide the grid.
        if (hotAdapter.getData() == null || hotAdapter.getData().isEmpty()) {
            hotAdapter.hide();
        } else {
            hotAdapter.show();
        }
        hotAdapter.notifyDataSetChanged();

        updateImpression();
    }

    /**
     * Returns the list to its loading layout: deal adapter shown, module and hot adapters hidden.
     * showResult then re-shows what the response needs.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void resetContent() {
        // In onKeywordSelected this still reads the previous page. From applyResult it reads the
        // page just loaded.
        if (pageIndex == 1) {
            hotWordLabel.setVisibility(View.GONE);
            errorCorrectionAdapter.setNewData(null);
            everyoneSearchLayout.setVisibility(View.GONE);
        }

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        sortConditionLayout.setVisibility(View.VISIBLE);
        dealAdapter.show();
        dealAdapter.notifyDataSetChanged();
        spAdapter.hide();
        spAdapter.notifyDataSetChanged();
        ugcAdapter.setVisible(false);
        subscribeAdapter.hide();
        subscribeAdapter.notifyDataSetChanged();
        hotAdapter.hide();
        hotAdapter.notifyDataSetChanged();

        updateImpression();
    }

    /**
     * Ignores a null item. It logs the ugc click when a logger exists, clearing isFirstClick after
     * logging, and then opens the item either way.
     */
    private void trackUgcClick(int position, @Nullable ShoppingGuideItem obj) {
        if (obj == null) return;
        ensureAnalytics();
        if (analyticsTracker != null) {
            final HashMap<String, Object> contentProp = new HashMap<>();
            contentProp.put("page", "search_list");
            contentProp.put("module", "ugc_content");
            contentProp.put("category_value", "deal");
            contentProp.put("type", obj.contentType);
            contentProp.put("id", obj.getId());
            contentProp.put("position", String.valueOf(position + 1));

            final HashMap<String, Object> eventProp = new HashMap<>();
            eventProp.put("keyword", keyword);
            eventProp.put("isFirstClick", isFirstClick);
            if (isFirstClick) {
                isFirstClick = false;
            }
            analyticsTracker.logEventClick(contentProp, eventProp);
        }

        DeepLinkRouter.openPribeNex(activity, obj, null);
    }

    /**
     * Every full reload is a first-page request for the current keyword.
     */
    private void reloadSearch() {
        requestPage(1, keyword);
    }

    /**
     * A null result changes no lists but still stops the refresh animation.
     */
    private void applyResult(SearchResult result) {
        if (result != null) {
            fetchedDeals.clear();
            searchResult = result;
            if (searchResult.getDeals()!=null){
                fetchedDeals.addAll(searchResult.getDeals());
            }
            sortConditionLayout.setVisibility(View.VISIBLE);
            // resetContent must run first, because showResult re-shows the adapters it hides.
            resetContent();
            showResult();
        }
        refreshLayout.finishRefresh(100);
    }

    /**
     * Sends a search event under the "search_list" page. When keyword infos are cached, any info
     * whose recommendKey matches the keyword, ignoring case, is attached as JSON. With several
     * matches the last one is kept, because put overwrites.
     */
    private void trackEvent(String event, HashMap<String, Object> contentProp, HashMap<String, Object> eventProp, String value) {

        if (keywordInfos.size() > 0 && !TextUtils.isEmpty(keyword)) {
            for (KeywordInfo keywordInfo : keywordInfos) {
                if (keyword.equalsIgnoreCase(keywordInfo.recommendKey)) {
                    eventProp.put("keywordInfo", JSON.toJSONString(keywordInfo));
                }
            }
        }

        AnalyticsLogger logger = new AnalyticsLogger(activity);
        logger.logFromPage("ca.search_analysis", "search_event", "search_list", event, value, contentProp, eventProp, null, "SEARCH.EVENT.LOG");
    }

    /**
     * Drops the correction and the suggestion cache so the next request uses the typed keyword
     * alone.
     */
    public void clearKeyword() {
        this.correctedKeyword = "";
        this.suggesters.clear();
    }

    /**
     * Keeps cached suggestions while a correction exists, because updateSuggestions may still need
     * them.
     */
    public void clearWordsIfEmpty() {
        if (TextUtils.isEmpty(this.correctedKeyword)) {
            this.suggesters.clear();
        }
    }

    /**
     * Unchecks the switch silently and clears the toggle flag, so a keyword change does not start
     * another search.
     */
    private void resetExpiredSwitch() {
        expiredSwitch.setOnCheckedChangeListener(null);
        expiredSwitch.setChecked(false);
        expiredSwitch.setOnCheckedChangeListener(expiredListener);
        expiredToggled = false;
    }

    /**
     * Needs the id kept by a successful subscribeCond in this fragment. Without one it only shows
     * a toast.
     */
    private void cancelSubscribe(String subscribeCondId) {
        if (TextUtils.isEmpty(subscribeCondId)) {
            ToastUtils.showToast("订阅id为空");
            return;
        }
        subscribeDataManager.deleteSubCond(subscribeCondId).observe(activity, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int i, @NonNull String s) {
                ToastUtils.showToast("取消订阅失败");
                return true;
            }

            @Override
            public void onSuccess(@Nullable Object data) {
                ToastUtils.showToast("取消订阅成功");
            }
        }));

    }

    /**
     * Refills the priority and normal buckets and picks up to eight keywords. For example, take 10
     * words, 3 of priority 100, with preferredKeyword matching the normal word "tv". requestNum
     * becomes 7, all 3 priority words are picked, then 4 normal words other than "tv". The 7 are
     * shuffled and "tv" is inserted first, giving 8.
     */
    private ArrayList<RecommendWord> buildRecommendList(final ArrayList<RecommendWord> hotsRecommend) {
        final ArrayList<RecommendWord> recommends = new ArrayList<>();
        priorityKeywords.clear();
        normalKeywords.clear();

        // A null or empty hot list returns an empty list and leaves both buckets empty.
        if (hotsRecommend != null && !hotsRecommend.isEmpty()) {
            // 移除为null的元素
            hotsRecommend.removeAll(Collections.singleton(null));
            // Should show random keywords;
            final int numLimit = 8;
            int requestNum = numLimit;
            //If the pre keyword exists in the recommend list,then select and add to the hotkeywords
            for (final RecommendWord item : hotsRecommend) {
                // Each match lowers the number of random picks by one, which leaves room for the
                // pinned word.
                if (!TextUtils.isEmpty(preferredKeyword) && preferredKeyword.equals(item.name)) {
                    selectedKeyword = item;
                    --requestNum;
                }
                // Add to priority
                if (item.getPriority() == 100) {
                    priorityKeywords.add(item);
                } else {
                    normalKeywords.add(item);
                }
            }
            // Pass the name, not the object, so pickRandomKeywords can skip the pinned word by
            // name and not list it twice.
            final String selectedKey = selectedKeyword == null ? null : selectedKeyword.name;
            pickRandomKeywords(requestNum, priorityKeywords, selectedKey, recommends);

            // if priority keywords are not enough, fill up with normal ones.
            if (recommends.size() < requestNum) {
                pickRandomKeywords(requestNum - recommends.size(), normalKeywords, selectedKey, recommends);
            }

            // Shuffle it again
            Collections.shuffle(recommends);

            //Put the selected keyword on the first position
            if (selectedKeyword != null) {
                // Added after the shuffle so the pinned keyword always stays at index 0.
                recommends.add(0, selectedKeyword);
            }
        }
        return recommends;
    }

    /**
     * Counts every non-null hot word from the last build, not just the ones shown. The refresh
     * button and history saving compare it with 8.
     */
    private int getResultCount() {
        return priorityKeywords.size() + normalKeywords.size();
    }

    /**
     * Caches keyword infos from the view model for trackEvent. The cache is replaced only by a
     * non-null list.
     */
    private void observeKeywordInfos() {
        oldSearchViewModel.getHotByIndex(activity).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<KeywordInfoWrapper.Result>() {
            @Override
            public void onSuccess(@Nullable KeywordInfoWrapper.Result result) {
                if (result != null) {
                    final ArrayList<KeywordInfo> infos = result.getKeywordInfoList();
                    if (infos != null) {
                        keywordInfos.clear();
                        keywordInfos.addAll(infos);
                    }
                }
            }
        }));
    }

    protected void hideSoftInput() {
        KeyboardUtils.hideKeyboardForActivity(activity);
    }

    /**
     * Applies the params at once when the view is ready. Otherwise initData applies them later
     * from pendingParams.
     */
    public void setSearchParams(final SearchFilter params) {
        pendingParams = params;
        if (!isViewInitialized()) return;
        onKeywordSelected(params);
    }

    /**
     * Sets the keyword, resets state for it, passes it to the activity, saves a non-empty value
     * and hides the keyboard.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        resetForKeyword(keyword);
        activity.setKeyword(this.keyword);
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchKeywordStore.saveKeyword(this.keyword, activity, 0);
        }
        hideSoftInput();
    }

    @NonNull
    public ArrayList<KeywordInfo> getKeywordInfos() {
        return keywordInfos;
    }

    /**
     * Binds views and listeners. resetForKeyword, fetchPage and the handlers later rely on these
     * fields.
     */
    protected void initViews() {
        initErrorCorrection();
        initEveryoneSearch();
        initLoadingBar();

        sortHelper = new ErrorHandler(activity);
        appBarLayout = getRootView().findViewById(R.id.appBarLayout);
        hotWordLabel = getRootView().findViewById(R.id.llHotWordLabel);
        hotWordText = getRootView().findViewById(R.id.tvHotWordLabel);
        sortConditionLayout = getRootView().findViewById(R.id.layout_sort_condition);
        // filter entrance
        filterEntrance = getRootView().findViewById(R.id.filter_entrance);
        filterEntrance.setOnClickListener(SearchDealV2Fragment::onFilterClick);
        filterEntrance.setSelected(!selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty());

        generalSortRadio = getRootView().findViewById(R.id.radio_sort_type_general);
        latestSortRadio = getRootView().findViewById(R.id.radio_sort_type_latest);
        generalSortRadio.setOnClickListener(SearchDealV2Fragment::onTotalClick);
        latestSortRadio.setOnClickListener(SearchDealV2Fragment::onLatestClick);
        generalSortRadio.setOnCheckedChangeListener(generalSortListener);
        latestSortRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onTimeSortChecked(buttonView, isChecked));

        expiredSwitch = getRootView().findViewById(R.id.switch_display_expired_deals);
        expiredSwitch.setOnCheckedChangeListener(expiredListener);
        getRootView().findViewById(R.id.expired_deals_switch_layout).setOnClickListener(v -> onExpiredSwitchClick(v));

        // smart refresh layout
        refreshLayout = getRootView().findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestPage(pageIndex + 1, keyword);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Marks the request as a refresh so requestPage keeps the current isFirstClick
                // value.
                isLoadingMore = true;
                reloadSearch();
            }
        });
        // Bound here so initAdapters and the impression trackers in initData can attach to it.
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recycler_view);
    }

    @Override
    public void loadData() {

    }

    /**
     * Order matters. View models come before initViews, initViews before the trackers (they attach
     * to recyclerView), and the trackers before initAdapters (the adapters read them). Pending
     * params are replayed only after the adapters exist.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventId = bundle.getInt("mEventId", 0);
        }

        // The subscription manager is scoped to this fragment, while both search view models come
        // from the activity.
        subscribeDataManager = ViewModelExKt.fragmentViewModel(this, ApiSubscripeDataManager.class);
        searchViewModel = new ViewModelProvider(activity).get(SearchViewModel.class);
        oldSearchViewModel = new ViewModelProvider(activity).get(OldSearchViewModel.class);
        initViews();
        // 初始化埋点
        dealImpression = new DealSubImpressions();
        dealImpression.attachRecyclerView(recyclerView);
        dealImpression.setAllowRepeat(isFragmentResumed());

        ugcImpression = new DealSubImpressions();
        ugcImpression.attachRecyclerView(recyclerView);
        ugcImpression.setAllowRepeat(isFragmentResumed());
        initAdapters();

        // apply params that were set before the view was initialised.
        if (pendingParams != null) {
            onKeywordSelected(pendingParams);
        }
        observeKeywordInfos();
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deal_search, container, false);
    }

    /**
     * Keeps feed items of nine listed types. A null item or any other type is dropped from
     * feedItems.
     */
    public boolean isSupportedFeed(DmAd feed) {
        return (feed != null && (TextUtils.equals(feed.getType(), "deal") ||
                TextUtils.equals(feed.getType(), "local") ||
                TextUtils.equals(feed.getType(), "post") ||
                TextUtils.equals(feed.getType(), "guide") ||
                TextUtils.equals(feed.getType(), "guide_group") ||
                TextUtils.equals(feed.getType(), "tag") ||
                TextUtils.equals(feed.getType(), "activity") ||
                TextUtils.equals(feed.getType(), "public_test") ||
                TextUtils.equals(feed.getType(), "public_test_group")));
    }

    public boolean isExpiredShown() {
        return expiredSwitch.isChecked();
    }

    /**
     * Logs a search without a click only while this is the activity's current tab and no item was
     * tapped. totalHit is 0 when there is no result.
     */
    @Override
    public void trackSearchLeave() {
        if (isCurrentFragment() && shouldTrackSearch) {
            final AnalyticsLogger logger = new AnalyticsLogger(activity);
            final HashMap<String, Object> contentProp = new HashMap<>();
            contentProp.put("category_value", "deal");

            final HashMap<String, Object> eventProp = new HashMap<>();
            eventProp.put("keyword", keyword);
            if (searchResult == null) {
                eventProp.put("totalHit", 0);
            } else {
                eventProp.put("totalHit", searchResult.getCounts());
            }
            eventProp.put("isIncludeExpired", expiredSwitch.isChecked());
            eventProp.put("noAction", true);
            logger.logSearch(contentProp, eventProp);
        }
    }

    /**
     * The host must be a SearchMultiActivity, otherwise this cast throws.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        // activity is set here and used in initData and across the handlers, so attaching must
        // come first.
        super.onAttach(context);
        activity = ((SearchMultiActivity) context);
    }

    @Override
    public void onDestroyView() {
        // Clears the collected feed subscriptions before the view goes away.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * allowRepeat follows the resumed state, so it changes as the fragment moves between paused
     * and resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dealImpression != null) {
            dealImpression.setAllowRepeat(isFragmentResumed());
        }
        if (ugcImpression != null) {
            ugcImpression.setAllowRepeat(isFragmentResumed());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dealImpression != null) {
            dealImpression.setAllowRepeat(isFragmentResumed());
        }
        if (ugcImpression != null) {
            ugcImpression.setAllowRepeat(isFragmentResumed());
        }
    }

    public void setOnExpiredFilterChangedListener(OnExpiredFilterChangedListener listener) {
        expiredFilterListener = listener;
    }

    /**
     * Called with the switch's new checked state each time it changes through expiredListener.
     */
    public interface OnExpiredFilterChangedListener {
        void onChanged(boolean hasExpiredFilter);
    }

    /**
     * Tags stored as the first value of each Pair in errorCorrectionAdapter. HEADER rows carry a
     * nested Pair tagged CORRECT, NOT_FOUND or EPIC, and ITEM rows carry an EntryData.
     */
    private static final int VIEW_TYPE_HEADER = 10105;
    private static final int VIEW_TYPE_CORRECT = 103;
    private static final int VIEW_TYPE_NOT_FOUND = 104;
    private static final int VIEW_TYPE_EPIC = 102;
    private static final int VIEW_TYPE_ITEM = 10101;
    private static final int VIEW_TYPE_DISCOUNT = 10104;
    /**
     * Suggestion cache that updateSuggestions falls back on when a response has none.
     */
    private final List<EntryData> suggesters = new ArrayList<>();
    /**
     * Compared with resultStatus in onDealItemClick to decide the extra no-result click event.
     */
    private static final String STATUS_NO_RESULT = "noresult";
    private static final String STATUS_EXPIRED_RESULT = "expiredresult";
}
