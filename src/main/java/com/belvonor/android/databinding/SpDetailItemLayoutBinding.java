/*
 * View binding for a detail item whose root LinearLayout also serves as its container, plus four
 * text views found by id. bind checks the four text ids in order and either builds the binding or
 * throws a NullPointerException naming the first missing id. No inflate method exists here, so
 * callers inflate first and pass the view to bind.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class SpDetailItemLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Same object as the root, because bind casts rootView and passes it for both fields.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView tvFilterCategory;

    @NonNull
    public final TextView txtSubTitle;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView viewAllRelatePost;

    private SpDetailItemLayoutBinding(@NonNull LinearLayout rootLayout,
                                      @NonNull LinearLayout container,
                                      @NonNull TextView tvFilterCategory,
                                      @NonNull TextView txtSubTitle, @NonNull TextView txtTitle,
                                      @NonNull TextView viewAllRelatePost) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.tvFilterCategory = tvFilterCategory;
        this.txtSubTitle = txtSubTitle;
        this.txtTitle = txtTitle;
        this.viewAllRelatePost = viewAllRelatePost;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Checks run in the order tv_filter_category, txt_sub_title, txt_title, view_all_relate_post.
     * For example, with both txt_title and view_all_relate_post absent, the message names
     * txt_title.
     */
    @NonNull
    public static SpDetailItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container is the root itself, so it can never be the missing view. A root that
            // is not a LinearLayout fails here with ClassCastException before any lookup.
            LinearLayout container = (LinearLayout) rootView;

            TextView tvFilterCategory = ViewBindings.findChildViewById(rootView, R.id.tv_filter_category);
            if (tvFilterCategory == null) {
                id = R.id.tv_filter_category;
                break missingId;
            }

            TextView txtSubTitle = ViewBindings.findChildViewById(rootView, R.id.txt_sub_title);
            if (txtSubTitle == null) {
                id = R.id.txt_sub_title;
                break missingId;
            }

            TextView txtTitle = ViewBindings.findChildViewById(rootView, R.id.txt_title);
            if (txtTitle == null) {
                id = R.id.txt_title;
                break missingId;
            }

            TextView viewAllRelatePost = ViewBindings.findChildViewById(rootView, R.id.view_all_relate_post);
            if (viewAllRelatePost == null) {
                id = R.id.view_all_relate_post;
                break missingId;
            }

            // container is passed twice: once as the private root and once as the public container
            // field.
            return new SpDetailItemLayoutBinding(container, container, tvFilterCategory,
                    txtSubTitle, txtTitle, viewAllRelatePost);
        }
        // A lookup that broke out arrives here with id set to the failed view, and getResourceName
        // gives a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
