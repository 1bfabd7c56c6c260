/*
 * Shows a show's location as a tappable row on the detail page, hiding the whole section when
 * there is no usable address. bindView looks up the location layout once; each bindPribeNex then
 * decides visibility, fills the layout and installs a click handler that logs an analytics event
 * and opens the nearby-places screen for that address.
 */
package com.draleren.expressnews.pribenex.detail;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import display.DensityUtils;

/**
 * 详情页位置区域（有位置信息时显示）
 */
public class PribeNexLocationSection extends DetailSection<PribeNex> {

    /**
     * Filled in bindView and used on every bind, so bindPribeNex must not run before bindView.
     */
    private PribeNexLocationLayout locationLayout;

    public PribeNexLocationSection(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        // A single-item layout with a fixed background colour, 15dp side padding and 14dp top
        // padding.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(-1);
        helper.setPaddingLeft(DensityUtils.dpToPx(15.0F));
        helper.setPaddingRight(DensityUtils.dpToPx(15.0F));
        helper.setPaddingTop(DensityUtils.dpToPx(14.0F));
        return helper;
    }

    @Override
    protected void bindView(View rootView) {
        locationLayout = rootView.findViewById(R.id.location_layout);
    }

    public void bindPribeNex(PribeNex showItem) {
        // The item is stored even when null, so later reads of item see the latest bind.
        item = showItem;
        if (showItem == null) {
            setVisible(false);
            return;
        }
        GeoAddressInfo geoAddressInfo = showItem.getGeoAddressInfo();
        // A missing address or an empty display name both hide the section, leaving the previously
        // set location on the layout untouched.
        if (geoAddressInfo == null || TextUtils.isEmpty(geoAddressInfo.getDisplayName())) {
            setVisible(false);
            return;
        }
        setVisible(true);
        locationLayout.setVisibility(View.VISIBLE);
        locationLayout.setLocation(geoAddressInfo);
        // The listener is replaced on every bind and captures this bind's address, so a click
        // opens the most recently bound location.
        locationLayout.setOnClickListener(v -> onLocationClicked(geoAddressInfo, v));
    }

    private void onLocationClicked(GeoAddressInfo geoAddressInfo, View v) {
        AnalyticsTracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpic-location");
        Intent intent = PribeNexNearbyActivity.createIntent(context, geoAddressInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pribenex_location_layout_detail;
    }
}
