/*
 * Lets the user search user-generated posts, narrow them with type and merchant filters in an
 * end-side drawer, tick posts, and return the ticked ones as JSON to the caller. Each edit of the
 * search box runs search(), which may store the keyword, resets filters and requests new filter
 * data when the query changes, passes the query and selected ids to the search fragment, and swaps
 * to the default fragment when the query is empty. Filter responses arrive on the main thread and
 * rebuild the category and merchant lists and their adapters. Events from a global bus open the
 * drawer or refresh the bottom selection bar. onCreate must inflate the binding before initView,
 * and initView wires the fragments before the first search.
 */
package com.draleren.expressnews.pribenex.compose.post;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.google.gson.GsonBuilder;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.belvonor.android.databinding.ActivitySelectUgcListBinding;
import com.belvonor.android.databinding.LayoutSearchFilterBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.pribenex.compose.post.selectugc.SelectUgcDefaultFragment;
import com.draleren.expressnews.pribenex.compose.post.selectugc.SelectUgcTabSearchFragment;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.search.SearchUgcListener;
import com.draleren.expressnews.utils.ToastUtils;

import app.discover.CategoryItem;
import searchfilter.FilterResultData;


import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterItem;

import event.ClearSearchEvent;
import event.ResetSearchEvent;

import filter.OpenFilterEvent;

import listeners.ArticleChangedListener;

/**
 * The activity is its own click listener for the filter panel buttons and receives tab, result and
 * keyword callbacks through SearchUgcListener.
 */
public class SelectUgcListActivity extends SlideBackAppCompatActivity implements SearchUgcListener {
    private ActivitySelectUgcListBinding binding;

    /**
     * Full type list from the latest filter response; the adapter may show only its first 15
     * entries while the expander is collapsed.
     */
    private final ArrayList<FilterItem> categoryItems = new ArrayList<>();
    /**
     * Full merchant list from the latest filter response; collapsed, only the first 10 are shown.
     */
    private final ArrayList<FilterItem> sellerItems = new ArrayList<>();
    /**
     * Holds at most one id, because onCategoryClick clears it before adding; it is handed to the
     * category adapter for highlighting and to the search fragment with each search.
     */
    private final ArrayList<String> selectedCategoryIds = new ArrayList<>();
    /**
     * Selected merchant ids, at most 5 through onSellerClick; onTagSelected replaces them with a
     * single tag id.
     */
    private final ArrayList<String> selectedSellerIds = new ArrayList<>();

    /**
     * Starts as the category adapter's data and is filled by the guide switch with the matching
     * type entry.
     */
    private final ArrayList<FilterItem> selectedCategoryItems = new ArrayList<>();
    private final ArrayList<FilterItem> selectedSellerItems = new ArrayList<>();

    private DrawerLayout drawerLayout;
    private ProgressBar progressBar;
    private RecyclerView categoryRecyclerView;
    private RecyclerView sellerRecyclerView;
    private FilterTagAdapter categoryAdapter;
    private FilterTagAdapter sellerAdapter;
    private TextView confirmButton, filterConfirmLabel;
    private ImageButton categoryExpander, sellerExpander;
    private View categoryPanel, sellerPanel;
    private EditText searchEditText;
    /**
     * While true, a successful filter response only updates the count on the confirm label and
     * leaves the lists alone; onTagSelected sets it and typed or submitted searches clear it.
     */
    private boolean isTagMode = false;
    /**
     * Passed on to search(), which stores the keyword only when the flag is false, so false here
     * means the current text counts as a submitted query.
     */
    private boolean saveHistory = true;
    /**
     * Starts null, so even a first search with empty text counts as a change, because
     * TextUtils.equals(null, "") is false; that first call resets filters and sends a filter
     * request.
     */
    private String lastKeyword;

    /**
     * Text set from code by onSearchChanged; when the watcher sees that same text it treats the
     * edit as a submitted query rather than typing.
     */
    private String pendingKeyword;

