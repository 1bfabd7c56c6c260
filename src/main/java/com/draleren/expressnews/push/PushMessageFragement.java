package com.draleren.expressnews.push;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import analytics.AnalyticsLogger;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.APISubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.BeanSubscription;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import ca.com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.push.adapter.PushMessageAdapter;
import com.draleren.expressnews.push.adapter.PushMsgCacheBean;
import com.draleren.expressnews.push.getui.PushUtils;
import com.draleren.expressnews.push.rule.RuleManagerLayout;
import com.draleren.expressnews.user.UserSession;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class PushMessageFragement extends BaseListFragment implements AdapterView.OnItemLongClickListener {
	private static final String TAG = PushMessageFragement.class.getSimpleName();
	public static final int MAX_CACHE_SIZE = 200;
	private static final String API_GET_ALERTS = "get_alerts";
	private static final String API_DELETE_ALERT = "del_alert";
	private RuleManagerLayout mRuleManagerLayout;
	private View mMainView;
	private PushMessageAdapter mAdapter;
	private Activity mActivity;
	private AutoRefreshReceiver mAutoRefreshReceiver;
	private Tracker tracker;
	private ArrayList<PushMsgCacheBean> mDatas = new ArrayList<PushMsgCacheBean>();
	private ArrayList<PushMsgCacheBean> mCopyDatas = new ArrayList<PushMsgCacheBean>();
	private PushMsgCacheBean mDelBean;
	private boolean showOncePermissionReAuth = false;

	private boolean isShowToast = false;
	private boolean isAutoRefresh = false;

	public static PushMessageFragement newInstance() {
		PushMessageFragement mPushMessageFragement = new PushMessageFragement();
		return mPushMessageFragement;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	protected void initLoadingView() {
		mLoadingView = new MLoadingView(mActivity, mMainView);
		mLoadingView.setReLoadingListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void init(int requestSchema) {
		initHandler();
		setupView();
		initLoadingView();
		setUpTopView();
		if(mDatas.size() <= 0){
			if(PreloadPushHandler.getInstance().isHavePreLoadData()){
				Log.e("load push data from","the preload is success");
				mCopyDatas.addAll(PreloadPushHandler.getInstance().getPreloadData());
				mAdapter = null;
				PushMessageFragement.this.isLoadData = true;
				handler.sendEmptyMessage(1);
				PreloadPushHandler.getInstance().clear();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.news_push_msg_list_layout, null);
			try {
				App application = (App) mActivity.getApplication();
				if(application != null) {
					tracker = application.getDefaultTracker();
				}

				init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mMainView;
	}


	public void refresh() {
		if (!isLoadData || needRefresh || loadingMore) {
			// 正在加载或刷新，避免重复，或者没数据,取消刷新
		} else {
			autoRefresh();
		}
	}

	private void autoRefresh() {

		if (mDatas.size() > 1) {
			listView.setSelection(1);
		}
		setAutoFlag(true);
		autoUpdateUi();
		doOnrefresh();

	}

	public void requestNotice(){
		App app = (App)mActivity.getApplication();
		if(!TextUtils.isEmpty(app.getTimeLine())){
			if(!PushUtils.isTopActivity(mActivity)){
				Log.e("now in background","no connect");
			}else{
				APIDeal api = new APIDeal(mActivity);
				api.getUnReadDealCount(app.getTimeLine(),PushMessageFragement.this,null);
			}

		}

	}



	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && mActivity != null) {
			if (mDatas.isEmpty()) {
				mCopyDatas.clear();
				noLoadMore();
				this.pageIndex = 1;
				isLoadData = true;
				requestData(0);
			}else{
				requestNotice();
				if (App.isHasRuleMsg) {
					needRefresh = false;
					loadingMore = false;
					isLoadData = true;
					doAutoRefresh();
				}
			}
		}
	}

	@Override
	protected void setUpTopView() {
		initTopView();
	}

	@Override
	public void onRightTitleClick(View v) {

		startActivity(new Intent(mActivity, RuleListActivity.class));

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		try {
			PushMsgCacheBean deal = mDatas.get(position-listView.getHeaderViewsCount());
			if("deal".equals(deal.getType())){
				Bundle extras = new Bundle();
				extras.putString("deal_view_rip", "subscribe_list");
				extras.putString("deal_view_rip_position", String.valueOf(position-listView.getHeaderViewsCount()+1));
				ForwardUtils.forward2DealDetail(mActivity,deal,extras);
			}else if("local".equals(deal.getType())){

				ForwardUtils.forward2LocalDetailPush(mActivity,deal.getId());
			}

			if("true".equals(deal.getUnread())){
				deal.setUnread("false");
				mAdapter.notifyDataSetChanged();
			}//发送点击统计
			AnalyticsLogger.onDealView(getActivity(), deal.getId(),  "subscribe_list", "", "", "subscribe_list", String.valueOf(position-listView.getHeaderViewsCount()+1), "",this,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void doRefresh(){
		Log.e("doRefresh","doRefresh");
		resumeLoadMore();
		footerLayout.onResume();
		needRefresh = true;
		footerLayout.refreshing();
		requestData(0);
	}

	private int impressionedIndex = 0;

	@Override
	public void onRefresh() {
		impressionedIndex = 0;
		mActivity.sendBroadcast(new Intent("clearruled"), "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");

		footerLayout.setVisible();
		if(refreshListView != null){
			refreshListView.setAutoRefresh();
		}
		Log.e("onPullDownToRefresh","onPullDownToRefresh");
		pageIndex = 1;
		if(!needRefresh){
			doRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mRuleManagerLayout!=null) {
			if (AppSettings.isNewsChannelEnabled(mActivity)) {
				mRuleManagerLayout.setText(true);
			} else {
				mRuleManagerLayout.setText(false);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if(!showOncePermissionReAuth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!AndPermission.hasPermission(mActivity, "android.permission.READ_PHONE_STATE")) {
				if (!UserSession.isLoggedIn() ) {
					if (shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
						AndPermission.with(mActivity.getApplicationContext())
								.requestCode(100)
								.permission("android.permission.READ_PHONE_STATE")
								.callback(new PermissionListener() {
									@Override
									public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {}

									@Override
									public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {}
								}).start();
					} else {
						AndPermission.defaultSettingDialog(mActivity, 404)
								.setTitle("提示")
								.setMessage("为给您提供更优质的信息服务，请授予手机状态码权限\n是否重新设置权限？")
								.setPositiveButton("OK")
								.show();
					}
				}
				showOncePermissionReAuth = true;
			}
		}
	}

	@Override
	public void onProtocalSuccessUI(Object response, Object extra) {
		resumeNet();
		if((extra!=null)){
			if(extra.equals(API_DELETE_ALERT)){
				BaseBean aDeleteAlertResponseData = (BaseBean) response;
				if(aDeleteAlertResponseData.isSuccess()){
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(4);
				}

			}
			else if(extra.equals(API_GET_ALERTS)){
				mCopyDatas .clear();
				BeanSubscription.BeanSubscriptionAlertList aMyAlertsResponseData = (BeanSubscription.BeanSubscriptionAlertList)response;
				if(aMyAlertsResponseData.getResponseData()!=null) {
					if (aMyAlertsResponseData.getResponseData().getDeals() != null) {
						dealResult(aMyAlertsResponseData);

					}
				}


				handler.sendEmptyMessage(1);
			}

		}

		if(response instanceof BeanDeal.BeanDealUnReadCount){
			BeanDeal.BeanDealUnReadCount beanDealUnReadCount = (BeanDeal.BeanDealUnReadCount)response;
			if(beanDealUnReadCount.getResponseData()!=null && beanDealUnReadCount.getResponseData().getNewMessage()!=null){
				if(response instanceof BeanDeal.BeanDealUnReadCount){
					BeanDeal.BeanDealUnReadCount mCountResponseData = (BeanDeal.BeanDealUnReadCount)response;
					int count = getIntByString(mCountResponseData.getResponseData().getCount());
					int msgCount = getIntByString(mCountResponseData.getResponseData().getNewMessageCount());
					String alertCount =mCountResponseData.getResponseData().getAlertCount();
					String activityCount =mCountResponseData.getResponseData().getNewActivityCount();
					sendReceiver(count,msgCount,getIntByString(alertCount),getIntByString(activityCount));


				}

			}
		}


	}

	private int getIntByString(String time){
		int myTime = 0;
		try{

			myTime = Integer.parseInt(TextUtils.isEmpty(time)?"0":time);
		}catch (Exception e){e.printStackTrace();}
		return myTime;
	}

	private void sendReceiver(int count,int msgCount,int RuleCount,int ActivityCount) {
		Intent aIntent = new Intent("com.belvonor.new_msg");
		aIntent.putExtra("com.belvonor.ishave_new_msg", count>0);
		aIntent.putExtra("com.belvonor.new_msg.count", count);
		mActivity.sendBroadcast(aIntent,"ca.com.belvonor.android.permission.PRIVATE_PERMISSION");


		Intent aPushIntent = new Intent("com.belvonor.push.action");
		aPushIntent.putExtra("com.belvonor.push.rulecount", RuleCount);
		aPushIntent.putExtra("com.belvonor.push.activitycount", ActivityCount);
		aPushIntent.putExtra("com.belvonor.push.is_have_msg", msgCount>0);
		mActivity.sendBroadcast(aPushIntent,"ca.com.belvonor.android.permission.PRIVATE_PERMISSION");

	}
	private void dealResult(BeanSubscription.BeanSubscriptionAlertList aMyAlertsResponseData) {
		List<LocalDeal> mDeals = aMyAlertsResponseData.getResponseData().getDeals();
		for (LocalDeal aDeal : mDeals) {
			PushMsgCacheBean mPushMsgCacheBean = new PushMsgCacheBean();
			mPushMsgCacheBean.setType(aDeal.type);
			mPushMsgCacheBean.setHot(aDeal.hot);
			mPushMsgCacheBean.setCommendCunt(aDeal.nComment);
			mPushMsgCacheBean.setIconUrl(aDeal.imgUrl);
			mPushMsgCacheBean.setUnread(aDeal.unread);
			mPushMsgCacheBean.setTime(aDeal.time);
			mPushMsgCacheBean.setTitle(aDeal.title);
			mPushMsgCacheBean.setStore(aDeal.store);
			mPushMsgCacheBean.setId(aDeal.dealId);
			mPushMsgCacheBean.setFullTitle(aDeal.fullTitle);
			mPushMsgCacheBean.setSince(""+System.currentTimeMillis());
			mPushMsgCacheBean.setHotpush(aDeal.isPromoted);
			mPushMsgCacheBean.setLikenum(aDeal.favNums);

			mPushMsgCacheBean.setExpirationTime(aDeal.expirationTime);
			mPushMsgCacheBean.setPrice(aDeal.price);
			mPushMsgCacheBean.setListPrice(aDeal.listPrice);
			mPushMsgCacheBean.setHavePriceInfo(aDeal.isHavePriceInfo());
			mPushMsgCacheBean.setTitleEx(aDeal.titleEx);

			mPushMsgCacheBean.setIsExpired(aDeal.isExpired);
			mPushMsgCacheBean.setSubTitle(aDeal.subTitle);
			mPushMsgCacheBean.setLocal(aDeal.local);
			mCopyDatas.add(mPushMsgCacheBean);
		}
	}

	@Override
	protected void setupView() {
		initListView(mMainView);
		mRuleManagerLayout = new RuleManagerLayout(mActivity);
		if(AppSettings.isNewsChannelEnabled(mActivity)){
			mRuleManagerLayout.setText(true);
		}else{
			mRuleManagerLayout.setText(false);
		}
		try{
			if ("com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))) {
				listView.addHeaderView(mRuleManagerLayout.getView());
			}else if("ca.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity)) ||
					"au.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){

			}else if("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){

			}
		}catch (Exception e){
			e.printStackTrace();
		}

		listView.setDividerHeight(0);
		listView.setOnItemLongClickListener(this);

		listView.setFooterDividersEnabled(false);

		doRegisterReceiver();

	}



	@Override
	protected void deliverResult(Message msg) {
		super.deliverResult(msg);
		isRequestFail = true;
		if (loadingMore) {

			footerLayout.setVisible();
			footerLayout.setEmpty(AppSettings.isNewsChannelEnabled(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
		}

		if (!isShowToast) {
			isShowToast = true;
			Toast.makeText(mActivity, ErrorMessageUtils.getErrorMessage(msg.obj), Toast.LENGTH_SHORT).show();
		}

		if (isAutoRefresh) {
			setAutoFlag(false);
			refreshListView.stopAutoRefersh();
		}
		onLoadComplete();
	}

	@Override
	protected void request(int schemaDef) {
		if (!isNet() && (mActivity != null)) {
			isShowToast = false;
			waitNet();
			getDataFromServer();
		}

	}

	private void getDataFromServer() {
		KLog.d(TAG, "getDataFromServer");
		isRequestFail = false;
		mActivity.sendBroadcast(new Intent("clearruled"), "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");
		APISubscription api = new APISubscription(mActivity);
		api.getAlertList(String.valueOf(pageIndex), this,API_GET_ALERTS);

	}



	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			footerLayout.setGone();
			setData();
			break;
			case 2:
				setAutoRefreshUi();
				break;

		case 3:
			dismissLoading();
			Toast.makeText(mActivity,AppSettings.isNewsChannelEnabled(getActivity())?"已成功删除":"Deleted",Toast.LENGTH_LONG).show();
			doRefreshAfterDel();

			break;
		case 4:
			dismissLoading();
			Toast.makeText(mActivity,AppSettings.isNewsChannelEnabled(getActivity())?"删除失败":"Fail",Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	private void doRefreshAfterDel(){
		try{
			mDatas.remove(mDelBean);
			mAdapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	private void setData() {
		footerLayout.setGone();
		if (pageIndex == 1) {
			mDatas.clear();
			resumeLoadMore();
		}
		mDatas.addAll(mCopyDatas);
		if (mCopyDatas.size() < 1) {
			noLoadMore();
			if(pageIndex==1){
				footerLayout.setVisible();
				if(AppSettings.isNewsChannelEnabled(mActivity)){
					footerLayout.setEmpty("暂无订阅");
				}else{
					footerLayout.setEmpty("No Push");
				}

			}
		} else {
			resumeLoadMore();
			pageIndex++;
		}
		if (mAdapter == null) {
			mAdapter = new PushMessageAdapter(mActivity, 0, mDatas);
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		if (isAutoRefresh) {
			setAutoFlag(false);
			refreshListView.stopAutoRefersh();
		}

		onLoadComplete();
	}

	@Override
	protected void initTopView() {
	}

	private void sendUpdateReceiver(int alertCount) {
	}

	private void doRegisterReceiver() {
		mAutoRefreshReceiver = new AutoRefreshReceiver();

		IntentFilter aFilter = new IntentFilter();

		aFilter.addAction("com.belvonor.auto_refresh_push");
		aFilter.addAction("com.belvonor.action.change.lang");
		mActivity.registerReceiver(mAutoRefreshReceiver, aFilter);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println(getClass().getSimpleName() + ":onDestroyView");
		if (mMainView != null) {

			((ViewGroup) mMainView.getParent()).removeView(mMainView);
		}
	}

	@Override
	public void onDestroy() {
		if(mAutoRefreshReceiver!=null){
			getActivity().unregisterReceiver(mAutoRefreshReceiver);
			mAutoRefreshReceiver = null;
		}
		super.onDestroy();
	}

	public void reload() {
		if (refreshListView != null){
			needRefresh = true;
			refreshListView.setAutoRefresh();
			pageIndex = 1;
			requestData(0);
			listView.setSelection(0);	
		}
	}

	 private class AutoRefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.belvonor.action.change.lang".equals(intent.getAction())){
				setLang();
			}

			if("com.belvonor.auto_refresh_push".equals(intent.getAction())){
				doAutoRefresh();
			}
		}

	}

	private void doAutoRefresh() {
			if (needRefresh || loadingMore) {
				// 正在加载或刷新，避免重复，或者没数据,取消刷新
			} else {
				setAutoRefreshUi();
				doOnrefresh();
			}
	}

	private void setAutoRefreshUi() {
		if (mDatas.size() > 1) {
			listView.setSelection(1);
		}
		setAutoFlag(true);
		autoUpdateUi();
	}

	private void setAutoFlag(boolean isFlag) {
		isAutoRefresh = isFlag;
	}

	private void autoUpdateUi() {

		if (refreshListView != null){
			refreshListView.setAutoRefresh();
		}
	}

	 @Override
	 public boolean onItemLongClick(AdapterView<?> parent, View view, int
	 position, long id) {
		return false;
	 }

	private void doDelAlert(PushMsgCacheBean aPushMsgCacheBean) {
		showDialog();
		KLog.i(TAG, "do Del Alert");
		APISubscription api = new APISubscription(mActivity);
		api.deleteAlert(aPushMsgCacheBean.getId(), this,API_DELETE_ALERT);
	}

	private void showDeleteConfirmDialog(final PushMsgCacheBean aPushMsgCacheBean) {
		AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
		builder.setMessage(AppSettings.isNewsChannelEnabled(getActivity()) ? "确定要删除 "+aPushMsgCacheBean.getTitle(): "Delete "+aPushMsgCacheBean.getTitle()+"?");
		builder.setNegativeButton(AppSettings.isNewsChannelEnabled(getActivity()) ?"删除":"Delete", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doDelAlert(aPushMsgCacheBean);

			}
		});
		builder.setPositiveButton(AppSettings.isNewsChannelEnabled(getActivity()) ?"取消":"Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	public void setLang(int currLang){
		if(currLang!=3 ){
			if(mDatas.isEmpty() || App.isHasRuleMsg ){
				setLang();
			}
		}else{
			setLang();
		}

	}

	private void setLang() {
		if (refreshListView != null){
			refreshListView.updateLoadingRes(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH, getActivity());
		}
			isLoadData = true;
			loadingMore = false;
			needRefresh = false;
			refresh();
	}


	@Override
	public void noLoadMore(){
		super.noLoadMore();
		footerLayout.setGone();
	}
	@Override
	public void resumeLoadMore() {     //从"没有更多了"恢复回"点击加载更多"的状态
		super.resumeLoadMore();

		footerLayout.setVisible();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (isCanLoadMore && visibleItemCount + firstVisibleItem == totalItemCount) {
			onPullUpToRefresh();
		}

		int lastVisiablePosition = firstVisibleItem + visibleItemCount;
		try {
			if(mDatas != null && mDatas.size() > lastVisiablePosition && lastVisiablePosition > impressionedIndex) {
				for(int imprIndex = impressionedIndex; imprIndex < lastVisiablePosition; imprIndex++) {
					if("deal".equals(mDatas.get(imprIndex).getType())) {
						PushMsgCacheBean deal = mDatas.get(imprIndex);
						if(tracker != null) {
							tracker.send(new HitBuilders.EventBuilder()
									.setCustomDimension(2, deal.getId())
									.setCustomDimension(9, getResources().getString(R.string.trackEvent_dimension_pages_subscribe_list))
									.setCategory(getResources().getString(R.string.trackEvent_category_impression))
									.setAction(getResources().getString(R.string.trackEvent_action_DealCellViewed))
									.build());
						}
					}
				}
				impressionedIndex = lastVisiablePosition;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
