/*
 * Hosts a post detail screen on top of BaseDetailWithCommentActivity, supplying its two fragments
 * and the page key read from the launching intent. One MoonShowTouchHelper, created in onCreate,
 * is shared: it is handed to the details fragment and gets first look at touch events while the
 * first page is selected. The page key comes from a serialized pribenex extra, else a pribenexId
 * extra, else the id query parameter of the intent's data URI.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity;

import touch.MoonShowTouchHelper;

public class PribeNexDetailsActivity extends BaseDetailWithCommentActivity {
    private static final String TAG = PribeNexDetailsActivity.class.getSimpleName();

    private MoonShowTouchHelper touchHelper;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On any other page, touches skip the helper and follow normal dispatch.
        if (!isFirstPageSelected()) {
            return super.dispatchTouchEvent(ev);
        }
        try {

            // A true result means the helper consumed the event, so it is not passed on to the
            // views.
            boolean intercepted = touchHelper.handleTouch(ev);

            if (!intercepted) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        } catch (Exception e) {
            // Any exception from the helper is printed and the event is reported as unhandled by
            // returning false, without normal dispatch.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        touchHelper = new MoonShowTouchHelper(this);
    }

    @Override
    protected Fragment createDetailFragment(Intent intent, String pageKey, int position, Bundle detailFragmentArgs) {
        Bundle args = new Bundle();
        args.putBoolean("fromDetail", true);
        // Builds a UgcCommentsFragment for the key and position. The intent and detailFragmentArgs
        // are not used; only a fresh bundle flagging fromDetail is passed.
        return UgcCommentsFragment.newInstance(pageKey, "post", null, position, args);
    }

    @Override
    protected Fragment createCommentFragment(Intent intent, String pageKey, int position) {
        PribeNex pribeNex = null;
        if (intent.hasExtra("pribenex")) {
            pribeNex = (PribeNex) intent.getSerializableExtra("pribenex");
        }

        String action = intent.getAction();
        // The third argument is true only when the intent carries the push action, and all intent
        // extras are forwarded.
        PribeNexDetailsFragment fragment = PribeNexDetailsFragment.newInstance(pageKey, position, action != null && action.equals("com.belvonor.action.push.main"), intent.getExtras());
        fragment.setPribeNex(pribeNex);
        // This is the same helper instance that dispatchTouchEvent consults.
        fragment.setTipHelper(touchHelper);
        return fragment;
    }

    @Override
    protected String parsePageKey(Intent intent) {
        String id = null;
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url)) {
            try {
                // A malformed URI is printed and leaves id null, so with no extras the page key is
                // null. For example, data ending in ?id=42 with no extras gives "42".
                id = Uri.parse(url).getQueryParameter("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PribeNex pribeNex = null;
        if (intent.hasExtra("pribenex")) {
            pribeNex = (PribeNex) intent.getSerializableExtra("pribenex");
        } else if (intent.hasExtra("pribenexId")) {
            // Read only when no pribenex extra exists, and then replaces any id from the URL.
            id = intent.getStringExtra("pribenexId");
        }

        // A serialized pribenex extra wins over both the URL id and the pribenexId extra.
        return pribeNex != null ? pribeNex.getId() : id;
    }
}
