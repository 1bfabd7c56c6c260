/*
 * Runs a search screen made of a text box above a swipeable pager of result fragments: deals and
 * SKUs always, plus UGC, guide and user tabs when their flags are on. Every edit and every page
 * switch passes the current text to the visible fragment as a live filter. Enter or Search logs an
 * analytics event, stores the keyword and opens results through SearchLauncher with a fixed type
 * index, then clears the box a second later. onCreate builds the binding before initViews, and
 * initViews sets viewPager and fragments before initIndicator and handleIntent read them. The
 * launching intent may supply a hint, a prefilled keyword and a starting tab.
 */
package com.draleren.expressnews.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.IndicatorUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.utils.SoftinputExKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.kotlin.business.search.fragment.SearchIndexDealV2Fragment;
import com.draleren.expressnews.search.fragment.SearchIndexGuideFragment;
import com.draleren.expressnews.search.fragment.SearchIndexSkuFragment;
import com.draleren.expressnews.search.fragment.SearchIndexUgcFragment;
import com.draleren.expressnews.search.fragment.SearchIndexUserFragment;

import analytics.AnalyticsLogger;

import keywords.KeywordInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import config.AppFlags;

import navigation.DealNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import search.launch.SearchLauncher;
import search.launch.SearchTabs;

import display.DensityUtils;

public class SearchIndexActivity extends SlideBackAppCompatActivity {
    private EditText searchInput;
    private ViewPager viewPager;
    private ImageView clearButton;
    /**
     * Pages in pager order. Deal and SKU are always positions 0 and 1, and the later pages exist
     * only when their flags are on, so a page's position can differ from its type index in
     * saveKeywordAndReset.
     */
    private ArrayList<Fragment> fragments;
    private ActivitySearchCommonContainerLayoutBinding binding;
    /**
     * Set on the first visit to position 1, so the SKU tab event is logged only once for each
     * activity instance.
     */
    private boolean spSearchLogged = false;
    /**
     * Hint from the launching intent. When the box is empty on Enter, this hint is submitted as
     * the keyword.
     */
    protected String searchHint = "";

    /**
     * Maps a tab id from the intent's SearchIndex extra to a pager position. SparseIntArray.get
     * returns 0 for an unknown id, so an unmapped tab opens the first page.
     */
    private final SparseIntArray pageIndexMap = SearchTabs.INSTANCE.getTabIds();

    /**
     * Builds a new AnalyticsLogger for each event. Every caller in this class passes null for
     * locationType.
     */
    private void logSearchEvent(String action, HashMap<String, Object> category, HashMap<String, Object> keyword, String locationType) {
        AnalyticsLogger logger = new AnalyticsLogger(this);
        logger.logFromPage("ca.search_analysis",
                "search_event",
                "search_list",
                action,
                locationType,
                category, keyword, this, "SEARCH.EVENT.LOG");
    }

