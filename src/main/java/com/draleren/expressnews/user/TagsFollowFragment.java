/*
 * Shows the paged list of topic tags a user follows, with pull-to-refresh and load-more.
 * newInstance stores the user id in the arguments, and onCreate reads it back. onViewCreated wires
 * the refresh layout, the recycler and the adapter, then calls autoRefresh; its onRefresh resets
 * pageIndex to 1 and calls requestTags. requestTags fetches 50 tags per page on the io scheduler
 * and delivers them on the main thread. onTagsLoaded appends them to the shared tags list,
 * advances pageIndex, and reports the total to the listener on the first page. pageIndex also
 * decides whether a result or failure ends a refresh or a load-more, and disposables is cleared in
 * onDestroyView.
 */
package com.draleren.expressnews.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import api.user.UserApi;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.user.model.TagFavoriteList;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;

import app.deeplink.DeepLinkRouter;

import topic.TopicTag;

public class TagsFollowFragment extends BaseSimpleFragment {

    /**
     * Called with the server's total only when a first-page response succeeds.
     */
    interface TotalCountListener {
        void onTotalCount(int totalCount);
    }

    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TopicTagSubAdapter tagAdapter;
    private String userId;
    /**
     * Next page to request, counted from 1; the value 1 means the current load is a refresh.
     */
    private int pageIndex = 1;
    private TotalCountListener dataReadyListener;
    /**
     * Holds the tags of every page loaded so far; it is cleared only when a first-page response
     * succeeds.
     */
    private ArrayList<TopicTag> tags = new ArrayList<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    private void onReloadClicked(View view) {
        // Failures never advance pageIndex, so the retry asks for the same page that failed.
        loadingBar.showLoadingView();
        requestTags();
    }

    private void onTagClicked(int position, Object data) {
        TopicTag tag = (TopicTag) data;
        // A tag's scheme link takes priority; otherwise its title, id and type open the tag detail
        // screen.
        if (tag.getScheme() != null) {
            DeepLinkRouter.openSchemeLink(getContext(), tag.getScheme());
        } else {
            DeepLinkRouter.openTagDetail(getContext(), tag.getTitle(), tag.getId(), tag.getType());
        }
    }

    /**
     * Declared to throw Throwable so it matches RxJava 3's Consumer and can serve as the subscribe
     * error handler.
     */
    private void onRequestError(Throwable error) throws Throwable {
        showLoadFailure();
    }

    public static TagsFollowFragment newInstance(String userId) {
        TagsFollowFragment fragment = new TagsFollowFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    private void showLoadFailure() {
        // A first-page failure turns off both gestures and replaces the list with an error view
        // whose tap calls onReloadClicked. A later-page failure only ends load-more and keeps the
        // loaded items. The toast shows in both cases.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false);
            if (getContext() != null) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                loadingBar.showErrorWithListener(R.drawable.icon_not_connect, getString(R.string.tips_load_error),
                        getString(R.string.tips_click_to_reload), this::onReloadClicked);
            }
        } else {
            refreshLayout.finishLoadMore(false);
        }
        ToastUtils.showToast("加载失败");
    }

    private void onTagsLoaded(TagFavoriteList output) {
        // The loading bar is hidden for every delivered result, even a null or unsuccessful one. A
        // null output stops the spinners and changes nothing else.
        loadingBar.hide();
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }

        if (output != null) {
            if (output.isSuccess()) {
                // Turns the gestures back on after the error state, the empty state or onRefresh
                // disabled them.
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                if (pageIndex == 1) {
                    tags.clear();
                    if (dataReadyListener != null) {
                        dataReadyListener.onTotalCount(output.getTotal());
                    }
                }
                // An empty page marks no more data and, on page 1, shows the empty state. For
                // example, page 1 returns 50 tags and pageIndex becomes 2; page 2 then returns
                // none, the list stays at 50 and load-more stops.
                if (output.getData() != null && output.getData().size() > 0) {
                    // Raw Collection cast; the elements are expected to be TopicTag.
                    tags.addAll((Collection) output.getData());
                } else {
                    refreshLayout.setNoMoreData(true);
                    if (pageIndex == 1) {
                        if (getContext() != null) {
                            refreshLayout.setEnableRefresh(false);
                            refreshLayout.setEnableLoadMore(false);
                            loadingBar.showEmptyWithButtonVisibility(R.drawable.icon_no_data_default, "没有关注的标签", "", View.GONE);
                        }
                    }
                }
                tagAdapter.setData(tags);
                // Advances even when the page was empty.
                pageIndex++;
            } else {
                if (getContext() != null) {
                    showLoadFailure();
                }
            }
        }
    }

    private void requestTags() {
        if (getContext() != null) {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric id. That
            // happens before subscribe, so onRequestError does not handle it.
            Disposable disposable = UserApi.getInstance().getTagFavoriteList(Integer.parseInt(userId), pageIndex, 50)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTagsLoaded, this::onRequestError);
            // Collected so that onDestroyView can cancel pending requests before their callbacks
            // touch released views.
            disposables.add(disposable);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the requests but leaves the container usable, so a recreated view can
        // add new ones.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestTags();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and keeps load-more off until a successful response
                // turns it back on.
                pageIndex = 1;
                TagsFollowFragment.this.refreshLayout.setNoMoreData(false);
                TagsFollowFragment.this.refreshLayout.setEnableLoadMore(false);
                requestTags();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        tagAdapter = new TopicTagSubAdapter(getContext(), new LinearLayoutHelper());
        tagAdapter.setOnItemClickListener(this::onTagClicked);
        recyclerView.setAdapter(tagAdapter);

        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);

        // Starts the first load through onRefresh, which resets pageIndex before requesting.
        refreshLayout.autoRefresh();
    }

    public void setOnDataReadyListener(TotalCountListener listener) {
        this.dataReadyListener = listener;
    }
}
