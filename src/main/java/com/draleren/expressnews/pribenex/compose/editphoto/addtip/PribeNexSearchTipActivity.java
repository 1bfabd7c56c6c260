/*
 * Lets the user search for a tag or a user to mention, with a search box above a ViewPager2 of
 * search fragments. initTabs decides which pages exist and records each page's type in pageTypes,
 * and the adapter then builds one fragment per position from that type. Typed, submitted or
 * programmatically set text flows through dispatchSearchToFragment to the fragment of the current
 * page. initView must finish before onCreate touches searchEditText, and inside it tabs are built
 * before the selected page, pager and indicator that read them. A result from a started search
 * screen is passed back to the caller before the screen closes.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.atuser.SearchAtUserFragment;
import com.draleren.expressnews.search.SearchUgcListener;
import app.share.ActivityStack;
import display.DensityUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 输入标签的界面。
 * 类型可以是标签，也可以是@时候输入的用户
 * @see SearchTipOfBrandFragment 输入品牌
 * @see SearchTipOfSpFragment 输入Sp
 * @see SearchTipOfAllFragment 输入综合
 * @see SearchAtUserFragment 输入用户
 */
public class PribeNexSearchTipActivity extends SlideBackAppCompatActivity implements SearchUgcListener {
    /**
     * Default source page; onCreate overrides it from the "from_page" extra before initView, so
     * initTabs and the fragments see the final value.
     */
    private String fromPage = "page_type_img";
    private ViewPager2 viewPager;
    private MagicIndicator magicIndicator;
    private EditText searchEditText;
    private TextView startSearchView;
    /**
     * A key from pageTypes, resolved by readSelectedPage from the "select_page" extra; 0 when the
     * extra is missing.
     */
    private int selectedPage;
    protected String searchHint = "";
    private Coordinates nearbyLocation;
    private EditTextWithDeleteButtonExt searchInput;

    /**
     * 展示的tab标题。
     */
    protected String[] tabTitles;
    /**
     * Maps page keys to type strings such as "all" or "brand". The adapter reads entries by index,
     * so the order of insertion here is the order of the pages.
     */
    private final SparseArrayCompat<String> pageTypes = new SparseArrayCompat<>();

    /**
     * 关闭界面，不走退出动画。
     */
    public void closeSearch() {
        // Skips the slide-out animation that the finish override adds.
        super.finish();
    }

