/*
 * Shows one collection's entries as a paged list with pull-to-refresh and load-more, and offers
 * share and like actions on each entry. onCreate reads the arguments set by newInstance,
 * onViewCreated resets page to 1 and calls doBackgroundTask, and the response goes to
 * onDataLoaded, which fills items and the adapter and then advances page. Refresh resets page to
 * 1, while load-more requests whatever page is current. A like toggle goes through
 * PribeNexDataManager; on success, updateLikeState patches the matching entry in items and a
 * PribeNexLike event is posted on the EventBus. items holds the same entries as the adapter in the
 * same order, so its indexes double as adapter positions.
 */
package com.draleren.expressnews.user.collection;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.belvonor.android.databinding.FragmentUserEventsBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SharePopupWindow;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.user.model.ContentPage;
import com.draleren.expressnews.dataengine.user.model.CollectionEntry;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideImage;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.collection.adapter.OtherCollectionAdapter;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.PribeNexActionListener;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import callback.RequestCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.model.ShareInfo;

import app.pribenex.PribeNexLike;

import bus.EventBus;

import api.user.UserApi;

import sharemenu.ItemClickListener;

public class OtherCollectionListFragment extends BaseSimpleFragment {
    private String collectionId;
    private String sort;
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private final ArrayList<CollectionEntry> items = new ArrayList<>();
    private OtherCollectionAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Next page number to request. It starts at 1 and goes up only after a successful response, so
     * a failed load retries the same page.
     */
    private int page = 1;
    private FragmentUserEventsBinding binding;
    private PribeNexDataManager dataManager;

