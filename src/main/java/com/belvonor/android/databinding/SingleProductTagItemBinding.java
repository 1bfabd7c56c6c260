/*
 * Plain view binding for single_product_tag_item. It looks up the one tag cloud view under a
 * LinearLayout root and keeps both. inflate builds the tree and then calls bind, which either
 * returns the binding or throws when the tag cloud id is absent.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import me.next.tagview.TagCloudView;

public final class SingleProductTagItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TagCloudView tagCloudView;

    private SingleProductTagItemBinding(@NonNull LinearLayout rootLayout,
                                        @NonNull TagCloudView tagCloudView) {
        this.rootLayout = rootLayout;
        this.tagCloudView = tagCloudView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SingleProductTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching makes the call return the layout's own root rather than the
        // parent. The parent still supplies layout parameters, and attaching is done by hand on
        // the next lines.
        View root = inflater.inflate(R.layout.single_product_tag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleProductTagItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup records its id and breaks out of this labeled block to the throw below.
        // Success returns from inside the block.
        missingId: {

            TagCloudView tagCloudView = ViewBindings.findChildViewById(rootView, R.id.item_tag_cloud_view);
            if (tagCloudView == null) {
                id = R.id.item_tag_cloud_view;
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new SingleProductTagItemBinding((LinearLayout) rootView, tagCloudView);
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
