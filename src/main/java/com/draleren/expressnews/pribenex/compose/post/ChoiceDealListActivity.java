/*
 * Presents a deal search screen from which the user picks one deal to hand back to the caller as
 * an activity result. Typing requests keyword suggestions, while pressing enter, tapping a
 * suggestion or an onSearchChanged call runs a paged deal search together with a filter request
 * whose categories and sellers appear in an end-side drawer. Every request carries a tag, and all
 * three tags are renewed before each non-empty search or suggestion request; onRequestSuccess and
 * onRequestError act only on responses whose tag still matches. The shared fields pageNumber,
 * requestTime and the selected category and seller id lists feed every deal request, so handlers
 * reset them before a fresh search. The textChangeEnabled flag gates the text watcher so that text
 * set by code does not trigger a suggestion request.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.ActivityChoiceDealListBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.selectdeal.SelectDealDefaultFragment;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.search.SearchUgcListener;
import com.draleren.expressnews.search.adapter.DealSubAdapter;
import com.draleren.expressnews.search.adapter.SearchOnWordsSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import analytics.AnalyticsLogger;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import navigation.DealNavigator;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.filter.DealListResponse;
import app.filter.DealSearchRequester;
import app.filter.FilterItem;
import app.filter.FilterResponse;
import app.filter.FilterResult;
import app.filter.SuggestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the SearchUgcListener passed to every DealSearchRequester call, so deal, suggestion and
 * filter requests all report back through onRequestSuccess and onRequestError on this instance.
 */
public class ChoiceDealListActivity extends SlideBackAppCompatActivity implements SearchUgcListener {
    private DrawerLayout drawerLayout;
    private EditText searchEdit;
    private DealSearchRequester dealSearchRequester;
    private ActivityChoiceDealListBinding binding;
    private RadioButton generalSortRadio;
    private RadioButton latestSortRadio;
    private TextView searchButton;
    private Switch expiredSwitch;
    private RelativeLayout resultLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dealRecyclerView;
    private ProgressBar progressBar;

    private ImageButton categoryExpandButton;
    private RecyclerView categoryRecyclerView;
    private ImageButton sellerExpandButton;
    private RecyclerView sellerRecyclerView;
    private TextView applyButton;
    private TextView confirmButton;
    private GridLayoutManager categoryLayoutManager;
    private FlexboxLayoutManager sellerLayoutManager;

    private FilterTagAdapter categoryAdapter;
    private FilterTagAdapter sellerAdapter;
    private DealSubAdapter dealAdapter;
    private SearchOnWordsSubAdapter searchWordsAdapter;
    /**
     * Set to this in onCreate, so the instanceof SlideBackAppCompatActivity checks in the drawer
     * listener always pass.
     */
    private Activity activityContext;
    private SelectDealDefaultFragment selectDealFragment;

    /**
     * Seconds since the epoch, captured only when page 1 is requested and reused for every later
     * page of the same search.
     */
    private int requestTime;
    /**
     * Initial tag values; refreshRequestTags replaces all three with timestamped values before any
     * request is sent, and responses are matched against whichever value is current.
     */
    private String dealTag = "search_deal_list";
    private String suggestTag = "search_suggestion";
    private String filterTag = "request_search_filter";
    /**
     * Keyword of the latest searchDeals call, or the empty text seen by requestSuggestions;
     * showDealResults uses it to decide whether the default panel shows, and onSearchWordClick
     * logs it as the original keyword.
     */
    private String currentKeyword;

    /**
     * Backing list handed to searchWordsAdapter; refilled from suggestion responses and cleared
     * when a suggestion is tapped.
     */
    private ArrayList<String> suggestKeywords = new ArrayList<>();
    /**
     * Results accumulated across pages and shared with dealAdapter; emptied on page 1, on every
     * suggestion request and whenever the default panel is shown.
     */
    private ArrayList<DealInfo2> deals = new ArrayList<>();
    /**
     * Next page to request, starting at 1; updateDeals advances it only after a page comes back
     * non-empty.
     */
    private int pageNumber = 1;
    /**
     * Holds at most one id, because onCategoryClick clears the list before adding and every other
     * writer only clears it.
     */
    private final ArrayList<String> selectedCategoryIds = new ArrayList<>();
    /**
     * Capped at five entries by onSellerClick; cleared by a category tap, a new keyword search or
     * the reset button.
     */
    private final ArrayList<String> selectedSellerIds = new ArrayList<>();
    /**
     * Each full list keeps the server items; applyFilterSelection rebuilds the matching visible
     * list with selected items first and copies that order back, so afterwards both hold the same
     * items in the same order.
     */
    private final ArrayList<FilterItem> categoryItems = new ArrayList<>();
    private final ArrayList<FilterItem> visibleCategoryItems = new ArrayList<>();
    private final ArrayList<FilterItem> sellerItems = new ArrayList<>();
    private final ArrayList<FilterItem> visibleSellerItems = new ArrayList<>();
    private String sortType = "relevance";
    /**
     * When false, the text watcher skips suggestion requests; it is cleared before text is set by
     * code or a search is submitted, and set again on deal results, deal errors, clearing, tapping
     * the field or onTabSelected with a positive position.
     */
    private boolean textChangeEnabled = true;
    /**
     * Deal ids from the ids extra; deals in this list cannot be picked again, and the list is also
     * handed to the default fragment.
     */
    private ArrayList<String> addedDealIds = new ArrayList<>();
    /**
     * True until the first checked-change event of expiredSwitch has been consumed.
     */
    private boolean initialSwitchEvent = true;

