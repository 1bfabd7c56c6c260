/*
 * Shows deal categories as swipeable pages, each hosting a fragment for one category id, with a
 * tab strip, a pop-up category grid and a filter bar. On create it starts two loads: a background
 * read of a cached JSON category list and a network request. Both results pass through
 * showCategories, which filters categories into the shared list that the pager adapter, tab titles
 * and grid all read. Once a network answer has been handled, a late cache result is dropped, and a
 * network answer is drawn only when its filtered ids differ from those already shown. Filter
 * conditions travel to a separate filter screen as JSON and come back through onActivityResult.
 */
package com.draleren.expressnews.overseas;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CompatTabPageIndicator;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;

import storage.FileUtils;

import app.model.welcome.ApiRequest;
import app.model.welcome.CategoriesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import filter.FilterFormatter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.google.gson.reflect.TypeToken;

public class OverseasPurchasingActivity extends SlideBackAppCompatActivity {
    private FragmentStateAdapter pagerAdapter;
    private CustomLoadingBar loadingBar;
    private View contentLayout;
    private ViewPager2 viewPager;
    private CompatTabPageIndicator pageIndicator;
    private View moreButton;
    private ImageView filterIcon;
    private TextView filterText;
    private PopupWindow categoryPopup;
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables;

    /**
     * This is the single list read by the pager adapter, the tab titles and the grid adapter.
     * showCategories clears and refills it in place so all of them keep seeing current data.
     */
    private final ArrayList<DealCategory> categories = new ArrayList<>();
    /**
     * Set once a network answer has been handled. While it is true, showCategories returns at
     * once, which keeps a slow cache read from overwriting network data.
     */
    private boolean loadingFinished = false;

