/*
 * Provides view binding for a screen whose root LinearLayout contains one included title section.
 * inflate builds the view tree and hands it to bind. bind finds the include's root by id, wraps it
 * in LayoutSearchTitleBinding, and throws at once if the view is absent.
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

public final class ActivitySearchDisclosureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutSearchTitleBinding layoutSearchTitle;

    private ActivitySearchDisclosureBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutSearchTitleBinding layoutSearchTitle) {
        this.rootView = rootView;
        this.layoutSearchTitle = layoutSearchTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchDisclosureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the returned view is the layout root rather
        // than the parent; attaching is then done by hand. Passing true with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.activity_search_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchDisclosureBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_search_title;
            View layoutSearchTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchTitle == null) {
                break missingId;
            }
            LayoutSearchTitleBinding binding_layoutSearchTitle = LayoutSearchTitleBinding.bind(layoutSearchTitle);

            return new ActivitySearchDisclosureBinding((LinearLayout) rootView, binding_layoutSearchTitle);
        }
        // Reached only through the break after a null lookup; the resource name in the message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
