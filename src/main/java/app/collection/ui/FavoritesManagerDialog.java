/*
 * A bottom sheet lists the user's albums for one content item and lets the user add the item to,
 * or remove it from, each album. Albums arrive through showData or from paged getManageContentList
 * calls of 20 each. onCollectionsLoaded replaces the list on page 1, appends on later pages,
 * recounts in-album entries into selectedCount and advances page. A tap sends an add or remove
 * request that reuses one AlbumContentAdd, and only a success flips the album's flag and count.
 * Album-created events from the bus put the new album at the top. Every Rx subscription, the bus
 * one included, goes into one CompositeDisposable that is cleared on dismiss.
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.belvonor.android.databinding.DialogManagerCollectionBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumContentAdd;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.FavoriteContent;
import com.draleren.expressnews.user.collection.adapter.ManagerCollectionAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;


import events.AlbumCreatedEvent;

import bus.EventBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import api.user.UserApi;

public class FavoritesManagerDialog {
    private final Context context;
    private BottomSheetDialog dialog;
    private DialogManagerCollectionBinding binding;
    private SmartRefreshLayout refreshLayout;
    private final String contentId;
    private final String contentType;
    private final String userId;
    private UserApi apiService;
    private ManagerCollectionAdapter adapter;
    private final List<Album2> items = new ArrayList<>();
    /**
     * This is the 1-based page to request next; it is incremented only after a successful load.
     */
    private int page = 1;
    // 收藏网络请求任务
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Counts albums in items whose flag says they hold the content; loads, successful toggles and
     * created events keep it current for the label.
     */
    private int selectedCount = 0;
    /**
     * Built once from contentId and contentType, then sent with every add and remove request.
     */
    private final AlbumContentAdd collectionRequest = new AlbumContentAdd();

    public FavoritesManagerDialog(Context context, String contentId, String contentType, String userId) {
        this.context = context;
        this.contentId = contentId;
        this.contentType = contentType;
        this.userId = userId;
        collectionRequest.setCollectionId(contentId);
        collectionRequest.setDataType(contentType);

        apiService = UserApi.getInstance();
        initView();
    }

    private void initView() {
        binding = DialogManagerCollectionBinding.inflate(LayoutInflater.from(context));
        binding.btnCreate.setOnClickListener(this::openCreateDialog);
        binding.btnClose.setOnClickListener(this::onCloseClick);
        // Caps the content at 275 dp, for example 825 px at density 3.
        binding.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeightLimitListener(binding.contentLayout, (int) (275 * App.density)));

        refreshLayout = binding.refreshLayout;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadCollections();
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onCollectionsLoaded clear items and the count instead
                // of appending.
                page = 1;
                loadCollections();
            }
        });
        // Both gestures start off; load-more is turned on only after a first page arrives, and
        // finishRefresh switches refresh off again after each page-1 load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new ManagerCollectionAdapter(context, new LinearLayoutHelper());
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setData(items);
        binding.recyclerView.setAdapter(adapter);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(binding.getRoot());
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        dialog.setDismissWithAnimation(false);
        dialog.setOnDismissListener(this::onDismiss);
        // With hiding disabled, the sheet cannot be dragged into a hidden state; it only goes away
        // through dismiss.
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setHideable(false);

        // Receives every bus event on the main thread, and onCreated acts only on
        // AlbumCreatedEvent. This subscription is made once here and is disposed along with the
        // others when the sheet is dismissed.
        Disposable createDisposable = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreated, Throwable::printStackTrace);
        disposables.add(createDisposable);
    }

    private void openCreateDialog(View v) {
        FavoriteContent content = new FavoriteContent();
        content.contentId = contentId;
        content.contentType = contentType;
        new CreateFavoritesDialog(context, content).show();
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    /**
     * The loading view shows until the request ends. The album's flag and the count change only in
     * the success callbacks, so the label update here repaints the unchanged count.
     */
    private void onItemClick(int position, Object item) {
        binding.loadingView.show();
        Album2 album = (Album2) item;
        if (album.isInAlbum()) {
            removeFromAlbum(position, album.getId());
        } else {
            addToAlbum(position, album.getId());
        }
        updateSelectedText();
    }

    private void onDismiss(DialogInterface di) {
        disposables.clear();
    }

    /**
     * The new album goes to index 0 and is counted as selected without its flag being checked. The
     * sheet is shown again if it is not currently showing.
     */
    private void onCreated(Object any) throws Throwable {
        if (any instanceof AlbumCreatedEvent) {
            Album2 album = ((AlbumCreatedEvent) any).getAlbum();
            items.add(0, album);
            adapter.notifyDataSetChanged();
            binding.recyclerView.scrollToPosition(0);
            selectedCount++;
            updateSelectedText();

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void updateSelectedText() {
        // A count of 0 shows the prompt text; otherwise the count is formatted in, for example 2
        // into the "%d" slot.
        binding.tvSelected.setText(selectedCount == 0 ? "选择收藏夹" : String.format("已选择%d个收藏夹", selectedCount));
    }

    /**
     * page is still 1 right after a first-page load or refresh, because page++ comes after this
     * call, so only then is refresh finished and disabled. Load-more is always finished, and the
     * loading view is hidden on success and on failure.
     */
    private void finishRefresh(boolean success) {
        if (page == 1) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.finishRefresh(success);
        }
        refreshLayout.finishLoadMore(success);
        binding.loadingView.hide();
    }

    private void removeFromAlbum(final int index, final String albumId) {
        // The remove API takes a list, so the shared request is wrapped in a one-element list.
        List<AlbumContentAdd> list = new ArrayList<>();
        list.add(collectionRequest);

        Disposable disposable = apiService.removeAlbumContent(albumId, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onRemoveSuccess(index, response);
                }, error -> {
                    onRemoveError(error);
                });
        disposables.add(disposable);
    }

    /**
     * index is the position captured at tap time; the flag is set, that row is redrawn, and the
     * count moves by one in either direction.
     */
    private void updateItemSelection(boolean inAlbum, int index) {
        items.get(index).setInAlbum(inAlbum);
        adapter.notifyItemChanged(index);
        if (inAlbum) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateSelectedText();
        binding.loadingView.hide();
    }

    private void addToAlbum(final int index, final String albumId) {
        Disposable disposable = apiService.addContentToAlbum(albumId, collectionRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    onAddSuccess(index, response);
                }, error -> {
                    onAddError(error);
                });
        disposables.add(disposable);
    }

    private void onAddSuccess(int index, ApiResponse response) throws Throwable {
        updateItemSelection(true, index);
    }

    private void onAddError(Throwable error) throws Throwable {
        showError(true);
    }

    private void onRemoveSuccess(int index, ApiResponse response) throws Throwable {
        updateItemSelection(false, index);
    }

    private void onRemoveError(Throwable error) throws Throwable {
        showError(false);
    }

    private void showError(boolean add) {
        binding.loadingView.hide();
        if (add) {
            ToastUtils.showToast("添加至收藏夹失败，请稍后再试");
        } else {
            ToastUtils.showToast("从收藏夹移除失败，请稍后再试");
        }
    }

    /**
     * Example: page 1 brings 20 albums, 3 of them in-album, giving 20 items, a count of 3,
     * load-more enabled and page 2. Page 2 then brings 5 albums with 1 in-album, giving 25 items,
     * a count of 4 and page 3. A null list leaves items as they are, but the page still advances.
     */
    private void onCollectionsLoaded(List<Album2> albums, boolean hasMore) {
        if (page == 1) {
            items.clear();
            selectedCount = 0;
        }
        if (albums != null) {
            items.addAll(albums);
            for (Album2 album : albums) {
                if (album.isInAlbum()) {
                    selectedCount++;
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectedText();

        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
        }
        // Load-more stops offering further pages whenever the server reports no more.
        refreshLayout.setNoMoreData(!hasMore);
        finishRefresh(true);
        page++;
    }

    private void loadCollections() {
        // Requests 20 albums per page for this content, type and user.
        Disposable disposable = apiService.getManageContentList(contentId, contentType, userId, page, 20)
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
            // The raw List cast passes the response data through unchecked; elements are used as
            // Album2.
            onCollectionsLoaded((List) result.getData(), result.isHasMore());
        } else {
            finishRefresh(false);
        }
    }

    /**
     * Lets a caller supply the first page without a request. Forcing page 1 makes the data replace
     * the current contents, and afterwards page is 2, so load-more fetches the second page.
     */
    public void showData(List<Album2> albums, boolean hasMore) {
        this.page = 1;
        onCollectionsLoaded(albums, hasMore);
    }

    public void show() {
        dialog.show();
    }
}
