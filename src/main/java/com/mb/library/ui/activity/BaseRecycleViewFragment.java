/*
 * Concrete BaseFragment for RecyclerView screens inside a pull-to-refresh frame. Every hook and
 * listener callback has an empty body, so subclasses override only what they use. Paging starts at
 * pageIndex 1, startPage 1 and pageSize 1.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseRecycleViewFragment extends BaseFragment {
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void handleResponse(Object resultData, Object apiRequest) {

    }

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void doBackgroundTask(int taskType) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onLeftTitleClick(View view) {

    }

    @Override
    public void onCenterTitleClick(View view) {

    }

    @Override
    public void onRightTitleClick(View view) {

    }

    @Override
    public void onSedRightTitleClick(View view) {

    }

    @Override
    public void onThirdRightTitleClick(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    protected int pageIndex = 1;
    protected int startPage = 1;
    protected int pageSize = 1;
    protected boolean loadingMore = false;

    protected PtrFrameLayout refreshLayout;
    protected RecyclerView recyclerView;

    @Override
    protected void initPage() {
        // Over-scroll is turned off after super.initPage, so recyclerView must already be set by
        // then (for example in initViews); if it is still null, nothing changes.
        super.initPage();
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected void initPageAndLoad(int taskType) {
        super.initPageAndLoad(taskType);
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onRefresh() {
        // runOnReady(0) reaches doBackgroundTask(0), which is empty here, so a refresh does
        // nothing until a subclass overrides it.
        this.pageIndex = 1;
        runOnReady(0);
    }
}
