/*
 * Shows one of two paged lists of the user's deals, picked by mType: favorites (0) or purchase
 * history (1), fetched 20 at a time through APIUser. onActivityCreated builds the views through
 * init, then either redraws deals it already holds (message 2) or calls request(0).
 * onProtocalSuccessUI puts each returned page in mCopyDatas and posts message 1. onMessage then
 * appends that page to mDatas, which backs the adapter, and advances pageIndex. A failed request
 * goes to deliverResult, and the right title button switches the adapter in and out of edit mode.
 */
package com.draleren.expressnews.user.favorite;

import com.draleren.expressnews.more.set.AppSettings;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IShowCouponNull so the adapter can report an empty list, and ProtocalObserver so
 * APIUser results come back to onProtocalSuccessUI.
 */
@SuppressLint("ValidFragment")
public class FavoriteDealFragment extends BaseListFragment implements UserDealListAdapter.IShowCouponNull, ProtocalObserver {
    private TopTitleView mTopTitleView;
    private MLoadingView mLoadingView;
    /**
     * Set true by deliverResult on a failed request and reset to false each time request starts a
     * call.
     */
    private boolean isRequestFail;

    /**
     * Every page loaded so far, in order; this list is passed to the adapter, and onMessage
     * appends to it before calling notifyDataSetChanged.
     */
    private List<UserDeal> mDatas = new ArrayList<UserDeal>();
    /**
     * Holds only the latest page, between onProtocalSuccessUI and onMessage; it is cleared after
     * each merge, so a response without deals leaves it empty.
     */
    private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();
    private UserDealListAdapter mUserDealListAdapter;
    /**
     * Edit mode flag, flipped by onRightTitleClick and passed to the adapter.
     */
    private boolean isShowCheck = false;
    private boolean noTitle = false;
    private int mType = 0; // 0: favorites, 1: purchase history

    private LinearLayout mDiscountNull;
    private TextView mDiscountNullText;
    private Activity mActivity;
    private View mTitleGroup;

    /**
     * With this constructor mActivity starts null and mType stays 0, so the list shows favorites;
     * onActivityCreated fills mActivity from getActivity().
     */
    public FavoriteDealFragment() {

    }

    public FavoriteDealFragment(Activity aActivity, int aType) {
        mActivity = aActivity;
        mType = aType;
    }

    @SuppressLint("ValidFragment")
    public FavoriteDealFragment(boolean noTitleView) {
        this.noTitle = noTitleView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMainView = inflater.inflate(R.layout.news_store_list_layout, null);
        mDiscountNull = (LinearLayout) mMainView.findViewById(R.id.discount_null);
        mDiscountNullText = (TextView) mMainView.findViewById(R.id.discount_null_text);
        mTitleGroup = mMainView.findViewById(R.id.top_title_layout);
        return mMainView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mActivity == null) mActivity = getActivity();

        // request only calls the server when its argument is 0, so init(400) builds the views
        // without fetching anything.
        init(400);

        if (noTitle) {
            hintTopView();
        }

        // If mDatas already has items, for example when the view is rebuilt while this instance is
        // kept, message 2 rebinds them without a network call; otherwise request(0) loads the page
        // at pageIndex.
        if (mDatas != null && mDatas.size() > 0) {
            handler.sendEmptyMessage(2);
        } else {
            request(0);
        }

