/*
 * View binding for a deal list screen whose root is a DrawerLayout holding four included
 * sub-layouts. inflate builds the view tree from the layout resource and passes it to bind. bind
 * finds each included root by ID and wraps it in that layout's own binding. The first ID not found
 * ends the search and becomes a NullPointerException naming the resource. The root is stored
 * twice, as rootView and as drawerLayout.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.com.belvonor.android.R;

public final class ActivityChoiceDealListBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Same object as rootView: bind casts the root itself rather than looking up a child.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LayoutSearchDealHeaderBinding searchDealHeader;

    @NonNull
    public final LayoutSearchFilterBinding searchFilter;

    @NonNull
    public final LayoutSearchTitleBinding searchTitle;

    @NonNull
    public final PtrToRefreshRecycler5Binding ptrToRefreshRecycler;

    private ActivityChoiceDealListBinding(@NonNull DrawerLayout rootView,
                                          @NonNull DrawerLayout drawerLayout, @NonNull LayoutSearchDealHeaderBinding searchDealHeader,
                                          @NonNull LayoutSearchFilterBinding searchFilter,
                                          @NonNull LayoutSearchTitleBinding searchTitle,
                                          @NonNull PtrToRefreshRecycler5Binding ptrToRefreshRecycler) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.searchDealHeader = searchDealHeader;
        this.searchFilter = searchFilter;
        this.searchTitle = searchTitle;
        this.ptrToRefreshRecycler = ptrToRefreshRecycler;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChoiceDealListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChoiceDealListBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; attaching is done by hand below, and a null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_choice_deal_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChoiceDealListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each break jumps past the return to the error path below, with id still holding the ID
        // that was not found.
        missingId: {
            // The cast throws ClassCastException if the layout's root is not a DrawerLayout.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.layout_search_deal_header;
            View searchDealHeader = ViewBindings.findChildViewById(rootView, id);
            if (searchDealHeader == null) {
                break missingId;
            }
            // Each nested bind runs as soon as its view is found, so a failure inside it (its own
            // missing child) is thrown before later IDs here are checked.
            LayoutSearchDealHeaderBinding searchDealHeaderBinding = LayoutSearchDealHeaderBinding.bind(searchDealHeader);

            id = R.id.layout_search_filter;
            View searchFilter = ViewBindings.findChildViewById(rootView, id);
            if (searchFilter == null) {
                break missingId;
            }
            LayoutSearchFilterBinding searchFilterBinding = LayoutSearchFilterBinding.bind(searchFilter);

            id = R.id.layout_search_title;
            View searchTitle = ViewBindings.findChildViewById(rootView, id);
            if (searchTitle == null) {
                break missingId;
            }
            LayoutSearchTitleBinding searchTitleBinding = LayoutSearchTitleBinding.bind(searchTitle);

            id = R.id.ptr_to_refresh_recycler;
            View ptrToRefreshRecycler = ViewBindings.findChildViewById(rootView, id);
            if (ptrToRefreshRecycler == null) {
                break missingId;
            }
            PtrToRefreshRecycler5Binding binding_ptrToRefreshRecycler = PtrToRefreshRecycler5Binding.bind(ptrToRefreshRecycler);

            return new ActivityChoiceDealListBinding((DrawerLayout) rootView, drawerLayout,
                    searchDealHeaderBinding, searchFilterBinding, searchTitleBinding,
                    binding_ptrToRefreshRecycler);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