    /**
     * 关闭界面，向底部滑出。
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation leaves the screen underneath unanimated while this one
        // slides out to the bottom.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * 把搜索内容同步给当前显示的Fragment。
     */
    private void dispatchSearchToFragment(String text) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // FragmentStateAdapter tags each fragment "f" plus its item id, which defaults to the
        // position. A page that has not been created yet is not found, and nothing is dispatched
        // to it.
        Fragment fragment = fragmentManager.findFragmentByTag("f" + viewPager.getCurrentItem());
        if (fragment instanceof SearchTipOfBrandFragment) {
            SearchTipOfBrandFragment f = (SearchTipOfBrandFragment) fragment;
            f.onKeywordChanged(text);
        } else if (fragment instanceof SearchTipOfAllFragment) {
            SearchTipOfAllFragment f = (SearchTipOfAllFragment) fragment;
            f.updateKeyword(text);
        } else if (fragment instanceof SearchTipOfAddressFragment) {
            SearchTipOfAddressFragment f = (SearchTipOfAddressFragment) fragment;
            f.search(text);
        } else if (fragment instanceof SearchAtUserFragment) {
            final SearchAtUserFragment f = (SearchAtUserFragment) fragment;
            f.updateSearchKey(text);
        }
    }

    private void setupSearchInput() {
        searchEditText.setLines(1);
        searchEditText.setEllipsize(TextUtils.TruncateAt.END);
        searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);
        searchEditText.setOnTouchListener(this::onSearchTouch);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        searchEditText.setHintTextColor(getResources().getColor(R.color.color_aaa));
        // 设置文字左侧的图标
        float textSize = searchEditText.getTextSize();
        Drawable iconDrawable = getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
        // The icon is clamped to the text size. For example, with 39 px text and a 48 px icon, the
        // bounds become 39 by 39.
        iconDrawable.setBounds(0, 0, (int) Math.min(textSize, iconDrawable.getMinimumWidth()), (int) Math.min(textSize, iconDrawable.getMinimumHeight()));
        // 设置文字与图标的间距
        float density = getResources().getDisplayMetrics().density;
        // An 8 dp gap; at a density of 2 this is 16 px.
        searchEditText.setCompoundDrawablePadding((int) (8 * density));
        // 设置图标
        searchEditText.setCompoundDrawables(iconDrawable, /* top */ null, /* right */ null, /* bottom */ null);

        // 输入最大长度。
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(28)};
        // Limits typed input to 28 characters.
        searchEditText.setFilters(inputFilters);
        // 设置输入框提交事件
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The button is configured as DONE, while onSearchEditorAction below acts only on
        // IME_ACTION_SEARCH.
        searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
        searchEditText.setOnKeyListener(this::onSearchKey);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            private void dispatchSearch(String currentText) {
                dispatchSearchToFragment(currentText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 延迟搜索
                final String currentText = s.toString();
                // Debounces the search. Each edit cancels pending posts on the handler and
                // schedules a new one, so typing "a", "ab" and "abc" within 250 ms dispatches only
                // "abc". Removing with null clears every callback and message on that handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> dispatchSearch(currentText), 250);
            }
        });

        // 清理按钮
        searchInput.setOnDeleteClickListener(this::onSearchDeleteClick);
    }

    private void setupIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        TabIndicatorHelper2Kt.setupIndicatorWithOffset(magicIndicator, viewPager, tabTitles, 14, true, DensityUtils.dp2px(35.0F));
        // The tab strip is shown only with three or more tabs; with one or two pages the indicator
        // is hidden.
        magicIndicator.setVisibility(tabTitles.length > 2 ? View.VISIBLE : View.GONE);
        // Moves the indicator to a preselected page.
        if (selectedPage > 0) {
            magicIndicator.onPageSelected(selectedPage);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // 大于0时显示键盘，否则隐藏键盘
        if (position > 0) {
            // Toggles the keyboard rather than forcing it open.
            KeyboardUtils.toggleKeyboard(this);
        } else {
            searchEditText.setCursorVisible(false);
            hideKeyboardAndClearFocus();
        }
    }

    private void initTabs() {
        // 设置tab。
        ArrayList<String> tabTitles = new ArrayList<>();

        // The local list shadows the field; it is copied into the field's array at the end.
        tabTitles.add("全部");
        pageTypes.append(0, "all");
        tabTitles.add("品牌");
        pageTypes.append(1, "brand");

        // Optional pages take the next free key. With location enabled and fromPage
        // "page_type_img", the pages are all 0, brand 1, location 2 and user 3; with location
        // disabled, user takes key 2.
        int index = 2;
        if (UgcUtils.isPostPositionEnabled(this, true)) {
            tabTitles.add("位置");
            pageTypes.append(index++, "location");
        }
        if (TextUtils.equals("page_type_img", fromPage)) {
            tabTitles.add("好友");
            pageTypes.append(index, "user");
        }

        // When only "全部" and "品牌" remain, the all page is dropped, leaving the brand page alone
        // under key 1.
        if (tabTitles.size() == 2) {
            tabTitles.remove(0);
            pageTypes.remove(0);
        }
        this.tabTitles = new String[tabTitles.size()];
        tabTitles.toArray(this.tabTitles);
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // On a page change, the current keyword is sent to the newly shown page's fragment
                // so that it shows results for the same text. The keyboard is hidden only when
                // there is a keyword, and the first page takes focus back.
                String keyword = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    hideKeyboardAndClearFocus();
                }
                dispatchSearchToFragment(keyword);
                if (position == 0) {
                    setSearchFocus(true);
                }
            }
        });
        // Captured once here, before onCreate fills in "search_key" or "key", and passed to every
        // fragment created later. Text typed after this point reaches the fragments only through
        // dispatchSearchToFragment.
        final String searchText = searchEditText.getText().toString();
        final ArrayList<String> spIds = getIntent().getStringArrayListExtra("spIds");

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Reads by index, so position 0 is the first entry in pageTypes even when that
                // entry's key is 1.
                String type = pageTypes.valueAt(position);
                switch (type) {
                    case "all": {
                        return SearchTipOfAllFragment.newInstance(fromPage, searchText, nearbyLocation, spIds);
                    }
                    case "brand": {
                        return SearchTipOfBrandFragment.create(fromPage, searchText);
                    }
                    case "sp": {
                        return SearchTipOfSpFragment.newInstance(fromPage, spIds);
                    }
                    case "user": {
                        return SearchAtUserFragment.newInstanceForKey(searchText);
                    }
                    case "location": {
                        // 位置信息的搜索。
                        return SearchTipOfAddressFragment.newInstance(fromPage, searchText, null, nearbyLocation, -1);
                    }
                    default: {
                        return SearchTipOfAddressFragment.newInstance(fromPage, searchText, null, nearbyLocation, -1);
                    }
                }
            }

            @Override
            public int getItemCount() {
                return pageTypes.size();
            }
        });

        // Takes the key from readSelectedPage as the pager position.
        viewPager.setCurrentItem(selectedPage);
    }

    /**
     * 根据页类型获取页的key，找不到时取第一页。
     */
    private int getPageKey(String position) {
        if (position != null) {
            int index = -1;
            for (int i = 0; i < pageTypes.size(); i++) {
                if (position.equals(pageTypes.valueAt(i))) {
                    index = i;
                    break;
                }
            }
            // An unknown name falls back to the first entry's key; a null name returns 0 directly.
            return pageTypes.keyAt(index >= 0 ? index : 0);
        }
        return 0;
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // 让光标不可见。
            searchEditText.setCursorVisible(false);
        }
    }

    private boolean onSearchTouch(View view, MotionEvent event) {
        // Returns false so the touch still reaches the EditText's normal handling.
        searchEditText.setCursorVisible(true);
        return false;
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            dispatchSearchToFragment(searchEditText.getText().toString());
            // 让光标不可见。
            searchEditText.setCursorVisible(false);

            // 有输入内容时收起键盘。
            if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                hideKeyboardAndClearFocus();
            }
        }
        // Returns false so the editor's default handling of the action still runs.
        return false;
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        boolean modifiedContent = false;
        // 回车键和搜索键抬起时执行搜索，输入为空时使用提示语。
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SEARCH: {
                // Acts only on key release. With empty input it searches the hint instead and
                // writes it into the box; with an empty hint as well, the keyboard stays open.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String text = searchEditText.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        text = searchHint;
                        searchEditText.setText(text);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        hideKeyboardAndClearFocus();
                    }
                    dispatchSearchToFragment(text);
                }
                // Enter and Search are reported as handled for both key down and key up, so the
                // EditText itself never processes them.
                modifiedContent = true;
                break;
            }
        }
        return modifiedContent;
    }

    /**
     * Calls onTabSelected(1) only to take its keyboard branch; 1 does not refer to a page here.
     */
    private void onSearchDeleteClick(View v) {
        // 让输入框获取焦点。
        setSearchFocus(true);
        // 显示键盘。
        onTabSelected(1);
    }

    @Override
    protected void initView() {
        searchInput = findViewById(R.id.search_input);
        searchEditText = searchInput.getEditText();
        startSearchView = findViewById(R.id.search_start_search);
        startSearchView.setOnClickListener(this);
        setupSearchInput();
        initTabs();
        readSelectedPage();
        setupViewPager();
        setupIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 1 with RESULT_OK is handled. A "product" extra is converted into a tip
        // label under "extra_moon_show_tip", any other data is returned unchanged, and null data
        // yields a null result intent. The finish call then plays the slide-out animation.
        super.onActivityResult(requestCode, resultCode, data);
        // 用于商品的搜索。
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = null;
            if (data != null) {
                if (data.hasExtra("product")) {
                    // 根据搜索页反查tip信息。
                    intent = new Intent();
                    intent.putExtra("extra_moon_show_tip", AtUserTipHelper.toLabel(data.getSerializableExtra("product")));
                } else {
                    intent = data;
                }
            }

            this.setResult(resultCode, intent);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The start-search view closes the screen rather than running a search.
        if (i == R.id.search_start_search) {
            this.finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String keyMatch = getIntent().getStringExtra("key");
        // 默认情况下，不需要隐藏软键盘。
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The soft input is shown on entry and pans the window instead of resizing it.
        setContentView(R.layout.activity_pribenex_search_tip);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View headerLayout = findViewById(R.id.title_bar);
            headerLayout.getLayoutParams().height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);
            this.setStatusBarImmersive(true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("from_page")) {
            fromPage = intent.getStringExtra("from_page");
        }
        if (intent.hasExtra("extra_nearby_location")) {
            nearbyLocation = intent.getParcelableExtra("extra_nearby_location");
        }

        initView();
        // Set after initView, so the text watcher schedules a debounced dispatch of this text.
        if (intent.hasExtra("search_key")) {
            searchEditText.setText(intent.getStringExtra("search_key"));
        }

        // The hint is also the query that onSearchKey falls back to when Enter is pressed on an
        // empty box.
        if (intent.hasExtra("Search.Hint")) {
            searchHint = intent.getStringExtra("Search.Hint");
            searchEditText.setHint(searchHint);
        } else {
            searchEditText.setHint("搜索标签");
        }

        // 支持外部传入关键字进行搜索。
        if (!TextUtils.isEmpty(keyMatch)) {
            // Text passed in under "key" is set, and the box starts unfocusable so the keyboard
            // does not grab focus.
            searchEditText.setText(keyMatch);
            // 默认情况下让光标放在最后。
            Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            // 首次触摸时获取焦点。
            searchEditText.setOnTouchListener(new View.OnTouchListener() {
                // Replaces the touch listener set in setupSearchInput, because a View keeps only
                // one OnTouchListener. The counter starts at 1, so only the first touch reaches 2
                // and turns focus on.
                int index = 1;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    index++;
                    if (index == 2) {
                        setSearchFocus(true);
                    }
                    return false;
                }
            });
            // With focus false, the view is no longer focusable, so the requestFocus call inside
            // cannot take focus.
            setSearchFocus(false);
        } else {
            // 没有传入关键字时直接获取焦点。
            setSearchFocus(true);
        }
        // Registered here and removed in onDestroy, so the stack holds this screen only while it
        // is alive.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls read the new extras, but nothing already set up from the old
        // intent is refreshed here.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, including returns from other screens.
        AnalyticsTracker.trackPageView("dm-ugc-tagsearchresult");
    }

    private void setSearchFocus(boolean focus) {
        searchEditText.setFocusable(focus);
        searchEditText.setFocusableInTouchMode(focus);
        // Takes focus only when focus is true; otherwise the view is not focusable and the request
        // has no effect.
        searchEditText.requestFocus();
    }

    /**
     * 隐藏键盘并清除输入框焦点。
     */
    protected void hideKeyboardAndClearFocus() {
        KeyboardUtils.hideKeyboardForActivity(this);
        searchEditText.clearFocus();
    }

    private void readSelectedPage() {
        String selectedPageName = getIntent().getStringExtra("select_page");
        selectedPage = getPageKey(selectedPageName);
    }

    /**
     * 选择page。
     * 如果指定的page不在显示的范围内，则什么都不做。
     */
    public void selectPage(String selectedPageName) {
        int page = getPageKey(selectedPageName);
        // Keys can reach or exceed the page count; for example, a lone brand page has key 1 with a
        // size of 1, so the request is ignored.
        if (page >= pageTypes.size()) {
            return;
        }

        viewPager.setCurrentItem(page);
    }

    @Override
    public void onSearchChanged(String searchKey, boolean searchFinished) {
        // Setting the text also goes through the text watcher, so the current fragment receives
        // this key after the 250 ms delay.
        searchEditText.setText(searchKey);
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
        // 让光标不可见。
        searchEditText.setCursorVisible(false);
    }
}
