/*
 * Fragment form of the topic list: it fetches topics with APIOther.getTopics, shows them in a
 * RoundListView and shares a tapped one to Weibo. onCreateView sets up the handler, list, loading
 * view and title. It then either requests data or, when mDatas already holds topics, re-posts them
 * as message 1 so onMessage rebuilds the adapter without a new fetch. onProtocalSuccess feeds
 * fetched lists into the same message path. The share handler is only created in
 * onActivityCreated, so taps depend on that having run.
 */
package com.draleren.expressnews.at;

import com.draleren.expressnews.more.set.AppSettings;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.BeanOther;
import ca.com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.RoundListView;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed for the non-default constructor. A fragment recreated by the system
 * goes through the empty constructor and takes mActivity from getActivity() in onCreateView,
 * before request, parserMessage, setLang and onActivityCreated use it.
 */
@SuppressLint("ValidFragment")
public class AtWeListFragment extends BaseSimpleFragment {

	private RoundListView mListView;

	private List<String> mDatas = new ArrayList<String>();

	protected WbShareHandler shareHandler;
	private Activity mActivity;

	/**
	 * Used when the system recreates the fragment; mActivity stays null until onCreateView fills
	 * it.
	 */
	public AtWeListFragment() {
	}

	/**
	 * Keeps the given activity as the context for requests, settings lookups, the adapter and the
	 * share handler.
	 */
	public AtWeListFragment(Activity aActivity) {
		this.mActivity = aActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View aView = inflater.inflate(R.layout.news_atwe_list_layout, null);
		if (mActivity == null) {
			mActivity = getActivity();
		}

		// The handler has to exist before requestData or sendMessage below posts to it.
		initHandler();
		mListView = (RoundListView) aView.findViewById(R.id.at_list);
		mListView.setOnItemClickListener(this);
		
		mLoadingView = new MLoadingView(getActivity(), aView);
		mLoadingView.setReLoadingListener(this);

		mTopTitleView = (TopTitleView) aView.findViewById(R.id.top_title);
		mTopTitleView.setOnTitleClickListener(this);
		
		initTopView();

		// When the view is rebuilt while this instance still holds topics, the kept list is shown
		// again. An empty list, including one emptied by a null payload, triggers a fresh request.
		if(mDatas.isEmpty()){
			requestData(0);
		}
		else{
			mHandler.sendMessage(mHandler.obtainMessage(1, mDatas));
		}
		
		return aView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The share handler is built from mActivity and is registered before any share.
		shareHandler = new WbShareHandler(mActivity);
		shareHandler.registerApp();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WeiboApi aWeiboApi = new WeiboApi(shareHandler);
		aWeiboApi.share2Sina(getNewWeinoHint(position));
	}

	/**
	 * A topic containing the marker text is wrapped in # marks, and any other topic in 【 】. Both
	 * get the same suffix, so "Deals" gives text starting with "【Deals】".
	 */
	private String getNewWeinoHint(int position) {
		StringBuffer sb = new StringBuffer();
		if(mDatas.get(position).contains("2015黑色星期五")){
			sb.append("#");
			sb.append(mDatas.get(position));
			sb.append("#");
		}
		else{
			sb.append("【");
			sb.append(mDatas.get(position));
			sb.append("】");
		}
		sb.append("(来自 @示例资讯  Android客户端下载地址:http://download.example/app )");
		return sb.toString();
	}

	@Override
	public void onProtocalSuccess(final Object obj, final Object extra) {

		if (obj instanceof BeanOther.BeanOtherTopicList) {
			BeanOther.BeanOtherTopicList aGetTopicsResponseData = (BeanOther.BeanOtherTopicList) obj;

			// Obtaining the message from mHandler sets mHandler as its target before it is sent.
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			msg.obj = aGetTopicsResponseData.getResponseData();
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onProtocalSuccessUI(Object baseProtocal, Object extral) {
	}

	@Override
	public void onReLoadData() {
		// Reload from the loading view repeats the initial fetch with schema 0.
		requestData(0);
	}

	@Override
	protected void setupView() {
	}

	@Override
	protected void request(int schemaDef) {
		// Uses mActivity as the context, whichever way it was set.
		APIOther aAPIOther = new APIOther(mActivity);
		aAPIOther.getTopics(this, null);
	}

	@Override
	protected void onMessage(Message msg) {
		if (msg.what == 1) {
			if (msg.obj != null) {
				// A null payload clears the list instead, so the rebuilt adapter shows no rows.
				mDatas = (List<String>) msg.obj;
			} else {
				mDatas.clear();
			}
			mListView.setAdapter(new AtWeListAdapter(mActivity, mDatas));
		}
	}

	@Override
	protected void initTopView() {
		setLang();
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
	}

	public void setLang()
	{
		// The title is "@" plus the Chinese app name when isNewsChannelEnabled returns true, and
		// "@" plus the English name otherwise.
		if(AppSettings.isNewsChannelEnabled(mActivity))
		{
			String aStr = getResources().getString(R.string.app_name_CN);
			mTopTitleView.setCenterText("@"+aStr);
		}
		else
		{
			String aStr = getResources().getString(R.string.app_name_EN);
			mTopTitleView.setCenterText("@"+aStr);
		}
	}


}
