/*
 * Shows the deals found for a search key, passed in through the intent extra "key", as a paged
 * list with a header row that toggles whether expired deals are included. requestData sends the
 * key, the current pageIndex and the saved show-expired preference. handleResponse keeps the
 * returned deals in mCopyDatas and posts message 1. handleScreenMessage turns that message into
 * setData2View, which merges the page into mDatas, updates the adapter and advances pageIndex.
 * Toggling the header checkbox saves the preference and starts a refresh flagged as automatic, so
 * setData2View can stop the refresh animation once data arrives.
 */
package com.draleren.expressnews.search;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;


import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import ca.com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.store.UserDealListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListActivity extends BaseListActivity {

    /**
     * Search text from the intent; it is sent with every page request and shown as the title.
     */
    private String mSearchKey = "";
    /**
     * Rows bound to the adapter; the adapter keeps this same list, so it is only changed in place.
     */
    private List<UserDeal> mDatas = new ArrayList<UserDeal>();
    /**
     * Deals from the latest response only, later merged into mDatas.
     */
    private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();
    private UserDealListAdapter mAdapter;
    /**
     * Set true on touch down or move over the header or its checkbox, and false on touch up.
     */
    boolean isFlingHeaderView;
    /**
     * True only between dealShowEp starting a refresh and setData2View handling the result.
     */
    private boolean isAutoRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_search_list);
        mSearchKey = getIntent().getStringExtra("key");
        initViews(0);
    }

    @Override
    protected void setCh() {

    }

    @Override
    protected void setEn() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onCenterTitleClick(View v) {

    }

    @Override
    public void onRightTitleClick(View v) {

    }

    @Override
    public void onSedRightTitleClick(View v) {

    }

    @Override
    public void onThirdRightTitleClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Subtracts 2 from the list position to index mDatas, so the rows before the first
            // deal are skipped; a position that does not map to a deal throws, and the catch below
            // ignores it.
            UserDeal aDeal = mDatas.get(position - 2);
            // Deals with no local value open the general deal detail; the others open the local
            // detail by dealId.
            if (aDeal.local == null) {
                ForwardUtils.forward2DealDetail(this, aDeal.toDeal(), null);
            } else
                ForwardUtils.forward2LocalDetail(this, aDeal.dealId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResponse(Object result, Object extra) {
        if (result instanceof BeanUser.BeanUserDealList) {
            BeanUser.BeanUserDealList aSearchDealResponseData = (BeanUser.BeanUserDealList) result;
            // Replaced rather than appended; setData2View does the merge.
            mCopyDatas = aSearchDealResponseData.getResponseData().getDeals();

            // What 1 is the only case handleScreenMessage handles, and it leads to setData2View.
            messageHandler.sendEmptyMessage(1);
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
        initListView();
        View aView = LayoutInflater.from(this)
                .inflate(R.layout.belvonor_store_deal_header_layout, null);
        aView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the header still handles its own
                // touches.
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

        final TextView aTitle = (TextView) aView.findViewById(R.id.header_title);
        CompoundButton aCheckBox = (CompoundButton) aView.findViewById(R.id.show_exp);
        // Starts from the saved preference, so the header matches what requestData will send.
        aCheckBox.setChecked(SetUtils.isShowSearchEP(this));
        aCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dealShowEp(isChecked);
            }
        });

        aCheckBox.setOnTouchListener(new View.OnTouchListener() {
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

        // The setting chooses the Chinese label; otherwise the English one is used.
        if (AppSettings.isNewsChannelEnabled(this)) {
            aTitle.setText("显示过期折扣");
        } else
            aTitle.setText("Show expired");

        listView.addHeaderView(aView);
    }

    /**
     * The preference is saved first because requestData() reads it when building the query.
     */
    private void dealShowEp(boolean isSHow) {
        SetUtils.setIsShowSearchEp(this, isSHow);
        autoUpdateUi();
        // Must be set before onRefresh, so that setData2View stops the auto-refresh animation it
        // started.
        setAutoFlag(true);
        onRefresh();

    }

    public void setAutoFlag(boolean flag) {
        isAutoRefresh = flag;
    }

    public void autoUpdateUi() {
        refreshListView.setAutoRefresh();
    }


    @Override
    protected void requestData(int schemaDef) {
        APIDeal api = new APIDeal(this);
        // Page number is sent as a string, and this activity is passed as the callback argument.
        api.searchDeal(mSearchKey, "", "", Integer.toString(pageIndex), SetUtils.isShowSearchEP(this), this, null);
    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            case 1:
                setData2View();
                break;
        }
    }

    private void setData2View() {
        // On a refresh the old rows are dropped, so the first page replaces the list instead of
        // being added to it.
        if (needRefresh)
            mDatas.clear();
        mDatas.addAll(mCopyDatas);

        // An empty page ends paging: load-more is turned off and the footer shows the end-of-list
        // text.
        if (mCopyDatas.size() < 1) {
            disableLoadMore();
            if (AppSettings.isNewsChannelEnabled(this)) {
                footerLayout.setEmpty("列表加载完毕");
            } else
                footerLayout.setEmpty("Loaded");
        }

        if (mDatas.isEmpty()) {
            stateView.showEmpty(R.drawable.news_empty, "");
        }
        // The adapter is built once around mDatas; later pages only need a change notification.
        if (mAdapter == null) {
            mAdapter = new UserDealListAdapter(0, false, this, 0, mDatas);
            listView.setAdapter(mAdapter);
        } else
            mAdapter.notifyDataSetChanged();
        // Advanced after every response, empty or not, so the next request asks for the following
        // page.
        pageIndex++;
        // Clearing the flag first means a later manual refresh does not stop the animation again.
        if (isAutoRefresh) {
            setAutoFlag(false);
            refreshListView.stopAutoRefersh();
        }
        onLoadComplete();
    }

    @Override
    protected void initTopView() {
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleView.setCenterText(mSearchKey);
    }
}
