/*
 * Shows shopping guides as swipeable tabs, with one list fragment per category, a sort-order menu,
 * a category-editing popup and a search button. reloadTitleListViewsViewPager rebuilds mDatas and
 * mListFragments from GuideCategoryListShow index for index and installs a fresh adapter, so the
 * pager's current item indexes both lists. A category request started by onReload comes back
 * through handleResponse, which passes it on as message 1. handleScreenMessage then saves the
 * items, picks the tab matching the intent's category id and rebuilds. The chosen sort order lives
 * in mRankState and is pushed into each fragment when its page is selected.
 */
package com.draleren.expressnews.shoppingguide.main;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Category.APICategory;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Category.BeanShoppingGuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.alibaba.fastjson.JSON;
import ca.com.belvonor.android.R;
import com.mb.library.ui.core.internal.DmReloadViewWhenCategoryChangeListener;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MPopRankMenu;
import com.mb.library.ui.widget.TabPageIndicator;
import com.mb.library.utils.text.StringUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.GuideCategoryEditGridPopMenu;
import com.draleren.expressnews.shoppingguide.GuideCategoryListShow;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the pager, the tab indicator, the rank menu and the category
 * editor, so all their callbacks land in this class.
 */
public class ShoppingGuidePagerActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener, OnDmItemClickListener, DmReloadViewWhenCategoryChangeListener {
    ViewPager mViewPager;
    ImageView mBack;
    ImageView mSearch;
    TextView mTvRank;
    TextView mTvTitle;
    MPopRankMenu mRankMenu;
    TabPageIndicator mPagerIndicator;
    RelativeLayout mTabLayout;
    ShoppingGuidePagerAdapter mAdapter;
    /**
     * Kept parallel to mDatas: entry i is the fragment for category i, and both lists are refilled
     * together on every rebuild.
     */
    ArrayList<ShoppingGuideListFragment> mListFragments = new ArrayList<ShoppingGuideListFragment>();
    /**
     * Tab selected after each rebuild, taken from a category id match in the response or from the
     * editor's chosen id.
     */
    private int currListViewsIndex = 0;
    private boolean mPagerStateSettling = false;//改变监听来源，目的是在用户点选当前项的时候刷新当前项
    ArrayList<ChannelCategory> mDatas = new ArrayList<>();
    int mRankState = 0;//0最新排序 1最热排序
    /**
     * On each rebuild this value goes to the fragment for one category only; the others get an
     * empty string.
     */
    private String sourceId = "";
    /**
     * Stays -1 when the intent has no usable numeric "id" extra; in that case the first tab
     * receives sourceId.
     */
    private int mSourceCategorId = -1;

    private GuideCategoryListShow mCategoryList;

    private ImageView mBtnRankCategory;

