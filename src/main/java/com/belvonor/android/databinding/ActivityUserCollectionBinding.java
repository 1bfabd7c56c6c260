/*
 * Binds the user-collection activity layout: inflate creates it, and bind finds eleven required
 * child views by id and keeps them, with the LinearLayout root, in final fields. Lookups run in a
 * fixed order inside a labeled block. The first view not found stops the search and becomes a
 * NullPointerException that names its resource. This class sets its fields only once, so they
 * always point at the views of the tree passed to bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityUserCollectionBinding implements ViewBinding {

    /**
     * The layout root, returned by getRoot; bind casts the given view to LinearLayout, so a root
     * of another type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView btnBack;

    @NonNull
    public final AppCompatTextView btnCollectionCancel;

    @NonNull
    public final AppCompatTextView btnCollectionMove;

    @NonNull
    public final AppCompatTextView centerText;

    @NonNull
    public final AppCompatImageView checkBoxSelectAll;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final RelativeLayout layoutEdit;

    @NonNull
    public final AppCompatTextView rightText;

    @NonNull
    public final ConstraintLayout titleBar;

    @NonNull
    public final AppCompatTextView tvSelectAll;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityUserCollectionBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView btnBack, @NonNull AppCompatTextView btnCollectionCancel,
            @NonNull AppCompatTextView btnCollectionMove, @NonNull AppCompatTextView centerText,
            @NonNull AppCompatImageView checkBoxSelectAll, @NonNull MagicIndicator indicator,
            @NonNull RelativeLayout layoutEdit, @NonNull AppCompatTextView rightText,
            @NonNull ConstraintLayout titleBar, @NonNull AppCompatTextView tvSelectAll,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnCollectionCancel = btnCollectionCancel;
        this.btnCollectionMove = btnCollectionMove;
        this.centerText = centerText;
        this.checkBoxSelectAll = checkBoxSelectAll;
        this.indicator = indicator;
        this.layoutEdit = layoutEdit;
        this.rightText = rightText;
        this.titleBar = titleBar;
        this.tvSelectAll = tvSelectAll;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is inflated detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the layout root as the returned view, which bind needs; a parent,
        // when given, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_user_collection, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true; with null, this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserCollectionBinding bind(@NonNull View rootView) {
        // Set before each lookup so that after a break it identifies the view that was missing.
        int id;
        // Reaching the code after this block means a lookup returned null; the success path
        // returns from inside it.
        missingId: {
            id = R.id.btn_back;
            // Lookups search every descendant of rootView; the order decides which id is reported
            // when several are missing, with btn_back checked first.
            AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_collection_cancel;
            AppCompatTextView btnCollectionCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCollectionCancel == null) {
                break missingId;
            }

            id = R.id.btn_collection_move;
            AppCompatTextView btnCollectionMove = ViewBindings.findChildViewById(rootView, id);
            if (btnCollectionMove == null) {
                break missingId;
            }

            id = R.id.center_text;
            AppCompatTextView centerText = ViewBindings.findChildViewById(rootView, id);
            if (centerText == null) {
                break missingId;
            }

            id = R.id.check_box_select_all;
            AppCompatImageView checkBoxSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxSelectAll == null) {
                break missingId;
            }

            id = R.id.indicator;
            MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.layout_edit;
            RelativeLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutEdit == null) {
                break missingId;
            }

            id = R.id.right_text;
            AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.title_bar;
            ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast here, not checked; every child was found before this point, so no
            // constructor argument is null.
            return new ActivityUserCollectionBinding((LinearLayout) rootView, btnBack,
                    btnCollectionCancel, btnCollectionMove, centerText, checkBoxSelectAll,
                    indicator, layoutEdit, rightText, titleBar, tvSelectAll, viewPager);
        }
        // getResourceName turns the int id into a readable name, for example package:id/view_pager
        // when only the pager is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
