/*
 * Declares the abstract binding for activity_sp_category_list, which exposes a frame layout and a
 * title bar view as final fields. A subclass sets them once through the protected constructor.
 * Instances come from the static inflate and bind methods, which pass this layout's id to
 * DataBindingUtil so that it returns the concrete subclass.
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
 * Base binding of layout/activity_sp_category_list.xml (the data-binding compiler's form): the views with an id, in the
 * order ActivitySpCategoryListBindingImpl passes them.
 */
public abstract class ActivitySpCategoryListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;

    @NonNull
    public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar;

    /**
     * The views arrive in the same order as the fields, after super has received the component,
     * root and local field count unchanged.
     */
    protected ActivitySpCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout fragmentContainer,
            com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivitySpCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the view is left detached, and root only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.activity_sp_category_list, root, attachToRoot);
    }

    @NonNull
    public static ActivitySpCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_sp_category_list, null, false);
    }

    public static ActivitySpCategoryListBinding bind(@NonNull View view) {
        // The layout id selects which binding class wraps the given view, and the default
        // component is used.
        return (ActivitySpCategoryListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_sp_category_list);
    }
}
