/*
 * Hosts a two-page pager for the shopping guide: page 0 is a recommendation list built with the
 * source id from the arguments, and page 1 is a plain guide list. The pager comes with a tab
 * indicator, search, settings and, outside the main activity, a back button. An activity-scoped
 * GuideCenterViewModel delivers two event streams: refresh requests, which only record an
 * analytics event for the current tab, and child-refresh events, which scroll the visible page to
 * the top. onCreate must run first to read the source id and subscribe. onViewCreated then sizes
 * the title bar, wires the views through initListeners and, on first use with login info,
 * navigates to the welcome page.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.shoppingguide.revision.GuideCenterViewModel;
import com.draleren.expressnews.shoppingguide.revision.activity.ChannelSettingActivity;
import com.draleren.expressnews.utils.ToastUtils;

import search.launch.SearchLauncher;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class GuideCenterFragment extends BaseSimpleFragment {

    /**
     * Titles for the indicator, in page order; their count must match getItemCount, which is 2.
     */
    private static final String[] tabTitles = {"推荐", "最新"};

    private GuideCenterViewModel viewModel;

    private View rootView;
    private ViewPager2 viewPager;

    /**
     * Empty until onCreate reads it; becomes null when arguments exist but lack "source_id", and
     * is handed to the recommendation page as is.
     */
    private String sourceId = "";

    /**
     * Observer target for view model refresh requests; the event object is ignored.
     */
    private void onRefreshRequested(Object event) {
        trackRefresh();
    }

    private void onRefreshChildren(Object event) {
        refreshCurrentChild();
    }

    private void onBackClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Analytics is recorded before the launch, with the tab chosen from the current page; the
     * search index opens with an empty query.
     */
    private void onSearchClick(View v) {
        reportSearchClick();

        SearchLauncher.openDefaultSearchIndex(getContext(), "");
    }

    private void onSettingClick(View v) {
        // 打点统计
        AnalyticsEvent analyticsEvent1 = new AnalyticsEvent();
        analyticsEvent1.category = "guide";
        analyticsEvent1.source = "dm";
        AnalyticsTracker.trackEvent("dm-guide-click", "click-dm-guide-recommend-reorder", AnalyticsParams.of("guiderecommend"), analyticsEvent1);

        if (getContext() == null) {
            return;
        }

        // Channel settings need login info; without it only a toast is shown.
        if (!UgcUtils.hasLoginInfo(getContext())) {
            ToastUtils.showToast("请登陆应用或者在设置中允许应用获取手机识别码后点击该设置项");
            return;
        }

        Intent intent = new Intent(getContext(), ChannelSettingActivity.class);
        startActivity(intent);
    }

    private void reportRefreshClick() {
        // Page 0 maps to the recommend event id, and any other page maps to the new-list id.
        int position = viewPager.getCurrentItem();
        if (position > -1) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.category = "guide";
            analyticsEvent.source = "dm";
            AnalyticsTracker.trackEvent(position == 0 ? "dm-guide-recommend" : "dm-guide-new", analyticsEvent);
        }
    }

    private void reportSearchClick() {
        int position = viewPager.getCurrentItem();
        if (position > -1) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.category = "guide";
            analyticsEvent.source = "dm";
            String eventId = position == 0 ? "click-dm-guide-recommend-search" : "click-dm-guide-new-search";
            AnalyticsTracker.trackEvent("dm-guide-click", eventId, AnalyticsParams.of(position == 0 ? "guiderecommend" : "guidenew"), analyticsEvent);
        }
    }

    @Override
    protected void initListeners() {
        View btnBack = rootView.findViewById(R.id.btn_back);
        View btnSearch = rootView.findViewById(R.id.btn_search);

        FragmentActivity activity = getActivity();

        // Inside MainActivity the back button is hidden and search keeps its layout anchors.
        // Elsewhere the back button closes the activity, and search is re-anchored so its right
        // edge sits left of the settings button, with its left constraint cleared.
        if (activity instanceof MainActivity) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(this::onBackClick);

            ConstraintLayout.LayoutParams btnSearchLayoutParams = (ConstraintLayout.LayoutParams) btnSearch.getLayoutParams();
            btnSearchLayoutParams.rightToLeft = R.id.btn_setting;
            btnSearchLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        }

        btnSearch.setOnClickListener(this::onSearchClick);

        View btnSetting = rootView.findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(this::onSettingClick);

        viewPager = rootView.findViewById(R.id.view_pager);
        MagicIndicator indicator = rootView.findViewById(R.id.indicator);

        // Keeps one page on each side alive, so with two pages both stay created.
        viewPager.setOffscreenPageLimit(1);

        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // sourceId is read when the page is created, so onCreate must set it before the
                // pager creates page 0.
                if (position == 0) {
                    return RecommendFragment.newInstance(sourceId);
                }
                return ShoppingGuideListFragment.newInstance();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // The activity's slide-back gesture is enabled only while page 0 is shown;
                // selecting page 1 turns it off, and returning to page 0 turns it on again.
                FragmentActivity activity = getActivity();
                if (activity instanceof SlideBackAppCompatActivity) {
                    SlideBackAppCompatActivity slideBackAppCompatActivity = (SlideBackAppCompatActivity) activity;
                    slideBackAppCompatActivity.setSlideBackEnabled(position == 0);
                }
            }
        });

        TabIndicatorHelper2Kt.setupIndicatorWithAdjustMode(indicator, viewPager, tabTitles, true, 0, null);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            sourceId = arguments.getString("source_id");
        }

        // Scoped to the activity, so GuideMainFragment and this fragment share the same instance
        // and its events.
        viewModel = new ViewModelProvider(requireActivity()).get(GuideCenterViewModel.class);

        // Observed with this fragment as lifecycle owner, so the callbacks stop when it is
        // destroyed.
        viewModel.refreshRequests().observe(this, this::onRefreshRequested);
        viewModel.refreshChildrenEvents().observe(this, this::onRefreshChildren);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_guide_center, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the device reports a status bar height, the title bar grows by that height and pads
        // its content down by it. For example, a 24px status bar plus a 48px title height gives a
        // 72px bar with 24px top padding.
        if (getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
            // 沉浸式状态栏
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
            View titleBar = view.findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, statusBarHeight, 0, 0);

            setLightStatusBar(true);
        }

        // Must run after the view exists, since it looks up views in rootView and sets viewPager,
        // which the refresh methods read.
        initListeners();

        if (getContext() != null) {
            boolean welcomeShown = AppSettings.isShoppingGuideFirstGuideShown(getContext());
            // The welcome page is shown only while the settings flag is unset and login info
            // exists; the navigation action replaces this fragment on the back stack.
            if (!welcomeShown && UgcUtils.hasLoginInfo(getContext())) {
                NavController navController = Navigation.findNavController(rootView);
                navController.navigate(R.id.action_guide_center_to_welcome);
            }
        }
    }

    public void trackRefresh() {
        reportRefreshClick();
    }

    /**
     * Does nothing before the view is set up, since viewPager is null until initListeners runs.
     */
    public void refreshCurrentChild() {
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();

            // Finds the child by a tag built from the current position. A recommendation page
            // scrolls to the top and reloads, and a guide list only scrolls to the top. Anything
            // else, including no match, is ignored.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("f$" + pos);
            if (fragment instanceof RecommendFragment) {
                ((RecommendFragment) fragment).scrollToTopAndRefresh();
            } else if (fragment instanceof ShoppingGuideListFragment) {
                ((ShoppingGuideListFragment) fragment).scrollToTop();
            }
        }
    }
}
