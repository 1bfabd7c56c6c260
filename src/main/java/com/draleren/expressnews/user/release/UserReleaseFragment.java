/*
 * Builds its view in code: a search box over a container. It puts one UserReleaseListFragment for
 * its user and page type into that container as a child. Searches typed here are posted on the bus
 * instead of being applied to the list. Refresh requests only set needRefresh, and reloadIfShown
 * reloads the list once the tab is selected, added and has a list view, clearing the flag so that
 * one request gives one reload.
 */
package com.draleren.expressnews.user.release;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bus.EventBus;

/**
 * One tab of "my releases": a search box over the list of the user's releases of one page type
 * (1 all, 2 posts, 3 articles, 4 disclosures, 5 recommended dishes). A search posts a SearchEvent,
 * which the activity hands back through setSearchKeyword; a refresh request is kept until the tab
 * is the selected one.
 */
public class UserReleaseFragment extends Fragment {
    private static final String TAG_LIST = "release_list";
    /**
     * Generated once when the class loads, so every instance and every recreated view use the same
     * id.
     */
    private static final int CONTAINER_ID = View.generateViewId();

    private String userId;
    /**
     * Stays 1 (all) when no arguments were given.
     */
    private int pageType = 1;
    /**
     * pageSelected and needRefresh must both be true before reloadIfShown reloads.
     */
    private boolean pageSelected;
    private boolean needRefresh;
    /**
     * Null until onCreateView has run, which is why setSearchKeyword checks it.
     */
    private EditText searchBox;

    public static UserReleaseFragment newInstance(String userId, int pageType) {
        UserReleaseFragment fragment = new UserReleaseFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("user_id");
            pageType = getArguments().getInt("type", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(inflater.getContext());
        searchBox.setHint("搜索我的发布");
        searchBox.setSingleLine();
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setOnEditorActionListener(this::onSearchAction);
        root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout listContainer = new FrameLayout(inflater.getContext());
        listContainer.setId(CONTAINER_ID);
        // Height 0 with weight 1 lets the list fill the space below the search box.
        root.addView(listContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager restores the list by its tag, so a new one is added
        // only when none exists; commitNow makes it visible to getList at once.
        if (getChildFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, UserReleaseListFragment.newInstance(userId, pageType, false), TAG_LIST)
                    .commitNow();
        }
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Either the keyboard's search action or the release of an Enter key triggers a search;
        // returning true consumes the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
            // The text is trimmed, so "  shoes " is posted as "shoes".
            EventBus.getInstance().post(new SearchEvent(v.getText().toString().trim()));
            return true;
        }
        return false;
    }

    @Nullable
    private UserReleaseListFragment getList() {
        // getChildFragmentManager throws on a fragment that is not attached, so this returns null
        // first.
        if (!isAdded()) {
            return null;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_LIST);
        return fragment instanceof UserReleaseListFragment ? (UserReleaseListFragment) fragment : null;
    }

    /** Searches the list for the keyword; an empty one returns to the whole list. */
    public void setSearchKeyword(@Nullable String keyword) {
        UserReleaseListFragment list = getList();
        if (list == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            // The box is emptied only when it has text, so an empty keyword arriving from
            // elsewhere clears what the user typed here too.
            if (searchBox != null && searchBox.length() > 0) {
                searchBox.setText("");
            }
            list.setKeywordSilently(null);
        } else {
            list.setKeyword(keyword);
        }
    }

    /** Marks the list stale (e.g. after a release was added or removed); it reloads once shown. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        reloadIfShown();
    }

    /** A disclosure was written or changed on this tab: the list reloads. */
    public void onDisclosureEvent(Object payload) {
        // The payload is not read; any disclosure event only marks the list stale.
        needRefresh = true;
        reloadIfShown();
    }

    public void setPageSelected(boolean selected) {
        pageSelected = selected;
        reloadIfShown();
    }

    private void reloadIfShown() {
        UserReleaseListFragment list = getList();
        // If any condition is unmet the flag stays set, so a later setPageSelected(true) or
        // another request retries the reload.
        if (needRefresh && pageSelected && list != null && list.getView() != null) {
            // The flag is cleared before reloading, so repeated calls while the tab stays shown
            // trigger no second reload.
            needRefresh = false;
            list.setOrderType("all");
        }
    }
}
