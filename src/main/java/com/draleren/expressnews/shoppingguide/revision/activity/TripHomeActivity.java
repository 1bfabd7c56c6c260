/*
 * Home page of a trip channel, started by GeneralChannelActivity.launch with the channel id and
 * its sort order. onCreate reads the source and channel ids and finishes at once when no channel
 * id is given. It then sets the layout, fits the title bar under a translucent status bar and
 * calls initView. initView wires back and search and adds or re-shows the trip fragment under a
 * fixed tag.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.shoppingguide.revision.fragment.TripHomeFragment;

import search.launch.SearchLauncher;

public class TripHomeActivity extends SlideBackAppCompatActivity {
    private static final String FRAGMENT_TAG = TripHomeActivity.class.getSimpleName();
    private String sourceId = "";
    /**
     * Zero means no channel, and onCreate then finishes before setting any layout.
     */
    private long channelId = 0L;

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        SearchLauncher.openDefaultSearchIndex(this, "");
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.btn_search).setOnClickListener(this::onSearchClick);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // The sort order is read as a string extra and is null when absent.
            fragment = TripHomeFragment.newInstance(null, channelId, getIntent().getStringExtra("category_sort_order"));
            fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TAG);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("source_id")) {
            sourceId = intent.getStringExtra("source_id");
        }
        if (intent.hasExtra("id")) {
            // A missing or non-long value reads as 0 and closes the page.
            channelId = intent.getLongExtra("id", 0L);
        }

        if (channelId == 0) {
            finish();
            return;
        }

        setContentView(R.layout.shopping_guide_trip_home_activity_layout);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.title_bar);
            // title_bar must exist in this layout, since it is not null-checked.
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }

        initView();
    }
}
