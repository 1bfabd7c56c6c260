/*
 * Abstract data-binding base for a screen made of a title bar and a frame-layout container. A
 * generated subclass finds both views and hands them to the constructor, which forwards the
 * binding component, root view and observed-field count to ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

public abstract class ActivityBscDetailBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentLayout;

    @NonNull
    public final SimpleTitleBarLayout titleBarLayout;

    protected ActivityBscDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       FrameLayout fragmentLayout, SimpleTitleBarLayout titleBarLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentLayout = fragmentLayout;
        this.titleBarLayout = titleBarLayout;
    }
}
