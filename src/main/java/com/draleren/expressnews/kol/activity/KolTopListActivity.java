/*
 * Shows the KOL top list by placing KolTopListFragment into the content frame under a title bar
 * with a back button. Where there is a status bar, the title bar is stretched under it. A page
 * view is reported each time the screen resumes.
 */
package com.draleren.expressnews.kol.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kol.fragment.KolTopListFragment;

public class KolTopListActivity extends SlideBackAppCompatActivity {
    private static final String TAG = KolTopListActivity.class.getSimpleName();

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking the fragment up by TAG reuses one the manager already restored, so recreation
        // does not add a second list. The fragment is created and added with replace only when
        // none exists.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (null == fragment) {
            fragment = KolTopListFragment.newInstance();
            transaction.replace(R.id.content_frame, fragment, TAG);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // instead of throwing.
        transaction.commitAllowingStateLoss();

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kol_list_activity_layout);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            // Extend the title bar under the status bar
            View titleLayout = findViewById(R.id.title_layout);
            // The height becomes status bar height plus title bar height, and the top padding
            // equals the status bar height. For example, 24 px and 48 px give a 72 px bar whose
            // content sits in the lower 48 px.
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        initPage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked in onResume rather than onCreate, so returning to this screen counts as another
        // view.
        AnalyticsTracker.trackPageView("dm-ugc-userchart");
    }
}
