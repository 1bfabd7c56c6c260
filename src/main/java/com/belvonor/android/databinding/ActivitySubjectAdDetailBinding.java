/*
 * Holds typed references to the views of the subject-ad detail screen, which the subclass
 * constructor fills once, and offers the entry points that create an instance. Both inflate
 * overloads go through DataBindingUtil, and bind finds or creates the binding for an already
 * inflated view using the default component. Two fields, layoutMagic and smartRefresh, hold
 * binding objects rather than views. Every field is final, so no reference changes after
 * construction.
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
 * Base binding of layout/activity_subject_ad_detail.xml (the data-binding compiler's form): the views with an id, in the
 * order ActivitySubjectAdDetailBindingImpl passes them.
 */
public abstract class ActivitySubjectAdDetailBinding extends ViewDataBinding {
    @NonNull
    public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

    @NonNull
    public final android.widget.ImageButton imgBtnBack;

    @NonNull
    public final android.widget.ImageButton imgBtnShare;

    @Nullable
    public final LayoutSuspensionMagicBinding layoutMagic;

    @NonNull
    public final android.widget.RelativeLayout layoutTitleAd;

    @NonNull
    public final SmartRefreshLayoutBinding smartRefresh;

    @NonNull
    public final android.widget.RelativeLayout titleContentLayout;

    @NonNull
    public final android.widget.ImageButton titleImageBtnBack;

    @NonNull
    public final android.widget.ImageButton titleImageBtnMore;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView titleText2;

    @NonNull
    public final android.view.View titleViewLine;

    @NonNull
    public final android.widget.TextView txtTitle;

    @NonNull
    public final android.widget.TextView txtTitle2;

    /**
     * Parameters are assigned in the order received, so the subclass must pass them in this order.
     * Several neighbours share a type, such as the four ImageButtons or the four TextViews, so a
     * swapped argument still compiles and binds the wrong view.
     */
    protected ActivitySubjectAdDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
            android.widget.ImageButton imgBtnBack,
            android.widget.ImageButton imgBtnShare,
            LayoutSuspensionMagicBinding layoutMagic,
            android.widget.RelativeLayout layoutTitleAd,
            SmartRefreshLayoutBinding smartRefresh,
            android.widget.RelativeLayout titleContentLayout,
            android.widget.ImageButton titleImageBtnBack,
            android.widget.ImageButton titleImageBtnMore,
            android.widget.TextView titleText,
            android.widget.TextView titleText2,
            android.view.View titleViewLine,
            android.widget.TextView txtTitle,
            android.widget.TextView txtTitle2) {
        // super stores the component, root and local field count before any reference is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.customLoadingBar = customLoadingBar;
        this.imgBtnBack = imgBtnBack;
        this.imgBtnShare = imgBtnShare;
        this.layoutMagic = layoutMagic;
        this.layoutTitleAd = layoutTitleAd;
        this.smartRefresh = smartRefresh;
        this.titleContentLayout = titleContentLayout;
        this.titleImageBtnBack = titleImageBtnBack;
        this.titleImageBtnMore = titleImageBtnMore;
        this.titleText = titleText;
        this.titleText2 = titleText2;
        this.titleViewLine = titleViewLine;
        this.txtTitle = txtTitle;
        this.txtTitle2 = txtTitle2;
    }

    @NonNull
    public static ActivitySubjectAdDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the new view is added to root; the result is typed through the
        // generic return of DataBindingUtil.inflate.
        return DataBindingUtil.inflate(inflater, R.layout.activity_subject_ad_detail, root, attachToRoot);
    }

    @NonNull
    public static ActivitySubjectAdDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null and false leaves the view unattached, so the caller must add getRoot()
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.activity_subject_ad_detail, null, false);
    }

    public static ActivitySubjectAdDetailBinding bind(@NonNull View view) {
        // Uses the default component; the cast assumes the view was inflated from
        // activity_subject_ad_detail.
        return (ActivitySubjectAdDetailBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_subject_ad_detail);
    }
}
