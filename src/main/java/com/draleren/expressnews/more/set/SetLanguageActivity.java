/*
 * Language picker with two rows that store mutually exclusive "COM.USA.NEWS.CH" and
 * "COM.USA.NEWS.EN" boolean preferences. After each tap it redraws the check arrows and the title
 * from the stored flags, then sends a local broadcast so other screens in the app can reload their
 * language.
 */
package com.draleren.expressnews.more.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.PribeNexBaseActivity;

public class SetLanguageActivity extends PribeNexBaseActivity {

    private LinearLayout settingLayout;
    private LinearLayout enLayout;

    private ImageView chArrow;
    private ImageView enArrow;

    @Override
    protected void onDelayedUpdate(int flag) {

    }

    @Override
    protected void initListeners() {

        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void handleScreenMessage(Message msg) {

    }

    @Override
    protected void onLoginSuccess() {
        applyLanguageTitle();
    }

    @Override
    protected void onLogout() {
        applyLanguageTitle();
    }

    private void applyLanguageTitle() {
        // Guarded because updateLanguageState also reaches this, not only the login-state callbacks.
        if (titleView == null) {
            return;
        }
        // The English check comes second, so if both flags are set the English title is the one
        // that stays.
        if (AppSettings.isNewsChannelEnabled(this)) {
            titleView.setCenterText(R.string.belvonor_title_set_lang);
        }
        if (AppSettings.isNewsEnglishEnabled(this)) {
            titleView.setCenterText(R.string.en_belvonor_title_set_lang);
        }
    }

    @Override
    protected void initViewLayout() {
        settingLayout = findViewById(R.id.more_setting_layout);
        enLayout = findViewById(R.id.more_en_layout);

        settingLayout.setOnClickListener(this);
        enLayout.setOnClickListener(this);

        chArrow = findViewById(R.id.more_ch_manage_arrow);
        enArrow = findViewById(R.id.more_en_manage_arrow);

        updateLanguageState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_setting_layout:

                // Saves Chinese and clears English. The English row below does the opposite, so
                // one tap always leaves exactly one flag set.
                AppSettings.setBooleanPreference(this, true, "COM.USA.NEWS.CH");
                AppSettings.setBooleanPreference(this, false, "COM.USA.NEWS.EN");

                break;
            case R.id.more_en_layout:

                AppSettings.setBooleanPreference(this, false, "COM.USA.NEWS.CH");
                AppSettings.setBooleanPreference(this, true, "COM.USA.NEWS.EN");

                break;
            default:
                break;
        }

        // This also runs for a click on any other view, so the state is redrawn and the broadcast
        // is sent even when no flag changed.
        updateLanguageState();

        sendLanguageChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_set_language_layout);

        initViews(0);
    }

    private void sendLanguageChanged() {
        Intent intent = new Intent();
        intent.setAction("com.belvonor.action.change.lang");

        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void updateLanguageState() {
        if (AppSettings.isNewsChannelEnabled(this)) {
            chArrow.setVisibility(View.VISIBLE);
            enArrow.setVisibility(View.GONE);

            // Both login callbacks only call applyLanguageTitle, so they are reused here to set
            // the title. If neither flag is set, the arrows and title keep their layout defaults.
            onLoginSuccess();
        }
        if (AppSettings.isNewsEnglishEnabled(this)) {
            chArrow.setVisibility(View.GONE);
            enArrow.setVisibility(View.VISIBLE);

            onLogout();
        }
    }
}
