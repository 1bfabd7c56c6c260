/*
 * Hosts the local home screen for one city: a header with entrance tags and a UGC ad view, above a
 * ViewPager of per-category list fragments with a MagicIndicator tab strip. The city and source id
 * come from saved state or from the arguments. loadIfReady triggers the pull-to-refresh, whose
 * listener calls doBackgroundTask and then requestData to fetch the home modules through
 * LocalEngine. onDataLoaded binds the header, then rebuilds or refreshes the category pages
 * through setCategories and caches the response as JSON in LocalPreferences. A city picked in
 * another screen comes back through onActivityResult, which clears the state and reloads.
 */
package com.draleren.expressnews.local.main.home;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.FeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.local.LocalEngine;
import com.draleren.expressnews.local.main.header.LocalHomeNavigator;
import com.draleren.expressnews.local.main.header.LocalHomeTagView;
import com.draleren.expressnews.local.main.header.LocalHomeUgcAdView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import deal.venue.widget.LocalPreferences;
import deal.venue.widget.TrackingUtils;

public class LocalHomeFragment extends BaseSimpleFragment {
    private View rootView;
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private LocalHomeTagView tagView;
    private LocalHomeUgcAdView ugcAdView;
    private ViewPager viewPager;
    private LocalHomeNavigator navigator;
    private MagicIndicator magicIndicator;
    private AppBarLayout appBarLayout;

    private LocalCity city;
    private String cityId;

    private HomePage homeData;

    /**
     * Index-aligned with categories: the fragment at position i shows category i.
     */
    private ArrayList<Fragment> categoryFragments;
    private ArrayList<FeedItem> categories;

    private LocalEngine dataEngine;
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Passed unchanged to each category fragment, which splits it into its source ids.
     */
    private String sourceIdCityId = "";

    @Override
    protected void initListeners() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        tagView = (LocalHomeTagView) rootView.findViewById(R.id.local_home_tag_view);
        tagView.setPGN("Local Home");

