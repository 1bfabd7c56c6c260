/*
 * Provides view binding for a search layout with a text field, cancel and clear buttons, a search
 * icon and a fragment container, all under a root LinearLayout. Both inflate overloads end in
 * bind. bind looks up each of seven required views by id and either returns a fully populated
 * binding or throws on the first missing one. The instance holds the found views in final fields
 * and returns the root from getRoot.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ActivitySearchNomalBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final ImageView btnClear;

    @NonNull
    public final EditText editSearchKeyWord;

    @NonNull
    public final FrameLayout fragmentLayout;

    @NonNull
    public final AppCompatImageView iconSearch;

    @NonNull
    public final RelativeLayout layoutSearchArea;

    @NonNull
    public final RelativeLayout searchEditLayout;

    private ActivitySearchNomalBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull ImageView btnClear, @NonNull EditText editSearchKeyWord,
            @NonNull FrameLayout fragmentLayout, @NonNull AppCompatImageView iconSearch,
            @NonNull RelativeLayout layoutSearchArea, @NonNull RelativeLayout searchEditLayout) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnClear = btnClear;
        this.editSearchKeyWord = editSearchKeyWord;
        this.fragmentLayout = fragmentLayout;
        this.iconSearch = iconSearch;
        this.layoutSearchArea = layoutSearchArea;
        this.searchEditLayout = searchEditLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchNomalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchNomalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false and attaches by hand so that root is always the inflated layout, which is
        // what bind expects; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_search_nomal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchNomalBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it names the view that was missing.
        int id;
        missingId: {
            // Lookups run in a fixed order and stop at the first null; if btn_cancel and
            // icon_search are both absent, only btn_cancel is reported.
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_clear;
            ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.edit_search_key_word;
            EditText editSearchKeyWord = ViewBindings.findChildViewById(rootView, id);
            if (editSearchKeyWord == null) {
                break missingId;
            }

            id = R.id.fragment_layout;
            FrameLayout fragmentLayout = ViewBindings.findChildViewById(rootView, id);
            if (fragmentLayout == null) {
                break missingId;
            }

            id = R.id.icon_search;
            AppCompatImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
            if (iconSearch == null) {
                break missingId;
            }

            id = R.id.layout_search_area;
            RelativeLayout layoutSearchArea = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchArea == null) {
                break missingId;
            }

            id = R.id.search_edit_layout;
            RelativeLayout searchEditLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchEditLayout == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ActivitySearchNomalBinding((LinearLayout) rootView, btnCancel, btnClear,
                    editSearchKeyWord, fragmentLayout, iconSearch, layoutSearchArea,
                    searchEditLayout);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
