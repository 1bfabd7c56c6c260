/*
 * Exposes the six views of the for-result search title layout that carry an id, on top of
 * ViewDataBinding. Both inflate methods call DataBindingUtil.inflate with
 * R.layout.layout_search_title_for_result and return the binding it finds for that layout. bind
 * works on an existing view through ViewDataBinding's static bind with the default component. The
 * protected constructor copies each view a subclass passes into its public final field.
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
 * Base binding of layout/layout_search_title_for_result.xml (the data-binding compiler's form): the views with an id, in the
 * order LayoutSearchTitleForResultBindingImpl passes them.
 */
public abstract class LayoutSearchTitleForResultBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnClear;

    /**
     * A plain TextView rather than an EditText, so EditText-only methods are unavailable without a
     * cast.
     */
    @NonNull
    public final android.widget.TextView editSearchKeyWord;

    @NonNull
    public final android.widget.ImageView iconSearch;

    /**
     * Present only in this title; the plain search title has btnCancel instead.
     */
    @NonNull
    public final android.widget.ImageView ivBack;

    @NonNull
    public final android.widget.RelativeLayout layoutSearchArea;

    @NonNull
    public final android.widget.RelativeLayout searchEditLayout;

    protected LayoutSearchTitleForResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView btnClear,
            android.widget.TextView editSearchKeyWord,
            android.widget.ImageView iconSearch,
            android.widget.ImageView ivBack,
            android.widget.RelativeLayout layoutSearchArea,
            android.widget.RelativeLayout searchEditLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClear = btnClear;
        this.editSearchKeyWord = editSearchKeyWord;
        this.iconSearch = iconSearch;
        this.ivBack = ivBack;
        this.layoutSearchArea = layoutSearchArea;
        this.searchEditLayout = searchEditLayout;
    }

    @NonNull
    public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot to the inflater and returns the binding for this layout.
        return DataBindingUtil.inflate(inflater, R.layout.layout_search_title_for_result, root, attachToRoot);
    }

    @NonNull
    public static LayoutSearchTitleForResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent.
        return DataBindingUtil.inflate(inflater, R.layout.layout_search_title_for_result, null, false);
    }

    public static LayoutSearchTitleForResultBinding bind(@NonNull View view) {
        // Narrows the ViewDataBinding that the static bind returns to this class.
        return (LayoutSearchTitleForResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_title_for_result);
    }
}
