/*
 * Exposes the six views of the search title layout that carry an id, on top of ViewDataBinding.
 * The inflate methods call DataBindingUtil.inflate with R.layout.layout_search_title, which
 * inflates the layout and returns its binding, and the generic return type narrows it. bind
 * attaches to an already-inflated view using the default component. The protected constructor only
 * copies what a subclass passes into the public final fields.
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
 * Base binding of layout/layout_search_title.xml (the data-binding compiler's form): the views with an id, in the
 * order LayoutSearchTitleBindingImpl passes them.
 */
public abstract class LayoutSearchTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnCancel;

    @NonNull
    public final android.widget.ImageView btnClear;

    /**
     * An EditText here, whereas the for-result title binds editSearchKeyWord as a plain TextView.
     */
    @NonNull
    public final android.widget.EditText editSearchKeyWord;

    @NonNull
    public final android.widget.ImageView iconSearch;

    @NonNull
    public final android.widget.RelativeLayout layoutSearchArea;

    @NonNull
    public final android.widget.RelativeLayout searchEditLayout;

    protected LayoutSearchTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView btnCancel,
            android.widget.ImageView btnClear,
            android.widget.EditText editSearchKeyWord,
            android.widget.ImageView iconSearch,
            android.widget.RelativeLayout layoutSearchArea,
            android.widget.RelativeLayout searchEditLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnClear = btnClear;
        this.editSearchKeyWord = editSearchKeyWord;
        this.iconSearch = iconSearch;
        this.layoutSearchArea = layoutSearchArea;
        this.searchEditLayout = searchEditLayout;
    }

    @NonNull
    public static LayoutSearchTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil uses the default component; root and attachToRoot are handed on to the
        // inflater.
        return DataBindingUtil.inflate(inflater, R.layout.layout_search_title, root, attachToRoot);
    }

    @NonNull
    public static LayoutSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return DataBindingUtil.inflate(inflater, R.layout.layout_search_title, null, false);
    }

    public static LayoutSearchTitleBinding bind(@NonNull View view) {
        // The explicit cast narrows the ViewDataBinding that the static bind returns for this
        // layout id.
        return (LayoutSearchTitleBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_search_title);
    }
}
