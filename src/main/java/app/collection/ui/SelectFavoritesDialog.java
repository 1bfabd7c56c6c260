/*
 * A bottom sheet picks albums from the user's created-album list ("create"), 20 per page, and
 * starts the first load in the constructor. The selection lives in the adapter's selected-ID set:
 * this class seeds it with contentId, adds newly created albums to it, and reads it for the label
 * and for getSelectedIds. The selectedIds field instead records the IDs of albums already in
 * items, so later pages skip duplicates. show() subscribes to the event bus, and dismiss clears
 * every subscription.
 */
package app.collection.ui;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.PopLayoutSelectFavoritesBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.user.collection.adapter.SelectFavoritesAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;


import events.AlbumCreatedEvent;

import bus.EventBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import api.user.UserApi;

public class SelectFavoritesDialog {
    private Context context;
    private BottomSheetDialog dialog;
    private PopLayoutSelectFavoritesBinding binding;
    private SelectFavoritesAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String contentId;
    private UserApi apiService;
    private final List<Album2> items = new ArrayList<>();
    private int page = 1;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds IDs of albums already placed in items, not the user's selection; it is cleared with
     * items on page 1.
     */
    private final HashSet<String> selectedIds = new HashSet<>();
    // 点击关闭回调
    private View.OnClickListener doneClickListener;

    public SelectFavoritesDialog(Context context, String contentId) {
        this.context = context;
        this.contentId = contentId;
        apiService = UserApi.getInstance();
        initView();
        // The loading view is shown before the first request and hidden in finishRefresh, whether
        // the request succeeds or fails.
        binding.loadingView.show();
        loadCollections();
    }

    private void initView() {
        binding = PopLayoutSelectFavoritesBinding.inflate(LayoutInflater.from(context));
        binding.btnCreate.setOnClickListener(this::openCreateDialog);
        binding.btnDone.setOnClickListener(this::onDoneClick);

        refreshLayout = binding.refreshLayout;
        binding.contentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new HeightLimitListener(binding.contentLayout, (int) (App.density * 275)));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCollections();
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadCollections();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectFavoritesAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener(this::onItemClick);
        // contentId enters the adapter's selection before any album loads, so it counts toward the
        // label and is returned by getSelectedIds.
        adapter.getSelectedIds().add(contentId);
        adapter.setData(items);
        binding.recyclerView.setAdapter(adapter);

        // Because contentId is already in the set, the initial label shows a count of 1.
        updateSelectedText(adapter.getSelectedIds());

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(binding.getRoot());
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        dialog.setDismissWithAnimation(false);
        dialog.setOnDismissListener(this::onDismiss);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setHideable(false);
    }

    private void openCreateDialog(View v) {
        new CreateFavoritesDialog(context).show();
    }

    /**
     * The listener runs before close(), so it can still read getSelectedIds while the sheet is
     * open.
     */
    private void onDoneClick(View v) {
        if (doneClickListener != null) {
            doneClickListener.onClick(v);
        }
        close();
    }

    /**
     * Selection state is read from the adapter's set; this handler only repaints the count.
     */
    private void onItemClick(int position, Object item) {
        updateSelectedText(adapter.getSelectedIds());
    }

    private void onDismiss(DialogInterface dialogInterface) {
        disposables.clear();
    }

    /**
     * The new album goes to the top and into both sets, so it counts as selected and a later page
     * that returns the same ID will not add it again.
     */
    private void onCreated(Object any) throws Throwable {
        if (any instanceof AlbumCreatedEvent) {
            Album2 album = ((AlbumCreatedEvent) any).getAlbum();
            items.add(0, album);
            selectedIds.add(album.getId());
            adapter.getSelectedIds().add(album.getId());
            adapter.notifyItemInserted(0);
            updateSelectedText(adapter.getSelectedIds());
        }
    }

    /**
     * The count is the size of the adapter's set, contentId included.
     */
    private void updateSelectedText(Collection<String> selectedIds) {
        binding.tvSelected.setText(selectedIds.isEmpty() ? "选择收藏夹" : String.format("已选择%d个收藏夹", selectedIds.size()));
    }

    private void finishRefresh(boolean success) {
        if (page == 1) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.finishRefresh(success);
        }
        refreshLayout.finishLoadMore(success);
        binding.loadingView.hide();
    }

    private void loadCollections() {
        Disposable disposable = apiService.getMyConsoleAlbumList("create", page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onLoadResult(result);
                }, error -> {
                    onLoadError(error);
                });
        disposables.add(disposable);
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        finishRefresh(false);
    }

    private void onLoadResult(AlbumManageList result) throws Throwable {
        if (result.isSuccess()) {
            // Page 1 clears items and the duplicate-tracking set, but not the adapter's selection,
            // so selections survive a reload.
            if (page == 1) {
                items.clear();
                selectedIds.clear();
            }

            List<Album2> albums = (List) result.getData();
            if (albums != null) {
                // skip albums already in the list
                for (Album2 album : albums) {
                    if (!selectedIds.contains(album.getId())) {
                        items.add(album);
                        selectedIds.add(album.getId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (page == 1) {
                refreshLayout.setEnableLoadMore(true);
            }
            refreshLayout.setNoMoreData(!result.isHasMore());
            // This branch runs only when isSuccess() is true, so this passes true.
            finishRefresh(result.isSuccess());
            page++;
        } else {
            finishRefresh(false);
        }
    }

    public void close() {
        dialog.dismiss();
    }

    public void setDoneClickListener(View.OnClickListener listener) {
        this.doneClickListener = listener;
    }

    /**
     * The bus subscription is created on each show. Since dismiss clears disposables, each later
     * show starts a new one.
     */
    public void show() {
        dialog.show();
        Disposable createDisposable = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreated, Throwable::printStackTrace);
        disposables.add(createDisposable);
    }

    public List<String> getSelectedIds() {
        // Returns a new list copied from the adapter's set, in that set's iteration order, so
        // changes made by the caller do not affect the selection.
        return new ArrayList<>(adapter.getSelectedIds());
    }
}
