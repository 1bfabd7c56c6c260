/*
 * Declares the abstract binding for activity_share_hot_comment_wall, with one final reference for
 * each view that has an id, mostly text views plus a blurring view, a scroll view and an image. A
 * subclass fills these fields once through the protected constructor, which passes the binding
 * component, root and field count up first. Callers get instances from the static inflate and bind
 * methods, which go through DataBindingUtil with this layout's id so that the matching subclass is
 * built.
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
 * Base binding of layout/activity_share_hot_comment_wall.xml (the data-binding compiler's form): the views with an id, in the
 * order ActivityShareHotCommentWallBindingImpl passes them.
 */
public abstract class ActivityShareHotCommentWallBinding extends ViewDataBinding {
    @NonNull
    public final com.draleren.expressnews.photo.DmBlurringView blurringView;

    @NonNull
    public final android.widget.TextView btnCancel;

    @NonNull
    public final android.view.View cancelDivider;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.TextView shareSave;

    @NonNull
    public final android.widget.TextView shareTitle;

    @NonNull
    public final android.widget.TextView shareWechat;

    @NonNull
    public final android.widget.TextView shareWechatTimeline;

    @NonNull
    public final android.widget.TextView shareWeibo;

    /**
     * _localFieldCount is passed straight to the base class, which sizes its observed-field
     * tracking from it.
     */
    protected ActivityShareHotCommentWallBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.draleren.expressnews.photo.DmBlurringView blurringView,
            android.widget.TextView btnCancel,
            android.view.View cancelDivider,
            android.widget.ScrollView scrollView,
            android.widget.ImageView imageView,
            android.widget.TextView shareSave,
            android.widget.TextView shareTitle,
            android.widget.TextView shareWechat,
            android.widget.TextView shareWechatTimeline,
            android.widget.TextView shareWeibo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blurringView = blurringView;
        this.btnCancel = btnCancel;
        this.cancelDivider = cancelDivider;
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.shareSave = shareSave;
        this.shareTitle = shareTitle;
        this.shareWechat = shareWechat;
        this.shareWechatTimeline = shareWechatTimeline;
        this.shareWeibo = shareWeibo;
    }

    @NonNull
    public static ActivityShareHotCommentWallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate is generic, so the result needs no cast; when attachToRoot is
        // true and root is given, the new view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_share_hot_comment_wall, root, attachToRoot);
    }

    @NonNull
    public static ActivityShareHotCommentWallBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, using the default binding component.
        return DataBindingUtil.inflate(inflater, R.layout.activity_share_hot_comment_wall, null, false);
    }

    public static ActivityShareHotCommentWallBinding bind(@NonNull View view) {
        // Wraps a view that was already inflated; the layout id tells DataBindingUtil which
        // binding class to build, and the default component is used.
        return (ActivityShareHotCommentWallBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_share_hot_comment_wall);
    }
}