    boolean isNeedClearSrcId = false;
    boolean hasSendBroadcast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_guide_viewpager_layout);

        Intent intent = getIntent();
        if (intent.hasExtra("sourceId")) {
            sourceId = intent.getStringExtra("sourceId");
        }
        // Read after "sourceId", so when both extras are present this one wins.
        if (intent.hasExtra("source_id")) {
            sourceId = intent.getStringExtra("source_id");
        }
        if (intent.hasExtra("id")) {
            String id = intent.getStringExtra("id");
            // Empty or non-numeric ids are ignored and leave mSourceCategorId at -1.
            if (!TextUtils.isEmpty(id) && StringUtils.isInteger(id)) {
                mSourceCategorId = Integer.parseInt(id);
            }
        }
        mCategoryList = new GuideCategoryListShow(this);
        initViews(0);
        // Slide-back starts off; onPageSelected and the indicator's touch listener turn it on
        // again only while the first page is showing.
        setSlideBackEnabled(false);
    }

    @Override
    protected void setupView() {
        mRankMenu = new MPopRankMenu(this);
        mRankMenu.setOnDmItemListener(this);

        mBack = (ImageView) findViewById(R.id.btn_back);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // Title and rank labels use Chinese text when isNewsChannelEnabled is true and English
        // text otherwise.
        mTvTitle.setText(AppSettings.isNewsChannelEnabled(this)?"攻略频道":"Guides");

        mTvRank = (TextView) findViewById(R.id.tv_rank);
        if (AppSettings.isNewsChannelEnabled(this)) {
            mTvRank.setText(mRankState == 0 ? "最新排序" : "热门排序");
        } else {
            mTvRank.setText(mRankState == 0 ? "Latest" : "Hottest");
        }

        mBack.setOnClickListener(this);
        mTvRank.setOnClickListener(this);

        mTabLayout = (RelativeLayout) findViewById(R.id.tab_layout);
        mSearch = (ImageView) findViewById(R.id.btn_search);
        mSearch.setOnClickListener(this);

        mBtnRankCategory = (ImageView) findViewById(R.id.btn_rank_category);
        mBtnRankCategory.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpage);
        mPagerIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // mTvRank must already be assigned, because the rebuild writes the rank label. The pager
        // also gets its adapter here, before the indicator is bound to it at setViewPager.
        reloadTitleListViewsViewPager();
        mPagerIndicator.setOnPageChangeListener(this);
        mPagerIndicator.setOnTabReselectedListener(this);
        mPagerIndicator.setViewPager(mViewPager);

        // Blocks slide-back while a finger is down or moving on the tabs; on release or cancel it
        // allows slide-back only if page 0 is current.
        mPagerIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setSlideBackEnabled(false);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        setSlideBackEnabled(mViewPager.getCurrentItem() == 0);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        setSlideBackEnabled(false);
                        break;

                    default:
                        setSlideBackEnabled(true);
                        break;
                }
                // Returning false leaves the touch to the indicator, so tab scrolling and clicks
                // still work.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_rank_category:
                try {
                    // The current item can index mDatas because both come from the same rebuild;
                    // an empty list throws here and the catch below only logs it.
                    String mCurrentSelectedCategoryId = "" + mDatas.get(mViewPager.getCurrentItem()).getId();
                    ArrayList<ChannelCategory> rankDatas = new ArrayList<>();
                    // The popup gets its own list object, though the ChannelCategory objects
                    // inside are shared with mDatas.
                    rankDatas.addAll(mDatas);

                    GuideCategoryEditGridPopMenu editMenu = new GuideCategoryEditGridPopMenu(this, mCurrentSelectedCategoryId, rankDatas);
                    editMenu.setDmReloadViewWhenCategoryChangeListener(this);
                    View achor = findViewById(R.id.title_line);
                    editMenu.showAsDrop(achor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tv_rank:
                // Pre-checks the current fragment's own order, which can differ from mRankState
                // until that page has been selected.
                mRankMenu.setDefaultItemChecked(mListFragments.get(mViewPager.getCurrentItem()).mRankState);
                mRankMenu.showPopMenu(v.getRootView());
                break;
            case R.id.btn_search:
                ForwardUtils.searchGuide(this,"");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        sourceId = "";
        super.finish();
    }

    private void reloadTitleListViewsViewPager() {
        // Clears both parallel lists first, so stale fragments never sit next to new categories.
        mListFragments.clear();
        ArrayList<ChannelCategory> arrayList = mCategoryList.getCategoryList();
        mDatas.clear();
        mDatas.addAll(arrayList);
        List<String> aName = new ArrayList<String>();
        if (mDatas != null) {
            int j = mDatas.size();

            for (int i = 0; i < j; i++) {
                ChannelCategory guideCategory = mDatas.get(i);
                String title = guideCategory.getName();
                boolean hasNeedTopSource = false;
                if (mSourceCategorId == -1) {
                    hasNeedTopSource = true;
                } else if (mSourceCategorId == guideCategory.getId()) {
                    hasNeedTopSource = true;
                }
                ShoppingGuideListFragment fragment = ShoppingGuideListFragment.newInstance(mDatas.get(i));
                if (mSourceCategorId == -1) {
                    fragment.setSourceId(hasNeedTopSource && i == 0 ? sourceId : "");
                } else {
                    fragment.setSourceId(hasNeedTopSource ? sourceId : "");
                }
                mListFragments.add(fragment);
                aName.add(title);
            }
        }
        try {
            if(mViewPager!=null){
                mViewPager.removeAllViews();
                // A new adapter is built on every rebuild, and setCurrentItem restores
                // currListViewsIndex on the fresh pages.
                mViewPager.setAdapter(new ShoppingGuidePagerAdapter(getSupportFragmentManager(), mListFragments, aName));
                mViewPager.setCurrentItem(currListViewsIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the selected fragment's order into mRankState and the label; if the index is past
        // the end, both stay unchanged.
        if (mListFragments != null && currListViewsIndex < mListFragments.size()) {
            mRankState = mListFragments.get(currListViewsIndex).mRankState;
            if (AppSettings.isNewsChannelEnabled(this)) {
                mTvRank.setText(mRankState == 0 ? "最新排序" : "热门排序");
            } else {
                mTvRank.setText(mRankState == 0 ? "Latest" : "Hottest");
            }
        }
    }

    private void reloadView() {
        reloadTitleListViewsViewPager();
        // The indicator is told to redraw so its tabs match the rebuilt titles.
        mPagerIndicator.notifyDataSetChanged();
    }

    @Override
    public void onReload() {
        requestData(0);
    }

    @Override
    protected void requestData(int schemaDef) {
        if (schemaDef == 0) {
            APICategory apiCategory = new APICategory(this);
            // The activity is passed as the callback, so the answer arrives in handleResponse.
            apiCategory.requestShoppingGuideCategory(this, null);
        }

    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            case 1://请求攻略分类成功
                // mDatas is emptied on every outcome; the reloadView call at the end refills it
                // from mCategoryList even when the request failed.
                mDatas.clear();
                BeanShoppingGuideCategory guideCategory = (BeanShoppingGuideCategory) msg.obj;
                if (guideCategory != null) {
                    if (guideCategory.getResultCode() == 0) {

                        if (guideCategory.getResponseData() != null) {
                            if (guideCategory.getResponseData().getItems() != null) {
                                //更新本地缓存数据
                                GuideCategoryListShow.saveGuideCategoryListToFile(ShoppingGuidePagerActivity.this, JSON.toJSONString(guideCategory.getResponseData().getItems()));
                                if (mCategoryList == null) {
                                    mCategoryList = new GuideCategoryListShow(ShoppingGuidePagerActivity.this);
                                }
                                // Category list is re-read after saving, so the rebuild below uses
                                // it.
                                ArrayList<ChannelCategory> list = mCategoryList.getCategoryList();
                                mDatas.addAll(list);
                                if (mDatas != null) {
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        // With duplicate ids, the last match wins; with no match,
                                        // currListViewsIndex keeps its earlier value.
                                        if (mSourceCategorId == mDatas.get(i).getId()) {
                                            currListViewsIndex = i;
                                        }
                                    }
                                }
                            }
                            // True when the selected tab is the first one, for example when no
                            // category id came with the intent and the index is still 0.
                            isNeedClearSrcId = currListViewsIndex == 0 ? true : false;
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), guideCategory.getResult().getTips(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for success, error codes and a null bean alike, so the tabs are always
                // rebuilt from the current category list.
                reloadView();
                break;
        }
    }

    @Override
    public void handleResponse(Object obj, Object extra) {
        if (obj instanceof BeanShoppingGuideCategory) {
            // Wraps the bean as message 1, the case handleScreenMessage treats as a category
            // response.
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = obj;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRequestError(Object obj, Object extra) {
        super.onRequestError(obj, extra);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
        // hasSendBroadcast is set once, on the first page change after isNeedClearSrcId is true;
        // from then on isNeedClearSrcId stays true.
        if (isNeedClearSrcId && !hasSendBroadcast) {
            hasSendBroadcast = true;
        }
        isNeedClearSrcId = true;

        // Lets the fragment decide whether it needs a fresh load now that its page is shown.
        mListFragments.get(position).checkNeedAutoRefresh();
        int aRankState = mListFragments.get(position).mRankState;
        // Carries the sort order across tabs: if the user picked hottest (1) on one tab and the
        // new tab is still on latest (0), it is switched to 1.
        if (mRankState != aRankState) {
            mListFragments.get(position).onDmItemClick(mRankState);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_SETTLING == state) {
            // Only the settling state sets the flag; it is cleared when scrolling goes idle and in
            // onTabReselected.
            mPagerStateSettling = true;
        } else if (ViewPager.SCROLL_STATE_IDLE == state) {
            mPagerStateSettling = false;
        }
    }

    @Override
    public void onTabReselected(int position) {
        //切屏的时候刷新重新切回来的屏幕，如果不是切屏的刷新，那么只有点击的页卡正在切屏的时候不予刷新。
        if (!mPagerStateSettling) {
            // Reloads the tab only when the tap did not arrive while the pager was settling; the
            // flag is then cleared so the next reselect is handled normally.
            mListFragments.get(position).reloadWithTopSourceId();
        }
        mPagerStateSettling = false;
    }

    @Override
    public void onDmItemClick(int position) {
        //当前页正在加载时忽略点击
        try {
            // If this check throws, the exception is only logged and the click is still applied
            // below.
            if (mListFragments.get(mViewPager.getCurrentItem()).isNet()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order is stored at activity level so onPageSelected can push it to other tabs; any
        // value other than 0 is labelled as hottest.
        mRankState = position;
        mListFragments.get(mViewPager.getCurrentItem()).onDmItemClick(position);
        if (AppSettings.isNewsChannelEnabled(this)) {
            mTvRank.setText(position == 0 ? "最新排序" : "热门排序");
        } else {
            mTvRank.setText(position == 0 ? "Latest" : "Hottest");
        }
    }

    @Override
    public void onReloadView(int pos, String id, boolean isClick) {
        // Position 0 without a click is ignored; any other change rebuilds the tabs and jumps to
        // the given category.
        if (pos == 0 && !isClick) {
            return;
        }
        reloadViewById(id);
    }

    private void reloadViewById(String id) {
        // Rebuilds first so mDatas reflects the edited categories before the id is looked up; a
        // null id or no match keeps the previous index.
        reloadTitleListViewsViewPager();
        for (int i = 0; i < mDatas.size(); i++) {
            if (id != null && id.equals("" + mDatas.get(i).getId())) {
                currListViewsIndex = i;
            }
        }

        // Moves the pager to the matching tab and refreshes the indicator so the tab strip
        // follows.
        mViewPager.setCurrentItem(currListViewsIndex);
        mPagerIndicator.notifyDataSetChanged();

        if(mListFragments != null && mListFragments.size() > 0){
            Fragment f = mListFragments.get(currListViewsIndex);
            if(f instanceof ShoppingGuideListFragment){
            }
        }
    }


}
