/*
 * Shows a tabbed pager of ranking categories, one CategroyRankListFragment per RankHomeItem in
 * mDatas. The caller puts the list and the starting tab into the public fields mDatas and
 * mDefaultIndex. onSaveInstanceState saves both, and onActivityCreated restores them and then
 * calls setupView to build the header, pages and tab indicator. Page selection keeps
 * mCurrentPosition current for the title-tap scroll-to-top, and turns the host's slide-back on
 * only for the first tab. Single-category mode hides the tab strip and the search button.
 */
package com.draleren.expressnews.rank;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import ca.com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.TabPageIndicator;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.pribenex.main.PribeNexMainV2PagerAdapter;
import com.draleren.expressnews.search.SearchDealActivity;
import com.draleren.expressnews.search.SearchMultiActivity;

import java.util.ArrayList;

/**
 * Lint is silenced for the custom constructor. When the system recreates the fragment it uses only
 * the no-arg one, so mDisplayMode and mTime keep their defaults then; mActivity is taken again in
 * setupView, and mDatas and mDefaultIndex come back from the saved state.
 */
@SuppressLint("ValidFragment")
public class RankFragment extends Fragment implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener, View.OnClickListener {

	/**
	 * Default mode shows the tab strip and the search button; single-category mode hides both, in
	 * setupView and initHeaderLayout.
	 */
	public static final int DISPLAY_MODE_DEFAULT = 0;
	public static final int DISPLAY_MODE_SINGLE_CATEGORY = 1;

	private int mDisplayMode = DISPLAY_MODE_DEFAULT;
	/**
	 * Each item becomes one page, in list order; mDefaultIndex is the page shown first.
	 */
	public ArrayList<RankHomeItem> mDatas;
	public int mDefaultIndex;
	private ViewPager mViewPager;
	private TabPageIndicator mTitlePageIndicator;//导航tab
	private PagerTabStrip mPagerTabStrip;
	private int mCurrentPosition = 0;

	private ArrayList<String> mCategoryPathList = new ArrayList<String>();// 类型列表
	/**
	 * Index-aligned with mDatas and with the pager's pages, which back2Top and onPageSelected rely
	 * on.
	 */
	private ArrayList<CategroyRankListFragment> mListViews = new ArrayList<>();// 内容列表
	protected ArrayList<String> mContainListTags = new ArrayList<String>();//标签列表
	private Activity mContext;
	public FragmentActivity mActivity;
	private String mTime;
	/**
	 * Gates both auto-refresh paths; it starts false.
	 */
	private boolean isNeedAutoRefresh = false;
	/**
	 * Tracks whether the first tab is showing, updated in onPageSelected.
	 */
	public boolean isNeedFlingLeft = true;

	public RankFragment(){
		mContext = RankFragment.this.getActivity();
	}

