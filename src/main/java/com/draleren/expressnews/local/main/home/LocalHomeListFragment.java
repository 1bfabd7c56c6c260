/*
 * Shows a pull-to-refresh list of local listings for one city, in one of two modes picked by
 * mSortBy: "distance" (nearby) or "add_time" (newest). Loading goes through request(schemaDef).
 * With 2 it fetches header data (categories, entrances, scenes, likes); the header reply posts
 * message 2, which redraws the headers and then issues request(0). With 0 it fetches a page of 20
 * list items, and the reply is stored in a per-mode buffer and posts message 1. That message
 * merges the buffer into the displayed list through setDistenceData or setNewsData, which skip
 * duplicates and keep pinned items at the top, then advances the page counter. Error replies post
 * message 6. Scrolling to the end loads the next page and sends deal impression events. Each merge
 * stores its time under a per-mode key, and onResume uses it to refresh data older than ten
 * minutes.
 */
package com.draleren.expressnews.local.main.home;

import com.draleren.expressnews.more.set.AppSettings;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalScenes;
import com.alibaba.fastjson.JSON;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.adapter.FooterItem;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.mb.library.utils.AppPermissionUtil;
import storage.FileUtils;
import com.draleren.expressnews.local.main.LocalListAdapter;
import com.draleren.expressnews.local.main.LocalLoadMoreBottomLayout;
import com.CalleTo.Common.ProtocalObserver;
import com.draleren.expressnews.local.main.header.LocalGridTypeEntrance;
import com.draleren.expressnews.local.main.header.MayYouLikeLayout;
import com.draleren.expressnews.model.AutoRefreshCache;
import com.draleren.expressnews.model.ForwardUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Listens to list scrolling for paging and impression tracking, receives the footer's load-more
 * click, and receives API replies through the ProtocalObserver callbacks onProtocalSuccessUI and
 * onProtocalError.
 */
