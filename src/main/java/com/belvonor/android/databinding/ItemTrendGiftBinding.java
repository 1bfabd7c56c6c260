/*
 * Base data binding for item_trend_gift, exposing a rounded image and a title text. inflate and
 * bind both hand the layout id to the data-binding library, which creates the generated subclass
 * and fills these two fields.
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
 * Base binding of layout/item_trend_gift.xml (the data-binding compiler's form): the views with an id, in the
 * order ItemTrendGiftBindingImpl passes them.
 */
public abstract class ItemTrendGiftBinding extends ViewDataBinding {
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView image;

    @NonNull
    public final android.widget.TextView title;

    /**
     * image and title must be passed in this order, matching the subclass constructor.
     */
    protected ItemTrendGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.makeramen.roundedimageview.RoundedImageView image,
            android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
    }

    @NonNull
    public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Attaches to root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.item_trend_gift, root, attachToRoot);
    }

    @NonNull
    public static ItemTrendGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_trend_gift, null, false);
    }

    public static ItemTrendGiftBinding bind(@NonNull View view) {
        // Uses the default component. The cast assumes the view came from item_trend_gift.
        return (ItemTrendGiftBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_trend_gift);
    }
}
