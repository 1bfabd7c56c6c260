/*
 * Lists a venue's vouchers and hides the section when the venue has none. bindVenue creates the
 * adapter on its first call; after that it only swaps the venue and items and then notifies. A
 * listener given through setVoucherListener reaches the adapter only if it is set before that
 * first bind.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.SelectionListener;

public class BusinessVoucherSection extends BaseVenueView {

    private RecyclerView voucherRecyclerView;
    private View lineView;
    private SelectionListener voucherListener;
    private BusinessVoucherAdapter voucherAdapter;

    BusinessVoucherSection(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_venue_layout;
    }

    private void initViews() {
        voucherRecyclerView = rootView.findViewById(R.id.voucher_list);
        // Vertical scrolling is disabled, so the list never scrolls by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context , LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        voucherRecyclerView.setLayoutManager(layoutManager);

        lineView = rootView.findViewById(R.id.view_line);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue, a null list or an empty list each hide the section.
        if (venue == null || venue.voucherList == null || venue.voucherList.size() <= 0) {
            setSectionVisible(false);
            return;
        }

        setSectionVisible(true);

        if (voucherAdapter == null) {
            voucherAdapter = new BusinessVoucherAdapter(context);
            voucherAdapter.setDealVenue(venue);
            voucherAdapter.setListener(voucherListener);
            voucherAdapter.setItems(venue.voucherList);
            voucherRecyclerView.setAdapter(voucherAdapter);
        } else {
            // The venue is set again before the items, so the redraw sees both from the same bind.
            voucherAdapter.setDealVenue(venue);
            voucherAdapter.setItems(venue.voucherList);
            voucherAdapter.notifyDataSetChanged();
        }

        // The divider shows only when the venue has no discount view.
        if (venue.discountView == null) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    void setVoucherListener(SelectionListener listener) {
        this.voucherListener = listener;
    }
}
