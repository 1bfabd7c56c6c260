/*
 * Supplies the hooks of BaseDetailWithCommentActivity: the two page fragments and the page key
 * that both of them receive.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

/**
 * Guide (article) detail: page 0 is the article, page 1 its comments. The guide id comes from the
 * "guideid" extra, else from the "id" query parameter of the opening link.
 */
public class GuideDetailActivity extends BaseDetailWithCommentActivity {

    @Override
    protected Fragment createDetailFragment(Intent intent, String pageKey, int position, Bundle detailFragmentArgs) {
        // The extra bundle carries only the fromDetail flag, passed on with the "guide" content
        // type.
        Bundle args = new Bundle();
        args.putBoolean("fromDetail", true);
        return UgcCommentsFragment.newInstance(pageKey, "guide", null, position, args);
    }

    @Override
    protected Fragment createCommentFragment(Intent intent, String pageKey, int position) {
        return GuideDetailFragment.newInstance(pageKey, position, intent.getExtras());
    }

    @Override
    protected String parsePageKey(Intent intent) {
        // The extra takes priority. The link is parsed only when the extra is null or empty. For
        // example, a link whose query is id=123 gives "123", and with neither extra nor link the
        // key is null.
        String id = intent.getStringExtra("guideid");
        if (TextUtils.isEmpty(id)) {
            String url = intent.getDataString();
            if (!TextUtils.isEmpty(url)) {
                try {
                    id = Uri.parse(url).getQueryParameter("id");
                } catch (Exception e) {
                    // A link that fails to parse is only printed, and id stays as it was.
                    e.printStackTrace();
                }
            }
        }
        return id;
    }
}
