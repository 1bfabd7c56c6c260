/*
 * Shows nearby content for one fixed geo address read from the "geoAddressInfo" extra, reusing the
 * nearby screen but building its own fragment for that address. The title starts transparent and
 * is driven by AlphaEvent and PribeNexWrapper posts on the event bus, each applied only when it
 * carries this activity's ownerHash, the same hash handed to the fragment. onNewIntent updates the
 * existing fragment in place when a different address arrives, rather than rebuilding the screen.
 */
package com.draleren.expressnews.pribenex.main;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.view.View;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;

import bus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import events.AlphaEvent;

public class PribeNexGeoConvergeActivity extends PribeNexNearbyActivity {
    private static final String className = PribeNexGeoConvergeActivity.class.getSimpleName();

    private GeoAddressInfo geoAddress;
    /**
     * Taken at construction and passed to the fragment in createFragment, so bus events can be
     * matched to this particular activity.
     */
    private final int ownerHash = hashCode();

    private Disposable busSubscription;

    private void onEventReceived(Object ev) throws Throwable {
        if (ev instanceof AlphaEvent) {
            AlphaEvent alphaEvent = (AlphaEvent) ev;
            // Events carrying another screen's hash are ignored, and so is anything that arrives
            // before initView has set titleView.
            if (alphaEvent.getOwnerHash() == ownerHash && titleView != null) {
                titleView.setAlpha(alphaEvent.getAlpha());
            }
        } else if (ev instanceof PribeNexWrapper) {
            PribeNexWrapper wrapper = (PribeNexWrapper) ev;
            if (wrapper.getOwnerHash() == ownerHash && titleView != null) {
                titleView.setText(wrapper.getPribeNex().getDisplayName());
            }
        }
    }

    @Override
    protected void initViews(int alpha) {
        super.initViews(alpha);
        // The subscription lives until onDestroy; events are handled on the main thread because
        // they change the title view.
        this.busSubscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEventReceived,Throwable::printStackTrace);
    }

    @Override
    protected void initView() {
        geoAddress = (GeoAddressInfo) getIntent().getSerializableExtra("geoAddressInfo");
        // With no address the screen closes before the base initView runs, so attachFragment and
        // createFragment are never reached without an address.
        if (geoAddress == null) {
            finish();
            return;
        }
        super.initView();
        titleView.setText(geoAddress.getDisplayName());
        findViewById(R.id.title_view_line).setVisibility(View.GONE);//去掉分割线.
        // The title starts fully transparent and only becomes visible through AlphaEvent updates.
        titleView.setAlpha(0f);
        switchLocationView.setVisibility(View.GONE);//隐藏 切换位置.
    }

    @Override
    protected void onDestroy() {
        if (this.busSubscription != null) {
            this.busSubscription.dispose();
            busSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GeoAddressInfo g = (GeoAddressInfo) intent.getSerializableExtra("geoAddressInfo");
        String contentType = intent.getStringExtra("contentType");
        // Only a different relation id or relation type counts as a new address; the same address
        // arriving with another content type is ignored.
        if (g != null && (!geoAddress.getRelationId().equals(g.getRelationId())
                || geoAddress.getRelationType() != g.getRelationType())) {
            //地址有变化
            geoAddress = g;
            fragment.setGeoAddress(g,contentType);
            titleView.setText(g.getDisplayName());
        }
    }

    @Override
    protected PribeNexNearbyFragment createFragment() {
        // Also stored in the base field, so onNewIntent and title clicks reach this fragment.
        fragment = PribeNexNearbyFragment.newInstanceForGeo(geoAddress, ownerHash,getIntent().getStringExtra("contentType"));
        return fragment;
    }
}
