package com.draleren.expressnews.local.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

/**
 * Local deal detail: the deal page (LocalDetailFragment) with its comments beside it. The deal id comes from the
 * "dealid" extra, else from the "id" query of the link that opened it.
 */
public class LocalDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createDetailFragment(Intent intent, String pageKey, int position, Bundle detailFragmentArgs) {
        return UgcCommentsFragment.newInstance(pageKey, "local", null, position, detailFragmentArgs);
    }

    @Override
    protected Fragment createCommentFragment(Intent intent, String pageKey, int position) {
        boolean fromPush = "com.belvonor.action.push.main".equals(intent.getAction());
        return LocalDetailFragment.newInstance(pageKey, position, fromPush, intent.getExtras());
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
