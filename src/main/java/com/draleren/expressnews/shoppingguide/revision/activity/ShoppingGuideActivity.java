/*
 * Entry point of the shopping guide that first checks whether the launch intent names a specific
 * channel. A positive numeric id, or a non-empty firstId or thirdId, forwards to
 * GeneralChannelActivity and finishes without a layout. Otherwise it shows the guide main fragment
 * and passes it the source id.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;

import app.text.TextWidthUtils;

public class ShoppingGuideActivity extends SlideBackAppCompatActivity {
    private static final String FRAGMENT_TAG = ShoppingGuideActivity.class.getSimpleName();
    /**
     * Empty unless the intent carries source_id.
     */
    private String sourceId = "";

    private int parseIntOrZero(String string) {
        // Empty, null or unparsable text gives 0, so "12a" gives 0 and "34" gives 34.
        int result = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                result = Integer.parseInt(string);
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // Built from sourceId, so onCreate reads the intent before calling initView.
            fragment = GuideMainFragment.newInstance(sourceId);
            fragmentTransaction.replace(R.id.fragment_layout, fragment, FRAGMENT_TAG);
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
            // The id must be a string extra, and text that parses to 0 or less falls through to
            // the id checks below.
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id) && TextWidthUtils.isNumeric(id)) {
                int channelId = Integer.parseInt(id);
                if (channelId > 0) {
                    GeneralChannelActivity.startWithId(this, channelId);
                    finish();
                    return;
                }
            }
        }

        // a channel given by its ids is opened directly instead of the guide
        String first = intent.getStringExtra("firstId");
        String third = intent.getStringExtra("thirdId");
        if (!TextUtils.isEmpty(first) || !TextUtils.isEmpty(third)) {
            String second = intent.getStringExtra("secondId");
            String type = intent.getStringExtra("type");
            // The ids become cId, dId and tagId. firstId "5", with secondId missing and thirdId
            // empty, gives launch(this, null, 5, 0, 0, type). If firstId and thirdId both parse to
            // 0, launch starts nothing, but this page still finishes.
            GeneralChannelActivity.launch(this, null, parseIntOrZero(first), parseIntOrZero(second), parseIntOrZero(third), type);
            finish();
        } else {
            // The layout and slide-back are set only on this branch; the redirect branches finish
            // without them.
            setContentView(R.layout.shopping_guide_main_activity_layout);
            initView();
            setSlideBackEnabled(true);
        }
    }
}
