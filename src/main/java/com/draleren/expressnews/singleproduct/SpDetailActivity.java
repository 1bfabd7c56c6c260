/*
 * Fills the base detail-with-comments screen by choosing its two fragments and its page key.
 * createDetailFragment returns a comments fragment, while createCommentFragment returns
 * SingleProductDetailFragment. The page key comes from the intent's data or extras.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.SpCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;

public class SpDetailActivity extends BaseDetailWithCommentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String pageKey, int pageSource, Bundle extras) {
        // With extras, "extra_is_sp_deal" selects the deal comments fragment, and it defaults to
        // false. Both ids fall back to pageKey. For example, if only "extra_sp_id" is "42" and
        // pageKey is "7", then pid is "7" and spId is "42".
        if (extras != null) {
            boolean isSpDeal = extras.getBoolean("extra_is_sp_deal");
            String spId = extras.getString("extra_sp_id", pageKey);
            String pid = extras.getString("extra_res_id", pageKey);

            if (isSpDeal) {
                return DealCommentsFragment.newInstanceWithCommentId(pid, null, pageSource, true, true, extras);
            }
            return SpCommentsFragment.newInstance(pid, spId, null, pageSource, extras);
        } else {
            // Without extras, pageKey is used for both ids.
            return SpCommentsFragment.newInstance(pageKey, pageKey, null, pageSource, extras);
        }
    }

    @Override
    protected Fragment createCommentFragment(Intent intent, String pageKey, int pageSource) {
        // The extras may be null and are passed on unchanged.
        Bundle extras = intent.getExtras();
        return SingleProductDetailFragment.newInstance(pageKey, pageSource, extras);
    }

    @Override
    protected String parsePageKey(Intent intent) {
        Uri uriData = intent.getData();
        // The key is taken from the URI's "id" query parameter. An "spId" extra replaces it, and
        // the result is null if neither is present.
        String commentId = uriData != null ? uriData.getQueryParameter("id") : null;
        if (intent.hasExtra("spId")) {
            commentId = intent.getStringExtra("spId");
        }
        return commentId;
    }
}
