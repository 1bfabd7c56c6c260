/*
 * Displays a paged, de-duplicated list of recommended deals and articles for one city. onCreate
 * reads the city id and name from the launching intent and calls initViews. Pull-to-refresh and
 * the adapter's load-more callback both lead to requestData, which asks the local API for page
 * mPage of the "like_list" type. onProtocalSuccessUI stores the page in mListTemp and posts a
 * message to the handler. handleScreenMessage then closes the refresh indicator, and setDatas
 * merges new items into the list the adapter shares. Item clicks send analytics and open the
 * item's scheme through ForwardUtils.
 */
package com.draleren.expressnews.local.main.header;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.CalleTo.Common.ProtocalObserver;
import com.mb.library.ui.core.internal.FooterLoadingLayout;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.mb.library.utils.location.LocalCityManager;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Serves as the protocol observer passed to the API call, the adapter's load-more listener and its
 * item-click listener, so results and user actions all come back to this instance.
 */
public class MayYouLikeListActivity extends SlideBackAppCompatActivity implements AbsListView.OnScrollListener,RecyclerAdapterListener,OnDmItemClickListener, ProtocalObserver {

    private static final String TAG = MayYouLikeLayout.class.getSimpleName();
    LocalCity mCity;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ImageView mImgBack;
    private TextView mTitle;

