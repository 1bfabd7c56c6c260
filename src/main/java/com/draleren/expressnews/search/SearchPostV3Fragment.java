/*
 * Runs one search screen in two modes on a single RecyclerView: a keyword-suggestion list with a
 * history and hot-tag header, and a two-column grid of post results. APISearch callbacks land in
 * onProtocalSuccessUI, which stores each response and its items in staging lists, then posts a
 * handler message. onMessage merges the staged items into the shown lists, dedupes and pages
 * posts, and swaps adapter, layout manager and decoration to match the mode. The host activity
 * starts searches through doSearch and gets picked keywords back through mEditTextSetString.
 * setupView must run before any message is handled, because onMessage uses ptrLayout, both headers
 * and both adapters.
 */
package com.draleren.expressnews.search;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.APISearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.KeyWord;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import ca.com.belvonor.android.R;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.FooterItem;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.adapter.SearchKeyV3Adapter;
import com.draleren.expressnews.search.adapter.SearchPostV3Adapter;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

import me.next.tagview.TagCloudView;

/**
 * Acts as its own pull-to-refresh handler, tag-select listener and load-more listener, so refresh,
 * paging and hot-tag taps all return here.
 */
public class SearchPostV3Fragment  extends BaseRecycleViewFragment implements TagCloudLinkView.OnTagSelectListener, PtrHandler
        ,RecyclerAdapterListener {

    private static final String TAG = SearchPostV3Fragment.class.getSimpleName();
    /**
     * These codes route handler messages to onMessage. LOAD codes merge a fresh network response;
     * RELOAD codes redisplay data already held, without a request.
     */
    private static final int WHAT_LOAD_POST = 1;     // 加载数据
    private static final int WHAT_RELOAD_POST = 2;   // 重新加载数据
    private static final int WHAT_LOAD_KEY = 3;       //加载关键词数据
    private static final int WHAT_RELOAD_KEY = 4;     //重新加载关键词数据
    private static final int WHAT_LOAD_HOT_SEARCH = 5;     //加载热搜标签
    /**
     * Request tags passed to APISearch and matched in onProtocalSuccessUI to tell which call
     * answered: posts, hot keywords, or keyword suggestions.
     */
    private static final String SEARCH_TYPE = "TYPE_POST";
    private static final String SEARCH_KEYWORD = "KEYWORDS";
    private static final String EXTRA_SEARCH = "search";

    /**
     * Empty until set from the arguments in onCreate; every post request sends it to
     * getListOfType.
     */
    private String type = "";
    /**
     * Current search text; when empty, request and doSearch make no network call and only reset
     * the view.
     */
    private String keyword = "";


    /**
     * True from onRefreshBegin until a message or error is handled; it blocks a second refresh and
     * makes the next LOAD replace the list instead of appending.
     */
    private boolean isRefresh = false;
    private View mainView;
    private XPtrClassicFrameLayout ptrLayout;
    private boolean isCanLoadMore = true;
    private Activity mActivity;

    /**
     * Header of the tag adapter, holding the history cloud and the hot-tag cloud.
     */
    PostHeaderHistoryLayout mPostHeaderHistoryLayout;

    /**
     * While 1, WHAT_LOAD_KEY replaces the suggestion list instead of appending to it; doSearch
     * resets it to 1.
     */
    private int mTagPage = 1;

    /**
     * mListTag is what the tag adapter shows; mListCopyTag stages keywords from the latest
     * callback until WHAT_LOAD_KEY converts and drains them.
     */
    private ArrayList<DataWithMark> mListTag = new ArrayList<>();
    private List<KeyWord> mListCopyTag = new ArrayList<>();

    private SearchKeyV3Adapter mTagAdapter = null;
    /**
     * mDatas is what the post adapter shows; mCopyDatas stages one response's posts until
     * WHAT_LOAD_POST merges and clears them.
     */
    private ArrayList<ArticleInfo> mDatas = new ArrayList<>();
    private ArrayList<ArticleInfo> mCopyDatas = new ArrayList<>();
    private SearchPostV3Adapter mPostAdapter = null;
    private PostHeaderGuideLayout mPostHeaderGuideLayout;
    /**
     * Guides from the latest post response. They are replaced only when a response carries guides,
     * and they are shown in the post adapter's header.
     */
    ArrayList<ArticleInfo> mGuideDatasNet = new ArrayList<>();
    /**
     * True in suggestion mode, false in post-result mode; saved across instance state and restored
     * in onCreate.
     */
    private boolean isShowListTag = true; //是否在搜索标签
    private float mDensity = 1.0f;
    /**
     * Keys of posts already shown, built as contentType + "_" + id, so a post repeated on a later
     * page is added only once.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<String>();
    /**
     * Hot keywords for the header, capped at 10 by WHAT_LOAD_HOT_SEARCH.
     */
    private ArrayList<String> mHotSearchTags = new ArrayList<>();

    /**
     * Built once in setupView and swapped on the one RecyclerView: the linear manager for
     * suggestions, the grid manager and spacing for posts.
     */
    GridSpacingItemDecoration gridSpacingItemDecoration;
    GridLayoutManager gridlayoutManager;
    LinearLayoutManager linearlayoutManager;

    /**
     * Last response of each kind; onMessage reads its result code before using the staged data.
     */
    BeanSearch.BeanSearchOfIndex aBeanSearchOfIndex = null;
    BeanSearch.BeanSearchResult aBeanSearchResult = null;
    BeanSearch.BeanSearchKeyWords aBeanSearchKeyWords = null;


    /**
     * Puts the type in the arguments, where onCreate reads it back.
     */
    public static SearchPostV3Fragment newInstance(String type) {
        SearchPostV3Fragment aSearchPostFragment = new SearchPostV3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        aSearchPostFragment.setArguments(bundle);
        return aSearchPostFragment;
    }

    /**
     * The cast only runs for a SearchMultiActivity host. If a cast throws, the exception is
     * printed and the listener stays null, and the tag-click paths then skip updating the search
     * box.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        System.out.println(TAG + " onAttach");
        if (activity instanceof SearchMultiActivity) {
            try {
                mEditTextSetString = (EditTextSetString)activity;
                mDmPageChangeListener = (DmPageChangeListener)activity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only isShowListTag is read back in onCreate; type is always taken again from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("type", type);
        outState.putBoolean("isShowListTag", isShowListTag);
        System.out.println(TAG + " onSaveInstanceState");
    }

    /**
     * Relies on mActivity from onAttach, which runs before onCreate, to read the display density.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            isShowListTag = savedInstanceState.getBoolean("isShowListTag");
        }

        type = getArguments().getString("type");
        mDensity = mActivity.getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println(TAG + " onCreateView");
        mainView = inflater.inflate(R.layout.ptr_to_refresh_recycler2, null);
        return mainView;
    }

    /**
     * Builds the views, then redisplays through a RELOAD message when the current mode's list
     * still holds data from an earlier view of this instance, and requests otherwise. Hot tags are
     * fetched only when none are kept.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println(TAG + " onActivityCreated");
        init(0);
        if (isShowListTag) {
            if (mListTag.isEmpty()) {
                requestData(0);
            } else {
                mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
            }
        } else {
            if (mDatas.isEmpty()) {
                requestData(0);
            } else {
                mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
            }
        }
        if (mHotSearchTags != null && mHotSearchTags.size() > 0) {
            mPostHeaderHistoryLayout.resetHotTags(mHotSearchTags);
        } else {
            request(1);
        }
    }

    /**
     * The steps run in order, and setupView needs mainView from onCreateView. If any step throws,
     * the exception is printed and the remaining steps are skipped.
     */
    @Override
    protected void init(int requestSchema) {
        try {
            initHandler();
            setupView();
            setUpTopView();
            initTopView();
            initLoadingView();
            initProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while mPostAdapter is null, so the adapter is built once per view. It reads the
     * guide header, so mPostHeaderGuideLayout must already exist.
     */
    private void initPostAdapter() {
        if (null == mPostAdapter) {
            mPostAdapter = new SearchPostV3Adapter(mActivity, mDatas);
            resumeLoadMore();
            mPostAdapter.canLoadMore(true);
            mPostAdapter.setLoadMoreListener(this);

            mPostAdapter.setHeaderView(mPostHeaderGuideLayout.getGuideView());
        }
    }

    /**
     * Always makes a new tag adapter and puts it on the RecyclerView, so after setupView the
     * suggestion list is what shows.
     */
    private void initTagAdapter() {
        mTagAdapter = new SearchKeyV3Adapter(mActivity, mListTag);
        mTagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In suggestion mode a tap switches to post mode and sends the keyword to the host
                // through onSetEditText; no post request is made here. The keyword is saved with
                // the same argument 2 that every tag path uses.
                if (isShowListTag && mEditTextSetString != null) {
                    isShowListTag = false;
                    keyword = mListTag.get(position).getStr();
                    pageIndex = 1;
                    mEditTextSetString.onSetEditText(keyword, isShowListTag);

                    if (!TextUtils.isEmpty(keyword)) {
                        SearchKeywordStore.saveKeyword(keyword, mActivity, 2);
                    }
                }
                // Runs on every tap in either mode; any exception from the host is swallowed.
                try {
                    if (mEditTextSetString != null) {
                        mEditTextSetString.onSetInputMethodState(0);
                    }
                } catch (Exception e) {

                }
            }
        });
        recyclerView.setAdapter(mTagAdapter);
    }

    /**
     * Null or empty input gives an empty list; every row gets the same history flag.
     */
    private ArrayList<DataWithMark> changeTagToWithMark(List<KeyWord> aList, boolean isHistoryData) {
        ArrayList<DataWithMark> list = new ArrayList<>();
        if (aList!= null && aList.size() > 0) {
            for (KeyWord aKeyWord : aList) {
                DataWithMark aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(aKeyWord.getKeyword());
                aDataWithMark.setHistorylist(isHistoryData);
                list.add(aDataWithMark);
            }
        }
        return list;
    }

    /**
     * resetNet runs before routing on the request tag. Posts are appended to mCopyDatas, not
     * replacing it, so two responses that arrive before one message is handled are merged
     * together. A message is sent even when the response data is null, and onMessage checks the
     * result code. A payload of the wrong class for its tag sends no message.
     */
    @Override
    public void onProtocalSuccessUI(Object arg0, Object extra) {
        resumeNet();
        if (extra != null) {
            if (SEARCH_TYPE.equals(extra)) {
                if (arg0 instanceof BeanSearch.BeanSearchResult) {
                    aBeanSearchResult = (BeanSearch.BeanSearchResult) arg0;
                    if (null != aBeanSearchResult && aBeanSearchResult.getResponseData() != null) {
                        if (aBeanSearchResult.getResponseData().getPosts() != null) {
                            mCopyDatas.addAll(aBeanSearchResult.getResponseData().getPosts());
                        }
                        if (aBeanSearchResult.getResponseData().getGuides() != null) {
                            mGuideDatasNet.clear();
                            mGuideDatasNet.addAll(aBeanSearchResult.getResponseData().getGuides());
                        }
                    }
                    mHandler.sendEmptyMessage(WHAT_LOAD_POST);
                }
            } else if (EXTRA_SEARCH.equals(extra)) {
                if (arg0 instanceof BeanSearch.BeanSearchKeyWords) {
                    aBeanSearchKeyWords = (BeanSearch.BeanSearchKeyWords) arg0;
                    if (null != aBeanSearchKeyWords && aBeanSearchKeyWords.getResponseData() != null
                            && aBeanSearchKeyWords.getResponseData().getKeywords() != null) {
                        mListCopyTag.addAll(aBeanSearchKeyWords.getResponseData().getKeywords());
                    }
                    mHandler.sendEmptyMessage(WHAT_LOAD_KEY);
                }
            } else if (SEARCH_KEYWORD.equals(extra)){
                if (arg0 instanceof BeanSearch.BeanSearchOfIndex) {
                    aBeanSearchOfIndex = (BeanSearch.BeanSearchOfIndex)arg0;
                    mHandler.sendEmptyMessage(WHAT_LOAD_HOT_SEARCH);
                }
            }
        }
    }

    /**
     * Set on the first error and never reset in this class, so only the first failure of this
     * instance shows a toast.
     */
    private boolean isShowToast = false;
    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        FooterItem footerItem = new FooterItem();
        footerItem.backgroundRes = R.color.dm_bg;
        // The footer text is chosen by AppSettings.isNewsChannelEnabled; the same switch picks the
        // loading and empty texts in onMessage.
        footerItem.footerInfo = AppSettings.isNewsChannelEnabled() ? "加载失败，点击重试" : "Error,Retry";
        mPostAdapter.setFooterItem(footerItem);
        if (isShowToast == false) {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorMessageUtils.getErrorMessage(msg.obj), Toast.LENGTH_SHORT).show();
        }
        isRefresh = false;
        ptrLayout.refreshComplete();
    }

    @Override
    protected void setupView() {
        // Two-column spacing that matches the grid manager's span count of 2.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dip8), true);

        ptrLayout = (XPtrClassicFrameLayout)mainView.findViewById(R.id.ptr_classic_frame);
        // Horizontal drags do not start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(this);
        recyclerView = (RecyclerView)mainView.findViewById(R.id.recycler_view);

        linearlayoutManager = new LinearLayoutManager(mActivity);
        linearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearlayoutManager);
        // Any change in scroll state asks the host to set input state 0; exceptions are swallowed.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    if (mEditTextSetString != null) {
                        mEditTextSetString.onSetInputMethodState(0);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Must come before initPostAdapter, which reads the guide view as the post header.
        mPostHeaderGuideLayout = new PostHeaderGuideLayout(mActivity);
        mPostHeaderGuideLayout.setOnDmPageChangeListener(mDmPageChangeListener);
        initPostAdapter();
        gridlayoutManager = new GridLayoutManager(mActivity, 2);
        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 0 and 2 take the whole row
                if (mPostAdapter.getItemViewType(position) == 0 ||
                        mPostAdapter.getItemViewType(position) == 2) {
                    // Returns the full span count of 2, so headers and footers fill a row while
                    // each post takes one column, two posts per row.
                    return gridlayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        //设置 Tag
        initTagAdapter();
        // The click listeners are field initializers, so they exist before this call hands them to
        // the history header.
        mPostHeaderHistoryLayout = new PostHeaderHistoryLayout(mActivity);
        mTagAdapter.setHeaderView(mPostHeaderHistoryLayout.getView(ptrLayout, historyTagClick, hotTagClick));
    }

    /**
     * Loads stored history with argument 2 and binds it to the header even when null. It returns
     * false for null or empty, and WHAT_RELOAD_KEY then shows the empty view.
     */
    public boolean initCacheListData() {
        mTagCloudDatas = SearchKeywordStore.loadKeywords(mActivity, 2);
        mPostHeaderHistoryLayout.bindData2HistoryTagCloudView(mTagCloudDatas);
        if (mTagCloudDatas == null || mTagCloudDatas.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initProgressDialog() {
        try {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity);
            sProgressDialog.setMessage("loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schema 0 searches the current keyword in the current mode: 20 suggestions, or page pageIndex
     * of 10 posts. An empty keyword makes no call and only redisplays. Schema 1 fetches 20 hot
     * keywords; other values do nothing.
     */
    @Override
    protected void request(int schemaDef) {
        try {
            if (schemaDef == 0 ) {
                if (!TextUtils.isEmpty(keyword)) {
                    if (isShowListTag) {
                        APISearch api2 = new APISearch(mActivity);
                        api2.getListOfKeyWord(keyword, 20, this, EXTRA_SEARCH);
                    } else {
                        APISearch api = new APISearch(mActivity);
                        api.getListOfType(type, keyword, pageIndex, 10, false, this, SEARCH_TYPE);
                    }
                } else {   //关键词为空的情况
                    // Unlike doSearch, post mode here keeps mDatas, so the reload shows the posts
                    // already held.
                    if (isShowListTag) {
                        if (mListTag != null) {
                            mListTag.clear();
                        }
                        if (mListCopyTag != null) {
                            mListCopyTag.clear();
                        }
                        mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
                    } else {
                        mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
                    }
                }
            } else if (schemaDef == 1) {
                APISearch aApiSearch = new APISearch(mActivity);
                aApiSearch.getHotByIndex(20, this, SEARCH_KEYWORD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  post search
    public void doSearch(String keyword, Boolean searchTag) {
        // Entry point for the host: it resets both page counters, stores keyword and mode, scrolls
        // to the top, then either requests or resets. A null searchTag throws on unboxing, and the
        // catch ends the call after keyword is already set.
        try {
            pageIndex = 1;
            mTagPage = 1;

            this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
            //滚到顶部
            tryScrollToTop();

            isShowListTag = searchTag; //重新判断显示list 还是 tag
            if (!TextUtils.isEmpty(keyword)) {
                // Shows the loading state before the request; the matching message or
                // deliverResult ends the refresh.
                mLoadingView.showEmpty(0, "");
                mLoadingView.startLoad();
                if (isShowListTag) {
                    // Clears both header clouds while suggestions load; WHAT_RELOAD_KEY restores
                    // them from mHotSearchTags and the store.
                    mPostHeaderHistoryLayout.bindData2HistoryTagCloudView(null);
                    mPostHeaderHistoryLayout.resetHotTags(null);
                    setTagAdapter();
                    APISearch api2 = new APISearch(mActivity);
                    api2.getListOfKeyWord(keyword, 20, this, EXTRA_SEARCH);
                } else {
                    APISearch api = new APISearch(mActivity);
                    api.getListOfType(type, keyword, pageIndex, 10, false, this, SEARCH_TYPE);
                }
            } else {
                if (isShowListTag) {
                    if (mListTag != null) {
                        mListTag.clear();
                    }

                    if (mListCopyTag != null) {
                        mListCopyTag.clear();
                    }

                    mHandler.sendEmptyMessage(WHAT_RELOAD_KEY);
                } else {
                    // Cleared so WHAT_RELOAD_POST finds nothing and shows the empty view.
                    if (mDatas != null) {
                        mDatas.clear();
                    }
                    mHandler.sendEmptyMessage(WHAT_RELOAD_POST);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case WHAT_LOAD_POST:  //查询文章加载出数据，单独处理ui
                if ( null != aBeanSearchResult && aBeanSearchResult.getResultCode() == 0) {
                    // On page 1 or a refresh, the grid adapter is shown and the dedupe set and
                    // list are cleared before merging, so the new page replaces the old one.
                    if (isRefresh || pageIndex == 1) {
                        setPostAdapter();
                        mFiltSet.clear();
                        resumeLoadMore();
                        mDatas.clear();
                    }
                    // Example: page 1 adds a post keyed "a_7"; if page 2 returns the same post,
                    // its key is already in mFiltSet and it is skipped.
                    for (ArticleInfo item : mCopyDatas) {
                        String aStr = item.contentType + "_" + item.getId();
                        if (!mFiltSet.contains(aStr)) {
                            mDatas.add(item);
                            mFiltSet.add(aStr);
                        }
                    }
                    if (mPostHeaderGuideLayout != null && mGuideDatasNet.size() > 0) {
                        mPostHeaderGuideLayout.setGuideViewData(mGuideDatasNet);
                    }
                    //加载更多
                    mPostAdapter.notifyDataSetChanged();
                    FooterItem footerItem = new FooterItem();
                    footerItem.backgroundRes = R.color.dm_bg;
                    footerItem.footerInfo = AppSettings.isNewsChannelEnabled() ? "正在加载..." : "Loading ...";
                    mPostAdapter.setFooterItem(footerItem);
                    // An empty page means there are no more results, so the loading footer just
                    // set is removed again.
                    if (mCopyDatas.isEmpty()) {
                        noLoadMore();
                        mPostAdapter.setFooterItem(null);
                    }
                    mCopyDatas.clear();
                    // Advances after every success, even an empty one: a first search leaves
                    // pageIndex at 2, so the next onLoadMore asks for page 2.
                    pageIndex = pageIndex + 1;
                    // The empty view shows only when there are neither guides nor posts.
                    if(mGuideDatasNet.isEmpty() && mDatas.isEmpty()){
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,AppSettings.isNewsChannelEnabled(mActivity)?"还没有信息，随便逛逛":"No Data");
                    }

                }
                break;
            case WHAT_RELOAD_POST:
                if (recyclerView != null ) {
                    resumeLoadMore();
                    if (mPostHeaderGuideLayout != null && mGuideDatasNet.size() > 0) {
                        mPostHeaderGuideLayout.setGuideViewData(mGuideDatasNet);
                    }
                    setPostAdapter();
                    // mCopyDatas is cleared after each WHAT_LOAD_POST, so it is usually empty
                    // here; fewer than 10 items, one page, stops load-more and drops the footer.
                    if (mCopyDatas.isEmpty() || mCopyDatas.size() < 10) {
                        noLoadMore();
                        mPostAdapter.setFooterItem(null);
                    }
                    if(mDatas.isEmpty()){
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,AppSettings.isNewsChannelEnabled(mActivity)?"还没有信息，随便逛逛":"No Data");
                    }
                }
                break;
            case WHAT_LOAD_KEY:

                // Suggestions come in a single batch, so load-more is always turned off after they
                // are shown.
                if ( null != aBeanSearchKeyWords && aBeanSearchKeyWords.getResultCode() == 0) {
                    if (isRefresh || mTagPage == 1) {
                        mListTag.clear();
                    }

                    mListTag.addAll(changeTagToWithMark(mListCopyTag, false));
                    setTagAdapter();
                    noLoadMore();
                    mListCopyTag.clear();
                    if (mListTag == null || mListTag.isEmpty()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,AppSettings.isNewsChannelEnabled(mActivity)?"还没有信息，随便逛逛":"No Data");
                    }
                }
                break;
            case WHAT_RELOAD_KEY:
                // Restores the hot tags and the history from the store. The empty view shows when
                // there is no history, even if hot tags exist.
                if (recyclerView != null ) {
                    resumeLoadMore();
                    mPostHeaderHistoryLayout.resetHotTags(mHotSearchTags);
                    setTagAdapter();
                    if (!initCacheListData()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,AppSettings.isNewsChannelEnabled(mActivity)?"还没有信息，随便逛逛":"No Data");
                    }
                }
                break;
            case WHAT_LOAD_HOT_SEARCH:
                if (null != aBeanSearchOfIndex && aBeanSearchOfIndex.getResultCode() == 0 &&
                        null != aBeanSearchOfIndex.getResponseData() &&
                        aBeanSearchOfIndex.getResponseData().getKeywords() != null) {
                    List<KeyWord> aKeywords = aBeanSearchOfIndex.getResponseData().getKeywords();

                    // Empties the list in place, then adds through the same iterator. Each add
                    // goes after the last one, so the order is kept: for 15 keywords the first 10
                    // stay, in order.
                    if (mHotSearchTags != null) {
                        ListIterator<String> it = mHotSearchTags.listIterator();
                        while (it.hasNext()){
                            it.next();
                            it.remove();
                        }

                        // keep at most 10 hot keywords
                        if (aKeywords != null) {
                            int addTotal = 0;
                            for (KeyWord item : aKeywords) {
                                if (addTotal >= 10) {
                                    break;
                                }
                                addTotal++;
                                // This local keyword shadows the field, so the current search text
                                // does not change.
                                String keyword = item.getKeyword();
                                it.add(keyword);
                            }
                        }
                    }
                    mPostHeaderHistoryLayout.resetHotTags(mHotSearchTags);
                    setTagAdapter();
                }
                break;
        }
        ptrLayout.refreshComplete();
        isRefresh = false;
    }

    /**
     * Rebuilds the adapter and its header if onDestroyView cleared it, then switches to the white,
     * undecorated linear layout.
     */
    private void setTagAdapter() {
        if (null == mTagAdapter) {
            mTagAdapter = new SearchKeyV3Adapter(mActivity, mListTag);
            mTagAdapter.setHeaderView(mPostHeaderHistoryLayout.getView(ptrLayout, historyTagClick, hotTagClick));
        }
        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.removeItemDecoration(gridSpacingItemDecoration);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setAdapter(mTagAdapter);
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * The decoration is removed before it is added, so repeated switches to the grid never stack
     * spacing.
     */
    private void setPostAdapter(){
        if (null == mPostAdapter) {
            initPostAdapter();
        }
        recyclerView.setBackgroundResource(R.color.dm_bg);
        recyclerView.removeItemDecoration(gridSpacingItemDecoration);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);
        recyclerView.setLayoutManager(gridlayoutManager);
        recyclerView.setAdapter(mPostAdapter);
        mPostAdapter.notifyDataSetChanged();
    }

    /**
     * The fragment itself is the reload listener for the loading view.
     */
    @Override
    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity, mainView);
        mLoadingView.setReLoadingListener(this);
    }

    /**
     * The adapters are dropped so the next view builds fresh ones; the data lists are kept, which
     * lets onActivityCreated redisplay them.
     */
    @Override
    public void onDestroyView() {
        System.out.println(TAG + "  onDestroyView");
        super.onDestroyView();
        mPostAdapter = null;
        mTagAdapter = null;
    }

    @Override
    public void onDetach() {
        System.out.println(TAG + " onDetach");
        super.onDetach();
    }

    /**
     * position indexes mHotSearchTags, so it must be in range. The flow matches a suggestion tap.
     */
    @Override
    public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
        if (isShowListTag && mEditTextSetString != null) {
            isShowListTag = false;
            keyword = mHotSearchTags.get(position);
            pageIndex = 1;
            mEditTextSetString.onSetEditText(keyword, isShowListTag);

            if (!TextUtils.isEmpty(keyword)) {
                SearchKeywordStore.saveKeyword(keyword, mActivity, 2);
            }
        }
        try {
            if (mEditTextSetString != null) {
                mEditTextSetString.onSetInputMethodState(0);
            }
        } catch (Exception e) {
        }
    }

    //关闭输入法
    protected boolean closeInputMethod(){
        // With no focused view, getCurrentFocus() returns null and the call throws; that is
        // swallowed, and the method returns true either way.
        try {
            InputMethodManager m = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        pageIndex = 1;
        if (!isRefresh) {
            if (isShowListTag && TextUtils.isEmpty(keyword)) {
                request(1);
            }
            isRefresh = true;
            request(0);
        }
    }

    public void noLoadMore() {
        isCanLoadMore = false;
    }
    public void resumeLoadMore() {
        isCanLoadMore = true;
    }

    @Override
    public void onLoadMore() {
        request(0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Acts only when the list is scrolled. GridLayoutManager extends LinearLayoutManager, so the
     * grid is handled by the second branch.
     */
    private void tryScrollToTop() {
        if (recyclerView != null) {
            try {
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                        ((VirtualLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //==================search================
    public EditTextSetString mEditTextSetString;
    /**
     * Passed to the guide header in setupView; it stays null when the host is not a
     * SearchMultiActivity.
     */
    private DmPageChangeListener mDmPageChangeListener;
    /**
     * Null until initCacheListData runs; historyTagClick indexes into it.
     */
    private ArrayList<String> mTagCloudDatas; //历史标签

    /**
     * keyword is set before the mode check, so a tap in post mode still changes the field without
     * starting a search. The keyboard is always closed.
     */
    TagCloudView.OnTagClickListener historyTagClick = new TagCloudView.OnTagClickListener() {
        @Override
        public void onTagClick(int position) {
            keyword = mTagCloudDatas.get(position);

            if (isShowListTag && mEditTextSetString != null) {
                isShowListTag = false;
                pageIndex = 1;
                mEditTextSetString.onSetEditText(keyword, isShowListTag);

                if (!TextUtils.isEmpty(keyword)) {
                    SearchKeywordStore.saveKeyword(keyword, mActivity, 2);
                }
            }
            try {
                if (mEditTextSetString != null) {
                    mEditTextSetString.onSetInputMethodState(0);
                }
            } catch (Exception e) {
            }
            closeInputMethod();
        }
    };
    /**
     * Same as the history listener, but it reads from the hot-keyword list.
     */
    TagCloudView.OnTagClickListener hotTagClick = new TagCloudView.OnTagClickListener() {
        @Override
        public void onTagClick(int position) {
            keyword = mHotSearchTags.get(position);
            if (isShowListTag && mEditTextSetString != null) {
                isShowListTag = false;
                pageIndex = 1;
                mEditTextSetString.onSetEditText(keyword, isShowListTag);

                if (!TextUtils.isEmpty(keyword)) {
                    SearchKeywordStore.saveKeyword(keyword, mActivity, 2);
                }
            }
            try {
                if (mEditTextSetString != null) {
                    mEditTextSetString.onSetInputMethodState(0);
                }
            } catch (Exception e) {
            }
            closeInputMethod();
        }
    };
}
