/*
 * Holds the three id-bearing views of the tag_tag_item layout, a rounded image and two text views,
 * each set once in the constructor. Static inflate and bind methods pass the layout id to
 * DataBindingUtil or ViewDataBinding.bind, and the library builds the concrete subclass and fills
 * these fields.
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
 * Base binding of layout/tag_tag_item.xml (the data-binding compiler's form): the views with an id, in the
 * order TagTagItemBindingImpl passes them.
 */
public abstract class TagTagItemBinding extends ViewDataBinding {
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView itemImage;

    @NonNull
    public final android.widget.TextView itemName;

    @NonNull
    public final android.widget.TextView itemNum;

    protected TagTagItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.makeramen.roundedimageview.RoundedImageView itemImage,
            android.widget.TextView itemName,
            android.widget.TextView itemNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImage = itemImage;
        this.itemName = itemName;
        this.itemNum = itemNum;
    }

    @NonNull
    public static TagTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root. The binding is returned in
        // both cases.
        return DataBindingUtil.inflate(inflater, R.layout.tag_tag_item, root, attachToRoot);
    }

    @NonNull
    public static TagTagItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.tag_tag_item, null, false);
    }

    public static TagTagItemBinding bind(@NonNull View view) {
        // The view must be the root of a tag_tag_item layout. The library's result is cast to this
        // type.
        return (TagTagItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.tag_tag_item);
    }
}
