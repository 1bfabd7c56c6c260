/*
 * Shows one category's overseas-purchasing feed: banners, top guides and advertised deals from a
 * homepage request, followed by a deal list loaded 20 at a time. Disk caches for both parts are
 * read on an IO thread and applied on the main thread. Pull-to-refresh and load-more then send
 * requests through ApiRequest, whose replies come back to handleResponse tagged by string. When
 * any filter string set by applyConditions is non-empty, only the deal list is requested and the
 * adapter gets that list alone. The cache, reply and failure paths share the page counters, loaded
 * flags and lists, with nextPage letting a failed request roll page back.
 */
package com.draleren.expressnews.overseas;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import banner.AdBanner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;

import app.deal.DealHomeResponse;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;


import storage.FileUtils;

import api.ApiRequest;
import api.HomepageResponse;

public class OverseasPurchasingFragment extends BaseSimpleFragment {
    private Context context;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private PtrToRefreshRecycler5Binding binding;
    private OverseasPurchasingListAdapter listAdapter;
    private com.mb.library.ui.widget.CustomLoadingBar stateLayout;

    /**
     * Page to send with the next deal-list request; reloadFirstPage resets it to 1 and it advances
     * only after a full page of 20 arrives.
     */
    private int page = 1;
    /**
     * Copy of page after the last handled list reply; onRequestFailed restores page from it.
     */
    private int nextPage = 1;
    private ChannelCategory pribeNexCategory;
    private final ArrayList<AdBanner> banners = new ArrayList<>();
    private final ArrayList<ShoppingGuideItem> topGuides = new ArrayList<>();
    private final ArrayList<DmAd> dealItems = new ArrayList<>();
    private final ArrayList<DealInfo2> dealList = new ArrayList<>();
    private String categoryId = "";
    private String areaFilter = "";
    private String paymentFilter = "";
    private String shippingFilter = "";
    private String languageFilter = "";
    /**
     * Set after the first network reply of each kind is applied; from then on cached data of that
     * kind is skipped, and for the homepage later replies are skipped too unless conditionsChanged
     * is set.
     */
    private boolean bannerLoaded = false;
    private boolean listLoaded = false;
    /**
     * Set by applyConditions so the next homepage data is applied even after bannerLoaded; cleared
     * at the end of applyHomepageData.
     */
    private boolean conditionsChanged = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The map last passed to applyConditions, held by reference; null until then.
     */
    private HashMap<String, LinkedHashMap<String, String>> selectedConditions;

    /**
     * Checks a list deal against the advertised deals so a deal already shown as an advertisement
     * is not listed twice. A match needs an entry of type "deal" with an equal dealId; entries
     * without a deal are skipped.
     */
    private boolean containsDeal(ArrayList<DmAd> items, DealInfo2 deal) {
        if (items == null || items.isEmpty() || deal == null) {
            return false;
        }
        for (DmAd item : items) {
            if (item == null || item.getDeal() == null) {
                continue;
            }
            if (TextUtils.equals(item.getType(), "deal") && TextUtils.equals(item.getDeal().dealId, deal.dealId)) {
                return true;
            }
        }
        return false;
    }

    private void refreshFromStart() {
        reloadFirstPage();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadFirstPage();
    }