    /**
     * Event bus subscription, held apart from the filter request so onDestroy can dispose both.
     */
    private Disposable requestDisposable;
    /**
     * Holds only the in-flight filter request; requestFilterData clears it before adding a new
     * one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private int instanceId;

    @Override
    public void onTabSelected(int position) {
        // Any tab after the first toggles the keyboard and marks later text as typing; the first
        // tab hides the cursor and keyboard. onClearClick passes 1 to take the first path.
        if (position > 0) {
            KeyboardUtils.toggleKeyboard(this);
            saveHistory = true;
        } else {
            searchEditText.setCursorVisible(false);
            KeyboardUtils.hideKeyboardForActivity(this);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onResult(Object offset, Object pageSize) {
        // Only hides the spinner; offset and page size are not used.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object offset, Object pageSize) {
        // Lets the base class handle the error, then hides the spinner.
        super.onError(offset, pageSize);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSearchChanged(String keyword, boolean clearSelection) {
        // Example: onSearchChanged("abc", true) sets pending to "abc", then setText runs the
        // watcher at once; the text equals pending, so saveHistory becomes false, pending is
        // emptied, and search("abc", false) stores the keyword.
        this.pendingKeyword = keyword;
        this.saveHistory = clearSelection;
        this.isTagMode = false;
        searchEditText.setText(keyword);
        // Moves the cursor to the end of the new text.
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
    }

    @Override
    protected void initView() {
        binding.searchBar.searchInput.setHint("搜索晒晒圈");
        drawerLayout = binding.drawerLayout;
        // Slide-back is turned off while the drawer is open and back on when it closes, so the two
        // horizontal gestures do not compete.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@androidx.annotation.NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@androidx.annotation.NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                setSlideBackEnabled(false);
            }

            @Override
            public void onDrawerClosed(@androidx.annotation.NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                setSlideBackEnabled(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The drawer starts locked closed; applyFilterResult unlocks it once filter data arrives
        // and clearSelection locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        LayoutSearchFilterBinding layoutSearchFilterBinding = binding.searchFilter;
        progressBar = layoutSearchFilterBinding.progressBar;
        // Despite its name, confirmButton holds the reset button, whose enabled state tracks
        // whether any filter is selected.
        confirmButton = layoutSearchFilterBinding.btnResetFilter;
        filterConfirmLabel = layoutSearchFilterBinding.btnConfirmFilter;
        // Later in initView this listener is replaced by the activity's onClick, whose
        // btn_confirm_filter case also closes the drawer.
        filterConfirmLabel.setOnClickListener(this::onDrawerCloseClick);

        binding.searchFilter.typeTitle.setText("类型");
        binding.searchFilter.hotWordTitle.setText("热门词");

        //过滤器区域
        searchEditText = binding.searchBar.searchInput;
        progressBar = binding.searchFilter.progressBar;
        categoryPanel = binding.searchFilter.categoryFilterLayout;
        categoryExpander = binding.searchFilter.categoryFilterExpander;
        categoryExpander.setOnClickListener(this);
        categoryRecyclerView = binding.searchFilter.categoryFilterList;
        sellerPanel = binding.searchFilter.sellerFilterLayout;
        sellerExpander = binding.searchFilter.sellerFilterExpander;
        sellerExpander.setOnClickListener(this);
        sellerRecyclerView = binding.searchFilter.sellerFilterList;
        confirmButton = binding.searchFilter.btnResetFilter;
        confirmButton.setOnClickListener(this);

        filterConfirmLabel = binding.searchFilter.btnConfirmFilter;
        filterConfirmLabel.setOnClickListener(this);

        // No ids are selected yet, so the reset button starts disabled.
        updateConfirmButton();


        //搜索框
        searchEditText = findViewById(R.id.edit_search_key_word);
        // Clearing goes through onClearClick, which empties the text and so runs a search with an
        // empty query.
        binding.searchBar.clearButton.setOnClickListener(this::onClearClick);

        View cancelView = findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(this::onBackClick);

        // Fragments must be found before the watcher below can call search(), which uses
        // searchTabFragment.
        setupFragments();

        searchEditText.setOnClickListener(this::onSearchClick);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(this::onEditorAction);
        // Every text change, including setText from code and clearing, ends in a search.
        searchEditText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text.
                binding.searchBar.clearButton.setVisibility((s != null && s.length() != 0) ? View.VISIBLE : View.GONE);

                // Text matching the pending keyword counts as submitted: the flag becomes false
                // and pending is consumed so a later identical edit counts as typing; other
                // non-empty text counts as typing; empty text leaves the flag as it was.
                if (!TextUtils.isEmpty(pendingKeyword) && TextUtils.equals(pendingKeyword, s)) {
                    saveHistory = false;
                    pendingKeyword = "";
                } else if (s.length() != 0) {
                    saveHistory = true;
                }
                search(s.toString(), saveHistory);
            }
        });

        // Makes the box take focus so the soft keyboard requested in onCreate goes to it.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();

        setupRecyclerViews();

        // Setting the flag to false first makes switchFragment(true) see a change, so it shows the
        // default fragment, hides the search fragment and commits.
        isDefaultShown = false;
        switchFragment(true);

        // The clear button refreshes the visible fragment and the done button returns the ticked
        // posts.
        binding.btnClear.setOnClickListener(this::onConfirmClick);
        binding.btnDone.setOnClickListener(this::finishWithResult);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer; only a second press leaves the activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    // <editor-fold desc="过滤器相关" >
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the ids below are handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_confirm_filter:
                drawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.btn_reset_filter:
                // Reset clears only the selected ids, not the lists, and searches again with the
                // same text; since the query did not change, no new filter request is sent and the
                // fragment just gets the empty ids.
                selectedCategoryIds.clear();
                selectedSellerIds.clear();
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.notifyDataSetChanged();
                updateConfirmButton();
                search(searchEditText.getText().toString(), false);
                break;
            case R.id.filter_entrance:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.category_filter_expander:
                // Collapsing cuts the view to the first 15 types; the size check keeps subList in
                // range, e.g. with 12 types the full list stays shown.
                if (categoryExpander.isSelected()) {
                    categoryExpander.setSelected(false);
                    if (categoryItems.size() >= 15) {
                        categoryAdapter.setData(categoryItems.subList(0, 15));
                    }
                } else {
                    categoryExpander.setSelected(true);
                    categoryAdapter.setData(categoryItems);
                }
                break;
            case R.id.seller_filter_expander:
                if (sellerExpander.isSelected()) {
                    sellerExpander.setSelected(false);
                    // Same collapse rule for merchants with a limit of 10; with exactly 10 nothing
                    // is cut.
                    if (sellerItems.size() > 10) {
                        sellerAdapter.setData(sellerItems.subList(0, 10));
                    }
                } else {
                    sellerExpander.setSelected(true);
                    sellerAdapter.setData(sellerItems);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the keyboard on entry and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        binding = ActivitySelectUgcListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // On devices with a status bar the filter header and the search title bar are pushed down
        // by its height plus a small gap, and the status bar is made immersive.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View filterPanel = binding.searchFilter.filterHeader;
            if (filterPanel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) filterPanel.getLayoutParams()).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip22);
            }
            setImmersiveStatusBar(true);

            View searchPanel = binding.searchBar.titleBar;
            if (searchPanel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchPanel.getLayoutParams()).topMargin = getStatusBarHeight() + ScreenUtils.dpToPx(this, 9.0F);
            }
        }

        // Set here but not read in the code shown.
        instanceId = hashCode();
        initView();

        // Bus events are handled on the main thread; an error is printed, and under RxJava rules
        // it ends the subscription.
        requestDisposable = bus.EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent, Throwable::printStackTrace);
    }

    private void notifyDefaultKeyword(String keyword) {
        // Non-empty keywords are added to the default fragment's history; the null check covers
        // calls before setupFragments.
        if (!TextUtils.isEmpty(keyword) && defaultFragment != null) {
            defaultFragment.addToHistory(keyword);
        }
    }

    private void updateConfirmButton() {
        if (confirmButton != null) {
            // Enabled when either list has an id, e.g. one merchant and no type still enables it.
            confirmButton.setEnabled(!selectedCategoryIds.isEmpty() || (!selectedSellerIds.isEmpty()));
        }
    }

    private void clearSelection() {
        // Empties lists, selections and adapters, shows a count of 0 and locks the drawer until
        // new filter data arrives.
        categoryItems.clear();
        sellerItems.clear();
        categoryAdapter.setData(categoryItems);
        categoryAdapter.notifyDataSetChanged();
        sellerAdapter.setData(sellerItems);
        sellerAdapter.notifyDataSetChanged();
        selectedCategoryIds.clear();
        selectedSellerIds.clear();
        selectedCategoryItems.clear();
        selectedSellerItems.clear();
        updateConfirmButton();
        filterConfirmLabel.setText(buildConfirmLabel(0));
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private ArrayList<FilterItem> toFilterItems(ArrayList<CategoryItem> items) {
        // Returns null rather than an empty list for null or empty input; applyFilterResult treats
        // both as a hidden panel.
        if (items == null || items.isEmpty()) return null;
        ArrayList<FilterItem> list = new ArrayList<>(items.size());
        for (CategoryItem categoryItem : items) {
            FilterItem filterItem = new FilterItem();
            // The item's name becomes the filter id and its localized name the label.
            filterItem.setId(categoryItem.getName());
            filterItem.setName(categoryItem.getNameCn());
            try {
                // Counts that do not parse, e.g. "n/a", are skipped and leave the item's default
                // count; "12" becomes 12.
                filterItem.setNum(Integer.parseInt(categoryItem.getNum()));
            } catch (NumberFormatException ignored) {
            }
            list.add(filterItem);
        }
        return list;
    }

    private String buildConfirmLabel(int total) {
        // Example: total 8 gives the confirm string followed by "(8)".
        return String.format("%s(%d)", getString(R.string.confirm), total);
    }

    private void setupRecyclerViews() {
        // Types appear in a three-column grid with 8 dp gaps to the right and below, e.g. 24 px at
        // density 3.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 3);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                outRect.right = (int) (8 * App.density);
                outRect.bottom = (int) (8 * App.density);
            }
        });
        categoryAdapter = new FilterTagAdapter(this, new SingleLayoutHelper(), categoryLayoutManager);
        categoryAdapter.setOnItemClickListener(this::onCategoryClick);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setSelectedIds(selectedCategoryIds);
        // The adapter starts on the selected-type list; applyFilterResult replaces it with the
        // full or cut list once data arrives.
        categoryAdapter.setData(selectedCategoryItems);

        // Merchant tags wrap in a flexbox layout with the same 8 dp gaps.
        FlexboxLayoutManager sellerLayoutManager = new FlexboxLayoutManager(this);
        sellerRecyclerView.setLayoutManager(sellerLayoutManager);
        sellerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                outRect.right = (int) (8 * App.density);
                outRect.bottom = (int) (8 * App.density);
            }
        });
        sellerAdapter = new FilterTagAdapter(this, new SingleLayoutHelper(), sellerLayoutManager);
        sellerAdapter.setOnItemClickListener(this::onSellerClick);
        sellerAdapter.setSelectedIds(selectedSellerIds);
        sellerRecyclerView.setAdapter(sellerAdapter);
    }

    private void onCategoryClick(int position, Object item) {
        String id = ((FilterItem) item).id;
        // Single choice with toggle: with ["a"] selected, clicking "a" gives [] and clicking "b"
        // gives ["b"].
        if (this.selectedCategoryIds.contains(id)) {
            this.selectedCategoryIds.clear();
        } else {
            this.selectedCategoryIds.clear();
            this.selectedCategoryIds.add(id);
        }
        // Choosing a type always drops any merchant selection.
        this.selectedSellerIds.clear();
        this.updateConfirmButton();
        this.categoryAdapter.notifyDataSetChanged();
        this.sellerAdapter.notifyDataSetChanged();
        // The text is unchanged, so search() only sends the new ids to the fragment and stores the
        // keyword when the text is non-empty.
        search(searchEditText.getText().toString(), false);
    }

    private void onSellerClick(int position, Object item) {
        String id = ((FilterItem) item).id;
        if (this.selectedSellerIds.contains(id)) {
            // Multi choice: clicking a selected merchant removes it.
            this.selectedSellerIds.remove(id);
        } else {
            // With 5 already chosen, a sixth shows a toast and returns before any search.
            if (this.selectedSellerIds.size() >= 5) {
                ToastUtils.showToast("最多可选5个商家");
                return;
            }
            this.selectedSellerIds.add(id);
        }
        this.sellerAdapter.notifyDataSetChanged();
        updateConfirmButton();
        search(searchEditText.getText().toString(), false);
    }

    private void handleEvent(Object event) throws Throwable {
        // Opening works only once initView has set the drawer.
        if (event instanceof OpenFilterEvent) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.END);
            }
        } else if (event instanceof ClearSearchEvent) {
            // After a clear, the selection bar shows only if the visible fragment has something to
            // show.
            refreshSelectionBar();
        } else if (event instanceof ResetSearchEvent) {
            showSelectionBar();
            // After a reset the keyboard hides if the default fragment is visible or the search
            // fragment already has items.
            if (isDefaultShown || searchTabFragment.hasItems()) {
                KeyboardUtils.hideKeyboardForActivity(this);
            }
        }
    }

    private void onFilterResult(ApiResponse<FilterResultData> response) throws Throwable {
        // The spinner is hidden whatever the outcome.
        progressBar.setVisibility(View.GONE);
        if (response.isSuccess()) {
            FilterResultData data = response.getData();
            if (isTagMode) {
                // In tag mode only the total on the confirm label changes and the lists stay as
                // they are.
                filterConfirmLabel.setText(buildConfirmLabel(data.getTotalNum()));
            } else {
                searchTabFragment.onSelectionChanged(data.getTags(), data.getHotKeyWords());
                applyFilterData(data.getTypes(), data.getHotKeyWords(), data.getTotalNum());
            }
        } else {
            // A failed response clears the fragment's tags and hot words and hides both panels
            // with a count of 0.
            searchTabFragment.onSelectionChanged(null, null);
            applyFilterData(null, null, 0);
        }
    }

    private void onFilterError(Throwable error) throws Throwable {
        // Network or parse errors are handled like a failed response.
        progressBar.setVisibility(View.GONE);
        searchTabFragment.onSelectionChanged(null, null);
        applyFilterData(null, null, 0);
    }

    private void onDrawerCloseClick(View v) {
        drawerLayout.closeDrawer(Gravity.END);
    }
    // </editor-fold>

    // <editor-fold desc="搜索输入框、按钮相关逻辑" >
    private void onClearClick(View v) {
        // Emptying the text runs the watcher, which searches with an empty query and so clears all
        // filters.
        searchEditText.setText("");
        searchEditText.setCursorVisible(true);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        // Shows the keyboard and marks later text as typing.
        onTabSelected(1);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        // The flag being false means the last search was submitted; tapping the box then re-runs
        // the same text with true, which does not store it again, e.g. after submitting "abc" a
        // tap searches "abc" once more.
        boolean saved = !saveHistory;
        saveHistory = true;
        if (saved && !TextUtils.isEmpty(searchEditText.getText())) {
            isTagMode = false;
            search(searchEditText.getText().toString(), true);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the IME search key or an Enter key press, not its release.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String query = searchEditText.getText().toString();
            // False makes search() store the query as a keyword.
            saveHistory = false;
            isTagMode = false;
            search(query, false);
            // The keyboard and cursor hide only when something was actually searched.
            if (!TextUtils.isEmpty(query)) {
                KeyboardUtils.hideKeyboardForActivity(this);
            }
            if (!TextUtils.isEmpty(query)) {
                searchEditText.setCursorVisible(false);
            }
        }
        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }

    private void onConfirmClick(View v) {
        // Acts on whichever fragment is visible.
        if (isDefaultShown) {
            defaultFragment.refresh();
        } else {
            searchTabFragment.notifySelectionChanged();
        }
    }

    private void finishWithResult(View v) {
        List<ShoppingGuideItem> selected;
        // Reads the ticks from whichever fragment is visible.
        if (isDefaultShown) {
            selected = defaultFragment.getSelectedItems();
        } else {
            selected = searchTabFragment.getSelectedItems();
        }
        if (selected == null || selected.isEmpty()) {
            // With nothing ticked the caller gets RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            List<ShoppingGuideItem> output = new ArrayList<>();
            for (ShoppingGuideItem item : selected) {
                // Each post is copied field by field into a new item with cleaned title and
                // description before serialization.
                ShoppingGuideItem shoppingGuideItem = new ShoppingGuideItem();
                shoppingGuideItem.setId(item.getId());
                shoppingGuideItem.setContentType(item.getContentType());
                shoppingGuideItem.setTitle(UgcUtils.cleanText(item.title));
                String description = UgcUtils.cleanText(item.getDescription());
                // Descriptions longer than 20 characters are cut, e.g. 35 characters become the
                // first 20.
                if (description.length() > 20) {
                    description = description.substring(0, 20);
                }
                shoppingGuideItem.setDescription(description);
                shoppingGuideItem.setAuthor(item.getAuthor());
                shoppingGuideItem.setUrl(item.getUrl());
                shoppingGuideItem.setImages(item.getImages());
                shoppingGuideItem.image = item.image;
                shoppingGuideItem.setViewNum(item.getViewNum());
                shoppingGuideItem.setCommentNum(item.getCommentNum());
                output.add(shoppingGuideItem);
            }
            // The list goes back as a JSON string under the "extra_ugc_list" extra.
            intent.putExtra("extra_ugc_list", new GsonBuilder().enableComplexMapKeySerialization().create().toJson(output));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void refreshSelectionBar() {
        boolean hasSelection;
        if (isDefaultShown) {
            hasSelection = defaultFragment.hasSelection();
        } else {
            // For the search fragment, loaded items decide visibility, not ticks.
            hasSelection = searchTabFragment.hasLoadedItems();
        }
        if (hasSelection) {
            showSelectionBar();
        } else {
            binding.selectedBar.setVisibility(View.GONE);
        }
    }

    private void showSelectionBar() {
        int count;
        if (isDefaultShown) {
            count = defaultFragment.getSelectedCount();
        } else {
            count = searchTabFragment.getSelectedCount();
        }
        binding.selectedCountText.setText(getString(R.string.post_selected_item_desc, count));
        // The bar stays visible with a count of 0, but done and clear are disabled.
        boolean enabled = count > 0;
        binding.btnDone.setEnabled(enabled);
        binding.btnClear.setEnabled(enabled);
        binding.selectedBar.setVisibility(View.VISIBLE);
    }

    private void onTagSelected(String tagId) {
        // Tag mode makes filter responses update only the count label.
        isTagMode = true;
        selectedSellerIds.clear();
        selectedSellerItems.clear();
        // A tag id that equals the fixed value compared here means no tag; any other id becomes
        // the single merchant selection.
        if (!TextUtils.equals(tagId, "全部")) {
            FilterItem tagItem = new FilterItem();
            tagItem.setName(tagId);
            tagItem.setId(tagId);
            this.selectedSellerIds.add(tagId);
            this.selectedSellerItems.add(tagItem);
        }
        sellerAdapter.notifyDataSetChanged();
        updateConfirmButton();
        if (sellerExpander != null) {
            // Same trimming as applyFilterResult: more than 10 merchants shows the expander and,
            // unless expanded, only the first 10.
            if (sellerItems.size() > 10) {
                sellerExpander.setVisibility(View.VISIBLE);
                if (sellerExpander.isSelected()) {
                    sellerAdapter.setData(sellerItems);
                } else {
                    sellerAdapter.setData(sellerItems.subList(0, 10));
                }
            } else {
                sellerExpander.setVisibility(View.GONE);
                sellerAdapter.setData(sellerItems);
            }
        }
        // Searches with the current text and flag so the fragment sees the tag id.
        search(searchEditText.getText().toString(), saveHistory);
    }
    // </editor-fold>

    // <editor-fold desc="fragment 相关" >
    private SelectUgcTabSearchFragment searchTabFragment;
    /**
     * Shown while the query is empty; holds keyword history and its own ticks.
     */
    private SelectUgcDefaultFragment defaultFragment;
    /**
     * True while the default fragment is visible; the selection bar, confirm and done actions read
     * it to pick a fragment.
     */
    private boolean isDefaultShown;

