/*
 * View binding for a layout with a LinearLayout root and four required child views: a
 * LinearLayout, a RecyclerView, a footer and a refresh container. bind resolves the four in a
 * fixed order and, if all are present, wraps them together with the root. The first missing view
 * stops the search, and its resource name goes into a NullPointerException. No inflate method
 * exists here, so callers inflate the layout themselves and pass the result to bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class SmartRefreshLayout2Binding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout llCy;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final JClassicsFooter smartFooter;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    private SmartRefreshLayout2Binding(@NonNull LinearLayout rootLayout,
                                       @NonNull LinearLayout llCy,
                                       @NonNull RecyclerView recyclerView,
                                       @NonNull JClassicsFooter smartFooter,
                                       @NonNull SmartRefreshLayout smartRefreshLayout) {
        this.rootLayout = rootLayout;
        this.llCy = llCy;
        this.recyclerView = recyclerView;
        this.smartFooter = smartFooter;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Lookups run in the order ll_cy, recycler_view, smart_footer, smart_refresh_layout. For
     * example, if both recycler_view and smart_footer are missing, only recycler_view is reported,
     * because the first miss breaks out.
     */
    @NonNull
    public static SmartRefreshLayout2Binding bind(@NonNull View rootView) {
        int id;
        // The label lets each failed lookup skip the constructor call and reach the shared throw
        // with id set. The return inside the block is the only exit that avoids the throw.
        missingId: {
            LinearLayout llCy = ViewBindings.findChildViewById(rootView, R.id.ll_cy);
            if (llCy == null) {
                id = R.id.ll_cy;
                break missingId;
            }

            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
            if (recyclerView == null) {
                id = R.id.recycler_view;
                break missingId;
            }

            JClassicsFooter smartFooter = ViewBindings.findChildViewById(rootView, R.id.smart_footer);
            if (smartFooter == null) {
                id = R.id.smart_footer;
                break missingId;
            }

            SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.smart_refresh_layout);
            if (smartRefreshLayout == null) {
                id = R.id.smart_refresh_layout;
                break missingId;
            }

            // rootView is cast, so a root that is not a LinearLayout fails with ClassCastException
            // even when all four children exist.
            return new SmartRefreshLayout2Binding((LinearLayout) rootView, llCy, recyclerView,
                    smartFooter, smartRefreshLayout);
        }
        // Converts the id to its full resource name so the exception names the view rather than an
        // int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
