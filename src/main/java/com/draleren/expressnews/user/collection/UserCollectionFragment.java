/*
 * Hosts a user's saved-collection screen with a search box, a type filter popup and two child list
 * fragments in one container. The first list shows the normal collection, and the second serves
 * search results; showSecondList decides which one is shown, and many UI branches read it. The
 * fromPage argument picks the entry context, and it drives edit mode, header visibility and what
 * happens after add, remove or move calls. Repository calls run on the io scheduler, report back
 * on the main thread, and are gathered in one CompositeDisposable that is cleared in onDestroy.
 * Search and scroll state travel through the shared EventBus, and a CollectionChangedEvent goes
 * out in onStop when a write succeeded.
 */
package com.draleren.expressnews.user.collection;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.belvonor.android.databinding.FragmentUserCollectionBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.DimPopupWindow;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.NetworkUtils2;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.CollectionCancelResult;
import com.draleren.expressnews.dataengine.user.model.CollectionEntry;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;
import com.draleren.expressnews.utils.ToastUtils;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import bus.EventBus;
import config.AppFlags;
import api.user.UserApi;

import events.CollectionChangedEvent;
import events.CollectionRemovedEvent;
import events.ScrollOffsetEvent;
import events.SearchKeywordEvent;
import events.SearchStateEvent;
import events.SearchTextEvent;
import events.SearchVisibilityEvent;

/**
 * Builds both child lists in onCreate and then attaches them in onViewCreated, so onCreate must
 * run first; several methods dereference listFragment without a null check.
 */
public class UserCollectionFragment extends BaseSimpleFragment {
    /**
     * Kept so that a listener set before onCreate can be passed on to listFragment once that
     * fragment exists.
     */
    private UserCollectionFragment.OnDataLoadListener dataLoadListener;
    private String userId;
    private String collectionId;
    private String keyword;
    /**
     * Current filter type code, mapped to and from radio button ids in the filter popup; 1 is the
     * fallback used by radioIdToType and by onCancelSearchClick.
     */
    private int type = 1;

    private boolean textWatchEnabled = false;
    private EditText searchEditText;
    private View searchClearView;
    private FragmentUserCollectionBinding binding;
    /**
     * Primary list holding the browsing and selection state; selection-based actions read from
     * this fragment only.
     */
    private UserCollectionListFragment listFragment;
    /**
     * Search-result list, shown in place of listFragment while showSecondList is true.
     */
    private UserCollectionListFragment otherListFragment;
    protected UserCollectionBaseAdapter.LongClickListener longClickListener;
    protected UserCollectionBaseAdapter.SelectStateListener selectStateListener;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Handle to the EventBus subscription made per view, so onDestroyView can drop only it and
     * leave pending network calls in disposables alone.
     */
    private Disposable scrollDisposable;
    private UserApi repository;

    /**
     * Edit mode; onCreate turns it on when fromPage is 1 or 3, and it gates setSelectMode and
     * isAllSelected.
     */
    private boolean manageMode = false;
    /**
     * Entry context passed by newInstance; the code branches on 0, 1, 2 and 3, and any other value
     * takes the same paths as the unmatched cases.
     */
    private int fromPage = 0;
    private boolean showSecondList = false;
    /**
     * Header height cached on the first scroll event and used as the fade distance for the title.
     */
    private int headerHeight = 0;
    /**
     * Set by successful writes and consumed in onStop, so other screens get at most one change
     * event per stop.
     */
    private boolean dataChanged;

    /**
     * Logs the page view only for fromPage 0 when the fragment is both visible and resumed; it is
     * called from onResume and setUserVisibleHint because either one may become true last.
     */
    private void trackPageView() {
        if (fromPage == 0 && this.visibleToUser && this.isResumed()) {
            AnalyticsTracker.trackPageView("User-Favorites");
        }
    }

