/*
 * Shows one list of users (followed users, fans or the block list) inside a single hosted
 * FansListFragment, chosen by the integer "type" extra. onCreate sizes the title bar, reads the
 * extras and then calls initViewLayout. initViewLayout titles the screen and attaches or reshows
 * the fragment, so the extras have to be read before it runs.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.user.FansListFragment;
import com.draleren.expressnews.user.UserSession;

public class FansListActivity extends PribeNexBaseActivity {
    private static final String TAG = FansListActivity.class.getSimpleName();

    private int type;
    private String userId;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);

        // When the window draws under the status bar, the title bar grows by the status-bar height
        // and pads its top by the same amount; with a 24 px status bar and a 48 px bar it becomes
        // 72 px tall, with its content starting 24 px down.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBarLayout = findViewById(R.id.title_bar);
            titleBarLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBarLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Only types 0, 1 and 3 read the id and username; for any other type both stay null, no
        // title is set and the fragment is created with a null id.
        if (type == 0 || type == 1 || type == 3) {
            userId = intent.getStringExtra("id");
            username = intent.getStringExtra("username");
        }

        initViewLayout();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initViewLayout() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        TextView txtView = (TextView) findViewById(R.id.txtTitle);
        findViewById(R.id.btn_share).setVisibility(View.GONE);

        // The list counts as someone else's only when a username is present and differs from
        // UserSession's cached nickname; otherwise the title has no name prefix.
        boolean isOthers = false;
        if (!TextUtils.isEmpty(username) && !TextUtils.equals(username, UserSession.getCachedNickname())) {
            isOthers = true;
        }
        if (type == 1) {
            txtView.setText(isOthers ? username + " 的粉丝" : "粉丝");
        } else if (type == 0) {
            txtView.setText(isOthers ? username + " 关注的人" : "关注的人");
        } else if (type == 3) {
            txtView.setText("黑名单");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is looked up by TAG so that one restored after recreation is shown again
        // rather than rebuilt; commitAllowingStateLoss lets the commit run even after the
        // activity's state has been saved.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            FansListFragment profileFragment = FansListFragment.newInstance(userId, type);
            fragmentTransaction.replace(R.id.fragment_layout, profileFragment, TAG);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
}
