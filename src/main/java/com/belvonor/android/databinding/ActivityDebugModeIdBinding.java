/*
 * View binding for a screen with a LinearLayout root holding a title view, its containing layout
 * and a recycler list. inflate creates the tree from the layout resource and passes it to bind.
 * bind looks up the three children by ID in order and throws a NullPointerException naming the
 * first one it cannot find; otherwise it casts the root and builds the binding.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.TopTitleView;

public final class ActivityDebugModeIdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TopTitleView topTitle;

    @NonNull
    public final LinearLayout topTitleLayout;

    private ActivityDebugModeIdBinding(@NonNull LinearLayout rootLayout,
                                       @NonNull RecyclerView recyclerView, @NonNull TopTitleView topTitle,
                                       @NonNull LinearLayout topTitleLayout) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.topTitle = topTitle;
        this.topTitleLayout = topTitleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityDebugModeIdBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root carries no container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDebugModeIdBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached; a true attachToParent adds the root by hand and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_debug_mode_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDebugModeIdBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Breaking out leaves id at the failed lookup and skips the constructor call.
        missingId: {
            id = R.id.recyclerView;
            // The cast throws ClassCastException, not the missing-view exception, if the view
            // under this ID is not a RecyclerView.
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.top_title;
            TopTitleView topTitle = (TopTitleView) ViewBindings.findChildViewById(rootView, id);
            if (topTitle == null) {
                break missingId;
            }

            id = R.id.top_title_layout;
            LinearLayout topTitleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topTitleLayout == null) {
                break missingId;
            }

            return new ActivityDebugModeIdBinding((LinearLayout) rootView, recyclerView, topTitle,
                    topTitleLayout);
        }
        // getResourceName maps the ID to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