    /**
     * Inflates the layout, adjusts margins for a translucent status bar, reads the already-added
     * deal ids and then wires the views and loading bar.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChoiceDealListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activityContext = this;
        // When a status bar height is reported the screen draws under a translucent status bar, so
        // the filter drawer is pushed down by that height plus dip22 and the search bar by that
        // height plus 9dp.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View filterLayout = findViewById(R.id.filter_layout);
            if (filterLayout != null && filterLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) filterLayout.getLayoutParams()).topMargin = getStatusBarHeight()
                        + getResources().getDimensionPixelSize(R.dimen.dip22);
            }
            setStatusBarTranslucent(true);
            View searchBar = binding.searchTitle.layoutSearchArea;
            if (searchBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchBar.getLayoutParams()).topMargin = getStatusBarHeight()
                        + ScreenUtils.dpToPx(this, 9.0F);
            }
        }
        dealSearchRequester = new DealSearchRequester();
        // The ids must be read before initViews, which hands addedDealIds to the default fragment.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ids")) {
            addedDealIds = intent.getStringArrayListExtra("ids");
        }
        initViews();
        initLoadingBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the header, drawer and list views, registers this activity as click listener for the
     * sort radios, filter entrance, expanders and drawer buttons, then builds listeners and lists
     * before focusing the search field.
     */
    @Override
    protected void initViews() {
        drawerLayout = binding.drawerLayout;
        binding.searchTitle.btnCancel.setOnClickListener(this::onBackClick);
        binding.searchTitle.btnClear.setOnClickListener(this::onClearClick);
        searchEdit = binding.searchTitle.editSearchKeyWord;
        generalSortRadio = binding.searchDealHeader.radioSortTypeGeneral;
        generalSortRadio.setOnClickListener(this);
        latestSortRadio = binding.searchDealHeader.radioSortTypeLatest;
        latestSortRadio.setOnClickListener(this);
        searchButton = binding.searchDealHeader.filterEntrance;
        searchButton.setOnClickListener(this);
        expiredSwitch = binding.searchDealHeader.expiredSwitch;
        binding.searchDealHeader.expiredSwitchLayout.setOnClickListener(this::onExpiredToggleClick);
        resultLayout = binding.searchDealHeader.sortLayout;
        refreshLayout = binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout;
        dealRecyclerView = binding.ptrToRefreshRecycler.refreshLayout.recyclerView;
        progressBar = binding.searchFilter.progressBar;
        categoryExpandButton = binding.searchFilter.categoryFilterExpander;
        categoryExpandButton.setOnClickListener(this);
        categoryRecyclerView = binding.searchFilter.categoryRecyclerView;
        sellerExpandButton = binding.searchFilter.sellerFilterExpander;
        sellerExpandButton.setOnClickListener(this);
        sellerRecyclerView = binding.searchFilter.sellerRecyclerView;
        applyButton = binding.searchFilter.btnResetFilter;
        applyButton.setOnClickListener(this);
        confirmButton = binding.searchFilter.btnConfirmFilter;
        confirmButton.setOnClickListener(this);

        // initListeners ends with expiredSwitch.setChecked(true); any change event from that call
        // is swallowed by onExpiredSwitchChanged instead of reloading.
        initListeners();
        initDealList();
        initFilterLists();

        searchEdit.setHint("搜索折扣");
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // The default fragment comes from the layout; when it is not found, setFilterPanelVisible
        // and recordKeyword skip their fragment steps.
        selectDealFragment = (SelectDealDefaultFragment) getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        if (selectDealFragment != null) {
            selectDealFragment.setSelectedIds(addedDealIds);
        }
    }

