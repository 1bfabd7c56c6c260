/*
 * Loads a channel list, shows it in a list the user reorders by long-press dragging, and saves any
 * new order on the way out. onCreate sets the layout, fits the title bar under a translucent
 * status bar, then creates the disposables and the engine before calling initPage(0). Each loaded
 * list fills three lists: categories backs the adapter, originalCategories keeps the loaded order
 * for hasChanges, and editedCategories follows each drag move. Back press and the back button both
 * run finishPage, which uploads the shown order, posts and returns the edited list, then finishes.
 * Subclasses swap the request, the layout and the guide flag.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ListUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelSettingAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import event.ListWrapper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import response.ChannelListResponse;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

public class ChannelSettingActivity extends SlideBackAppCompatActivity {
    /**
     * Built in initRecyclerView over categories; ChannelGuideActivity reads its selected
     * categories.
     */
    protected ChannelSettingAdapter adapter;
    protected RecyclerView recyclerView;
    private RecyclerViewDragDropManager dragDropManager;
    /**
     * The drag manager's wrapper around adapter; refreshes go through it so the wrapper stays in
     * step with the data.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Copies shown by the adapter, with each category's children shuffled.
     */
    private ArrayList<ChannelCategory> categories = new ArrayList<>();
    /**
     * Starts equal to the loaded list, then each drag move is applied here; finishPage returns
     * this list.
     */
    private ArrayList<ChannelCategory> editedCategories = new ArrayList<>();
    /**
     * Loaded order, kept as the baseline for hasChanges.
     */
    private ArrayList<ChannelCategory> originalCategories = new ArrayList<>();
    protected UgcEngine dataEngine;
    protected CompositeDisposable compositeDisposable;

    @Override
    protected void initLoadingBar() {
        // Retry reloads page 0, and an empty result shows only a text message with no button or
        // image.
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText("无结果");
        loadingBar.resetToLoading();
    }

    @Override
    public void onError(Object data, Object extra) {
        // Reports the number of items already shown to the loading bar, with the failure flag set.
        loadingBar.onLoadComplete(categories.size(), false);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        dragDropManager = new RecyclerViewDragDropManager();
        // Drags start only on long press, not on movement, so a plain swipe still scrolls the
        // list.
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        adapter = new ChannelSettingAdapter(this, categories, new ChannelSettingAdapter.OnItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Mirrors each move by removing at fromPosition and inserting at toPosition;
                // moving 0 to 2 in [A,B,C] gives [B,C,A].
                ChannelCategory category = editedCategories.remove(fromPosition);
                editedCategories.add(toPosition, category);
            }
        }, isGuideMode());
        wrappedAdapter = dragDropManager.createWrappedAdapter(adapter);
        DraggableItemAnimator moveAnimation = new DraggableItemAnimator();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(moveAnimation);
        dragDropManager.attachRecyclerView(recyclerView);
    }

    // compares the order as loaded with the order currently shown
    private boolean hasChanges() {
        // The loop is bounded by the loaded size, so an empty load reports no change.
        // showCategories fills both lists from the same list, so their sizes match at load.
        int size = originalCategories.size();
        for (int i = 0; i < size; i++) {
            if (!originalCategories.get(i).equals(categories.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void retryLoad() {
        loadingBar.resetToLoading();
        // Page 0 is the only page that makes a request.
        requestData(0);
    }

    private static void handleSaveResult(ApiResponse apiResponse) throws Throwable {
        // Only failure is shown; a success stays silent because the page has already finished.
        if (!apiResponse.isSuccess()) {
            ToastUtils.showToast("数据保存失败");
        }
    }

    private static void handleSaveError(Throwable throwable) throws Throwable {
        ToastUtils.showToast("数据保存失败");
    }

    @Override
    protected void requestData(int page) {
        if (page == 0) {
            // Other pages are ignored because the list has no paging. Replies arrive on the main
            // thread, and disposing compositeDisposable in onDestroy drops late ones.
            Disposable disposable = createRequest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLoadResult, this::onLoadError);
            compositeDisposable.add(disposable);
        }
    }

    protected Observable<ChannelListResponse> createRequest() {
        // Default source, which ChannelGuideActivity overrides.
        return dataEngine.getSortedChannels();
    }

    private void onLoadResult(ChannelListResponse listResponse) throws Throwable {
        if (listResponse.isSuccess()) {
            // A successful response with null data goes to showCategories and shows an empty list
            // rather than an error.
            showCategories(listResponse.getData());
        } else {
            onError(null, null);
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        onError(null, null);
    }

    // saves a changed order and hands it back to the caller before leaving
    public void finishPage() {
        // Uploads ids in the order now shown, and the outcome only produces a toast.
        if (hasChanges()) {
            dataEngine.updateSortedChannels(getCategoryIds()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ChannelSettingActivity::handleSaveResult, ChannelSettingActivity::handleSaveError);
            // The posted list is tagged with this activity's hashCode().
            EventBus.getInstance().post(new ListWrapper(hashCode(), editedCategories));
            Intent data = new Intent();
            // Callers get editedCategories under this key, while RESULT_CANCELED carries no data.
            data.putExtra("extra_new_category_list", editedCategories);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    protected boolean isGuideMode() {
        return false;
    }

    @Override
    protected void initView() {
        // The null checks let layouts without a back button or a refresh layout use this code.
        View v = findViewById(R.id.btn_back);
        if (v != null) {
            v.setOnClickListener(this::onBackClick);
        }
        SmartRefreshLayout smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setEnableRefresh(false);
        }
        initRecyclerView();
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through finishPage, so a changed order is saved before leaving.
        finishPage();
    }

    private void showCategories(@Nullable List<ChannelCategory> list) {
        // All three lists are cleared even when the list is null, so a reload never mixes old and
        // new items.
        categories.clear();
        originalCategories.clear();
        editedCategories.clear();
        if (list != null) {
            // The adapter gets the copies from ListUtils.deepCopyList, and only their child lists
            // are shuffled; the other two lists take the loaded items directly.
            categories.addAll(ListUtils.deepCopyList(list));
            for (ChannelCategory it : categories) {
                List<ChannelCategory.DestinationItem> children = it.getChildren();
                if (children != null && !children.isEmpty()) {
                    Collections.shuffle(children);
                }
            }
            originalCategories.addAll(list);
            editedCategories.addAll(list);
        }
        // Notifies the wrapped adapter so the drag wrapper sees the new data.
        wrappedAdapter.notifyDataSetChanged();
        loadingBar.onLoadComplete(categories.size(), true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The title layout grows by the status bar height and is padded down by the same amount.
        // With a 24 px status bar and a 48 px title bar, it becomes 72 px tall with 24 px top
        // padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.title_layout);
            if (titleLayout != null) {
                titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            setTranslucentStatusBar(true);
        }
        // The engine and disposables exist before initPage(0).
        compositeDisposable = new CompositeDisposable();
        dataEngine = new UgcEngine(this);
        initPage(0);
    }

    /**
     * Each step is null-guarded and clears its field, so a second call does nothing.
     */
    private void releaseResources() {
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        // Cancels pending loads and guide saves.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private List<Long> getCategoryIds() {
        // Ids follow the shown order of categories.
        List<Long> result = new ArrayList<>(categories.size());
        for (ChannelCategory it : categories) {
            result.add(it.getId());
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the settings page reports the channel setup event, because the guide subclass
        // returns true here.
        if (!isGuideMode()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.page = "guide";
            analyticsEvent.source = "dm";
            AnalyticsTracker.trackEvent("dm-guide-channel-setup", analyticsEvent);
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_shopping_guide_channel_setting;
    }
}
