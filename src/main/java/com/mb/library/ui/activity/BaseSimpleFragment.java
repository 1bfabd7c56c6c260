/*
 * Fills in all seven abstract hooks of BaseFragment, plus the title, click and item-click
 * callbacks, with empty bodies. The result is a fragment that builds nothing and loads nothing.
 * Background tasks do no work, replies and positive handler messages are dropped, and onRefresh is
 * empty, so the inherited onReload has no effect.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public class BaseSimpleFragment extends BaseFragment {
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
    public void onRefresh() {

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
}
