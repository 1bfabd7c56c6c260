/*
 * Sends a tag or user link to one of two fragments in content_frame: a UserProfileFragment for
 * user types and a TagDetailFragment otherwise. init first reads a deep-link data URI and then the
 * intent extras, which override the URI's values because they are read later. It then attaches the
 * matching fragment, or reuses one restored after recreation. onActivityResult forwards results to
 * whichever fragment the type selects.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.user.profile.UserProfileFragment;

public class TagDetailActV3 extends SlideBackAppCompatActivity {

    private TagDetailFragment tagFragment;
    private int tagId;
    private String tagName = "";
    private String type = null;
    private UserProfileFragment profileFragment;
    private String userId = "";
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_tag_detail_main_activity_v3);

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only "type_user" sends results to the profile fragment; any other type, "name" included,
        // sends them to tagFragment when it is set.
        if ("type_user".equals(type) && profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode, data);
        } else if (tagFragment != null) {
            tagFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init() {
        Intent intent = getIntent();
        String intentParams = intent.getDataString();
        if (!TextUtils.isEmpty(intentParams)) {
            try {
                Uri intentUri = Uri.parse(intentParams);
                // Two URI shapes are recognised: host "pribenex" with path "/tag" takes the tag
                // name from the "text" query parameter, and host "user" with path "/show" takes
                // the user id from "id" and sets type "type_user". With host "user", path "/show"
                // and id=42, userId becomes "42" and a profile opens unless a "type" extra
                // overrides it. A missing parameter yields null.
                if ("pribenex".equals(intentUri.getHost()) && "/tag".equals(intentUri.getPath())) {
                    tagName = intentUri.getQueryParameter("text");
                } else if ("user".equals(intentUri.getHost()) && "/show".equals(intentUri.getPath())) {
                    userId = intentUri.getQueryParameter("id");
                    type = "type_user";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra("tagid")) {
            // A non-numeric or missing "tagid" value is swallowed and leaves tagId at 0.
            try {
                tagId = Integer.parseInt(intent.getStringExtra("tagid"));
            } catch (Exception e) {
                //ignore
            }

        }
        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }

        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }

        if (intent.hasExtra("userid")) {
            userId = intent.getStringExtra("userid");
        }
        if (intent.hasExtra("user_name")) {
            userName = intent.getStringExtra("user_name");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment restored with the activity is recognised by its class, so the branch below
        // reuses it instead of adding another.
        Fragment restored = fragmentManager.findFragmentById(R.id.content_frame);
        if (restored instanceof UserProfileFragment) {
            profileFragment = (UserProfileFragment) restored;
        } else if (restored instanceof TagDetailFragment) {
            tagFragment = (TagDetailFragment) restored;
        }

        if ("type_user".equals(type) || "name".equals(type)) {
            if (profileFragment == null) {
                profileFragment = UserProfileFragment.newInstance(userId, userName, intent.getStringExtra("page"));
                fragmentTransaction.add(R.id.content_frame, profileFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            if (tagFragment == null) {
                tagFragment = TagDetailFragment.newInstance(tagName, tagId, type);
                fragmentTransaction.add(R.id.content_frame, tagFragment);
            } else {
                // A restored tag fragment receives the freshly read type, name and id instead of
                // being replaced.
                tagFragment.setTagParams(type, tagName, tagId);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