public class LocalHomeListFragment extends BaseListFragment implements
        AbsListView.OnScrollListener,
        LocalLoadMoreBottomLayout.IClickLoadMore, ProtocalObserver {

    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000); isNeedAutoRefresh compares the time
     * since the last merge against it.
     */
    private final static int LONG_TIME = 10 * 60 * 1000 ;
    /**
     * File names used by saveCateAndScenceList when it writes the JSON of mDealCategory and
     * mLocalAdvertises.
     */
    public final static String SAVENAME_LOCAL_CATEGORY_LIST_DATA = "local_cate_list_file";
    public final static String SAVENAME_LOCAL_SCENCE_LIST_DATA = "local_scence_list_file";
    /**
     * Only "add_time" and "distance" are handled by the switches below; any other value leaves
     * request, merge, click and scroll handling with no branch to run.
     */
    private String mSortBy = "add_time";
    protected LocalListAdapter mAdapter;
    /**
     * request returns at once while this is empty, so nothing loads until a city is set by a
     * setter, the arguments, or onActivityResult.
     */
    String cityId;
    String cityName = "";
    /**
     * Expected in the form "sourceId|cityId"; transSourceId splits it into sourceId and
     * sourceCityId.
     */
    private String sourceIdCityId ="";
    /**
     * When true, cityId is replaced by AppSettings.getHomeListCategoryCityId() and the
     * refresh-time key gets the ".home.category.list" suffix.
     */
    boolean isHomeListCategoryCityList = false;//是否为首页分类城市列表
    String mCityUrl;
    /**
     * Set by setCityId and cleared after each successful merge in onMessage case 1;
     * checkAutoRefreshIfNeed refreshes whenever it is still true.
     */
    boolean needAutoRefresh = true;
    /**
     * Displayed lists hold the merged items of all pages loaded so far, one list per mode; the
     * adapter is pointed at one of them.
     */
    protected ArrayList<LocalExt> mDistenceDatas = new ArrayList<LocalExt>();//附近的数据源
    protected ArrayList<LocalExt> mNewsDatas = new ArrayList<LocalExt>();//最新的数据源
    /**
     * Buffers hold the last page reply; the merge removes pinned items from them and leaves the
     * others, and the next reply replaces the buffer.
     */
    private ArrayList<LocalExt> mDistenceDatasNet = new ArrayList<LocalExt>();//网络数据缓存
    private ArrayList<LocalExt> mNewsDatasNet = new ArrayList<LocalExt>();//网络数据
    /**
     * Ids already placed in each displayed list, used to drop duplicates across pages; deal ids
     * are keyed by getLocalDeal().dealId, businesses by getBusiness().getId().
     */
    LinkedHashSet<String> mDistenceDataFilt = new LinkedHashSet<>(); //过滤重复deal，附近
    LinkedHashSet<String> mNewsDataFilt = new LinkedHashSet<>(); //过滤重复deal，最新
    LinkedHashSet<String> mBusinessDataFilt = new LinkedHashSet<>(); //过滤重复Business
    private Activity mActivity;
    private Context mContext;

    /**
     * Pages start at 1; onMessage increments after each merge, and the value 1 tells the merge to
     * clear the list first.
     */
    int mDistencePage = 1;//附近的页码
    int mNewsPage = 1;//最新的页码
    /**
     * Kept as strings and compared with "true" and "false"; the reply's hasNext overwrites them
     * only when non-empty, and a failure code sets "false".
     */
    String hasDistenceNext = "true";//附近
    String hasNewsNext = "true";//最新
    String mFromPage;
    LocalHomeListTitle mLocalHomeListTitle;

    public boolean isTouchLacalPostLayout = false;
    Tracker tracker; //GA Tracker
    private LocalGridTypeEntrance mTypeEntranceLayout = null;
    /**
     * Header data replaced from the header reply; mTypeEntrances and mMayYouLikeDatas are also
     * cleared by headerDataClear before each header request.
     */
    ArrayList<DealCategory> mDealCategory = new ArrayList<DealCategory>();
    ArrayList<DealCategory> mTypeEntrances = new ArrayList<DealCategory>(); //本地列表活动入口layout
    ArrayList<LocalScenes> mLocalAdvertises = new ArrayList<LocalScenes>();

    MayYouLikeLayout mMayYouLikeLayout;
    ArrayList<LocalExt> mMayYouLikeDatas = new ArrayList<LocalExt>();
    /**
     * When true, no header views are added and the distance mode skips the header request, going
     * straight to list pages.
     */
    private boolean isFromDealCate = false; //是否为来自分类的请求
    /**
     * Set once a header reply arrives, even with a failure code; autoRefresh and onScroll use it
     * to avoid repeating the header request.
     */
    private boolean isLoadedHeaderData = false; //是否已经执行过取头部数据的请求

    /**
     * Derived from sourceIdCityId by transSourceId; sourceId goes to the nearby request only when
     * sourceCityId equals cityId.
     */
    String sourceId = "";
    String sourceCityId = ""; //推广资源id及推广资源城市
    /**
     * Data-list index of the last item reported as an impression in each mode; 0 means nothing
     * tracked yet, and onRefresh resets both.
     */
    private int impressionedDistenceIndex = 0;
    private int impressionedNewsIndex = 0;

    private View viewThis;

    /**
     * Puts sortBy in the arguments as well as the field, so onCreateView and onActivityCreated can
     * restore it after the fragment is recreated.
     */
    public static LocalHomeListFragment getInstance(String sortBy) {
        LocalHomeListFragment absListFragment = new LocalHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortBy", sortBy);
        absListFragment.setArguments(bundle);
        absListFragment.mSortBy = sortBy;
        return absListFragment;
    }

    /**
     * Also stores isHomeListCategoryCityList in the arguments, where onActivityCreated and request
     * read it to swap in the category city id.
     */
    public static LocalHomeListFragment getInstance(String sortBy, boolean isHomeListCategoryCityList) {
        LocalHomeListFragment absListFragment = new LocalHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortBy", sortBy);
        bundle.putBoolean("isHomeListCategoryCityList", isHomeListCategoryCityList);
        absListFragment.setArguments(bundle);
        absListFragment.mSortBy = sortBy;
        absListFragment.isHomeListCategoryCityList = isHomeListCategoryCityList;
        return absListFragment;
    }

    /**
     * Mirrors the flag into the arguments, when there are any, so onCreateView and
     * onActivityCreated restore it; set it before the view is created, since setupView decides
     * from it whether to add headers.
     */
    public void setIsFrom(boolean isFrom) {
        isFromDealCate = isFrom;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putBoolean("isFromDealCate", isFromDealCate);
        }
    }

    public void setFromPage(String mPage) {
        this.mFromPage = mPage;
    }

    /**
     * A new city marks the fragment for a full refresh on the next checkAutoRefreshIfNeed.
     */
    public void setCityId(String aCityId) {
        this.cityId = aCityId;
        this.needAutoRefresh = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("cityId", cityId);
        }
    }

    public void setCityName(String cName) {
        this.cityName = cName;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("cityName", cityName);
        }
    }

    /**
     * Kept with the city because the item-click tracking labels append this value.
     */
    public void setmCityUrl(String aCityUrl) {
        this.mCityUrl = aCityUrl;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("mCityUrl", mCityUrl);
        }
    }

    public void setSourceIdCityId(String dataSourceCityId) {
        this.sourceIdCityId = dataSourceCityId;
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("sourceIdCityId", sourceIdCityId);
        }
    }


    /**
     * Writes the same keys to outState and to the arguments; onActivityCreated reads outState
     * first and then lets any argument key override it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sortBy", mSortBy);
        outState.putString("cityId", cityId);
        outState.putString("cityName", cityName);
        outState.putString("mCityUrl", mCityUrl);
        outState.putString("sourceIdCityId", sourceIdCityId);
        outState.putBoolean("isFromDealCate",isFromDealCate);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("cityId", cityId);
            bundle.putString("cityName", cityName);
            bundle.putString("mCityUrl", mCityUrl);
            bundle.putString("sortBy", mSortBy);
            bundle.putString("sourceIdCityId", sourceIdCityId);
            bundle.putBoolean("isFromDealCate",isFromDealCate);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;
    }


    /**
     * sortBy and isFromDealCate are read from the arguments before setupView, because setupView
     * uses isFromDealCate to decide on headers and initAdapter passes mSortBy to the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("sortBy")) {
                mSortBy = args.getString("sortBy");
            }
            if (args.containsKey("isFromDealCate")) {
                isFromDealCate = args.getBoolean("isFromDealCate");
            }
        }
        viewThis = inflater.inflate(R.layout.local_home_list_fragment, null);
        try {
            // The tracker stays null if the cast or lookup throws; the impression code checks for
            // null before sending.
            App application = (App) mActivity.getApplication();
            if (application != null) {
                tracker = application.getDefaultTracker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupView();
        return viewThis;
    }

    /**
     * Also called from autoRefresh when refreshListView is still null, so it must work before
     * onCreateView has run only if viewThis is already set.
     */
    protected void setupView() {
        refreshListView = (PullToRefreshListView) viewThis.findViewById(R.id.pull_refresh_list);
        refreshListView.setOnRefreshListener(this);
        // Only pull-down is enabled; later pages come from onScroll reaching the end or from
        // onClickLoadMore.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // initAdapter needs listView, so it has to follow the assignment above.
        initAdapter();

        try {
            listView.setOnScrollListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!isFromDealCate) {
            initCustomHeader();
        }
    }
    //添加头部布局
    private void initCustomHeader() {
        if (mTypeEntranceLayout == null) {
            mTypeEntranceLayout = new LocalGridTypeEntrance(getActivity());
        }
        listView.addHeaderView(mTypeEntranceLayout.getmEntranceView());

        if (mMayYouLikeLayout == null) {
            mMayYouLikeLayout = new MayYouLikeLayout(getActivity());
            // The city id is passed only when the layout is first created; later changes reach it
            // through setDatas in reloadHeaderData.
            mMayYouLikeLayout.setmCityId(cityId);

        }
        listView.addHeaderView(mMayYouLikeLayout.getLikeView());

        mLocalHomeListTitle = new LocalHomeListTitle(mContext);
        listView.addHeaderView(mLocalHomeListTitle.getLocalHomeListTitle());
    }


    /**
     * Both branches apply the arguments last, so values put there by the setters win over the
     * saved state; the category-city flag always replaces cityId with the stored category city.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mSortBy = savedInstanceState.getString("sortBy");
            cityId = savedInstanceState.getString("cityId");
            cityName = savedInstanceState.getString("cityName");
            mCityUrl = savedInstanceState.getString("mCityUrl");
            sourceIdCityId = savedInstanceState.getString("sourceIdCityId");
            if (getArguments() != null) {
                Bundle args = getArguments();
                if (args.containsKey("sortBy")) {
                    mSortBy = args.getString("sortBy");
                }
                if (args.containsKey("cityId")) {
                    cityId = args.getString("cityId");
                }
                if (args.containsKey("cityName")) {
                    cityName = args.getString("cityName");
                }
                if (args.containsKey("mCityUrl")) {
                    mCityUrl = args.getString("mCityUrl");
                }
                if (args.containsKey("sourceIdCityId")) {
                    sourceIdCityId = args.getString("sourceIdCityId");
                }
                if(args.containsKey("isFromDealCate")){
                    isFromDealCate = args.getBoolean("isFromDealCate");
                }
                if (args.containsKey("isHomeListCategoryCityList")) {
                    boolean isHomeCategoryList = args.getBoolean("isHomeListCategoryCityList");
                    if (isHomeCategoryList) {
                        cityId = AppSettings.getHomeListCategoryCityId();
                    }
                }
            }
        } else {
            if (getArguments() != null) {
                Bundle args = getArguments();
                if (args.containsKey("sortBy")) {
                    mSortBy = args.getString("sortBy");
                }
                if (args.containsKey("cityId")) {
                    cityId = args.getString("cityId");
                }
                if (args.containsKey("cityName")) {
                    cityName = args.getString("cityName");
                }
                if (args.containsKey("mCityUrl")) {
                    mCityUrl = args.getString("mCityUrl");
                }
                if (args.containsKey("sourceIdCityId")) {
                    sourceIdCityId = args.getString("sourceIdCityId");
                }
                if(args.containsKey("isFromDealCate")){
                    isFromDealCate = args.getBoolean("isFromDealCate");
                }
                if (args.containsKey("isHomeListCategoryCityList")) {
                    boolean isHomeCategoryList = args.getBoolean("isHomeListCategoryCityList");
                    if (isHomeCategoryList) {
                        cityId = AppSettings.getHomeListCategoryCityId();
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Refreshes only when isNeedAutoRefresh says the current list is non-empty and older than ten
     * minutes, and no refresh is running; the size checks below repeat the non-empty condition.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isNeedAutoRefresh() && refreshListView != null && !refreshListView.isRefreshing()) {
                switch (mSortBy) {
                    case "add_time":
                        if (mNewsDatas != null && mNewsDatas.size() > 0) {
                            autoRefresh();
                        }
                        break;
                    case "distance":
                        if (mDistenceDatas != null && mDistenceDatas.size() > 0) {
                            autoRefresh();
                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("onResume mContext is null " + (mContext == null));
    }


    /**
     * Position counts header views, so the data index is position minus headerCount; for example,
     * with three headers, position 5 selects item 2. A tap on the footer gives an index past the
     * list, and the exception is caught.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int headerCount = listView.getHeaderViewsCount();
            LocalExt localDeal = null;
            switch (mSortBy) {
                case "distance":
                    localDeal = mDistenceDatas.get(position - headerCount);
                    break;
                case "add_time":
                    localDeal = mNewsDatas.get(position - headerCount);
                    break;
            }
            String dealid = "";
            if (localDeal != null) {
                // Articles (guide, post) are tracked with custom dimension 7 and the article id;
                // local deal types with dimension 2 and the deal id. Both labels add the city url.
                switch (localDeal.getType()) {
                    case "guide":
                    case "post":
                        dealid = localDeal.getArticle().getId();
                        tracker.send(new HitBuilders.EventBuilder().setCustomDimension(7, dealid).setCategory("ui_action").setAction("img_press")
                                .setLabel(mContext.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) + mCityUrl).build());
                        break;
                    case "deal":
                    case "local_guide":
                    case "local_business":
                    case "local_activity":
                    case "local_event":
                    case "local":
                        dealid = localDeal.getLocalDeal().dealId;
                        tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, dealid).setCategory("ui_action")
                                .setAction(mContext.getResources().getString(R.string.trackEvent_action_img_press))
                                .setLabel(mContext.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) + mCityUrl)
                                .build());
                        break;
                }


                // Events open their detail screen by deal id; every other type opens its scheme,
                // and nothing happens when the scheme is null.
                if ("local_event".equals(localDeal.getType())) {
                    ForwardUtils.forward2LocalEventsDetail(mContext, localDeal.getLocalDeal().dealId);
                } else {
                    if (localDeal.getScheme() != null) {
                        ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the current page of the active mode; the header data is not requested here.
     */
    @Override
    public void onReLoadData() {
        try {
            request(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter is built once, starting on mDistenceDatas; setDistenceData and setNewsData later
     * swap in the active list with setDatas, and later setupView calls reattach the same adapter.
     */
    protected void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new LocalListAdapter(mActivity, 0, mDistenceDatas);
            FooterItem footerItem = new FooterItem();
            footerItem.backgroundRes = R.color.dm_bg;
            mAdapter.setFooterItem(footerItem);
            mAdapter.setSortBy(mSortBy);
        }
        listView.setAdapter(mAdapter);

    }

    /**
     * Message codes: 1 merges a list page, 2 means header data arrived, 6 means an error. The
     * refresh animation is stopped first for every code.
     */
    @Override
    protected void onMessage(Message msg) {
        refreshListView.onRefreshComplete();
        refreshListView.stopAutoRefersh();
        switch (msg.what) {
            case 1:
                try {
                    int index = -1;
                    switch (mSortBy) {
                        case "add_time":
                            index = 1;
                            break;
                        case "distance":
                            index = 0;
                            break;
                    }
                    switch (index) {
                        case 0:
                            // Page 1 is a fresh load, so the list, its dedupe sets and the scroll
                            // position are reset before merging, and the new results don't mix
                            // with old ones; the business id set is cleared only here.
                            if (mDistencePage == 1) {
                                mDistenceDatas.clear();
                                mDistenceDataFilt.clear();
                                mBusinessDataFilt.clear();
                                listView.setSelection(0);
                            }
                            setDistenceData();
                            // Incrementing after the merge makes the next request(0) ask for the
                            // following page; for example, page 1 merged leads to a request for
                            // page 2.
                            mDistencePage++;
                            break;
                        case 1:
                            if (mNewsPage == 1) {
                                mNewsDatas.clear();
                                mNewsDataFilt.clear();
                                listView.setSelection(0);
                            }
                            setNewsData();
                            mNewsPage++;
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                    finishLoading();
                    if (loadingBar != null) {
                        loadingBar.hide();
                    }
                    // A successful merge satisfies the pending city change, so
                    // checkAutoRefreshIfNeed no longer forces a refresh.
                    needAutoRefresh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                    try {
                        // The headers are redrawn from the new header data first, and then the
                        // first list page is requested; this is how request(2) leads on to the
                        // list.
                        reloadHeaderData();
                        request(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                break;
            case 6:
                try {
                    if (loadingBar != null) {
                        loadingBar.hide();
                    }
                    // Picks a Chinese or an English message by AppSettings.isNewsChannelEnabled,
                    // like the other texts here.
                    Toast.makeText(mActivity, AppSettings.isNewsChannelEnabled(mActivity) ? "数据出错" : "error", Toast.LENGTH_SHORT).show();
                    if (mAdapter != null) {
                        mAdapter.setFooterText("");
                        mAdapter.notifyDataSetChanged();
                    }
                    refreshListView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Serializes both lists with fastjson and writes them to FileUtils.cacheDir; when the
     * external-storage write permission is missing, it also writes them through
     * FileUtils.writeFile with the context. The empty-string check passes for empty lists too,
     * since they serialize to "[]".
     */
    public void saveCateAndScenceList() {
            String writestr = JSON.toJSONString(mDealCategory);
            if (!TextUtils.isEmpty(writestr)) {
                FileUtils.writeBytes(FileUtils.cacheDir,
                        SAVENAME_LOCAL_CATEGORY_LIST_DATA, writestr.getBytes());
                if(!AndPermission.hasPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    FileUtils.writeFile(mContext, SAVENAME_LOCAL_CATEGORY_LIST_DATA, writestr);
                }
            }

            String writeScence = JSON.toJSONString(mLocalAdvertises);
            if (!TextUtils.isEmpty(writeScence)) {
                FileUtils.writeBytes(FileUtils.cacheDir,
                        SAVENAME_LOCAL_SCENCE_LIST_DATA, writeScence.getBytes());
                if(!AndPermission.hasPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    FileUtils.writeFile(mContext, SAVENAME_LOCAL_SCENCE_LIST_DATA, writeScence);
                }
            }
    }

    //重新加载头部数据
    private void reloadHeaderData() {
        try {
            saveCateAndScenceList();

            if ("distance".equals(mSortBy) && !isFromDealCate) {

                if (mTypeEntranceLayout != null) {
                    if (mTypeEntrances.size() < 3) {
                        mTypeEntranceLayout.setDatas(mCityUrl, new ArrayList<DealCategory>());
                    } else {
                        mTypeEntranceLayout.setDatas(mCityUrl, mTypeEntrances);
                    }
                }
                if (mMayYouLikeLayout != null) {
                    mMayYouLikeLayout.setDatas(cityId, mCityUrl, mMayYouLikeDatas);
                }
                if (mLocalHomeListTitle != null) {
                    // The title state follows whether the nearby list has items at the time the
                    // headers are drawn.
                    if (mDistenceDatas.size() <= 0) {
                        mLocalHomeListTitle.upDateTitle(false);
                    } else {
                        mLocalHomeListTitle.upDateTitle(true);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mTypeEntranceLayout != null) {
                    mTypeEntranceLayout.setDatas(mCityUrl, null);
                }
                if (mMayYouLikeLayout != null) {
                    mMayYouLikeLayout.setDatas(cityId, mCityUrl, null);
                }
                if (mLocalHomeListTitle != null) {
                    mLocalHomeListTitle.upDateTitle(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 附近的列表数据逻辑
     */
    private void setDistenceData() {
        // Records the merge time under the mode key that isNeedAutoRefresh reads.
        setRequestTime();
        try {
            if (mDistenceDatasNet.size() > 0) {
                Iterator<LocalExt> iterator = mDistenceDatasNet.iterator();
                while (iterator.hasNext()) {
                    LocalExt dmAd = iterator.next();
                    String isTop = dmAd.isTop;
                    if ("local_business".equals(dmAd.getType())) {
                        if ("true".equals(isTop)) {
                            if (!mBusinessDataFilt.contains(dmAd.getBusiness().getId())) {
                                int i;
                                int j = 0;
                                for (i = 0; i < mDistenceDatas.size(); i++) {
                                    if ("true".equals(mDistenceDatas.get(i).isTop)) j++;
                                }
                                mDistenceDatas.add(j, dmAd);
                                mBusinessDataFilt.add(dmAd.getBusiness().getId());
                            }
                            iterator.remove();
                        } else {
                            if (!mBusinessDataFilt.contains(dmAd.getBusiness().getId())) {
                                mDistenceDatas.add(dmAd);
                                mBusinessDataFilt.add(dmAd.getBusiness().getId());
                            }
                        }
                    } else {
                        if ("true".equals(isTop)) {
                            if (!mDistenceDataFilt.contains(dmAd.getLocalDeal().dealId)) {
                                int i;
                                int j = 0;
                                for (i = 0; i < mDistenceDatas.size(); i++) {
                                    if ("true".equals(mDistenceDatas.get(i).isTop)) j++;
                                }
                                mDistenceDatas.add(j, dmAd);
                                mDistenceDataFilt.add(dmAd.getLocalDeal().dealId);
                            }
                            iterator.remove();
                        } else {
                            if (!mDistenceDataFilt.contains(dmAd.getLocalDeal().dealId)) {
                                mDistenceDatas.add(dmAd);
                                mDistenceDataFilt.add(dmAd.getLocalDeal().dealId);
                            }
                        }

                    }
                }
            }

            // With no next page, an empty list shows a footer message: location messages when
            // AppSettings.getCoordinates returns null, otherwise a no-data text. A non-empty list
            // switches the footer to mode 1.
            if(!"true".equals(hasDistenceNext)){
                if (mDistenceDatas.size() <= 0) {
                    if(mLocalHomeListTitle != null){
                        mLocalHomeListTitle.upDateTitle(false);
                    }
                    if (AppSettings.getCoordinates(mContext) == null) {
                        // When checkFineOrCoarseLocationPermission returns true, only the short
                        // location message is shown; otherwise the longer text also gives the
                        // settings path.
                        if (AppPermissionUtil.checkFineOrCoarseLocationPermission(mContext)) {
                            mAdapter.setFooterText(AppSettings.isNewsChannelEnabled(mActivity) ? "无法获取您的位置" : "Sorry, We can't get your location");
                        } else if (AppSettings.getCoordinates(mContext) == null) {
                            mAdapter.setFooterText(AppSettings.isNewsChannelEnabled(mActivity) ? "无法获取您的位置\n\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务" : "Sorry, We can't get your location\n\nPlease open your LocationSetting： Setting > Location > Open Location Service");
                        }
                    } else {
                        mAdapter.setFooterText(AppSettings.isNewsChannelEnabled(mActivity) ? "暂无数据" : "No Date");
                    }

                } else {
                    if(mLocalHomeListTitle != null && !isFromDealCate){
                        mLocalHomeListTitle.upDateTitle(true);
                    }

                    if (mAdapter != null) {
                        FooterItem footerItem = new FooterItem();
                        footerItem.mode = 1;
                        mAdapter.setFooterItem(footerItem);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }else{
                if (mDistenceDatas.size() <= 0) {
                    if(mLocalHomeListTitle != null){
                        mLocalHomeListTitle.upDateTitle(false);
                    }
                }else{
                    if(mLocalHomeListTitle != null && !isFromDealCate){
                        mLocalHomeListTitle.upDateTitle(true);
                    }
                }

                if (mAdapter != null){
                    FooterItem footerItem = new FooterItem();
                    footerItem.mode = 1;
                    mAdapter.setFooterItem(footerItem);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a caught exception, so the adapter always ends on the nearby view type
        // and list.
        mAdapter.setViewType(0);
        mAdapter.setDatas(mDistenceDatas);
        mAdapter.setSortBy(mSortBy);
    }

    /**
     * 最新的列表数据逻辑， 最新列表的post和guide进行过滤不显示
     */
    private void setNewsData() {
        setRequestTime();
        try {
            if (mNewsDatasNet.size() > 0) {
                Iterator<LocalExt> iterator = mNewsDatasNet.iterator();
                while (iterator.hasNext()) {
                    LocalExt dmAd = iterator.next();
                    String isTop = dmAd.isTop;
                    if ("local".equals(dmAd.getType()) || "deal".equals(dmAd.getType())
                            ||"local_activity".equals(dmAd.getType()) || "local_guide".equals(dmAd.getType())) {
                        if ("true".equals(isTop)) {
                            if (!mNewsDataFilt.contains(dmAd.getLocalDeal().dealId)) {
                                int i;
                                int j = 0;
                                for (i = 0; i < mNewsDatas.size(); i++) {
                                    if ("true".equals(mNewsDatas.get(i).isTop)) j++;
                                }
                                mNewsDatas.add(j, dmAd);
                                mNewsDataFilt.add(dmAd.getLocalDeal().dealId);
                            }
                            iterator.remove();
                        } else {
                            if (!mNewsDataFilt.contains(dmAd.getLocalDeal().dealId)) {
                                mNewsDatas.add(dmAd);
                                mNewsDataFilt.add(dmAd.getLocalDeal().dealId);
                            }
                        }
                    }
                }
            }

            //提示语
            if ("true".equals(hasNewsNext)) {
                mAdapter.setFooterText("");
            } else {
                if (mNewsDatas.size() <= 0) {
                    mAdapter.setFooterText(AppSettings.isNewsChannelEnabled(mActivity) ? "暂无数据" : "No Date");
                } else {
                    mAdapter.setFooterText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // View type 1 marks the newest layout, as opposed to 0 for nearby in setDistenceData.
        mAdapter.setViewType(1);
        mAdapter.setDatas(mNewsDatas);
        mAdapter.setSortBy(mSortBy);
    }

    private void setActivityData() {

    }

    private void setGuideData() {

    }

    /**
     * Handles two reply types. A header reply replaces only the fields that are non-null, marks
     * the header as loaded even on a failure code, and posts 2. A list reply with code 0 fills the
     * active mode's buffer and posts 1; otherwise it marks that mode as having no next page and
     * posts 6. finishLoading runs after any reply.
     */
    @Override
    public void onProtocalSuccessUI(Object obj, Object extra) {
        if (obj instanceof BeanLocal.BeanLocalMainList) {
            BeanLocal.BeanLocalMainList aDealListResponseData = (BeanLocal.BeanLocalMainList) obj;
            if (aDealListResponseData.getResponseData() != null && aDealListResponseData.getResult().getCode() == 0) {
                if (aDealListResponseData.getResponseData().getCategories() != null) {
                    mDealCategory = aDealListResponseData.getResponseData().getCategories();
                }
                if (aDealListResponseData.getResponseData().getEntrances() != null) {
                    mTypeEntrances = aDealListResponseData.getResponseData().getEntrances();
                }
                if (aDealListResponseData.getResponseData().getScenes() != null) {
                    mLocalAdvertises = aDealListResponseData.getResponseData().getScenes();
                }
                if (aDealListResponseData.getResponseData().getLikes() != null) {
                    mMayYouLikeDatas = aDealListResponseData.getResponseData().getLikes();
                }
            }
            isLoadedHeaderData = true;
            handler.sendEmptyMessage(2);
        } else if (obj instanceof BeanLocal.BeanLocalAllList) {//列表数据
            int index = -1;
            BeanLocal.BeanLocalAllList aDealListResponseData = (BeanLocal.BeanLocalAllList) obj;
            if (aDealListResponseData.getResponseData() != null && aDealListResponseData.getResult().getCode() == 0) {
                switch (mSortBy) {
                    case "add_time":
                        index = 1;
                        break;
                    case "distance":
                        index = 0;
                        break;
                }
                switch (index) {
                    case 0:
                        // The old buffer is emptied first; if the reply has no objects, the buffer
                        // stays empty and the merge adds nothing.
                        mDistenceDatasNet.clear();
                        if (aDealListResponseData.getResponseData().getObjects() != null) {
                            mDistenceDatasNet = aDealListResponseData.getResponseData().getObjects();
                        }
                        // An empty hasNext keeps the previous value, so a reply without it doesn't
                        // stop paging.
                        if (!TextUtils.isEmpty(aDealListResponseData.getResponseData().getHasNext())) {
                            hasDistenceNext = aDealListResponseData.getResponseData().getHasNext();
                        }
                        break;
                    case 1:
                        mNewsDatasNet.clear();
                        if (aDealListResponseData.getResponseData().getObjects() != null) {
                            mNewsDatasNet = aDealListResponseData.getResponseData().getObjects();
                        }
                        if (!TextUtils.isEmpty(aDealListResponseData.getResponseData().getHasNext())) {
                            hasNewsNext = aDealListResponseData.getResponseData().getHasNext();
                        }
                        break;
                }
                handler.sendEmptyMessage(1);
            } else {
                index = -1;
                switch (mSortBy) {
                    case "add_time":
                        index = 1;
                        break;
                    case "distance":
                        index = 0;
                        break;
                }
                switch (index) {
                    case 0:
                        hasDistenceNext = "false";
                        break;
                    case 1:
                        hasNewsNext = "false";
                        break;
                }
                handler.sendEmptyMessage(6);
            }
        }

        finishLoading();
    }


    /**
     * Any protocol error goes to message 6, which hides the loading bar, shows the error toast and
     * blanks the footer.
     */
    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
        handler.sendEmptyMessage(6);
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        handler.sendEmptyMessage(6);
    }

    /**
     * The footer's load-more click asks for the next page of the active mode.
     */
    @Override
    public void onClickLoadMore() {
        request(0);
    }

    //清空数据并自动刷新
    public void autoRefresh() {
        if (refreshListView == null) {
            setupView();
        }
        refreshListView.setAutoRefresh();
        DataClear();
        if (!"distance".equals(mSortBy) || isFromDealCate || isLoadedHeaderData) { //是分类页面带来的则刷新列表数据
            request(0);
        } else { //请求头部数据对列表数据
            request(2);
        }
    }

    //如果需要则刷新页面
    public void checkAutoRefreshIfNeed() {
        if(needAutoRefresh){
            autoRefresh();
        }else if(isNeedAutoRefresh()){
            autoRefresh();
        }else {
            reloadHeaderData(); //如果未刷新则只刷新列表头部数据
        }
    }

    /**
     * Clears only the entrances and likes; categories and scenes stay until a header reply
     * replaces them.
     */
    private void headerDataClear(){
        //清空头部需要用的list
        mTypeEntrances.clear(); //本地列表活动入口layout
        mMayYouLikeDatas.clear();
    }

    /**
     * Splits at the first "|": for example "abc|42" gives sourceId "abc" and sourceCityId "42".
     * With no "|" or a leading "|" (index 0 or -1), both stay empty.
     */
    private void transSourceId(){
        sourceId = "";
        sourceCityId = "";
        if(!TextUtils.isEmpty(sourceIdCityId) && 0 < sourceIdCityId.length()) {
            int cityIdIndex = sourceIdCityId.indexOf("|");
            if(0 < cityIdIndex){
                sourceId = sourceIdCityId.substring(0,cityIdIndex);
                sourceCityId = sourceIdCityId.substring(cityIdIndex+1,sourceIdCityId.length());
            }

        }
    }

    /**
     * Returns at once while cityId is empty or a load is in progress (isLoading), otherwise calls
     * markLoading. schemaDef 2 requests header data; 0 requests page mDistencePage or mNewsPage,
     * 20 items per page, for the active mode. The work is posted to the handler, and it stops
     * there if the adapter doesn't exist yet.
     */
    protected void request(final int schemaDef) {
        if(TextUtils.isEmpty(cityId)){
            return;
        }
        if (!isLoading()) {
            markLoading();

            // The arguments are checked again here, so the category city id from AppSettings is
            // applied at each request, even after a setter changed cityId.
            Bundle args = getArguments();
            if (args != null && args.containsKey("isHomeListCategoryCityList")) {
                isHomeListCategoryCityList = args.getBoolean("isHomeListCategoryCityList");
                if(isHomeListCategoryCityList){
                    cityId = AppSettings.getHomeListCategoryCityId();
                }
            }

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter == null) {
                            return;
                        }
                        if(schemaDef==2){
                            headerDataClear();
                            APILocal api = new APILocal(mContext);
                            api.getLocalHomeDatas(cityId, AppSettings.getCoordinates(mContext), LocalHomeListFragment.this, null);
                        }else if(schemaDef==0) {
                            switch (mSortBy) {
                                case "distance":
                                    // The loading footer appears only while the list is empty,
                                    // that is, on a first page.
                                    if (mDistenceDatas != null && mDistenceDatas.size() <= 0) {
                                        mAdapter.setFooterText(AppSettings.isNewsChannelEnabled(mActivity) ? "正在加载..." : "loading...");
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    String distencePage = String.valueOf(mDistencePage);
                                    APILocal distenceApi = new APILocal(mContext);
                                    // Parses only while both derived values are empty, so once a
                                    // split succeeds, later values from setSourceIdCityId are not
                                    // parsed again.
                                    if (TextUtils.isEmpty(sourceCityId) && TextUtils.isEmpty(sourceId)) {
                                        transSourceId();
                                    }
                                    //推广资源城市是当前城市则提供推广资源id 否则不提供
                                    if ((!TextUtils.isEmpty(sourceCityId) && sourceCityId.equals(cityId) && !TextUtils.isEmpty(sourceId)) || TextUtils.isEmpty(cityId)) {

                                        distenceApi.getLocalListByType("", "", cityId, "home_nearby", "", "", "", "", "", distencePage, "20", sourceId, LocalHomeListFragment.this, null);
                                    } else {
                                        distenceApi.getLocalListByType("", "", cityId, "home_nearby", "", "", "", "", "", distencePage, "20", "", LocalHomeListFragment.this, null);
                                    }
                                    break;
                                case "add_time":
                                    if (mNewsDatas != null && mNewsDatas.size() <= 0) {
                                        mAdapter.setFooterText(AppSettings.isNewsChannelEnabled(mActivity) ? "正在加载..." : "loading...");
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    String page = String.valueOf(mNewsPage);
                                    APILocal api = new APILocal(mContext);
                                    api.getLocalListByType("", "", cityId, "home_new", "", "", "", "", "", page, "20", "", LocalHomeListFragment.this, null);
                                    break;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        impressionedDistenceIndex = 0;
        impressionedNewsIndex = 0;
        isLoadedHeaderData = false;
        finishLoading();
        headerDataClear();
        int index = -1;
        switch (mSortBy) {
            case "add_time":
                index = 1;
                break;
            case "distance":
                index = 0;
                break;
        }
        switch (index) {
            case 0:
                mDistencePage = 1;
                mDistenceDatas.clear();
                mDistenceDataFilt.clear();
                break;
            case 1:
                mNewsPage = 1;
                mNewsDatas.clear();
                mNewsDataFilt.clear();
                break;
        }
        autoRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Reaching the last row (first plus visible equals total) with a next page loads more. In
     * distance mode, an empty list with no header yet restarts through autoRefresh; otherwise the
     * footer switches to mode 1 and the next page is requested. Newest mode does the same without
     * the header check.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            int index = -1;
            switch (mSortBy) {
                case "add_time":
                    index = 1;
                    break;
                case "distance":
                    index = 0;
                    break;
            }
            switch (index) {
                case 0:
                    try {
                        if("true".equals(hasDistenceNext)){
                            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                if (mDistenceDatas.isEmpty() && !"false".equals(hasDistenceNext) && !isLoadedHeaderData) {
                                    autoRefresh();
                                } else {
                                    if (mAdapter != null){
                                        FooterItem footerItem = new FooterItem();
                                        footerItem.mode = 1;
                                        mAdapter.setFooterItem(footerItem);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    request(0);
                                }
                            }
                        }

                        // Turns the last visible row into a data index; for example, first 0,
                        // eight visible rows and three headers give 0 + 8 - 1 - 3 = 4.
                        int lastVisiablePosition = firstVisibleItem + visibleItemCount - 1 - listView.getHeaderViewsCount();
                        // Impressions are sent only when mFromPage equals the home-list dimension
                        // string and the index passed the last tracked one; the loop starts at 0
                        // the first time, otherwise just after the last tracked index, so tracked
                        // 4 and now 9 covers items 5 to 9. Only "deal" items are sent.
                        if (getResources().getString(R.string.trackEvent_dimension_pages_home_list).equals(mFromPage)
                                && mDistenceDatas != null && mDistenceDatas.size() > lastVisiablePosition
                                && lastVisiablePosition > impressionedDistenceIndex) {
                            for (int imprIndex = impressionedDistenceIndex == 0 ? 0 : impressionedDistenceIndex + 1; imprIndex <= lastVisiablePosition; imprIndex++) {
                                Log.i("trackerDealImpression", "impressionedIndex=" + impressionedDistenceIndex +
                                        "lastVisiablePosition=" + lastVisiablePosition + "imprIndex=" + imprIndex);
                                if ("deal".equals(mDistenceDatas.get(imprIndex).getType())) {
                                    LocalDeal deal = mDistenceDatas.get(imprIndex).getLocalDeal();
                                    if (tracker != null) {
                                        Log.i("trackerDealImpression", deal.title + "!!!id=" + deal.dealId);
                                        tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, deal.dealId)
                                                .setCustomDimension(9, mFromPage)
                                                .setCategory(getResources().getString(R.string.trackEvent_category_impression))
                                                .setAction(getResources().getString(R.string.trackEvent_action_DealCellViewed)).build());
                                    }
                                }
                            }
                            impressionedDistenceIndex = lastVisiablePosition;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try{
                        if("true".equals(hasNewsNext)) {
                            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                                if (mNewsDatas.isEmpty() && !"false".equals(hasNewsNext)) {
                                    autoRefresh();
                                } else {
                                    request(0);
                                }
                            }
                        }

                        // Same impression rules as the distance branch, applied to mNewsDatas and
                        // impressionedNewsIndex.
                        int lastVisPosition = firstVisibleItem + visibleItemCount - 1 - listView.getHeaderViewsCount();
                        if (getResources().getString(R.string.trackEvent_dimension_pages_home_list).equals(mFromPage)
                                && mNewsDatas != null && mNewsDatas.size() > lastVisPosition
                                && lastVisPosition > impressionedNewsIndex) {
                            for (int imprIndex = impressionedNewsIndex == 0 ? 0 : impressionedNewsIndex + 1; imprIndex <= lastVisPosition; imprIndex++) {
                                if ("deal".equals(mNewsDatas.get(imprIndex).getType())) {
                                    LocalDeal deal = mNewsDatas.get(imprIndex).getLocalDeal();
                                    if (tracker != null) {
                                        tracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, deal.dealId)
                                                .setCustomDimension(9, mFromPage)
                                                .setCategory(getResources().getString(R.string.trackEvent_category_impression))
                                                .setAction(getResources().getString(R.string.trackEvent_action_DealCellViewed)).build());
                                    }
                                }
                            }
                            impressionedNewsIndex = lastVisPosition;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Resets both modes, not only the active one, so switching modes after a refresh starts from
     * page 1.
     */
    private void DataClear() {
        mDistencePage = 1;
        mDistenceDatas.clear();
        mDistenceDataFilt.clear();
        mNewsPage = 1;
        mNewsDatas.clear();
        mNewsDataFilt.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Code 100 with result 101 carries a LocalCity; the name prefers getName when the news channel
     * is enabled, otherwise getNameEn, with the other one as fallback and "" when both are empty.
     * A refresh follows even without data. Code 200 with RESULT_OK reads the plain extras and
     * refreshes only when data is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && resultCode == 101) {// 选择城市页面返回的城市id
            if (data != null) {
                LocalCity city = (LocalCity) data.getSerializableExtra("city");
                if (city != null && !TextUtils.isEmpty(city.getId())) {
                    cityId = city.getId();
                    if (AppSettings.isNewsChannelEnabled(mContext)) {
                        if (!TextUtils.isEmpty(city.getName())) {
                            cityName = city.getName();
                        } else if (!TextUtils.isEmpty(city.getNameEn())) {
                            cityName = city.getNameEn();
                        } else {
                            cityName = "";
                        }
                    } else {
                        if (!TextUtils.isEmpty(city.getNameEn())) {
                            cityName = city.getNameEn();
                        } else if (!TextUtils.isEmpty(city.getName())) {
                            cityName = city.getName();
                        } else {
                            cityName = "";
                        }
                    }
                    mCityUrl = city.getUrl();
                }
            }
            autoRefresh();
        } else if (200 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                if (data.hasExtra("mCityId")) {
                    cityId = data.getStringExtra("mCityId");
                }
                if (data.hasExtra("cityName")) {
                    cityName = data.getStringExtra("cityName");
                }
                if (data.hasExtra("mCityUrl")) {
                    mCityUrl = data.getStringExtra("mCityUrl");
                }
                //刷新页面
                autoRefresh();
            }
        }
    }
    /**
     * The key is mSortBy plus ".home.category.list" in the category-city case, for example
     * "distance.home.category.list". Returns true only when more than 600000 ms have passed and
     * the active list has items; for example, 12 minutes gives 720000 > 600000. Exceptions give
     * false.
     */
    private boolean isNeedAutoRefresh() {
        try {
            //计算时间差,超过10分钟且已有数据则刷新
            StringBuffer sb = new StringBuffer();
            sb.append(mSortBy);
            if(isHomeListCategoryCityList){
                sb.append(".home.category.list");
            }
            long aTime = AutoRefreshCache.getCacheTitmeById(sb.toString(), getActivity()==null?mContext:getActivity());
            long now = System.currentTimeMillis();
            long delayed = now - aTime;
            if ("distance".equals(mSortBy)) {
                if (delayed > LONG_TIME && mDistenceDatas.size() > 0) {
                    return true;
                }
            } else if ("add_time".equals(mSortBy)) {
                if (delayed > LONG_TIME && mNewsDatas.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the merge time under the same key that isNeedAutoRefresh reads, so both must build it
     * the same way.
     */
    private void setRequestTime(){
        StringBuffer sb = new StringBuffer();
        sb.append(mSortBy);
        if(isHomeListCategoryCityList){
            sb.append(".home.category.list");
        }
        AutoRefreshCache.cacheTimeById(sb.toString(), getActivity()==null?mContext:getActivity(), System.currentTimeMillis());
    }

}
