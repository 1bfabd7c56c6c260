/*
 * Builds the business page as a scrolling column of section views, all hidden at first, then
 * requests the business detail by id. When the venue arrives, every section is shown and bound to
 * it in the order it was added. A VenueEntry carrying the activity id and the venue is then posted
 * on the event bus. newInstance stores the arguments that onCreateView reads, and the request in
 * onActivityCreated depends on the id set there.
 */
package com.draleren.expressnews.local.venue;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.mb.library.ui.activity.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.List;

import app.pribenex.model.VenueEntry;
import app.response.AlbumRequest;
import app.response.DealVenueResponse;
import bus.EventBus;
import deal.venue.widget.BaseVenueView;

/**
 * The page of a local business: its header (pictures, name, hours, badges), contact and map, discounts,
 * vouchers and packages, recommended dishes, cases and guides, shop-visit reports and website. The
 * business is loaded by id; once loaded the detail screen hears of it (VenueEntry on the bus).
 */
public class BusinessDetailFragment extends BaseSimpleFragment {
    /**
     * Filled in onCreateView and walked in handleResponse; the order of this list is the on-screen
     * order.
     */
    private final List<BaseVenueView> sections = new ArrayList<>();
    private String businessId;
    private int activityId;

    public static BusinessDetailFragment newInstance(String businessId, String localId, String venueSource, int activityId) {
        BusinessDetailFragment fragment = new BusinessDetailFragment();
        Bundle args = new Bundle();
        // Falls back to the local id when the business id is null or empty, so either id is stored
        // under the same key.
        args.putString("businessId", !TextUtils.isEmpty(businessId) ? businessId : localId);
        args.putString("venueSource", venueSource);
        args.putInt("activityId", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the id stays null and onActivityCreated makes no request.
        if (getArguments() != null) {
            businessId = getArguments().getString("businessId");
            activityId = getArguments().getInt("activityId");
        }
        ScrollView scrollView = new ScrollView(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        // Cleared first because the view can be created again for the same fragment, which would
        // otherwise keep the earlier sections as well.
        sections.clear();
        sections.add(new BizHeaderView(inflater.getContext()));
        sections.add(new VenueContactMapView(inflater.getContext(), getChildFragmentManager()));
        sections.add(new VenueDiscountView(inflater.getContext()));
        sections.add(new BusinessVoucherSection(inflater.getContext()));
        sections.add(new VenuePackageView(inflater.getContext()));
        sections.add(new BusinessRecommendSection(inflater.getContext()));
        sections.add(new VenueGuideCaseView(inflater.getContext()));
        sections.add(new VenueDealListView(inflater.getContext()));
        sections.add(new VenueWebsiteView(inflater.getContext()));
        for (BaseVenueView section : sections) {
            content.addView(section.getRootView());
            // Hidden until data arrives, so sections don't show empty while loading.
            section.setVisible(false);
        }
        return scrollView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(businessId)) {
            markLoading();
            // The fragment is the callback, so the result arrives in handleResponse.
            new AlbumRequest(getActivity()).requestBusinessDetail(businessId, this, null);
        }
    }

    @Override
    public void handleResponse(Object resultData, Object apiRequest) {
        // Loading ends for any result, including one without a venue, which leaves every section
        // hidden.
        finishLoading();
        if (resultData instanceof DealVenueResponse && ((DealVenueResponse) resultData).getResponseData() != null) {
            DealVenue venue = ((DealVenueResponse) resultData).getResponseData().getData();
            if (venue != null) {
                for (BaseVenueView section : sections) {
                    section.setVisible(true);
                    section.bindVenue(venue);
                }
                // Posted after all sections are bound, once per loaded venue.
                EventBus.getInstance().post(new VenueEntry(activityId, venue));
            }
        }
    }

    @Override
    protected void onMessage(Message message) {
    }
}
