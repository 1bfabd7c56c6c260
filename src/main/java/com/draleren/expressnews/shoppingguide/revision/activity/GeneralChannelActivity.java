/*
 * Hosts one channel fragment chosen from the launch extras. A medical tag fragment is used when
 * fragment_type names it; otherwise a general channel fragment is built from all extras. The
 * static launchers turn a category, ids or a tag into an intent. launch also sends trip channels
 * that have no child id to TripHomeActivity. Key events reach the hosted fragment first, which may
 * consume them before the activity's default handling.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.medical.MedicalChannelTagFragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GeneralChannelFragment;

public class GeneralChannelActivity extends SlideBackAppCompatActivity {
    private Fragment f;

    /**
     * Opens a channel by id alone; launch does nothing when id is 0.
     */
    public static void startWithId(Context fromActivity, long id) {
        launch(fromActivity, null, id, 0, 0, null);
    }

    /**
     * A dId of 0 or less sends a trip channel to its home page.
     */
    public static void startWithCategory(Context fromActivity, ChannelCategory category, long dId) {
        launch(fromActivity, category, 0, dId, 0, null);
    }

    public static void launch(Context fromActivity, ChannelCategory category, long cId, long dId, long tagId, String type) {
        // Needs a context and at least one of category, cId or tagId; with only dId set, nothing
        // starts.
        if (fromActivity == null || (category == null && cId == 0 && tagId == 0)) {
            return;
        }
        Intent intent = new Intent(fromActivity, GeneralChannelActivity.class);
        if (category != null) {
            // trip channels without a child id open their own home page
            if (category.isTripChannel() && dId <= 0) {
                // launch(ctx, tripCategory, 0, 0, 0, null) ends here, and TripHomeActivity gets
                // the category's id and sort order. A positive cId later overwrites that id.
                intent.setClass(fromActivity, TripHomeActivity.class);
                intent.putExtra("id", category.getId());
                intent.putExtra("category_sort_order", category.getSort());
            } else {
                // Categories that are not trip channels, and trip ones with a child id, are passed
                // whole.
                intent.putExtra("category", category);
            }
        }
        // Ids at or below zero are not put into the intent.
        if (dId > 0) {
            intent.putExtra("category_child_id", dId);
        }
        if (cId > 0) {
            intent.putExtra("id", cId);
        }
        if (tagId > 0) {
            intent.putExtra("category_tag_id", tagId);
        }

        // Only the exact string DESTINATION sets the flag; null and other types add nothing.
        if ("DESTINATION".equals(type)) {
            intent.putExtra("isDestination", true);
        }

        fromActivity.startActivity(intent);
    }

    public static void startMedicalTag(Context fromActivity, String type, String cityId, String topId, String subId, String tagId) {
        // Skips launch's checks, and every id is passed as a string that may be null.
        Intent intent = new Intent(fromActivity, GeneralChannelActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fragment_type", MedicalChannelTagFragment.class.getSimpleName());
        intent.putExtra("city_id", cityId);
        intent.putExtra("top_id", topId);
        intent.putExtra("sub_id", subId);
        intent.putExtra("tag_id", tagId);

        fromActivity.startActivity(intent);
    }

    public static void startWithTag(Context fromActivity, long tagId) {
        launch(fromActivity, null, 0, 0, tagId, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs right after the layout, so content_frame exists.
        setContentView(R.layout.pribenex_tag_detail_main_activity_v3);
        init();
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Intent intent = getIntent();
        String type = intent.getStringExtra("fragment_type");
        // Reuses a fragment already registered under its tag and creates one only when none
        // exists, so recreation does not stack copies.
        if (MedicalChannelTagFragment.class.getSimpleName().equals(type)) {
            String tag = MedicalChannelTagFragment.class.getSimpleName();
            Fragment saved = fm.findFragmentByTag(tag);
            if (saved == null) {
                String dealType = intent.getStringExtra("type");
                String cityId = intent.getStringExtra("city_id");
                String topId = intent.getStringExtra("top_id");
                String subId = intent.getStringExtra("sub_id");
                String tagId = intent.getStringExtra("tag_id");
                saved = MedicalChannelTagFragment.newInstance(dealType, cityId, topId, subId, tagId);
                ft.replace(R.id.content_frame, saved, tag);
            } else {
                ft.show(saved);
            }
            f = saved;
        } else {
            String tag = GeneralChannelFragment.class.getSimpleName();
            Fragment saved = fm.findFragmentByTag(tag);
            if (saved == null) {
                // Receives the full launch extras, or null if there are none.
                saved = GeneralChannelFragment.newInstance(getIntent().getExtras());
                ft.replace(R.id.content_frame, saved, tag);
            } else {
                ft.show(saved);
            }
            f = saved;
        }

        // Allows the commit even after state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each fragment type has its own key hook; true stops the key, and otherwise the
        // activity's default runs.
        Fragment f = this.f;
        if (f instanceof GeneralChannelFragment) {
            if (((GeneralChannelFragment) f).onKeyBack(keyCode, event)) return true;
        } else if (f instanceof MedicalChannelTagFragment) {
            if (((MedicalChannelTagFragment) f).onBackKey(keyCode, event)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
