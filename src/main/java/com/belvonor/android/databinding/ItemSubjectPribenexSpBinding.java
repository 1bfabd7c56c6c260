/*
 * Base data binding for item_subject_pribenex_sp. It exposes two rounded images, an image
 * container, a list layout, title, price and old-price texts, and a nested user binding. Its
 * factories build the generated subclass through DataBindingUtil, and callers reach each view
 * through these final fields once inflate or bind returns.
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
 * Base binding of layout/item_subject_pribenex_sp.xml (the data-binding compiler's form): the views with an id, in the
 * order ItemSubjectPribenexSpBindingImpl passes them.
 */
public abstract class ItemSubjectPribenexSpBinding extends ViewDataBinding {
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView imgMoon;

    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView imgSp;

    /**
     * Marked Nullable, unlike the other fields, so callers must check for null before using the
     * post-user binding.
     */
    @Nullable
    public final com.belvonor.android.databinding.LayoutPostUserBinding llPostUser;

    @NonNull
    public final android.widget.LinearLayout llSp;

    @NonNull
    public final androidx.percentlayout.widget.PercentRelativeLayout imgSpContainer;

    @NonNull
    public final android.widget.TextView txtTitle;

    @NonNull
    public final android.widget.TextView txtPrice;

    @NonNull
    public final com.mb.library.ui.widget.StrikeThroughTextView txtPriceOld;

    /**
     * The parameters follow the order in which the generated subclass passes its views, so
     * reordering them here needs the same change there.
     */
    protected ItemSubjectPribenexSpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.makeramen.roundedimageview.RoundedImageView imgMoon,
            com.makeramen.roundedimageview.RoundedImageView imgSp,
            com.belvonor.android.databinding.LayoutPostUserBinding llPostUser,
            android.widget.LinearLayout llSp,
            androidx.percentlayout.widget.PercentRelativeLayout imgSpContainer,
            android.widget.TextView txtTitle,
            android.widget.TextView txtPrice,
            com.mb.library.ui.widget.StrikeThroughTextView txtPriceOld) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgMoon = imgMoon;
        this.imgSp = imgSp;
        this.llPostUser = llPostUser;
        this.llSp = llSp;
        this.imgSpContainer = imgSpContainer;
        this.txtTitle = txtTitle;
        this.txtPrice = txtPrice;
        this.txtPriceOld = txtPriceOld;
    }

    @NonNull
    public static ItemSubjectPribenexSpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates into root and attaches only if attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.item_subject_pribenex_sp, root, attachToRoot);
    }

    @NonNull
    public static ItemSubjectPribenexSpBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller adds the root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.item_subject_pribenex_sp, null, false);
    }

    public static ItemSubjectPribenexSpBinding bind(@NonNull View view) {
        // Binds an existing view of this layout with the default component. The cast assumes the
        // view was inflated from item_subject_pribenex_sp.
        return (ItemSubjectPribenexSpBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_subject_pribenex_sp);
    }
}