        // Runs after init because setCh and setEn write to mTopTitleView, which setUpTopView looks
        // up.
        setViewTextLangRes();
    }

    /**
     * The order matters: setupView creates listView and setUpTopView finds mTopTitleView before
     * initTopView uses it. An exception stops every later step, and it is printed rather than
     * passed on.
     */
    protected void init(int requestSchema) {
        try {
            setupView();
            setUpTopView();
            request(requestSchema);
            initTopView();
            initLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setUpTopView() {
        mTopTitleView = (TopTitleView) getView().findViewById(R.id.top_title);
        if (mTopTitleView != null) {
            // Routes title clicks to onLeftTitleClick and onRightTitleClick below.
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    public void hintTopView() {
        if (mTitleGroup != null) {
            mTitleGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Failure path. While loading more, the footer offers a retry label. isShowToast allows one
     * toast until the next request resets it, and onLoadComplete ends the loading state so another
     * request can start.
     */
    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        isRequestFail = true;
        if (loadingMore) {
            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }
        if (!isShowToast) {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorMessageUtils.getErrorMessage(msg.obj), Toast.LENGTH_SHORT).show();
        }
        onLoadComplete();
    }

    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity, getView());
        mLoadingView.setReLoadingListener(this);
    }

    @Override
    public void onLeftTitleClick(View v) {
        getActivity().finish();
    }

    /**
     * A user who is not logged in is sent to LoginActivity. Otherwise edit mode is entered only if
     * the adapter exists and has items; leaving edit mode restores the Edit label and calls
     * delStroe. The new flag is then pushed to the adapter.
     */
    @Override
    public void onRightTitleClick(View v) {
        if (!UserSession.isLoggedIn()) {//如果没登录，跳到登录界面
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            if (!isShowCheck) {
                if (mUserDealListAdapter == null) {
                    Toast.makeText(getActivity(), AppSettings.isNewsChannelEnabled(mActivity) ? "没有可编辑的折扣信息" : "No Data", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mUserDealListAdapter.getCount() == 0) {
                    Toast.makeText(getActivity(), AppSettings.isNewsChannelEnabled(mActivity) ? "没有可编辑的折扣信息" : "No Data", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (AppSettings.isNewsChannelEnabled(mActivity)) {
                    mTopTitleView.setBtnText("完成");
                } else {
                    mTopTitleView.setBtnText("Done");
                }
            } else {
                if (AppSettings.isNewsChannelEnabled(mActivity)) {
                    mTopTitleView.setBtnText("编辑");
                } else {
                    mTopTitleView.setBtnText("Edit");
                }
                delStroe();
            }
            isShowCheck = !isShowCheck;
            mUserDealListAdapter.setChange(isShowCheck);
        }
    }

    private void delStroe() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Shifts the row position down by one to index mDatas, so position 1 is the first
            // deal. A position of 0 throws, and the surrounding catch prints the exception.
            UserDeal aUserDeal = mDatas.get(position - 1);

            String pageName = "";
            // Analytics page name comes from mType; any other type leaves it empty.
            if (mType == 0) {
                pageName = AnalyticsLogger.myFavList;
            } else if (mType == 1) {
                pageName = AnalyticsLogger.myHistoryList;
            }

            // Deals with no local part open the regular detail screen, with the page name and row
            // position as extras. Local deals open the local detail screen without extras.
            if (aUserDeal.local == null) {
                Deal deal = aUserDeal.toDeal();
                Bundle extras = new Bundle();
                extras.putString("deal_view_rip",pageName);
                extras.putString("deal_view_rip_position", String.valueOf(position));
                ForwardUtils.forward2DealDetail(mActivity, deal,extras);
                AnalyticsLogger.onDealView(mActivity,deal.dealId,pageName,"","",pageName,String.valueOf(position),"",this,null);
            } else {
                LocalDeal deal = aUserDeal.toLocalDeal();
                ForwardUtils.forward2LocalDealDetail(mActivity, deal);
                AnalyticsLogger.onDealView(mActivity,deal.dealId,pageName,"","",pageName,String.valueOf(position),"",this,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProtocalSuccessUI(Object result, Object extra) {
        // Called before the type check, so the loading state ends even for results this method
        // ignores.
        finishLoading();
        if (result instanceof BeanUser.BeanUserDealList) {
            // The extra tag is the one request passed to APIUser, and it tells favorites responses
            // from purchase history responses.
            if ("FAV_LIST".equals(extra)) {
                BeanUser.BeanUserDealList aBeanUserDealList = (BeanUser.BeanUserDealList) result;
                if (aBeanUserDealList.getResponseData() != null
                        && aBeanUserDealList.getResponseData().getDeals() != null) {
                    mCopyDatas = aBeanUserDealList.getResponseData().getDeals();
                }
                handler.sendEmptyMessage(1);
            } else if ("BUYRECORD_LIST".equals(extra)) {
                BeanUser.BeanUserDealList aBeanUserDealList = (BeanUser.BeanUserDealList) result;
                if (aBeanUserDealList.getResponseData() != null
                        && aBeanUserDealList.getResponseData().getDeals() != null) {
                    mCopyDatas = aBeanUserDealList.getResponseData().getDeals();
                }
                handler.sendEmptyMessage(1);
            }
        }
    }

    protected void setupView() {
        initListView(getView());
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
    }

    /**
     * Starts a call only for schemaDef 0 and when no load is running; markLoading blocks
     * overlapping requests until onLoadComplete. The page number is pageIndex and the page size is
     * fixed at 20.
     */
    protected void request(int schemaDef) {

        try {
            if (schemaDef == 0 && !isLoading()) {
                isShowToast = false;
                markLoading();


                isRequestFail = false;

                APIUser api = new APIUser(mActivity);

                if (mType == 0) {
                    api.getUserFavoritelist(String.valueOf(pageIndex), "20", this, "FAV_LIST");
                } else if (mType == 1) {
                    api.getUserBuyRecord(String.valueOf(pageIndex), "20", this, "BUYRECORD_LIST");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    if (mActivity == null) mActivity = getActivity();
                    // needRefresh means start over, so earlier pages are dropped before the new
                    // one is added.
                    if (needRefresh) {
                        enableLoadMore();
                        mDatas.clear();
                    }

                    mDatas.addAll(mCopyDatas);

                    if (mUserDealListAdapter == null) {
                        mUserDealListAdapter = new UserDealListAdapter(mType, isShowCheck, mActivity, 0,mDatas);
                        listView.setAdapter(mUserDealListAdapter);
                    } else {
                        mUserDealListAdapter.notifyDataSetChanged();
                    }

                    //当数据为0的时候，调用接口
                    mUserDealListAdapter.setIShowCouponNull(this);

                    // An empty page is treated as the end of the list: load more stops, the footer
                    // is hidden for history, and a done label shows for favorites.
                    if (mCopyDatas.isEmpty()) {
                        disableLoadMore();
                        if(mType == 1){
                            footerLayout.setVisibility(View.GONE);
                        }else if(mType == 0){
                            footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载完成" : "Load");
                        }
                    }

                    mCopyDatas.clear();
                    // Advances after every response, empty ones included, so a response of 20
                    // deals at page n makes the next request ask for page n+1.
                    pageIndex++;
                    onLoadComplete();

                    if (mDatas.isEmpty()) {
                        onShowCouponNull(mType);
                    } else {
                        mDiscountNull.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }
                break;
            case 2:
                // Skipped when listView is not set up yet; it re-enables load more, because the
                // held pages may not be the last.
                if (listView != null) {
                    if (mUserDealListAdapter == null) {
                        mUserDealListAdapter = new UserDealListAdapter(mType, isShowCheck, mActivity, 0,mDatas);
                        listView.setAdapter(mUserDealListAdapter);
                    } else {
                        mUserDealListAdapter.notifyDataSetChanged();
                    }
                    //当数据为0的时候，调用接口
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
            default:
                break;
        }
    }

    @Override
    public void onShowCouponNull(int type) {
        if (type == 0) { //收藏
            mLoadingView.showEmpty(R.drawable.belvonor_empty, "还没有折扣信息，随便逛逛");
        } else if (type == 1) { //买过的
            mDiscountNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the first failure toast and reset at the start of each request, so a burst of
     * failures shows one message.
     */
    private boolean isShowToast = false;



    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        float aDensity = getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels: at density 2.0 this gives 16 px of padding on each side.
        mTopTitleView.titleButton.setPadding((int) (8 * aDensity), 0, (int) (8 * aDensity), 0);
    }

    private boolean isReload = false;

    /**
     * Refreshes the language-dependent text; the empty state is shown again only when no deals are
     * loaded.
     */
    public void setLang() {
        if (mDatas != null && mDatas.isEmpty()) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty, AppSettings.isNewsChannelEnabled(mActivity) ? "" : "");
        }
        setViewTextLangRes();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next onMessage build a new one bound to the new view's
        // list.
        mUserDealListAdapter = null;
    }

    /**
     * The language setting picks the Chinese or English labels.
     */
    protected void setViewTextLangRes() {
        if (AppSettings.isNewsChannelEnabled(mActivity)) {
            setCh();
        } else {
            setEn();
        }
    }

    protected void setCh() {
        if (mType == 0) {
            mTopTitleView.setCenterText("我的收藏");
        } else if (mType == 1) {
            mTopTitleView.setCenterText("我购买过的折扣");
        }
        mDiscountNullText.setText(textinfoC);
        // Resets the button to the Edit label whatever isShowCheck currently holds.
        mTopTitleView.setBtnText("编辑");
    }

    protected void setEn() {
        if (mType == 0) {
            mTopTitleView.setCenterText("Bookmarks");
        } else if (mType == 1) {
            mTopTitleView.setCenterText("DisCount");
        }
        mDiscountNullText.setText(textinfoE);
        mTopTitleView.setBtnText("Edit");
    }

    /**
     * Hint shown in the purchase history empty state when Chinese text is active; textinfoE is the
     * English one.
     */
    String textinfoC = "请在折扣详情页右上角点击...\r\n选择“添加到我购买过的折扣”";

    String textinfoE = "Press ... in deal detail page\r\nSelect Add to History ";

}
