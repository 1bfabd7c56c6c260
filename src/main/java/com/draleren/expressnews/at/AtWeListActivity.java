/*
 * Shows a list of topic strings fetched through APIOther.getTopics and shares a tapped topic to
 * Weibo. The fetch result reaches onProtocalSuccess, which posts it as message 1;
 * handleScreenMessage then replaces mDatas and installs a fresh AtWeListAdapter. A tap builds the
 * share text from the same mDatas entry and sends it through WeiboApi, using the WbShareHandler
 * registered in onCreate. The share result comes back through onNewIntent into the WbShareCallback
 * methods, and only onError reacts to it.
 */
package com.draleren.expressnews.at;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.BeanOther;
import ca.com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.widget.RoundListView;
import com.draleren.expressnews.model.WeiboApi;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.List;

public class AtWeListActivity extends BaseListActivity implements
		WbShareCallback {
	private RoundListView mListView;

	/**
	 * Backing list for the adapter. It starts empty and is replaced by the fetched list, so
	 * positions from item clicks index into it.
	 */
	private List<String> mDatas = new ArrayList<String>();
	private WbShareHandler shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_atwe_list_layout);
		shareHandler = new WbShareHandler(this);
		// Registered once here; every share started in onItemClick reuses this handler.
		shareHandler.registerApp();
		initViews(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo share result arrives as a new intent. Passing it to shareHandler routes it to
		// onComplete, onError or onCancel.
		shareHandler.doResultIntent(intent, this);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A new WeiboApi is made for each tap, but all of them share the one registered handler,
		// so results still return through onNewIntent.
		WeiboApi aWeiboApi = new WeiboApi(shareHandler);
		aWeiboApi.share2Sina(getNewWeinoHint(position));
	}

	/**
	 * Wraps the topic in 【 】 and appends a fixed attribution suffix, so for topic "Sale" the text
	 * starts with "【Sale】". position must be a valid index into mDatas.
	 */
	private String getNewWeinoHint(int position) {
		StringBuffer sb = new StringBuffer();
		sb.append("【");
		sb.append(mDatas.get(position));
		sb.append("】");
		sb.append("(来自 @示例资讯  Android客户端下载地址:http://download.example/app )");
		return sb.toString();
	}

	@Override
	public void onProtocalSuccess(final Object obj, final Object extra) {

		if (obj instanceof BeanOther.BeanOtherTopicList) {
			BeanOther.BeanOtherTopicList aGetTopicsResponseData = (BeanOther.BeanOtherTopicList) obj;

			// Code 1 is the value handleScreenMessage checks. Other response types are ignored.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = aGetTopicsResponseData.getResponseData();
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	protected void setupView() {
		mListView = (RoundListView) findViewById(R.id.at_list);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void requestData(int schemaDef) {
		APIOther aAPIOther = new APIOther(this);
		aAPIOther.getTopics(this, null);
	}

	@Override
	protected void handleScreenMessage(Message msg) {
		if (msg.what == 1) {
			if (msg.obj != null) {
				// A null payload empties the current list instead, so the adapter shows no rows.
				mDatas = (List<String>) msg.obj;
			} else {
				mDatas.clear();
			}
			// A new adapter is built on every update rather than notifying the old one.
			mListView.setAdapter(new AtWeListAdapter(this, mDatas));
		}
	}

	@Override
	protected void initTopView() {
		String aStr = getResources().getString(R.string.app_name_CN);
		titleView.setCenterText("@"+aStr);
		titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without calling super, so this method neither consumes it nor
		// runs the base handling. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setCh() {

	}

	@Override
	protected void setEn() {

	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(UiError error) {
		// Failure shows a long toast, while completion and cancel do nothing.
		Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
	}
}