    /**
     * setText("") fires afterTextChanged, which hides the clear button and calls
     * searchCurrentFragment("", true), so the visible fragment is reset as well. The keyboard is
     * then shown again.
     */
    private void resetSearchInput() {
        searchInput.setText("");
        searchInput.setCursorVisible(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        setKeyboardVisible(1);
    }

    /**
     * isTabChange true means live filtering from an edit or a page switch, and false means a
     * submission. For the first four page types, an empty keyword always resets the fragment with
     * null, whatever the flag. A non-empty submission stores the keyword and opens results without
     * updating the fragment itself.
     */
    private void searchCurrentFragment(@Nullable String keyword, boolean isTabChange) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchIndexDealV2Fragment) {
            if (TextUtils.isEmpty(keyword)) {
                ((SearchIndexDealV2Fragment) fragment).setSearchKeyword(null);
            } else {
                if (isTabChange) {
                    ((SearchIndexDealV2Fragment) fragment).setSearchKeyword(keyword);
                } else {
                    // The keyword is stored before results open, so it is already saved when
                    // SearchLauncher runs.
                    SearchKeywordStore.saveKeyword(keyword, this, 0);
                    saveKeywordAndReset(keyword, 0);
                }
            }
        } else if (fragment instanceof SearchIndexSkuFragment) {
            if (TextUtils.isEmpty(keyword)) {
                ((SearchIndexSkuFragment) fragment).search(null);
            } else {
                if (isTabChange) {
                    ((SearchIndexSkuFragment) fragment).search(keyword);
                } else {
                    SearchKeywordStore.saveKeyword(keyword, this, 0);
                    saveKeywordAndReset(keyword, 1);
                }
            }
        } else if (fragment instanceof SearchIndexUgcFragment) {
            if (TextUtils.isEmpty(keyword)) {
                ((SearchIndexUgcFragment) fragment).search(null);
            } else {
                if (isTabChange) {
                    ((SearchIndexUgcFragment) fragment).search(keyword);
                } else {
                    SearchKeywordStore.saveKeyword(keyword, this, 0);
                    saveKeywordAndReset(keyword, 2);
                }
            }
        } else if (fragment instanceof SearchIndexGuideFragment) {
            if (TextUtils.isEmpty(keyword)) {
                ((SearchIndexGuideFragment) fragment).setKeyword(null);
            } else {
                if (isTabChange) {
                    ((SearchIndexGuideFragment) fragment).setKeyword(keyword);
                } else {
                    SearchKeywordStore.saveKeyword(keyword, this, 0);
                    saveKeywordAndReset(keyword, 3);
                }
            }
        } else if (fragment instanceof SearchIndexUserFragment) {
            // The user page only checks for emptiness before storing the keyword. On a page switch
            // it receives the text even when that text is empty, and on submission it opens
            // results even for an empty keyword.
            if (!isTabChange && !TextUtils.isEmpty(keyword)){
                SearchKeywordStore.saveKeyword(keyword, this, 0);
            }
            if (isTabChange){
                ((SearchIndexUserFragment) fragment).searchKeyword(keyword);
            }else{
                saveKeywordAndReset(keyword, 4);
            }
        }
    }

    /**
     * The indicator appears only with two or more titles. Titles are read from SearchTabs, not
     * from the fragments list built in initFragments.
     */
    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        ArrayList<String> tabTitles = SearchTabs.INSTANCE.getTabTitles();
        if (tabTitles.size() > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
            IndicatorUtils.bindTitlesWithLine(magicIndicator,
                    viewPager,
                    tabTitles,
                    true,
                    DensityUtils.dpToPx(5f),
                    0, null);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after viewPager is assigned. The add order decides pager positions, and
     * onPageSelected depends on the SKU page being at position 1.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        //特价Fragment
        SearchIndexDealV2Fragment searchDealFragment = SearchIndexDealV2Fragment.newInstance();
        fragments.add(searchDealFragment);
        //优选Fragment
        Fragment searchSPFragment = SearchIndexSkuFragment.newInstance();
        fragments.add(searchSPFragment);
        //好文Fragment
        if (AppFlags.sunshineEnabled) {
            SearchIndexUgcFragment searchUGCFragment = SearchIndexUgcFragment.newInstance();
            fragments.add(searchUGCFragment);
        }
        if (AppFlags.guideEnabled) {
            SearchIndexGuideFragment searchGuideFragment = SearchIndexGuideFragment.newInstance();
            fragments.add(searchGuideFragment);
        }
        if (AppFlags.userSearchEnabled) {
            SearchIndexUserFragment searchUserFragment = new SearchIndexUserFragment();
            fragments.add(searchUserFragment);
        }
        viewPager.removeAllViews();
        // With this behavior only the current page reaches RESUMED, and off-screen pages stop at
        // STARTED.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the held instances, so the activity can call the same objects it keeps
                // in fragments.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager treat every page as changed, so all pages are
                // rebuilt whenever the adapter is notified.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Clears the box first, which also resets the visible fragment through the text watcher. Only
     * the deal, SKU and UGC pages send a clear event; guide and user pages clear silently.
     */
    private void onClearClick(View v) {
        resetSearchInput();
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        String currentTab = "";
        if (fragment instanceof SearchIndexDealV2Fragment) {
            currentTab = "deal";
        } else if (fragment instanceof SearchIndexSkuFragment) {
            currentTab = "sp";
        } else if (fragment instanceof SearchIndexUgcFragment) {
            currentTab = "ugc";
        }
        if (!TextUtils.isEmpty(currentTab)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.category = "search";
            event.searchType = currentTab;
            AnalyticsTracker.trackEvent("dm-search-click", "click-dm-search-input-clear", AnalyticsParams.of("search"), event);
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onSearchInputClick(View v) {
        searchInput.setCursorVisible(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
    }

    /**
     * Enter and Search are consumed on both key-down and key-up, but the work runs only on
     * ACTION_UP, so one press submits once. For example, with an empty box and hint "laptop", the
     * box is set to "laptop" and "laptop" is submitted.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String keyword = searchInput.getText().toString();
                if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(searchHint)) {
                    keyword = searchHint;
                    // Writing the hint into the box fires the text watcher, which live-filters the
                    // current page before submission.
                    searchInput.setText(keyword);
                }

                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof SearchIndexDealV2Fragment) {
                    HashMap<String, Object> categoryParams = new HashMap<>();
                    categoryParams.put("category_value", "deal");
                    HashMap<String, Object> keywordParams = new HashMap<>();
                    keywordParams.put("keyword", keyword);
                    List<KeywordInfo> items = ((SearchIndexDealV2Fragment) fragment).getFilterItems();
                    // When several filter items match the keyword, ignoring case, each later match
                    // overwrites keywordInfo, so the last match is sent.
                    if (items != null && items.size() > 0 && !TextUtils.isEmpty(keyword)) {
                        for (KeywordInfo item : items) {
                            if (keyword.equalsIgnoreCase(item.recommendKey)) {
                                keywordParams.put("keywordInfo", JSON.toJSONString(item));
                            }
                        }
                    }
                    // Deal, UGC and guide pages log and record the keyword here. The SKU and user
                    // pages skip both steps but are still submitted below.
                    logSearchEvent(AnalyticsLogger.buttonEnter, categoryParams, keywordParams, null);
                    DealNavigator.recordKeyword(SearchIndexActivity.this, keyword);
                } else if (fragment instanceof SearchIndexUgcFragment) {
                    HashMap<String, Object> categoryParams = new HashMap<>();
                    categoryParams.put("category_value", "ugc_content");
                    HashMap<String, Object> keywordParams = new HashMap<>();
                    keywordParams.put("keyword", keyword);
                    logSearchEvent(AnalyticsLogger.buttonEnter, categoryParams, keywordParams, null);
                    DealNavigator.recordKeyword(SearchIndexActivity.this, keyword);
                } else if (fragment instanceof SearchIndexGuideFragment) {
                    HashMap<String, Object> categoryParams = new HashMap<>();
                    categoryParams.put("category_value", "instruction");
                    HashMap<String, Object> keywordParams = new HashMap<>();
                    keywordParams.put("keyword", keyword);
                    logSearchEvent(AnalyticsLogger.buttonEnter, categoryParams, keywordParams, null);
                    DealNavigator.recordKeyword(SearchIndexActivity.this, keyword);
                }

                // The box text is never null here, so the submitted keyword is the box text or the
                // hint.
                searchCurrentFragment(keyword == null ? "" : keyword, false);
                setKeyboardVisible(0);
            }
            return true;
        }
        return false;
    }

    // index: 0 deal, 1 sku, 2 ugc, 3 guide, 4 user
    private void saveKeywordAndReset(String keyword, int index) {
        // Opens results with the fixed type index listed above. After 1000 ms it clears the box,
        // which resets the fragment and shows the keyboard again.
        SearchLauncher.refreshSearchResult(this, keyword, index);
        handler.postDelayed(this::resetSearchInput, 1000);
    }

    /**
     * Handles both a fresh launch and onNewIntent. A missing suggestion_keyword empties the box,
     * and the cursor goes to the end of any prefilled text.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int tab = intent.getIntExtra("SearchIndex", -1);
        //填充默认关键词
        String keyword = intent.getStringExtra("suggestion_keyword");
        // Setting the text fires the watcher, which filters the page that is current before any
        // tab switch.
        searchInput.setText(keyword);
        Selection.setSelection(searchInput.getText(), searchInput.getText().length());
        searchInput.setCursorVisible(true);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // A tab of -1 keeps the current page. Otherwise the switch fires onPageSelected, which
        // filters the new page with the same text.
        if (tab != -1) {
            viewPager.setCurrentItem(pageIndexMap.get(tab));
        }
    }

    /**
     * Unlike onSearchKey, this neither logs, substitutes the hint, nor writes the keyword into the
     * box. It only submits to the current page and hides the keyboard.
     */
    public void searchKeyword(String keyword) {
        searchCurrentFragment(keyword, false);
        setKeyboardVisible(0);
    }

    @Override
    protected void initViews() {
        searchInput = findViewById(R.id.edit_search_key_word);
        //初始化
        searchHint = getIntent().getStringExtra("Search.Hint");
        if (!TextUtils.isEmpty(searchHint)) {
            searchInput.setHint(searchHint);
        } else {
            // With no intent hint, the default hint depends on whether the news channel setting is
            // on.
            boolean isCn = AppSettings.isNewsChannelEnabled();
            if (isCn) {
                searchInput.setHint("搜索" + getResources().getString(R.string.app_name_CN));
            } else {
                searchInput.setHint("Search on " + getResources().getString(R.string.app_name_EN));
            }
        }
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this::onClearClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        viewPager = findViewById(R.id.view_pager);
        // The listener is attached before the adapter is set in initFragments.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch re-runs the live filter on the newly visible page with the
                // current text.
                String keyword = searchInput.getText() != null ? searchInput.getText().toString() : "";
                searchCurrentFragment(keyword, true);
                // Position 1 is always the SKU page, because deal and SKU are added first without
                // conditions.
                if (position == 1) {
                    searchInput.setHint("搜索你想要的商品");
                    if (!spSearchLogged) {
                        spSearchLogged = true;
                        AnalyticsLogger logger = new AnalyticsLogger(SearchIndexActivity.this);
                        logger.logFromPageNoRip("ca.search_analysis",
                                "sp_search_event",
                                "home",
                                AnalyticsLogger.box,
                                null, null,
                                SearchIndexActivity.this, "SEARCH.EVENT.LOG");
                    }
                } else {
                    // Only the deal page restores the intent hint. The other pages, apart from
                    // SKU, show the app-name default.
                    if (position == 0 && !TextUtils.isEmpty(searchHint)) {
                        searchInput.setHint(searchHint);
                    } else {
                        boolean isCn = AppSettings.isNewsChannelEnabled();
                        if (isCn) {
                            searchInput.setHint("搜索" + getResources().getString(R.string.app_name_CN));
                        } else {
                            searchInput.setHint("Search on " + getResources().getString(R.string.app_name_EN));
                        }
                    }
                }
                // A tab press event is sent when the selected page is a SearchGuideV2Fragment.
                Fragment currentFragment = fragments.get(position);
                if (currentFragment instanceof SearchGuideV2Fragment) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    AnalyticsTracker.trackEvent("dm-search-click", "Search-TabBar-3-Pressed", AnalyticsParams.of("guidesearchresult"), event);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initFragments();

        searchInput.setOnClickListener(this::onSearchInputClick);
        searchInput.setOnKeyListener(this::onSearchKey);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown exactly when the box holds text.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (s != null) {
                    // Every edit, including programmatic setText calls, live-filters the visible
                    // page.
                    searchCurrentFragment(s.toString(), true);
                }
            }
        });
        binding.searchBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reads binding.searchBar.
        binding = ActivitySearchCommonContainerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initViews creates viewPager, which initIndicator binds to, and the fragments list, which
        // handleIntent's tab switch relies on.
        initViews();
        initIndicator();
        handleIntent();
        setSlideBackEnabled(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntent reads the new extras rather than the
        // original ones.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Any positive value shows the keyboard. Zero or a negative value hides both the cursor and
     * the keyboard.
     */
    public void setKeyboardVisible(int st) {
        if (st > 0) {
            SoftinputExKt.showSoftInput2(searchInput, 0L);
        } else {
            searchInput.setCursorVisible(false);
            KeyboardUtils.toggleKeyboardForActivity(this, false, false);
        }
    }
}
