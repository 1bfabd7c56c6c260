/*
 * Hosts a tabbed search-result screen. A ViewPager of result fragments shares one search box and
 * one right-side filter drawer: deals and single products always, plus user content and guides
 * when their flags are on. Typing or receiving a keyword calls search(), which checks which page
 * is showing and hands that tab's keyword and selected filter ids to its fragment. The drawer's
 * tag views are reused by every tab, so the per-tab tag and id lists in fields decide what they
 * draw, and showDealFilter or showSpFilter switches which sections are visible. Filter options and
 * counts arrive through onResult, which moves to the UI thread and routes each reply by its
 * request tag. The deal-filter and count tags carry a timestamp, so only the latest request's
 * reply is applied.
 */
package com.draleren.expressnews.search;

import com.blankj.utilcode.util.ScreenUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import bus.EventBus;

import ca.com.belvonor.android.R;

import listener.LeaveTrackable;
import listeners.ArticleChangedListener;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FilterConditionsResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductRepository;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpCountResponse;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.ActivitySearchBinding;
import com.belvonor.android.databinding.LayoutSearchFilterAllBinding;
import com.belvonor.android.databinding.LayoutSearchFilterSpPriceBinding;
import com.mb.library.utils.CallbackHolder;
import com.mb.library.utils.IndicatorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity;
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import config.AppFlags;

import app.filter.DealSearchRequester;
import app.filter.FilterResult;
import app.filter.FilterResponse;
import app.filter.FilterItem;
import keywords.KeywordInfo;

import display.DensityUtils;

import analytics.AnalyticsLogger;

import filter.OpenFilterEvent;

import com.ns.developer.tagview.entity.TagItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.ApiCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import search.launch.SearchLauncher;
import search.launch.SearchTabs;
import java.lang.ref.SoftReference;

import app.discover.SearchFilter;
import app.discover.DealFilter;
import app.discover.SearchFilter2;
import app.discover.HotSearchData;
import app.discover.SearchTypeFilter;

import app.model.area.SpSummary;

import tab.SwitchTabEvent;

import payload.PayloadHolder;

/**
 * Implements ApiCallback so the filter and count repositories call back into onResult and onError.
 * Each request passes a tag, and onResponse compares that tag with the fields below to tell the
 * replies apart.
 */
@Deprecated
public class SearchMultiActivity extends BaseKtActivity implements ApiCallback {

    /**
     * Replaced by loadDealFilter with this prefix plus the current time on every request.
     * onResponse accepts a FilterResponse only when its tag equals the newest value, so a slower
     * reply to an earlier request is ignored.
     */
    private String dealFilterTag = "request_search_deal_filter";

    private ActivitySearchBinding binding;
    private TextView searchInput;
    private ImageView clearButton;
    private ViewPager viewPager;
    /**
     * Page list backing the pager adapter. The index of each fragment here is its ViewPager
     * position, so getCurrentItem() is used as an index into it throughout.
     */
    ArrayList<Fragment> fragments;

    /**
     * Starts locked closed, and is locked closed again on every page change and reset. Only
     * showDealFilter unlocks it, and only when it received categories; OpenFilterEvent can still
     * open it from code.
     */
    private DrawerLayout drawerLayout;
    private ProgressBar progressBar;

    private TextView confirmButton;
    private TextView resetButton;

    // 分类
    private TextView categoryTitle;
    private RelativeLayout categoryLayout;
    private TagCloudLinkView categoryTagView;
    private ImageButton categoryExpandButton;

    // 商家
    private TextView storeTitle;
    private RelativeLayout storeLayout;
    private TagCloudLinkView storeTagView;
    private ImageButton storeExpandButton;

    //Sp
    private TextView categorySpLabel;
    private TagCloudLinkView discountTagView;
    private LinearLayout priceLayout;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    private TextView storeSpLabel;
    private TagCloudLinkView brandTagView;
    private RelativeLayout brandLayout;

    private String keyword;
    private DealSearchRequester dealFilterApi;
    private SingleProductRepository spRepository;

    /**
     * Rewritten with a timestamp suffix on each count request, so only the newest SpCountResponse
     * updates the confirm button.
     */
    private String spCountTag = "search_pro_count";

    //deal
    private final ArrayList<TagItem> dealCategoryTags = new ArrayList<>();
    /**
     * Store tags shown for the deal tab. showDealFilter rebuilds this list from each filter
     * response, and it is drawn by the same storeTagView that the other tabs use.
     */
    private final ArrayList<TagItem> dealStoreTags = new ArrayList<>();
    //deal fragment通信参数
    private final ArrayList<String> dealCategoryIds = new ArrayList<>();
    /**
     * Selected deal store ids, capped at five by onStoreTagSelected. handleIntent can pre-fill one
     * id from a store_id extra.
     */
    private final ArrayList<String> dealStoreIds = new ArrayList<>();
    /**
     * Tag objects matching dealStoreIds. onStoreTagSelected adds and removes by object identity,
     * so this list must be changed together with the ids.
     */
    private final ArrayList<TagItem> dealSelectedStoreTags = new ArrayList<>();

    //ugc
    private final ArrayList<TagItem> ugcTypeTags = new ArrayList<>();
    private final ArrayList<TagItem> ugcKeywordTags = new ArrayList<>();
    /**
     * Selected UGC type ids. The type tags are single-choice, so this holds at most one id;
     * onGuideSwitchChanged may set it to the tag whose id is "guide".
     */
    private final ArrayList<String> ugcTypeIds = new ArrayList<>();
    /**
     * Selected UGC hot-word ids, single-choice. selectUgcKeyword and onStoreTagSelected both clear
     * it before adding one id.
     */
    private final ArrayList<String> ugcKeywordIds = new ArrayList<>();
    private final ArrayList<TagItem> ugcSelectedKeywordTags = new ArrayList<>();
    // 为true时忽略价格输入框的下一次文本变化
    private boolean ignorePriceChange = false;

    /**
     * Last keyword searched on the deal tab. search() clears the deal filter only when this was
     * non-empty and the keyword changes. handleIntent sets it to "" so a store preselected from
     * the intent survives the first search.
     */
    private String dealKeyword;

    //Sp fragment通信参数
    private final DealFilter spDealFilter = new DealFilter();
    /**
     * Fixed discount tags whose ids "1" to "4" are parsed into spDealFilter.dealType. They are
     * built once by initDiscountTags.
     */
    private final ArrayList<TagItem> discountTags = new ArrayList<>();
    private final ArrayList<TagItem> spCategoryTags = new ArrayList<>();
    private final ArrayList<TagItem> spStoreTags = new ArrayList<>();
    private final ArrayList<TagItem> spBrandTags = new ArrayList<>();
    /**
     * Holds at most one id, because onDiscountTagSelected clears it before each toggle.
     */
    private final ArrayList<String> spDiscountIds = new ArrayList<>();
    /**
     * Selected single-product category ids. This list and the store and brand lists below are each
     * capped at five by their tag handlers.
     */
    private final ArrayList<String> spCategoryIds = new ArrayList<>();
    private final ArrayList<String> spStoreIds = new ArrayList<>();
    private final ArrayList<String> spBrandIds = new ArrayList<>();

