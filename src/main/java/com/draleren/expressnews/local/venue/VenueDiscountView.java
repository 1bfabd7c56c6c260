/*
 * Shows a venue's discount coupon card: title, validity time and, when there is more than one
 * offer, a see-all link with the offer count. initViews sizes the card once from App.screenWidth.
 * A tap on either the card or the see-all link goes to the listener set with
 * setOnShowSharePopListener; the view opens nothing itself.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.mb.library.app.App;

import deal.venue.widget.BaseVenueView;
import display.DensityUtils;

public class VenueDiscountView extends BaseVenueView {
    private View contentLayout;
    private TextView titleText;
    private TextView timeText;
    private TextView allText;

    private OnSharePopListener sharePopListener;

    VenueDiscountView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.text_title);
        timeText = rootView.findViewById(R.id.text_time);
        contentLayout = rootView.findViewById(R.id.layout_content);

        // Example: if App.screenWidth minus 22dp leaves 706px, the height is 706*107/353 = 214. Padding is 4
        // on top and 30 below, and the use label is 180 wide. Integer division truncates.
        int totalPadding = DensityUtils.dipToPx(22.0F);
        int imageWidth = App.screenWidth - totalPadding;

        // sizes are scaled against a 353-wide design
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = imageWidth * 107 / 353;

        int paddingH = DensityUtils.dipToPx(4.0F);
        contentLayout.setPadding(paddingH, imageWidth * 2 / 353, paddingH, imageWidth * 15 / 353);

        TextView useText = rootView.findViewById(R.id.text_use);
        ViewGroup.LayoutParams paramsUse = useText.getLayoutParams();
        paramsUse.width = imageWidth * 90 / 353;

        allText = rootView.findViewById(R.id.text_all);
        allText.setOnClickListener(this);

        // The card itself is clickable too, so a tap on either it or the link reaches onClick.
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // The view hides entirely when discountView is null. The venue is not stored here, and
        // onClick does not use it.
        if (venue != null && venue.discountView != null) {
            setContentVisible(true);

            titleText.setText(venue.discountView.title);

            timeText.setText(venue.discountView.validTime);

            // A null or single-offer list hides the link. For example, 1 offer hides it, while 3
            // offers shows it with the count 3.
            if (venue.discountView.offersList == null || venue.discountView.offersList.size() <=1) {
                allText.setVisibility(View.GONE);
            } else {
                allText.setVisibility(View.VISIBLE);

                allText.setText(String.format("查看全部折扣 %s", String.valueOf(venue.discountView.offersList.size())));
            }
        } else {
            setContentVisible(false);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing.
        if (view == allText || view == contentLayout) {
            if (sharePopListener != null) {
                sharePopListener.onShare();
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_disacount_coupon_layout;
    }

    public void setOnShowSharePopListener(OnSharePopListener sharePopListener) {
        this.sharePopListener = sharePopListener;
    }

    /**
     * Implemented by the host to react to a tap on the card or its see-all link.
     */
    public interface OnSharePopListener {
        void onShare();
    }
}
