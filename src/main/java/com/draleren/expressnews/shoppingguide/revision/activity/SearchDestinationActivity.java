/*
 * Shows a destination search fragment under a title bar whose text follows the app language
 * through base-class callbacks. onCreate sets the layout and calls initPage(0). initView fits the
 * title under a translucent status bar, adds or re-shows the fragment under a fixed tag, and wires
 * the back button.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.shoppingguide.revision.fragment.SearchDestinationFragment;

public class SearchDestinationActivity extends SlideBackAppCompatActivity {
    /**
     * A fixed tag lets a restored fragment be found rather than added again.
     */
    private static final String FRAGMENT_TAG = SearchDestinationActivity.class.getSimpleName();

    private TextView titleText;

    @Override
    protected void setupChineseText() {
        // Needs titleText, which initView assigns last.
        titleText.setText("全部目的地");
    }

    @Override
    protected void setupEnglishText() {
        titleText.setText("All Destinations");
    }

    @Override
    protected void initView() {
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.title_layout);
            // The layout must provide title_layout here, since it is not null-checked.
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reuses a restored fragment and creates one only when none is registered.
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = SearchDestinationFragment.newInstance();
            fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TAG);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        // Assigned after the fragment commit, so the language callbacks must run after initView.
        titleText = findViewById(R.id.title_text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_relate_list_activity_layout);
        initPage(0);
    }

    private void onBackClick(View view) {
        // Closes the page directly without setting a result.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
