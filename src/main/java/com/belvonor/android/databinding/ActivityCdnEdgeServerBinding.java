/*
 * Holds typed references to the views of the CDN edge-server screen, so callers can read and set
 * them without findViewById. The static factories inflate or bind through DataBindingUtil, which
 * builds the generated subclass for the layout id. That subclass calls the protected constructor
 * with the views it found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

/**
 * Base binding of layout/activity_cdn_edge_server.xml (the data-binding compiler's form): the views with an id, in the
 * order ActivityCdnEdgeServerBindingImpl passes them.
 */
public abstract class ActivityCdnEdgeServerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView addressAnalytics;

    @NonNull
    public final android.widget.TextView addressApi2;

    @NonNull
    public final android.widget.TextView addressImageCache;

    @NonNull
    public final android.widget.TextView addressPublic;

    @NonNull
    public final android.widget.TextView addressWsapi;

    @NonNull
    public final android.widget.ImageButton btnBack;

    @NonNull
    public final android.widget.TextView btnShare;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView titleAddressApi2;

    @NonNull
    public final android.widget.TextView titleAddressWsapi;

    @NonNull
    public final android.widget.RelativeLayout titleBar;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. Each view is stored
     * as final, so a binding stays tied to the one tree it was created for.
     */
    protected ActivityCdnEdgeServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView addressAnalytics,
            android.widget.TextView addressApi2,
            android.widget.TextView addressImageCache,
            android.widget.TextView addressPublic,
            android.widget.TextView addressWsapi,
            android.widget.ImageButton btnBack,
            android.widget.TextView btnShare,
            android.widget.TextView title,
            android.widget.TextView titleAddressApi2,
            android.widget.TextView titleAddressWsapi,
            android.widget.RelativeLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressAnalytics = addressAnalytics;
        this.addressApi2 = addressApi2;
        this.addressImageCache = addressImageCache;
        this.addressPublic = addressPublic;
        this.addressWsapi = addressWsapi;
        this.btnBack = btnBack;
        this.btnShare = btnShare;
        this.title = title;
        this.titleAddressApi2 = titleAddressApi2;
        this.titleAddressWsapi = titleAddressWsapi;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityCdnEdgeServerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated tree is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_cdn_edge_server, root, attachToRoot);
    }

    @NonNull
    public static ActivityCdnEdgeServerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to the
        // hierarchy itself.
        return DataBindingUtil.inflate(inflater, R.layout.activity_cdn_edge_server, null, false);
    }

    public static ActivityCdnEdgeServerBinding bind(@NonNull View view) {
        // Uses the default component for a view that is already inflated; the layout id selects
        // which generated binding class is created for it.
        return (ActivityCdnEdgeServerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_cdn_edge_server);
    }
}
