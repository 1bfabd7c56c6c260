/*
 * Shows one business's introduction on the shared text page. The page lists the name, the
 * introduction's title and body, and one bulleted line per feature. Only when started with the
 * licence flag does it add one full-width picture per licence URL. Both static starters set the
 * "businessId" extra that the base page reads, and the "showLicense" extra that showVenue reads.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

/**
 * A business's introduction: its title and text, its features, and (opened from a licence badge) the
 * pictures of its licences.
 */
public class BizIntroductionActivity extends BizTextPageActivity {

    public static void start(Context context, String businessId) {
        // The plain entry never shows licences.
        startWithLicense(context, businessId, false);
    }

    public static void startWithLicense(Context context, String businessId, boolean showLicense) {
        Intent intent = new Intent(context, BizIntroductionActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("showLicense", showLicense);
        context.startActivity(intent);
    }

    @Override
    protected void showVenue(DealVenue venue) {
        // Starts from an empty column, so a repeated call redraws the page instead of appending to
        // it.
        content.removeAllViews();
        addText(venue.getName(), 18);
        if (venue.bizIntroduction != null) {
            addText(venue.bizIntroduction.title, 16);
            addText(venue.bizIntroduction.content, 14);
        }
        for (String feature : venue.getFeatures()) {
            addText("· " + feature, 14);
        }
        // A missing flag counts as false, and a null licence list adds no pictures.
        if (getIntent().getBooleanExtra("showLicense", false) && venue.licenseList != null) {
            for (String url : venue.licenseList) {
                addImage(url);
            }
        }
    }
}
