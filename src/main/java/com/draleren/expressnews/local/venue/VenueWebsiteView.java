/*
 * Shows a venue's website row, which opens the site through DeepLinkRouter when tapped and logs
 * the click. bindVenue hides the whole view unless the venue reports a website. It shows the line
 * under the row only if an introduction, feature tags or a service section are also present.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.deeplink.DeepLinkRouter;
import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.TrackingUtils;

public class VenueWebsiteView extends BaseVenueView {
    private View websiteLayout;
    private TextView websiteText;
    private View lineWeb;
    private View dividerView;

    VenueWebsiteView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        websiteLayout =  rootView.findViewById(R.id.websit_layout);
        websiteText = rootView.findViewById(R.id.lv_websit_info);
        lineWeb = rootView.findViewById(R.id.line_web);
        dividerView = rootView.findViewById(R.id.view_line);

        websiteLayout.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        if (venue != null && venue.isHasWebSite()) {
            this.venue = venue;
            setContentVisible(true);

            websiteText.setText(venue.getWebsite());

            // The divider is visible whenever the view is shown.
            dividerView.setVisibility(View.VISIBLE);

            if(venue.isHasIntroduction() || venue.isHasFeatureTag() || venue.isHasService()){
                lineWeb.setVisibility(View.VISIBLE);
            }
            else{
                lineWeb.setVisibility(View.GONE);
            }
        } else {
            setContentVisible(false);
        }

    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a venue with a website has been bound.
        if (venue == null) return;
        if (view == websiteLayout) {
            DeepLinkRouter.openWebPage("", venue.getWebsite(), context);
            // Logs the website event with a null label, while the other branch passes an empty
            // string.
            TrackingUtils.trackClick(context, "click-biz-website", venue, null);
        } else {
            TrackingUtils.trackClick(context, "click-biz-info", venue, "");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_more_info_layout;
    }

}
