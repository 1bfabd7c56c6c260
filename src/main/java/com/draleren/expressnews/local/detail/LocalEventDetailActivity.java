package com.draleren.expressnews.local.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

/**
 * Local event detail: the event page (LocalEventDetailFragment) with its comments beside it. The event id comes from
 * the "dealid" extra, else from the "id" query of the link that opened it.
 */
public class LocalEventDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createDetailFragment(Intent intent, String pageKey, int position, Bundle detailFragmentArgs) {
        return UgcCommentsFragment.newInstance(pageKey, "local", null, position, detailFragmentArgs);
    }

    @Override
    protected Fragment createCommentFragment(Intent intent, String pageKey, int position) {
        return LocalEventDetailFragment.newInstance(pageKey, position);
    }

    @Override
    protected String parsePageKey(Intent intent) {
        String id = intent.getStringExtra("dealid");
        if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(intent.getDataString())) {
            id = Uri.parse(intent.getDataString()).getQueryParameter("id");
        }
        return id;
    }
}
