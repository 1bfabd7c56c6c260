/*
 * View binding for a screen with a LinearLayout root holding title views, a button, a custom
 * search input and an included pull-to-refresh list. inflate creates the tree from the layout
 * resource and hands it to bind. bind looks up seven children by ID in a fixed order, wraps the
 * included list in its own binding, and throws a NullPointerException naming the first ID it
 * cannot find. Only the three-argument inflate exists here.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;

public final class ActivityChoiceTopicTagBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView btnEnter;

    @NonNull
    public final ImageButton imageBtnBack;

    @NonNull
    public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler;

    @NonNull
    public final RelativeLayout qsSearchTopLayout;

    @NonNull
    public final EditTextWithDeleteButtonExt searchInput;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView txtTitle;

    private ActivityChoiceTopicTagBinding(@NonNull LinearLayout rootLayout,
                                          @NonNull TextView btnEnter, @NonNull ImageButton imageBtnBack,
                                          @NonNull PtrToRefreshRecycler5Binding ptrToRefreshRecycler,
                                          @NonNull RelativeLayout qsSearchTopLayout,
                                          @NonNull EditTextWithDeleteButtonExt searchInput, @NonNull RelativeLayout titleBar,
                                          @NonNull TextView txtTitle) {
        this.rootLayout = rootLayout;
        this.btnEnter = btnEnter;
        this.imageBtnBack = imageBtnBack;
        this.ptrToRefreshRecycler = ptrToRefreshRecycler;
        this.qsSearchTopLayout = qsSearchTopLayout;
        this.searchInput = searchInput;
        this.titleBar = titleBar;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityChoiceTopicTagBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false regardless of the argument; with attachToParent true
        // the parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_choice_topic_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChoiceTopicTagBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A break leaves id set to the lookup that failed, which the code after the block uses for
        // the message.
        missingId: {
            id = R.id.btn_enter;
            // The cast is unchecked at lookup, so a view with this ID of another type throws
            // ClassCastException here rather than the missing-view exception.
            TextView btnEnter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnEnter == null) {
                break missingId;
            }

            id = R.id.image_btn_back;
            ImageButton imageBtnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageBtnBack == null) {
                break missingId;
            }

            id = R.id.ptr_to_refresh_recycler;
            View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
            if (ptrToRefreshRecycler == null) {
                break missingId;
            }
            // The included layout is bound immediately, so a child missing inside it throws from
            // that binding's bind before qs_search_top_layout and later IDs are checked.
            PtrToRefreshRecycler5Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler5Binding.bind(ptrToRefreshRecycler);

            id = R.id.qs_search_top_layout;
            RelativeLayout qsSearchTopLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (qsSearchTopLayout == null) {
                break missingId;
            }

            id = R.id.search_input;
            EditTextWithDeleteButtonExt searchInput = (EditTextWithDeleteButtonExt) ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // All seven lookups succeeded; the root is cast to LinearLayout, which throws if the
            // layout's root is another type.
            return new ActivityChoiceTopicTagBinding((LinearLayout) rootView, btnEnter, imageBtnBack,
                    binding_ptrToRefreshRecycler, qsSearchTopLayout, searchInput, titleBar, txtTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