    /**
     * Does nothing when the input method service is not available.
     */
    private void hideKeyboard(@NonNull Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * Wires the filter label so that each tap inflates a new popup; the helper methods below
     * belong to the anonymous listener and read and write the fragment's type field.
     */
    private void setupFilterButton() {
        binding.tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = View.inflate(getContext(), R.layout.layout_user_collection_filter, null);
                // Only the fromPage 0 screen gets the custom popup background.
                if (fromPage == 0) {
                    contentView.setBackgroundResource(R.drawable.bg_collection_filter);
                }
                final DimPopupWindow pop = new DimPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                RadioGroup group = contentView.findViewById(R.id.radioGroup);

                // In lite mode three options are hidden and the flavor and network checks below
                // are skipped.
                if (AppFlags.liteMode) {
                    contentView.findViewById(R.id.radio_moon_show).setVisibility(View.GONE);
                    contentView.findViewById(R.id.radio_disclosure).setVisibility(View.GONE);
                    contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                } else {
                    if (AppFlavorUtils.isCa(v.getContext()))
                        ((RadioButton)contentView.findViewById(R.id.radio_moon_show)).setText("攻略");

                    // The disclosure option is shown only in the main app and not on the fromPage
                    // 2 screen; the store option also needs a cellular network.
                    if (getContext() != null && AppFlavorUtils.isMainApp(getContext()) && fromPage != 2) {
                        contentView.findViewById(R.id.radio_disclosure).setVisibility(View.VISIBLE);
                        if (NetworkUtils2.isCellularNetwork(getContext()))
                            contentView.findViewById(R.id.radio_store).setVisibility(View.VISIBLE);
                        else
                            contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                    } else {
                        contentView.findViewById(R.id.radio_disclosure).setVisibility(View.GONE);
                        contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                    }
                }
                // Pre-checks the radio for the current type before the listener is attached, so
                // this call does not trigger a filter change.
                group.check(typeToRadioId());
                // Closes the popup, saves the new type, copies the chosen label onto tvFilter and
                // pushes the type to whichever list is visible.
                group.setOnCheckedChangeListener((rg, checkedId) -> {
                    pop.dismiss();
                    type = radioIdToType(checkedId);
                    RadioButton checkedTab = contentView.findViewById(checkedId);
                    binding.tvFilter.setText(checkedTab.getText());
                    if (showSecondList)
                        otherListFragment.setCollectionType(type);
                    else
                        listFragment.setCollectionType(type);

                    AnalyticsEvent event = new AnalyticsEvent();
                    event.module = "dm";
                    event.category = "user";
                    event.label = checkedTab.getText().toString();
                    AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-collection-tab", AnalyticsParams.of("usercollection"), event);
                });
                pop.setOutsideTouchable(true);
                // Undoes the dim and the selected state of the label on every dismissal, whether
                // from a radio choice or an outside tap.
                pop.setOnDismissListener(() -> {
                    if (getActivity() != null) {
                        pop.dimBackground(getActivity(), 0f);
                        binding.tvFilter.setSelected(false);
                    }
                });
                if (getActivity() != null) {
                    pop.dimBackground(getActivity(), 0.3f);
                    // Shows the popup under the label, moved up by 15dp converted to pixels, so it
                    // overlaps the label slightly.
                    pop.showAsDropDown(binding.tvFilter, 0, ScreenUtils.dpToPx(getActivity(), -15f));
                    binding.tvFilter.setSelected(true);
                }
            }

            // Any id not matched here, including radio_all, gives type 1.
            int radioIdToType(int id) {
                if (id == R.id.radio_deal)
                    return 2;
                else if (id == R.id.radio_unexpired_deal)
                    return Integer.MAX_VALUE;
                else if (id == R.id.radio_sku)
                    return 3;
                else if (id == R.id.radio_moon_show) {
                    // The same radio maps to 5 for the Ca flavor and to 4 otherwise, and
                    // typeToRadioId maps both codes back to this one radio.
                    if (getContext() != null && AppFlavorUtils.isCa(getContext()))
                        return 5;
                    else
                        return 4;
                } else if (id == R.id.radio_disclosure)
                    return 6;
                else if (id == R.id.radio_store)
                    return 7;
                else
                    return 1;
            }

            // Reverse of radioIdToType; types with no case, such as 1 or the 0 that a missing
            // bundle key gives, select radio_all.
            int typeToRadioId() {
                switch (type) {
                    case Integer.MAX_VALUE:
                        return R.id.radio_unexpired_deal;
                    case 2:
                        return R.id.radio_deal;
                    case 3:
                        return R.id.radio_sku;
                    case 4:
                    case 5:
                        return R.id.radio_moon_show;
                    case 6:
                        return R.id.radio_disclosure;
                    case 7:
                        return R.id.radio_store;
                    default:
                        return R.id.radio_all;
                }
            }
        });
        // The label always starts at this fixed text, whatever type came from the arguments.
        binding.tvFilter.setText("全部");
    }

    /**
     * Switches the visible list between browsing and search; it returns early when nothing
     * changes, so repeated calls do no extra work.
     */
    void setShowSecondList(boolean show) {
        if (showSecondList == show)
            return;
        showSecondList = show;
        // Leaving search clears the query text and hides the cancel button; entering search shows
        // it.
        if (!showSecondList) {
            if (searchEditText != null)
                searchEditText.setText("");
            if (searchClearView != null)
                searchClearView.setVisibility(View.GONE);
        } else if (searchClearView != null)
            searchClearView.setVisibility(View.VISIBLE);
        // Before the fragment is attached or the lists exist, only the flag and the search views
        // change, and onViewCreated later shows the right list from the flag.
        if (getContext() == null || listFragment == null || otherListFragment == null)
            return;
        // Adds either list that is not attached yet, so both live in the same container and
        // switching is done only by hide and show.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!listFragment.isAdded())
            transaction.add(R.id.fragment_container, listFragment);
        if (!otherListFragment.isAdded())
            transaction.add(R.id.fragment_container, otherListFragment);
        // The list that becomes visible gets the current filter type, and the title takes that
        // list's current section.
        if (showSecondList) {
            otherListFragment.setCollectionType(type);
            transaction.hide(listFragment);
            transaction.show(otherListFragment);
            binding.tvTitle.setText(otherListFragment.getCurrentSection());
        } else {
            listFragment.setCollectionType(type);
            transaction.hide(otherListFragment);
            transaction.show(listFragment);
            // Returning to browsing also refreshes the now hidden search list.
            otherListFragment.startRefresh();
            binding.tvTitle.setText(listFragment.getCurrentSection());
        }
        // Allows the state-loss commit, so a switch made after the state was saved does not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Packs the arguments that onCreate reads back with the same keys; collectionId and keyword
     * may be null.
     */
    public static UserCollectionFragment newInstance(String userId, int type, int fromPage, String collectionId, String keyword) {
        UserCollectionFragment fragment = new UserCollectionFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", type);
        args.putInt("from_page", fromPage);
        args.putString("collection_id", collectionId);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only fromPage 0 and 2 listen for scroll offsets, so the title fade runs only there.
     */
    private void subscribeCollectionChanges() {
        if (fromPage != 0 && fromPage != 2)
            return;
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScrollOffset, Throwable::printStackTrace);
        // The handle is kept separately so it can be removed in onDestroyView while other calls
        // stay in the composite.
        scrollDisposable = disposable;
        disposables.add(disposable);
    }

    /**
     * Shared handler for single and batch results: the add flag picks the toast text, and failures
     * go to the same path as a thrown error.
     */
    private void handleBatchResult(boolean add,
                                   List<AlbumContentAdd> list,
                                   ApiResponse result) {
        dismissLoading();
        if (result.isSuccess()) {
            ToastUtils.showToast(add ? "已添加至收藏夹" : "已从收藏夹移除");
            dataChanged = true;
            // While search is showing, the affected items are also taken out of the primary list.
            if (showSecondList) {
                listFragment.removeItems(list);
            }
            // Only on fromPage 3, and only for the removal path, other screens are told which
            // items left this collection.
            if (fromPage == 3 && !add)
                EventBus.getInstance().post(new CollectionRemovedEvent(collectionId, list));
            return;
        }
        handleBatchFailure(add, list);
    }

    private void handleBatchFailure(boolean add, List<AlbumContentAdd> list) {
        dismissLoading();
        ToastUtils.showToast(add ? "添加至收藏夹失败，请稍后再试" : "从收藏夹移除失败，请稍后再试");
    }

    private void onCancelCollectFailed() {
        dismissLoading();
        if (getContext() != null) {
            ToastUtils.showToast("取消收藏失败，请稍后再试");
        }
    }

    /**
     * Posts the removal event only when the response reports a non-empty success list; a null or
     * empty result just closes the dialog.
     */
    private void onRemoveSelectedSuccess(CollectionCancelResult result) {
        dismissLoading();
        if (result != null && result.getData() != null && result.getData().getSuccessList() != null && result.getData().getSuccessList().size() > 0)
            EventBus.getInstance().post(new CollectionRemovedEvent(result.getData().getSuccessList()));
    }

    /**
     * A successful reorder marks the data changed and closes the host activity, so onStop then
     * posts the change event.
     */
    private void onReorderResult(List<AlbumContentAdd> list, ApiResponse result) {
        dismissLoading();
        if (result.isSuccess()) {
            ToastUtils.showToast("收藏夹已重新排序");
            dataChanged = true;
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        onReorderFailed(list);
    }

    private void onReorderFailed(List<AlbumContentAdd> list) {
        dismissLoading();
        ToastUtils.showToast("收藏夹调整排序失败，请稍后再试");
    }

    /**
     * Sends every item currently selected in the primary list through addItems; a null or empty
     * selection makes no request.
     */
    public void addAllSelected() {
        HashMap<String, AlbumContentAdd> selectedMap = listFragment.getSelectedMap();
        if (selectedMap == null || selectedMap.isEmpty())
            return;
        List<AlbumContentAdd> list = new ArrayList<>(selectedMap.values());
        addItems(list);
    }

    /**
     * Wraps one item in a list so it shares the batch path in addItems.
     */
    public void addItem(@NonNull AlbumContentAdd item) {
        List<AlbumContentAdd> list = new ArrayList<>();
        list.add(item);
        addItems(list);
    }

    /**
     * Shows the blocking dialog, sends the list to repository.removeAlbumContent, and passes the
     * outcome to handleBatchResult or handleBatchFailure with add set to false.
     */
    public void addItems(@NonNull List<AlbumContentAdd> list) {
        setLoadingText("");
        showDialog();
        Disposable disposable = repository.removeAlbumContent(collectionId, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRemoveSuccess(list, result),
                        throwable -> onRemoveError(list, throwable));
        disposables.add(disposable);
    }


    /**
     * Updates the keyword, and starts a search only when the search list is attached and the
     * keyword is not empty.
     */
    protected void applyKeyword(String keyword) {
        this.keyword = keyword;
        if (otherListFragment != null && otherListFragment.isAdded() && !TextUtils.isEmpty(this.keyword))
            otherListFragment.setKeywordAndSearch(this.keyword);
    }

    /**
     * Consumes Enter and Search on both key down and key up so the field does not act on them
     * itself, but acts only on key up, so one press runs one search.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {// Enter or 放大镜OK
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // An empty query shows a hint toast; otherwise the search mode event is posted only if
            // search is not already shown, then the keyword event, then the keyboard is hidden.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                keyword = this.searchEditText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(this.searchEditText.getContext().getString(R.string.dm_tips_search_keywords_is_empty));
                } else {
                    if (!showSecondList)
                        EventBus.getInstance().post(new SearchStateEvent(true));
                    EventBus.getInstance().post(new SearchKeywordEvent(keyword));
                    hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores views other than the search field; gaining focus logs a click, and focus or an
     * active search keeps the cancel button visible and posts a visibility event.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (this.searchEditText != v)
            return;
        if (hasFocus) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "dm";
            event.category = "user";
            event.label = binding.tvFilter.getText().toString();
            AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-collection-search", AnalyticsParams.of("usercollection"), event);
        }

        if (!hasFocus && !showSecondList) {
            this.searchClearView.setVisibility(View.GONE);
        } else {
            this.searchClearView.setVisibility(View.VISIBLE);
            EventBus.getInstance().post(new SearchVisibilityEvent(true));
        }
    }

    /**
     * Select-all and deselect-all apply only in manage mode.
     */
    public void setSelectMode(boolean selectMode) {
        if (manageMode && listFragment != null)
            listFragment.setSelectAll(selectMode);
    }

    /**
     * Ignored while search results are showing.
     */
    public void setManageMode(boolean manageMode) {
        if (showSecondList)
            return;
        this.manageMode = manageMode;
        if (listFragment != null) {
            // Lists stay in edit mode for any fromPage other than 0, even when manageMode is
            // false.
            listFragment.setEditMode(this.manageMode || fromPage != 0);
        }
        if (otherListFragment != null) {
            otherListFragment.setEditMode(this.manageMode || fromPage != 0);
        }

        // Entering manage mode clears and unfocuses the search field; the cancel button is hidden
        // in both directions.
        if (this.manageMode && searchEditText != null) {
            searchEditText.setText("");
            searchEditText.clearFocus();
        }
        if (searchClearView != null) {
            searchClearView.setVisibility(View.GONE);
        }
        if (binding != null) {
            if (this.manageMode) {
                binding.layoutSearch.setVisibility(View.GONE);
                binding.tvFilter.setVisibility(View.GONE);
                binding.vEditDivider.setVisibility(View.GONE);
                binding.tvEdit.setVisibility(View.GONE);
                // In manage mode the header stays only for fromPage 0 and 2; outside manage mode
                // the edit button and its divider show only for fromPage 0.
                if (fromPage == 3 || fromPage == 1)
                    binding.layoutHeader.setVisibility(View.GONE);
                else
                    binding.layoutHeader.setVisibility(View.VISIBLE);
            } else {
                binding.layoutSearch.setVisibility(View.VISIBLE);
                binding.tvFilter.setVisibility(View.VISIBLE);
                if (fromPage == 0) {
                    binding.vEditDivider.setVisibility(View.VISIBLE);
                    binding.tvEdit.setVisibility(View.VISIBLE);
                } else {
                    binding.vEditDivider.setVisibility(View.GONE);
                    binding.tvEdit.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds a single item with repository.addContentToAlbum; the one-item list exists only so the
     * shared result handlers can receive it.
     */
    public void addSingle(@NonNull AlbumContentAdd item) {
        setLoadingText("");
        showDialog();
        List<AlbumContentAdd> list = new ArrayList<>();
        list.add(item);
        Disposable disposable = repository.addContentToAlbum(collectionId, item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onAddSuccess(list, result),
                        throwable -> onAddError(list, throwable));
        disposables.add(disposable);
    }

    private void onAddSuccess(List<AlbumContentAdd> list, ApiResponse result) throws Throwable {
        handleBatchResult(true, list, result);
    }

    private void onAddError(List<AlbumContentAdd> list, Throwable throwable) throws Throwable {
        handleBatchFailure(true, list);
    }

    /**
     * Cancels every selected item of the primary list in one batch call; this call has no
     * empty-selection check.
     */
    public void removeSelected() {
        setLoadingText("");
        showDialog();

        HashMap<String, AlbumContentAdd> selectedMap = getSelectedMap();
        List<AlbumContentAdd> list = new ArrayList<>(selectedMap.values());

        Disposable disposable = repository.batchCancelMyCollection(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRemoveSelectedSuccess,
                        this::onCancelCollectError);
        disposables.add(disposable);
    }

    private void onCancelCollectError(Throwable throwable) throws Throwable {
        onCancelCollectFailed();
    }

    /**
     * On success with fromPage 3, the move is announced first; then either this collection is told
     * that the items left, or, when the target ids include this collection, they are removed from
     * the primary list. Other pages only mark the data changed.
     */
    private void onMoveResult(List<String> ids, List<AlbumContentAdd> selectedList, ApiResponse result) throws Throwable {
        dismissLoading();
        if (result.isSuccess()) {
            ToastUtils.showToast("已完成移动");
            if (fromPage == 3) {
                EventBus.getInstance().post(new CollectionChangedEvent(hashCode(), ids));
                if (!ids.contains(collectionId))
                    EventBus.getInstance().post(new CollectionRemovedEvent(collectionId, selectedList));
                else
                    listFragment.removeItems(selectedList);
            } else
                dataChanged = true;
        } else {
            ToastUtils.showToast("移动失败，请稍后再试");
        }
    }

    private void onMoveError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtils.showToast("移动失败，请稍后再试");
    }

    private void onSortError(List<AlbumContentAdd> list, Throwable throwable) throws Throwable {
        onReorderFailed(list);
    }

    private void onReorderSuccess(List<AlbumContentAdd> list, ApiResponse result) throws Throwable {
        onReorderResult(list, result);
    }

    /**
     * Fades the title out as the list scrolls. Example: with a 200px header and an offset of 50,
     * alpha is 0.25, so the title is drawn at 0.75; offsets of 200 or more hide it, and 0 or less
     * show it fully.
     */
    private void onScrollOffset(Object object) throws Throwable {
        if (object instanceof ScrollOffsetEvent) {
            // A height of 0 is measured again on the next event, so a header that is not yet laid
            // out is retried; while it stays 0, any offset of 0 or more hides the title.
            if (headerHeight == 0)
                headerHeight = binding.layoutHeader.getHeight();
            int offset = ((ScrollOffsetEvent) object).offset;
            if (offset >= headerHeight) {
                binding.tvTitle.setAlpha(0);
            } else if (offset <= 0) {
                binding.tvTitle.setAlpha(1);
            } else {
                float alpha = 1.0f * offset / headerHeight;
                binding.tvTitle.setAlpha(1.0f - alpha);
            }
        }
    }

    /**
     * Returns null until the primary list exists.
     */
    public List<CollectionEntry> getItemList() {
        if (listFragment != null)
            return listFragment.getItems();
        else
            return null;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public HashMap<String, AlbumContentAdd> getSelectedMap() {
        if (listFragment != null)
            return listFragment.getSelectedMap();
        else
            return null;
    }

    /**
     * Section callbacks from each list change the title only while that list is the visible one.
     */
    private void setTitleText(String title) {
        if (!showSecondList)
            binding.tvTitle.setText(title);
    }

    private void setSearchTitleText(String title) {
        if (showSecondList)
            binding.tvTitle.setText(title);
    }

    /**
     * Outside manage mode this always reports false.
     */
    public boolean isAllSelected() {
        if (manageMode && listFragment != null)
            return listFragment.isAllSelected();
        else
            return false;
    }

    /**
     * Shows the loading dialog as non-cancelable, so the user cannot dismiss it while a request is
     * running; it does nothing when there is no dialog.
     */
    @Override
    protected void showDialog() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Logs the search tap only for fromPage 0 and 1.
     */
    private void onSearchClick(View v) {
        boolean fromCollectionPage = fromPage == 0 || fromPage == 1;
        if (fromCollectionPage) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "dm";
            event.category = "user";
            event.label = binding.tvFilter.getText().toString();
            AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-collection-search", AnalyticsParams.of("usercollection"), event);
        }
    }

    private void onClearSearchClick(View v) {
        searchEditText.setText("");
    }

    /**
     * Leaves search mode; when a keyword was set, it also resets the keyword, the type to 1 and
     * the filter label.
     */
    private void onCancelSearchClick(View v) {
        searchEditText.clearFocus();
        if (!TextUtils.isEmpty(keyword)) {
            keyword = null;
            type = 1;
            binding.tvFilter.setText("全部");
        }
        EventBus.getInstance().post(new SearchStateEvent(false));
    }

    /**
     * The edit button reuses the long-click listener with a null view to enter manage mode through
     * the host.
     */
    private void onEditClick(View v) {
        if (longClickListener != null)
            longClickListener.onLongClick(null);
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "dm";
        event.category = "user";
        event.label = binding.tvFilter.getText().toString();
        AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-collection-edit", AnalyticsParams.of("usercollection"), event);
    }

    private void onRemoveSuccess(List<AlbumContentAdd> list, ApiResponse result) throws Throwable {
        handleBatchResult(false, list, result);
    }

    private void onRemoveError(List<AlbumContentAdd> list, Throwable throwable) throws Throwable {
        handleBatchFailure(false, list);
    }

    /**
     * Puts the keyword back into the field and the search list after the activity is created, and
     * hides cancel when there is no query and no search list showing.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (searchEditText != null) {
            searchEditText.setText(keyword);
            if (otherListFragment != null)
                otherListFragment.setKeyword(keyword);
            if (TextUtils.isEmpty(keyword) && !showSecondList)
                searchClearView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the arguments, derives the analytics page name and the starting manage mode, and
     * builds both lists only if they do not exist yet, so a reused instance keeps its lists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
            // A missing "type" key gives 0 here, not the field default of 1; the filter later
            // shows radio_all for it.
            type = bundle.getInt("type");
            fromPage = bundle.getInt("from_page");
            collectionId = bundle.getString("collection_id");
            keyword = bundle.getString("keyword");
        }
        // Both fromPage 0 and 1, and any unknown value, use the "page_list" name.
        boolean fromCollectionPage = fromPage == 0 || fromPage == 1;
        String statsPage;
        if (fromCollectionPage)
            statsPage = "page_list";
        else if (fromPage == 2)
            statsPage = "page_add_collection";
        else if (fromPage == 3)
            statsPage = "page_edit_collection";
        else
            statsPage = "page_list";
        manageMode = fromPage == 1 || fromPage == 3;
        // A preset keyword creates the primary list in the search variant with that keyword, in
        // place of the plain variant.
        if (listFragment == null) {
            if (TextUtils.isEmpty(keyword)) {
                listFragment = UserCollectionListFragment.newInstance(userId, type, true, false, collectionId, statsPage, "", false, 0);
            } else {
                listFragment = UserCollectionListFragment.newInstance(userId, type, true, true, collectionId, statsPage, "", false, 0);
                listFragment.setKeyword(keyword);
            }
            // Listeners set before onCreate are applied now that listFragment exists.
            if (dataLoadListener != null)
                setOnDataLoadListener(dataLoadListener);
            if (longClickListener != null)
                setOnDataLongClickListener(longClickListener);
            listFragment.setOnSectionChangeListener(this::setTitleText);
        }
        if (otherListFragment == null) {
            otherListFragment = UserCollectionListFragment.newInstance(userId, type, true, true, collectionId, statsPage, "", false, 0);
            otherListFragment.setOnSectionChangeListener(this::setSearchTitleText);
        }
        if (selectStateListener != null)
            setOnDataSelectStateChangeListener(selectStateListener);
        repository = UserApi.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserCollectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Drops only the scroll subscription, because it touches binding views that go away with the
     * view; network calls keep running until onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (scrollDisposable != null) {
            disposables.remove(scrollDisposable);
            scrollDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes of every pending request, and the composite can still accept new ones
        // afterward.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
    }

    /**
     * Posts one change event per stop when a write succeeded, then resets the flag so it is not
     * sent twice.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dataChanged) {
            EventBus.getInstance().post(new CollectionChangedEvent(hashCode(), collectionId));
            dataChanged = false;
        }
    }

    /**
     * Attaches both lists and shows the one matching showSecondList, then wires the search field,
     * the filter and the edit button, applies manage mode and subscribes to scroll events.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!listFragment.isAdded())
            transaction.add(R.id.fragment_container, listFragment);
        if (!otherListFragment.isAdded())
            transaction.add(R.id.fragment_container, otherListFragment);
        if (showSecondList) {
            transaction.hide(listFragment);
            transaction.show(otherListFragment);
        } else {
            transaction.hide(otherListFragment);
            transaction.show(listFragment);
        }
        transaction.commitAllowingStateLoss();

        // The text is set before the watcher is added, so setting the initial keyword posts no
        // text event.
        searchEditText = binding.etSearch;
        searchEditText.setText(keyword);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon follows whether there is text; any text also shows the cancel button.
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString()))
                    binding.ivClear.setVisibility(View.GONE);
                else {
                    binding.ivClear.setVisibility(View.VISIBLE);
                    binding.tvCancel.setVisibility(View.VISIBLE);
                }
                // 可以search内容的情况
                if (!textWatchEnabled)
                    return;
                // Posts the text event only when the text differs from the current keyword.
                if (s == null || TextUtils.equals(keyword, s.toString()))
                    return;

                EventBus.getInstance().post(new SearchTextEvent(s.toString()));
            }
        };

        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);
        searchEditText.setOnKeyListener(this::onSearchKey);
        searchEditText.setOnClickListener(this::onSearchClick);
        binding.ivClear.setOnClickListener(this::onClearSearchClick);
        searchClearView = binding.tvCancel;
        searchClearView.setOnClickListener(this::onCancelSearchClick);
        // Cancel stays visible when the search list is showing or a keyword exists.
        if (!showSecondList && TextUtils.isEmpty(keyword))
            searchClearView.setVisibility(View.GONE);
        else
            searchClearView.setVisibility(View.VISIBLE);
        setupFilterButton();

        binding.tvEdit.setOnClickListener(this::onEditClick);

        // Applies the visibility rules for the mode chosen in onCreate, now that binding exists.
        setManageMode(manageMode);
        showLoading();

        subscribeCollectionChanges();
    }

    /**
     * Writes the keyword back after the view state is restored, so it replaces any restored text
     * in the field.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (searchEditText != null) {
            searchEditText.setText(keyword);
            if (otherListFragment != null)
                otherListFragment.setKeyword(keyword);
            if (TextUtils.isEmpty(keyword) && !showSecondList)
                searchClearView.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the listener and, if listFragment exists, wraps it so that the callback gets this
     * fragment.
     */
    public void setOnDataLoadListener(UserCollectionFragment.OnDataLoadListener listener) {
        dataLoadListener = listener;
        if (listFragment != null && listener != null)
            listFragment.setOnDataLoadListener(() -> listener.onDataLoad(UserCollectionFragment.this));
    }

    /**
     * Only stored here; the edit button and onCreate read it later.
     */
    public void setOnDataLongClickListener(UserCollectionBaseAdapter.LongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Passes the listener to both lists so selection changes are reported from either one.
     */
    public void setOnDataSelectStateChangeListener(UserCollectionBaseAdapter.SelectStateListener listener) {
        selectStateListener = listener;
        if (listFragment != null && listener != null)
            listFragment.setOnDataSelectStateChangeListener(listener);
        if (otherListFragment != null && listener != null)
            otherListFragment.setOnDataSelectStateChangeListener(listener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        trackPageView();
    }

    /**
     * Marks the given items as selected in both lists.
     */
    public void refreshSelectedItems(List<AlbumContentAdd> list) {
        if (listFragment != null)
            listFragment.addSelectedItems(list);
        if (otherListFragment != null)
            otherListFragment.addSelectedItems(list);
    }

    /**
     * Returns false when nothing is selected; otherwise it sends the selection to
     * repository.sortAlbumContent, and the result goes through the reorder handlers.
     */
    public boolean moveSelected() {
        List<AlbumContentAdd> selectedList = listFragment.getSelectedItems();
        if (selectedList == null || selectedList.isEmpty())
            return false;
        setLoadingText("");
        showDialog();
        Disposable disposable = repository.sortAlbumContent(collectionId, selectedList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onReorderSuccess(selectedList, result),
                        (throwable) -> onSortError(selectedList, throwable));
        disposables.add(disposable);
        return true;
    }

    /**
     * Sends the selected items, in ascending order number, to batchMoveAlbumContent with the
     * target ids; the result is handled by onMoveResult and onMoveError.
     */
    public void sortAndSave(List<String> ids) {
        HashMap<String, AlbumContentAdd> selectedMap = listFragment.getSelectedMap();
        if (selectedMap == null || selectedMap.isEmpty())
            return;
        List<AlbumContentAdd> selectedList = new ArrayList<>(selectedMap.values());
        // Sorting before the order numbers are cleared keeps the user's order in the list position
        // alone.
        Collections.sort(selectedList, new OrderNumComparator());
        for (AlbumContentAdd selectedItem : selectedList) {
            selectedItem.setOrderNum(null);
        }
        setLoadingText("");
        showDialog();
        Disposable disposable = repository.batchMoveAlbumContent(collectionId, selectedList, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onMoveResult(ids, selectedList, result), this::onMoveError);
        disposables.add(disposable);
    }

    /**
     * Treats a null order number as 0. Example: items with 3, null and 1 sort as null, 1, 3.
     */
    private static class OrderNumComparator implements Comparator<AlbumContentAdd> {
        @Override
        public int compare(AlbumContentAdd item1, AlbumContentAdd item2) {
            int order1 = item1.getOrderNum() != null ? item1.getOrderNum() : 0;
            int order2 = item2.getOrderNum() != null ? item2.getOrderNum() : 0;
            return order1 - order2;
        }
    }

    /**
     * A null value becomes an empty keyword; the cursor is put at the end of the new text.
     */
    protected void setSearchText(String s) {
        keyword = s;
        if (keyword == null)
            keyword = "";
        if (searchEditText != null) {
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
        }
        if (otherListFragment != null)
            otherListFragment.setKeyword(keyword);
    }

    /**
     * Refreshes whichever lists exist.
     */
    public void refreshLists() {
        if (listFragment != null)
            listFragment.startRefresh();
        if (otherListFragment != null)
            otherListFragment.startRefresh();
    }

    /**
     * Implemented by hosts that need to know when the primary list has loaded data.
     */
    public interface OnDataLoadListener {
        void onDataLoad(UserCollectionFragment fragment);
    }
}