	public RankFragment(FragmentActivity aActivity, int displayMode, String time) {
		mActivity = aActivity;
		mDisplayMode = displayMode;
		mTime = time;
		mContext = mActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.belvonor_rank_tab_layout, null);
	}

	private ArrayList<String> getTitles() {
		ArrayList<String> aName = new ArrayList<String>();
		for (RankHomeItem aItem : mDatas) {
			aName.add(aItem.categoryName);
		}

		return aName;
	}

	/**
	 * Needs mDatas set before it runs, because a null list throws in the loops below;
	 * onActivityCreated catches that.
	 */
	protected void setupView(View aView) {

		if (mContext == null) {
			mContext = getActivity();
		}
		
		// With no activity attached, nothing is built and the inflated layout stays bare.
		if (mContext != null) {
		
			if (mActivity == null) {
				mActivity = getActivity();
			}

			initHeaderLayout(aView);

			mViewPager = (ViewPager) aView.findViewById(R.id.viewpage);

			mViewPager.addOnPageChangeListener(this);

			mPagerTabStrip = (PagerTabStrip) aView.findViewById(R.id.pagetab);
			mPagerTabStrip.setVisibility(View.GONE);
			// Cleared first so a second call rebuilds the lists rather than appending to them.
			mCategoryPathList.clear();
			mListViews.clear();
			mContainListTags.clear();

			for(RankHomeItem aItem : mDatas) {
				mCategoryPathList.add(aItem.categoryPath);
			}
			
			for (String path : mCategoryPathList) {
				mContainListTags.add(path);
				mListViews.add(new CategroyRankListFragment(mContext,path,mTime));
			}

			// The titles from getTitles follow the same order as the fragments, so tab i names
			// page i.
			mViewPager.setAdapter(new PribeNexMainV2PagerAdapter(getChildFragmentManager(),new ArrayList<Fragment>(mListViews), getTitles()));
			
			View tabLayout = aView.findViewById(R.id.tab_layout);

			mTitlePageIndicator = (TabPageIndicator) aView.findViewById(R.id.indicator);
			mTitlePageIndicator.setOnPageChangeListener(this);
			mTitlePageIndicator.setOnTabReselectedListener(this);
			mTitlePageIndicator.setIsNeedLast(false);
			mTitlePageIndicator.setViewPager(mViewPager);
			// ViewPager clamps an index past the last page. At index 0 on a fresh pager no
			// selection callback may fire, so mCurrentPosition keeps its default of 0.
			mViewPager.setCurrentItem(mDefaultIndex);
			
			if (mDisplayMode == DISPLAY_MODE_SINGLE_CATEGORY) {
				mTitlePageIndicator.setVisibility(View.GONE);
				tabLayout.setVisibility(View.GONE);
			} else {
				mTitlePageIndicator.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
			}
			
			TextView aCenter = (TextView) aView.findViewById(R.id.center_view);
			aCenter.setOnClickListener(this);
		}
		
	}

	private String getFirstCategoryName() {
		String ret = "";

		if (mDatas != null && mDatas.size() > 0){
			ret = mDatas.get(0).categoryName;
		}

		return ret;
	}

	private void initHeaderLayout(View aView) {
		
		RelativeLayout headerView = (RelativeLayout) aView.findViewById(R.id.main_header_layout);
		headerView.setVisibility(View.VISIBLE);

		ImageView aMenuBtn = (ImageView) aView.findViewById(R.id.menu_btn);
		aMenuBtn.setOnClickListener(this);

		ImageView aSearchBtn = (ImageView) aView.findViewById(R.id.search_btn);
		
		if(mDisplayMode == DISPLAY_MODE_SINGLE_CATEGORY) {
			aSearchBtn.setVisibility(View.GONE);
		} else {
			aSearchBtn.setVisibility(View.VISIBLE);
			aSearchBtn.setOnClickListener(this);
		}

		TextView aTitleView = (TextView) aView.findViewById(R.id.center_view);
		// center_view gets its title here; setupView later makes the same view clickable to scroll
		// to top.
		aTitleView.setText(AppSettings.isNewsChannelEnabled(getContext()) ? "排行榜" : "Charts");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("MainFragment.onActivityCreated()");
		// Restores only when no list was set in memory, so fields set by the creator win over the
		// bundle.
		if (mDatas == null && savedInstanceState != null) {
			mDatas = (ArrayList<RankHomeItem>) savedInstanceState.getSerializable("mDatas");
			mDefaultIndex = savedInstanceState.getInt("mDefaultIndex");
		}

		// Any exception while building, such as mDatas still null, is printed, and the view stays
		// as far as it got.
		try {
			setupView(getView());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so a recreated fragment builds the same pages.
		outState.putSerializable("mDatas", mDatas);
		outState.putInt("mDefaultIndex", mDefaultIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			getActivity().finish();
			break;
		case R.id.center_view:
			// Scrolls the current page's list to top, then acts as if tab 0 were reselected, which
			// does something only with auto refresh on.
			back2Top();

			onTabReselected(0);
			break;
		case R.id.search_btn:
			try {
				// Three listed package names open SearchDealActivity and any other opens
				// SearchMultiActivity, all with fromPage "rank_index". A failure to start is
				// printed and ignored.
				if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {
					Intent tagIntent = new Intent(mContext, SearchDealActivity.class);
					tagIntent.putExtra("fromPage", "rank_index");
					startActivity(tagIntent);
				} else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {
					Intent tagIntent = new Intent(mContext, SearchDealActivity.class);
					tagIntent.putExtra("fromPage", "rank_index");
					startActivity(tagIntent);
				} else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {
					Intent tagIntent = new Intent(mContext, SearchDealActivity.class);
					tagIntent.putExtra("fromPage", "rank_index");
					startActivity(tagIntent);
				} else {
					Intent tagIntent = new Intent(mContext, SearchMultiActivity.class);
					tagIntent.putExtra("fromPage", "rank_index");
					startActivity(tagIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void back2Top() {
		// mCurrentPosition indexes mListViews directly, because the lists are built in page order.
		mListViews.get(mCurrentPosition).back2Top();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
		// homeCallBack runs on every selection of that page.
		mListViews.get(position).homeCallBack();
		if (isNeedAutoRefresh) {
			startAutoRefresh();
		}
		
		// Only tab 0 sets isNeedFlingLeft; slide-back on the host follows the same rule, so other
		// tabs leave the horizontal swipe to the pager.
		switch (position) {
		case 0:
			isNeedFlingLeft = true;
			break;
		default:
			isNeedFlingLeft = false;
			break;
		}

		if (mActivity instanceof SlideBackAppCompatActivity) {
			if (position == 0) {
				((SlideBackAppCompatActivity) mActivity).setSlideBackEnabled(true);
			} else {
				((SlideBackAppCompatActivity) mActivity).setSlideBackEnabled(false);
			}
		}
	}

	@Override
	public void onTabReselected(int position) {
		// With auto refresh on, reselecting tab 0 refreshes it when it is showing, else scrolls
		// back to it with animation; other tabs do nothing.
		if (isNeedAutoRefresh && position == 0) {
			if(mViewPager.getCurrentItem() == 0) {
				startAutoRefresh();
			} else {
				mViewPager.setCurrentItem(0,true);
			}
		}
	}

	private void startAutoRefresh() {
		KLog.i("startAutoRefresh");
		// Sent only while page 0 is showing, and only to receivers holding the app's private
		// permission.
		if (mViewPager.getCurrentItem() == 0) {
			Intent aIntnet = new Intent("com.belvonor.auto_refresh.list");
			mContext.sendBroadcast(aIntnet, "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");
		}
	}
}
