/*
 * Shows the draft box by hosting an AppDraftFragment in content_frame, with the title bar showing
 * the number of drafts. The count comes first from a database query in onCreate and later from the
 * fragment through onCountChanged. After the activity is recreated, the fragment already in the
 * FragmentManager is reused instead of a new one being added.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.user.UserSession;

public class PribeNexDraftListActivity extends SlideBackAppCompatActivity implements AppDraftFragment.DraftCountListener {

    private AppDraftFragment draftFragment;
    private TextView titleView;

    private void onBackButtonClick(View view) {
        finish();
    }

    @Override
    public void onCountChanged(int total) {
        // For example, a total of 3 shows "草稿箱（3）", while a total of zero or less shows the bare
        // title.
        if(total > 0) {
            titleView.setText("草稿箱（" + total + "）");
        } else {
            titleView.setText("草稿箱");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.belvonor_draft_list_layout);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View headerLayout = findViewById(R.id.main_header_layout);
            // When the device reports a status bar height, the header grows by that height and is
            // padded down by the same amount. This keeps the title bar below the immersive status
            // bar.
            headerLayout.getLayoutParams().height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);
            this.setStatusBarImmersive(true);
        }

        FragmentManager manager = getSupportFragmentManager();
        // After recreation the FragmentManager already holds the fragment under this tag; reusing
        // it avoids stacking a second copy in content_frame.
        Fragment fragment = manager.findFragmentByTag("draft_fragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if(fragment instanceof  AppDraftFragment ) {
            draftFragment = (AppDraftFragment) fragment;
        }

        if(draftFragment == null) {
            draftFragment = AppDraftFragment.newInstance();
            draftFragment.setCountListener(this);
            transaction.add(R.id.content_frame, draftFragment, "draft_fragment");
        } else {
            transaction.show(draftFragment);
        }
        // Commits even if the activity's state has already been saved, instead of throwing.
        transaction.commitAllowingStateLoss();

        titleView = findViewById(R.id.center_view);
        View menuButton = findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(this::onBackButtonClick);

        // This must run after titleView is found above. It seeds the title from a database count
        // for the cached user before the fragment reports any count of its own.
        onCountChanged(AppDatabase.getInstance(this).getDraftDao().countByStates(UserSession.getCachedId(), 0, 2, 5));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
