/*
 * Base data binding for item_sp_sort, holding a divider and a name text. Its inflate factories go
 * through DataBindingUtil, which inflates the layout and returns the generated subclass. bind
 * attaches a binding to an already-inflated view of the same layout.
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
 * Base binding of layout/item_sp_sort.xml (the data-binding compiler's form): the views with an id, in the
 * order ItemSpSortBindingImpl passes them.
 */
public abstract class ItemSpSortBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.TextView tvName;

    protected ItemSpSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View divider,
            android.widget.TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.tvName = tvName;
    }

    @NonNull
    public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root is attached only when attachToRoot is true; otherwise it just borrows layout
        // params from root.
        return DataBindingUtil.inflate(inflater, R.layout.item_sp_sort, root, attachToRoot);
    }

    @NonNull
    public static ItemSpSortBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_sp_sort, null, false);
    }

    public static ItemSpSortBinding bind(@NonNull View view) {
        // Uses the default component. The cast assumes the view came from item_sp_sort.
        return (ItemSpSortBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_sp_sort);
    }
}
