/*
 * Hosts LogFragment in fragment_container, with buttons to close, reload and clear. On create it
 * reuses a fragment found under TAG or adds a new one, and commits allowing state loss. The
 * subscribe button swaps in a fresh fragment under the same TAG. The clear button posts a
 * LogClearEvent on the shared event bus rather than touching the fragment.
 */
package com.draleren.expressnews.more.debug;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityLogBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.common.EventLogger;

import io.reactivex.rxjava3.disposables.Disposable;


public class LogActivity extends SlideBackAppCompatActivity {

    /**
     * Tag under which the hosted fragment is added and looked up.
     */
    private static final String TAG = FragmentActivity.class.getSimpleName();

    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLogBinding binding = ActivityLogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (ScreenUtils.hasStatusBarHeight(this)) {
            // The placeholder is sized to the status bar height so the content starts below it.
            View placeHolder = findViewById(R.id.status_bar_place_holder);
            placeHolder.getLayoutParams().height = getStatusBarHeight();
            setLightStatusBar(true);
        }

        binding.closeButton.setOnClickListener(this::closeActivity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // A fragment found by tag, such as one restored by the system, is shown again rather than
        // replaced, so only one copy is added.
        if (fragment == null) {
            fragment = LogFragment.newInstance();
            fragmentTransaction.replace(R.id.fragment_container, fragment, TAG);
        } else {
            fragmentTransaction.show(fragment);
        }
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of the change being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

        binding.subscribeButton.setOnClickListener(this::subscribeLogs);

        binding.clearButton.setOnClickListener(this::postClearEvent);
    }

    private void postClearEvent(View view) {
        // Any subscriber to LogClearEvent handles the clear; this activity keeps no log list
        // itself.
        bus.EventBus.getInstance().post(new LogClearEvent());
    }

    private void subscribeLogs(View v) {
        // A fresh LogFragment reads the stored events again; nothing is deleted.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, LogFragment.newInstance(), TAG)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Disposes only when a subscription is held and still active.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void closeActivity(View v) {
        finish();
    }
}
