/*
 * Shows one business's notice on the shared text page: the business name, then the notice's title
 * and body. When the business has no notice, only the name appears.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

/** A business's notice (opening changes, announcements). */
public class BizNoticeActivity extends BizTextPageActivity {

    public static void start(Activity activity, String businessId) {
        Intent intent = new Intent(activity, BizNoticeActivity.class);
        intent.putExtra("businessId", businessId);
        activity.startActivity(intent);
    }

    @Override
    protected void showVenue(DealVenue venue) {
        // Starts from an empty column, so each call shows one copy.
        content.removeAllViews();
        addText(venue.getName(), 18);
        if (venue.bizNotice != null) {
            addText(venue.bizNotice.title, 16);
            addText(venue.bizNotice.content, 14);
        }
    }
}