    private boolean ugcKeywordSelected = false;//标记当前是否选中了UGC的热门词
    protected String hint = "";// 当前的 hint
    private String ugcKeyword;
    /**
     * Last keyword sent to the single-product tab. search() resets the SP filter whenever the new
     * keyword differs, including the first search after handleIntent sets it to "".
     */
    private String spKeyword;
    /**
     * Keyword of the last deal-filter request. requestDealFilter prefers it over the typed
     * keyword. It is cleared on every typed change and in handleIntent, so the next request uses
     * the new keyword.
     */
    private String dealFilterKeyword;
    private static final String SEARCH_TAB_DEAL = "deal";
    private static final String SEARCH_TAB_SP = "sp";
    private static final String SEARCH_TAB_UGC = "ugc";
    /**
     * Set by onPageSelected and cleared at the end of search(). logTabSwitch therefore logs only
     * the first search after a page change.
     */
    private boolean tabSwitched = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps a tab key (the intent's SearchIndex or a tab type) to a pager position.
     * SparseIntArray.get returns 0 for a missing key, so unknown keys open the first page.
     */
    private final SparseIntArray tabIndexMap = SearchTabs.INSTANCE.getTabIds();
    /**
     * Source payload handed to the single-product fragment with each search. It is taken once from
     * CallbackHolder in initData, then replaced by a button-enter payload whenever updateSpFilter
     * pushes new filters.
     */
    private PayloadHolder searchSource = null;
    /**
     * Receives the result of the search-input screen opened by openSearch. Only RESULT_OK is
     * handled, and its data intent is processed like a new launch intent, which sets the new
     * keyword and tab.
     */
    private ActivityResultLauncher<Intent> searchResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            LogKt.logDebug("onActivityResult: resultCode = " + result.getResultCode());
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleNewIntent(result.getData());
            }
        }
    });
    /**
     * Shared by both price fields. Each text change re-runs the SP count and search unless
     * ignorePriceChange was set, in which case exactly one change is skipped and the flag is
     * cleared again.
     */
    final TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!ignorePriceChange) {
                refreshSpFilter();
            } else {
                ignorePriceChange = false;
            }
        }
    };

    /**
     * Set to this activity's hashCode in initData. onBusEvent compares it as a string with a
     * SwitchTabEvent's page id, so only the screen the event was meant for switches tabs.
     */
    private int pageId;
    /**
     * True only inside setKeyword while it sets the text, so the search-box watcher returns early
     * and no new search runs.
     */
    private boolean silentKeyword;
    private Disposable busDisposable;

    /**
     * Enables reset when a UGC type or hot word is selected. The null check covers calls made
     * before initViews has assigned the button.
     */
    private void updateUgcResetEnabled() {
        if (resetButton != null) {
            resetButton.setEnabled((!ugcTypeIds.isEmpty() || !ugcKeywordIds.isEmpty()));
        }
    }

    /**
     * Fully clears the deal drawer, unlike onResetClick, which only unselects. The tag lists are
     * emptied and the sections hidden, the confirm button reads "(0)", and the drawer is closed
     * and locked until a new filter response unlocks it. search() calls this when the deal keyword
     * changes.
     */
    private void resetDealFilter() {
        if (dealCategoryTags != null) {
            dealCategoryTags.clear();
            if (categoryLayout != null) {
                categoryLayout.setVisibility(View.GONE);
            }
            if (categoryTagView != null) {
                categoryTagView.setTags(dealCategoryTags);
                categoryTagView.drawTags();
            }
        }

        if (dealStoreTags != null) {
            dealStoreTags.clear();
            if (storeLayout != null) {
                storeLayout.setVisibility(View.GONE);
            }
            if (storeTagView != null) {
                storeTagView.setTags(dealStoreTags);
                storeTagView.drawTags();
            }
        }

        if (dealCategoryIds != null) {
            dealCategoryIds.clear();
        }

        if (dealStoreIds != null) {
            dealStoreIds.clear();
        }

        if (dealSelectedStoreTags != null) {
            dealSelectedStoreTags.clear();
        }

        updateDealResetEnabled();

        // confirmText(0) formats the confirm label with a zero count, e.g. "<confirm>(0)".
        confirmButton.setText(confirmText(0));

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Clears price, discount and all SP id lists, but leaves the category, store and brand tags
     * marked as selected and sends no request. onResetClick unselects those tags and then calls
     * refreshSpFilter itself.
     */
    private void resetSpFilter() {
        // Each setText fires the price watcher once, and the watcher clears the flag after
        // skipping. It is therefore set again before the second field, so neither clear triggers
        // refreshSpFilter.
        ignorePriceChange = true;
        minPriceInput.setText("");
        ignorePriceChange = true;
        maxPriceInput.setText("");
        spDiscountIds.clear();
        spCategoryIds.clear();
        spStoreIds.clear();
        spBrandIds.clear();
        // dealType 0 takes the default branch of updateDealRange, which empties dealStr.
        // buildSpFilter then counts the discount as unset.
        spDealFilter.dealType = 0;
        updateDealRange();
        for (TagItem favour : discountTags) {
            favour.setSelected(false);
        }
        discountTagView.drawTags();
    }

    /**
     * UGC counterpart of resetDealFilter: it empties the type and hot-word tag lists, hides both
     * sections, zeroes the confirm count, and closes and locks the drawer.
     */
    private void resetUgcFilter() {
        if (ugcTypeTags != null) {
            ugcTypeTags.clear();
            if (categoryLayout != null) {
                categoryLayout.setVisibility(View.GONE);
            }
            if (categoryTagView != null) {
                categoryTagView.setTags(ugcTypeTags);
                categoryTagView.drawTags();
            }
        }

        if (ugcKeywordTags != null) {
            ugcKeywordTags.clear();
            if (storeLayout != null) {
                storeLayout.setVisibility(View.GONE);
            }
            if (storeTagView != null) {
                storeTagView.setTags(ugcKeywordTags);
                storeTagView.drawTags();
            }
        }

        if (ugcTypeIds != null) {
            ugcTypeIds.clear();
        }

        if (ugcKeywordIds != null) {
            ugcKeywordIds.clear();
        }
        if (ugcSelectedKeywordTags != null) {
            ugcSelectedKeywordTags.clear();
        }

        updateUgcResetEnabled();

        confirmButton.setText(confirmText(0));

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Central dispatch for every search. It reads the page now shown and sends the keyword plus
     * that tab's current filter state to the fragment. Tab-specific rules decide when a changed
     * keyword throws the old filters away. Whatever the tab, tabSwitched is cleared at the end so
     * the tab-switch event is logged once.
     */
    private void search(@NonNull String keyword) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());

        if (fragment instanceof SearchDealV2Fragment) {
            updateSectionTitles(SEARCH_TAB_DEAL);
            // The reset is skipped when dealKeyword is empty, which is the case after
            // handleIntent. This keeps a store chosen through the intent's store_id in force for
            // the first deal search.
            if (!TextUtils.isEmpty(dealKeyword) && !TextUtils.equals(dealKeyword, keyword)) {
                resetDealFilter();
            }
            dealKeyword = keyword;
            ((SearchDealV2Fragment) fragment).setSearchParams(buildDealParams(keyword));
            logTabSwitch(fragment, keyword, SEARCH_TAB_DEAL);
        } else if (fragment instanceof SearchSingleProResultFragment) {
            updateSectionTitles(SEARCH_TAB_SP);
            // Unlike the deal tab, any difference resets, including from "" to the first keyword.
            // requestSpConditions then fetches fresh category, store and brand options for the new
            // keyword.
            if (!TextUtils.equals(spKeyword, keyword)) {
                resetSpFilter();
            }
            spKeyword = keyword;
            requestSpConditions();
            ((SearchSingleProResultFragment) fragment).startSearch(keyword, buildSpFilter(), searchSource);
            logTabSwitch(fragment, keyword, "");
        } else if (fragment instanceof SearchUgcFragment) {
            updateSectionTitles(SEARCH_TAB_UGC);
            // needLoadMore is passed to the UGC fragment as setChangeKeyword. It is true only when
            // a previous non-empty UGC keyword is replaced by a different one, e.g. "a" to "b",
            // but not "" to "b".
            boolean needLoadMore = false;
            if (!TextUtils.equals(ugcKeyword, keyword)) {
                if (!TextUtils.isEmpty(ugcKeyword)) {
                    needLoadMore = true;
                }
                resetUgcFilter();
            } else {
                updateUgcResetEnabled();
            }
            ugcKeyword = keyword;
            ((SearchUgcFragment) fragment).setSearchParams(buildUgcParams(keyword, needLoadMore));
            logTabSwitch(fragment, keyword, "ugc_content");
        } else if (fragment instanceof SearchGuideV2Fragment) {
            ((SearchGuideV2Fragment) fragment).updateKeyword(keyword);
            logTabSwitch(fragment, keyword, "instruction");
        } else if (fragment instanceof SearchUserFragment) {
            ((SearchUserFragment) fragment).setKeyword(keyword);
            logTabSwitch(fragment, keyword, "");
        }
        tabSwitched = false;
    }

    /**
     * Called when the UGC fragment reports a chosen category. The literal "全部" clears the hot-word
     * selection; any other id becomes the single selected hot word. The store tag view is then
     * redrawn to match and a new search runs.
     */
    private void selectUgcKeyword(String checkedId) {
        ugcKeywordSelected = true;
        ugcKeywordIds.clear();
        ugcSelectedKeywordTags.clear();
        if (!TextUtils.equals(checkedId, "全部")) {
            TagItem favour = new TagItem(checkedId, checkedId);
            favour.setSelected(true);
            ugcKeywordIds.add(checkedId);
            ugcSelectedKeywordTags.add(favour);
        }

        // Marks a tag selected only if its id matches the chosen id, so a chosen id that is
        // missing from the tag list leaves every tag unselected.
        for (TagItem tag : this.ugcKeywordTags) {
            if (tag != null) {
                tag.setSelected(ugcKeywordIds.contains(tag.getId()));
            }
        }
        storeTagView.setTags(this.ugcKeywordTags);
        storeTagView.drawTags();
        if (storeExpandButton != null) {
            // The expand button is hidden only when every tag already fits and the view is not
            // expanded. It stays visible while expanded so the user can collapse again. For
            // example, 10 tags with all 10 shown and the button unselected gives GONE. The same
            // rule is repeated wherever a tag view is redrawn.
            if (storeTagView.getShowTagCount() >= storeTagView.getTags().size() && !storeExpandButton.isSelected()) {
                storeExpandButton.setVisibility(View.GONE);
            } else {
                storeExpandButton.setVisibility(View.VISIBLE);
            }
        }
        search(keyword);
    }

    /**
     * Looks up a page fragment that the FragmentManager may have kept across recreation, using the
     * same tag format the pager adapter assigns. initFragments reuses it instead of building a
     * second instance.
     */
    private Fragment findFragment(int index) {
        String tag = makeFragmentTag(viewPager.getId(), index);
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    /**
     * The request holds references to the live id lists rather than copies taken at this moment.
     */
    private SearchFilter buildDealParams(String keyword) {
        SearchFilter request = new SearchFilter();
        request.setKeyword(keyword);
        request.setSelectedCategoryIds(dealCategoryIds);
        request.setSelectedSellerIds(dealStoreIds);
        return request;
    }

    /**
     * Returns null when no price, discount, category, store or brand is set, and the callers treat
     * null as "no filter". As a side effect it enables the reset button whenever it returns a
     * filter.
     */
    private SearchFilter2 buildSpFilter() {
        String minPrice = minPriceInput.getText().toString().trim();
        String maxPrice = maxPriceInput.getText().toString().trim();

        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(spDealFilter.dealStr)
                && spCategoryIds.isEmpty() && spStoreIds.isEmpty() && spBrandIds.isEmpty()) {
            return null;
        }
        resetButton.setEnabled(true);
        SearchFilter2 filter = new SearchFilter2();
        filter.minPrice = minPrice;
        filter.maxPrice = maxPrice;
        filter.spFilterDeal = spDealFilter;
        filter.mSelectedSPCIds = spCategoryIds;
        filter.mSelectedSpSIds = spStoreIds;
        filter.mSelectedSpBIds = spBrandIds;
        return filter;
    }

    /**
     * Asks for the number of single products matching the filter, for the confirm button. With a
     * null filter every range and id argument stays null. The keyword is read from the search box,
     * not from the keyword field.
     */
    private void requestSpCount(SearchFilter2 filter, boolean onlyDeal) {
        // A fresh tag per call means only the last count request's reply passes the tag check in
        // onResponse.
        spCountTag = "search_pro_count" + System.currentTimeMillis();
        String minDeal = null;
        String maxDeal = null;
        String minPrice = null;
        String maxPrice = null;
        String selectedCategoryIds = null;
        String selectedSellerIds = null;
        String selectedBrandIds = null;

        if (filter != null) {
            DealFilter spFilterDeal = filter.spFilterDeal;
            minDeal = spFilterDeal.minDeal;
            maxDeal = spFilterDeal.maxDeal;
            minPrice = filter.minPrice;
            maxPrice = filter.maxPrice;
            // Id lists go out as comma-joined strings. For example, [12, 34] becomes "12,34" and
            // an empty list becomes "".
            selectedCategoryIds = stripBrackets(filter.mSelectedSPCIds.toString());
            selectedSellerIds = stripBrackets(filter.mSelectedSpSIds.toString());
            selectedBrandIds = stripBrackets(filter.mSelectedSpBIds.toString());
        }
        spRepository.loadSpCount(null, null, null, minDeal, maxDeal, selectedCategoryIds, selectedSellerIds, selectedBrandIds, minPrice, maxPrice,
                searchInput.getText().toString(), onlyDeal, this, spCountTag);
    }

    /**
     * Uses the fixed tag "condition", so every conditions reply is accepted. onResponse then draws
     * the SP options and requests a fresh count.
     */
    private void requestSpConditions() {
        spRepository.loadSpListByType(0, "", searchInput.getText().toString(), this, "condition");
    }

    // 把 List.toString() 的 "[a, b]" 转成 "a,b"
    private String stripBrackets(String listText) {
        // Relies on the List.toString format: it drops the first and last characters and all
        // spaces. Ids containing spaces would lose them too.
        return listText.substring(1, listText.length() - 1).replace(" ", "");
    }

    /**
     * Formats the localized confirm label followed by the count in parentheses, e.g. 12 gives
     * "<confirm>(12)".
     */
    private String confirmText(int total) {
        return String.format("%s(%d)", getString(R.string.confirm), total);
    }

    /**
     * Like buildDealParams, the request refers to the live UGC id lists.
     */
    private SearchTypeFilter buildUgcParams(String keyword, boolean needLoadMore) {
        SearchTypeFilter request = new SearchTypeFilter();
        request.setKeyword(keyword);
        request.setSelectedTypeIds(ugcTypeIds);
        request.setSelectedKeyWordIds(ugcKeywordIds);
        request.setChangeKeyword(needLoadMore);
        return request;
    }

    /**
     * Wires both price fields to the shared watcher and the clear-price button, then builds the
     * discount tags that sit in the same layout.
     */
    private void initPriceFilter() {
        LayoutSearchFilterSpPriceBinding priceBinding = binding.filterAllLayout.layoutSpPrice;
        priceLayout = priceBinding.layoutPrice;

        minPriceInput = priceBinding.etMinPrice;
        minPriceInput.setHint("最低价");
        minPriceInput.addTextChangedListener(priceWatcher);

        maxPriceInput = binding.filterAllLayout.layoutSpPrice.etMaxPrice;
        maxPriceInput.setHint("最高价");
        maxPriceInput.addTextChangedListener(priceWatcher);

        binding.filterAllLayout.layoutSpPrice.btnClearPrice.setOnClickListener(view -> onClearPriceClick(view));

        initDiscountTags();
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        // Leaves a quarter of the screen width free on the right of the indicator.
        magicIndicator.setPadding(0, 0, ScreenUtils.getScreenWidth() / 4, 0);

        ArrayList<String> list = SearchTabs.INSTANCE.getTabTitles();
        // With a single tab title the indicator is hidden and no titles are bound to the pager.
        if (list.size() > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
            IndicatorUtils.bindTitlesWithLine(magicIndicator, viewPager, list, true, DensityUtils.dp2px(5f), 0, null);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The ids "1" to "4" must match the cases in updateDealRange, because onDiscountTagSelected
     * parses the selected id into dealType. The method appends, so it relies on being called once.
     */
    private void initDiscountTags() {
        TagItem tag1 = new TagItem("1", "3折以下");
        discountTags.add(tag1);

        TagItem tag2 = new TagItem("2", "3-5折");
        discountTags.add(tag2);

        TagItem tag3 = new TagItem("3", "5-8折");
        discountTags.add(tag3);

        TagItem tag4 = new TagItem("4", "8折以上");
        discountTags.add(tag4);

        discountTagView.setTags(discountTags);
        discountTagView.drawTags();
    }

    /**
     * Builds the pages in a fixed order: deals, single products, then user content and guides only
     * when their flags are set. A page's position therefore depends on the flags; with user
     * content off and guides on, the guide page sits at position 2. Each slot first tries the
     * fragment restored under that position's tag.
     */
    private void initFragments() {
        fragments = new ArrayList<>();

        //Deal search result
        Fragment topicFragment = findFragment(fragments.size());
        if (topicFragment == null) {
            topicFragment = SearchDealV2Fragment.newInstance(pageId, changed -> onDealFilterChanged(changed));
        }
        fragments.add(topicFragment);

        //SingleProduct search result
        Fragment spFragment = findFragment(fragments.size());
        if (spFragment == null) {
            spFragment = SearchSingleProResultFragment.newInstance(changed -> onSpFilterChanged(changed));
        }
        fragments.add(spFragment);

        if (AppFlags.sunshineEnabled) {
            //Ugc search result
            Fragment ugcFragment = findFragment(fragments.size());
            if (ugcFragment == null) {
                ugcFragment = SearchUgcFragment.newInstance(new ArticleChangedListener() {
                    // Turning the guide switch on or off selects only the type tag whose id is
                    // "guide" in any case, clears every hot-word choice, and searches again.
                    @Override
                    public void onGuideSwitchChanged(boolean checked) {
                        ugcKeywordSelected = false;
                        ugcTypeIds.clear();
                        ugcKeywordIds.clear();
                        ugcSelectedKeywordTags.clear();
                        for (TagItem tag : ugcTypeTags) {
                            tag.setSelected(false);
                            if (TextUtils.equals(tag.getId().toLowerCase(), "guide")) {
                                tag.setSelected(checked);
                                if (checked) {
                                    ugcTypeIds.add(tag.getId());
                                }
                            }
                        }
                        categoryTagView.setTags(ugcTypeTags);
                        categoryTagView.drawTags();
                        if (categoryExpandButton != null) {
                            if (categoryTagView.getShowTagCount() >= categoryTagView.getTags().size() && !categoryExpandButton.isSelected()) {
                                categoryExpandButton.setVisibility(View.GONE);
                            } else {
                                categoryExpandButton.setVisibility(View.VISIBLE);
                            }
                        }
                        search(keyword);
                    }

                    @Override
                    public void onCategorySelected(String categoryId) {
                        selectUgcKeyword(categoryId);
                    }
                });
            }
            fragments.add(ugcFragment);
        }

        if (AppFlags.guideEnabled) {
            //Guide search result
            Fragment guideFragment = findFragment(fragments.size());
            if (guideFragment == null) {
                guideFragment = SearchGuideV2Fragment.newInstance();
            }
            fragments.add(guideFragment);
        }

        // Clears any page views left from an earlier adapter before the new adapter is set.
        viewPager.removeAllViews();
        viewPager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager(), true) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
    }

    /**
     * Receives bus events on the main thread. OpenFilterEvent opens the drawer from code even
     * while it is locked closed. SwitchTabEvent moves to the page mapped for tab key 1, and only
     * when its page id matches this activity's pageId.
     */
    private void onBusEvent(Object event) throws Throwable {
        if (event instanceof OpenFilterEvent) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (event instanceof SwitchTabEvent) {
            if (String.valueOf(pageId).equals(((SwitchTabEvent) event).getPageId())) {
                viewPager.setCurrentItem(tabIndexMap.get(1));
            }
        }
    }

    /**
     * Suppresses both watcher callbacks so the cleared prices trigger a single refreshSpFilter
     * rather than three.
     */
    private void onClearPriceClick(View view) {
        ignorePriceChange = true;
        minPriceInput.setText("");
        ignorePriceChange = true;
        maxPriceInput.setText("");
        refreshSpFilter();
    }

    /**
     * Called by the deal fragment. It asks for updated deal filter options, preferring the keyword
     * of the previous filter request, and shows the drawer's progress bar until onResponse or
     * onError hides it.
     */
    private void onDealFilterChanged(boolean changed) {
        updateDealResetEnabled();
        requestDealFilter(keyword);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the single-product fragment. It refreshes only the count; false keeps
     * updateSpFilter from pushing a new search back into the fragment.
     */
    private void onSpFilterChanged(boolean changed) {
        updateSpFilter(false);
    }

    /**
     * Indirection used by onResult so the runOnUiThread lambda calls onResponse.
     */
    private void deliverResponse(Object response, Object tag) {
        onResponse(response, tag);
    }

    /**
     * Unselects every filter on the current tab without removing the tag lists. On the SP tab,
     * refreshSpFilter requests a new count and search. On deal and UGC tabs, the tag views are
     * redrawn, the expand buttons rechecked and a search runs. In every case the reset button ends
     * disabled.
     */
    private void onResetClick(View view) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            resetSpFilter();
            for (TagItem favour : spCategoryTags) {
                favour.setSelected(false);
            }
            for (TagItem category : spStoreTags) {
                category.setSelected(false);
            }
            for (TagItem category : spBrandTags) {
                category.setSelected(false);
            }
            categoryTagView.drawTags();
            storeTagView.drawTags();
            brandTagView.drawTags();
            refreshSpFilter();
        } else {
            if (fragment instanceof SearchDealV2Fragment) {
                dealCategoryIds.clear();
                dealStoreIds.clear();
                dealSelectedStoreTags.clear();
                for (TagItem favour : dealCategoryTags) {
                    favour.setSelected(false);
                }
                for (TagItem category : dealStoreTags) {
                    category.setSelected(false);
                }
                ((SearchDealV2Fragment) fragment).clearWordsIfEmpty();
            } else if (fragment instanceof SearchUgcFragment) {
                ugcKeywordSelected = false;
                ugcTypeIds.clear();
                ugcKeywordIds.clear();
                ugcSelectedKeywordTags.clear();
                for (TagItem tag : ugcTypeTags) {
                    tag.setSelected(false);
                }
                for (TagItem category : ugcKeywordTags) {
                    category.setSelected(false);
                }
            }
            categoryTagView.drawTags();
            if (categoryExpandButton != null) {
                if (categoryTagView.getShowTagCount() >= categoryTagView.getTags().size() && !categoryExpandButton.isSelected()) {
                    categoryExpandButton.setVisibility(View.GONE);
                } else {
                    categoryExpandButton.setVisibility(View.VISIBLE);
                }
            }
            storeTagView.drawTags();
            if (storeExpandButton != null) {
                if (storeTagView.getShowTagCount() >= storeTagView.getTags().size() && !storeExpandButton.isSelected()) {
                    storeExpandButton.setVisibility(View.GONE);
                } else {
                    storeExpandButton.setVisibility(View.VISIBLE);
                }
            }
            progressBar.setVisibility(View.VISIBLE);
            search(keyword);
        }
        resetButton.setEnabled(false);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the search-input screen for the current tab with the current keyword. Its result comes
     * back through searchResultLauncher.
     */
    private void onSearchInputClick(View view) {
        openSearch(getCurrentTabType(), keyword);
    }

    /**
     * Only closes the drawer. Filter choices have already been applied as each tag was tapped.
     */
    private void onConfirmClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Handles discount tags only on the SP tab. The choice is single: tapping the selected tag
     * clears it, and tapping another replaces it. For example, tapping id "3" sets dealType 3,
     * which gives minDeal "0.5" and maxDeal "0.8".
     */
    private void onDiscountTagSelected(TagCloudLinkView view, TagItem tag, int index) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            spDiscountIds.clear();
            tag.setSelected(!tag.isSelected());
            if (tag.isSelected()) {
                spDiscountIds.add(tag.getId());
            }
            for (TagItem item : discountTags) {
                item.setSelected(spDiscountIds.contains(item.getId()));
            }
            discountTagView.setTags(discountTags);
            discountTagView.drawTags();
            if (!spDiscountIds.isEmpty()) {
                spDealFilter.dealType = Integer.parseInt(spDiscountIds.get(0));
            } else {
                spDealFilter.dealType = 0;
            }
            updateDealRange();
            refreshSpFilter();
        }
    }

    /**
     * Category taps behave differently per tab. SP allows up to five categories and only refreshes
     * the count and search. Deal allows one category and drops any store choice. UGC allows one
     * type and drops any hot word. The deal and UGC branches then redraw, recheck the expand
     * button and search again.
     */
    private void onCategoryTagSelected(TagCloudLinkView view, TagItem tag, int index) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            // Deselecting is always allowed. Selecting is refused with a toast once five ids are
            // held, so a sixth tap is ignored.
            if (!tag.isSelected() && spCategoryIds.size() >= 5) {
                ToastUtils.showToast(getString(R.string.deal_search_filter_category_count_limit));
                return;
            }
            tag.setSelected(!tag.isSelected());
            // The tapped tag may be a different object from the one in spCategoryTags, so the
            // matching id there is given the same selection state.
            for (TagItem item : spCategoryTags) {
                if (item.getId().equals(tag.getId())) {
                    item.setSelected(tag.isSelected());
                    break;
                }
            }
            if (tag.isSelected() && !spCategoryIds.contains(tag.getId())) {
                spCategoryIds.add(tag.getId());
            } else {
                spCategoryIds.remove(tag.getId());
            }
            categoryTagView.setTags(spCategoryTags);
            categoryTagView.drawTags();
            refreshSpFilter();
            return;
        } else if (fragment instanceof SearchDealV2Fragment) {
            dealCategoryIds.clear();
            dealStoreIds.clear();
            dealSelectedStoreTags.clear();
            tag.setSelected(!tag.isSelected());
            if (tag.isSelected()) {
                dealCategoryIds.add(tag.getId());
            }
            updateDealResetEnabled();
            ((SearchDealV2Fragment) fragment).clearWordsIfEmpty();
        } else if (fragment instanceof SearchUgcFragment) {
            ugcKeywordSelected = false;
            ugcTypeIds.clear();
            ugcKeywordIds.clear();
            ugcSelectedKeywordTags.clear();
            tag.setSelected(!tag.isSelected());
            // The view's tag list is cast to TagItem so every other type tag can be unselected
            // when this one becomes selected. Unselecting this tag leaves the others as they are.
            for (TagItem item : (ArrayList<TagItem>) (ArrayList) categoryTagView.getTags()) {
                if (item == tag) {
                    continue;
                }
                if (tag.isSelected()) {
                    item.setSelected(false);
                }
            }
            if (tag.isSelected()) {
                ugcTypeIds.add(tag.getId());
            }
        }
        categoryTagView.drawTags();
        if (categoryExpandButton != null) {
            if (categoryTagView.getShowTagCount() >= categoryTagView.getTags().size() && !categoryExpandButton.isSelected()) {
                categoryExpandButton.setVisibility(View.GONE);
            } else {
                categoryExpandButton.setVisibility(View.VISIBLE);
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        search(keyword);
    }

    /**
     * Store taps per tab. SP and deal keep up to five stores each. UGC treats the section as
     * single-choice hot words and tells its fragment which category was chosen. The deal and UGC
     * branches end by redrawing and searching, while SP returns after refreshing its count.
     */
    private void onStoreTagSelected(TagCloudLinkView view, TagItem tag, int index) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            if (!tag.isSelected() && spStoreIds.size() >= 5) {
                ToastUtils.showToast(getString(R.string.deal_search_filter_store_count_limit));
                return;
            }
            tag.setSelected(!tag.isSelected());
            for (TagItem item : spStoreTags) {
                if (item.getId().equals(tag.getId())) {
                    item.setSelected(tag.isSelected());
                    break;
                }
            }
            if (tag.isSelected() && !spStoreIds.contains(tag.getId())) {
                spStoreIds.add(tag.getId());
            } else {
                spStoreIds.remove(tag.getId());
            }
            storeTagView.setTags(spStoreTags);
            storeTagView.drawTags();
            refreshSpFilter();
            return;
        } else if (fragment instanceof SearchDealV2Fragment) {
            if (!tag.isSelected() && dealStoreIds.size() >= 5) {
                ToastUtils.showToast(getString(R.string.deal_search_filter_store_count_limit));
                return;
            }
            tag.setSelected(!tag.isSelected());
            // dealSelectedStoreTags.contains compares tag objects, so the id and tag lists are
            // added to and removed from together to stay in step.
            if (tag.isSelected() && !dealSelectedStoreTags.contains(tag)) {
                dealStoreIds.add(tag.getId());
                dealSelectedStoreTags.add(tag);
            } else {
                dealStoreIds.remove(tag.getId());
                dealSelectedStoreTags.remove(tag);
            }

            updateDealResetEnabled();
            ((SearchDealV2Fragment) fragment).clearWordsIfEmpty();
        } else if (fragment instanceof SearchUgcFragment) {
            // This flag marks that a hot word was chosen. onPageSelected only clears it once no
            // hot word is selected.
            ugcKeywordSelected = true;
            tag.setSelected(!tag.isSelected());
            ugcKeywordIds.clear();
            ugcSelectedKeywordTags.clear();

            if (tag.isSelected()) {
                ugcKeywordIds.add(tag.getId());
                ugcSelectedKeywordTags.add(tag);
                ((SearchUgcFragment) fragment).selectCategory(tag.getId());
            }
            for (TagItem tag1 : this.ugcKeywordTags) {
                if (tag1 != null) {
                    tag1.setSelected(ugcKeywordIds.contains(tag1.getId()));
                }
            }
            storeTagView.setTags(this.ugcKeywordTags);

        }
        storeTagView.drawTags();
        if (storeExpandButton != null) {
            if (storeTagView.getShowTagCount() >= storeTagView.getTags().size() && !storeExpandButton.isSelected()) {
                storeExpandButton.setVisibility(View.GONE);
            } else {
                storeExpandButton.setVisibility(View.VISIBLE);
            }
        }
        search(keyword);
    }

    /**
     * Brands appear only on the SP tab, so taps on other tabs are ignored. Up to five brands can
     * be selected, and each change refreshes the count and search.
     */
    private void onBrandTagSelected(TagCloudLinkView view, TagItem tag, int index) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            if (!tag.isSelected() && spBrandIds.size() >= 5) {
                ToastUtils.showToast(getString(R.string.deal_search_filter_brand_count_limit));
                return;
            }
            tag.setSelected(!tag.isSelected());
            for (TagItem item : spBrandTags) {
                if (item.getId().equals(tag.getId())) {
                    item.setSelected(tag.isSelected());
                    break;
                }
            }
            if (tag.isSelected() && !spBrandIds.contains(tag.getId())) {
                spBrandIds.add(tag.getId());
            } else {
                spBrandIds.remove(tag.getId());
            }
            brandTagView.setTags(spBrandTags);
            brandTagView.drawTags();
            refreshSpFilter();
        }
    }

    /**
     * Toggles between 7 and -1 initial max lines. The button's selected state records which value
     * is in force, and the expand-button visibility checks read that state.
     */
    private void onCategoryExpandClick(View view) {
        if (categoryExpandButton.isSelected()) {
            categoryExpandButton.setSelected(false);
            categoryTagView.setInitMaxLines(7);
        } else {
            categoryExpandButton.setSelected(true);
            categoryTagView.setInitMaxLines(-1);
        }
        categoryTagView.drawTags();
    }

    private void onStoreExpandClick(View view) {
        if (storeExpandButton.isSelected()) {
            storeExpandButton.setSelected(false);
            storeTagView.setInitMaxLines(7);
        } else {
            storeExpandButton.setSelected(true);
            storeTagView.setInitMaxLines(-1);
        }
        storeTagView.drawTags();
    }

    /**
     * Logs the clear action with the current tab type; the guide and user tabs have none, so they
     * log nothing. It then opens the search-input screen with an empty keyword instead of clearing
     * the box here.
     */
    private void onClearClick(View view) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        String tabType = "";
        if (fragment instanceof SearchDealV2Fragment) {
            tabType = "deal";
        } else if (fragment instanceof SearchSingleProResultFragment) {
            tabType = "sp";
        } else if (fragment instanceof SearchUgcFragment) {
            tabType = "ugc";
        }
        if (!TextUtils.isEmpty(tabType)) {
            AnalyticsEvent item = new AnalyticsEvent();
            item.site = "dm";
            item.category = "search";
            item.tabType = tabType;
            AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-input-clear", AnalyticsParams.of("search"), item);
        }
        openSearch(getCurrentTabType(), "");
    }

    // FragmentPagerAdapter 给页面 fragment 使用的 tag
    private static String makeFragmentTag(int viewId, long id) {
        // Same "android:switcher:<viewId>:<position>" format that FragmentPagerAdapter uses for
        // page fragments, which is what lets findFragment find them.
        return "android:switcher:" + viewId + ":" + id;
    }

    /** The page shown now. */
    public Fragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    /** Runs a new search for the keyword on the current tab, as if it had been typed. */
    public void searchKeyword(String keyword) {
        // Setting the text fires the search-box watcher, which stores the keyword and calls
        // search().
        searchInput.setText(keyword);
    }

    /** Shows the keyword in the search box without searching again (the tab has searched it). */
    public void setKeyword(String keyword) {
        // The keyword is stored here because the watcher will return early and not store it.
        this.keyword = keyword;
        silentKeyword = true;
        searchInput.setText(keyword);
        silentKeyword = false;
    }

    /**
     * SearchLauncher gets the result launcher, so the chosen keyword comes back through
     * searchResultLauncher.
     */
    private void openSearch(int tabIndex, String keyword) {
        SearchLauncher.launchSearchIndexForResult(this, tabIndex, keyword, searchResultLauncher);
    }

    /**
     * Applies the current intent: clears the per-tab keywords so the next search is treated as new
     * on each tab, moves to the requested tab, and sets the keyword. Setting the text triggers the
     * search. A missing or empty "key" extra shows a toast and finishes the activity.
     */
    private void handleIntent() {
        dealKeyword = "";
        spKeyword = "";
        ugcKeyword = "";
        dealFilterKeyword = "";
        Intent intent = getIntent();
        int searchIndex = intent.getIntExtra("SearchIndex", 0);
        String key = intent.getStringExtra("key");

        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast("搜索参数异常");
            finish();
            return;
        }

        // A store_id is applied only for tab index 0. It becomes a preselected deal store whose
        // tag label is the search key itself.
        if (searchIndex == 0 && intent.hasExtra("store_id")) {
            String storeId = intent.getStringExtra("store_id");
            if (!TextUtils.isEmpty(storeId)) {
                dealStoreIds.add(storeId);
                dealSelectedStoreTags.add(new TagItem(storeId, key));
            }
        }
        // Changing the page can itself run onPageSelected and search with the previous keyword.
        // The setText that follows then searches again with the new key.
        viewPager.setCurrentItem(tabIndexMap.get(searchIndex));
        searchInput.setText(key);
    }


    /**
     * Turns dealType into the discount text and range sent with SP requests. For example, 2 gives
     * "0.3" to "0.5", and any value outside 1 to 4 empties all three, which buildSpFilter reads as
     * no discount.
     */
    private void updateDealRange() {
        switch (spDealFilter.dealType) {
            case 1:
                spDealFilter.dealStr = "3折以下";
                spDealFilter.minDeal = "0";
                spDealFilter.maxDeal = "0.3";
                break;
            case 2:
                spDealFilter.dealStr = "3-5折";
                spDealFilter.minDeal = "0.3";
                spDealFilter.maxDeal = "0.5";
                break;
            case 3:
                spDealFilter.dealStr = "5-8折";
                spDealFilter.minDeal = "0.5";
                spDealFilter.maxDeal = "0.8";
                break;
            case 4:
                spDealFilter.dealStr = "8折以上";
                spDealFilter.minDeal = "0.8";
                spDealFilter.maxDeal = "1";
                break;
            default:
                spDealFilter.dealStr = "";
                spDealFilter.maxDeal = "";
                spDealFilter.minDeal = "";
                break;
        }
    }


    /**
     * 更新deal的筛选条件栏
     */
    private void showDealFilter(ArrayList<FilterItem> category1s, ArrayList<FilterItem> stores, int total) {
        // DEAL
        // 隐藏属于Sp的内容
        priceLayout.setVisibility(View.GONE);
        categorySpLabel.setVisibility(View.GONE);
        storeSpLabel.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        brandTagView.setVisibility(View.GONE);
        // 展示属于Deal的布局
        categoryLayout.setVisibility(View.VISIBLE);
        storeLayout.setVisibility(View.VISIBLE);

        // The category list is replaced only when the reply has categories. An empty or null list
        // keeps the earlier tags, which are still redrawn below with their selection state.
        if (category1s != null && category1s.size() > 0) {
            this.dealCategoryTags.clear();
            for (FilterItem item : category1s) {
                if (item != null) {
                    dealCategoryTags.add(new TagItem(item.getId(), item.getName()));
                }
            }
        }

        // Selection is recomputed from dealCategoryIds, so a choice survives the list being
        // rebuilt from the server reply.
        for (TagItem item : this.dealCategoryTags) {
            item.setSelected(dealCategoryIds.contains(item.getId()));
        }

        categoryTagView.setTags(dealCategoryTags);
        categoryTagView.drawTags();
        if (categoryExpandButton != null) {
            if (categoryTagView.getShowTagCount() >= categoryTagView.getTags().size() && !categoryExpandButton.isSelected()) {
                categoryExpandButton.setVisibility(View.GONE);
            } else {
                categoryExpandButton.setVisibility(View.VISIBLE);
            }
        }

        // Unlike categories, stores are always cleared. With no stores in the reply the section is
        // hidden.
        this.dealStoreTags.clear();
        if (stores != null && stores.size() > 0) {
            for (FilterItem item : stores) {
                if (item != null) {
                    TagItem tag = new TagItem(item.getId(), item.getName());
                    if (dealStoreIds.contains(tag.getId())) {
                        tag.setSelected(true);
                    }
                    dealStoreTags.add(tag);
                }
            }
            storeLayout.setVisibility(View.VISIBLE);
        } else {
            storeLayout.setVisibility(View.GONE);
        }
        storeTagView.setTags(dealStoreTags);
        storeTagView.drawTags();
        if (storeExpandButton != null) {
            if (storeTagView.getShowTagCount() >= storeTagView.getTags().size() && !storeExpandButton.isSelected()) {
                storeExpandButton.setVisibility(View.GONE);
            } else {
                storeExpandButton.setVisibility(View.VISIBLE);
            }
        }
        confirmButton.setText(confirmText(total));
        // The drawer only becomes swipeable once real categories have arrived. An empty reply or
        // onError leaves it locked.
        if (category1s != null && category1s.size() > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Deal and SP share the category and store titles. UGC relabels the same two sections as type
     * and hot word. The guide and user tabs leave the titles unchanged.
     */
    private void updateSectionTitles(String tabType) {
        switch (tabType) {
            case SEARCH_TAB_DEAL:
            case SEARCH_TAB_SP:
                categoryTitle.setText("分类");
                storeTitle.setText("商家");
                break;
            case SEARCH_TAB_UGC:
                categoryTitle.setText("类型");
                storeTitle.setText("热门词");
                break;
        }
    }

    /**
     * Shows the SP sections and fills categories, sellers and brands from the conditions reply.
     * Each list is cut to its first 12 items, and saved ids keep their selection. The expand
     * buttons are hidden because these lists are capped.
     */
    private void showSpFilter(ArrayList<SpSummary> categories, ArrayList<SpSummary> sellers, ArrayList<SpSummary> brands) {
        // SP
        // 展示属于Sp的内容
        priceLayout.setVisibility(View.VISIBLE);
        categorySpLabel.setVisibility(View.VISIBLE);
        storeSpLabel.setVisibility(View.VISIBLE);
        brandLayout.setVisibility(View.VISIBLE);
        brandTagView.setVisibility(View.VISIBLE);
        // 隐藏展开按钮
        categoryExpandButton.setVisibility(View.GONE);
        storeExpandButton.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        storeLayout.setVisibility(View.VISIBLE);

        spCategoryTags.clear();
        if (categories != null && !categories.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                // Stops after index 11, so at most 12 tags are built; a reply of 20 categories
                // shows the first 12.
                if (i >= 12) {
                    break;
                }
                final SpSummary item = categories.get(i);
                TagItem tag = new TagItem(item.getId(), item.getName());
                if (spCategoryIds.contains(item.getId())) {
                    tag.setSelected(true);
                }
                spCategoryTags.add(tag);
            }
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
        categoryTagView.setTags(spCategoryTags);
        categoryTagView.drawTags();

        spStoreTags.clear();
        if (sellers != null && !sellers.isEmpty()) {
            for (int i = 0; i < sellers.size(); i++) {
                if (i >= 12) {
                    break;
                }
                final SpSummary item = sellers.get(i);
                TagItem tag = new TagItem(item.getId(), item.getName());
                if (spStoreIds.contains(item.getId())) {
                    tag.setSelected(true);
                }
                spStoreTags.add(tag);
            }
            storeLayout.setVisibility(View.VISIBLE);
        } else {
            storeLayout.setVisibility(View.GONE);
        }
        storeTagView.setTags(spStoreTags);
        storeTagView.drawTags();

        // brand
        if (brands != null && !brands.isEmpty()) {
            spBrandTags.clear();
            for (int i = 0; i < brands.size(); i++) {
                if (i >= 12) {
                    break;
                }
                final SpSummary item = brands.get(i);
                TagItem tag = new TagItem(item.getId(), item.getName());
                if (spBrandIds.contains(item.getId())) {
                    tag.setSelected(true);
                }
                spBrandTags.add(tag);
            }
            brandTagView.setTags(spBrandTags);
            brandTagView.drawTags();
            brandTagView.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
            brandTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress and both recounts and pushes the new filter into the SP fragment.
     */
    private void refreshSpFilter() {
        progressBar.setVisibility(View.VISIBLE);
        updateSpFilter(true);
    }

    private void logSearchEvent(String eventName, HashMap<String, Object> mjbParams, HashMap<String, Object> ctxParams, String adGroup) {
        // A new logger is built for each event.
        AnalyticsLogger logger = new AnalyticsLogger(this);
        logger.logFromPage("ca.search_analysis", "search_event", "search_list", eventName, adGroup, mjbParams, ctxParams, this, "SEARCH.EVENT.LOG");
    }

    /**
     * onlyDeal comes from the SP fragment's own setting and is false on other tabs, so the count
     * matches what that fragment would list.
     */
    private void updateSpFilter(boolean setButtonEnter) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        boolean onlyDeal;
        boolean spResult;
        if (fragment instanceof SearchSingleProResultFragment) {
            onlyDeal = ((SearchSingleProResultFragment) fragment).isDealOnly();
            spResult = true;
        } else {
            onlyDeal = false;
            spResult = false;
        }
        // The count is always re-requested, but new params are pushed to the sp fragment only when
        // setButtonEnter is true and the sp tab is showing. Each push records a new button-enter
        // PayloadHolder.
        SearchFilter2 filter = buildSpFilter();
        // Overrides the enable done inside buildSpFilter, so reset is disabled again when nothing
        // is selected.
        resetButton.setEnabled(filter != null);
        requestSpCount(filter, onlyDeal);

        if (setButtonEnter && spResult) {
            searchSource = new PayloadHolder(AnalyticsLogger.buttonEnter, new HashMap<>());
            ((SearchSingleProResultFragment) fragment).startSearch(keyword, filter, searchSource);
        }
    }

    /**
     * Logs a "scroll_tab" event only for the first search after a page change. For the deal tab it
     * adds the fragment's keyword info whose recommendKey equals the keyword, ignoring case. If
     * several match, the last one is kept.
     */
    private void logTabSwitch(Fragment fragment, String keyword, String categoryValue) {
        if (tabSwitched) {
            HashMap<String, Object> mjbParams = new HashMap<>();
            if (!TextUtils.isEmpty(categoryValue)) {
                mjbParams.put("category_value", categoryValue);
            }
            HashMap<String, Object> ctxParams = new HashMap<>();
            ctxParams.put("keyword", keyword);

            // Only search() on the deal tab passes SEARCH_TAB_DEAL, so the cast below only runs on
            // a SearchDealV2Fragment.
            if (TextUtils.equals(categoryValue, SEARCH_TAB_DEAL)) {
                ArrayList<KeywordInfo> keywordInfos = ((SearchDealV2Fragment) fragment).getKeywordInfos();
                if (keywordInfos != null && keywordInfos.size() > 0) {
                    if (!TextUtils.isEmpty(keyword)) {
                        final String kInfo = keyword;
                        for (KeywordInfo keywordInfo : keywordInfos) {
                            if (kInfo.equalsIgnoreCase(keywordInfo.recommendKey)) {
                                ctxParams.put("keywordInfo", JSON.toJSONString(keywordInfo));
                            }
                        }
                    }
                }
            }
            logSearchEvent("scroll_tab", mjbParams, ctxParams, null);
        }
    }

    /**
     * Gives every page that implements LeaveTrackable a chance to record the leave, not only the
     * one showing.
     */
    private void notifySearchLeave() {
        for (int index = 0; index < fragments.size(); index++) {
            Fragment fragment = fragments.get(index);
            if (fragment instanceof LeaveTrackable) {
                ((LeaveTrackable) fragment).trackSearchLeave();
            }
        }
    }

    private void updateDealResetEnabled() {
        // Reset btn
        if (resetButton != null) {
            resetButton.setEnabled((!dealCategoryIds.isEmpty() || !dealStoreIds.isEmpty()));
        }
    }

    /**
     * Reverse lookup in tabIndexMap: it returns the first tab key whose mapped position equals the
     * current page, or 0 if none does. For example, if key 3 mapped to position 2 and page 2 were
     * showing, it would return 3.
     */
    public int getCurrentTabType() {
        int currentItem = viewPager.getCurrentItem();
        int tabType = 0;
        int num = tabIndexMap.size();
        for (int i = 0; i < num; i++) {
            int type = tabIndexMap.keyAt(i);
            if (tabIndexMap.get(type) == currentItem) {
                return type;
            }
        }
        return tabType;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The source is read once and then cleared in the holder, so a later screen does not reuse
        // it.
        searchSource = CallbackHolder.getInstance().getSearchSource();
        CallbackHolder.getInstance().setSearchSource(null);
        pageId = hashCode();
        SearchLauncher.setActivityRef(new SoftReference<>(this));
        dealFilterApi = new DealSearchRequester();
        spRepository = new SingleProductRepository();
        // The order matters: views and the pager must exist before the indicator binds to them and
        // before handleIntent selects a page and sets the keyword.
        initViews();
        initIndicator();
        handleIntent();
        updateDealResetEnabled();
        updateUgcResetEnabled();
        setSlideBackEdgeEnabled(true);
        // The bus subscription is disposed in onDestroy; errors are only printed.
        busDisposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBusEvent, Throwable::printStackTrace);
    }

    @SuppressLint("DefaultLocale")
    public void onResponse(Object response, Object tag) {
        // Progress is hidden for every reply, including one whose tag is stale and is otherwise
        // ignored.
        progressBar.setVisibility(View.GONE);
        // The timestamped tag must match the newest request; older deal-filter replies fall
        // through all branches.
        if (dealFilterTag.equals(tag) && response instanceof FilterResponse) {
            FilterResult filterData = ((FilterResponse) response).getResponseData();
            if (filterData != null) {
                // 更新搜索过滤栏相关信息
                showDealFilter(filterData.getCategory1(), filterData.getStores(), filterData.getTotalNum());
            } else {
                showDealFilter(null, null, 0);
            }
        } else if ("condition".equals(tag) && response instanceof FilterConditionsResponse) {
            HotSearchData resultInfo = ((FilterConditionsResponse) response).getData();
            showSpFilter(resultInfo.getHotTags(), resultInfo.getHotStores(), resultInfo.getHotBrands());
            // After new options are drawn, the count is requested again with false, so the
            // fragment is not searched a second time.
            updateSpFilter(false);
        } else if (spCountTag.equals(tag) && response instanceof SpCountResponse) {
            int count = ((SpCountResponse) response).getData().intValue();
            confirmButton.setText(confirmText(count));
        }
    }

    @Override
    public void onError(Object response, Object tag) {
        progressBar.setVisibility(View.GONE);
        // Only a failed deal-filter request changes the drawer. It is redrawn with a zero count,
        // and the drawer stays in its current lock mode.
        if (dealFilterTag.equals(tag)) {
            showDealFilter(null, null, 0);
        }
    }

    /**
     * deal筛选过期
     */
    public boolean isExpiredShown() {
        // Only the deal page reports an expired-items setting; every other page gives false.
        // loadDealFilter sends this value with the request.
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchDealV2Fragment) {
            return ((SearchDealV2Fragment) fragment).isExpiredShown();
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept so initViews and initPriceFilter can reach the drawer and filter
        // layouts.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_search, null, false);
        return binding.getRoot();
    }

    public void requestDealFilter(@NonNull String keyword) {
        // 优先使用上次请求筛选条件时的关键词
        String key = TextUtils.isEmpty(dealFilterKeyword) ? keyword : dealFilterKeyword;
        loadDealFilter(key);
    }

    @Override
    public void onResult(Object response, Object tag) {
        // Replies that arrive after the screen is closing are dropped before any view is touched.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        runOnUiThread(() -> deliverResponse(response, tag));
    }

    @Override
    public void onProgress(float progress) {
    }

    /**
     * Makes the given intent current so handleIntent reads its extras, whether it came from
     * onNewIntent or from the search-input result.
     */
    public void handleNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer and only leaves the screen when it is already
        // closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        SearchLauncher.setActivityRef(null);
        if (busDisposable != null) {
            busDisposable.dispose();
        }
        // Runs before super.onDestroy so the fragments can still record the leave through
        // notifySearchLeave.
        disposables.clear();
        notifySearchLeave();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored screen has no filter data yet, so the drawer is closed and locked until a new
        // deal-filter reply unlocks it.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Requests the deal filter options with the currently selected category and store ids. The
     * keyword is recorded so requestDealFilter can repeat it. The tag is timestamped so only this
     * newest request's reply is applied.
     */
    public void loadDealFilter(@NonNull String keyword) {
        dealFilterTag = "request_search_deal_filter" + System.currentTimeMillis();
        dealFilterApi.requestFilters(SEARCH_TAB_DEAL, keyword, isExpiredShown(), dealCategoryIds, dealStoreIds, this, dealFilterTag);
        dealFilterKeyword = keyword;
    }

    @Override
    public void loadData() {

    }

    /**
     * Binds every drawer and search-bar view and sets their listeners. It must assign the views
     * before initPriceFilter, initFragments and the search-box watcher, since those read them.
     */
    protected void initViews() {

        drawerLayout = binding.drawerLayout;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                setSlideBackEdgeEnabled(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                setSlideBackEdgeEnabled(true);
                KeyboardUtils.hideSoftInput(SearchMultiActivity.this);
            }
        });

        LayoutSearchFilterAllBinding filterBinding = binding.filterAllLayout;
        // 加载进度
        progressBar = filterBinding.progressBar;
        // 清空按钮
        resetButton = filterBinding.btnReset;
        resetButton.setOnClickListener(this::onResetClick);
        // 完成按钮
        confirmButton = binding.filterAllLayout.btnConfirm;
        confirmButton.setOnClickListener(this::onConfirmClick);

        // 分类布局
        categoryLayout = binding.filterAllLayout.layoutCategory;
        categoryTitle = binding.filterAllLayout.tvCategoryTitle;
        // 折扣标签
        discountTagView = binding.filterAllLayout.layoutSpPrice.tagDiscount;
        discountTagView.setShowFirstPadding(false);
        discountTagView.setOnTagSelectListener((TagCloudLinkView view, TagItem tag, int index) -> onDiscountTagSelected(view, tag, index));

        categorySpLabel = binding.filterAllLayout.tvSpCategoryLabel;
        // 分类标签
        categoryTagView = binding.filterAllLayout.tagCategory;
        categoryTagView.setShowFirstPadding(false);
        categoryTagView.setInitMaxLines(7);
        categoryTagView.setOnTagSelectListener((TagCloudLinkView view, TagItem tag, int index) -> onCategoryTagSelected(view, tag, index));
        // 商家分类布局
        storeLayout = binding.filterAllLayout.layoutStore;
        storeTitle = binding.filterAllLayout.tvStoreTitle;
        storeSpLabel = binding.filterAllLayout.tvSpStoreLabel;
        storeTagView = binding.filterAllLayout.tagStore;
        storeTagView.setShowFirstPadding(false);
        storeTagView.setInitMaxLines(7);
        storeTagView.setOnTagSelectListener((TagCloudLinkView view, TagItem tag, int index) -> onStoreTagSelected(view, tag, index));
        // brand
        brandLayout = binding.filterAllLayout.layoutBrand;
        brandTagView = binding.filterAllLayout.tagBrand;
        brandTagView.setShowFirstPadding(false);
        brandTagView.setInitMaxLines(7);
        brandTagView.setOnTagSelectListener((TagCloudLinkView view, TagItem tag, int index) -> onBrandTagSelected(view, tag, index));

        // 隐藏/展开 按钮
        categoryExpandButton = binding.filterAllLayout.btnCategoryExpand;
        categoryExpandButton.setOnClickListener(view -> onCategoryExpandClick(view));
        storeExpandButton = binding.filterAllLayout.btnStoreExpand;
        storeExpandButton.setOnClickListener(view -> onStoreExpandClick(view));

        initPriceFilter();
        // An intent hint wins. Otherwise the hint depends on the news-channel setting.
        // onPageSelected applies the same rule again on each page change.
        hint = getIntent().getStringExtra("Search.Hint");
        searchInput = binding.titleForResultLayout.editSearchKeyWord;
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        } else {
            if (AppSettings.isNewsChannelEnabled()) {
                searchInput.setHint("搜索" + getResources().getString(R.string.app_name_CN));
            } else {
                searchInput.setHint("Search on " + getResources().getString(R.string.app_name_EN));
            }
        }

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(view -> onClearClick(view));

        View btn_back = findViewById(R.id.iv_back);
        btn_back.setOnClickListener(view -> onBackClick(view));

        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks the page change so the search run below is logged as a tab switch.
                tabSwitched = true;

                if (drawerLayout != null) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // The hot-word flag is kept while a hot word is still selected.
                if (ugcKeywordIds.isEmpty() && ugcSelectedKeywordTags.isEmpty()) {
                    //当前选中类别都为空的情况下，才将ugcKeywordSelected置为false
                    ugcKeywordSelected = false;
                }
                // Every page change re-runs the search for the new page. Before any keyword has
                // been entered, nothing runs.
                if (!TextUtils.isEmpty(keyword)) {
                    search(keyword);
                }
                switch (position) {
                    case 1: {
                        searchInput.setHint("搜索你想要的商品");
                        break;
                    }
                    // Page 0 uses the intent hint when there is one. Without it the case falls
                    // through to the default hint.
                    case 0:
                        if (!TextUtils.isEmpty(hint)) {
                            searchInput.setHint(hint);
                            break;
                        }
                    default: {
                        if (AppSettings.isNewsChannelEnabled()) {
                            searchInput.setHint("搜索" + getResources().getString(R.string.app_name_CN));
                        } else {
                            searchInput.setHint("Search on " + getResources().getString(R.string.app_name_EN));
                        }
                        break;
                    }
                }
                Fragment fragment = fragments.get(position);
                if (fragment instanceof SearchGuideV2Fragment) {
                    AnalyticsEvent item = new AnalyticsEvent();
                    item.category = "ugc";
                    item.site = "dm";
                    AnalyticsTracker.trackEvent("dm-search-click", "Search-TabBar-3-Pressed", AnalyticsParams.of("guidesearchresult"), item);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the pager and its listener exist, and before the search-box watcher is
        // added, since that watcher reads the fragment list.
        initFragments();
        searchInput.setOnClickListener(view -> {
            onSearchInputClick(view);

        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setKeyword sets this flag around its own setText, so a keyword set by a tab does
                // not search again.
                if (silentKeyword) {
                    return;
                }
                // Cleared so the next deal-filter request uses the new keyword instead of the one
                // from the previous request.
                dealFilterKeyword = "";

                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof SearchDealV2Fragment) {
                    ((SearchDealV2Fragment) fragment).clearKeyword();
                }

                keyword = s.toString();
                search(keyword);
            }
        });
    }
}