    /**
     * Builds the single result list that shows either suggestion words or deals, with one
     * VirtualLayoutManager and a DelegateAdapter combining both sub-adapters.
     */
    private void initDealList() {
        dealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll of the list dismisses the soft keyboard; purely horizontal
                // movement, dy equal to 0, does not.
                if (dy != 0) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activityContext);
        dealRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, true, getClass().getSimpleName());
        dealRecyclerView.setAdapter(delegateAdapter);
        // The order of this list fixes the on-screen order: suggestion words sit above deals in
        // the same recycler view.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSearchWordsAdapter(adapters);
        addDealAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Creates the deal sub-adapter over the shared deals list, so later refills of that list plus
     * notifyDataSetChanged update the screen; item taps go to onDealClick.
     */
    private void addDealAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper dealAdapterStyle = new LinearLayoutHelper();
        dealAdapter = new DealSubAdapter(activityContext, dealAdapterStyle);
        dealAdapter.setHeaderTitle(null);
        dealAdapter.setOnItemClickListener(ChoiceDealListActivity.this::onDealClick);
        dealAdapter.setDeals(deals, null);
        adapters.add(dealAdapter);
    }

    /**
     * Sets up the drawer's category grid, three columns wide, and the wrapping seller flexbox;
     * both get 8dp right and bottom spacing scaled by App.density, for example density 3.0 gives
     * 24 px.
     */
    private void initFilterLists() {
        categoryLayoutManager = new GridLayoutManager(activityContext, 3);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = (int) (8 * App.density);
                outRect.bottom = (int) (8 * App.density);
            }
        });
        categoryAdapter = new FilterTagAdapter(activityContext, new SingleLayoutHelper(), categoryLayoutManager);
        categoryAdapter.setOnItemClickListener(ChoiceDealListActivity.this::onCategoryClick);
        categoryRecyclerView.setAdapter(categoryAdapter);

        sellerLayoutManager = new FlexboxLayoutManager(activityContext);
        sellerRecyclerView.setLayoutManager(sellerLayoutManager);
        sellerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = (int) (8 * App.density);
                outRect.bottom = (int) (8 * App.density);
            }
        });
        sellerAdapter = new FilterTagAdapter(activityContext, new SingleLayoutHelper(), sellerLayoutManager);
        sellerAdapter.setOnItemClickListener(ChoiceDealListActivity.this::onSellerClick);
        sellerRecyclerView.setAdapter(sellerAdapter);
    }

    /**
     * Creates the suggestion sub-adapter over suggestKeywords, with taps routed to
     * onSearchWordClick.
     */
    private void addSearchWordsAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper adapterStyle = new LinearLayoutHelper();
        searchWordsAdapter = new SearchOnWordsSubAdapter(activityContext, adapterStyle);
        searchWordsAdapter.setData(suggestKeywords);
        searchWordsAdapter.setOnItemClickListener(ChoiceDealListActivity.this::onSearchWordClick);
        adapters.add(searchWordsAdapter);
    }

    /**
     * Wires refresh and paging, the filter drawer, the sort and expired controls and the search
     * field listeners.
     */
    protected void initListeners() {
        // Load more stays off until showDealResults enables it, so the suggestion view cannot
        // page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the current pageNumber, which updateDeals has already advanced past the
                // last loaded page.
                searchDeals(searchEdit.getText().toString(), true);
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull to refresh, and autoRefresh from reloadDeals, always restart from page 1
                // with the field text.
                pageNumber = 1;
                searchDeals(searchEdit.getText().toString(), false);
            }
        });
        // The drawer stays locked closed so it cannot be swiped open; filter_entrance opens it in
        // code, and while open it is unlocked with slide-back turned off. Closing relocks it,
        // restores slide-back and reorders the filter tags.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {}
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                if (activityContext instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activityContext).setSlideBackEnabled(false);
                }
            }
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (activityContext instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activityContext).setSlideBackEnabled(true);
                }
                applyFilterSelection();
            }
            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        expiredSwitch.setOnCheckedChangeListener(this::onExpiredSwitchChanged);
        generalSortRadio.setOnCheckedChangeListener(this::onRelevanceChecked);
        latestSortRadio.setOnCheckedChangeListener(this::onTimeChecked);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Only user edits reach requestSuggestions; text set while the flag is false is
                // ignored here.
                if (textChangeEnabled) {
                    requestSuggestions(s.toString());
                }
            }
        });
        searchEdit.setOnClickListener(this::onSearchFieldClick);
        searchEdit.setOnKeyListener(this::onSearchKeyAction);
        // Fires onExpiredSwitchChanged only if this changes the state; that first event is then
        // ignored there.
        expiredSwitch.setChecked(true);
    }

    /**
     * Returns the tapped deal as deal_detail with RESULT_OK and closes the screen, unless its
     * dealId is already in addedDealIds, in which case only a toast is shown.
     */
    private void onDealClick(int position, Object item) {
        if (item instanceof DealInfo2) {
            final DealInfo2 deal = (DealInfo2) item;
            if (addedDealIds.contains(deal.dealId)) {
                ToastUtils.showToast("已添加过该折扣");
            } else {
                Intent intent = new Intent();
                intent.putExtra("deal_detail", deal);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Single-choice toggle: with [c1] selected, tapping c1 removes it and leaves an empty list,
     * while tapping c2 clears and stores [c2]. Either way the seller selection is dropped and page
     * 1 is searched again with the field text.
     */
    private void onCategoryClick(int position, Object item) {
        String categoryId = ((FilterItem) item).id;
        if (selectedCategoryIds.contains(categoryId)) {
            selectedCategoryIds.remove(categoryId);
            if (selectedCategoryIds.size() > 0) {
                selectedCategoryIds.clear();
            }
        } else {
            selectedCategoryIds.clear();
            selectedCategoryIds.add(categoryId);
        }
        selectedSellerIds.clear();
        categoryAdapter.setSelectedIds(selectedCategoryIds);
        categoryAdapter.notifyDataSetChanged();
        pageNumber = 1;
        searchDeals(searchEdit.getText().toString(), false);
    }

    /**
     * Multi-choice toggle of up to five sellers; every accepted tap restarts the search at page 1
     * with the field text.
     */
    private void onSellerClick(int position, Object item) {
        String sellerId = ((FilterItem) item).id;
        if (selectedSellerIds.contains(sellerId)) {
            selectedSellerIds.remove(sellerId);
        } else {
            // With five already chosen, a sixth tap only shows a toast and returns before the
            // adapter or search is touched.
            if (selectedSellerIds.size() >= 5) {
                ToastUtils.showToast("最多可选5个商家");
                return;
            }
            selectedSellerIds.add(sellerId);
        }
        sellerAdapter.setSelectedIds(selectedSellerIds);
        sellerAdapter.notifyDataSetChanged();
        pageNumber = 1;
        searchDeals(searchEdit.getText().toString(), false);
    }

    /**
     * Puts a chosen keyword into the field and runs a fresh page-1 search with no category or
     * seller filters.
     */
    private void applySearchKeyword(String keyword) {
        // Must come before setText so the text watcher does not request suggestions for this text;
        // onRequestSuccess turns it back on when deals arrive.
        textChangeEnabled = false;
        searchEdit.setText(keyword);
        // Moves the cursor to the end of the new text.
        searchEdit.setSelection(searchEdit.getText().length());
        pageNumber = 1;
        selectedCategoryIds.clear();
        selectedSellerIds.clear();
        if (loadingBar != null) {
            loadingBar.resetToLoading();
        }
        searchDeals(keyword, false);
    }

    /**
     * Saves a non-empty keyword to SearchKeywordStore and, when present, to the default fragment's
     * history; empty keywords are not stored.
     */
    private void recordKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            SearchKeywordStore.saveKeyword(keyword, activityContext, 0);
            if (selectDealFragment != null) {
                selectDealFragment.addToHistory(keyword);
            }
        }
    }

    /**
     * Handles a tapped suggestion: logs the search, records the keyword, empties and hides the
     * suggestion list and then searches for it.
     */
    private void onSearchWordClick(int position, Object item) {
        if (item instanceof String) {
            String original = currentKeyword;
            currentKeyword = (String) item;
            AnalyticsLogger analyticsLogger = new AnalyticsLogger(activityContext);
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("keyword", currentKeyword);
            // Position is logged 1-based, so the first suggestion is reported as 1, and original
            // holds the keyword current before this tap.
            extra.put("position", position + 1);
            extra.put("original", original);
            analyticsLogger.logFromPage("ca.search_analysis", "search_event",
                    "search_list", AnalyticsLogger.associate, "search_list",
                    null, extra, ChoiceDealListActivity.this, "SEARCH.EVENT.LOG");
            DealNavigator.recordKeyword(activityContext, currentKeyword);
            recordKeyword(currentKeyword);
            suggestKeywords.clear();
            searchWordsAdapter.hide();
            searchWordsAdapter.notifyDataSetChanged();
            applySearchKeyword(currentKeyword);
        }
    }

    /**
     * Reloads results from the top whenever the expired switch changes after its initial setup
     * event.
     */
    private void onExpiredSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The first change comes from the initial setChecked(true) in initListeners.
        if (initialSwitchEvent) {
            initialSwitchEvent = false;
            return;
        }
        if (dealRecyclerView != null && dealRecyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) dealRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        reloadDeals();
    }

    /**
     * The two sort radios are kept mutually exclusive here: checking one sets sortType, unchecks
     * the other and reloads.
     */
    private void onRelevanceChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortType = "relevance";
            // Unchecking the other radio fires its own listener with isChecked false, which does
            // nothing, so only one reload runs per change.
            latestSortRadio.setChecked(false);
            reloadDeals();
        }
    }

    private void onTimeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortType = "time";
            generalSortRadio.setChecked(false);
            reloadDeals();
        }
    }

    /**
     * Refocuses the field, and if suggestions had been turned off while text is present,
     * re-enables them and requests suggestions for the current text.
     */
    private void onSearchFieldClick(View v) {
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.setCursorVisible(true);
        // The old flag value is read before it is overwritten so the request below only happens
        // when suggestions were off.
        boolean changeEnabled = textChangeEnabled;
        textChangeEnabled = true;
        if (!changeEnabled && !TextUtils.isEmpty(searchEdit.getText())) {
            requestSuggestions(searchEdit.getText().toString());
        }
    }

    /**
     * Runs a search for the field text when enter or the search key is released, with filters
     * cleared and paging reset.
     */
    private boolean onSearchKeyAction(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Work is done only on key up, but true is returned for both down and up so the field
            // never receives these keys.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String currentText = searchEdit.getText().toString();
                textChangeEnabled = false;
                pageNumber = 1;
                selectedCategoryIds.clear();
                selectedSellerIds.clear();
                // Empty text shows the default panel; searchDeals with empty text then only shows
                // it again without sending a request.
                setFilterPanelVisible(TextUtils.isEmpty(currentText));
                searchWordsAdapter.setHidden(false, true);
                if (loadingBar != null) {
                    loadingBar.resetToLoading();
                }
                searchDeals(currentText, false);
                // The keyboard is hidden and the cursor dropped only when there is text to search
                // for.
                if (!TextUtils.isEmpty(currentText)) {
                    KeyboardUtils.hideKeyboardForActivity(this);
                }
                if (!TextUtils.isEmpty(currentText)) {
                    searchEdit.setCursorVisible(false);
                }
            }
            return true;
        }
        return false;
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Because textChangeEnabled is set first, clearing the text reaches requestSuggestions with an
     * empty string, which shows the default panel; onTabSelected(1) then toggles the keyboard.
     */
    private void onClearClick(View v) {
        textChangeEnabled = true;
        searchEdit.setText("");
        searchEdit.setCursorVisible(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        onTabSelected(1);
    }

    /**
     * Flips the switch from its surrounding layout, which triggers onExpiredSwitchChanged and a
     * reload; the Show event name is logged when the switch ends checked, the Hide one otherwise.
     */
    private void onExpiredToggleClick(View v) {
        expiredSwitch.setChecked(!expiredSwitch.isChecked());
        String eventName = !expiredSwitch.isChecked()
                ? "SearchDealsView-HideExpiredSwitchToggled"
                : "SearchDealsView-ShowExpiredSwitchToggled";
        AnalyticsTracker.trackEvent("UIAction", eventName);
    }

    protected void hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(activityContext);
    }

    /**
     * Switches the list to suggestion mode: refresh and paging off, sort header and deals hidden,
     * and the default panel shown only for empty field text.
     */
    private void showSuggestionView() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        resultLayout.setVisibility(View.GONE);
        if (dealAdapter != null) {
            dealAdapter.hide();
            dealAdapter.notifyDataSetChanged();
        }
        setFilterPanelVisible(TextUtils.isEmpty(searchEdit.getText()));
        if (searchWordsAdapter != null) {
            searchWordsAdapter.setHidden(true, true);
        }
    }

    /**
     * Switches the list to result mode: refresh and paging on, sort header and deals shown,
     * suggestions hidden.
     */
    private void showDealResults() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
        if (resultLayout != null) {
            resultLayout.setVisibility(View.VISIBLE);
        }
        if (dealAdapter != null) {
            dealAdapter.show();
            dealAdapter.notifyDataSetChanged();
        }
        // Uses currentKeyword, the keyword actually searched, rather than the field text, which
        // the user may have edited since.
        setFilterPanelVisible(TextUtils.isEmpty(currentKeyword));
        if (searchWordsAdapter != null) {
            searchWordsAdapter.hide();
            searchWordsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls to the top and restarts the search through the refresh layout.
     */
    private void reloadDeals() {
        if (dealRecyclerView != null && dealRecyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) dealRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // A refresh still running is finished after 100 ms; autoRefresh then starts a new one that
        // goes through onRefresh and so resets pageNumber to 1.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100);
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Sends a deal request for keyword at pageNumber; an empty keyword sends nothing and shows the
     * default panel instead.
     */
    private void searchDeals(String keyword, boolean loadMore) {
        currentKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            // Updates the reset button and filter entrance, then renews tags so responses to any
            // earlier deal, suggestion or filter request are ignored.
            updateConfirmState();
            refreshRequestTags();
            // Only a first page hides the keyboard, stores the keyword, fixes a new requestTime
            // and refreshes the filter counts; later pages reuse that requestTime.
            if (pageNumber == 1) {
                hideKeyboard();
                recordKeyword(keyword);
                requestTime = (int) (System.currentTimeMillis() / 1000);
                requestFilters(keyword);
            }
            // Pages hold 20 deals and carry the sort type, expired switch state and both selected
            // id lists.
            dealSearchRequester.requestDeals("deal", keyword, pageNumber, 20, sortType,
                    expiredSwitch.isChecked(), selectedCategoryIds, selectedSellerIds, requestTime, this, dealTag);
        } else {
            setFilterPanelVisible(true);
        }
    }

    /**
     * Shows the drawer's progress bar until a matching filter response or error arrives.
     */
    public void requestFilters(String keyword) {
        progressBar.setVisibility(View.VISIBLE);
        dealSearchRequester.requestFilters("deal", keyword, expiredSwitch.isChecked(),
                selectedCategoryIds, selectedSellerIds, this, filterTag);
    }

    /**
     * Requests suggestions for non-empty text after renewing all tags, which also orphans any
     * pending deal or filter request; empty text only records it and shows the default panel.
     */
    public void requestSuggestions(String keyword) {
        pageNumber = 1;
        // Emptying deals here clears the list dealAdapter shows, though the adapter is not
        // notified until later.
        deals.clear();
        if (!TextUtils.isEmpty(keyword)) {
            refreshRequestTags();
            dealSearchRequester.requestSuggestions(keyword, this, suggestTag);
        } else {
            currentKeyword = keyword;
            setFilterPanelVisible(true);
        }
    }

    /**
     * Shows or hides the default fragment; showing it also empties the deal list on screen. Does
     * nothing without the fragment.
     */
    private void setFilterPanelVisible(boolean visible) {
        if (selectDealFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (visible) {
            transaction.show(selectDealFragment);
        } else {
            transaction.hide(selectDealFragment);
        }
        selectDealFragment.setUserVisibleHint(visible);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, for
        // example from a late response.
        transaction.commitAllowingStateLoss();
        if (visible) {
            deals.clear();
            dealAdapter.setDeals(deals, null);
            dealAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the drawer's filter lists with server data, keeping the previous list whenever the
     * server sends null or an empty one, and shows the total in the confirm button.
     */
    private void updateFilterItems(ArrayList<FilterItem> categories, ArrayList<FilterItem> sellers, int totalCount) {
        if (categories != null && categories.size() > 0) {
            visibleCategoryItems.clear();
            categoryItems.clear();
            visibleCategoryItems.addAll(categories);
            categoryItems.addAll(categories);
            categoryAdapter.setSelectedIds(selectedCategoryIds);
            // The expander appears only for more than 15 categories, five full rows of three: 16
            // items gives 16/3 = 5 with remainder 1, so it shows and collapsed mode lists the
            // first 15; exactly 15 gives 5 with remainder 0, so all are shown.
            if (visibleCategoryItems.size() / 3 > 5 || (visibleCategoryItems.size() / 3 == 5 && visibleCategoryItems.size() % 3 > 0)) {
                categoryExpandButton.setVisibility(View.VISIBLE);
                if (categoryExpandButton.isSelected()) {
                    categoryAdapter.setData(visibleCategoryItems);
                } else {
                    categoryAdapter.setData(visibleCategoryItems.subList(0, 15));
                }
            } else {
                categoryExpandButton.setVisibility(View.GONE);
                categoryAdapter.setData(visibleCategoryItems);
            }
        }
        if (sellers != null && sellers.size() > 0) {
            visibleSellerItems.clear();
            visibleSellerItems.addAll(sellers);
            sellerItems.clear();
            sellerItems.addAll(sellers);
            sellerAdapter.setSelectedIds(selectedSellerIds);
            // Sellers collapse to the first 10 once there are more than 10, for example 11.
            if (visibleSellerItems.size() > 10) {
                sellerExpandButton.setVisibility(View.VISIBLE);
                if (sellerExpandButton.isSelected()) {
                    sellerAdapter.setData(visibleSellerItems);
                } else {
                    sellerAdapter.setData(visibleSellerItems.subList(0, 10));
                }
            } else {
                sellerExpandButton.setVisibility(View.GONE);
                sellerAdapter.setData(visibleSellerItems);
            }
        }
        // The confirm label is followed by the total in parentheses; a total of 128 appends (128).
        String confirmText = getString(R.string.confirm) + "(" + totalCount + ")";
        confirmButton.setText(confirmText);
    }

    /**
     * Runs when the drawer closes and moves selected tags to the front of each list, keeping the
     * relative order of the rest: categories A, B, C, D with C selected become C, A, B, D.
     */
    private void applyFilterSelection() {
        visibleCategoryItems.clear();
        visibleSellerItems.clear();
        Iterator<FilterItem> categoryIterator = categoryItems.iterator();
        while (categoryIterator.hasNext()) {
            FilterItem category = categoryIterator.next();
            if (selectedCategoryIds.contains(category.id)) {
                visibleCategoryItems.add(category);
                categoryIterator.remove();
            }
        }
        visibleCategoryItems.addAll(categoryItems);
        categoryItems.clear();
        categoryItems.addAll(visibleCategoryItems);
        Iterator<FilterItem> sellerIterator = sellerItems.iterator();
        while (sellerIterator.hasNext()) {
            FilterItem seller = sellerIterator.next();
            if (selectedSellerIds.contains(seller.id)) {
                visibleSellerItems.add(seller);
                sellerIterator.remove();
            }
        }
        visibleSellerItems.addAll(sellerItems);
        sellerItems.clear();
        sellerItems.addAll(visibleSellerItems);
        categoryAdapter.setSelectedIds(selectedCategoryIds);
        // Data is reset only when expanded or when the category list has at least 15 items, in
        // which case the first 15 are used.
        if (categoryExpandButton.isSelected()) {
            categoryAdapter.setData(visibleCategoryItems);
        } else if (visibleCategoryItems.size() >= 15) {
            categoryAdapter.setData(visibleCategoryItems.subList(0, 15));
        }
        sellerAdapter.setSelectedIds(selectedSellerIds);
        // Sellers are reset only when expanded or when there are more than 10, in which case the
        // first 10 are used.
        if (sellerExpandButton.isSelected()) {
            sellerAdapter.setData(visibleSellerItems);
        } else if (visibleSellerItems.size() > 10) {
            sellerAdapter.setData(visibleSellerItems.subList(0, 10));
        }
    }

    /**
     * Merges one page of results into deals and tells the refresh layout whether more pages may
     * exist; for example a first page of 20 leaves 20 deals and pageNumber 2, a second page of 20
     * gives 40 and pageNumber 3, and an empty page leaves pageNumber unchanged and marks no more
     * data.
     */
    private void updateDeals(List<DealInfo2> dealList) {
        if (pageNumber == 1) {
            deals.clear();
            refreshLayout.finishRefresh(100);
            // An empty or null first page leaves deals empty and flags no more data through
            // finishLoadMore with success and noMoreData both true.
            if (dealList == null || dealList.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                deals.addAll(dealList);
                // A non-empty first page lifts any earlier no-more-data flag so paging can resume.
                refreshLayout.setNoMoreData(false);
                pageNumber++;
            }
        } else if (dealList == null || dealList.isEmpty()) {
            refreshLayout.finishLoadMore(100, true, true);
        } else {
            deals.addAll(dealList);
            refreshLayout.finishLoadMore(100, true, false);
            pageNumber++;
        }
        dealAdapter.setDeals(deals, null);
        dealAdapter.notifyDataSetChanged();
        // The loading bar reports an empty state when deals is still empty after this page.
        if (loadingBar != null) {
            loadingBar.hide();
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_deal_list);
        }
        if (loadingBar != null) loadingBar.onLoadComplete(deals.size(), true);
    }

    /**
     * Hands the refreshed suggestion words to their adapter.
     */
    private void updateSearchWords() {
        if (searchWordsAdapter != null) {
            searchWordsAdapter.setData(suggestKeywords);
            searchWordsAdapter.setHidden(true, true);
        }
    }

    /**
     * Enables the reset button and marks the filter entrance selected exactly when at least one
     * category or seller id is chosen; does nothing if applyButton is unbound.
     */
    private void updateConfirmState() {
        if (applyButton != null && ((selectedCategoryIds != null && selectedCategoryIds.size() > 0)
                || (selectedSellerIds != null && selectedSellerIds.size() > 0))) {
            applyButton.setEnabled(true);
            searchButton.setSelected(true);
        } else if (applyButton != null) {
            applyButton.setEnabled(false);
            searchButton.setSelected(false);
        }
    }

    // New tags per request so that responses to older requests are ignored.
    private void refreshRequestTags() {
        // All three tags are renewed together, so a new suggestion request also invalidates
        // pending deal and filter responses, and vice versa.
        dealTag = "search_deal_list" + System.currentTimeMillis();
        suggestTag = "search_suggestion" + System.currentTimeMillis();
        filterTag = "request_search_filter" + System.currentTimeMillis();
    }

    /**
     * Position 0 or below hides the cursor and keyboard; any positive position toggles the
     * keyboard and re-enables suggestion requests.
     */
    @Override
    public void onTabSelected(int position) {
        if (position <= 0) {
            searchEdit.setCursorVisible(false);
            KeyboardUtils.hideKeyboardForActivity(this);
        } else {
            KeyboardUtils.toggleKeyboard(this);
            textChangeEnabled = true;
        }
    }

    /**
     * Every exit path, including returning a picked deal, leaves with the slide-out-to-bottom
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * Configures the empty state with no button or image, the no-deals text and a pad30 top
     * offset, and starts in the loading state.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.ptrToRefreshRecycler.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
        loadingBar.setEmptyAlignParentTop(getResources().getDimensionPixelOffset(R.dimen.pad30));
        loadingBar.resetToLoading();
    }

    /**
     * Back first closes an open filter drawer and only leaves the screen when it is closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles the filter drawer controls and the filter entrance; sort radio clicks only log
     * analytics, since sorting is driven by their checked-change listeners.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.category_filter_expander:
                if (categoryExpandButton.isSelected()) {
                    categoryExpandButton.setSelected(false);
                    // Collapsing only truncates when at least 15 categories exist; with fewer, the
                    // full list stays as it is.
                    if (visibleCategoryItems.size() >= 15) {
                        categoryAdapter.setData(visibleCategoryItems.subList(0, 15));
                    }
                } else {
                    categoryExpandButton.setSelected(true);
                    categoryAdapter.setData(visibleCategoryItems);
                }
                break;
            case R.id.seller_filter_expander:
                if (sellerExpandButton.isSelected()) {
                    sellerExpandButton.setSelected(false);
                    // Collapsing only truncates when more than 10 sellers exist.
                    if (visibleSellerItems.size() > 10) {
                        sellerAdapter.setData(visibleSellerItems.subList(0, 10));
                    }
                } else {
                    sellerExpandButton.setSelected(true);
                    sellerAdapter.setData(visibleSellerItems);
                }
                break;
            // Clears both selections, redraws both tag lists and searches page 1 again with the
            // field text.
            case R.id.btn_reset_filter:
                selectedCategoryIds.clear();
                selectedSellerIds.clear();
                categoryAdapter.setSelectedIds(selectedCategoryIds);
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.setSelectedIds(selectedSellerIds);
                sellerAdapter.notifyDataSetChanged();
                pageNumber = 1;
                searchDeals(searchEdit.getText().toString(), false);
                break;
            case R.id.btn_confirm_filter:
                // Closing the drawer leads to onDrawerClosed, which relocks it and reorders the
                // tags.
                drawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.filter_entrance:
                AnalyticsTracker.trackEvent("UIAction", "SearchDealsView-FilterButtonClicked");
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.radio_sort_type_general:
                AnalyticsTracker.trackEvent("UIAction", "SearchDealsView-TotalButtonClicked");
                break;
            case R.id.radio_sort_type_latest:
                AnalyticsTracker.trackEvent("UIAction", "SearchDealsView-LatestButtonClicked");
                break;
            default:
                break;
        }
    }

    /**
     * Routes a response by its current tag and response type; responses carrying an outdated tag
     * fall through every branch and are dropped.
     */
    @Override
    public void onRequestSuccess(Object request, Object obj) {
        dismissProgressDialog();
        if (dealTag.equals(obj) && request instanceof DealListResponse) {
            DealListResponse response = (DealListResponse) request;
            resultLayout.setVisibility(View.VISIBLE);
            // A missing response body or deal list is passed on as null, which updateDeals treats
            // like an empty page.
            List<DealInfo2> dealList = response.getResponseData() != null
                    && response.getResponseData().getDeals() != null
                    ? response.getResponseData().getDeals() : null;
            updateDeals(dealList);
            showDealResults();
            textChangeEnabled = true;
        } else if (suggestTag.equals(obj) && request instanceof SuggestResponse) {
            SuggestResponse response = (SuggestResponse) request;
            // Suggestions are replaced only when the response has a keyword list; otherwise the
            // previous words are shown again.
            if (response.getResponseData() != null && response.getResponseData().getKeywords() != null) {
                suggestKeywords.clear();
                List<Suggest> suggestItems = response.getResponseData().getKeywords();
                for (Suggest suggest : suggestItems) {
                    suggestKeywords.add(suggest.getKeyword());
                }
            }
            if (loadingBar != null) {
                loadingBar.hide();
            }
            showSuggestionView();
            updateSearchWords();
        } else if (filterTag.equals(obj) && request instanceof FilterResponse) {
            // Filter data is applied only when the response carries a result; the progress bar is
            // hidden either way.
            progressBar.setVisibility(View.GONE);
            FilterResult filterResult = ((FilterResponse) request).getResponseData();
            if (filterResult != null) {
                updateFilterItems(filterResult.category1, filterResult.stores, filterResult.getTotalNum());
            }
        }
    }

    /**
     * Any failure stops the refresh and load-more indicators after 100 ms; filter failures also
     * hide the drawer progress bar.
     */
    @Override
    public void onRequestError(Object o, Object obj) {
        dismissProgressDialog();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(100);
        if (filterTag.equals(obj)) {
            progressBar.setVisibility(View.GONE);
        }
        // A failed deal request with text in the field shows the failure state with the current
        // deal count and re-enables suggestion requests.
        if (dealTag.equals(obj) && !TextUtils.isEmpty(searchEdit.getText())) {
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_deal_list);
            loadingBar.onLoadComplete(deals.size(), false);
            textChangeEnabled = true;
        }
    }

    /**
     * Shows the default panel only for an empty keyword, then puts the keyword in the field and
     * runs the same fresh search as a tapped suggestion.
     */
    @Override
    public void onSearchChanged(String keyword, boolean isHistory) {
        setFilterPanelVisible(TextUtils.isEmpty(keyword));
        applySearchKeyword(keyword);
    }
}
