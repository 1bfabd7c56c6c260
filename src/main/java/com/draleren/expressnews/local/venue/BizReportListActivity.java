package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;

import app.response.AlbumRequest;

/** All shop-visit reports about a business (mode: the kind of report list the business page showed). */
public class BizReportListActivity extends BizArticleListActivity {

    public static void start(Activity activity, String businessId, int mode) {
        Intent intent = new Intent(activity, BizReportListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    protected void requestPage(AlbumRequest request, String businessId, int page) {
        request.requestBizReportList(businessId, getIntent().getIntExtra("mode", 1), page, this, null);
    }
}
