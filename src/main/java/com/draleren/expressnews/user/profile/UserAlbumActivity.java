/*
 * Shows two image albums as swipeable pages with a tab strip on top. Page 0 holds the "official"
 * album and page 1 the "post" album, each as a UserAlbumFragment. onCreate sizes the header for
 * the status bar, wires the back button and then sets up the pager, which in turn sets up the
 * indicator. The slide-back gesture follows the selected page, and tab choices and each resume are
 * sent to the analytics tracker.
 */
package com.draleren.expressnews.user.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import net.lucode.hackware.magicindicator.MagicIndicator;

import display.DensityUtils;

public class UserAlbumActivity extends SlideBackAppCompatActivity {
    /**
     * The order must match createFragment and trackTabSelected, which both treat position 0 as the
     * official album and 1 as the posted one.
     */
    private static final String[] TAB_TITLES = {"官方图片", "晒货图片"};
    private ViewPager2 viewPager;
    private MagicIndicator tabIndicator;
    private ImageButton backButton;

    /**
     * Needs viewPager already assigned, since the indicator is bound to it; initViewPager sets the
     * field before calling this.
     */
    private void initIndicator() {
        tabIndicator = findViewById(R.id.pager_indicator);
        tabIndicator.setBackgroundColor(Color.WHITE);
        // trackTabSelected is handed in as the tab listener and receives the selected tab's index.
        TabIndicatorHelper2Kt.setupIndicatorWithListener(
                tabIndicator,
                viewPager,
                TAB_TITLES,
                14,
                false,
                DensityUtils.dpToPx(35.0F),
                false,
                true,
                UserAlbumActivity::trackTabSelected
        );
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Any position other than 0 yields the "post" album, so only two positions are
                // meaningful, matching getItemCount.
                return UserAlbumFragment.newInstance(position == 0 ? "official" : "post");
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Slide-back stays on only while the first page is shown; on page 1 it is turned
                // off.
                setSlideBackEnabled(position == 0);
            }
        });

        // With two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        initIndicator();
        viewPager.setCurrentItem(0);

        // Sets the starting slide-back state to match page 0 directly.
        setSlideBackEnabled(true);
    }

    private static void trackTabSelected(int index) {
        // Indices other than 0 and 1 leave the label null, so no event is sent.
        String eventLabel = null;
        if (index == 0) {
            eventLabel = "click-dm-user-changebackpic-systempic";
        } else if (index == 1) {
            eventLabel = "click-dm-user-changebackpic-ugcpic";
        }

        if (!TextUtils.isEmpty(eventLabel)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.page = "user";
            AnalyticsTracker.trackEvent("dm-user-click", eventLabel, AnalyticsParams.of("userchanagebackpic"), event);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_album);

        // The header grows by the status bar height and pads its content down by the same amount;
        // for example, a 24px status bar and a 48px title bar give a 72px header with 24px of top
        // padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View headerView = findViewById(R.id.header);
            headerView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerView.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this::onBackClicked);

        initViewPager();
        initIndicator();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.page = "user";

        // Sent on every resume, so returning to this screen from another one counts again.
        AnalyticsTracker.trackPageView("dm-user-changebackpic", event);
    }
}
