/*
 * Shows a paged, pull-to-refresh list of deals for one category id, with a banner header, a
 * subcategory picker for non-"New" categories and an entrance grid plus ad rows for the "New"
 * category. On creation it either reads the cached page for the id on a pool thread (then message
 * 6) or requests page 1 from the network. Network results arrive in onProtocalSuccessUI, are
 * staged in mCopyDatas and handed to the UI thread as handler messages, where dealData merges them
 * into mDatas through a dedupe set shared with the ad list. A refresh is started by pull, by
 * resume, by the home callback or by a broadcast once the stored request time is over twenty
 * minutes old. Scrolling sends deal impressions, and touch moves hide or show the title through
 * static flags.
 */
package com.draleren.expressnews.home;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.BeanOther;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.TypeEntrance;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.crashlytics.android.Crashlytics;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.core.internal.DmItemClickListener;
import com.mb.library.ui.core.internal.MyOnTouchListener;
import com.mb.library.ui.core.internal.TouchListenerImpl;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.device.DeviceInfo;
import storage.FileUtils;
import com.mb.library.utils.text.StringUtils;
import com.draleren.expressnews.banner.BelvonorBannerHandler;
import com.draleren.expressnews.home.DmAdManager.DmAdListShow;
import com.draleren.expressnews.local.main.header.LocalGridTypeEntrance;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.main.MainFragment;
import com.draleren.expressnews.model.AutoRefreshCache;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class BelvonorListFragment extends BaseListFragment implements ViewCallBack.HomeCallBack, CategorySelectListener, DmItemClickListener {

    private static final String SAVENAME_LIST_ENTRANCES = "dl_entrances_file";//保存Cache目录下Home首页入口app列表缓存的文件名
    private static final String TAG = BelvonorListFragment.class.getSimpleName();
    private static final String SAVENAME_RESTORE_LIST_DATA = "dl_restore_file";
    private View mMainView;
    private Activity mActivity;
    private List<Deal> mDatas = new ArrayList<Deal>(); // 原始数据
    /**
     * Staging buffer for one page: the network callback or the cache reader fills it, dealData or
     * loadDataFromCache copies unseen deals into mDatas, and dealData clears it afterwards.
     */
    private List<Deal> mCopyDatas = new ArrayList<Deal>();//暂存返回的数据
    private DealListAdapter mAdapter;
    /**
     * Category id; onCreate falls back to "New". It is also the cache file name, the request
     * category and a tracking dimension, and it changes when a subcategory is picked.
     */
    private String mId = ""; // 分类 id
    /**
     * Restored from the saved isCanLoadMore flag and copied back into isCanLoadMore when message
     * 15 rebuilds the list.
     */
    private boolean hasMore = true; //网络是否获取完数据标识符
    /**
     * Restored from the saved "firstVisiableItem" key; message 15 scrolls back to it with
     * setSelection.
     */
    private int mFirstVisiItem = 0; // 因为无论是调用initData还是initView都是在ui主线程中 所以不需要同步变量 只在持久化时使用 记录上一次访问的列表项的firstItem
    /**
     * Updated on every scroll and written to saved state, so a recreated fragment reopens near the
     * same row.
     */
    private int mFirstVisiableItem = 0;
    /**
     * Limits error toasts to one per request; request() resets it to false.
     */
    private boolean isShowToast = false;
    private List<Banner> mBannerAds = new ArrayList<Banner>();//接口返回解析之后的顶部广告位放在对象中（）
    private List<TypeEntrance> mTypeEntrances = new ArrayList<TypeEntrance>();//入口地址
    private List<DmAd> mDmAds = new ArrayList<DmAd>();
    /**
     * Deal ids already in mDatas; a staged deal whose id is here is skipped, so pages never repeat
     * a row.
     */
    LinkedHashSet<String> mDataFilteSet = new LinkedHashSet<String>();
    /**
     * Deal ids carried by "deal" type ads; such deals are kept out of mDatas so a deal never shows
     * both as an ad and as a list row.
     */
    LinkedHashSet<String> mAdDealFilteSet = new LinkedHashSet<String>();
    /**
     * Read from arguments; when true and the host is MainActivity, ads are fetched on init and on
     * each auto refresh, and the adapter is told to show them.
     */
    private boolean isShowAd = false;
    private int screenWidth = 0;

    /**
     * Holds the time of the first deal of the latest response; request() builds its own local end
     * value instead.
     */
    String end = "";

    private LocalGridTypeEntrance mTypeEntranceLayout = null;

    private SubCategoryView mSubCategoryLayout = null;

    int headerview = 0;

    /**
     * Entrance grid header; setupView adds it to the list only for the "New" category.
     */
    View mEntranceView = null;

    /**
     * True while the refresh header is shown programmatically; setData2ListView, deliverResult and
     * message 12 clear it and stop the header.
     */
    private boolean isAutoRefresh = false;
    /**
     * 首页Banner
     */
    private BelvonorBannerHandler mADHandler;

    private MyOnTouchListener myOnTouchListener;

    private float lastY = 0.0f;

    private boolean isUp = false;

    /**
     * Static, so every instance shares one title state; dispathTouchEvent flips it when it starts
     * an animation.
     */
    public static boolean mIsTitleHide = false;
    public static boolean isDown = false;

    /**
     * Static callback set through setiDoTitleAnim; the last instance to set it wins for all
     * instances.
     */
    public static IDoTitleAnim iDoTitleAnim;

    public interface IDoTitleAnim{
        public void doAnim(int index);
    }

    /**
     * Gate for request(): nothing is fetched until init (no cache), homeCallBack, a reload or
     * loadDataFromCache sets it.
     */
    public boolean isLoadData = false;

    /**
     * Only the id goes into the arguments; aActivity is not kept, and mActivity comes from
     * onAttach instead. isShowAd stays false.
     */
    public static BelvonorListFragment newInstance(String id,Activity aActivity) {
        BelvonorListFragment mBelvonorListFragment = new BelvonorListFragment();
        KLog.i(TAG + " newInstance activity is" );
        Bundle bundle = new Bundle();
        bundle.putString("mId", id);

        mBelvonorListFragment.setArguments(bundle);
        return mBelvonorListFragment;
    }

    public static BelvonorListFragment newInstance(String id,boolean isShowAd) {
        BelvonorListFragment mBelvonorListFragment = new BelvonorListFragment();
        KLog.i(TAG + " newInstance activity is" );
        Bundle bundle = new Bundle();
        bundle.putString("mId", id);
        bundle.putBoolean("isShowAd",isShowAd);
        mBelvonorListFragment.setArguments(bundle);
        return mBelvonorListFragment;
    }

    private AutoRefreshReceiver mAutoRefreshReceiver;
    /**
     * Used for subcategory selection events; the separate tracker field below sends impressions.
     */
    Tracker mTracker;
    private Tracker tracker;
    /**
     * Parent category shown by the picker; mDealCategorySelected is the chosen child, where null
     * means the parent itself.
     */
    DealCategory mDealCategory;
    DealCategory mDealCategorySelected;


    /**
     * setupView reads both fields when it builds the picker, so this must run before the view is
     * created for the choice to show.
     */
    public void setDealCategory(DealCategory aDealCategory){
        mDealCategory = aDealCategory;
        mDealCategorySelected = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreate reads mActivity for the application and tracker, and the lifecycle runs
        // onAttach before it.
        this.mActivity = activity;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Key names must match onCreate; note that "firstVisiableItem" is restored into
        // mFirstVisiItem, not into mFirstVisiableItem.
        super.onSaveInstanceState(outState);
        outState.putString("mId", mId);
        outState.putBoolean("isShowAd", isShowAd);
        outState.putInt("pageIndex", pageIndex);
        outState.putBoolean("isCanLoadMore", isCanLoadMore);
        outState.putInt("firstVisiableItem", mFirstVisiableItem);
    }

    public String getCategoryId() {
        return mId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复页面状态
        if (savedInstanceState != null) {
            mId = savedInstanceState.getString("mId");
            isShowAd = savedInstanceState.getBoolean("isShowAd",false);
            // A missing page defaults to 1, the first page.
            pageIndex = savedInstanceState.getInt("pageIndex", 1);
            hasMore = savedInstanceState.getBoolean("isCanLoadMore");
            mFirstVisiItem = savedInstanceState.getInt("firstVisiableItem");

            if(mDatas == null) {
                mDatas = new ArrayList<Deal>();
            }
        } else {
            if(getArguments() != null) {
                Bundle b = getArguments();
                mId = b.getString("mId");
                isShowAd = b.getBoolean("isShowAd",false);
            }
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width in pixels; showAd sizes each banner from it.
        screenWidth = dm.widthPixels;

        if (StringUtils.isEmpty(mId)) {
            // "New" is the value isNewest() checks, so an empty id gets the entrance grid, ads and
            // timeline handling.
            mId = "New";
        }

        // The application is cast to App for its default tracker.
        App application = (App) mActivity.getApplication();
        if(application != null) {
            mTracker = application.getDefaultTracker();
        }

        // A failed registration is only logged so creation goes on; onDetach unregisters the
        // receiver.
        try{
            doRegisterReceiver();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Replaces mTypeEntrances only when the cached JSON parses to a non-empty list; a missing,
     * empty or unparsable file leaves the current entries as they are.
     */
    private void getTypeEntrancefromCache() {
        String entrancesPath = FileUtils.cacheDir + SAVENAME_LIST_ENTRANCES;
        byte[] eBytes = FileUtils.readBytes(entrancesPath);
        try {
            String entrance = null;
            if (eBytes != null)
                entrance = new String(eBytes, "utf-8");
            if (!TextUtils.isEmpty(entrance)) {
                List<TypeEntrance> entranceList = JSON.parseArray(entrance,TypeEntrance.class);
                if (entranceList != null && entranceList.size() > 0) {
                    mTypeEntrances.clear();
                    mTypeEntrances.addAll(entranceList);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returned root is the view that setupView and initLoadingView build on.
        mMainView = inflater.inflate(R.layout.pull_to_refresh_list, null);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{
            App application = (App) mActivity.getApplication();
            if(application != null){
                tracker = application.getDefaultTracker();
            }
            // Schema 0 is passed through to the first request; failures are logged so initListener
            // below still runs.
            init(0);
        }catch (Exception e){
            e.printStackTrace();
        }

        initListener();
    }

    private boolean isHaveCache() {
        // The deal cache is a file named by the raw category id under FileUtils.cacheDir;
        // getDataFromCache reads the same path.
        return FileUtils.exists(FileUtils.cacheDir + mId);
    }

    private boolean haveTypeEntranceCache(){
        // The entrance cache name comes from DmAdListShow.getNewCacheName for this id.
        return FileUtils.exists(FileUtils.cacheDir + DmAdListShow.getNewCacheName(mId));
    }

    /**
     * 初始化
     *
     * @param requestSchema
     */
    @Override
    protected void init(int requestSchema) {

        // The handler, list view and loading view must exist before any data path below posts
        // messages or touches the list.
        initHandler();

        setupView();

        initLoadingView();

        initProgressDialog();
        // The top view and the ad request are only set up when hosted by MainActivity.
        if(getActivity() instanceof MainActivity){
            setUpTopView();
            if(isShowAd){
                //在这里单独请求广告
                downloadDmAdList();
            }
        }

        // Three paths: cache exists, so read it off the UI thread and finish in message 6; no
        // cache, so fetch page 1; data kept from an earlier view, so rebuild through message 15.
        if (mDatas.isEmpty()) {//第一次进入
            if(isHaveCache()){//解析缓存 显示到页面
                getDataFromCacheThread();
            }else{//换成网络加载 取最新数据
                isLoadData = true;
                pageIndex = 1;
                requestData(requestSchema);
            }
        } else {
            if(pageIndex == 1){
                mCopyDatas.addAll(mDatas);
                mDatas.clear();
                // Cleared so message 15 builds a new adapter bound to the newly created list view.
                mAdapter = null;
                handler.sendEmptyMessage(15);
                //首页重新加载 显示一遍以前的数据
            }else if(pageIndex != 1){
                mAdapter = null;
                handler.sendEmptyMessage(15);
            }
        }
    }

    /**
     * Runs on a pool thread. Banners and deals replace the fields directly, while the entrance
     * list is applied through handler.post so the grid is touched on the UI thread. Message 6 is
     * sent even after a parse failure, so loadDataFromCache always runs and copes with a null
     * mCopyDatas.
     */
    private void getDataFromCache(){
        try{
            byte[] datas = FileUtils.readBytes(FileUtils.cacheDir + mId);
            String aJsonStr = null;
            BeanDeal.BeanDealList bean = null;
            if (datas != null) {
                aJsonStr = new String(datas, "utf-8");
            }

            if (!TextUtils.isEmpty(aJsonStr)) {
                bean = JSON.parseObject(aJsonStr, BeanDeal.BeanDealList.class);
            }

            if(bean != null){
                mBannerAds = bean.getResponseData().getBanners();
                mCopyDatas = bean.getResponseData().getDeals();
            }
            if(haveTypeEntranceCache()){
                final List<TypeEntrance> cache = DmAdListShow.getTypeEntranceList(mId);
                if(cache != null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTypeEntrances.clear();
                            mTypeEntrances.addAll(cache);
                            setEntranceData();
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        handler.sendEmptyMessage(6);
    }

    private void getDataFromCacheThread(){
        // Moves the file read and JSON parse off the UI thread.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getDataFromCache();
            }
        });
    }

    private boolean isNewest() {
        // Exact match only; downloadDmAdList also accepts other spellings.
        return "New".equals(mId);
    }
    /**
     * 设置最新TimeLine
     *
     * @param aTimeline
     */
    public void setNewestTimeline(String aTimeline) {
        // Stored only for the "New" category while attached; the value is the newest deal time in
        // milliseconds as a string.
        if (isNewest() && mActivity != null) {
            App app = (App) mActivity.getApplication();
            app.setTimeLine(aTimeline);
        }
    }

    private boolean isNeedAutoRefresh() {
        // Stale means more than LONG_TIME (1,200,000 ms) since the stored request time and a
        // non-empty list. Example: stored t and now t + 1,500,000 gives true; an empty list always
        // gives false.
        long aTime = AutoRefreshCache.getCacheTitmeById(mId, getActivity() == null ? mActivity
                : getActivity());
        return System.currentTimeMillis() - aTime > LONG_TIME && mDatas.size() > 0;
    }

    private void setRequestTime() {
        // Called from dealData only on a full refresh, which is what isNeedAutoRefresh measures
        // against.
        AutoRefreshCache.cacheTimeById(mId, getActivity() == null ? mActivity
                : getActivity(), System.currentTimeMillis());
    }

    /**
     * Set in request(); onProtocalSuccessUI uses it to hold fast results until 500 ms have passed.
     */
    private long startRequestTime;

    /**
     * 广告位点击上报
     */

    private void sendLog(String type, String dealId, String fromPage, String fromObj) {
        // Always logs localAdClick; the type argument does not change the action.
        AnalyticsLogger api = new AnalyticsLogger(mActivity);
        api.logDealAction(AnalyticsLogger.localAdClick, dealId, fromPage, fromObj, "", this, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
    }

    @Override
    public void onDmItemClick(Deal deal, int position, int globalPosition) {
        // Extras record the source list, a 1-based position (globalPosition 0 gives "1") and the
        // category id.
        Bundle extras = new Bundle();
        extras.putString("deal_view_rip", "home_list");
        extras.putString("deal_view_rip_position", String.valueOf(globalPosition + 1));
        extras.putString("deal_view_rip_value", mId);

        ForwardUtils.forward2DealDetail(mActivity, deal, extras);

        AnalyticsLogger.onDealView(getActivity(), deal.dealId, "home_list", "", "", "home_list", String.valueOf(globalPosition + 1), mId, this, null);
    }

    @Override
    public void onDmItemClick(DmAd dmAd, int position, int globalPosition) {
        //地址跳转
        if ("deal".equals(dmAd.getType())) {
            AnalyticsLogger.onDealView(getActivity(), dmAd.getDeal().dealId, "home_list", "ad", "", "home_list", String.valueOf(globalPosition + 1), mId, this, null);
        } else if ("local".equals(dmAd.getType())) {
            sendLog("1", dmAd.getId(), AnalyticsLogger.dealHome, "ad");
        }
        if (dmAd.getScheme() != null && !TextUtils.isEmpty(dmAd.getScheme().scheme)) {
            Uri scheme = Uri.parse(dmAd.getScheme().scheme);
            // A local ad whose path starts with /main opens its city: the list with this deal when
            // the city status is "opened", otherwise the city home page. A null city does nothing.
            if ("local".equals(dmAd.getType()) && scheme.getPath().startsWith("/main")) {
                LocalCity aCity = null;
                if (dmAd.getLocalDeal() != null && dmAd.getLocalDeal().local != null)
                    aCity = dmAd.getLocalDeal().local.city;
                if (aCity != null) {
                    if ("opened".equals(aCity.getStatus())) {
                        ForwardUtils.startLocalMainActivityBySourceId(mActivity, dmAd.getLocalDeal().dealId + "|" + aCity.getId());//打开当城市列表页，并且打开详情页
                    } else {
                        ForwardUtils.startLocalMainActivity(mActivity, aCity.getId());//打开城市的主页
                    }
                }

            }else if("guide".equals(dmAd.getType()) && scheme.getPath().startsWith("/main")){
                Intent in = new Intent(mActivity, ShoppingGuidePagerActivity.class);
                in.putExtra("sourceId", dmAd.getGuide().getId());
                mActivity.startActivity(in);
            }else {
                // Any other ad is routed by its scheme with the same source extras as a deal
                // click.
                Bundle extras = new Bundle();
                extras.putString("deal_view_rip", "home_list");
                extras.putString("deal_view_rip_position", String.valueOf(globalPosition + 1));
                extras.putString("deal_view_rip_value", mId);
                ForwardUtils.forwardByScheme(mActivity, dmAd.getScheme(),extras);
            }
        }
    }

    @Override
    public void onProtocalSuccessUI(Object result, Object extra) {
        KLog.i(TAG,"onProtocalSuccessUI");
        if (result instanceof BeanDeal.BeanDealList) {
            BeanDeal.BeanDealList.ResponseData responseData = ((BeanDeal.BeanDealList) result).getResponseData();
            if (pageIndex == 1) {
                if(responseData != null){
                    mBannerAds = responseData.getBanners();
                }
                handler.sendEmptyMessage(2);
            }
            //向mCopyDatas填充deal
            if (pageIndex == 1) {
                // If the response has no deals, page 1 ends with an empty staging list, which
                // dealData reports as "no more".
                mCopyDatas.clear();
            }
            if (responseData != null && responseData.getDeals() != null) {
                // A refresh or first page is taken as is; later pages drop deals already listed.
                if (needRefresh || pageIndex == 1) {
                    mCopyDatas = responseData.getDeals();
                } else {
                    mCopyDatas = removeSameId(responseData.getDeals());
                }
                if(!mCopyDatas.isEmpty()){
                    end = mCopyDatas.get(0).time;
                }
            }
            long aTime = System.currentTimeMillis() - startRequestTime;
            // Fast first-page or refresh results are held to 500 ms in total. Example: a response
            // after 200 ms posts message 1 with a 300 ms delay.
            if (aTime < 500 && (needRefresh || pageIndex == 1)) {
                handler.sendEmptyMessageDelayed(1, 500 - aTime);
            } else {
                handler.sendEmptyMessage(1);
            }

        } else if (result instanceof BeanOther.BeanOtherGetDmAdList) {//解析entrance 和featureads数据，向mTypeEntrances和mDmAds填充数据
            BeanOther.BeanOtherGetDmAdList.ResponseData responseData = ((BeanOther.BeanOtherGetDmAdList) result).getResponseData();
            mTypeEntrances.clear();
            if (responseData != null) {
                // Replaced by reference and may be null; setEntranceData checks for null.
                mTypeEntrances = responseData.getBanners();
                //首页feature
                List<DmAd> list = responseData.getAdvertisements();
                mDmAds.clear();
                if (list != null && list.size() > 0) {
                    mDmAds.addAll(list);
                }
            }
            handler.sendEmptyMessage(3);
        }

        resumeNet();
    }

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        super.onProtocalSuccess(result, extra);
        KLog.i(TAG,"onProtocalSuccess");
        if (result instanceof BeanOther.BeanOtherGetDmAdList) {
            BeanOther.BeanOtherGetDmAdList.ResponseData responseData = ((BeanOther.BeanOtherGetDmAdList) result).getResponseData();
            if (responseData != null) {
                //缓存入口数据，没有则删除缓存
                List<TypeEntrance> entranceList = responseData.getBanners();
                if (entranceList != null && entranceList.size() > 0) {
                    DmAdListShow.cacheTypeEntranceList(mActivity, mId, JSON.toJSONString(entranceList));
                } else {
                    DmAdListShow.deleteTypeEntranceList(mId);
                }
                //缓存广告位数据，没有则删除缓存
                List<DmAd> list = responseData.getAdvertisements();
                if (list != null && list.size() > 0) {
                    DmAdListShow.saveDmAdListToFile(mActivity, mId, JSON.toJSONString(list));
                } else {
                    DmAdListShow.deleteDmAdFile(mId);
                }
            }
        }
    }

    /**
     * 如果每次加載的都有相同的數據,那麽，如果有相同的就去除
     *
     * @param aList
     * @return
     */
    private List<Deal> removeSameId(List<Deal> aList) {

        try {
            ArrayList<Deal> aDelDeal = new ArrayList<Deal>();
            for (Deal aDeal : aList) {
                for (Object object : mDatas) {
                    if(object instanceof Deal){
                        Deal aCacheDeal = (Deal) object;
                        if (aCacheDeal.dealId.equals(aDeal.dealId)) {
                            aDelDeal.add(aDeal);
                            break;
                        }
                    }
                }
            }
            aList.removeAll(aDelDeal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aList;
    }

    @Override
    protected void setupView() {

        // Header order sets the order on screen and the count onScroll subtracts: banner, then the
        // picker for non-"New" categories, then the entrance grid for "New".
        try{

            initListView(mMainView);

            mADHandler = new BelvonorBannerHandler(getActivity());
            mADHandler.setFromPage(getResources().getString(R.string.trackEvent_dimension_pages_home_banner));
            mADHandler.setCategory(mId);

            View view = mADHandler.getBannerView();
            listView.addHeaderView(view);

            if (!isNewest()){
                // The picker is kept across view rebuilds and only rebound to the current parent
                // and selection.
                if(mSubCategoryLayout == null){
                    mSubCategoryLayout = new SubCategoryView(mActivity);
                }
                mSubCategoryLayout.setData(mDealCategory);
                mSubCategoryLayout.setItemSelected(mDealCategorySelected);
                mSubCategoryLayout.setContentClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mSubCategoryLayout.setItemSelected(mDealCategorySelected);
                        mSubCategoryLayout.popListSelecte(v);
                    }
                });
                mSubCategoryLayout.setOnItemClickListener(new BaseSubAdapter.OnItemClickListener(){

                    @Override
                    public void onItemClicked(int position, Object object) {
                        if(object instanceof DealCategory){

                            DealCategory aCategory = (DealCategory)object;
                            System.out.println("Position : " + position + "  " + ((DealCategory) object).getCategory_id());
                            System.out.println("Position : " + position + "  " + ((DealCategory) object).getName_ch());

                            // Position -1 means the parent itself; position 0 and above select
                            // that child.
                            if(position == -1){
                                mDealCategorySelected = null;
                            }else if(position >= 0){
                                mDealCategorySelected = aCategory;
                            }
                            mSubCategoryLayout.setItemSelected(mDealCategorySelected);

                            // The request id switches to the chosen child, or back to the parent's
                            // id.
                            if(mDealCategorySelected != null) {
                                mId = mDealCategorySelected.getCategory_id();
                            }else {
                                mId = mDealCategory.getCategory_id();
                            }

                            if(mTracker != null){
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(3,mId)
                                        .setCategory("ui_action")
                                        .setAction(getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory))
                                        .build());
                            }

                            // Shows the refresh header, flags it so setData2ListView stops it
                            // later, then reloads for the new id.
                            autoUpdateUi();
                            setAutoFlag(true);
                            doOnrefresh();

                        }
                    }

                });
                listView.addHeaderView(mSubCategoryLayout.getView());
            }

            if(mTypeEntranceLayout == null) {
                mTypeEntranceLayout = new LocalGridTypeEntrance(mActivity);
                mTypeEntranceLayout.setViewType(1);
            }
            mEntranceView = mTypeEntranceLayout.getmEntranceView();

            if (isNewest()){
                listView.addHeaderView(mEntranceView);
            }

            // The grid is filled only with four or more entrances; fewer gives an empty grid.
            if (mTypeEntrances != null && mTypeEntrances.size() >= 4) {
                mTypeEntranceLayout.setAppDatas(mTypeEntrances);
            }else{
                mTypeEntranceLayout.setAppDatas(new ArrayList<TypeEntrance>());
            }

            // Image loading pauses while the list scrolls or flings; this fragment still receives
            // the scroll callbacks.
            boolean pauseOnScroll = true;// 滚动时暂停加载图片
            boolean pauseOnFling = true;// 快速滚动时暂停加载图片
            PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, this);
            listView.setDividerHeight(0);
            listView.setOnScrollListener(listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCategorySelected(DealCategory subCategorySelected) {
        mDealCategorySelected = subCategorySelected;
        mId = subCategorySelected.getCategory_id();

        autoUpdateUi();
        setAutoFlag(true);
        doOnrefresh();
    }

    public IMainFragmentReload mIMainFragmentReload;

    public void setmIMainFragmentReload(IMainFragmentReload mIMainFragmentReload) {
        this.mIMainFragmentReload = mIMainFragmentReload;
    }

    public interface IMainFragmentReload {
        public void onIMainFragmentReload();
    }

    @Override
    protected void request(int schemaDef) {
        KLog.i(TAG,"request");
        // Runs only once loading is enabled and no request is in flight; waitNet marks one in
        // flight until resumeNet.
        if (isLoadData && !isNet()) {
            isShowToast = false;
            waitNet();
            startRequestTime = System.currentTimeMillis();
            isRequestFail = false;
            // 请求列表的数据 传递请求的协议,页数据，外传参数，缓存方集
            String category = mId;
            String page = String.valueOf(pageIndex);
            String end = "";
            boolean isNeedCache;
            // Only page 1 asks for caching, so the cache file holds the first page.
            if (pageIndex == 1) {
                isNeedCache = true;
            } else {
                isNeedCache = false;
            }

            if (pageIndex == 1) {
                end = "";
            } else {
                if (mDatas.isEmpty()) {
                    end = "";
                } else {
                    // Later pages ask for deals older than the last one shown. Example: last time
                    // "1500" gives end "1499". A non-numeric time leaves end empty.
                    try {
                        String aTime = mDatas.get(mDatas.size() - 1).time;
                        end = String.valueOf(Long.parseLong(aTime) - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            APIDeal api = new APIDeal(mActivity);
            api.getDealListOfCategory(category, end, page, "New".equals(category), isNeedCache, this, null);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts impression counting for the list and the banner, then reloads
        // after a 200 ms delay.
        impressionedIndex = 0;
        mADHandler.setImpressionedIndex(0);

        doAutoRefresh();
    }

    private void downloadDmAdList() {
        // Inside the app whose package name matches, ads are fetched for any category; otherwise
        // only for "最新" or "New" in any case.
        if ("com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {
            APIOther api = new APIOther(mActivity);
            api.requestDmAdList("local", mId, this, null);
        } else {
            if ("最新".equals(mId) || "New".equalsIgnoreCase(mId)) {
                APIOther api = new APIOther(mActivity);
                api.requestDmAdList("local", mId, this, null);
            }
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Message codes: 1 list result, 2 banners, 3 ads and entrances, 6 cache loaded, 10 reload,
        // 11 done, 12 stop the refresh header, 14 auto refresh, 15 rebuild after view recreation.
        KLog.i(TAG, "parserMessage  what ==" + msg.what);

        switch (msg.what) {
            case 2:// 展示广告位
                //获取广告位
                showAd();
                break;
            case 1:
                // 請求返回控件
                if (refreshListView != null) {
                    setData();
                }
                break;
            case 6:
                loadDataFromCache();
                break;
            case M_WHAT_LOAD_DATA_FROM_SERACH:
                //别的界面过来刷新
                loadDataFromSelect();
                break;
            case 11: {
                //刷新完成
                onLoadComplete();
                break;
            }
            case M_WHAT_STOP_AUTO_REFRESH:
                setAutoFlag(false);
                refreshListView.stopAutoRefersh();
                break;
            case M_WHAT_AUTO_REFRESH:
                doAutoRefreshAferTime();
                break;
            case 3://广告位数据返回
                // Skipped until an adapter exists; setEntranceData still runs.
                if (mAdapter != null) {
                    //Banner(item)广告位过滤掉商品列表出现的商品
                    ArrayList<DmAd> aDmAds = new ArrayList<DmAd>();
                    mAdDealFilteSet.clear();
                    if (mDmAds != null && mDmAds.size() > 0) {
                        // Ads are deduped by deal id and their deals taken out of the list.
                        // Example: ads [deal X, deal X, local L] give [X, L], and a listed X row
                        // is removed. X stays in mDataFilteSet, so later pages skip it too.
                        for (DmAd item : mDmAds) { //item:广告位
                            if ("deal".equals(item.getType())) {
                                String id = item.getDeal().dealId;
                                //mAdDealFilteSet是否存在
                                if (!mAdDealFilteSet.contains(id)) {
                                    mAdDealFilteSet.add(id);
                                    aDmAds.add(item);
                                }
                                //清理了广告位　清理了商品列表相关的商品
                                if (mDataFilteSet.contains(id) && mDatas != null) {
                                    Iterator<Deal> iterator = mDatas.iterator();
                                    while (iterator.hasNext()) {
                                        Deal deal = iterator.next();
                                        if(id.equals(deal.dealId))
                                            iterator.remove();
                                    }
                                }
                            } else {
                                aDmAds.add(item);
                            }
                        }
                    }
                    mAdapter.setDmAdList(aDmAds);
                    mAdapter.notifyDataSetChanged();
                }
                //设置入口数据
                setEntranceData();
                break;
            case 15: {

                if (refreshListView != null) {
                    setViewShow();
                    // The adapter is rebuilt over mDatas, and the refresh UI finishes if a refresh
                    // or load-more was under way.
                    setData2ListView(needRefresh||loadingMore);
                    isCanLoadMore = hasMore;
                    footerLayout.onResume();
                    // 设置加载更多
                    if (isCanLoadMore) {
                        enableLoadMore();
                    } else {
                        disableLoadMore();//设置没有更多了
                        // The footer hint picks the language from
                        // AppSettings.isNewsChannelEnabled: "all loaded" when rows exist, "empty"
                        // otherwise.
                        if(mDatas != null && mDatas.size() > 0)
                            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(mActivity) ? mActivity.getResources().getString(R.string.hint_list_loaded) : mActivity.getResources().getString(R.string.hint_list_loaded_en));
                        else
                            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(mActivity) ? mActivity.getResources().getString(R.string.hint_list_empty) : mActivity.getResources().getString(R.string.hint_list_empty_en));
                    }
                    //加载完成
                    onLoadComplete();
                    listView.setSelection(mFirstVisiItem);
                }
                break;
            }

            default:
                break;

        }

    }

    private void loadDataFromSelect(){
        // The refresh header is shown only when a cache exists; loading is always enabled and the
        // reload always starts.
        if(isHaveCache()){
            autoUpdateUi();
            setAutoFlag(true);
        }
        isLoadData = true;
        doOnrefresh();
    }

    private void loadDataFromCache(){
        setViewShow();
        // Cached ads load first so their deal ids are in mAdDealFilteSet before staged deals are
        // filtered.
        insertDmAdToList();
        if(mCopyDatas != null) {
            for (Iterator i = mCopyDatas.iterator(); i.hasNext(); ) {
                Deal deal = (Deal) i.next();
                if (!mDataFilteSet.contains(deal.dealId) && !mAdDealFilteSet.contains(deal.dealId)) {
                    mDataFilteSet.add(deal.dealId);
                    mDatas.add(deal);
                }
            }
        }
        if(mCopyDatas != null && !mCopyDatas.isEmpty()){
            // Records the newest time, not the first one. Example: times "100", "300", "200" give
            // "300". Every time must parse as a number.
            long time = Long.parseLong(mCopyDatas.get(0).time);
            for (Deal deal : mCopyDatas) {
                long tmpTime = Long.parseLong(deal.time);
                time = Math.max(time,tmpTime);
            }
            setNewestTimeline((time) + "");
        }

        if (mDatas.size() < 1) {
            disableLoadMore();//设置没有更多了
            if(mDatas != null && mDatas.size() > 0)
                footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(mActivity) ? mActivity.getResources().getString(R.string.hint_list_loaded) : mActivity.getResources().getString(R.string.hint_list_loaded_en));
            else
                footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(mActivity) ? mActivity.getResources().getString(R.string.hint_list_empty) : mActivity.getResources().getString(R.string.hint_list_empty_en));
        }
        // Creates the adapter on first use, so mAdapter is set for the lines below.
        setData2ListView(false);
        ArrayList<DmAd> aDmAds = new ArrayList<DmAd>();
        aDmAds.addAll(mDmAds);
        mAdapter.setDmAdList(aDmAds);
        mAdapter.notifyDataSetChanged();//加载了广告位的数据
        showAd();
        // The cached page counts as page 1, so the next load-more asks for page 2.
        pageIndex = 2;
        // Only the "New" category enables network loading here and refreshes at once when the
        // cache is stale.
        if (isNewest()) {
            isLoadData = true;
            needRefresh = false;
            if (isNeedAutoRefresh()) {
                autoUpdateUi();
                setAutoFlag(true);
                doOnrefresh();
            }
        }
    }

    /**
     * 展示广告位
     */
    private void showAd() {
        // Converts each non-null Banner to a BannerExt sized to the screen at a width-to-height
        // ratio of 2.7. Example: width 1080 gives height "400.0" as text and 400 as int. Errors
        // are logged and sent to Crashlytics.
        try{
            List<BannerExt> banners = new ArrayList<BannerExt>();
            if(mBannerAds != null){
                for (Banner banner : mBannerAds) {
                    if(banner != null){
                        BannerExt bannerExt = new BannerExt();
                        bannerExt.id = banner.id;
                        bannerExt.title = banner.title;
                        bannerExt.image = banner.image;
                        bannerExt.category = banner.category;

                        SchemeUtil schemeUtil = new SchemeUtil();
                        schemeUtil.scheme = banner.scheme;
                        schemeUtil.schemeType = banner.schemeType;
                        schemeUtil.schemeUrl = banner.schemeUrl;
                        bannerExt.scheme = schemeUtil;
                        bannerExt.width = "" + screenWidth;
                        bannerExt.height = "" + (screenWidth / 2.7f);
                        bannerExt.imageWidth = screenWidth;
                        bannerExt.imageHeight = (int) (screenWidth / 2.7f);
                        banners.add(bannerExt);
                    }
                }
            }

            mADHandler.setFromPage(getResources().getString(R.string.trackEvent_dimension_pages_home_banner));
            mADHandler.showAdBannerExt(banners);
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    private void setData() {
        // Order matters: the list is made visible, the staged page merged, and only then is the
        // adapter bound or notified.
        setViewShow();
        dealData();
        setData2ListView(needRefresh || loadingMore);
    }

    private void dealData() {
        // A full refresh wipes the list and its id set, records the request time and re-enables
        // load-more.
        if (needRefresh) {
            setRequestTime();
            mDataFilteSet.clear();
            mDatas.clear();
            enableLoadMore();
            footerLayout.onResume();// 解决天窗
        }
        if (pageIndex == 1) {
            mDataFilteSet.clear();
            mDatas.clear();
        }
        // On page 1 of "New" the cached ads reload first, so their deals are filtered out of the
        // merge below.
        insertDmAdToList();
        if(pageIndex == 1 && !mCopyDatas.isEmpty()){
            long time = Long.parseLong(mCopyDatas.get(0).time);
            for (Deal deal : mCopyDatas) {
                long tmpTime = Long.parseLong(deal.time);
                time = Math.max(time,tmpTime);
            }
            setNewestTimeline((time) + "");
        }

        if(mCopyDatas != null) {
            for (Iterator i = mCopyDatas.iterator(); i.hasNext(); ) {
                Deal deal = (Deal) i.next();
                if (!mDataFilteSet.contains(deal.dealId) && !mAdDealFilteSet.contains(deal.dealId)) {
                    mDataFilteSet.add(deal.dealId);
                    mDatas.add(deal);
                }
            }
        }

        // Advanced after the merge, so the next request asks for the following page. Example:
        // after page 1 it is 2.
        pageIndex++;
        // An empty page means nothing more to load, and the footer shows the matching hint.
        if (mCopyDatas.size() < 1) {
            disableLoadMore();//设置没有更多了
            if(mDatas != null && mDatas.size() > 0)
                footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(mActivity) ? mActivity.getResources().getString(R.string.hint_list_loaded) : mActivity.getResources().getString(R.string.hint_list_loaded_en));
            else
                footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(mActivity) ? mActivity.getResources().getString(R.string.hint_list_empty) : mActivity.getResources().getString(R.string.hint_list_empty_en));
        }
        mCopyDatas.clear();
        // A "New" refresh broadcasts a count of 0, so receivers see no new messages.
        if (isNewest() && needRefresh) {//通知红点
            sendUpdateReceiver(0);
        }
    }

    private void insertDmAdToList() {
        if (isNewest() && pageIndex == 1) {
            getDmAdListDatas();
        }
    }

    private void sendUpdateReceiver(int count) {
        // The flag is true only for a positive count; only receivers holding the named permission
        // get the broadcast.
        Intent aIntent = new Intent("com.belvonor.new_msg");
        aIntent.putExtra("com.belvonor.ishave_new_msg", count > 0);
        aIntent.putExtra("com.belvonor.new_msg.count", count);
        mActivity.sendBroadcast(aIntent, "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");
    }

    private void setViewShow() {
        refreshListView.setVisibility(View.VISIBLE);
    }

    private void setData2ListView(boolean isNeedDealList) {

        // The adapter wraps mDatas itself, so later changes to that list show after
        // notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new DealListAdapter(mActivity, 0, mDatas, isShowAd);
            //Adapter中有广告位的数据
            mAdapter.setOnDmItemClickListener(this);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        if (isAutoRefresh) {
            setAutoFlag(false);
            refreshListView.stopAutoRefersh();
        }

        // True after a refresh or load-more, which ends that UI state.
        if (isNeedDealList) {
            onLoadComplete();
        }

    }

    @Override
    public void onDetach() {
        // Clears the lists and the adapter so the next attach rebuilds from cache or network;
        // loading stays enabled only if a cache file exists. The receiver registered in onCreate
        // is removed.
        super.onDetach();
        if (mTypeEntrances != null)
            mTypeEntrances.clear();
        if (mDatas != null)
            mDatas.clear();
        mAdapter = null;

        if(!isHaveCache()){
            isLoadData = false;
        }

        isCanLoadMore = true;
        needRefresh = false;
        loadingMore = false;

        if (mAutoRefreshReceiver != null) {
            getActivity().unregisterReceiver(mAutoRefreshReceiver);
        }

    }


    /**
     * Background variant of getDataFromCacheThread; the work and the message 6 it posts are the
     * same.
     */
    class ReadCacheTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            getDataFromCache();
            return null;
        }
    }


    @Override
    public void homeCallBack() {
        // First call enables loading and posts a reload after 100 ms when the data is stale or
        // uncached; isNeedAutoRefresh is false for an empty list, so it then depends on the cache
        // check. Later calls only refresh stale data.
        if(!isLoadData){
            System.out.println("BelvonorListFragment.homeCallBack()  to load data!!");
            isLoadData = true;
            needRefresh = false;
            if (isNeedAutoRefresh() || !isHaveCache()) {
                handler.sendEmptyMessageDelayed(M_WHAT_LOAD_DATA_FROM_SERACH, 100);
            }
        }else{
            if (isNeedAutoRefresh()) {
                doAutoRefresh();
            }
        }
    }

    public void homeDoRefreshAfterChangLang(){
        // Always reloads after 100 ms, whatever the cache age.
        isLoadData = true;
        needRefresh = false;
        handler.sendEmptyMessageDelayed(M_WHAT_LOAD_DATA_FROM_SERACH, 100);
    }

    @Override
    public void homePause() {

    }

    @Override
    public void homeDestory() {

    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void back2Top() {
        // Position 1 is used; list positions count header views.
        if (!mDatas.isEmpty() && mAdapter != null) {
            listView.setSelection(1);
        }
    }

    public void doAutoRefresh() {
        // Posts message 14 with a 200 ms delay.
        handler.sendEmptyMessageDelayed(M_WHAT_AUTO_REFRESH, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on return only when data is shown, loading is enabled and it is over twenty
        // minutes old.
        if (!mDatas.isEmpty() && isLoadData && isNeedAutoRefresh()) {
            doAutoRefresh();
        }
    }

    private void doAutoRefreshAferTime() {

        // The ad list is fetched again before the deals reload.
        if (isShowAd) {
            downloadDmAdList();
        }

        // The header flag is set before the reload so setData2ListView or deliverResult stops it.
        setAutoFlag(true);
        if (mDatas.size() > 1) {
            listView.setSelection(1);
        }
        needRefresh = false;
        autoUpdateUi();
        doOnrefresh();
    }

    private void autoUpdateUi() {
        if (refreshListView != null)
            refreshListView.setAutoRefresh();
    }

    private void setAutoFlag(boolean flag) {
        isAutoRefresh = flag;
    }

    @Override
    public void homeRefreshData() {
        if(!mDatas.isEmpty()){
            listView.setSelection(1);
        }
    }

    private class AutoRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "New" category reacts to the auto refresh broadcast.
            if (isNewest()) {
                KLog.i("需要自动刷新了");
                doAutoRefresh();
            }
        }
    }

    private void doRegisterReceiver() {
        mAutoRefreshReceiver = new AutoRefreshReceiver();
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction("com.belvonor.auto_refresh.list");
        // Registered on the host activity; onDetach unregisters it.
        getActivity().registerReceiver(mAutoRefreshReceiver, aFilter);
    }

    class ChangeModelReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Message 1 runs setData, which merges any staged deals and rebinds the list.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);

        isRequestFail = true;

        if (loadingMore) {

            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }

        if (!isShowToast) {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorMessageUtils.getErrorMessage(msg.obj),
                    Toast.LENGTH_SHORT).show();
        }

        if (isAutoRefresh) {
            setAutoFlag(false);
            refreshListView.stopAutoRefersh();
        }

        onLoadComplete();
    }

    @Override
    protected void initLoadingView() {
        // Uses getActivity() when onAttach has not set mActivity.
        if(mActivity == null)
            mActivity = getActivity();
        mLoadingView = new MLoadingView(mActivity, mMainView);
        mLoadingView.setReLoadingListener(this);
    }

    private void setEntranceData(){
        // Without an entrance view it only creates one (and adds it as a header for "New"), so
        // entrances passed in this call are not shown.
        if (mEntranceView == null) {
            if(mTypeEntranceLayout == null) {
                mTypeEntranceLayout = new LocalGridTypeEntrance(mActivity);
                mTypeEntranceLayout.setViewType(1);
            }
            mEntranceView = mTypeEntranceLayout.getmEntranceView();

            if (isNewest()){
                listView.addHeaderView(mEntranceView);
            }
        }else{
            // Four to eight entries are shown; more are cut to the first eight. Example: 10
            // entries show 8, and 3 entries show an empty grid.
            if (mTypeEntrances != null && mTypeEntrances.size() >= 4) {
                if(mTypeEntrances.size() > 8)
                    mTypeEntrances = new ArrayList<TypeEntrance>(mTypeEntrances.subList(0, 8));
                mTypeEntranceLayout.setAppDatas(mTypeEntrances);
            }else{
                mTypeEntranceLayout.setAppDatas(new ArrayList<TypeEntrance>());
            }
        }
    }

    private void getDmAdListDatas() {
        // Reloads ads from the cache file for mId, records their deal ids and removes those deals
        // from mDatas. Unlike message 3, repeated ad deals are not skipped here.
        if (mDmAds == null) {
            mDmAds = new ArrayList<DmAd>();
        }
        mDmAds.clear();
        mAdDealFilteSet.clear();
        List<DmAd> aDmAdList = DmAdListShow.getDmAdList(mId);
        if (aDmAdList != null && aDmAdList.size() > 0) {
            for (DmAd item : aDmAdList) {
                if ("deal".equals(item.getType())) {
                    String id = item.getDeal().dealId;
                    mAdDealFilteSet.add(id);
                    mDmAds.add(item);
                    if (mDataFilteSet.contains(id) && mDatas != null) {
                        Iterator<Deal> iterator = mDatas.iterator();
                        while (iterator.hasNext()) {
                            Deal deal = iterator.next();
                            if(id.equals(deal.dealId))
                                iterator.remove();
                        }
                    }
                } else
                    mDmAds.add(item);
            }
        }
    }

    private static final int M_WHAT_STOP_AUTO_REFRESH = 12; // 停止自动刷新
    private static final int M_WHAT_AUTO_REFRESH = 14; // 自动刷新
    private static final int M_WHAT_LOAD_DATA_FROM_SERACH = 10; // 重新加载網絡數據

    /**
     * Twenty minutes, 1,200,000 ms; the age after which the list counts as stale.
     */
    private static final int LONG_TIME = 20 * 60 * 1000;

    /**
     * Highest data index already reported as an impression; onRefresh resets it to 0.
     */
    private int impressionedIndex = 0;

    public void setiDoTitleAnim(IDoTitleAnim iDoTitleAnim){
        // Writes the static field through an instance, so every instance shares the callback.
        this.iDoTitleAnim = iDoTitleAnim;
    }

    private void initListener(){
        // The listener always returns false, so the activity keeps dispatching the event normally.
        myOnTouchListener = new MyOnTouchListener(){
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }
        };
        try{
            // Only hosts that implement TouchListenerImpl forward touches; with other hosts the
            // title never animates.
            if(getActivity() instanceof TouchListenerImpl){
                ((TouchListenerImpl)getActivity()).registerMyOnTouchListener(myOnTouchListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean dispathTouchEvent(MotionEvent event){
        // Ignored while MainFragment.mIsAnim is set. A move of more than 8 px up hides a visible
        // title (doAnim(0)) and one down shows a hidden title (doAnim(1)). Example: lastY 300, y
        // 290 gives dY 10 with the finger moving up, so the title hides.
        if(!MainFragment.mIsAnim){
            int action = event.getAction();
            float y = event.getY();
            boolean isDown1;
            switch (action){
                case MotionEvent.ACTION_MOVE:
                    float dY = Math.abs(y -lastY);
                    if(y > lastY){
                        isDown1 = true;
                    }else{
                        isDown1 = false;
                    }
                    lastY = y;
                    isUp = dY > 8 && !mIsTitleHide && !isDown1;
                    isDown = dY > 8 && mIsTitleHide && isDown1;

                    if (iDoTitleAnim != null){
                        if(isUp){
                            mIsTitleHide = true;
                            iDoTitleAnim.doAnim(0);
                        }else if(isDown) {
                            mIsTitleHide = false;
                            iDoTitleAnim.doAnim(1);
                        }else{
                            // No threshold crossed: leaves the switch without marking an
                            // animation.
                            break;
                        }
                    }

                    // Set after a qualifying move, even when no callback is registered; moves stay
                    // ignored until MainFragment clears it.
                    MainFragment.mIsAnim = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list view when the fragment is destroyed.
        if(listView != null)
            listView.setAdapter(null);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        mFirstVisiableItem = firstVisibleItem;
        // Impressions are sent only when the scroll reaches past the last position already
        // reported. Header views are skipped: with no headers, first 0 and count 5, indices 0 to
        // 4 are sent and impressionedIndex becomes 4. Pull-to-refresh resets it to 0.
        int headerCount = listView.getHeaderViewsCount();
        int lastVisiablePosition = firstVisibleItem + visibleItemCount - headerCount - 1;

        try{
            if(mDatas != null &&  mDatas.size() > lastVisiablePosition &&  lastVisiablePosition > impressionedIndex) {
                // Header rows are skipped at the start too. Example: two headers, first 0, count 6
                // gives data indices 0 to 3; the mDatas size check above keeps mDatas.get in
                // range.
                for (int imprIndex = Math.max(firstVisibleItem - headerCount, 0); imprIndex <= lastVisiablePosition; imprIndex++) {
                    Deal deal = mDatas.get(imprIndex);
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(2, deal.dealId)
                                .setCustomDimension(9,getResources().getString(R.string.trackEvent_dimension_pages_home_list))
                                .setCategory(getResources().getString(R.string.trackEvent_category_impression))
                                .setAction(getResources().getString(R.string.trackEvent_action_DealCellViewed))
                                .build());
                        }
                }
                impressionedIndex = lastVisiablePosition ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
