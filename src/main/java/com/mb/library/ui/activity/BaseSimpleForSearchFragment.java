/*
 * Gives every method it overrides from BaseForSearchFragment and the listener interfaces an empty
 * body, so the class can be instantiated and subclasses fill in only what they need. Nothing here
 * loads data or reacts to input. Responses, messages and delayed updates are dropped, and
 * onRefresh does nothing.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public class BaseSimpleForSearchFragment extends BaseForSearchFragment {
    @Override
    protected void hideKeyboard() {

    }

    @Override
    public void handleResponse(Object resultData, Object apiRequest) {

    }

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    protected void onDelayedUpdate(int taskType) {

    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onRefresh() {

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
