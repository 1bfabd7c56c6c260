/*
 * Exposes non-null typed references to six views of news_push_rule_source_layout: two ImageViews,
 * an EditText, a RecyclerView and two custom widgets. A subclass passes the found views into the
 * protected constructor, which stores them once the ViewDataBinding base is set up. Callers get
 * instances through DataBindingUtil, using the static inflate overloads for a new view or bind for
 * an existing one, and each resolves the layout by its id.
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
 * Base binding of layout/news_push_rule_source_layout.xml (the data-binding compiler's form): the views with an id, in the
 * order NewsPushRuleSourceLayoutBindingImpl passes them.
 */
public abstract class NewsPushRuleSourceLayoutBinding extends ViewDataBinding {
    @NonNull
    public final com.mb.library.ui.widget.CustomLoadingBar customLoadingBar;

    @NonNull
    public final android.widget.ImageView iconSearch;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.ImageView searchClose;

    @NonNull
    public final android.widget.EditText searchEdittext;

    @NonNull
    public final com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBarLayout;

    protected NewsPushRuleSourceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.mb.library.ui.widget.CustomLoadingBar customLoadingBar,
            android.widget.ImageView iconSearch,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.ImageView searchClose,
            android.widget.EditText searchEdittext,
            com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout titleBarLayout) {
        // The base constructor must run first; the fields are final, so they are assigned once
        // here and never change.
        super(_bindingComponent, _root, _localFieldCount);
        this.customLoadingBar = customLoadingBar;
        this.iconSearch = iconSearch;
        this.recyclerView = recyclerView;
        this.searchClose = searchClose;
        this.searchEdittext = searchEdittext;
        this.titleBarLayout = titleBarLayout;
    }

    @NonNull
    public static NewsPushRuleSourceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing root lets the inflater give the new view layout params for that container; the
        // view is added to root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.news_push_rule_source_layout, root, attachToRoot);
    }

    @NonNull
    public static NewsPushRuleSourceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.news_push_rule_source_layout, null, false);
    }

    public static NewsPushRuleSourceLayoutBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout with the default component and casts the
        // base bind result to this type.
        return (NewsPushRuleSourceLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.news_push_rule_source_layout);
    }
}
