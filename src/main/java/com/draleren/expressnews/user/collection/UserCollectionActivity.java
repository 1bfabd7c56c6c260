/*
 * Hosts a user's collection list in a ViewPager2 with an edit toolbar for select-all, cancel and
 * move, and the page_type extra decides which controls appear. onCreate reads the intent extras
 * and subscribes to the EventBus, then setupViews builds the pager. Position 0 is a
 * UserCollectionFragment; a FavoritesFragment is added as a second page only when page type is 0
 * and lite mode is off. Fragment callbacks and bus events read selection state from the fragment
 * found by getCurrentFragment and feed it to updateSelectionBar and to the enabled state of the
 * cancel and move buttons. A long press outside edit mode opens another instance of this activity
 * in edit mode.
 */
package com.draleren.expressnews.user.collection;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.ActivityUserCollectionBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.dataengine.user.model.CollectionEntry;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;
import com.draleren.expressnews.user.UserSession;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import config.AppFlags;


import app.collection.ui.SelectFavoritesDialog;

import events.CollectionChangedEvent;
import events.CollectionRemovedEvent;
import events.SearchKeywordEvent;
import events.SearchStateEvent;
import events.SearchTextEvent;
import events.SearchVisibilityEvent;

import bus.EventBus;

public class UserCollectionActivity extends SlideBackAppCompatActivity {
    private ActivityUserCollectionBinding binding;
    /**
     * Taken from the page_type extra (default 0). It decides the pager size, which toolbar is
     * shown, and how selections and dialogs behave.
     */
    private int pageType;
    private int filterType;
    private String userId;
    private String collectionId;
    private String keyword;
    /**
     * Changed only through setEditMode, which ignores calls that would not change it.
     */
    private boolean editMode = false;
    /**
     * The EventBus subscription, disposed in onDestroy.
     */
    private Disposable subscription;