    /**
     * Holds only the request in flight. It is cleared before each new request and in
     * onDestroyView, so a late response does not reach a torn-down view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The argument keys written here must match the keys onCreate reads back.
     */
    public static OtherCollectionListFragment newInstance(String collectionId, String sort) {
        OtherCollectionListFragment fragment = new OtherCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("collectionId", collectionId);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page 1 replaces the list (items cleared, adapter.setData); later pages append. Example: page
     * 1 returns 20 entries with hasMore true, so items holds 20, page becomes 2, and the next
     * load-more asks for page 2.
     */
    private void onDataLoaded(ContentPage result) {
        if (result.isSuccess()) {
            if (page == 1) {
                items.clear();
                // Turns load-more back on after onRefresh switched it off for the duration of the
                // reload.
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
            }
            ArrayList<CollectionEntry> dataList = result.getData();
            if (dataList != null) {
                items.addAll(dataList);
                if (page == 1) {
                    adapter.setData(dataList);
                } else {
                    adapter.addData(dataList);
                }
            }
            // When the server reports no more data, the footer stops offering load-more.
            refreshLayout.setNoMoreData(!result.isHasMore());
            // Passes the accumulated item count rather than this page's size, so the empty view
            // reflects the whole list.
            showLoadingBar(items.size(), true);
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // Advances only on success, after the data has been applied.
            page++;
        } else {
            // An unsuccessful result is treated like a network error: animations stop and page
            // stays unchanged.
            finishLoading5();
        }
    }

    /**
     * The throws clause matches RxJava's Consumer, which subscribe takes as the error handler.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        finishLoading5();
    }

    /**
     * Without a login this opens LoginActivity. Otherwise the wanted state is the inverse of the
     * current isLike, and the result is observed with this fragment as lifecycle owner. showDialog
     * is paired with dismissLoading in both callbacks.
     */
    private void toggleLike(PribeNex show) {
        if (UserSession.isLoggedIn()) {
            if (show != null) {
                showDialog();
                final boolean wantLiked = !show.getIsLike();
                (wantLiked ?
                        dataManager.addLike(show.getId()) :
                        dataManager.deleteLike(show.getId()))
                        .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        updateLikeState(show, wantLiked);
                        // Posted after updateLikeState. The fragment's hashCode identifies the
                        // sender so receivers can tell where the change came from.
                        EventBus.getInstance().post(
                                new PribeNexLike(OtherCollectionListFragment.this.hashCode(), show.getId(), wantLiked, show.getLikeNum())
                        );
                    }

                    @Override
                    public boolean onError(int code, @NonNull String msg) {
                        dismissLoading();
                        ToastUtils.showToast(wantLiked ? "\u70b9\u8d5e\u5931\u8d25" : "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25");
                        return true;
                    }
                }));
            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Builds a ShareInfo from the item and shows a SharePopupWindow anchored at parent. The image
     * comes from a post's first image or from a shopping-guide item's image. The post-or-guide
     * distinction also picks the target id field and the UTM type. Nothing happens when the item
     * is null or the fragment has no activity.
     */
    private void share(PribeNex item, View parent) {
        if (item != null && getActivity() != null) {
            if (item.getCanShare()) {
                ShareInfo shareInfo = new ShareInfo();
                // Sets a new timestamp-based tag in a static App field on every share.
                App.wechatShareTag = "WX" + System.currentTimeMillis();
                // Falls back to an empty username when the item has no author.
                String username = item.getAuthor() != null ? item.getAuthor().getName() : "";
                if (item.isPost()) {
                    if (item.getImages() != null && item.getImages().size() > 0) {
                        shareInfo.setImgUrl(item.getImages().get(0).getUrl());
                    }
                } else if (item instanceof ShoppingGuideItem) {
                    ShoppingGuideImage image = ((ShoppingGuideItem) item).image;
                    if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                        shareInfo.setImgUrl(((ShoppingGuideItem) item).image.getUrl());
                    }
                }
                shareInfo.setTitle(item.title);
                shareInfo.setTabTitle(item.getDescription());
                shareInfo.setUsername(username);
                shareInfo.setWapUrl(item.getUrl());
                ShareInfo.ShareTarget platform = new ShareInfo.ShareTarget();
                platform.setType(item.contentType);
                ShareInfo.UtmParams params = new ShareInfo.UtmParams();
                if (item.isPost()) {
                    platform.setPostId(item.getId());
                    params.type = "ugcpic";
                } else {
                    platform.setGuideId(item.getId());
                    params.type = "article";
                }
                params.typeId = item.getId();
                shareInfo.setUtmParams(params);

                // Mini-program info is attached only when both the share block and its miniprogram
                // are present.
                app.model.ShareContent2 share = item.share;
                if (share != null) {
                    miniapp.MiniProgramInfo miniProgram = share.miniprogram;
                    if (miniProgram != null) {
                        shareInfo.setMiniProgramInfo(miniProgram);
                    }
                }

                shareInfo.setSharePlatform(platform);

                SharePopupWindow sharePopup = new SharePopupWindow(getContext(), item);
                ItemClickListener listener = new ItemClickListener(shareInfo, getActivity(), sharePopup, getActivity(), null, null);
                listener.setAnchorView(parent);
                sharePopup.setOnItemListener(listener);
                sharePopup.showDefaultMenu(parent);
            } else {
                // Items that cannot be shared get a toast instead of the menu.
                ToastUtils.showToast("这条帖子暂不支持分享");
            }
        }
    }

    /**
     * Ends both the refresh and load-more animations after a 100 ms delay, without marking success
     * or no-more-data. The null check covers calls made before initListeners has assigned
     * refreshLayout.
     */
    private void finishLoading5() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        showLoadingBar(items.size(), false);
    }

    /**
     * Scans items for the first post entry equal to show and adjusts its count. Liking adds one;
     * unliking subtracts one but never goes below zero. Example: 5 becomes 6 when liked; 0 stays 0
     * when unliked.
     */
    private void updateLikeState(PribeNex show, boolean z) {
        for (int i = 0; i < items.size(); ++i) {
            final CollectionEntry entry = items.get(i);
            // Non-post entries are skipped. TextUtils.equals also accepts a null data type without
            // throwing.
            if (entry == null || !TextUtils.equals(entry.getDataType(), "post")) {
                continue;
            }
            final PribeNex post = entry.getPost();
            if (!show.equals(post)) {
                continue;
            }
            int count = post.getLikeNum();
            if (z) {
                ++count;
            } else if (count >= 1) {
                --count;
            }
            entry.getPost().setIsLike(z);
            entry.getPost().setLikeNum(count);
            if (adapter != null) {
                // The index i is valid as an adapter position only because items and the adapter
                // receive the same lists in the same order.
                adapter.notifyItemChanged(i);
            }
            // Only the first matching entry is updated.
            break;
        }
    }

    @Override
    protected void onExtraInit() {
        // loadingBar is an inherited field. It is configured here to show the empty image and
        // text, then starts in the loading state.
        loadingBar = binding.emptyView;
        loadingBar.setEmptyButtonVisibility(8);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_ablum_detail_list));
        loadingBar.showLoadingView();
    }

    @Override
    protected void doBackgroundTask(int type) {
        super.doBackgroundTask(type);
        // Disposes any earlier request, so a refresh fired during a load-more cannot deliver two
        // responses for different pages.
        disposables.clear();
        Disposable d = UserApi.getInstance()
                .getAlbumContentList(collectionId, page, 20, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onDataLoaded,
                        this::onLoadError
                );
        disposables.add(d);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // These views come from binding, so this must run after onCreateView.
        refreshLayout = binding.refreshInclude.smartRefreshLayout;
        recyclerView = binding.refreshInclude.recyclerView;
        int bgColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(bgColor);
        binding.refreshInclude.backgroundView.setBackgroundColor(bgColor);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                doBackgroundTask(0);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resets to page 1 and blocks load-more until the first page arrives and
                // onDataLoaded turns it back on.
                page = 1;
                OtherCollectionListFragment.this.refreshLayout.setEnableLoadMore(false);
                doBackgroundTask(0);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        // Both click callbacks open the share menu; the select callback toggles the like.
        adapter = new OtherCollectionAdapter(context, new PribeNexActionListener() {
            @Override
            public void onPribeNexClicked(PribeNex pribeNex, View parent) {
                share(pribeNex, parent);
            }

            @Override
            public void onShoppingGuideClicked(ShoppingGuideItem shoppingGuideItem, View parent) {
                share(shoppingGuideItem, parent);
            }

            @Override
            public void onPribeNexSelected(PribeNex pribeNex) {
                toggleLike(pribeNex);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle args) {
        super.onCreate(args);
        final Bundle localBundle = getArguments();
        if (localBundle != null) {
            collectionId = localBundle.getString("collectionId");
            sort = localBundle.getString("sort");
        }
        context = getContext();
        // The data manager is a view model scoped to this fragment.
        dataManager = ViewModelExKt.fragmentViewModel(this, PribeNexDataManager.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserEventsBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, leaves the composite usable if the view is created again.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting to page 1 makes a recreated view reload from the start, and onDataLoaded
        // clears the old items.
        page = 1;
        doBackgroundTask(0);
    }

    /**
     * Gives every row a 1-dip top gap and the last row an extra 48-dip bottom gap. The offsets
     * stay zero while the fragment is detached from its context.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (getContext() == null) {
                return;
            }
            outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.dip1);
            if (state != null && position == state.getItemCount() - 1) {
                outRect.bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dip48);
            }
        }
    }
}