    /**
     * Load-more fetches only the deal list, using the page left by the last full reply.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadData(2);
    }

    private void onRetryClicked() {
        refreshOrShowLoading();
    }

    private void emitCachedHomepage(ObservableEmitter emitter) throws Throwable {
        HomepageResponse homepageData = readHomepageCache();
        if (homepageData != null) {
            emitter.onNext(homepageData);
        }
    }

    private void handleHomepageCache(Object data) throws Throwable {
        if (data instanceof HomepageResponse) {
            applyHomepageData((HomepageResponse) data);
        }
    }

    private void emitCachedHaitao(ObservableEmitter emitter) throws Throwable {
        DealHomeResponse haitaoData = readHaitaoCache();
        if (haitaoData != null) {
            emitter.onNext(haitaoData);
        }
    }

    private void handleHaitaoCache(Object data) throws Throwable {
        if (data instanceof DealHomeResponse) {
            applyDealListData((DealHomeResponse) data, true);
        }
    }

    private boolean isNewDealForAds(DealInfo2 deal) throws Throwable {
        return deal != null && !containsDeal(dealItems, deal);
    }

    private void addAdvertisedDeal(DealInfo2 deal) throws Throwable {
        dealList.add(deal);
    }

    private static boolean isDealItem(DmAd item) throws Throwable {
        return item != null && TextUtils.equals(item.getType(), "deal");
    }

    private void addDealItem(DmAd item) throws Throwable {
        dealItems.add(item);
    }

    private boolean isNewDealForList(DealInfo2 deal) throws Throwable {
        return deal != null && !containsDeal(dealItems, deal);
    }

    private void addListedDeal(DealInfo2 deal) throws Throwable {
        dealList.add(deal);
    }

    /**
     * Two independent pipelines read the homepage and deal-list caches off the main thread and
     * apply them on it. Their order relative to each other and to network replies is not fixed,
     * which is why the apply methods check the loaded flags.
     */
    private void init() {
        /*----------Observable从磁盘读取缓存数据----------*/
        disposables.add(Observable.create(emitter -> emitCachedHomepage(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleHomepageCache(data), Throwable::printStackTrace));

        disposables.add(Observable.create(emitter -> emitCachedHaitao(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleHaitaoCache(data), Throwable::printStackTrace));
        /*----------Observable从磁盘读取缓存数据----------*/
    }

    /**
     * The category id travels in the arguments, which onCreate reads and onSaveInstanceState
     * writes back.
     */
    public static OverseasPurchasingFragment newInstance(
            String categoryId) {
        OverseasPurchasingFragment fragment = new OverseasPurchasingFragment();

        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /*---------- Custom methods ----------*/
    private void applyHomepageData(HomepageResponse response) {
        // Skipped when nothing changed and either a network homepage reply was already applied or
        // there is no reply; a changed selection forces the data through.
        if (!conditionsChanged && (bannerLoaded || response == null)) {
            return;
        }
        // Cleared before refilling so a repeated apply replaces rather than appends; dealItems is
        // emptied even when an active filter keeps new ads out.
        banners.clear();
        topGuides.clear();
        dealItems.clear();
        if (response.getResponseData() != null) {
            ArrayList<AdBanner> banners = response.getResponseData().getBanners();
            ArrayList<ShoppingGuideItem> topGuides = response.getResponseData().getTopGuides();
            ArrayList<DmAd> dealItems = response.getResponseData().getAdvertisements();

            if (banners != null && banners.size() > 0) {
                banners.removeAll(Collections.singleton(null));
                this.banners.addAll(banners);
            }

            if (topGuides != null && topGuides.size() > 0) {
                topGuides.removeAll(Collections.singleton(null));
                this.topGuides.addAll(topGuides);
            }

            // Advertised deals are taken only while no filter is active, matching the unfiltered
            // adapter call in applyDealListData.
            if (TextUtils.isEmpty(areaFilter) && TextUtils.isEmpty(paymentFilter) && TextUtils.isEmpty(shippingFilter) && TextUtils.isEmpty(languageFilter)) {
                if (dealItems != null && dealItems.size() > 0) {
                    dealItems.removeAll(Collections.singleton(null));
                    // With no scheduler given, this subscription runs synchronously, so dealItems
                    // is complete before the current list is checked against it below.
                    disposables.add(Observable.fromIterable(dealItems)
                            .filter(item -> isDealItem(item))
                            .subscribe(item -> addDealItem(item), Throwable::printStackTrace));

                    // Re-filters the current list against the fresh ads: for dealList [A, B] and
                    // ads containing deal B, the list becomes [A].
                    if (this.dealList.size() > 0) {
                        ArrayList<DealInfo2> advertisedDeals = new ArrayList<>(this.dealList);
                        this.dealList.clear();
                        advertisedDeals.removeAll(Collections.singleton(null));
                        disposables.add(Observable.fromIterable(advertisedDeals)
                                .filter(deal -> isNewDealForAds(deal))
                                .subscribe(deal -> addAdvertisedDeal(deal), Throwable::printStackTrace));
                    }
                }
            }

            pribeNexCategory = response.getResponseData().getPribeNexCategory();

            listAdapter.updateListData(this.banners, this.topGuides, this.dealList, this.dealItems, pribeNexCategory);

            updateLoadingState(listAdapter.getItemCount(), true);
        }

        // Cleared even when the reply had no data, so one homepage apply consumes the changed
        // selection.
        conditionsChanged = false;
    }

    private void applyDealListData(DealHomeResponse response, boolean fromCache) {
        // Reads as (listLoaded && fromCache) || response == null: a cache is ignored once a
        // network list has arrived, and a null reply is always ignored.
        if (listLoaded && fromCache || response == null) {
            return;
        }

        if (response.getResponseData() != null) {
            ArrayList<DealInfo2> deals = toDealInfos(response.getResponseData().getDeals());
            // A cached list or a first page replaces the list and re-enables load-more. Example: a
            // first page of 20 moves page to 2, and a load-more reply of 7 then leaves page at 2
            // and marks no more data.
            if (fromCache || page == 1) {
                dealList.clear();
                refreshLayout.finishRefresh(100);
                refreshLayout.setEnableLoadMore(true);
                // The size check counts null entries, since nulls are removed only further down.
                if (deals != null && deals.size() >= 20) {
                    refreshLayout.setNoMoreData(false);
                    page++;
                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            } else {
                if (deals != null && deals.size() >= 20) {
                    // 每页20条，满页说明还有下一页
                    refreshLayout.finishLoadMore(100, true, false);
                    page++;
                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            }
            // Snapshot taken after every handled list reply, cached ones included.
            nextPage = page;

            if (deals != null && deals.size() > 0) {
                deals.removeAll(Collections.singleton(null));
                // New deals are deduplicated only against advertised deals, not against deals
                // already in dealList.
                disposables.add(Observable.fromIterable(deals)
                        .filter(deal -> isNewDealForList(deal))
                        .subscribe(deal -> addListedDeal(deal), Throwable::printStackTrace));
            }

            // With a filter active the adapter gets only the deal list, leaving out banners,
            // guides, ads and the category.
            if (TextUtils.isEmpty(areaFilter) && TextUtils.isEmpty(paymentFilter) && TextUtils.isEmpty(shippingFilter) && TextUtils.isEmpty(languageFilter)) {
                listAdapter.updateListData(this.banners, this.topGuides, this.dealList, this.dealItems, pribeNexCategory);
            } else {
                listAdapter.updateListData(null, null, this.dealList, null, null);
            }

            updateLoadingState(listAdapter.getItemCount(), true);
        }
    }

    /** The list's form of the deals of a deal list reply. */
    private static ArrayList<DealInfo2> toDealInfos(java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem> items) {
        if (items == null) {
            return null;
        }
        ArrayList<DealInfo2> deals = new ArrayList<>();
        for (com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem item : items) {
            // Null entries stay as nulls so the result keeps the reply's size for the full-page
            // check.
            if (item == null) {
                deals.add(null);
                continue;
            }
            DealInfo2 deal = new DealInfo2();
            deal.dealId = String.valueOf(item.id);
            deal.title = item.title;
            deal.price = item.price;
            deal.listPrice = item.listPrice;
            deal.store = item.storeName;
            deal.imgUrl = item.imageUrl;
            deal.nComment = String.valueOf(item.nComment);
            deal.favNums = String.valueOf(item.favNum);
            deals.add(deal);
        }
        return deals;
    }

    /** The state view after a load: hidden when the list shows something, else empty (loaded) or error. */
    private void updateLoadingState(int count, boolean loaded) {
        // The state view exists only after initLoadingView; before that the call does nothing.
        if (stateLayout == null) {
            return;
        }
        if (count > 0) {
            stateLayout.hide();
        } else {
            stateLayout.setLoadingState(loaded ? 2 : 4);
        }
    }

    private HomepageResponse readHomepageCache() {
        if (categoryId == null) {
            return null;
        }
        // Uri.encode keeps the id within one flat file name, e.g. "a/b" becomes "a%2Fb"; the list
        // cache uses the same scheme with its own prefix.
        String cacheFileName = FileUtils.cacheDir + "overseas_purchasing_homepage_" + Uri.encode(categoryId);
        final byte[] bytes = FileUtils.readBytes(cacheFileName);
        // Any decode or parse failure is caught and ends in null, so a bad cache is treated like a
        // missing one.
        if (bytes != null) {
            try {
                final String jsonString = new String(bytes, "utf-8");
                return JSON.parseObject(jsonString, HomepageResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private DealHomeResponse readHaitaoCache() {
        if (categoryId == null) {
            return null;
        }
        String cacheFileName = FileUtils.cacheDir + "overseas_purchasing_haitaolist_" + Uri.encode(categoryId);
        final byte[] bytes = FileUtils.readBytes(cacheFileName);
        if (bytes != null) {
            try {
                final String jsonString = new String(bytes, "utf-8");
                return JSON.parseObject(jsonString, DealHomeResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public HashMap<String, LinkedHashMap<String, String>> getSelectedConditions() {
        return selectedConditions;
    }
    /*---------- Custom methods ----------*/

    @Override
    protected void initViews() {
        initLoadingView();

        PtrToRefreshRecycler5Binding b = binding;
        refreshLayout = b.refreshLayout.smartRefreshLayout;
        recyclerView = b.refreshLayout.recyclerView;

        // Load-more stays off until a list reply, cached or network, enables it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);

        listAdapter = new OverseasPurchasingListAdapter(context, "haitao_home", categoryId);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

        // Caches are read only after the adapter and refresh layout exist, because applying them
        // writes to both.
        init();

        // Starting a refresh calls onRefresh, which sends the first-page requests.
        refreshLayout.autoRefresh();
    }

    protected void initLoadingView() {
        stateLayout = binding.customLoadingBar;
        stateLayout.setEmptyButtonVisibility(View.GONE);
        stateLayout.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        stateLayout.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
        stateLayout.setRetryButtonListener(() -> onRetryClicked());
    }

    @Override
    public void handleResponse(Object result, Object data) {
        finishLoading();

        if ("request_banners_and_advertisements".equals(data)) {
            if (result instanceof HomepageResponse) {
                applyHomepageData((HomepageResponse) result);
                // Flags are set after applying, so the first network reply still sees them false
                // and gets applied.
                bannerLoaded = true;
            }
        } else if ("request_overseas_purchasing_list".equals(data)) {
            if (result instanceof DealHomeResponse) {
                applyDealListData((DealHomeResponse) result, false);
                listLoaded = true;
            }
        }
    }

    /**
     * Each category's values are joined with commas in selection order, e.g. {"US": "1", "JP":
     * "3"} gives areaFilter "1,3". A null map leaves all four filters empty, meaning unfiltered; a
     * non-null map must hold all four category keys.
     */
    public void applyConditions(HashMap<String, LinkedHashMap<String, String>> selectedConditions) {
        this.selectedConditions = selectedConditions;

        conditionsChanged = true;

        areaFilter = "";
        paymentFilter = "";
        shippingFilter = "";
        languageFilter = "";

        if (this.selectedConditions != null) {
            LinkedHashMap<String, String> areas = this.selectedConditions.get("condition_area");
            StringBuilder areaValues = new StringBuilder();
            for (Map.Entry<String, String> entry : areas.entrySet()) {
                if (areaValues.length() > 0) {
                    areaValues.append(",");
                }
                areaValues.append(entry.getValue());
            }
            areaFilter = areaValues.toString();

            LinkedHashMap<String, String> payments = this.selectedConditions.get("condition_payment_method");
            StringBuilder paymentValues = new StringBuilder();
            for (Map.Entry<String, String> entry : payments.entrySet()) {
                if (paymentValues.length() > 0) {
                    paymentValues.append(",");
                }
                paymentValues.append(entry.getValue());
            }
            paymentFilter = paymentValues.toString();

            LinkedHashMap<String, String> shippings = this.selectedConditions.get("condition_shipping_type");
            StringBuilder shippingValues = new StringBuilder();
            for (Map.Entry<String, String> entry : shippings.entrySet()) {
                if (shippingValues.length() > 0) {
                    shippingValues.append(",");
                }
                shippingValues.append(entry.getValue());
            }
            shippingFilter = shippingValues.toString();

            LinkedHashMap<String, String> languages = this.selectedConditions.get("condition_website_language");
            StringBuilder languageValues = new StringBuilder();
            for (Map.Entry<String, String> entry : languages.entrySet()) {
                if (languageValues.length() > 0) {
                    languageValues.append(",");
                }
                languageValues.append(entry.getValue());
            }
            languageFilter = languageValues.toString();
        }

        // 整个页面滚动到顶部
        if (refreshLayout != null) {
            // Before the view exists the new filters are only stored and take effect on the next
            // load.
            RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);

            refreshLayout.autoRefresh();
        }
    }

    /**
     * Example: after three full pages page is 4; a refresh sets page to 1, and if it fails page
     * returns to 4 so load-more carries on from there.
     */
    @Override
    public void onRequestFailed(Object result, Object data) {
        finishLoading();

        if (isDetached() || context == null) {
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // On a first page with nothing shown, the state view shows the error state; otherwise the
        // visible list stays and a toast reports the error.
        if (page == 1 && listAdapter.getItemCount() == 0) {
            updateLoadingState(dealList.size(), false);
        } else {
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2));
        }

        // 发生错误时，仍要恢复nextPage给page赋值
        page = nextPage;
    }

    /*---------- Data loader ----------*/
    protected void loadData(int loadType) {
        // A call while a request is pending is dropped, so load-more during a refresh sends
        // nothing.
        if (isLoading()) {
            return;
        }

        /*---------- Show loading ----------*/
        stateLayout.showLoadingView();
        /*---------- Show loading ----------*/

        // bit 1: banners and advertisements, bit 2: deal list
        ApiRequest request = new ApiRequest(context);
        if ((loadType & 1) == 1) {
            request.sendHomepage(categoryId, this, "request_banners_and_advertisements");
        }

        if ((loadType & 2) == 2) {
            // Asks for 20 per page, the size the full-page checks in applyDealListData compare
            // against.
            request.sendDealList(categoryId, areaFilter, paymentFilter, shippingFilter, languageFilter, page, 20, this, "request_overseas_purchasing_list");
        }
    }

    /**
     * With all filters empty this becomes loadData(3), both requests; with any filter set it
     * becomes loadData(2), the list only.
     */
    public void reloadFirstPage() {
        page = 1;

        if (TextUtils.isEmpty(areaFilter) && TextUtils.isEmpty(paymentFilter) && TextUtils.isEmpty(shippingFilter) && TextUtils.isEmpty(languageFilter)) {
            loadData(3);
        } else {
            loadData(2);
        }
    }
    /*---------- Data loader ----------*/

    /*---------- Lifecycle ----------*/
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments so a recreated fragment keeps its category.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("category_id");
        } else {
            if (getArguments() != null) {
                categoryId = getArguments().getString("category_id");
            }
        }
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root itself.
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // clear disposes pending cache reads and deal pipelines but keeps the container usable for
        // the next view's init.
        disposables.clear();

        if (binding != null) {
            binding = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("category_id", categoryId);
    }

    @Override
    public void onViewCreated(@NonNull View itemView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);

        initViews();
    }

    /**
     * Needs both the state view and the refresh layout, so it does nothing before onViewCreated.
     */
    public void refreshOrShowLoading() {
        if (stateLayout == null) {
            return;
        }

        if (refreshLayout == null) {
            return;
        }

        // With nothing listed, the loading view is shown and the first page reloaded after 500 ms
        // without the pull animation; otherwise a normal refresh runs.
        if (dealList.isEmpty()) {
            stateLayout.showLoadingView();
            stateLayout.postDelayed(() -> refreshFromStart(), 500L);
        } else {
            refreshLayout.autoRefresh();
        }
    }
    /*---------- Lifecycle ----------*/
}
