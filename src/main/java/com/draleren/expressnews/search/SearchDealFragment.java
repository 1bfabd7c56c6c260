/*
 * Runs a search screen inside a list fragment that has two modes, chosen by isShowListKeys. In
 * suggestion mode it shows keyword suggestions, with history tags, ranked hot words and hot stores
 * as list footers. In deal mode it shows paged deal results under a header with an expired-deals
 * toggle and a result count. Network callbacks arrive in onProtocalSuccessUI, which stores each
 * response in a staging field (mCopyDatas, mCopyKeys or aBeanSearchOfIndex) and posts a WHAT_ code
 * to handler; onMessage then merges the staged data into mDatas or mKeys, removing duplicates, and
 * binds or refreshes the adapters. The static isCanLoadingList flag lets only one deal-list
 * request be in flight, and onAttach must run before onCreate because onCreate reads mActivity.
 */
package com.draleren.expressnews.search;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.APISearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.Store;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import callback.DealCallback;
import com.alibaba.fastjson.JSON;
import ca.com.belvonor.android.R;
import com.mb.library.sdk.EventSdkHelper;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.device.DeviceInfo;
import storage.FileUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.adapter.SearchDealAdapter;
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter;
import com.draleren.expressnews.search.adapter.SearchKeyAdapter;
import com.draleren.expressnews.store.StoreListOfHotAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import me.next.tagview.TagCloudView;

/**
 * State lives in instance fields shared by the lifecycle methods, the click listeners and
 * onMessage. Only isShowListKeys, type and mFromPage go into the saved-instance bundle, so lists
 * and adapters are rebuilt or refetched after re-creation.
 */
@Deprecated
public class SearchDealFragment extends BaseListFragment {

    private static final String TAG = SearchDealFragment.class.getSimpleName();

    /**
     * onMessage switches on these codes. A LOAD code merges a freshly staged response into the
     * shown list, and a RELOAD code only rebinds the list as it already is.
     */
    private static final int WHAT_LOAD_DEAL = 1;
    private static final int WHAT_RELOAD_DEAL = 2;
    private static final int WHAT_LOAD_KEYS = 3;
    private static final int WHAT_RELOAD_KEYS = 4;

    private static final int WHAT_LOAD_HOT_STORES = 5;

    /**
     * Total result count taken from the "counts" entry of the WHAT_LOAD_DEAL message bundle and
     * shown in the header text.
     */
    String counts;
    /**
     * Set true on ACTION_DOWN and ACTION_MOVE and false on ACTION_UP, by both the header's touch
     * listener and the checkbox's touch listener.
     */
    boolean isFlingHeaderView;

    /**
     * Copied from the "type" argument in onCreate and written to the saved-instance bundle; no
     * other code in this class reads it.
     */
    private String type = "";
    /**
     * Current search term. doSearch turns null into "", and when it is empty, request(0) and
     * doSearch call no API and rebind the current list.
     */
    private String keyword = "";

    /**
     * Page counter for keyword suggestions. It is reset to 1 by onRefresh and doSearch, and at 1
     * WHAT_LOAD_KEYS clears mKeys before merging. It rises by one after each merge.
     */
    private int mKeysPage = 1;

    /**
     * mKeys backs the suggestion adapter. mCopyKeys is a staging buffer that onProtocalSuccessUI
     * fills and WHAT_LOAD_KEYS empties once it has merged it.
     */
    private ArrayList<DataWithMark> mKeys = new ArrayList<DataWithMark>();
    private ArrayList<DataWithMark> mCopyKeys = new ArrayList<DataWithMark>();

    /**
     * Deal rows bound to SearchDealAdapter. Click handlers index into it after subtracting the
     * header count from the list position.
     */
    private List<UserDeal> mDatas = new ArrayList<UserDeal>();

    /**
     * Last staged page of deals. onProtocalSuccessUI replaces it with the response's list, and an
     * empty value marks the end of paging in setData2View and WHAT_RELOAD_DEAL.
     */
    private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();
    private SearchDealAdapter mAdapter = null;
    private SearchKeyAdapter mKeyAdapter;

    /**
     * True means suggestion mode and false means deal mode. It picks the API in request(0), the
     * branch taken on a list click, and which header and footer parts onMessage shows.
     */
    private boolean isShowListKeys = true;
    /**
     * Static, so every instance shares it. request(0) and doSearch set it false before a deal
     * search, and it is set true again by that request's success or error callback, by
     * WHAT_LOAD_DEAL and by each user action that starts a new search.
     */
    public static boolean isCanLoadingList = true;

    private View mainView;

    /**
     * Set in onAttach. onCreate and most later methods use it as the Context without a null check.
     */
    private Activity mActivity;
    /**
     * Host callback, assigned only when the attached activity implements EditTextSetString.
     * Otherwise it stays null, and the null-checked calls that use it do nothing.
     */
    public EditTextSetString mEditTextSetString;
    private DmPageChangeListener mDmPageChangeListener;

    /**
     * Hot-store footer views. They are inflated in setupView for every build, but the layout is
     * added to the list only in the package branch that builds the footers.
     */
    private View mHotStoreLayout = null;
    private RelativeLayout mHotStoreBody = null;
    private TextView mTextHotstores;
    private MNoScrollGridView mGridView;

    private List<Store> mHotStores = new ArrayList<Store>();
    private StoreListOfHotAdapter mStoreListOfHotAdapter;

    private View mHistoryLayout;
    private View mHistoryContentLayout;
    private TagCloudView mHistoryTagCloudView;
    private TextView mTextHistoryTitle;
    private TextView mBtnExpand;
    private ImageView mBtnClear;
    private TextView mBtnClearSubmit;

    /**
     * Starts collapsed. Only the expand button sets it to false, and nothing in this class sets it
     * back to true, so once expanded the history cloud stays expanded for this instance.
     */
    private boolean mHistoryTagCloudViewIsSingeLine = true;
    /**
     * Screen density read in onCreate. It turns the 6dp icon padding into pixels, for example 6 *
     * 2.0 = 12 px.
     */
    private float mDensity = 1.0f;

    /**
     * History keywords loaded by SearchKeywordStore.loadKeywords(mActivity, 1). The clear-confirm
     * button sets it to null.
     */
    private ArrayList<String> mCacheKeys = new ArrayList<String>();
    /**
     * Tags shown in the history cloud. When it is assigned it is the same list object as
     * mCacheKeys, and null or empty hides mHistoryContentLayout.
     */
    private ArrayList<String> mTagCloudDatas;

    private View mHotRecommendWordsLayout;
    private View mHotRecommentContentLayout;
    private TextView mTextHotRecommentWords;
    /**
     * Ranked hot words for the recommend grid, produced by rankHotRecommendKeyWords. Click
     * handling indexes into this list.
     */
    private ArrayList<RecommendWord> mHotWordsDatas;
    private RecyclerView mHotWordsRecyclerView;
    private SearchHotKeysAdapter mHotWordsAdapter;

    /**
     * Keys already merged, used to drop duplicates across pages: mFiltSet holds deal ids and
     * mKeysFiltSet holds suggestion strings. Each set is cleared when its first page loads.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<String>();
    LinkedHashSet<String> mKeysFiltSet = new LinkedHashSet<String>();

    private String mFromPage = "";

    /**
     * Last hot-index response, stored by onProtocalSuccessUI and read by the WHAT_LOAD_HOT_STORES
     * branch of onMessage.
     */
    BeanSearch.BeanSearchOfIndex aBeanSearchOfIndex = null;
    /**
     * Limits error toasts to the first failure for the life of this instance, because nothing sets
     * it back to false.
     */
    private boolean isShowToast = false;


    /**
     * Header row with the result text and the expired toggle. onMessage shows it in deal mode and
     * hides it in suggestion mode.
     */
    RelativeLayout mHeardView = null;

    private TextView mHeardTextResult = null;

    /**
     * Copied from SearchMultiActivity in onActivityCreated. A recommended word whose name equals
     * this hint is pinned to the first slot of the hot-word grid.
     */
    private String mSearchHint = "";