    /**
     * The cache subscription is set up before the network request. The content stays hidden under
     * the loading bar until showCategories has categories to show.
     */
    private void init() {
        initTitleBar();
        initLoadingBar();
        loadingBar.resetToLoading();
        contentLayout.setVisibility(View.GONE);
        subscribeCategories();
        requestData(0);
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.hint_list_empty);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() {
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.title_bar);
            // Grows the title bar by the status bar height and pads its top by the same amount, so
            // its controls sit below the status bar.
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setDarkStatusBar(true);
        }
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this::onBackClicked);

        pageIndicator = findViewById(R.id.page_indicator);
        viewPager = findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Passes null conditions for the newly selected page, and the filter label is
                // rebuilt from them.
                updateFilterState(null);
                setSlideBackEnabled(position == 0);
            }
        });
        moreButton = findViewById(R.id.btn_tab_more);
        moreButton.setOnClickListener(this::onMoreClicked);

        contentLayout = findViewById(R.id.content_layout);
        View filterLayout = findViewById(R.id.filter_layout);
        filterIcon = findViewById(R.id.icon_filter);
        filterText = findViewById(R.id.tv_filter_conditions);
        filterText.setText(R.string.filter);
        filterLayout.setOnClickListener(this::openFilter);
    }

    @Override
    public void handleResponse(Object result, Object method) {
        // Only the tag passed as the last argument in requestData is handled. Other results, and
        // results that are not a CategoriesResponse, leave loadingFinished unchanged.
        if ("request_overseas_purchasing_categories".equals(method)) {
            if (result instanceof CategoriesResponse) {
                CategoriesResponse response = (CategoriesResponse) result;
                // The flag is cleared just for this call so that showCategories will not return
                // early, then set so that later cache results are ignored. For example, shown ids
                // A,B and a filtered answer of B,A cause no redraw, while an answer of A,C
                // redraws.
                if (isCategoryListIncomplete(response)) {
                    loadingFinished = false;
                    showCategories(response, false);
                }
                loadingFinished = true;
            }
        }
    }

    /**
     * Returns false only when the shown list is non-empty and the filtered answer has the same
     * count with every shown id matched. Otherwise it returns true, including when nothing is
     * shown yet. Null entries are first stripped from the response list in place.
     */
    private boolean isCategoryListIncomplete(CategoriesResponse response) {
        List<DealCategory> resCategories = null;
        if (response != null && response.getResponseData() != null) {
            resCategories = response.getResponseData().getCategories();
        }
        List<DealCategory> filteredCategories = new ArrayList<>();
        if (resCategories != null && resCategories.size() > 0) {
            resCategories.removeAll(Collections.singleton(null));
            // fromIterable with no scheduler runs synchronously, so filteredCategories is complete
            // before the counts are compared below.
            disposables.add(Observable.fromIterable(resCategories)
                    // filter categories valid for overseas purchasing.
                    .filter(this::isCategoryVisible)
                    .subscribe(category -> filteredCategories.add(category), Throwable::printStackTrace));
        }
        int countInCache = categories != null ? categories.size() : 0;
        int countFiltered = filteredCategories.size();
        if (countInCache > 0 && countInCache == countFiltered) {
            // count the ids that match between both lists, regardless of their order
            int matchingCount = 0;
            for (DealCategory fc : filteredCategories) {
                if (fc == null) {
                    continue;
                }
                for (DealCategory c : categories) {
                    if (c == null || TextUtils.isEmpty(c.getCategory_id())) {
                        continue;
                    }
                    if (TextUtils.equals(c.getCategory_id(), fc.getCategory_id())) {
                        matchingCount++;
                    }
                }
            }
            return (matchingCount != countInCache);
        }

        return true;
    }

    /**
     * A category passes only when it is non-null, not hidden and flagged by isSupport_haitao, and
     * its supported list contains "ch" while the news channel setting is enabled.
     */
    private boolean isCategoryVisible(DealCategory category) {
        return category != null &&
                !category.getHidden() &&
                category.isSupport_haitao() &&
                category.getSupported_haitao() != null &&
                (AppSettings.isNewsChannelEnabled() && category.getSupported_haitao().contains("ch") ||
                        AppSettings.isNewsChannelEnabled() && category.getSupported_haitao().contains("ch"));
    }

    private void subscribeCategories() {
        // The cache file is read on an io thread, and the result is delivered on the main thread,
        // where the views are touched. The subscription is kept in disposables so that onDestroy
        // can stop it.
        io.reactivex.rxjava3.disposables.Disposable subscription = Observable.create(this::emitCachedCategories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCategoryResult, Throwable::printStackTrace);
        disposables.add(subscription);
    }

    /**
     * Emits only when the cache could be read and parsed. A missing or broken file emits nothing,
     * which leaves the network request to fill the screen.
     */
    private void emitCachedCategories(@NonNull ObservableEmitter s) throws Throwable {
        CategoriesResponse response = readCachedCategories();
        if (response != null) {
            s.onNext(response);
        }
    }

    private CategoriesResponse readCachedCategories() {
        CategoriesResponse response = null;
        try {
            // This file name matches the second argument of requestCategories in requestData. Any
            // read or parse error is printed and yields null.
            String path = FileUtils.cacheDir + "overseas_purchasing_categories";
            byte[] data = FileUtils.readBytes(path);
            if (data != null) {
                String json = new String(data, "utf-8");
                response = JSON.parseObject(json, CategoriesResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private void handleCategoryResult(Object o) throws Throwable {
        if (o instanceof CategoriesResponse) {
            CategoriesResponse response = (CategoriesResponse) o;
            showCategories(response, true);
        }
    }

    /**
     * fromCache matters only when no category survives. A cache miss leaves the loading bar in
     * place to wait for the network, while an empty network answer hides the content and reports
     * an empty load.
     */
    private void showCategories(CategoriesResponse response, boolean fromCache) {
        if (loadingFinished) {
            return;
        }
        if (response != null && response.isSuccess() && response.getResponseData() != null) {
            List<DealCategory> resCategories = response.getResponseData().getCategories();
            // The list is cleared only for a successful answer that has data. A failed answer
            // keeps whatever was shown before.
            categories.clear();
            if (resCategories != null && resCategories.size() > 0) {
                resCategories.removeAll(Collections.singleton(null));
                disposables.add(Observable.fromIterable(resCategories)
                        // filter categories valid for overseas purchasing.
                        .filter(this::isCategoryVisible)
                        .subscribe(category -> categories.add(category), Throwable::printStackTrace));
            }
        }

        if (categories.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            loadingBar.onLoadComplete(1, true);

            // The adapter is created once. Later refills only notify it, because it reads the
            // shared list on every call.
            if (pagerAdapter == null) {
                pagerAdapter = new FragmentStateAdapter(this) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        DealCategory category = categories.get(position);
                        return OverseasPurchasingFragment.newInstance(category.getCategory_id());
                    }

                    @Override
                    public int getItemCount() {
                        return categories.size();
                    }

                    @Override
                    public long getItemId(int position) {
                        // Item ids come from the hash of the category id, with 0 for a null id, so
                        // a page keeps its fragment when categories are reordered. containsItem
                        // must use the same mapping for the adapter to drop the fragments of
                        // removed categories.
                        return categoryItemId(categories.get(position));
                    }

                    @Override
                    public boolean containsItem(long itemId) {
                        for (DealCategory c : categories) {
                            if (categoryItemId(c) == itemId) {
                                return true;
                            }
                        }
                        return false;
                    }
                };
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(1);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            // The indicator is rebound and its titles rebuilt on every refill, so the tab names
            // follow the current list.
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setTitleList(getCategoryNames());
            pageIndicator.refreshNavigator();
        } else {
            if (!fromCache) {
                contentLayout.setVisibility(View.GONE);
                loadingBar.onLoadComplete(0, false);
            }
        }
    }

    private long categoryItemId(DealCategory category) {
        String id = category.getCategory_id();
        return id == null ? 0 : id.hashCode();
    }

    @NonNull
    private List<String> getCategoryNames() {
        List<String> titles = new ArrayList<>();
        for (DealCategory category : categories) {
            titles.add(category.getShowNameByLan(this));
        }
        return titles;
    }

    @Override
    public void onRequestError(Object result, Object method) {
        super.onRequestError(result, method);
    }

    /**
     * offset is not used. The final string is the method tag that handleResponse checks.
     */
    @Override
    protected void requestData(int offset) {
        new ApiRequest(this).requestCategories(
                "haitao",
                "overseas_purchasing_categories",
                this, "request_overseas_purchasing_categories");
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onMoreClicked(View v) {
        showCategoryPopup();
    }

    /**
     * The popup and its grid are built on first use and then reused, and every open re-marks the
     * category of the current page. Building it reads categories.get(0), so it relies on at least
     * one category having been loaded.
     */
    private void showCategoryPopup() {
        if (categoryPopup == null) {
            View layout = getLayoutInflater().inflate(R.layout.category_grid, null);
            categoryPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            categoryPopup.setFocusable(true);
            categoryPopup.setTouchable(true);
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setBackgroundDrawable(getResources().getDrawable(R.color.dm_bg));
            layout.findViewById(R.id.btn_close).setOnClickListener(this::onGridCloseClicked);
            RecyclerView grid = layout.findViewById(R.id.grid_categories);
            // Three columns, matching the position % 3 in SpacingItemDecoration.
            grid.setLayoutManager(new GridLayoutManager(this, 3));
            grid.addItemDecoration(new SpacingItemDecoration());
            CategoriesGridAdapter adapter = new CategoriesGridAdapter(this,
                    categories, categories.get(0));
            adapter.setOnItemClickListener(this::onGridCategorySelected);
            grid.setAdapter(adapter);
        }
        RecyclerView grid = categoryPopup.getContentView().findViewById(R.id.grid_categories);
        if (grid.getAdapter() != null) {
            CategoriesGridAdapter adapter = (CategoriesGridAdapter) grid.getAdapter();
            adapter.setSelectedCategory(categories.get(viewPager.getCurrentItem()));
        }
        // From Android N the height is set to the screen height minus the button's on-screen top,
        // for example 2000 - 300 = 1700 pixels. On older versions the MATCH_PARENT height set at
        // construction is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] loc = new int[2];
            moreButton.getLocationOnScreen(loc);
            int y = loc[1];
            int height = ScreenUtils.getScreenHeight(this) - y;
            categoryPopup.setHeight(height);
            categoryPopup.showAsDropDown(moreButton, 0, 0);
        } else {
            categoryPopup.showAsDropDown(moreButton, 0, 0);
        }
    }

    private void onGridCloseClicked(View v) {
        categoryPopup.dismiss();
    }

    /**
     * index is a grid position, which equals the pager position because both adapters read the
     * same list.
     */
    private void onGridCategorySelected(int index) {
        viewPager.setCurrentItem(index);
        categoryPopup.dismiss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init, because init subscribes to the cache and adds that subscription
        // here.
        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        setContentView(R.layout.activity_overseas_purchasing);
        init();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending cache delivery from touching views after destruction, and the
        // field is then cleared.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    /**
     * Current conditions are sent only when the fragment for the current page is found. Request
     * code 1 is the one onActivityResult checks.
     */
    private void openFilter(View v) {
        Intent intent = new Intent(this, OverseasPurchasingFilterActivity.class);
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, which here
        // comes from the category id.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(viewPager.getCurrentItem()));
        if (fragment instanceof OverseasPurchasingFragment) {
            HashMap<String, LinkedHashMap<String, String>> selected =
                    ((OverseasPurchasingFragment) fragment).getSelectedConditions();
            try {
                intent.putExtra("selected_conditions",
                        new Gson().toJson(selected));
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing. An OK result with no extra, or with JSON
        // that fails to parse, still applies null conditions.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            HashMap<String, LinkedHashMap<String, String>> selected = null;
            if (data != null) {
                String json = data.getStringExtra("selected_conditions");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        selected = new Gson().fromJson(json,
                                new TypeToken<HashMap<String, LinkedHashMap<String, String>>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateFilterState(selected);
        }
    }

    /**
     * Applies the conditions to the fragment of the current page, then shows the formatted summary
     * in the filter bar. When the summary is empty it shows the default icon and text instead.
     */
    private void updateFilterState(HashMap<String, LinkedHashMap<String, String>> selected) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(viewPager.getCurrentItem()));
        if (fragment instanceof OverseasPurchasingFragment) {
            ((OverseasPurchasingFragment) fragment).applyConditions(selected);
        }
        String summary = FilterFormatter.format(selected);
        if (TextUtils.isEmpty(summary)) {
            filterIcon.setImageResource(R.drawable.ic_filtrate);
            filterText.setText(getString(R.string.filter));
        } else {
            filterIcon.setImageResource(R.drawable.ic_filtrate_ed);
            filterText.setText(summary);
        }
    }

    /**
     * Spaces a three-column grid using padding p. Each column's left offset is p minus a third of
     * p per column index, and its right offset is a third of p per index plus one. For p = 36 the
     * left offsets are 36, 24 and 12 and the right offsets 12, 24 and 36, so every cell loses 48
     * and every gap, including both outer edges, is 36.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int padding = getResources().getDimensionPixelSize(R.dimen.dip12);
            int spacing = getResources().getDimensionPixelSize(R.dimen.dip12);
            int columnIndex = position % 3;
            outRect.left = padding - columnIndex * padding / 3;
            outRect.right = (columnIndex + 1) * padding / 3;
            outRect.top = 0;
            // Only a bottom gap separates rows. The top stays 0 so the first row starts flush.
            outRect.bottom = spacing;
        }
    }
}
