/*
 * Shows one paged list of the user's deals: saved favourites when the type is 0 and purchase
 * history when it is 1, with Chinese or English labels. onActivityCreated reads the type and
 * builds the list, title bar and loading view through init. request asks APIUser for one page of
 * 20 and tags the call. The reply is staged in mCopyDatas by onProtocalSuccessUI and then merged
 * into mDatas by setData on the handler. Refresh and load-more both rely on pageIndex and on the
 * loading flag from BaseListFragment.
 */
package com.draleren.expressnews.user.favorite;

import com.draleren.expressnews.more.set.AppSettings;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import ca.com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.CalleTo.Common.ProtocalObserver;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.store.UserDealListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FavoriteDealFragment1 extends BaseListFragment implements UserDealListAdapter.IShowCouponNull, ProtocalObserver {
    private TopTitleView mTopTitleView;
    private MLoadingView mLoadingView;
    private boolean isRequestFail;

    /**
     * Rows on screen. The adapter is built over this same list, so it is changed in place and then
     * notified, never replaced.
     */
    private List<UserDeal> mDatas = new ArrayList<UserDeal>();
    /**
     * Holds the deals of the latest reply until setData appends them to mDatas, and is emptied
     * after each merge.
     */
    private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();

    private boolean isShowCheck = false;

    private boolean noTitle = false;
    private int mType = 0;//0值代表我的收藏，1值代表我的历史

    private UserDealListAdapter mUserDealListAdapter;

    private LinearLayout mDiscountNull;
    private TextView mDiscountNullText;
    String textinfoC = "请在折扣详情页右上角点击...\r\n"
            + "选择“添加到我购买过的折扣”";
    String textinfoE = "Press ... in deal detail page\r\n"
            + "Select Add to History ";
    private Activity mActivity;

    /**
     * Stores the type and the title flag in the arguments so they survive re-creation. The
     * activity is taken in onAttach instead.
     */
    public static FavoriteDealFragment1 newInstance(int aType,boolean noTitleView,Activity aActivity) {
        FavoriteDealFragment1 mBelvonorListFragment = new FavoriteDealFragment1();
        Bundle bundle = new Bundle();
        bundle.putBoolean("noTitleView", noTitleView);
        bundle.putInt("aType",aType);
        mBelvonorListFragment.setArguments(bundle);
        return mBelvonorListFragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("noTitleView", noTitle);
        outState.putInt("aType", mType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(R.layout.news_store_list_layout, null);
        mDiscountNull = (LinearLayout) mMainView.findViewById(R.id.discount_null);
        mDiscountNullText = (TextView) mMainView.findViewById(R.id.discount_null_text);
        return  mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state comes before the arguments. A saved state with no type falls back to 1,
        // while arguments with no type fall back to 0.
        if (null != savedInstanceState) {
            noTitle = savedInstanceState.getBoolean("noTitleView");
            mType = savedInstanceState.getInt("aType", 1);
        } else if (null != getArguments()) {
            Bundle bundle = getArguments();
            noTitle = bundle.getBoolean("noTitleView");
            mType = bundle.getInt("aType",0);
        }
        if(mActivity == null)
            mActivity = getActivity();
        // Schema 0 is the only value that makes request send a call, so the first page is asked
        // for here.
        init(0);
        footerLayout.setGone();
        setViewTextLangRes();
    }

    protected void init(int requestSchema) {
        try{
            setupView();
            setUpTopView();
            // The request goes out before the loading view exists. Any empty-state call that uses
            // mLoadingView depends on initLoadingView having run by the time the reply is handled.
            request(requestSchema);
            initTopView();
            initLoadingView();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) getView().findViewById(R.id.top_title);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        // Failure path. The retry text shows only while a load-more is running.
        isRequestFail = true;
        if (loadingMore) {
            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }
        // request resets isShowToast, so each request shows at most one error toast.
        if(!isShowToast)
        {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorMessageUtils.getErrorMessage(msg.obj), Toast.LENGTH_SHORT).show();
        }
        onLoadComplete();
    }
    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity, getView());
        mLoadingView.setReLoadingListener(this);
    }
    public void onLeftTitleClick(View v) {
        getActivity().finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // The list position is one ahead of mDatas, so the row at position 1 opens
            // mDatas.get(0). The unshifted position is what goes to analytics.
            UserDeal aUserDeal = mDatas.get(position-1);
            String pageName = "";
            if(mType == 0){
                pageName = AnalyticsLogger.myFavList;
            }else if(mType == 1){
                pageName = AnalyticsLogger.myHistoryList;
            }
            // A deal with a local part opens the local-deal detail page. Any other deal opens the
            // normal detail page. Both log the same page name and position.
            if(aUserDeal.local == null){
                Deal deal = aUserDeal.toDeal();
                Bundle extras = new Bundle();
                extras.putString("deal_view_rip",pageName);
                extras.putString("deal_view_rip_position",String.valueOf(position));
                ForwardUtils.forward2DealDetail(mActivity, deal, extras);
                AnalyticsLogger.onDealView(mActivity,  deal.dealId, pageName, "", "", pageName, String.valueOf(position), "", this,null);
            }else {
                LocalDeal deal = aUserDeal.toLocalDeal();
                Bundle extras = new Bundle();
                extras.putString("deal_view_rip",pageName);
                extras.putString("deal_view_rip_position",String.valueOf(position));
                ForwardUtils.forward2LocalDealDetail(mActivity, deal, extras);

                AnalyticsLogger.onDealView(mActivity,  deal.dealId, pageName, "", "", pageName, String.valueOf(position), "", this,null);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onProtocalSuccessUI(Object arg0, Object extra) {
        finishLoading();
        if(arg0 instanceof BeanUser.BeanUserDealList)
        {
            // Only replies tagged FAV_LIST or BUYRECORD_LIST are staged. The merge runs on the handler as message 1,
            // which reaches setData through parserMessage.
            if("FAV_LIST".equals(extra) || "BUYRECORD_LIST".equals(extra))
            {
                BeanUser.BeanUserDealList aBeanUserDealList = (BeanUser.BeanUserDealList)arg0;
                if(aBeanUserDealList.getResponseData() != null && aBeanUserDealList.getResponseData().getDeals() != null){
                    mCopyDatas.clear();
                    mCopyDatas.addAll(aBeanUserDealList.getResponseData().getDeals());
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes setData replace the rows instead of appending them.
        pageIndex = 1;
        request(0);
    }

    @Override
    public void onLoadMore() {
        Log.e("onPullUpToRefresh","onPullUpToRefresh");
        if(!loadingMore)
        {
            if(loadMoreEnabled)
            {
                // When the second cache flag is set and the first is clear, load-more fetches from
                // page 1 again.
                if(!isHasCache && isHasCache1)
                {
                    pageIndex = 1;
                }
                footerLayout.refreshing();
                loadingMore = true;
                request(0);
            }
        }
    }

    protected void setupView() {
        initListView(getView());
        listView.setFooterDividersEnabled(false);
    }

    /**
     * Only schema 0 sends a call, and only while no call is running. The tag passed here comes
     * back as extra in onProtocalSuccessUI and must match the names it checks. A type other than 0
     * or 1 marks loading but sends nothing.
     */
    protected void request(int schemaDef) {
        try{
            if(schemaDef == 0 && !isLoading())
            {
                {
                    isShowToast = false;
                    markLoading();
                    isRequestFail = false;
                    APIUser api = new APIUser(mActivity);
                    if(mType == 0)
                    {
                        api.getUserFavoritelist(String.valueOf(pageIndex), "20", this, "FAV_LIST");
                    }else if(mType == 1)
                    {
                        api.getUserBuyRecord(String.valueOf(pageIndex), "20", this, "BUYRECORD_LIST");
                    }
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void setData()
    {
        try{

            if(mActivity == null)
                mActivity = getActivity();
            // A later page with no refresh pending only moves pageIndex forward and appends.
            // Otherwise the cache flags decide the outcome. Example: after onRefresh, pageIndex is
            // 1 and neither flag is set. pageIndex becomes 2, mDatas is cleared and the 20 new
            // rows replace the old ones.
            if (!needRefresh && pageIndex != 1) {
                pageIndex++;
            }else{
                // First pass with a cache: pageIndex stays the same, mDatas is kept and
                // isHasCache1 is set. The next reply then advances the page, clears that flag and
                // appends instead of clearing.
                if(isHasCache){
                    isHasCache = false;
                    isHasCache1 = true;
                }else{
                    pageIndex++;
                    if(isHasCache1){
                        isHasCache1 = false;
                    }else{
                        mDatas.clear();
                    }
                }
                enableLoadMore();
            }
            mDatas.addAll(mCopyDatas);
            if(mUserDealListAdapter == null)
            {
                // A null adapter means this is the first result or the view was rebuilt after
                // onDestroyView, so a new adapter is bound to the current listView.
                mUserDealListAdapter = new UserDealListAdapter(mType, isShowCheck, mActivity, 0,mDatas);
                listView.setAdapter(mUserDealListAdapter);
            }else
            {
                mUserDealListAdapter.notifyDataSetChanged();
            }
            mUserDealListAdapter.setIShowCouponNull(this);
            // An empty page ends paging. Favourites show a done label in the footer, while history
            // hides the footer.
            if (mCopyDatas.isEmpty()) {
                disableLoadMore();
                if(mType == 1){
                    footerLayout.setVisibility(View.GONE);
                }else if(mType == 0){
                    footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载完成" : "Load");
                }
            }
            mCopyDatas.clear();
            onLoadComplete();
            // Checked after the merge, so the empty hint appears only when no rows remain at all,
            // not just when the last page was empty.
            if (mDatas.isEmpty()) {
                onShowCouponNull(mType);
            } else {
                mDiscountNull.setVisibility(View.GONE);
            }

        }catch(Exception e)
        {

        }
    }
    @Override
    protected void onMessage(Message msg) {
        switch(msg.what)
        {
            case 1:
                setData();
                break;
            // Rebinds and refreshes the current mDatas without merging anything or changing
            // pageIndex.
            case 2:
                if(listView != null)
                {
                    if(mUserDealListAdapter == null)
                    {
                        mUserDealListAdapter = new UserDealListAdapter(mType, isShowCheck, mActivity, 0 ,mDatas);
                        listView.setAdapter(mUserDealListAdapter);
                    }else
                    {
                        mUserDealListAdapter.notifyDataSetChanged();
                    }
                    mUserDealListAdapter.setIShowCouponNull(this);
                    enableLoadMore();
                    onLoadComplete();
                    if (mDatas.isEmpty()) {
                        onShowCouponNull(mType);
                    } else {
                        mDiscountNull.setVisibility(View.GONE);
                    }
                }
                break;
            default:break;
        }
    }
    boolean isHasCache = false;
    private boolean isShowToast = false;
    @Override
    public void onShowCouponNull(int type) {
        // Favourites use the loading view's empty image with a prompt to browse. History shows the
        // discount_null layout, whose hint text is set by setCh or setEn.
        if(type == 0){
            mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有折扣信息，随便逛逛");
        }else if(type == 1){
            mDiscountNull.setVisibility(View.VISIBLE);
        }
    }

    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        // Turns 8 dp into pixels. At a density of 2.0 the title button gets 16 px of padding on
        // the left and right.
        float aDensity = getResources().getDisplayMetrics().density;
        mTopTitleView.titleButton.setPadding((int)(8 * aDensity), 0, (int)(8 * aDensity), 0);
    }
    boolean isHasCache1 = false;
    public void setLang() {
        // A null mDatas skips the blank empty view, but the labels are still switched.
        if (mDatas != null && mDatas.isEmpty()) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty, "");
        }
        setViewTextLangRes();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next setData or message 2 create a new one for the new
        // list view.
        mUserDealListAdapter = null;
    }

    protected void setViewTextLangRes() {
        // The news-channel setting chooses the language: Chinese when it is on, English when it is
        // off. deliverResult and setData use the same check for their footer text.
        if (AppSettings.isNewsChannelEnabled(mActivity)) {
            setCh();
        } else {
            setEn();
        }
    }

    protected void setCh(){
        if (mType == 0) {
            mTopTitleView.setCenterText("我的收藏");
        } else if (mType == 1) {
            mTopTitleView.setCenterText("我购买过的折扣");
        }
        // textinfoC and textinfoE carry the same hint, in Chinese and English, on how to add a
        // deal to this list from the deal detail page.
        mDiscountNullText.setText(textinfoC);
    }
    protected void setEn(){
        if (mType == 0) {
            mTopTitleView.setCenterText("Bookmarks");
        } else if (mType == 1) {
            mTopTitleView.setCenterText("DisCount");
        }
        mDiscountNullText.setText(textinfoE);
        mTopTitleView.setBtnText("Edit");
    }

}