    /**
     * onCreate reads "type" and "fromPage" from getArguments() without a null check, so the
     * fragment must be created through this method.
     */
    public static SearchDealFragment newInstance(String type,String fromPage) {
        SearchDealFragment aSearchDealFragment = new SearchDealFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("fromPage",fromPage);

        aSearchDealFragment.setArguments(args);
        return aSearchDealFragment;
    }


    /**
     * Runs before onCreate, which is why onCreate can use mActivity. The instanceof checks leave
     * each callback field null when the activity does not implement that interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);// 绑定Acitivity
        mActivity = activity;
        if (activity instanceof EditTextSetString) {
            try {
                mEditTextSetString = (EditTextSetString) activity;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (activity instanceof DmPageChangeListener) {
            try {
                mDmPageChangeListener = (DmPageChangeListener) activity;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onCreate restores isShowListKeys from this bundle. It reads type and mFromPage from the
     * arguments again rather than from here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", type);
        outState.putSerializable("mFromPage",mFromPage);
        outState.putBoolean("isShowListKeys", isShowListKeys);
        System.out.println(TAG + " onSaveInstanceState");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the mode across re-creation, so onActivityCreated reloads the same kind of list
        // the user was viewing.
        if (savedInstanceState != null) {
            isShowListKeys = savedInstanceState.getBoolean("isShowListKeys");
        }

        Bundle bundle = getArguments();
        type = bundle.getString("type");
        mFromPage = bundle.getString("fromPage");

        // Depends on onAttach having already stored mActivity.
        mDensity = mActivity.getResources().getDisplayMetrics().density;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout params come from the
        // fragment container rather than the XML.
        mainView = inflater.inflate(R.layout.search_layout_post, null);
        return mainView;
    }

    /**
     * init builds the handler and every view first, so the handler messages and adapter bindings
     * that follow have targets. Any exception is printed and the rest of this method is skipped.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Reopens the shared static gate in case a previous instance left it false with a
            // request still pending.
            isCanLoadingList = true;

            init(0); //初始化

            Activity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SearchMultiActivity) {
                mSearchHint = ((SearchMultiActivity)fragmentActivity).mSearchHint;
            }


            // The old adapter belonged to the list view that setupView replaced, so it is dropped;
            // a RELOAD message then creates a new one around the retained list. An empty list
            // instead triggers a fresh load through the base requestData(0).
            if (isShowListKeys) {
                mKeyAdapter = null;
                bindData2TagCloudView();

                if (mKeys.isEmpty()) {
                    requestData(0);
                } else {
                    handler.sendEmptyMessage(WHAT_RELOAD_KEYS);
                }
            } else {
                mAdapter = null;
                if (mDatas.isEmpty()) {
                    requestData(0);
                } else {
                    handler.sendEmptyMessage(WHAT_RELOAD_DEAL);
                }
            }

            // Hot stores kept from before are rebound to the new grid directly. When there are
            // none, request(1) fetches the hot index, which also supplies the recommended words.
            if (mHotStores != null && mHotStores.size() > 0) {
                if (mStoreListOfHotAdapter == null) {
                    mStoreListOfHotAdapter = new StoreListOfHotAdapter(mActivity, 0, mHotStores);
                    mGridView.setAdapter(mStoreListOfHotAdapter);
                } else {
                    mStoreListOfHotAdapter.notifyDataSetChanged();
                }
            } else {
                request(1);  //请求数据
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the handler comes first, setupView creates listView and the footers that
     * setUpTopView and the loading view rely on, and initLoadingView needs mainView from
     * onCreateView.
     */
    @Override
    protected void init(int requestSchema) {
        try {
            initHandler();
            setupView();
            setUpTopView();
            initTopView();
            initProgressDialog();
            initLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initLoadingView() {
        // The loading view is built over mainView, and its reload listener is this fragment.
        mLoadingView = new MLoadingView(mActivity, mainView);
        mLoadingView.setReLoadingListener(this);
    }

    /**
     * The history controls work in three steps: expand shows every tag line, the clear icon swaps
     * itself for a confirm button, and confirm erases the stored history.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expansion:
                if (mHistoryTagCloudView != null) {
                    mHistoryTagCloudViewIsSingeLine = false;
                    mHistoryTagCloudView.singleLine(mHistoryTagCloudViewIsSingeLine);
                }

                mBtnExpand.setVisibility(View.GONE);
                mBtnClear.setVisibility(View.VISIBLE);
                mBtnClearSubmit.setVisibility(View.GONE);
                break;
            case R.id.btn_clear:
                mBtnExpand.setVisibility(View.GONE);
                mBtnClear.setVisibility(View.GONE);
                mBtnClearSubmit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_clear_submit:
                // Erases the stored history, then nulls both lists so that bindData2TagCloudView
                // finds no tags and hides the history block.
                SearchKeywordStore.clearKeywords(mActivity, 1);

                mCacheKeys = null;
                mTagCloudDatas = mCacheKeys;

                mBtnExpand.setVisibility(View.VISIBLE);
                mBtnClear.setVisibility(View.GONE);
                mBtnClearSubmit.setVisibility(View.GONE);

                bindData2TagCloudView();
                break;
            default:
                break;
        }

    }


    /**
     * 统计搜索日志--返回商家
     */
    private void addSearchLog(String fromObject, DealCallback data) {
        // Logs a search event with mFromPage and the object the result came from. This fragment is
        // passed as the protocol callback with a null tag.
        AnalyticsLogger api = new AnalyticsLogger(mActivity);
        api.addSearchLog(mFromPage, fromObject, data, this, null);
    }

    /**
     * 统计搜索日志--返回List
     */
    private void addSearchLog(DealCallback data) {
        // Variant that logs a list result through addSearchListLog with no source object.
        AnalyticsLogger api = new AnalyticsLogger(mActivity);
        api.addSearchListLog(data, this, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {
            // 去掉head
            final int nPosi = position - listView.getHeaderViewsCount();

            int dataSize = (mDatas != null) ? mDatas.size() : 0;
            // Positions at or past mDatas' size belong to footer rows, so they open nothing.
            if (nPosi >= dataSize) {
                return;
            }

            DealCallback data = new DealCallback();
            data.setKeyword(keyword);
            data.setIndex(position - listView.getHeaderViewsCount());

            EventSdkHelper.logSearch(mActivity, keyword);

            final UserDeal aDeal = mDatas.get(nPosi);
            // A null local marks an online deal, which is converted with toDeal; otherwise the row
            // is converted with toLocalDeal and opened as a local deal.
            if (aDeal.local == null) {

                Deal deal = aDeal.toDeal();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("dealId", deal.dealId);
                params.put("fromPage", "search_list");
                params.put("rip", "search_list");
                params.put("rip_position", String.valueOf(nPosi+1));
                params.put("rip_value", keyword);

                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("index", "" + (nPosi+1));
                paramsMap.put("keyword", keyword);

                AnalyticsLogger.onDealView(mActivity, params, paramsMap,this, "SEARCH.EVENT.LOG");

                Bundle extras = new Bundle();
                extras.putString("deal_view_rip", "search_list");
                extras.putString("deal_view_rip_position", String.valueOf(nPosi+1));
                extras.putString("deal_view_rip_value", keyword);

                ForwardUtils.forward2DealDetail(mActivity, deal, extras, data);
            } else {
                LocalDeal deal = aDeal.toLocalDeal();

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("dealId", deal.dealId);
                params.put("fromPage", "search_list");
                params.put("rip", "search_list");
                params.put("rip_position", String.valueOf(nPosi+1));
                params.put("rip_value", keyword);
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("index", "" + nPosi);
                paramsMap.put("keyword", keyword);
                AnalyticsLogger.onDealView(mActivity, params, paramsMap,this, "SEARCH.EVENT.LOG");

                Bundle extras = new Bundle();
                extras.putString("deal_view_rip", "search_list");
                extras.putString("deal_view_rip_position", String.valueOf(nPosi+1));
                extras.putString("deal_view_rip_value", keyword);
                ForwardUtils.forward2DealDetail(mActivity, deal, extras, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProtocalSuccessUI(Object arg0, Object extra) {
        // The tag passed with each request tells callbacks apart. A deal-list result reopens the
        // gate, and an analytics log result returns at once, before resumeNet, so it never changes
        // list state.
        if ("search.deal.list.result".equals(extra)) {
            isCanLoadingList = true;
        }else if("SEARCH.EVENT.LOG".equals(extra)){
            return;
        }
        resumeNet();

        ArrayList<String> tempKeys = null;

        if (arg0 instanceof BeanUser.BeanUserDealList) {

            BeanUser.BeanUserDealList aSearchDealResponseData = (BeanUser.BeanUserDealList) arg0;
            Message msg = handler.obtainMessage();

            // Clearing first means a response without deals leaves the staging list empty.
            // WHAT_LOAD_DEAL is still posted, which ends paging, and without the counts bundle the
            // count reads as null.
            mCopyDatas.clear();
            if (aSearchDealResponseData != null && aSearchDealResponseData.getResponseData() != null && aSearchDealResponseData.getResponseData().getDeals() != null) {

                Bundle bundle = new Bundle();
                bundle.putString("counts",aSearchDealResponseData.getResponseData().getCounts());
                msg.setData(bundle);

                mCopyDatas = aSearchDealResponseData.getResponseData().getDeals();
            }

            msg.what = WHAT_LOAD_DEAL;
            handler.sendMessage(msg);

        } else if (arg0 instanceof ArrayList) {

            // A bare ArrayList result is taken to be keyword suggestions. Each string is wrapped
            // with the history mark false, so clicks on them are logged as associate searches.
            tempKeys = (ArrayList<String>) arg0;
            mCopyKeys.clear();
            mCopyKeys.addAll(changeWithMark(tempKeys, false));
            handler.sendEmptyMessage(WHAT_LOAD_KEYS);
        }else if(arg0 instanceof BeanSearch.BeanSearchOfIndex){

            // Only stored here; the stores and recommended words are read from it in onMessage.
            aBeanSearchOfIndex = (BeanSearch.BeanSearchOfIndex) arg0;

            //热门商家
            handler.sendEmptyMessage(WHAT_LOAD_HOT_STORES);
        }
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        // A failed deal search must still reopen the gate, or no later deal request would be sent.
        super.onProtocalError(obj,extra);
        if ("search.deal.list.result".equals(extra)) {
            isCanLoadingList = true;
        }else if("SEARCH.EVENT.LOG".equals(extra)){

        }
    }

    @Override
    protected void deliverResult(Message msg) {
        // Marks the request failed and, during load-more, turns the footer into a retry prompt
        // before ending the loading state.
        super.deliverResult(msg);

        isRequestFail = true;
        if (loadingMore) {
            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity())?"加载失败，点击重试":"Error,Retry");
        }

        if (!isShowToast) {
            isShowToast = true;
            Toast.makeText(mActivity,ErrorMessageUtils.getErrorMessage(msg.obj), Toast.LENGTH_SHORT).show();
        }

        onLoadComplete();
    }

    @Override
    protected void setupView() {
        // Builds the list, its header and its footers, and wires every click listener. mAdapter is
        // reset because it was bound to any earlier list view.
        initListView(getView());

        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        mAdapter = null;

        // The header carries the expired-deals toggle and the result-count text. Its touch
        // listener returns false, so the touch still reaches the header's children and the list.
        View aView = LayoutInflater.from(mActivity).inflate(R.layout.belvonor_store_deal_header_layout_style2, null);
        mHeardView = (RelativeLayout) aView.findViewById(R.id.switch_layout);
        mHeardTextResult = (TextView) aView.findViewById(R.id.header_result);

        aView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFlingHeaderView = true;
                        break;
                    case MotionEvent.ACTION_UP:

                        isFlingHeaderView = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFlingHeaderView = true;
                        break;
                }

                return false;
            }
        });

        TextView aTitle = (TextView) aView.findViewById(R.id.header_title);

        CheckBox aChkBox = (CheckBox) aView.findViewById(R.id.chk_show_exp);
        // The checkbox starts from the stored preference. A change reopens the deal gate first, so
        // the refresh started by dealShowEp is not blocked by an earlier pending request.
        aChkBox.setChecked(SetUtils.isShowSearchEP(mActivity));
        aChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCanLoadingList = true;
                dealShowEp(isChecked);
            }
        });

        aChkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFlingHeaderView = true;
                        break;
                    case MotionEvent.ACTION_UP:

                        isFlingHeaderView = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFlingHeaderView = true;
                        break;
                }

                return false;
            }
        });

        // Text is chosen by AppSettings.isNewsChannelEnabled here and in the other localized
        // strings of this class.
        if (AppSettings.isNewsChannelEnabled(mActivity)) {
            aTitle.setText("显示过期折扣");
            aChkBox.setText("过期折扣");
        } else {
            aTitle.setText("Show expired");
            aChkBox.setText("Expired");
        }


        listView.addHeaderView(aView);

        mHotStoreLayout = LayoutInflater.from(mActivity).inflate(R.layout.belvonor_search_hot_store_layout, null);
        mTextHotstores = (TextView) mHotStoreLayout.findViewById(R.id.text_hotstores);
        mHotStoreBody = (RelativeLayout) mHotStoreLayout.findViewById(R.id.hotstores_layout);
        mGridView = (MNoScrollGridView) mHotStoreLayout.findViewById(R.id.gridview_hotstores);

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // History, hot-word and hot-store footers are built only when the package name equals the
        // first value. In the other branches those fields stay null, and the null checks in
        // onMessage, bindData2TagCloudView and setHotWordsAdapter skip them.
        try {
            if ("com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {

                //历史记录
                mHistoryLayout = LayoutInflater.from(mActivity).inflate(R.layout.belvonor_search_history_layout, listView, false);
                mHistoryContentLayout = mHistoryLayout.findViewById(R.id.history_content_layout);
                mTextHistoryTitle = (TextView) mHistoryLayout.findViewById(R.id.text_history);
                mHistoryTagCloudView = (TagCloudView) mHistoryLayout.findViewById(R.id.tag_cloud_view_history);
                mBtnExpand = (TextView) mHistoryLayout.findViewById(R.id.btn_expansion);
                mBtnClear = (ImageView) mHistoryLayout.findViewById(R.id.btn_clear);
                mBtnClearSubmit = (TextView) mHistoryLayout.findViewById(R.id.btn_clear_submit);

                mBtnExpand.setOnClickListener(this);
                mBtnClear.setOnClickListener(this);
                mBtnClearSubmit.setOnClickListener(this);



                mHistoryTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int position) {

                        // The bounds check guards against a click on a tag after the list was
                        // cleared or shortened.
                        if (mTagCloudDatas != null && position < mTagCloudDatas.size()) {
                            keyword = mTagCloudDatas.get(position);
                            // Switches to deal mode and passes the keyword to the host through
                            // onSetEditText. No request is started from this listener.
                            isShowListKeys = false;
                            isCanLoadingList = true;

                            AnalyticsLogger apiLog = new AnalyticsLogger(mActivity);
                            HashMap<String, Object> dataMap = new HashMap<String, Object>();
                            dataMap.put("keyword", keyword);
                            apiLog.logFromPageNoRip("ca.search_analysis", AnalyticsLogger.searchEvent, "search_list",AnalyticsLogger.history, null, dataMap, SearchDealFragment.this,"SEARCH.EVENT.LOG");

                            EventSdkHelper.logSearch(mActivity, keyword);

                            // Resetting the page makes the next deal load count as page 1, so
                            // setData2View clears the old results instead of appending to them.
                            pageIndex = 1;
                            if (mEditTextSetString != null) {
                                mEditTextSetString.onSetEditText(keyword, isShowListKeys);
                            }
                            if (!TextUtils.isEmpty(keyword))
                                SearchKeywordStore.saveKeyword(keyword, mActivity, 1);

                            closeInputMethod();
                        }
                    }
                });


                // Acts only while the cloud is single-line: tags that overflow show the expand
                // button, and tags that fit show the clear icon.
                mHistoryTagCloudView.setOnTagCloudViewLinesListener(new TagCloudView.OnTagCloudViewLinesListener() {
                    @Override
                    public void onTagCloudViewCallBack(boolean moreLines) {
                        //判断是否大于整体TagCloudView的高度，大于即为太多条  否则为非多条
                        if (moreLines) {
                            //切换至单行
                            if (mHistoryTagCloudView.isSingleLine()) {
                                mBtnExpand.setVisibility(View.VISIBLE);
                                mBtnClear.setVisibility(View.GONE);
                                mBtnClearSubmit.setVisibility(View.GONE);
                            }
                        } else {
                            //切换至展开
                            if (mHistoryTagCloudView.isSingleLine()) {
                                mBtnExpand.setVisibility(View.GONE);
                                mBtnClear.setVisibility(View.VISIBLE);
                                mBtnClearSubmit.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                Drawable drWord = mTextHistoryTitle.getResources().getDrawable(R.drawable.icon_history_small);
                float textSize = mTextHistoryTitle.getTextSize();
                // Each side of the icon is capped at the text size. For example, a 48x48 icon
                // beside 36 px text gets 36x36 bounds, while a 24x24 icon keeps its own size.
                int w = (drWord.getIntrinsicWidth() > (int) textSize) ? ((int) (textSize)) : drWord.getIntrinsicWidth();
                int h = (drWord.getIntrinsicHeight() > (int) textSize) ? ((int) (textSize)) : drWord.getIntrinsicHeight();
                drWord.setBounds(0, 0, w, h);
                mTextHistoryTitle.setCompoundDrawables(drWord, null, null, null);
                mTextHistoryTitle.setCompoundDrawablePadding((int) (mDensity * 6));



                // The footers appear in the order they are added here: history, then hot words,
                // then hot stores.
                listView.addFooterView(mHistoryLayout);


                // 热门关键词
                mHotRecommendWordsLayout = LayoutInflater.from(mActivity).inflate(R.layout.belvonor_search_hot_recommend_layout, listView, false);
                mHotRecommentContentLayout = mHotRecommendWordsLayout.findViewById(R.id.hot_keys_content_layout);
                mTextHotRecommentWords = (TextView) mHotRecommendWordsLayout.findViewById(R.id.text_hots_keys);
                mHotWordsRecyclerView = (RecyclerView) mHotRecommendWordsLayout.findViewById(R.id.item_recyclerview);

                drWord = mTextHotRecommentWords.getResources().getDrawable(R.drawable.icon_hots_small);
                textSize = mTextHotRecommentWords.getTextSize();
                w = (drWord.getIntrinsicWidth() > (int) textSize) ? ((int) (textSize)) : drWord.getIntrinsicWidth();
                h = (drWord.getIntrinsicHeight() > (int) textSize) ? ((int) (textSize)) : drWord.getIntrinsicHeight();
                drWord.setBounds(0, 0, w, h);
                mTextHotRecommentWords.setCompoundDrawables(drWord, null, null, null);
                mTextHotRecommentWords.setCompoundDrawablePadding((int) (mDensity * 6));

                listView.addFooterView(mHotRecommendWordsLayout);



                Drawable dr = mTextHotstores.getResources().getDrawable(R.drawable.icon_brand_small);
                textSize = mTextHotstores.getTextSize();
                w = (dr.getIntrinsicWidth() > (int) textSize) ? ((int) (textSize)) : dr.getIntrinsicWidth();
                h = (dr.getIntrinsicHeight() > (int) textSize) ? ((int) (textSize)) : dr.getIntrinsicHeight();
                dr.setBounds(0, 0, w, h);
                mTextHotstores.setCompoundDrawables(dr, null, null, null);
                mTextHotstores.setCompoundDrawablePadding((int) (mDensity * 6));

                listView.addFooterView(mHotStoreLayout);

            } else if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {

            } else if ("au.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {

            } else if ("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Taps on header rows are ignored; every other position is first turned into a
                // data index.
                if (position >= listView.getHeaderViewsCount()) {

                    if (isShowListKeys) {
                        if (mEditTextSetString != null) {

                            final int nPosi = position - listView.getHeaderViewsCount();

                            // A position past the suggestion count is a footer row, so it is
                            // ignored.
                            int totalKeys =  (mKeys != null) ? mKeys.size() : 0;

                            if (nPosi >= totalKeys) {
                                return;
                            }

                            isShowListKeys = false;
                            isCanLoadingList = true;
                            DataWithMark dwMark = mKeys.get(nPosi);
                            keyword = dwMark.getStr();


                            AnalyticsLogger apiLog = new AnalyticsLogger(mActivity);
                            // Suggestions built from history are logged as history events and all
                            // others as associate events.
                            if (dwMark.getHistorylist()) {
                                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                                dataMap.put("keyword", keyword);
                                apiLog.logFromPageNoRip("ca.search_analysis", AnalyticsLogger.searchEvent, "search_list",AnalyticsLogger.history, null, dataMap, SearchDealFragment.this,"SEARCH.EVENT.LOG");
                            } else {
                                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                                dataMap.put("keyword", keyword);
                                apiLog.logFromPageNoRip("ca.search_analysis", AnalyticsLogger.searchEvent, "search_list", AnalyticsLogger.associate, null, dataMap, SearchDealFragment.this,"SEARCH.EVENT.LOG");
                            }

                            EventSdkHelper.logSearch(mActivity, keyword);

                            pageIndex = 1;
                            // Reached only inside the null check above, so the host always
                            // receives the keyword and the new deal mode.
                            mEditTextSetString.onSetEditText(keyword, isShowListKeys);
                            if (!TextUtils.isEmpty(keyword))
                                SearchKeywordStore.saveKeyword(keyword, mActivity, 1);
                        }
                    } else {
                        try {
                            // 去掉head
                            final int nPosi = position - listView.getHeaderViewsCount();

                            int dataSize = (mDatas != null) ? mDatas.size() : 0;
                            if (nPosi >= dataSize) {
                                return;
                            }

                            DealCallback data = new DealCallback();
                            data.setKeyword(keyword);
                            // Unlike the override above, this listener stores the zero-based index
                            // in DealCallback and in paramsMap's "index", and rip_position stays
                            // one-based.
                            data.setIndex(nPosi);

                            EventSdkHelper.logSearch(mActivity, keyword);

                            UserDeal aDeal = mDatas.get(nPosi);
                            // Online deals open the deal detail page through toDeal. Local deals
                            // open the local detail page using only dealId.
                            if (aDeal.local == null) {

                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("dealId", aDeal.toDeal().dealId);
                                params.put("fromPage", "search_list");
                                params.put("rip", "search_list");
                                params.put("rip_position", String.valueOf(nPosi+1));
                                params.put("rip_value", keyword);

                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                paramsMap.put("index", "" + nPosi);
                                paramsMap.put("keyword", keyword);
                                AnalyticsLogger.onDealView(mActivity, params, paramsMap,SearchDealFragment.this, "SEARCH.EVENT.LOG");

                                Bundle extras = new Bundle();
                                extras.putString("deal_view_rip", "search_list");
                                extras.putString("deal_view_rip_position", String.valueOf(nPosi+1));
                                extras.putString("deal_view_rip_value", keyword);
                                ForwardUtils.forward2DealDetail(mActivity, aDeal.toDeal(), extras, data);
                            } else {

                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("dealId", aDeal.dealId);
                                params.put("fromPage", "search_list");
                                params.put("rip", "search_list");
                                params.put("rip_position", String.valueOf(nPosi+1));
                                params.put("rip_value", keyword);
                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                paramsMap.put("index", "" + nPosi);
                                paramsMap.put("keyword", keyword);
                                AnalyticsLogger.onDealView(mActivity, params, paramsMap,SearchDealFragment.this, "SEARCH.EVENT.LOG");

                                ForwardUtils.forward2LocalDetail(mActivity, aDeal.dealId, data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // After any handled tap the host is told to put the input method in state 0. A
                    // failure here is ignored.
                    try {
                        if (mEditTextSetString != null) {
                            mEditTextSetString.onSetInputMethodState(0);
                        }
                    } catch (Exception e) {
                    }

                }

            }
        });



        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A store tap searches for the store's name in deal mode. The analytics entry
                // records the storeId rather than the keyword.
                isShowListKeys = false;
                isCanLoadingList = true;

                Store store = mHotStores.get(position);
                keyword = store.getName();

                pageIndex = 1;
                if (mEditTextSetString != null) {
                    mEditTextSetString.onSetEditText(keyword, isShowListKeys);
                }
                if (!TextUtils.isEmpty(keyword))
                    SearchKeywordStore.saveKeyword(keyword, mActivity, 1);

                try {
                    if (mEditTextSetString != null) {
                        mEditTextSetString.onSetInputMethodState(0);
                    }
                } catch (Exception e) {
                }

                AnalyticsLogger apiLog = new AnalyticsLogger(mActivity);
                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("storeId", store.getId());
                apiLog.logFromPageNoRip("ca.search_analysis", AnalyticsLogger.searchEvent, "search_list",AnalyticsLogger.store, null, dataMap, SearchDealFragment.this,"SEARCH.EVENT.LOG");
                EventSdkHelper.logSearch(mActivity, keyword);

                closeInputMethod();
            }
        });
    }

    /**
     * Saves the preference first, because the search started by doOnrefresh reads it through
     * SetUtils.isShowSearchEP.
     */
    private void dealShowEp(boolean isSHow) {
        SetUtils.setIsShowSearchEp(mActivity, isSHow);

        autoUpdateUi();

        doOnrefresh();
    }


    public void autoUpdateUi() {
        // Shows the pull-to-refresh indicator without a user gesture; WHAT_LOAD_DEAL stops it with
        // stopAutoRefersh.
        refreshListView.setAutoRefresh();
    }

    @Override
    public void onRefresh() {
        Log.e("onPullDownToRefresh","onPullDownToRefresh");
        pageIndex = 1;
        mKeysPage = 1;

        if (!needRefresh) {
            if (isShowListKeys) {
                // In suggestion mode with no keyword the screen shows the hot index, so it is
                // fetched again as well.
                if (TextUtils.isEmpty(keyword)) {
                    request(1);
                }
            }

            doRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        Log.e("onPullUpToRefresh","onPullUpToRefresh");

        // Load-more runs only when no refresh or load-more is in progress and the last page did
        // not turn off isCanLoadMore.
        if (!needRefresh) {
            if (!loadingMore) {  //加载更多
                if (!isCanLoadMore) {
                    return;
                }
                footerLayout.setVisible();
                doRefresh();
            }
        }
    }

    /**
     * Marks a refresh as running before request(0), so onRefresh and onLoadMore skip new work
     * until the base class clears needRefresh.
     */
    private void doRefresh() {
        Log.e("doRefresh","doRefresh");
        enableLoadMore();
        footerLayout.onResume();

        needRefresh = true;
        footerLayout.refreshing();

        request(0);

    }

    @Override
    protected void request(int schemaDef) {
        try {
            isRequestFail = false;

            if(schemaDef == 0){ //请求主数据
                // With a keyword, suggestion mode calls the suggestion API, and deal mode asks for
                // page pageIndex with the expired preference, tagged so its callbacks reopen the
                // gate.
                if (!TextUtils.isEmpty(keyword)) {
                    if (isShowListKeys) {
                        APIOther api = new APIOther(mActivity);
                        api.searchWithAmazon(keyword, this,null);
                    } else {

                        // While a deal search is pending the gate is false, and this call sends
                        // nothing.
                        if (isCanLoadingList == true){
                            isCanLoadingList =false;

                            APIDeal api = new APIDeal(mActivity);
                            api.searchDeal(keyword, "", "", Integer.toString(pageIndex), SetUtils.isShowSearchEP(mActivity), this,"search.deal.list.result");
                        }
                    }
                } else {

                    // Without a keyword nothing is fetched. Suggestion mode clears both lists so
                    // that WHAT_RELOAD_KEYS falls back to history, and deal mode rebinds mDatas.
                    if (isShowListKeys) {
                        if (mKeys != null) {
                            mKeys.clear();
                        }

                        if (mCopyKeys != null) {
                            mCopyKeys.clear();
                        }

                        handler.sendEmptyMessage(WHAT_RELOAD_KEYS);
                    } else {
                        handler.sendEmptyMessage(WHAT_RELOAD_DEAL);
                    }
                }
            }else if(schemaDef == 1){ //请求热门商家数据
                APISearch aAPISearch = new APISearch(mActivity);
                // Requests the hot index with 20 passed as the first argument. Its response is
                // handled as WHAT_LOAD_HOT_STORES.
                aAPISearch.getHotByIndex(20, this,null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Visibility is set by mode before any message is handled: suggestion mode hides the
        // result header and shows the hot parts, and deal mode does the reverse and also hides
        // history.
        if (isShowListKeys) {
            if (mHeardView != null) {
                mHeardView.setVisibility(View.GONE);
            }

            if(mHotStoreBody != null){
                mHotStoreBody.setVisibility(View.VISIBLE);
            }

            if(mHotRecommentContentLayout != null){
                mHotRecommentContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mHeardView != null) {
                mHeardView.setVisibility(View.VISIBLE);
            }

            if(mHotStoreBody != null){
                mHotStoreBody.setVisibility(View.GONE);
            }

            if(mHistoryContentLayout != null){
                mHistoryContentLayout.setVisibility(View.GONE);
            }

            if(mHotRecommentContentLayout != null){
                mHotRecommentContentLayout.setVisibility(View.GONE);
            }
        }

        switch (msg.what) {
            case WHAT_LOAD_DEAL:   //有数据
                // Handles a staged deal page by reopening the gate, showing the count, stopping
                // the auto-refresh indicator and merging the page.
                isCanLoadingList = true;

                counts = msg.getData().getString("counts");
                // For example, counts "35" gives "35 history items" in English.
                mHeardTextResult.setText(AppSettings.isNewsChannelEnabled(mActivity)?"共有"+counts+"条历史价格":counts+" history items");

                refreshListView.stopAutoRefersh();

                setData2View();
                break;
            // Rebinds mDatas as it is. If the last staged page was empty, paging is switched off
            // and the footer hidden, and an empty list shows the empty view.
            case WHAT_RELOAD_DEAL:
                if (listView != null) {

                    isCanLoadingList = true;
                    enableLoadMore();

                    if (mAdapter == null) {
                        mAdapter = new SearchDealAdapter(mActivity, 0, mDatas);
                        listView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    if (mCopyDatas.isEmpty() || mCopyDatas.size() <= 0) {
                        disableLoadMore();
                        footerLayout.setGone();
                    }

                    if (mDatas.isEmpty()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty, AppSettings.isNewsChannelEnabled(mActivity)?"还没有信息，随便逛逛":"No Data");
                    }
                }
                break;
            case WHAT_LOAD_KEYS:

                footerLayout.onResume();

                // On the first page, stale suggestions and their dedupe keys are dropped. Later
                // pages append to them.
                if (mKeysPage == 1) {
                    enableLoadMore();
                    mKeysFiltSet.clear();
                    mKeys.clear();
                }

                // Merges while dropping repeated strings across pages. For example, page 1
                // ["a","b"] and then page 2 ["b","c"] leave mKeys as a, b, c.
                Iterator<DataWithMark> iterator = mCopyKeys.iterator();

                while (iterator.hasNext()) {
                    DataWithMark item = iterator.next();
                    if (!mKeysFiltSet.contains(item.getStr())) {
                        mKeys.add(item);
                        mKeysFiltSet.add(item.getStr());
                    }
                }
                bindData2TagCloudView();

                if (mKeyAdapter == null) {
                    mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys, 1);
                    listView.setAdapter(mKeyAdapter);
                } else {
                    mKeyAdapter.notifyDataSetChanged();
                }

                // Fewer than 20 new suggestions is treated as the last page. For example, a page
                // of 12 turns load-more off and hides the footer.
                if (mCopyKeys.isEmpty() || mCopyKeys.size() < 20) {
                    disableLoadMore();
                    footerLayout.setGone();
                }

                // Emptying the buffer means a later RELOAD or load-more cannot merge the same page
                // twice.
                mCopyKeys.clear();

                ++mKeysPage;

                // With no suggestions the list falls back to history: initCacheListData loads the
                // stored keywords and shows them as tags. A footer message appears only when no
                // history exists either.
                if (mKeys.isEmpty()) {
                    initCacheListData();
                    disableLoadMore();

                    if (mKeys.isEmpty()) {
                        footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity())?mActivity.getResources().getString(R.string.belvonor_no_search_tips):"No Data");
                    }

                    if (mCacheKeys != null && mCacheKeys.size() > 0) {
                        footerLayout.setGone();
                    }
                }

                // The hot stores and hot words are always hidden after suggestions load, and
                // history is hidden only when there are suggestions to show.
                if (mHotStoreBody != null) {
                    mHotStoreBody.setVisibility(View.GONE);
                }
                if (mHistoryContentLayout != null && !mKeys.isEmpty()) {
                    mHistoryContentLayout.setVisibility(View.GONE);
                }

                if(mHotRecommentContentLayout != null){
                    mHotRecommentContentLayout.setVisibility(View.GONE);
                }

                break;
            case WHAT_RELOAD_KEYS:
                // Rebinds the retained suggestions and tags, and refreshes mHotWordsDatas from the
                // on-disk word cache. The hot-word adapter receives those words when
                // initCacheListData calls setHotWordsAdapter.
                footerLayout.onResume();

                if (listView != null) {
                    enableLoadMore();
                    bindData2TagCloudView();

                    if (mKeyAdapter == null) {
                        mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys, 1);
                        listView.setAdapter(mKeyAdapter);
                    } else {
                        mKeyAdapter.notifyDataSetChanged();
                    }

                    ArrayList<RecommendWord> tempShowList = new ArrayList<RecommendWord>();
                    String jsonStr = FileUtils.readFile(mActivity, "recommend_words_list_cache.txt");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        List<RecommendWord> showCacheList = JSON.parseArray(jsonStr, RecommendWord.class);
                        if (showCacheList != null) {
                            tempShowList.addAll(showCacheList);
                        }
                    }

                    // Without cached words, mHotWordsDatas keeps its previous value.
                    if (!tempShowList.isEmpty()) {
                        mHotWordsDatas = rankHotRecommendKeyWords(tempShowList);
                    }

                    if (mKeys.isEmpty()) {
                        initCacheListData();
                        disableLoadMore();

                        if (mKeys.isEmpty()) {
                            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity())?mActivity.getResources().getString(R.string.belvonor_no_search_tips):"No Data");
                        }

                        if (mCacheKeys != null && mCacheKeys.size() > 0) {
                            footerLayout.setGone();
                        }
                    }
                }
                break;
            case WHAT_LOAD_HOT_STORES:
                // Acts only on a successful response, meaning resultCode 0 with response data
                // present. Otherwise nothing in this case changes.
                if(aBeanSearchOfIndex != null
                        && aBeanSearchOfIndex.getResultCode() == 0
                        && aBeanSearchOfIndex.getResponseData() != null) {
                    List<Store> aList = aBeanSearchOfIndex.getResponseData().getHotstores();

                    if (aList != null) {
                        // The hot-store list is refilled in place, so an adapter already bound to
                        // mHotStores sees the new content after notifyDataSetChanged.
                        mHotStores.clear();
                        mHotStores.addAll(aList);

                        if (mStoreListOfHotAdapter == null) {
                            mStoreListOfHotAdapter = new StoreListOfHotAdapter(mActivity, 0, mHotStores);
                            mGridView.setAdapter(mStoreListOfHotAdapter);
                        } else {
                            mStoreListOfHotAdapter.notifyDataSetChanged();
                        }
                    }

                    ArrayList<RecommendWord> tempShowList = new ArrayList<RecommendWord>();
                    String jsonStr = FileUtils.readFile(mActivity, "recommend_words_list_cache.txt");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        List<RecommendWord> showCacheList = JSON.parseArray(jsonStr, RecommendWord.class);
                        if (showCacheList != null) {
                            tempShowList.addAll(showCacheList);
                        }
                    }

                    ArrayList<RecommendWord> words = aBeanSearchOfIndex.getResponseData().getRecommendKey();

                    if (words != null) {
                        // Words from the previous cache are shown when present, and the fresh
                        // response words are used only when the cache is empty. Either way, the
                        // fresh words are written as the cache for the next visit.
                        if (tempShowList.size() == 0) {
                            tempShowList.addAll(words);
                        }

                        FileUtils.writeFile(mActivity, "recommend_words_list_cache.txt", JSON.toJSONString(words));
                    }

                    mHotWordsDatas = rankHotRecommendKeyWords(tempShowList);
                    setHotWordsAdapter();
                }

                break;
            default:
                break;
        }

        // Always runs after a message. When there are no suggestions but hot stores exist, the
        // footer message is hidden so it does not sit above the hot-store block.
        onLoadComplete();
        if (mKeys != null && mKeys.size() == 0 && mHotStores != null && mHotStores.size() > 0) {
            footerLayout.setGone();
        }
    }

    private void setData2View() {
        // Page 1 starts a new result set, so the shown deals and the id filter are cleared first.
        if (pageIndex == 1) {
            mFiltSet.clear();
            enableLoadMore();
            mDatas.clear();
        }

        Iterator<UserDeal> iterator = mCopyDatas.iterator();

        while (iterator.hasNext()) {
            UserDeal item = iterator.next();
            // Null rows and deal ids already shown are skipped. For example, page 1 ids [7,8] and
            // then page 2 [8,9] leave 7, 8, 9.
            if (item != null && !mFiltSet.contains(item.dealId)) {
                mDatas.add(item);
                mFiltSet.add(item.dealId);
            }
        }

        // An empty page marks the end of the results and turns load-more off.
        if (mCopyDatas.isEmpty() || mCopyDatas.size() <= 0) {
            disableLoadMore();
        }

        footerLayout.setGone();

        if (mDatas.isEmpty()) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty, AppSettings.isNewsChannelEnabled(mActivity)?"还没有信息，随便逛逛":"No Data");
        }

        if (mAdapter == null) {
            mAdapter = new SearchDealAdapter(mActivity, 0, mDatas);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Advanced after each merge, so the next request(0) asks for the following page.
        ++pageIndex;
        onLoadComplete();

    }

    @Override
    protected void initTopView() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the hot-store label each time the fragment resumes, in the language chosen by the
        // current setting.
        if (AppSettings.isNewsChannelEnabled(mActivity)) {
            setCh();
        } else {
            setEn();
        }

    }

    private void initCacheListData() {
        // Shows stored history in place of suggestions: mKeys is cleared, the tag cloud gets the
        // stored keywords, the hot-word grid is filled, and a new key adapter is bound so the list
        // holds only its footers.
        mCacheKeys = SearchKeywordStore.loadKeywords(mActivity, 1);

        if (mCacheKeys != null && mCacheKeys.size() == 0) {

        }

        mKeys.clear();

        mTagCloudDatas = mCacheKeys;
        bindData2TagCloudView();

        setHotWordsAdapter();

        mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys, 1);
        listView.setAdapter(mKeyAdapter);
    }

    private void bindData2TagCloudView() {
        // The line mode is applied before setTags, so the cloud lays out the new tags in that
        // mode. The buttons then match: single-line shows expand, and expanded shows clear.
        if (mHistoryTagCloudView != null) {
            mHistoryTagCloudView.singleLine(mHistoryTagCloudViewIsSingeLine);
            mHistoryTagCloudView.setTags(mTagCloudDatas);

            if (mHistoryTagCloudView.isSingleLine()) {
                mBtnExpand.setVisibility(View.VISIBLE);
                mBtnClear.setVisibility(View.GONE);
                mBtnClearSubmit.setVisibility(View.GONE);
            } else {
                mBtnExpand.setVisibility(View.GONE);
                mBtnClear.setVisibility(View.VISIBLE);
                mBtnClearSubmit.setVisibility(View.GONE);
            }

        }

        if (mHistoryContentLayout != null) {
            // The history block is shown only when at least one tag exists; null counts as none.
            if (mTagCloudDatas != null && mTagCloudDatas.size() > 0) {
                mHistoryContentLayout.setVisibility(View.VISIBLE);

            } else {
                mHistoryContentLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Counts the candidates from the last ranking, that is, words not clicked before and not
     * pinned, held in highpList and lowpList. The hot-word click handler compares it with the slot
     * count.
     */
    private int checkPreShowRecommendKeyWords() {
        int totalNum   = 0;
        totalNum = (highpList != null ? highpList.size() : 0) + (lowpList != null ? lowpList.size() : 0);
        return totalNum;
    }

    /**
     * Pinned word from the last ranking. It is assigned only when a word matches mSearchHint and
     * is never reset to null in this class.
     */
    private RecommendWord tempTopRecommendWord = null;
    private List<RecommendWord> highpList = new ArrayList<>();
    private List<RecommendWord> lowpList = new ArrayList<>();

    /**
     * Picks and orders the hot words. Words recorded in the click-history file are excluded. A
     * word named like mSearchHint is pinned first, leaving 9 slots, and otherwise there are 10
     * slots. Words with priority 100 fill the slots first, remaining slots get random others, and
     * the result is shuffled. With 10 slots, 4 high and 12 low, the 16 candidates exceed 10, so
     * all 4 high plus 6 random low are shown.
     */
    private ArrayList<RecommendWord> rankHotRecommendKeyWords(ArrayList<RecommendWord> mRecommendKey){
        ArrayList<RecommendWord> showingList = new ArrayList<>();

        // An empty input returns an empty list without reading the history file.
        if (mRecommendKey.size() > 0) {
            String recommendHistoryCache = FileUtils.readFile(mActivity, "recommend_history_cache.txt");

            List<RecommendWord> historyList = null;

            if (!TextUtils.isEmpty(recommendHistoryCache)) {
                try {
                    // A history file that cannot be parsed is logged and treated as empty.
                    historyList = JSON.parseArray(recommendHistoryCache, RecommendWord.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();

            if (historyList != null) {
                for (RecommendWord word : historyList) {
                    if (word != null) {
                        linkedHashSet.add(word.name);
                    }
                }
            } else {
                historyList = new ArrayList<>();
            }

            // Both candidate lists are replaced rather than cleared, so
            // checkPreShowRecommendKeyWords later reports this ranking's counts.
            highpList = new ArrayList<>();
            lowpList = new ArrayList<>();

            Iterator<RecommendWord> iterator = mRecommendKey.iterator();

            ArrayList<RecommendWord> cacheList = new ArrayList<>();

            while (iterator.hasNext()) {
                RecommendWord item = iterator.next();
                if (item != null) {
                    if (!TextUtils.isEmpty(mSearchHint) && mSearchHint.equals(item.name)) {//选中品牌特殊处理
                        tempTopRecommendWord = item;
                    }

                    // The reference check keeps the pinned object out of the candidates, so it is
                    // not counted or placed twice.
                    if (!linkedHashSet.contains(item.name) && item != tempTopRecommendWord) {
                        if (item.getPriority() == 100) {
                            highpList.add(item);
                        } else {
                            lowpList.add(item);
                        }
                    }
                }
            }

            int highpTotal = highpList.size();
            int lowpTotal = lowpList.size();

            Random random = new Random();
            int index = -1;
            if (tempTopRecommendWord != null) {

                // More candidates than the 9 free slots means some must be sampled; otherwise
                // every candidate fits.
                if (highpTotal + lowpTotal > 9) {

                    if (highpTotal >= 9) {
                        for (RecommendWord item : highpList) {
                            cacheList.add(item);
                        }

                        // Draws without replacement: each pass takes a random remaining index,
                        // moves that word to the result and removes it from the pool, stopping at
                        // 9 words.
                        for(int i = 0,j = highpTotal;i < j && i < 9; i++) {
                            int total = cacheList.size();

                            if (total > 0) {
                                index = random.nextInt(total);

                                showingList.add(cacheList.get(index));
                                cacheList.remove(index);
                            }
                        }

                    } else if (highpTotal > 0 && highpTotal + lowpTotal >= 9) {
                        showingList.addAll(highpList);

                        for (RecommendWord item : lowpList) {
                            cacheList.add(item);
                        }
                        // High-priority words are all placed first, and the slots left over are
                        // filled from low-priority words. For example, 3 high leaves 9 - 3 = 6
                        // random low.
                        int lessTotal = 9 - highpTotal;

                        for(int i = 0,j = lowpTotal;i < j && i < lessTotal; i++) {
                            int total = cacheList.size();

                            if (total > 0) {
                                index = random.nextInt(total);

                                showingList.add(cacheList.get(index));
                                cacheList.remove(index);
                            }
                        }

                    } else {
                        for (RecommendWord item : lowpList) {
                            cacheList.add(item);
                        }

                        for(int i = 0,j = lowpTotal;i < j && i < 9; i++) {
                            int total = cacheList.size();

                            if (total > 0) {
                                index = random.nextInt(total);
                                showingList.add(cacheList.get(index));
                                cacheList.remove(index);
                            }
                        }
                    }

                    // Shuffled before the pin is inserted, so the pinned word always stays at
                    // index 0.
                    Collections.shuffle(showingList);
                    showingList.add(0, tempTopRecommendWord);

                } else {//无法展示1+9模式，按照原有模式展示
                    // All candidates fit here, so every one is shown and the filter removes any
                    // word carrying the pinned name.
                    LinkedHashSet<String> filter = new LinkedHashSet<>();
                    if (tempTopRecommendWord != null) {
                        filter.add(tempTopRecommendWord.name);
                    }

                    for (RecommendWord item : highpList) {
                        if (item != null && !filter.contains(item.name)) {
                            showingList.add(item);
                        }
                    }

                    for (RecommendWord item : lowpList) {
                        if (item != null && !filter.contains(item.name)) {
                            showingList.add(item);
                        }
                    }

                    Collections.shuffle(showingList);
                    showingList.add(0, tempTopRecommendWord);
                }

            } else {
                // Same scheme without a pin, using 10 slots in place of 9.
                if (highpTotal + lowpTotal > 10) {

                    if (highpTotal >= 10) {
                        for (RecommendWord item : highpList) {
                            cacheList.add(item);
                        }

                        for(int i = 0,j = highpTotal;i < j && i < 10; i++) {
                            int total = cacheList.size();

                            if (total > 0) {
                                index = random.nextInt(total);

                                showingList.add(cacheList.get(index));
                                cacheList.remove(index);
                            }
                        }

                    } else if (highpTotal > 0 && highpTotal + lowpTotal >= 10) {
                        showingList.addAll(highpList);

                        for (RecommendWord item : lowpList) {
                            cacheList.add(item);
                        }
                        int lessTotal = 10 - highpTotal;

                        for(int i = 0,j = lowpTotal;i < j && i < lessTotal; i++) {
                            int total = cacheList.size();

                            if (total > 0) {
                                index = random.nextInt(total);

                                showingList.add(cacheList.get(index));
                                cacheList.remove(index);
                            }
                        }

                    } else {
                        for (RecommendWord item : lowpList) {
                            cacheList.add(item);
                        }

                        for(int i = 0,j = lowpTotal;i < j && i < 10; i++) {
                            int total = cacheList.size();

                            if (total > 0) {
                                index = random.nextInt(total);
                                showingList.add(cacheList.get(index));
                                cacheList.remove(index);
                            }
                        }
                    }
                    Collections.shuffle(showingList);

                } else {
                    for (RecommendWord item : highpList) {
                        showingList.add(item);
                    }

                    for (RecommendWord item : lowpList) {
                        showingList.add(item);
                    }
                    // With 10 or fewer candidates, every one is shown in random order.
                    Collections.shuffle(showingList);
                }
            }
        }

        return showingList;
    }


    private void setHotWordsAdapter(){
        // The adapter is created once and then reused, and each call gives it the latest
        // mHotWordsDatas and installs the click listener again.
        if(mHotWordsAdapter == null){
            mHotWordsAdapter = new SearchHotKeysAdapter(mActivity,mHotWordsDatas);
        }

        mHotWordsAdapter.setDatas(mHotWordsDatas);

        mHotWordsAdapter.setOnDmItemClickListener(new OnDmItemClickListener() {
            @Override
            public void onDmItemClick(int position) {
                System.out.println("mHotWordsAdapter onItemClick " + position);

                // The position indexes mHotWordsDatas, the same list just handed to the adapter.
                RecommendWord recommendWord = mHotWordsDatas.get(position);

                keyword = recommendWord.name;

                // A hot word starts a deal search for its name, after analytics logging and saving
                // the keyword to history.
                isShowListKeys = false;
                isCanLoadingList = true;

                AnalyticsLogger apiLog = new AnalyticsLogger(mActivity);
                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("keyword", keyword);
                apiLog.logFromPageNoRip("ca.search_analysis", AnalyticsLogger.searchEvent, "search_list",AnalyticsLogger.recommendKeywords, null, dataMap, SearchDealFragment.this,"SEARCH.EVENT.LOG");

                EventSdkHelper.logSearch(mActivity, keyword);

                pageIndex = 1;
                mEditTextSetString.onSetEditText(keyword, isShowListKeys);

                if (!TextUtils.isEmpty(keyword))
                    SearchKeywordStore.saveKeyword(keyword, mActivity, 1);

                // The click is written to the history file only when the last ranking had more
                // candidates than slots (9 with a pin, 10 without). For example, 15 candidates
                // with no pin records the word, which later rankings then leave out so other words
                // rotate in.
                if (tempTopRecommendWord != null) {
                    if (checkPreShowRecommendKeyWords() > 9) {
                        String recommendHistoryCache = FileUtils.readFile(mActivity, "recommend_history_cache.txt");
                        List<RecommendWord> historyList = null;

                        if (!TextUtils.isEmpty(recommendHistoryCache)) {
                            try {
                                historyList = JSON.parseArray(recommendHistoryCache, RecommendWord.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (historyList == null) {
                            historyList = new ArrayList<>();
                        }

                        historyList.add(recommendWord);

                        FileUtils.writeFile(mActivity, "recommend_history_cache.txt", JSON.toJSONString(historyList));
                    }
                } else {
                    if (checkPreShowRecommendKeyWords() > 10) {
                        String recommendHistoryCache = FileUtils.readFile(mActivity, "recommend_history_cache.txt");
                        List<RecommendWord> historyList = null;
                        if (!TextUtils.isEmpty(recommendHistoryCache)) {
                            try {
                                historyList = JSON.parseArray(recommendHistoryCache, RecommendWord.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (historyList == null) {
                            historyList = new ArrayList<>();
                        }

                        historyList.add(recommendWord);

                        FileUtils.writeFile(mActivity, "recommend_history_cache.txt", JSON.toJSONString(historyList));
                    }
                }
                closeInputMethod();
            }
        });

        // A two-column grid with vertical scrolling turned off, because the grid sits in a list
        // footer and the list handles scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity,2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        if(mHotWordsRecyclerView != null){
            mHotWordsRecyclerView.setLayoutManager(gridLayoutManager);
            mHotWordsRecyclerView.setAdapter(mHotWordsAdapter);
        }

        mHotWordsAdapter.notifyDataSetChanged();

        // The hot-word block is hidden when there are no words to show.
        if (mHotRecommentContentLayout != null) {
            if (mHotWordsDatas != null && mHotWordsDatas.size() > 0) {
                mHotRecommentContentLayout.setVisibility(View.VISIBLE);

            } else {
                mHotRecommentContentLayout.setVisibility(View.GONE);


            }
        }
    }

    /**
     * Wraps each string with the given history mark, which list clicks later read to choose the
     * log event. Null or empty input gives an empty list.
     */
    private ArrayList<DataWithMark> changeWithMark(ArrayList<String> aList, boolean isHistoryData) {
        ArrayList<DataWithMark> list = new ArrayList<DataWithMark>();

        if (aList != null && aList.size() > 0) {
            DataWithMark aDataWithMark;
            for (String s : aList) {
                aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(s);
                aDataWithMark.setHistorylist(isHistoryData);
                list.add(aDataWithMark);
            }
        }

        return list;
    }

    /**
     * Sets the hot-store label in the language used when the news channel setting is on; onResume
     * chooses between this and setEn.
     */
    protected void setCh() {
        mTextHotstores.setText("热门商家");
    }

    /**
     * Sets the English hot-store label used when the news channel setting is off.
     */
    protected void setEn() {
        mTextHotstores.setText("Popular Stores");
    }

    /**
     * Public entry for the host to start a search. Counters and adapters are reset so the next
     * message rebinds from page 1, and searchKey picks suggestion mode or deal mode.
     */
    public void doSearch(String keyword, Boolean searchKey) {
        try {
            mDatas.clear();
            mAdapter = null;
            mKeyAdapter = null;
            pageIndex = 1;
            mKeysPage = 1;
            // A null keyword is stored as "", so later TextUtils checks treat it as no search.
            this.keyword = (TextUtils.isEmpty(keyword)) ? ("") : (keyword);

            isRequestFail = false;
            isShowListKeys = searchKey;

            if (!TextUtils.isEmpty(keyword)) {
                // Clears any empty-state message and shows the loading state until the response
                // arrives.
                mLoadingView.showEmpty(0,"");
                mLoadingView.startLoad();
                if (isShowListKeys) {
                    APIOther api = new APIOther(mActivity);
                    api.searchWithAmazon(keyword, this, null);
                } else {


                    // This request carries the "search.deal.list.result" tag, so the flag is set
                    // true again on its success or error, and when WHAT_LOAD_DEAL is handled.
                    if (isCanLoadingList == true) {
                        isCanLoadingList = false;

                        APIDeal api = new APIDeal(mActivity);
                        api.searchDeal(keyword, "", "", Integer.toString(pageIndex), SetUtils.isShowSearchEP(mActivity), this, "search.deal.list.result");
                    }
                }
            } else {

                // With no keyword nothing is fetched, and the current mode's list is rebound; in
                // suggestion mode this falls back to history.
                if (isShowListKeys) {
                    if (mKeys != null) {
                        mKeys.clear();
                    }

                    if (mCopyKeys != null) {
                        mCopyKeys.clear();
                    }
                    handler.sendEmptyMessage(WHAT_RELOAD_KEYS);
                } else {
                    handler.sendEmptyMessage(WHAT_RELOAD_DEAL);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println(TAG + " onDestroyView");
        // These adapters were bound to the destroyed views, so they are dropped and created again
        // against the new views when data is bound.
        mAdapter = null;
        mStoreListOfHotAdapter = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            // Any scroll state change asks the host to put the input method in state 0.
            if (mEditTextSetString != null) {
                mEditTextSetString.onSetInputMethodState(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    protected boolean closeInputMethod() {
        try {
            // Hides the soft keyboard using the focused view's window token. When nothing has
            // focus the call throws, the exception is ignored, and true is still returned.
            InputMethodManager m = (InputMethodManager) mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            m.hideSoftInputFromWindow(mActivity.getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {

        }

        return true;
    }

}
