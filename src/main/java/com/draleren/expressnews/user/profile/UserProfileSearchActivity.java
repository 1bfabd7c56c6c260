/*
 * Hosts a search screen over one user's posts. It reads the user's id and name from the launching
 * intent, moves the header below the status bar, and places a single UserEventsFragment in the
 * container. Text in the search field goes to that fragment as a keyword when enter or search is
 * released, and the clear button sends an empty keyword. The cancel button finishes the activity,
 * and activity results are passed on to the fragment.
 */
package com.draleren.expressnews.user.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivitySearchNomalBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ScreenUtils;

public class UserProfileSearchActivity extends SlideBackAppCompatActivity {

    /**
     * Starts empty rather than null, so the fragment gets an empty string when the intent has no
     * user_id extra.
     */
    private String userId = "";
    /**
     * Stays null when the intent has no user_name extra; it feeds both the fragment and the search
     * hint.
     */
    private String userName;
    private ActivitySearchNomalBinding binding;

    TextView cancelButton;

    RelativeLayout searchLayout;
    RelativeLayout headerLayout;
    FrameLayout fragmentContainer;
    EditText searchEdit;

    ImageView clearButton;
    AppCompatImageView searchIcon;

    /**
     * Kept after initViewLayout commits it; onDestroy calls remove on this same transaction.
     */
    private FragmentTransaction transaction;
    private UserEventsFragment eventsFragment;

    // Runs the search when the enter or search key is released
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && event.getAction() == KeyEvent.ACTION_UP) {
            eventsFragment.setSearchKeyword(searchEdit.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the field still handles the key as
        // usual. Both the down and up events arrive here, but only ACTION_UP searches, so one
        // press sends the keyword once.
        return false;
    }

    /**
     * With true, the field becomes focusable in touch mode and takes focus. With false,
     * requestFocus finds nothing focusable to take, so the field only loses its focusability.
     */
    private void setSearchFocus(boolean focus) {
        searchEdit.setFocusable(focus);
        searchEdit.setFocusableInTouchMode(focus);
        searchEdit.requestFocus();
    }

    @Override
    protected void initViewLayout() {
        cancelButton = binding.btnCancel;
        cancelButton.setOnClickListener(this);
        searchIcon = binding.iconSearch;
        searchEdit = binding.editSearchKeyWord;
        searchLayout = binding.layoutSearchArea;
        clearButton = binding.btnClear;
        clearButton.setOnClickListener(this);
        headerLayout = binding.searchEditLayout;
        fragmentContainer = binding.fragmentLayout;

        transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the fragment restored into the container is reused, not added again.
        eventsFragment = (UserEventsFragment) getSupportFragmentManager().findFragmentById(fragmentContainer.getId());
        if (eventsFragment == null) {
            eventsFragment = UserEventsFragment.newSearchInstance(userId, userName, 1, true);
            transaction.add(fragmentContainer.getId(), eventsFragment);
        }
        // The commit is allowed after state is saved, so it does not throw if view setup runs
        // late. The fragment found or added here is the one every keyword goes to.
        transaction.commitAllowingStateLoss();

        searchEdit.setHint("搜索 " + userName + " 的动态");
        searchEdit.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        // Focus is given after the key listener is attached, so the field is ready to type into
        // when the screen opens.
        setSearchFocus(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(eventsFragment != null)eventsFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lint flags resource ids in switch cases because they may not be constants in library
     * modules; the suppression keeps the switch.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_clear:
                // Clearing resets the text, restores the cursor and focus, and sends an empty
                // keyword so the fragment drops the previous search; updateKeyboard(1) then
                // toggles the soft keyboard.
                searchEdit.setText("");
                searchEdit.setCursorVisible(true);
                searchEdit.setFocusable(true);
                searchEdit.requestFocus();
                eventsFragment.setSearchKeyword("");

                updateKeyboard(1);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchNomalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (ScreenUtils.hasStatusBarHeight(this)) {
            setLightStatusBar(true);

            RelativeLayout headerLayout = binding.searchEditLayout;
            // The margin can only be changed when the header's layout params carry margins;
            // otherwise the header stays where the layout puts it.
            if (headerLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // The top margin becomes the status bar height plus 9dp, for example 72px plus
                // about 27px on a 3x screen, about 99px.
                int statusBarHeight = getStatusBarHeight();

                ((ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams()).topMargin = statusBarHeight + ScreenUtils.dpToPx(this, 9.0F);
            }
        }

        Intent intent = getIntent();

        // Extras are read before initViews, and initViewLayout uses userId and userName to build
        // the fragment and the hint.
        if (intent.hasExtra("user_id")) {
            userId = intent.getStringExtra("user_id");
        }
        if (intent.hasExtra("user_name")) {
            userName = intent.getStringExtra("user_name");
        }

        initViews(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        transaction.remove(eventsFragment);
        transaction = null;
    }

    /**
     * Any positive status toggles the soft keyboard; zero or a negative value hides the cursor and
     * the keyboard.
     */
    public void updateKeyboard(int status) {
        if(status > 0) {
            KeyboardUtils.toggleKeyboard(this);
        }else{
            searchEdit.setCursorVisible(false);
            KeyboardUtils.hideKeyboardForActivity(this);
        }
    }
}
