/*
 * Hosts a single TopicListFragmentV2 under a title bar with a back button and a checkbox for
 * showing only prize activities. onCreate inflates the layout, sizes the title frame for an
 * immersive status bar, and adds the fragment under a fixed tag, or shows the one the
 * FragmentManager already holds under that tag. Toggling the checkbox passes its state to that
 * fragment. loadPrizeState shows the checkbox only when hasPrizeActivity reports true. Each
 * onResume records an analytics event when analytics is enabled.
 */
package com.draleren.expressnews.pribenex.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.more.set.AppSettings;
import config.AppConfig;
import callback.RequestCallback;

public class TopicListActivity extends SlideBackAppCompatActivity {
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    /**
     * Fixed tag used to find the fragment again after the activity is recreated, so a restored
     * instance is shown instead of a second copy being added.
     */
    private static final String fragmentTag = TopicListFragmentV2.class.getSimpleName() + "1";

    private CheckBox onlyCheckBox;

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Does nothing until onCreate has set currentFragment, or when it holds another fragment type.
     */
    private void onOnlyCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if (currentFragment instanceof TopicListFragmentV2) {
            ((TopicListFragmentV2) currentFragment).setOnlyShowPrize(isChecked);
        }
    }

    @Override
    protected void initTitleBar() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_black);
            // Chinese title when the news channel setting is on, English otherwise.
            String title = AppSettings.isNewsChannelEnabled(this)?"热门活动":"Activities";
            titleView.setCenterText(title);
            titleView.getLeftView().setOnClickListener(v -> TopicListActivity.this.closeActivity(v));

            // The checkbox is set up only when a title view exists. It is unchecked before the
            // listener is attached, so this initial state sends nothing to the fragment.
            onlyCheckBox = findViewById(R.id.checkbox_only);
            onlyCheckBox.setChecked(false);
            onlyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onOnlyCheckedChanged(buttonView, isChecked));
        }
    }

    protected void loadPrizeState(int regionId){
        // Only region 0 queries the prize state; for other regions the checkbox keeps the
        // visibility the layout gives it.
        if(regionId == 0) {
            UgcKtDataManager dataManager = new UgcKtDataManager();
            dataManager.hasPrizeActivity().observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Boolean>() {
                @Override
                public void onSuccess(@Nullable Boolean aBoolean) {
                    // A null or false result hides the checkbox; only Boolean.TRUE shows it.
                    onlyCheckBox.setVisibility(Boolean.TRUE.equals(aBoolean) ? View.VISIBLE : View.GONE);
                }
            }));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tagcategoryactivity);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View mContentFrameTitle = findViewById(R.id.content_frame_title);
            // Height becomes status bar height plus title bar height, with the status bar height
            // as top padding, so the title content sits below the status bar. For example, a 24 px
            // status bar and a 48 px title bar give 72 px with 24 px padding.
            mContentFrameTitle.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            mContentFrameTitle.setPadding(0,getStatusBarHeight(),0,0);

            setStatusBarImmersive(true);
        }
        initPage(0);

        FragmentTransaction transaction = null;
        fragmentManager = this.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // Reuse order: first the held currentFragment, then one found by tag, and only then a new
        // instance, so a second fragment under this tag is never added.
        if (currentFragment == null) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment == null) {
                fragment = TopicListFragmentV2.newInstance(false);
                currentFragment = fragment;
                transaction.add(R.id.content_frame, currentFragment, fragmentTag);
            } else {
                currentFragment = fragment;
                transaction.show(fragment);
            }
        } else {
            transaction.show(currentFragment);
        }
        // Lets the commit run even after state has been saved, at the cost that this transaction
        // may be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, including returns from other screens, not only the first time the
        // screen appears.
        if(AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent eventClick = new AnalyticsEvent();
            eventClick.site = "dm";
            eventClick.module = "ugc";
            AnalyticsTracker.trackEvent("dm-ugc-tag-event", eventClick);
        }
    }
}