    private void setupFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // Both fragments come from the layout and are cast without checks, so those layout ids
        // must hold these fragment types.
        searchTabFragment = (SelectUgcTabSearchFragment) fm.findFragmentById(R.id.search_fragment);
        searchTabFragment.setPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Slide-back only works on the first page, and each page change hides the keyboard
                // and re-runs the current search for that page.
                setSlideBackEnabled(position == 0);
                KeyboardUtils.hideKeyboardForActivity(SelectUgcListActivity.this);
                search(searchEditText.getText().toString(), saveHistory);
            }
        });
        searchTabFragment.setOnUgcArticleListener(new ArticleChangedListener() {
            @Override
            public void onGuideSwitchChanged(boolean isChecked) {
                //类型
                selectedCategoryIds.clear();
                selectedCategoryItems.clear();
                selectedSellerIds.clear();
                selectedSellerItems.clear();
                for (FilterItem filterItem : categoryItems) {
                    if (TextUtils.equals(filterItem.getId().toLowerCase(), "guide") && isChecked) {
                        selectedCategoryIds.add(filterItem.getId());
                        selectedCategoryItems.add(filterItem);
                    }
                }
                if (categoryExpander != null) {
                    // The expander stays visible with more than 15 types or while expanded.
                    if (categoryItems.size() > 15 || categoryExpander.isSelected()) {
                        categoryExpander.setVisibility(View.VISIBLE);
                    } else {
                        categoryExpander.setVisibility(View.GONE);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.notifyDataSetChanged();
                updateConfirmButton();
                search(searchEditText.getText().toString(), saveHistory);
            }

            @Override
            public void onCategorySelected(String tagId) {
                onTagSelected(tagId);
            }
        });
        defaultFragment = (SelectUgcDefaultFragment) fm.findFragmentById(R.id.default_fragment);
    }

    private void search(String query, boolean saveHistory) {
        // An empty query always clears filters, even if it matches the last query.
        if (TextUtils.isEmpty(query)) {
            clearSelection();
        }
        // Only submitted, non-empty queries are stored and added to the default history.
        if (!saveHistory && !TextUtils.isEmpty(query)) {
            SearchKeywordStore.saveKeyword(query, this, 0);
            notifyDefaultKeyword(query);
        }
        boolean queryChanged = false;
        // A new query drops all filters and requests fresh filter data; e.g. going from "abc" to
        // "abd" does both, while re-running "abc" does neither.
        if (!TextUtils.equals(lastKeyword, query)) {
            clearSelection();
            lastKeyword = query;
            queryChanged = true;
            updateConfirmButton();
            requestFilterData();
        }
        // The fragment always gets the current ids and whether the query changed.
        searchTabFragment.onSearchChanged(query, selectedCategoryIds, selectedSellerIds, queryChanged, saveHistory);
        // An empty query shows the default fragment; otherwise the search fragment.
        switchFragment(TextUtils.isEmpty(query));
    }

    private void requestFilterData() {
        // Its only caller, search(), clears selections first, so no type or merchant is sent as
        // selected.
        String typeId = selectedCategoryIds.isEmpty() ? "" : selectedCategoryIds.get(0);
        // Clearing disposes any in-flight request, so an older response cannot overwrite newer
        // data.
        disposables.clear();
        Disposable disposable = UgcDataEngine.getInstance()
                .requestSearchFilter(typeId, searchEditText.getText().toString(), selectedSellerIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFilterResult, this::onFilterError);
        // Only the latest filter request is kept here; it is disposed in onDestroy.
        disposables.add(disposable);
    }

    private void applyFilterResult(ArrayList<FilterItem> types, ArrayList<FilterItem> merchants, int totalCount) {
        // With no types the panel hides and the adapter keeps the current list.
        if (types == null || types.isEmpty()) {
            categoryPanel.setVisibility(View.GONE);
            categoryAdapter.setData(categoryItems);
        } else {
            categoryItems.clear();
            selectedCategoryItems.clear();
            categoryItems.addAll(types);
            // Shows the expander past five full rows of three, which means more than 15 types: 16
            // gives 5 rows and a remainder of 1, so it shows; 15 gives exactly 5, so it does not.
            if ((categoryItems.size() / 3) > 5 || ((categoryItems.size() / 3) == 5 && (categoryItems.size() % 3) > 0)) {
                categoryExpander.setVisibility(View.VISIBLE);
                if (categoryExpander.isSelected()) {
                    categoryAdapter.setData(categoryItems);
                } else {
                    categoryAdapter.setData(categoryItems.subList(0, 15));
                }
            } else {
                categoryExpander.setVisibility(View.GONE);
                categoryAdapter.setData(categoryItems);
            }
            categoryPanel.setVisibility(View.VISIBLE);
        }

        // Merchants follow the same rules with a limit of 10 and no row math.
        if (merchants == null || merchants.isEmpty()) {
            sellerPanel.setVisibility(View.GONE);
            sellerAdapter.setData(sellerItems);
        } else {
            sellerItems.clear();
            selectedSellerItems.clear();
            sellerItems.addAll(merchants);
            if (sellerItems.size() > 10) {
                sellerExpander.setVisibility(View.VISIBLE);
                if (sellerExpander.isSelected()) {
                    sellerAdapter.setData(sellerItems);
                } else {
                    sellerAdapter.setData(sellerItems.subList(0, 10));
                }
            } else {
                sellerExpander.setVisibility(View.GONE);
                sellerAdapter.setData(sellerItems);
            }
            sellerPanel.setVisibility(View.VISIBLE);
        }
        // Same text as buildConfirmLabel.
        String confirmText = getString(R.string.confirm) + "(" + totalCount + ")";
        filterConfirmLabel.setText(confirmText);
        // Data is present, so the drawer can now be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void applyFilterData(ArrayList<CategoryItem> types, ArrayList<CategoryItem> merchants, int totalCount) {
        // Converts both raw lists; null or empty ones become null.
        ArrayList<FilterItem> typeItems = toFilterItems(types);
        ArrayList<FilterItem> merchantItems = toFilterItems(merchants);
        applyFilterResult(typeItems, merchantItems, totalCount);
    }

    private void switchFragment(boolean showDefault) {
        // Does nothing when the wanted fragment is already visible, so repeated searches do not
        // re-commit.
        if (showDefault != isDefaultShown) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (showDefault) {
                ft.show(defaultFragment);
                ft.hide(searchTabFragment);
                // The hidden search fragment is told its selection changed, and when the search
                // fragment returns, the default fragment is refreshed.
                searchTabFragment.notifySelectionChanged();
            } else {
                ft.show(searchTabFragment);
                ft.hide(defaultFragment);
                defaultFragment.refresh();
            }
            // Allows the commit even after the activity state is saved, since searches can run at
            // any time.
            ft.commitAllowingStateLoss();
            isDefaultShown = showDefault;
            // The keyboard hides for the default fragment or after a submitted query.
            if (!saveHistory || showDefault) {
                KeyboardUtils.hideKeyboardForActivity(this);
            }
            // Updates the bar for the newly visible fragment.
            refreshSelectionBar();
        }
    }
    // </editor-fold>

    @Override
    protected void onDestroy() {
        if (requestDisposable != null) {
            // Ends the event bus subscription.
            requestDisposable.dispose();
        }
        // Cancels any pending filter request.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A non-empty "key" extra is put in the search box, which runs the watcher and so a
            // search, with the cursor at the end.
            String key = intent.getStringExtra("key");
            if (!TextUtils.isEmpty(key)) {
                saveHistory = false;
                searchEditText.setText(key);
                Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            } else {
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
            }
            searchEditText.requestFocus();
        }
        // Makes getIntent() return the newest intent.
        setIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(@androidx.annotation.NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore the drawer is closed and locked until new filter data unlocks it.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
}