    /**
     * FragmentStateAdapter tags each fragment with "f" plus its item id, so this finds the page at
     * position 0. It returns null before that fragment exists or if the page is of another type.
     */
    private UserCollectionFragment getCurrentFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("f0");
        if (f instanceof UserCollectionFragment) {
            return (UserCollectionFragment) f;
        }
        return null;
    }

    /**
     * Uses the fields read in onCreate. The adapter creates the fragment lazily, so those fields
     * must already be set. The callbacks capture m directly instead of looking it up again.
     */
    private UserCollectionFragment createCollectionFragment() {
        UserCollectionFragment m = UserCollectionFragment.newInstance(userId, filterType, pageType, collectionId, keyword);
        m.setOnDataLoadListener(collectionFragment -> onFragmentDataLoaded(collectionFragment));
        m.setOnDataLongClickListener(data -> onDataLongClick(m, data));
        m.setOnDataSelectStateChangeListener(new UserCollectionBaseAdapter.SelectStateListener() {
            @Override
            public void onSelected(AlbumContentAdd data) {
                // With page type 2 a selection is passed straight back to the fragment. Other
                // types refresh the toolbar: for example, 3 selected items enable both buttons and
                // the label shows a count of 3.
                if (pageType == 2) {
                    m.addSingle(data);
                } else {
                    HashMap<String, AlbumContentAdd> map = m.getSelectedMap();
                    boolean enable = map != null && !map.isEmpty();
                    binding.btnCollectionCancel.setEnabled(enable);
                    binding.btnCollectionMove.setEnabled(enable);
                    updateSelectionBar(true,
                            m.isAllSelected(),
                            enable ? map.size() : 0);
                }
            }

            @Override
            public void onUnselected(AlbumContentAdd data) {
                if (pageType == 2) {
                    m.addItem(data);
                } else {
                    // Passes false for the all-selected flag, since an item has just been
                    // unselected.
                    updateSelectionBar(true,
                            false,
                            m.getSelectedMap() != null ? m.getSelectedMap().size() : 0);
                    HashMap<String, AlbumContentAdd> map = m.getSelectedMap();
                    boolean enable = map != null && !map.isEmpty();
                    binding.btnCollectionCancel.setEnabled(enable);
                    binding.btnCollectionMove.setEnabled(enable);
                }
            }
        });
        // Copies the current edit mode so a fragment the adapter recreates matches the activity.
        m.setManageMode(editMode);
        return m;
    }

    /**
     * Acts only in edit mode. The edit bar and select-all controls are hidden or disabled while
     * the fragment's list is empty.
     */
    private void onFragmentDataLoaded(UserCollectionFragment m) {
        if (editMode) {
            List<CollectionEntry> items = m.getItemList();
            boolean enable = items != null && !items.isEmpty();
            binding.layoutEdit.setVisibility(enable ? View.VISIBLE : View.GONE);
            binding.checkBoxSelectAll.setEnabled(enable);
            binding.tvSelectAll.setEnabled(enable);
            updateSelectionBar(enable, m.isAllSelected(), m.getSelectedMap() != null ? m.getSelectedMap().size() : 0);
        }
    }

    /**
     * Outside edit mode this launches a new instance with page_type 1, which setupViews turns into
     * edit mode. The fragment's type and keyword are carried over.
     */
    private void onDataLongClick(UserCollectionFragment m, AlbumContentAdd data) {
        if (!editMode) {
            Intent intent = new Intent(this, UserCollectionActivity.class);
            intent.putExtra("edit_mode", true);
            intent.putExtra("filter_type", m.getType());
            intent.putExtra("page_type", 1);
            intent.putExtra("keyword", m.getKeyword());
            startActivity(intent);
        }
    }

    /**
     * Events are dropped while no collection fragment exists. The throws clause matches the RxJava
     * Consumer passed to subscribe.
     */
    private void onEvent(Object busEvent) throws Throwable {
        UserCollectionFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        if (busEvent instanceof CollectionChangedEvent) {
            CollectionChangedEvent event = (CollectionChangedEvent) busEvent;
            @SuppressWarnings("unchecked") List<AlbumContentAdd> items = (List<AlbumContentAdd>) event.getItems();
            // TextUtils.equals counts two nulls as equal, so without a collection id this matches
            // events that also have none.
            if (TextUtils.equals(event.collectionId, collectionId)) {
                fragment.refreshSelectedItems(items);
                // Only page types 1 and 3 refresh the toolbar here; both buttons stay disabled
                // when the list is empty.
                if (pageType == 3 || pageType == 1) {
                    boolean result = fragment.getItemList() != null && !fragment.getItemList().isEmpty();
                    binding.layoutEdit.setVisibility(result ? View.VISIBLE : View.GONE);
                    updateSelectionBar(
                            result,
                            fragment.isAllSelected(),
                            fragment.getSelectedMap() != null ? fragment.getSelectedMap().size() : 0
                    );
                    if (!result) {
                        binding.btnCollectionCancel.setEnabled(false);
                        binding.btnCollectionMove.setEnabled(false);
                    } else {
                        HashMap<String, AlbumContentAdd> map = fragment.getSelectedMap();
                        result = map != null && !map.isEmpty();
                        binding.btnCollectionCancel.setEnabled(result);
                        binding.btnCollectionMove.setEnabled(result);
                    }
                }
            }
        } else if (busEvent instanceof SearchTextEvent) {
            fragment.setSearchText(((SearchTextEvent) busEvent).getText());
        } else if (busEvent instanceof SearchStateEvent) {
            fragment.setShowSecondList(((SearchStateEvent) busEvent).isState());
        } else if (busEvent instanceof SearchKeywordEvent) {
            fragment.applyKeyword(((SearchKeywordEvent) busEvent).getKeyword());
        } else if (busEvent instanceof SearchVisibilityEvent) {
            // When search becomes visible on page type 1, the activity leaves edit mode.
            if (((SearchVisibilityEvent) busEvent).isVisible() && 1 == pageType) {
                setEditMode(false);
            }
        } else if (busEvent instanceof CollectionRemovedEvent) {
            // Removal events are ignored when this activity has no collection id.
            if (collectionId != null && ((CollectionRemovedEvent) busEvent).getCollectionIds().contains(collectionId)) {
                fragment.refreshLists();
            }
        }
    }

    private void onDoneClick(SelectFavoritesDialog d, View view) {
        UserCollectionFragment m = getCurrentFragment();
        if (m != null) {
            // Passes the ids chosen in the move dialog to the fragment.
            m.sortAndSave(d.getSelectedIds());
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        // For page type 3, the activity finishes only when moveSelected returns false; other page
        // types finish at once.
        if (3 == pageType) {
            UserCollectionFragment m = getCurrentFragment();
            if (m != null) {
                if (!m.moveSelected()) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    private void onSelectAllClick(View v) {
        toggleSelectAll();
    }

    private void onSelectAllTextClick(View v) {
        toggleSelectAll();
    }

    /**
     * Asks for confirmation before acting on the selection. Confirming removes the selection on
     * page type 1 and calls addAllSelected on any other type. Nothing is shown when the selection
     * is empty.
     */
    private void onDeleteClick(View v) {
        UserCollectionFragment m = getCurrentFragment();
        if (m == null) {
            return;
        }
        MultiButtonDialog d = new MultiButtonDialog(this) {
            @Override
            public void onPrimaryAction() {
                if (pageType == 1) {
                    m.removeSelected();
                } else {
                    m.addAllSelected();
                }
            }

            @Override
            public void onSecondaryAction() {

            }
        };
        d.setTitleVisibility(View.GONE);
        HashMap<String, AlbumContentAdd> map = m.getSelectedMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        String msg;
        if (pageType == 3) {
            // Page type 3 uses a resource message that includes the selected count; other types
            // use fixed text.
            msg = getString(R.string.conform_remove_album_content, map.size());
        } else {
            msg = "确定要取消收藏？";
        }
        d.setMessageText(msg);
        // Button labels switch language based on AppSettings.isNewsChannelEnabled.
        d.setConfirmText(
                AppSettings.isNewsChannelEnabled(this) ? "确认" : "OK"
        );
        d.setCancelText(
                AppSettings.isNewsChannelEnabled(this) ? "取消" : "Cancel"
        );
        d.show();
    }

    private void onMoveClick(View v) {
        showMoveDialog();
    }

    private void showMoveDialog() {
        SelectFavoritesDialog dialog = new SelectFavoritesDialog(this, collectionId);
        dialog.setDoneClickListener(v -> onDoneClick(dialog, v));
        dialog.show();
    }

    /**
     * The checkbox's selected flag acts as the current all-selected state. Clicking flips the
     * fragment's select mode and the button states, then the label is rebuilt from what the
     * fragment reports.
     */
    private void toggleSelectAll() {
        UserCollectionFragment m = getCurrentFragment();
        if (m == null) {
            return;
        }
        if (binding.checkBoxSelectAll.isSelected()) {
            binding.btnCollectionCancel.setEnabled(false);
            binding.btnCollectionMove.setEnabled(false);
            m.setSelectMode(false);
        } else {
            binding.btnCollectionCancel.setEnabled(true);
            binding.btnCollectionMove.setEnabled(true);
            m.setSelectMode(true);
        }
        HashMap<String, AlbumContentAdd> map = m.getSelectedMap();
        updateSelectionBar(true, m.isAllSelected(), map != null ? map.size() : 0);
    }

    /**
     * Swipe-back is off while editing so it cannot compete with the edit gestures. The selection
     * bar is refreshed only on entering edit mode.
     */
    private void setEditMode(boolean edit) {
        if (editMode == edit) {
            return;
        }
        editMode = edit;
        setSlideBackEnabled(!edit);
        binding.layoutEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        UserCollectionFragment m = getCurrentFragment();
        if (m != null) {
            m.setManageMode(edit);
            if (edit) {
                updateSelectionBar(m.getItemList() != null && !m.getItemList().isEmpty(), m.isAllSelected(), m.getSelectedMap() != null ? m.getSelectedMap().size() : 0);
            }
        }
    }

    /**
     * With enable true and count 2, the label uses dm_select_count with 2; with count 0 or enable
     * false, it falls back to dm_select_all. The checkbox is shown selected only when the bar is
     * enabled and everything is selected.
     */
    private void updateSelectionBar(boolean enable, boolean selected, int count) {
        String text;
        if (enable && count > 0) {
            text = getString(R.string.dm_select_count, count);
        } else {
            text = getString(R.string.dm_select_all);
        }
        binding.tvSelectAll.setText(text);
        binding.checkBoxSelectAll.setSelected(enable && selected);
        binding.checkBoxSelectAll.setEnabled(enable);
        binding.tvSelectAll.setEnabled(enable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each press, the keyboard is hidden if the touch lands outside the focused view; the
        // event is still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            RecyclerViewUtils.hideKeyboardOnTouchOutside(event, v, UserCollectionActivity.this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void setupViews() {
        binding.btnBack.setOnClickListener(v -> onBackClick(v));
        binding.viewPager.setAdapter(new FragmentStateAdapter(UserCollectionActivity.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return createCollectionFragment();
                } else {
                    return FavoritesFragment.newInstance();
                }
            }

            @Override
            public int getItemCount() {
                // Must agree with the tab titles built below: 2 pages only for page type 0 without
                // lite mode, otherwise 1.
                return pageType == 0 && !AppFlags.liteMode ? 2 : 1;
            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // In page_type 1 or while editing, swipe-back stays under edit-mode control.
                // Otherwise it is allowed only on the first page.
                if (1 != pageType && !editMode) {
                    setSlideBackEnabled(position == 0);
                }
            }
        });
        String[] tabs = pageType == 0 && !AppFlags.liteMode ? new String[]{"我的收藏", "收藏夹"} : new String[]{"我的收藏"};
        TabIndicatorHelper2Kt.setupIndicatorWithAdjustMode(
                binding.indicator,
                binding.viewPager,
                tabs,
                false,
                0,
                null
        );
        // Page types 0 and 2 never show the edit toolbar, and type 2 also swaps the tabs for a
        // centered title. Every other type gets the edit controls; the move button appears only
        // for type 3.
        if (pageType == 0 || 2 == pageType) {
            setSlideBackEnabled(true);
            binding.layoutEdit.setVisibility(View.GONE);
            if (pageType == 2) {
                binding.indicator.setVisibility(View.GONE);
                binding.rightText.setVisibility(View.GONE);
                binding.centerText.setVisibility(View.VISIBLE);
            }
        } else {
            binding.btnBack.setVisibility(View.GONE);
            binding.indicator.setVisibility(View.GONE);
            binding.rightText.setVisibility(View.VISIBLE);
            binding.rightText.setOnClickListener(v -> onCloseClick(v));
            binding.checkBoxSelectAll.setOnClickListener(v -> onSelectAllClick(v));
            binding.tvSelectAll.setOnClickListener(v -> onSelectAllTextClick(v));
            binding.btnCollectionCancel.setEnabled(false);
            binding.btnCollectionMove.setEnabled(false);
            binding.btnCollectionCancel.setOnClickListener(v -> onDeleteClick(v));
            binding.layoutEdit.setVisibility(View.GONE);
            if (pageType == 3) {
                binding.btnCollectionCancel.setText("移除");
                binding.btnCollectionMove.setVisibility(View.VISIBLE);
                binding.btnCollectionMove.setOnClickListener(v -> onMoveClick(v));
            }
            // editMode starts false, so this call always takes effect. If the fragment does not
            // exist yet, createCollectionFragment picks up the flag later.
            setEditMode(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // When the status bar has height, the title bar grows by that height and is padded down so
        // its content stays below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View view = binding.titleBar;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            view.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }
        userId = UserSession.getCachedId();
        // Bus events are handled on the main thread; errors are only printed, which ends the
        // subscription.
        subscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onEvent(o), Throwable::printStackTrace);
        Intent data = getIntent();
        // Read before setupViews because the pager, tabs and toolbar all depend on these values.
        pageType = data.getIntExtra("page_type", 0);
        filterType = data.getIntExtra("filter_type", 1);
        collectionId = data.getStringExtra("collection_id");
        keyword = data.getStringExtra("keyword");
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no event reaches the activity after it is destroyed.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroy();
    }
}
