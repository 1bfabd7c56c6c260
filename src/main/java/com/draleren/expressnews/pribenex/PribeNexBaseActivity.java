/*
 * Base activity that gives empty bodies for the BaseAppCompatActivity hooks, so subclasses
 * override only what they need. It holds a pair of titles set through setTitles. Login success
 * shows the first title and logout shows the second, each only when it is non-empty; otherwise the
 * current title is left as it is. Tapping the left title finishes the screen, and the back icon is
 * set only when a title view exists.
 */
package com.draleren.expressnews.pribenex;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseAppCompatActivity;

public class PribeNexBaseActivity extends BaseAppCompatActivity {
    protected String title;
    protected String englishTitle;

    @Override
    protected void initListeners() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        }

    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initViewLayout() {

    }

    @Override
    protected void onLoginSuccess() {
        // TextUtils.isEmpty treats null and "" the same way, so an unset title changes nothing.
        if (!TextUtils.isEmpty(title)) {
            titleView.setCenterText(title);
        }
    }

    @Override
    protected void onLogout() {
        if (!TextUtils.isEmpty(englishTitle)) {
            titleView.setCenterText(englishTitle);
        }
    }


    @Override
    protected void onDelayedUpdate(int updateTag) {

    }

    @Override
    protected void handleScreenMessage(Message msg) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onRightTitleClick(View v) {

    }

    @Override
    public void onCenterTitleClick(View v) {

    }

    @Override
    public void onSedRightTitleClick(View v) {

    }

    @Override
    public void onThirdRightTitleClick(View v) {

    }

    @Override
    public void onReload() {

    }

    /**
     * The values are read only when onLoginSuccess or onLogout runs. Set them before those
     * callbacks if they are to be shown.
     */
    protected void setTitles(String title, String engTitle) {
        this.title = title;
        this.englishTitle = engTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }
}
