/*
 * Holds the four id-bearing views of the smart_refresh_layout layout: a RecyclerView, a
 * SmartRefreshLayout, and its header and footer widgets. The fields are set once in the
 * constructor. Static inflate and bind methods pass the layout id to DataBindingUtil or
 * ViewDataBinding.bind, and the library builds the concrete binding. TagsRecyclerContentBinding
 * obtains one of these by calling bind on an included view.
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
 * Base binding of layout/smart_refresh_layout.xml (the data-binding compiler's form): the views with an id, in the
 * order SmartRefreshLayoutBindingImpl passes them.
 */
public abstract class SmartRefreshLayoutBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final com.mb.library.ui.widget.updownwidget.JClassicsFooter smartFooter;

    @NonNull
    public final com.mb.library.ui.widget.updownwidget.JClassicsHeader smartHeader;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;

    /**
     * Each argument lands in a final field, in the same order the subclass supplies them from its
     * mapped array.
     */
    protected SmartRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            com.mb.library.ui.widget.updownwidget.JClassicsFooter smartFooter,
            com.mb.library.ui.widget.updownwidget.JClassicsHeader smartHeader,
            com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.smartFooter = smartFooter;
        this.smartHeader = smartHeader;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @NonNull
    public static SmartRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil.inflate, which uses the default component. With
        // attachToRoot true the view is added to root, and the binding is returned either way.
        return DataBindingUtil.inflate(inflater, R.layout.smart_refresh_layout, root, attachToRoot);
    }

    @NonNull
    public static SmartRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.smart_refresh_layout, null, false);
    }

    public static SmartRefreshLayoutBinding bind(@NonNull View view) {
        // The view must be the root of a smart_refresh_layout layout for the library to return a
        // binding that this cast accepts.
        return (SmartRefreshLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.smart_refresh_layout);
    }
}
