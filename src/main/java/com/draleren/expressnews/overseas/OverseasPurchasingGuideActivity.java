/*
 * Hosts a shopping-guide list for one ChannelCategory passed in the "guide_category" extra, under
 * a title bar adjusted for the status bar and a back button that finishes the activity. The list
 * fragment is created only when a category arrives.
 */
package com.draleren.expressnews.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuideListFragment;

public class OverseasPurchasingGuideActivity extends SlideBackAppCompatActivity {
    private View btnBack;
    private ShoppingGuideListFragment guideFragment;
    private ChannelCategory category;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initViews() {
        // Makes the title bar taller by the status bar height and pads it down by the same amount
        // so its contents clear the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View view = (View) findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            int topMargin = this.getStatusBarHeight();
            view.setPadding(0, topMargin, 0, 0);
            applyStatusBarStyle(true);
        }

        btnBack = (View) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> onBackClicked(view));
    }

    /**
     * Views are set up before the fragment is added. commitAllowingStateLoss does not throw if
     * state was already saved, but such a commit can be lost when the activity is restored.
     */
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            category = (ChannelCategory) intent.getSerializableExtra("guide_category");
        }
        initViews();


        if (category != null) {
            guideFragment = ShoppingGuideListFragment.newInstance(category);
            getSupportFragmentManager().beginTransaction()
                    .replace(com.yalantis.ucrop.R.id.content, guideFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_purchasing_guide);

        init();
    }
}
