/*
 * Binds the welcome screen layout by finding five required views under a RelativeLayout root and
 * keeping them in final fields. inflate builds the layout and hands its root to bind, which checks
 * the ids in a fixed order. On the first one not found, bind throws a NullPointerException naming
 * that id's resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ActivityWelcomeBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView appLogo;

    @NonNull
    public final TextView btnGotoDetail;

    @NonNull
    public final ConstraintLayout imgBg;

    @NonNull
    public final ImageView newLogoImg;

    @NonNull
    public final TextView newLogoSkip;

    private ActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogo,
            @NonNull TextView btnGotoDetail, @NonNull ConstraintLayout imgBg,
            @NonNull ImageView newLogoImg, @NonNull TextView newLogoSkip) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.btnGotoDetail = btnGotoDetail;
        this.imgBg = imgBg;
        this.newLogoImg = newLogoImg;
        this.newLogoSkip = newLogoSkip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the returned view so bind can search under it.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        // Tracks the id last looked up, so the failure path reports the right view.
        int id;
        missingId: {
            id = R.id.app_logo;
            ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.btn_goto_detail;
            TextView btnGotoDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnGotoDetail == null) {
                break missingId;
            }

            id = R.id.img_bg;
            // img_bg is taken as a ConstraintLayout; a view with this id of another type fails the
            // cast on assignment.
            ConstraintLayout imgBg = ViewBindings.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }

            id = R.id.new_logo_img;
            ImageView newLogoImg = ViewBindings.findChildViewById(rootView, id);
            if (newLogoImg == null) {
                break missingId;
            }

            id = R.id.new_logo_skip;
            TextView newLogoSkip = ViewBindings.findChildViewById(rootView, id);
            if (newLogoSkip == null) {
                break missingId;
            }

            // Reached only when all five views exist; the root cast needs a RelativeLayout.
            return new ActivityWelcomeBinding((RelativeLayout) rootView, appLogo, btnGotoDetail,
                    imgBg, newLogoImg, newLogoSkip);
        }
        // For example, with new_logo_skip absent, the message ends in its resource name,
        // package:id/new_logo_skip.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