        ugcAdView = rootView.findViewById(R.id.local_ad_view);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The swipe-back gesture is enabled only on the first tab, so horizontal swipes on
                // later tabs page the ViewPager.
                if(context instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity)context).setSlideBackEnabled(position==0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_category);

        navigator = new LocalHomeNavigator(context);
        navigator.setOnItemClickListener(this::onCategorySelected);
        magicIndicator.setNavigator(navigator);
        // Keeps the tab strip in step with pager swipes, while taps on a tab are routed through
        // onCategorySelected.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("\u6682\u65e0\u6570\u636e");
        loadingBar.setEmptyButtonText("\u91cd\u65b0\u52a0\u8f7d");
        loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        loadingBar.setRetryButtonListener(this::onRetryClick);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
    }

    /**
     * Returns the collapsing app bar to offset 0, its fully expanded position, before a reload.
     */
    private void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior abb = (AppBarLayout.Behavior) behavior;
            int top = abb.getTopAndBottomOffset();
            if (top != 0) {
                abb.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Compares the ids position by position. For example, old ids [1,2,3] and new ids [1,2,3] only
     * refresh the current page, while new ids [1,3] rebuild every page. Null or empty data
     * installs an adapter with no pages and clears the tabs. The method returns early if the views
     * are not built yet.
     */
    private void setCategories(ArrayList<FeedItem> data) {
        if (viewPager == null) return;

        if (data != null && data.size() > 0) {
            boolean same = false;
            if (categories != null && categories.size() == data.size()) {
                same = true;
                for (int i=0; i<categories.size(); i++) {
                    if (categories.get(i).id != data.get(i).id) {
                        same = false;
                        break;
                    }
                }
            }
            if (same) {
                if (categoryFragments != null && categoryFragments.size() > viewPager.getCurrentItem()) {
                    Fragment frg = categoryFragments.get(viewPager.getCurrentItem());
                    if (frg instanceof LocalHomeCategoryFragmentKt) {
                        ((LocalHomeCategoryFragmentKt) frg).refreshList();
                    }
                }
                return;
            }

            categories = data;

            int size = categories.size();
            String[] titles = new String[size];
            categoryFragments = new ArrayList<>();

            for (int i=0; i<size; i++) {
                titles[i] = data.get(i).name;
                LocalHomeCategoryFragmentKt f = LocalHomeCategoryFragmentKt.newInstance(cityId, String.valueOf(data.get(i).id), data.get(i).name, sourceIdCityId);
                categoryFragments.add(f);
            }

            navigator.setData(titles);

            // Moves the indicator to the first tab to match setCurrentItem(0) below.
            magicIndicator.onPageSelected(0);
            magicIndicator.onPageScrolled(0, 0f, 0);

            // A new adapter is built for each rebuild. With getItemPosition returning
            // POSITION_NONE, the pager drops the old pages.
            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categoryFragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        } else {
            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), null);
            viewPager.setAdapter(pagerAdapter);
            navigator.setData(null);
        }
    }

    private void trackCategoryClick(String eventTitle, String category) {
        ArrayList<KeyValuePair> eventValues = new ArrayList<>();
        eventValues.add(new KeyValuePair("tab", TrackingUtils.safeText(category)));

        ArrayList<KeyValuePair> pageTrackers = new ArrayList<>();
        pageTrackers.add(new KeyValuePair("pgn", "Local Home"));

        TrackingUtils.trackEvent(context, eventTitle, TrackingUtils.getPageSource(context), "local-feed", eventValues, pageTrackers);
    }

    private void resetState() {
        // Clearing categories makes the next response fail the id match in setCategories, so the
        // pages are rebuilt.
        categories = null;
        homeData = null;

        sourceIdCityId = "";

        if (tagView != null) {
            tagView.setData(null);
        }

        if (ugcAdView != null) {
            ugcAdView.reset();
        }

        setCategories(null);
    }

    /**
     * Only a city with a non-empty id resets the state. If a request is in flight it is cancelled
     * and restarted for the new city id. loadIfReady runs either way.
     */
    private void onCityResult(Intent intent) {
        LocalCity city = (LocalCity) intent.getSerializableExtra("city");
        if (city != null && !TextUtils.isEmpty(city.getId())) {
            resetState();

            cityId = city.getId();
            this.city = city; //保存修改后的地址

            if (isLoading()) {
                disposables.clear();
                finishLoading();
                doBackgroundTask(1);
            }
        }

        loadIfReady();
    }

    private void onDataLoaded(HomePageResponse response) throws Throwable {
        finishLoading();
        // Stops the refresh indicator after a 100 ms delay.
        refreshLayout.finishRefresh(100);

        if (response.isSuccess() && response.getData() != null) {
            homeData = response.getData();

            tagView.setData(homeData.entrances);
            ugcAdView.bindData(city, homeData.ugcFeeds);

            setCategories(homeData.feeds);
            LocalPreferences.saveHomeData(context, JSON.toJSONString(homeData));
        }

        // Passing 1 tells the loading bar that content exists. homeData keeps an earlier
        // successful load, so a failed refresh still counts as having content.
        showLoadingBar(homeData == null ? 0 : 1, response.isSuccess());
    }

    private void onDataError(Throwable throwable) throws Throwable {
        finishLoading();
        refreshLayout.finishRefresh(100);

        if (homeData == null) {
            showLoadingBar(0, false);
        } else {
            showLoadingBar(1, false);
        }
    }

    private void onRefreshRequested(RefreshLayout slidingPanel) {
        doBackgroundTask(1);
    }

    private void onCategorySelected(int index, Object data) {
        viewPager.setCurrentItem(index);

        // An index outside categories gives an empty tab name in the tracking event.
        String category = (categories != null && index < categories.size()) ? categories.get(index).name : "";
        trackCategoryClick("click-feed-tab-local-home", category);
    }

    /**
     * Hides the bar and starts a pull-to-refresh, whose listener runs doBackgroundTask.
     */
    private void onEmptyButtonClick(View view) {
        loadingBar.hide();
        refreshLayout.autoRefresh();
    }

    private void onRetryClick() {
        loadingBar.hide();
        refreshLayout.autoRefresh();
    }

    private void requestData() {
        if (dataEngine == null) {
            dataEngine = new LocalEngine(context);
        }

        Disposable disposable = dataEngine.loadHomeModules(cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, this::onDataError);

        disposables.add(disposable);
    }

    @Override
    protected void doBackgroundTask(int num) {
        // Without a city there is nothing to load, but the refresh indicator still has to be
        // stopped.
        if (TextUtils.isEmpty(cityId)) {
            refreshLayout.finishRefresh(100);
            return;
        }

        if (isLoading()) return;

        markLoading();

        requestData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state is read first; arguments that contain the same keys override it.
        if (savedInstanceState != null) {
            city = (LocalCity) savedInstanceState.getSerializable("city");
            sourceIdCityId = savedInstanceState.getString("sourceIdCityId");
        }

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("city")) {
                city = (LocalCity) arguments.getSerializable("city");
            }

            if (arguments.containsKey("sourceIdCityId")) {
                sourceIdCityId = arguments.getString("sourceIdCityId");
            }
        }

        // An empty cityId makes loadIfReady and doBackgroundTask do nothing.
        cityId = (city == null) ? "" : city.getId();

        loadIfReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request and result code pairs carry the chosen city in the intent's city extra; -1
        // is Activity.RESULT_OK.
        if (requestCode == 100 && resultCode == 101) {
            if (data != null) onCityResult(data);
        } else if (200 == requestCode && -1 == resultCode) {
            if (data != null) {
                onCityResult(data);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_home, container, false);
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The values are also written into the arguments, which take precedence when the fragment
        // is created again, so the last chosen city is kept.
        outState.putSerializable("city", city);
        outState.putString("sourceIdCityId", sourceIdCityId);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putSerializable("city", city);
            bundle.putString("sourceIdCityId", sourceIdCityId);
        }
    }

    public void loadIfReady() {
        // Public, so it can be called from outside. It returns while there is no city or the
        // fragment is not attached.
        if (TextUtils.isEmpty(cityId)) return;
        if (!isAdded()) {
            return;
        }
        resetAppBarOffset();
        refreshLayout.autoRefresh();
    }

    /**
     * Serves the prebuilt category fragments. A null list gives zero pages.
     */
    public static class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> fragments;

        public CategoryPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager treat every existing page as gone whenever the data set changes, so
            // no stale category pages remain.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
