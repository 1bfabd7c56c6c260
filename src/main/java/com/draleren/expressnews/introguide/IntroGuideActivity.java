/*
 * Runs a three-page fullscreen intro pager. The last page can be left in two ways: its enter
 * button, or a countdown that enters automatically. Both paths go through enterMainActivity, which
 * stores the installed version code in AppSettings, starts MainActivity and finishes. Each page
 * change cancels any pending countdown on the shared handler and starts a new one only on the last
 * page, and finish() clears that handler. Back steps to the previous page, or closes the guide
 * from the first page.
 */
package com.draleren.expressnews.introguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppSettings;

import appinfo.PackageUtils;

import java.util.ArrayList;

public class IntroGuideActivity extends SlideBackAppCompatActivity {
    private ViewPager2 viewPager;
    private int countdownSeconds = 6;

    private void onEnterButtonClick(View v) {
        enterMainActivity();
    }

    private void enterMainActivity() {
        // The version code is saved before MainActivity starts, so it is stored even though this
        // activity finishes right after.
        AppSettings.setIntroGuideVersion(PackageUtils.getVersionCode(this));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        // A null token removes every pending callback, so a queued countdown tick cannot call
        // enterMainActivity once the activity is finishing.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_guide);
        // After a restore, the fragment manager rebuilds IntroEnterFragment through its default
        // constructor, which leaves the listener field empty. Rewiring it here keeps the enter
        // button working on a restored last page.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof IntroEnterFragment) {
                ((IntroEnterFragment) restored).onEnterClickListener = v -> onEnterButtonClick(v);
            }
        }

        viewPager = findViewById(R.id.intro_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(IntroFragment.newInstance(R.drawable.splashscreen));
        fragments.add(IntroFragment.newInstance(R.drawable.splashscreen));
        IntroEnterFragment lastFragment = IntroEnterFragment.newInstance(R.drawable.splashscreen);
        lastFragment.onEnterClickListener = v -> onEnterButtonClick(v);
        fragments.add(lastFragment);


        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public int getItemCount() {
                // The fixed count of 3 must match the position == 2 checks below. Positions 0 and
                // 1 are plain pages and position 2 is the enter page.
                return 3;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 2) {
                    IntroEnterFragment fragment = IntroEnterFragment.newInstance(R.drawable.splashscreen);
                    fragment.onEnterClickListener = v -> onAdapterEnterClick(v);
                    return fragment;
                }
                return IntroFragment.newInstance(R.drawable.splashscreen);
            }


            private void onAdapterEnterClick(View view) {
                enterMainActivity();
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Cancelling first on every selection means that swiping off the last page stops
                // auto-entry, and coming back restarts the count from 6.
                handler.removeCallbacksAndMessages(null);
                if (position == 2) {
                    // Count down on the last page, then enter automatically
                    countdownSeconds = 6;
                    // The first tick fires 1 s after the last page is shown and takes 6 to 5. Each
                    // later tick reposts this same runnable, so the count reaches 0 on the sixth
                    // tick, about 6 s in, and only then enters.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countdownSeconds--;
                            if (countdownSeconds <= 0) {
                                enterMainActivity();
                            } else {
                                handler.postDelayed(this, 1_000);
                            }
                        }
                    }, 1_000);
                }
            }
        });
        // With slide-back disabled, the back key and entering MainActivity are the ways out.
        setSlideBackEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on page n > 0 moves to page n - 1. On page 0 it finishes, which also clears the
        // countdown. Returning true keeps the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int currentPage = viewPager.getCurrentItem();
            if (currentPage > 0) {
                viewPager.setCurrentItem(currentPage - 1);
            } else {
                finish();
            }
            return true;
        }
                return super.onKeyDown(keyCode, event);
            }
}
