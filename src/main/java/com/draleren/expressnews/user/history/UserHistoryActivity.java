/*
 * Shows the user's history screen. onCreate sets the layout, stretches the title bar under the
 * status bar when needed, reads the history type from the intent, then builds the views. initView
 * reuses a fragment already attached to the content frame or adds a new one for that type, and
 * wires its load and clear callbacks to the title bar's right button. That button opens a confirm
 * dialog whose primary action asks the fragment to clear all history.
 */
package com.draleren.expressnews.user.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.ScreenUtils;

public class UserHistoryActivity extends SlideBackAppCompatActivity {
    /**
     * Set in initView to either the restored fragment or a new one.
     */
    private UserHistoryFragment historyFragment;
    /**
     * Read from the "type" extra in onCreate before initView runs, so a new fragment is built with
     * it; 0 when the extra is absent.
     */
    private int historyType = 0;

    private void showClearDialog(View v) {
        MultiButtonDialog dialog = new MultiButtonDialog(this) {
            @Override
            public void onPrimaryAction() {
                // Only confirming clears; the secondary action is empty, so cancelling just closes
                // the dialog.
                if (historyFragment != null) {
                    historyFragment.clearAllHistory();
                }
            }

            @Override
            public void onSecondaryAction() {

            }
        };
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageText(getString(R.string.dm_tips_history_clear));
        dialog.setConfirmText(getString(R.string.dm_remove_all));
        dialog.setCancelText(getString(R.string.str_cancel));
        dialog.show();
    }

    private void updateRightButton() {
        // The button is enabled and colored only when the loaded list has at least one entry; an
        // empty list gets the same disabled look as after clearing.
        if (historyFragment.getHistoryList().size() > 0) {
            topTitleView.setRightBtnEnable(true);
            topTitleView.setRightBtnTextColor(getResources().getColor(R.color.dm_main));
        } else {
            topTitleView.setRightBtnEnable(false);
            topTitleView.setRightBtnTextColor(getResources().getColor(R.color.text_color_99));
        }
    }

    private void disableRightButton() {
        topTitleView.setRightBtnEnable(false);
        topTitleView.setRightBtnTextColor(getResources().getColor(R.color.text_color_99));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press start triggers the keyboard check; the event is then passed on unchanged.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            RecyclerViewUtils.hideKeyboardOnTouchOutside(ev, v, UserHistoryActivity.this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initView() {
        topTitleView = (TopTitleView) findViewById(R.id.top_title);
        topTitleView.setOnTitleClickListener(this);
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        topTitleView.setCenterText("我的足迹");
        topTitleView.setRightBtnTextColor(getResources().getColor(R.color.dm_main));
        topTitleView.setRightTextStr(getString(R.string.dm_remove_all));
        topTitleView.setRightTextVisibility(View.GONE);
        topTitleView.setOnRightTextViewClickListener(v -> showClearDialog(v));

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.Fragment existing = fm.findFragmentById(R.id.content_frame);
        // After recreation the fragment manager brings back the old fragment, so adding another
        // would stack a duplicate; listeners are attached again in both cases.
        boolean restored = existing instanceof UserHistoryFragment;
        historyFragment = restored ? (UserHistoryFragment) existing : UserHistoryFragment.newInstance(historyType);
        historyFragment.setOnHistoryLoadedListener(this::updateRightButton);
        historyFragment.setOnHistoryClearListener(this::disableRightButton);
        if (!restored) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content_frame, historyFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recent_viewed);

        if (ScreenUtils.hasStatusBarHeight(this)) {
            // Extend the title bar underneath the status bar
            View top_title_layout = findViewById(R.id.top_title_layout);
            // The height grows by the status bar height and the same amount becomes top padding,
            // keeping the title content below the status bar.
            top_title_layout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            top_title_layout.setPadding(0, getStatusBarHeight(), 0, 0);
            applyStatusBarStyle(true);
        }

        Intent intent = getIntent();
        historyType = intent.getIntExtra("type", 0);

        initView();
    }
}