    private MayYouLikeAdapter mAdapter;
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
    /**
     * Stays empty when the intent has no "mCityId" extra. The same value goes to the list request
     * and to the search screen.
     */
    String mCityId = "";
    String mCityName = "";
    private XPtrClassicFrameLayout mPtrLayout;
    private ImageView mImgSearch;
    protected FooterLoadingLayout mFooterLayout;
    /**
     * Holds the ids of entries already in mLocalExt. Deal-type entries use their deal id and
     * article-type entries use their article id, so both kinds share one set of strings. A refresh
     * clears it.
     */
    LinkedHashSet<String> mDataFilt = new LinkedHashSet<>();
    /**
     * This list is handed to the adapter when it is built and again in setDatas. Click handlers
     * read from it by adapter position, so it must stay in step with what the adapter shows.
     */
    ArrayList<LocalExt> mLocalExt = new ArrayList<>();
    /**
     * Holds the objects of the most recent response page until setDatas merges them.
     */
    ArrayList<LocalExt> mListTemp = new ArrayList<>();
    /**
     * Page number for the next request. It starts at 1, is reset to 1 by a refresh, and goes up
     * only after a non-empty page is merged.
     */
    protected int mPage = 1;
    protected boolean isCanLoadMore = false;
    Tracker tracker;
    LocalCityManager mLocalCityManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.may_youlike_recyclerview_layout);
        mContext = this;
        // If the cast or lookup fails, tracker stays null. Every tracker.send below checks for
        // null, so analytics are skipped and the click still navigates.
        try {
            App application = (App)getApplication();
            if (application != null) {
                tracker = application.getDefaultTracker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mLocalCityManager = LocalCityManager.getInstance(getApplicationContext());
            if(getIntent().hasExtra("mCityId")){
                mCityId = getIntent().getStringExtra("mCityId");
                mCity = mLocalCityManager.getCityById(mCityId);
            }
            if(getIntent().hasExtra("mCityName")){
                mCityName = getIntent().getStringExtra("mCityName");
            }
            // Load-more starts enabled. Each response then sets it again from the server's hasNext
            // flag.
            isCanLoadMore = true;
            initViews(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setupView() {
        mImgBack = (ImageView) findViewById(R.id.imagebtn_back);
        mImgBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.likes_title);
        // Shows the Chinese title when the news-channel setting is on and the English title
        // otherwise. The empty-state and footer texts below are chosen the same way.
        mTitle.setText(AppSettings.isNewsChannelEnabled(mContext) ? "猜你喜欢": "May You Like");
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mImgSearch.setOnClickListener(this);
        mFooterLayout = new FooterLoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mPtrLayout = (XPtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a request is in flight, the pull is dropped and the indicator is closed at
                // once, so it never spins without a response to close it.
                if(!isBusy()) {
                    mPage = 1;
                    isCanLoadMore = true;
                    // Both the id set and the list are cleared before page 1 is fetched. If the
                    // set kept the old ids, setDatas would filter out every returning item and the
                    // list would stay empty.
                    mDataFilt.clear();
                    mLocalExt.clear();
                    requestData(0);
                }else {
                    frame.refreshComplete();
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.smoothScrollToPosition(0);

        mAdapter = new MayYouLikeAdapter(mContext,mLocalExt);
        mAdapter.setAllList(true);
        mAdapter.canLoadMore(true);
        mAdapter.lintHeight = 10;
        mAdapter.setLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These positions are only recorded here. Loading more is driven by the adapter's
                // onLoadMore callback.
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            }
        });
    }
   @Override
    public void onDmItemClick(int position) {
       // The position is an index into mLocalExt, the same list the adapter was given.
       LocalExt localDeal = mLocalExt.get(position);
       switch (localDeal.getType()) {
           case "deal":
               // This case has no break and falls through to "local". A deal click therefore logs
               // the deal view and then also sends the dimension-2 tracker event with its deal id.
               AnalyticsLogger.onDealView(mContext, mLocalExt.get(position).getLocalDeal().dealId , "deal_detail_recommend", AnalyticsLogger.recommendations, "", "deal_detail_recommend", String.valueOf(position + 1), "", MayYouLikeListActivity.this,null);
           case "local":
           case "local_activity":
           case "local_guide":

               if (tracker != null) {
                   tracker.send(new HitBuilders.EventBuilder()
                           .setCustomDimension(2, localDeal.getLocalDeal().dealId)
                           .setCategory("ui_action")
                           .setAction(getResources().getString(R.string.trackEvent_action_button_press))
                           .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed) + mCityName)
                           .build());
               }
               break;
           case "guide":
           case "post":
               // Article-type entries report their article id in custom dimension 7, whereas
               // deal-type entries use dimension 2.
               if (tracker != null) {
                   tracker.send(new HitBuilders.EventBuilder()
                           .setCustomDimension(7, localDeal.getArticle().getId())
                           .setCategory("ui_action")
                           .setAction(getResources().getString(R.string.trackEvent_action_button_press))
                           .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed) + mCityName)
                           .build());
               }
               break;
       }
       // Only deals get the extra bundle, and its position is one-based. Clicking position 0 sends
       // "deal_view_rip_position" = "1".
       if("deal".equals(localDeal.getType())){
           Bundle data = new Bundle();
           data.putString("deal_view_rip", "deal_detail_recommend");
           data.putString("deal_view_rip_position", String.valueOf(position + 1));
           ForwardUtils.forwardByScheme(mContext, localDeal.getScheme(), data);
       }else{
           ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());
       }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_back:
                finish();
                break;
            case R.id.img_search:
                Intent iLocalSearch = new Intent(this,LocalSearchActivity.class);
                // Passes the city id on, so the search screen receives the same city as this list.
                iLocalSearch.putExtra("mCityId",mCityId);
                startActivity(iLocalSearch);
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestData(int schemaDef) {
        // A call made while busy is dropped rather than queued, so repeated load-more triggers
        // during one request cause only one fetch.
        if (!isBusy()) {
            beginRequest();
            APILocal distenceApi = new APILocal(mContext);
            // Asks for mPage with a page size of "20". After the first page merges, mPage is 2, so
            // the next load-more asks for page "2".
            distenceApi.getLocalListByType("","",mCityId,"like_list","","","","","",""+mPage,"20","",this,null);
        }
    }
    @Override
    public void onProtocalSuccessUI(Object obj, Object extra) {
        if(obj instanceof BeanLocal.BeanLocalAllList){
            BeanLocal.BeanLocalAllList aDealListResponseData = (BeanLocal.BeanLocalAllList) obj;
            // A page counts as success only when the response data is non-null and the result code
            // is 0. Anything else posts the error message.
            if(aDealListResponseData.getResponseData() != null && aDealListResponseData.getResult().getCode()==0){
                mListTemp.clear();
                mListTemp = aDealListResponseData.getResponseData().getObjects();
                // hasNext is compared as the string "false". Any other value, including null,
                // leaves load-more on.
                if ("false".equals(aDealListResponseData.getResponseData().getHasNext())){
                    isCanLoadMore = false;
                    mAdapter.canLoadMore(false);
                } else {
                    isCanLoadMore = true;
                    mAdapter.canLoadMore(true);
                }
                handler.sendEmptyMessage(1);
            }else{
                handler.sendEmptyMessage(6);
            }

            // Message 1 merges the page and message 6 shows the error toast. Either one closes
            // the pull-to-refresh indicator.
        }
        // endRequest sits outside the instanceof check, so the busy state ends for any object
        // delivered here.
        endRequest();
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
        // Posts message 6 after the base class handles the error, so the error toast shows and the
        // refresh indicator closes.
        handler.sendEmptyMessage(6);
    }
    @Override
    protected void handleMessageResult(Message msg) {
        super.handleMessageResult(msg);
        // Every result that comes through here also posts message 6 after the base handling.
        handler.sendEmptyMessage(6);
    }
    @Override
    protected void handleScreenMessage(Message msg) {
        // The indicator is closed before the switch, so it closes for every message code,
        // including unknown ones.
        mPtrLayout.refreshComplete();
        switch (msg.what) {
            case 1:
                try {
                    // A failure while merging is caught and printed here, so one bad page does not
                    // end the screen.
                    setDatas();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 6:
                Toast.makeText(mContext,"网络异常！",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
    public void setDatas() {
        // New entries are merged only when the page has items. The else branch covers an empty
        // page.
        if (mListTemp != null && mListTemp.size()>0) {
            //recyclerview 去重
            for (LocalExt dmAd : mListTemp) {
                // Entries of the deal family are keyed by deal id, and post and guide entries by
                // article id. Other types are never added. If a page holds two entries with dealId
                // "42", only the first is kept, since the set already holds "42" when the second
                // is checked.
                if("deal".equals(dmAd.getType()) || "local".equals(dmAd.getType()) || "local_activity".equals(dmAd.getType())|| "local_guide".equals(dmAd.getType())){
                    if(!mDataFilt.contains(dmAd.getLocalDeal().dealId)){
                        mLocalExt.add(dmAd);
                        mDataFilt.add(dmAd.getLocalDeal().dealId);
                    }
                }
                if("post".equals(dmAd.getType())|| "guide".equals(dmAd.getType())){
                    if(!mDataFilt.contains(dmAd.getArticle().getId())){
                        mLocalExt.add(dmAd);
                        mDataFilt.add(dmAd.getArticle().getId());
                    }
                }

            }

            // The adapter receives the same accumulated list, and then notifyDataSetChanged
            // redraws it in full.
            mAdapter.setDatas(mLocalExt);
            mAdapter.setAllList(true);
            mAdapter.notifyDataSetChanged();
            // The page number advances only after a non-empty page. For example, pages 1 and 2
            // with items leave mPage at 3, and an empty page 3 leaves it at 3.
            mPage ++;
            mFooterLayout.setGone();
        } else {
            // An empty first page shows the empty state view. An empty later page instead shows
            // the footer with the "loaded" text and keeps the list already shown.
            if (mListTemp.isEmpty() && mPage == 1){
                stateView.showEmpty(0, AppSettings.isNewsChannelEnabled(getApplicationContext()) ? "无相关数据":"No Data");
            } else {
                mFooterLayout.setVisible();
                mFooterLayout.setEmpty(AppSettings.isNewsChannelEnabled(mContext) ? "列表加载完毕" : "Loaded");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same analytics and navigation as onDmItemClick, but returns early when the
        // entry at the position is null.
        LocalExt localDeal = mLocalExt.get(position);
        if(localDeal==null) { return;}
        switch (localDeal.getType()) {
            case "deal":
                 // Falls through to the deal-family tracker event in the same way as in
                 // onDmItemClick.
                 AnalyticsLogger.onDealView(mContext, mLocalExt.get(position).getLocalDeal().dealId , "deal_detail_recommend", AnalyticsLogger.recommendations, "", "deal_detail_recommend", String.valueOf(position + 1), "", MayYouLikeListActivity.this,null);
            case "local":
            case "local_activity":
            case "local_guide":

                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(2, localDeal.getLocalDeal().dealId)
                            .setCategory("ui_action")
                            .setAction(getResources().getString(R.string.trackEvent_action_button_press))
                            .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed) + mCityName)
                            .build());
                }
                break;
            case "guide":
            case "post":
                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(7, localDeal.getArticle().getId())
                            .setCategory("ui_action")
                            .setAction(getResources().getString(R.string.trackEvent_action_button_press))
                            .setLabel(mContext.getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed) + mCityName)
                            .build());
                }
                break;
        }
       if("deal".equals(localDeal.getType())){
           Bundle data = new Bundle();
           data.putString("deal_view_rip", "deal_detail_recommend");
           data.putString("deal_view_rip_position", String.valueOf(position + 1));
           ForwardUtils.forwardByScheme(mContext, localDeal.getScheme(), data);
       }else{
           ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());
       }

    }
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Marks the end as reached when the visible rows end at the last item. For example, 10 + 5
        // == 15 total triggers a request, and 10 + 4 != 15 does not.
        boolean loadMore = (firstVisibleItem + visibleItemCount == totalItemCount);
        if (loadMore) {
            if (isCanLoadMore) {
               requestData(0);
            }
        }
    }
    @Override
    public void onLoadMore() {
        // When the server has reported no next page, no request is made. The refresh indicator
        // closes and the footer is hidden.
        if (isCanLoadMore) {
            requestData(0);
        } else {
            mPtrLayout.refreshComplete();
            mFooterLayout.setGone();
        }

    }
    @Override
    protected void onDestroy() {
        // Empties the item lists and the id set and drops the adapter reference before the base
        // class runs its teardown.
        mListTemp.clear();
        mLocalExt.clear();
        mDataFilt.clear();
        mAdapter = null;
        super.onDestroy();
    }
}
