/*
 * Lists every city the server returns, lets the user pick one as their chosen city, and lets them
 * clear that choice. onCreate flags the empty list for loading, and requestData then issues one
 * getAllCityList call with this activity as observer. The success callback caches a non-empty
 * result to a file and posts message 1, which handleScreenMessage uses to swap in the list and
 * stop load-more. onItemClick saves the picked city; for an "opened" city it also broadcasts a
 * home-category ADD or CHANGE.
 */
package com.draleren.expressnews.user;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.crashlytics.android.Crashlytics;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.utils.location.LocalCityManager;

import java.util.ArrayList;
import java.util.List;

public class AllCityListActivity extends BaseListActivity implements ProtocalObserver {

	private AllCityListAdapter mAdapter;
	private List<LocalCity> mCityList = new ArrayList<>();
	// Set while the city list still has to be loaded.
	private boolean isLoadData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_allcity_listview);
		needRefresh = false;
		// The list starts empty, so a fresh screen always enables loading and resets to page 1;
		// requestData does nothing while isLoadData is false.
		if (mCityList.isEmpty()) {
			isLoadData = true;
			pageIndex = 1;
		}
		initViews(0);
		
	}

	@Override
	protected void setupView() {
		initListView();
		findViewById(R.id.allcity_back).setOnClickListener(this);
		findViewById(R.id.city_clear).setOnClickListener(this);
		listView.setDividerHeight(0);
		// The adapter is built around the current list instance; because handleScreenMessage may
		// replace mCityList with a new list, setData passes it to the adapter again.
		mAdapter = new AllCityListAdapter(AllCityListActivity.this, 0, mCityList);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allcity_back:
			finish();
			break;
		case R.id.city_clear:
			// Only the saved city choice is cleared; the list data stays, and notifyDataSetChanged
			// redraws the rows against the cleared setting.
			AppSettings.clearUserSetCity(getApplicationContext());
			mAdapter.notifyDataSetChanged();
			Toast.makeText(AllCityListActivity.this, "清除成功！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}	
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		// doRefresh sets needRefresh, so while it stays true a further pull only resets pageIndex
		// and starts no new request.
		if (!needRefresh) {
			doRefresh();
		}
	}	

	private void doRefresh() {
		Log.e("doRefresh", "doRefresh");
		enableLoadMore();
		needRefresh = true;
		footerLayout.setGone();
		requestData(0);
	}
	
	private void setData() {
		mAdapter.setData(mCityList);
		mAdapter.notifyDataSetChanged();
	}	
	
	@Override
	protected void requestData(int schemaDef) {
		// isBusy with beginRequest and endRequest keeps a single fetch in flight; the request
		// passes null as its extra.
		if (isLoadData && !isBusy()) {
			beginRequest();
			APILocal api = new APILocal(this);
			api.getAllCityList(this, null);
		}
	}	

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		if (obj instanceof BeanLocal.BeanAllCityList) {
			BeanLocal.BeanAllCityList beanAllCityList = (BeanLocal.BeanAllCityList) obj;
			List<LocalCity> cityList = null;

			// Only a non-empty list is cached; a null bean, null response data or empty list still
			// posts message 1, with a null or empty list, so the screen always leaves its loading
			// state.
			if(beanAllCityList != null && beanAllCityList.getResponseData()!= null){
				cityList = beanAllCityList.getResponseData().getAllCities();
				if (cityList != null && !cityList.isEmpty()) {
					LocalCityManager.getInstance(getApplication()).saveAllCitiesDataToFile(getApplicationContext(), JSON.toJSONString(cityList));
				}
			}
			
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = cityList;
			messageHandler.sendMessage(msg);
		}
		// endRequest runs for any result type, so the busy state clears even when obj is not the
		// city-list bean.
		endRequest();
	}	

	@Override
	protected void handleMessageResult(Message msg) {
		// Messages handled here put the footer in its error state and end the loading indicator.
		footerLayout.setEmpty("error");
		onLoadComplete();
	}

	@Override
	protected void handleScreenMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A null payload empties the current list in place and logs the event; the size check
			// below then shows the empty-list footer.
			if (msg.obj != null) {
				mCityList = (List<LocalCity>) msg.obj;
			}else{
				mCityList.clear();
				Crashlytics.log(getClass().getSimpleName()  +" parserMessage get empty citylist");
			}
			
			setData();

			disableLoadMore();
			loadingBar.hide();
			if (mCityList.size() < 1) {
				footerLayout.setEmpty("没有更多");
			}
			onLoadComplete();
			break;
		default:
			break;
		}
	}	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCounts = listView.getHeaderViewsCount();
		// Positions include header views, so with one header a tap at position 2 reads list index
		// 1.
		LocalCity city = mCityList.get(position - headerCounts);
		// 保存当前选择的城市信息
		AppSettings.setUserSetCity(getApplicationContext(), city);
		App application = (App) getApplication();
		App.hasLocationInfo = true;
		mAdapter.notifyDataSetChanged();

		if (city != null) {
			// A city without a position only triggers a warning; it is still saved and may still
			// become the data city.
			if(city.getPosition()==null){
				Toast.makeText(getApplicationContext(), "您设置的定位城市缺少坐标信息", Toast.LENGTH_SHORT).show();
			}
			// 根据status判断城市的状态，如果 opened，再改变首页模块的数据源
			if ("opened".equals(city.getStatus())) {
				AppSettings.setUserSelectedDataCity(getApplicationContext(), city);
				Intent intent = new Intent();
				// With no home category city stored yet the action is ADD, otherwise CHANGE; this
				// check must come before setHomeListCategoryCity, since afterwards a city is
				// always stored.
				if(AppSettings.getHomeListCategoryCity(this) == null){
					intent.setAction("HOME.CATEGORY.CITY.ADD");
				}else{
					intent.setAction("HOME.CATEGORY.CITY.CHANGE");
				}
				AppSettings.setHomeListCategoryCity(this, city);
				intent.putExtra("city", city);
				// The broadcast is limited to receivers holding this permission.
				sendBroadcast(intent, "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");
			}
		}
	}	
	
	@Override
	protected void onDestroy() {
		// The adapter is detached before the shared list is emptied and the base teardown runs.
		listView.setAdapter(null);
		mCityList.clear();
		super.onDestroy();
	}

}
