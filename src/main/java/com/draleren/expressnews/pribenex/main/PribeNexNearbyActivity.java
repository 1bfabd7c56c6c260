/*
 * Builds the screen: createIntent puts an address or coordinates into the intent and picks this
 * class or the geo subclass. onCreate sizes the title bar, and then initView wires the back, title
 * and switch-location clicks and attaches the fragment. attachFragment reuses a fragment already
 * registered under the class-name tag, so after recreation the restored fragment is shown instead
 * of a new one from createFragment. The title text and whether switching location is offered come
 * from the "extra_title" and "extra_can_switch_location" extras.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress;

/**
 * Base screen with a title, a switch-location action and one PribeNexNearbyFragment. Subclasses
 * supply their own fragment through createFragment.
 */
public class PribeNexNearbyActivity extends SlideBackAppCompatActivity {
    /**
     * Used as the fragment tag; attachFragment reads this base-class field, so the geo subclass
     * tags its fragment with the same value.
     */
    private static final String className = PribeNexNearbyActivity.class.getSimpleName();

    /**
     * This intent actually targets PribeNexGeoConvergeActivity, because buildIntent switches the
     * class whenever an address is given.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull GeoAddressInfo geoAddress) {
        return buildIntent(context, geoAddress, null);
    }

    private static Intent buildIntent(Context context,
                                      GeoAddressInfo geoAddress, Coordinates coordinates) {
        Intent intent = new Intent();
        // This class is only the default target; an address switches it to the geo subclass.
        intent.setClass(context, PribeNexNearbyActivity.class);
        if (geoAddress != null) {
            intent.putExtra("geoAddressInfo", geoAddress);
            intent.setClass(context, PribeNexGeoConvergeActivity.class);
        } else if (coordinates != null) {
            // The cast selects the Parcelable form of putExtra, matching the getParcelableExtra
            // read in createFragment.
            intent.putExtra("coordinates", (Parcelable) coordinates);
        }
        return intent;
    }

    protected TextView titleView;
    protected TextView switchLocationView;
    protected PribeNexNearbyFragment fragment;

    private void onBackClick(View v) {
        finish();
    }

    private void onSwitchLocationClick(View v) {
        openLocationSearch();
    }

    private void onTitleClick(View v) {
        // fragment is set by attachFragment during initView, before the title click listener is
        // wired.
        this.fragment.scrollToTop();
    }

    private void openLocationSearch() {
        AnalyticsTracker.trackEvent("dm-ugcnearby-click", "click-dm-ugcnearby-switchlocation");
        Intent intent = new Intent(this, ActivitySearchGeoAddress.class);
        intent.putExtra("extra_is_switch_location", true);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        titleView = (TextView) findViewById(R.id.title_text);
        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        boolean canSwitchLocation = intent.getBooleanExtra("extra_can_switch_location", false);
        titleView.setText(title);
        switchLocationView = (TextView) findViewById(R.id.right_title);
        // Hidden unless the extra is true; the geo subclass hides it in every case.
        switchLocationView.setVisibility(canSwitchLocation ? View.VISIBLE : View.GONE);
        switchLocationView.setText("切换位置");
        switchLocationView.setOnClickListener(this::onSwitchLocationClick);
        // Attached before the title click listener is set, so scrollToTop always finds a fragment.
        attachFragment();
        findViewById(R.id.title_layout).setOnClickListener(this::onTitleClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_nearby_activity_layout);
        // Only when a status bar height is reported does the title bar grow by that height and get
        // padded down below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            // Extend the title bar under the status bar
            View titleLayout = findViewById(R.id.title_layout);
            ViewGroup.LayoutParams vlp = titleLayout.getLayoutParams();
            vlp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        initViews(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected PribeNexNearbyFragment createFragment() {
        Intent intent = getIntent();
        // Either extra may be absent, in which case null is passed through to newInstance.
        return PribeNexNearbyFragment.newInstance((Coordinates) intent.getParcelableExtra("coordinates"),intent.getStringExtra("contentType"));
    }

    protected void attachFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = supportFragmentManager.findFragmentByTag(className);
        // On first creation no fragment exists; after recreation the fragment manager restores the
        // old one under the tag, and showing it avoids stacking a second copy.
        if (fragment == null) {
            fragment = createFragment();
            transaction.replace(R.id.content_frame, fragment, className);
        } else {
            transaction.show(fragment);
        }
        this.fragment = (PribeNexNearbyFragment) fragment;
        // Allowing state loss lets the commit go through even after state was saved, at the cost
        // that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }
}
