/*
 * Lists a business's shopping guides on the shared article-list page. That page calls requestPage
 * for each page it needs, and passes itself as the callback, so responses come back to it.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.content.Intent;

import app.response.AlbumRequest;

/** All shopping guides about a business. */
public class BizStrategyListActivity extends BizArticleListActivity {

    public static void start(Context context, String businessId) {
        Intent intent = new Intent(context, BizStrategyListActivity.class);
        intent.putExtra("businessId", businessId);
        context.startActivity(intent);
    }

    @Override
    protected void requestPage(AlbumRequest request, String businessId, int page) {
        request.requestBizGuideList(businessId, page, this, null);
    }
}
