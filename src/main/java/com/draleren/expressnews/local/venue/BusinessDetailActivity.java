/*
 * Shows one business in the two-fragment pager that BaseDetailWithCommentActivity drives, building
 * a LocalBusinessCommentsFragment and a BusinessDetailFragment from the launching intent. The
 * venue fragment and the page key both read the id from the "localId" extra first and fall back to
 * "businessId" only when it is absent, so the two always agree. interceptEvent keeps pageKey and
 * the pager's swipe setting in step with events aimed at this activity's id.
 */
package com.draleren.expressnews.local.venue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.LocalBusinessCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

import pager.PagerInputEvent;
import app.pribenex.model.VenueEntry;

public class BusinessDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createDetailFragment(Intent intent, String channelId, int activityId, Bundle bundle) {
        return LocalBusinessCommentsFragment.newInstance(channelId, null, activityId, bundle);
    }

    @Override
    protected Fragment createCommentFragment(Intent intent, String channelId, int activityId) {
        // At most one id is passed on: with extras localId=L1 and businessId=B9, the fragment gets
        // businessId null and localId L1.
        String localId = null;
        String businessId = null;
        if (intent.hasExtra("localId")) {
            localId = intent.getStringExtra("localId");
        } else if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
        }
        String venueSource = intent.hasExtra("visibility") ? intent.getStringExtra("visibility") : null;
        return BusinessDetailFragment.newInstance(businessId, localId, venueSource, activityId);
    }

    @Override
    protected String parsePageKey(Intent intent) {
        String key = null;
        if (intent.hasExtra("localId")) {
            key = intent.getStringExtra("localId");
        } else if (intent.hasExtra("businessId")) {
            key = intent.getStringExtra("businessId");
        }
        return key;
    }

    @Override
    protected boolean interceptEvent(Object event) {
        boolean intercept = false;
        // VenueEntry is reported as handled even when its position belongs to another activity;
        // pageKey changes only on a matching position with a non-null venue.
        if (event instanceof VenueEntry) {
            VenueEntry entry = (VenueEntry) event;
            if (entry.getPosition() == activityId) {
                if (entry.getVenue() != null) {
                    pageKey = entry.getVenue().getId();
                }
            }
            intercept = true;
        } else if (event instanceof PagerInputEvent) {
            PagerInputEvent entry = (PagerInputEvent) event;
            if (entry.getActivityId() == activityId) {
                viewPager.setUserInputEnabled(entry.isInputEnabled());
            }
            intercept = true;
        }
        return intercept;
    }

}
