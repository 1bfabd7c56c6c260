/*
 * Lists a venue's packages through a BusinessDiscountAdapter on a RecyclerView that does not
 * scroll on its own. A divider is shown only when neither a voucher list nor a discount card
 * follows. The adapter is created on the first bind with data and reused afterwards. setListener
 * must therefore be called before that first bind, since the listener reaches the adapter only
 * when the adapter is created.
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

public class VenuePackageView extends BaseVenueView {
    private RecyclerView recyclerView;
    private BusinessDiscountAdapter adapter;
    private View dividerView;

    private SelectionListener listener;

    VenuePackageView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.package_list);
        LinearLayoutManager layoutParams = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutParams);

        dividerView = rootView.findViewById(R.id.view_line);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null or empty package list hides the view. The venue is not stored on this view; it is
        // only handed to the adapter.
        if (venue != null && venue.packageList != null && venue.packageList.size() > 0) {
            setContentVisible(true);

            // Later binds only replace the venue and items, then refresh every row.
            if (adapter == null) {
                adapter = new BusinessDiscountAdapter(context);

                adapter.setDealVenue(venue);
                adapter.setListener(listener);
                adapter.setItems(venue.packageList);

                recyclerView.setAdapter(adapter);
            } else {
                adapter.setDealVenue(venue);
                adapter.setItems(venue.packageList);
                adapter.notifyDataSetChanged();
            }

            // The divider hides when the voucher list has entries or a discount card exists. For
            // example, 2 vouchers and no discount still hides it; it shows only with no vouchers
            // and no discount.
            if ((venue.voucherList != null && venue.voucherList.size() > 0) || venue.discountView != null) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            setContentVisible(false);
        }
    }

    /**
     * Setting the listener after the adapter exists does not reach the adapter.
     */
    void setListener(SelectionListener listener) {
        this.listener = listener;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_discount_layout;
    }
}
