/*
 * Hosts two local-deal list pages in a ViewPager: one sorted by distance and one by time added. It
 * also provides two tab buttons and a change-city button. currPosition records the selected page;
 * tab clicks and onPageSelected keep it in step, and onRefresh uses it to bring the pager back and
 * rebuild the pages when the current page has no list view yet. A city id set here is pushed into
 * each child page's arguments and setters. A city-picker result with request 100 and result 101 is
 * forwarded to every child page. The category id and top source id survive recreation through both
 * the saved state and the arguments bundle.
 */
package com.draleren.expressnews.home;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import ca.com.belvonor.android.R;
import com.draleren.expressnews.pribenex.main.PribeNexMainV2PagerAdapter;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.main.home.LocalHomeListFragment;

import java.util.ArrayList;

public class LocalCategoryFragment2 extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    Context mContext;
    DealCategory mDealCategory;

    View mView;

    /**
     * Holds the two child pages in page order, distance at 0 and add_time at 1; mTitles is aligned
     * with it.
     */
    ArrayList<Fragment> mDatas = new ArrayList<Fragment>();
    ArrayList<String> mTitles = new ArrayList<String>();
    PribeNexMainV2PagerAdapter mPagerAdapter;

    String mId;
    String mCityId;
    String mFromPage;
    public boolean isTouchLacalPostLayout = false;

    ViewPager mViewPager;
    RelativeLayout mTabNear;
    RelativeLayout mTabNew;

    LocalHomeListFragment distanceTimeFragment;
    LocalHomeListFragment addTimeFragment;
    private String topSourceId = "";

    /**
     * Index of the selected page, used by onRefresh to restore the pager and pick the page to
     * refresh.
     */
    private int currPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The ids go both into the saved state and into the arguments, so either restore path in
        // onCreate finds the latest values.
        outState.putString("mId", mId);
        outState.putString("topSourceId", topSourceId);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("mId", mId);
            bundle.putString("topSourceId", topSourceId);
        }

    }

    public static LocalCategoryFragment2 newInstance(String id) {
        LocalCategoryFragment2 localCategoryFragment = new LocalCategoryFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("mId", id);
        localCategoryFragment.setArguments(bundle);

        // Also set directly so getCategoryId answers before onCreate has read the arguments.
        localCategoryFragment.mId = id;
        return localCategoryFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore the saved values are read first. The arguments then always overwrite mId, and
        // overwrite topSourceId only when that key is present.
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString("mId", "");
            topSourceId = savedInstanceState.getString("topSourceId", "");

            if (this.getArguments() != null) {
                Bundle bundle = this.getArguments();
                mId = bundle.getString("mId", "");

                if (bundle.containsKey("topSourceId")) {
                    topSourceId = bundle.getString("topSourceId", "");
                }
            }

        } else if (this.getArguments() != null) {
            Bundle bundle = this.getArguments();
            mId = bundle.getString("mId", "");

            if (bundle.containsKey("topSourceId")) {
                topSourceId = bundle.getString("topSourceId", "");
            }
        }
    }

    public String getCityId() {
        return mCityId;
    }

    public void setFromPage(String mPage) {
        mFromPage = mPage;
    }

    /**
     * The city id is copied into this fragment's arguments, into each child's arguments and into
     * each child's setters. A child without arguments gets a new bundle that also carries
     * isHomeListCategoryCityList=true. Each child is cast to LocalHomeListFragment. An exception
     * is printed and skips the remaining children.
     */
    public void setCityId(String aCityId) {
        mCityId = aCityId;

        Bundle bundle = getArguments();

        if (bundle != null) {

            bundle.putString("cityId", aCityId);
        }

        try {
            // Before onCreateView has filled mDatas, the loop does nothing and only this
            // fragment's arguments change.
            for (int i = 0; i < mDatas.size(); i++) {
                Bundle aBundle = mDatas.get(i).getArguments();
                if (aBundle != null) { //防止业务null判断错误导致app闪退
                    aBundle.putString("cityId", aCityId);
                } else {
                    aBundle = new Bundle();
                    aBundle.putString("cityId", aCityId);
                    aBundle.putBoolean("isHomeListCategoryCityList", true);
                    mDatas.get(i).setArguments(aBundle);
                }
                ((LocalHomeListFragment) mDatas.get(i)).setFromPage(getResources().getString(R.string.trackEvent_dimension_pages_home_list));
                ((LocalHomeListFragment) mDatas.get(i)).setCityId(aCityId);
                ((LocalHomeListFragment) mDatas.get(i)).setIsFrom(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDealCategory(DealCategory aDealCategory) {
        mDealCategory = aDealCategory;
    }

    public String getCategoryId() {
        return mId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.abs_category_layout_tabs, null);

        mView.findViewById(R.id.tab_change_city).setOnClickListener(this);

        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);

        mTabNear = (RelativeLayout) mView.findViewById(R.id.tab_near);
        mTabNear.setOnClickListener(this);

        mTabNew = (RelativeLayout) mView.findViewById(R.id.tab_new);
        mTabNew.setOnClickListener(this);

        // Page 0 starts highlighted, matching the pager's initial item.
        reloadTabBg(0);
        initAdapter();

        return mView;
    }

    /**
     * 0 highlights the near tab; any other value highlights the new tab.
     */
    private void reloadTabBg(int selectNum) {
        if (selectNum == 0) {
            mTabNear.setBackgroundColor(getResources().getColor(R.color.dm_bg_for_all));
            mTabNew.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mTabNear.setBackgroundColor(getResources().getColor(R.color.white));
            mTabNew.setBackgroundColor(getResources().getColor(R.color.dm_bg_for_all));
        }
    }

    private void initFragment() {
        distanceTimeFragment = LocalHomeListFragment.getInstance("distance", true);
        distanceTimeFragment.setIsFrom(true);
        addTimeFragment = LocalHomeListFragment.getInstance("add_time", true);
        addTimeFragment.setIsFrom(true);
    }

    /**
     * Each call creates fresh child fragments and a new adapter on the child fragment manager. The
     * lists are cleared first, so both always hold exactly two entries.
     */
    private void initAdapter() {

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        mDatas.clear();

        initFragment();

        mDatas.add(distanceTimeFragment);
        mDatas.add(addTimeFragment);

        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }

        mTitles.clear();

        mTitles.add("最近距离");
        mTitles.add("最新推荐");

        mPagerAdapter = new PribeNexMainV2PagerAdapter(getChildFragmentManager(), mDatas, mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

    }

    /**
     * Moves the pager back to currPosition if it differs. If that page's listView is still null,
     * the tab highlight and all pages are rebuilt, and the fragment is looked up again before
     * autoRefresh. Errors are only printed.
     */
    public void onRefresh() {
        try {
            if (mViewPager != null) {

                if (currPosition != mViewPager.getCurrentItem()) {
                    mViewPager.setCurrentItem(currPosition);
                }
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }

                LocalHomeListFragment f = (LocalHomeListFragment) mDatas.get(currPosition);
                if (f.listView == null) {
                    if(currPosition==0){
                        reloadTabBg(0);
                    } else {
                        reloadTabBg(1);
                    }
                    initAdapter();
                    mViewPager.setCurrentItem(currPosition);
                    f = (LocalHomeListFragment) mDatas.get(currPosition);
                }

                f.setIsFrom(true);
                f.autoRefresh();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    public void doAutoRefresh() {
        onRefresh();
    }

    public void homeDoRefreshAfterChangLang() {

    }

    public void homeCallBack() {

    }

    @Override
    public void onClick(View v) {

        // Tab clicks set currPosition before switching, so later refreshes target the same page.
        switch (v.getId()) {
            case R.id.tab_near:
                if (mViewPager != null) {
                    currPosition = 0;
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tab_new:
                if (mViewPager != null) {
                    currPosition = 1;
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.tab_change_city:
                // Opens the city picker with request code 100, the code onActivityResult checks,
                // passing the stored home-list city id.
                Intent i = new Intent(mContext, LocalChangeActivity.class);
                i.putExtra("select_city", 1);
                String cityId = AppSettings.getHomeListCategoryCityId();
                i.putExtra("mCityId", cityId);
                ((Activity) mContext).startActivityForResult(i, 100);


                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        System.out.print("localp=========" + position);
        this.currPosition = position;

        //设置tab背景颜色
        if(position==0){
            reloadTabBg(0);
        } else {
            reloadTabBg(1);
        }

        // This local copy shadows the field and is read back from the pager.
        int currPosition = mViewPager.getCurrentItem();

        // These checks only recreate the fields; the page looked up below still comes from mDatas.
        if (distanceTimeFragment == null) {
            distanceTimeFragment = LocalHomeListFragment.getInstance("distance", true);
            distanceTimeFragment.setIsFrom(true);
        }
        if (addTimeFragment == null) {
            addTimeFragment = LocalHomeListFragment.getInstance("add_time", true);
            addTimeFragment.setIsFrom(true);
        }

        LocalHomeListFragment f = (LocalHomeListFragment) mDatas.get(currPosition);
        if (f.listView == null) {
            if (position == 0) {
                distanceTimeFragment = LocalHomeListFragment.getInstance("distance", true);
                distanceTimeFragment.setIsFrom(true);
            } else {
                addTimeFragment = LocalHomeListFragment.getInstance("add_time", true);
                addTimeFragment.setIsFrom(true);
            }
        }
        // Only a page whose list view exists is asked to check whether it needs an automatic
        // refresh.
        if (f.listView != null) {
            f.setIsFrom(true);
            f.checkAutoRefreshIfNeed();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the cached view from its parent when the fragment detaches.
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result 101 of request 100 is sent to the child pages; the superclass is called
        // in every case.
        if (requestCode == 100 && resultCode == 101) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) instanceof LocalHomeListFragment) {
                    LocalHomeListFragment fragment = (LocalHomeListFragment) mDatas.get(i);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
