/*
 * Shows a searchable, paged grid of shopping-guide posts and lets the user pick some of them to
 * hand back to the caller. A typed keyword, a pull-to-refresh, a retry or a load-more each end in
 * requestData. requestData asks UgcDataEngine for 20 posts of page firstPage and delivers the
 * reply on the main thread to appendPosts or showLoadFailure. Those methods share the posts list
 * and the firstPage counter: resetting firstPage to 1 starts a fresh list, and every successful
 * reply advances it by one. Pressing Done returns the adapter's selection as an activity result.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import footer.LoadMoreListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AddPostActivity extends BaseListAppCompatAct implements LoadMoreListener, PribeNexRecyclerAdapter.OnSelectionChangedListener {

    private SmartRefreshLayout refreshLayout;
    private Activity hostActivity;
    private RecyclerView recyclerView;
    private EditTextWithDeleteButton searchInput;
    private TextView titleView;
    private TextView doneButton;
    private TextView addPostButton;
    private ImageView backButton;
    private PribeNexRecyclerAdapter postAdapter;
    /**
     * Handle of the request in flight, kept so a newer request or onDestroy can cancel it. Only
     * the latest search or page can then reach appendPosts.
     */
    private Disposable requestDisposable;
    /**
     * Search term sent with every page request; an empty string is sent as is.
     */
    private String keyword = "";

    private final ArrayList<ShoppingGuideItem> initialPosts = new ArrayList<>();
    /**
     * The list handed to the adapter; appendPosts clears or extends it and then notifies the
     * adapter.
     */
    private final ArrayList<ShoppingGuideItem> posts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        // On screens with a status bar, the title bar is made taller by the status bar height and
        // padded down by the same amount, so its content sits below it. For example, a 24 px
        // status bar and a 48 px title bar give a 72 px bar with 24 px top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.title_layout1);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarImmersive(true);
        }
        hostActivity = this;
        initPage(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initByLoginState();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so its callback cannot update views after the activity is
        // gone.
        Disposable disposable = requestDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        // Retry starts over from page 1 with the current keyword.
        loadingBar.setRetryButtonListener(() -> reloadPosts());
        loadingBar.resetToLoading();
    }

    @Override
    protected void applyEnglishTexts() {
        titleView.setText("Add Post");
        doneButton.setText("Done");
    }

    @Override
    protected void applyChineseTexts() {
        titleView.setText("添加晒货");
        doneButton.setText("完成");
    }

    @Override
    protected void setupViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.img_title);
        doneButton = (TextView) findViewById(R.id.img_done);
        addPostButton = (TextView) findViewById(R.id.app_post_do);
        // Done stays hidden until onSelectionChanged reveals it; the add-post button shows
        // instead.
        doneButton.setVisibility(View.GONE);
        addPostButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.color.dm_bg);
        findViewById(R.id.smart_footer).setBackgroundResource(R.color.dm_bg);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        JClassicsFooter footer = (JClassicsFooter) findViewById(R.id.smart_footer);
        footer.setFooterBackgroundColor(getResources().getColor(R.color.dm_bg));
        searchInput = (EditTextWithDeleteButton) findViewById(R.id.search_input);
        setupSearchBox();
        setupRecyclerAdapter();
        // A pull restarts at page 1, while a push keeps firstPage and so fetches the next page.
        refreshLayout.setOnRefreshListener(panel -> onPullRefresh(panel));
        refreshLayout.setOnLoadMoreListener(panel -> onPushLoadMore(panel));
    }

    private void setupSearchBox() {
        EditText editText = searchInput.getEditText();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setHint(AppSettings.isNewsChannelEnabled(hostActivity) ? "请输入关键词搜索晒货" : "Please enter your keywords to search for the posts");
        float textSize = editText.getTextSize();
        Drawable drawable = hostActivity.getResources().getDrawable(R.drawable.local_category_search_icon);
        // The search icon is shrunk to at most the text size on each side, so it never outgrows
        // the hint. For example, a 42 px text size and a 48×48 icon give 42×42 bounds.
        int fixWidth = (int) Math.min(textSize, (float) drawable.getMinimumWidth());
        int fixHeight = (int) Math.min(textSize, (float) drawable.getMinimumHeight());
        drawable.setBounds(0, 0, fixWidth, fixHeight);
        // Eight density-independent pixels between icon and text, such as 16 px at density 2.0.
        editText.setCompoundDrawablePadding((int) (hostActivity.getResources().getDisplayMetrics().density * 8.0f));
        editText.setCompoundDrawables(drawable, null, null, null);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(editText, v, actionId, event));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: only search once typing pauses
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> searchFor(s), 250L);
            }

            private void searchFor(Editable data) {
                performSearch(data.toString());
            }
        });
    }

    private void setupRecyclerAdapter() {
        // The adapter is built over the same posts list this activity fills, and its selection is
        // seeded from initialPosts.
        postAdapter = new PribeNexRecyclerAdapter(this, null, posts, null);
        postAdapter.setOnSelectionChangedListener(this);
        postAdapter.setSelectable(true);
        postAdapter.setOnItemClickListener(this);
        // Sets the adapter's selectionMode field to 1.
        postAdapter.selectionMode = 1;
        postAdapter.setSelectedPosts(initialPosts);
        recyclerView.setAdapter(postAdapter);
        // Two columns, laid out vertically (orientation 1).
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        RecyclerView.ItemDecoration defaultItemDecoration = UgcUtils.createDefaultItemDecoration();
        recyclerView.addItemDecoration(defaultItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void reloadPosts() {
        loadingBar.resetToLoading();
        firstPage = 1;
        requestData(0);
    }

    private boolean onSearchEditorAction(EditText searchInput, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Pressing the keyboard's search key searches right away, without waiting for the
            // debounce. Only a non-empty keyword is stored in the search history and closes the
            // keyboard.
            keyword = searchInput.getText().toString();
            performSearch(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                SearchKeywordStore.saveKeyword(keyword, hostActivity, 5);
                KeyboardUtils.hideKeyboardForActivity(hostActivity);
            }
        }
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }

    private void clearSearchFocus() {
        searchInput.getEditText().clearFocus();
    }

    private void performSearch(String keyword) {
        // A new keyword always restarts at page 1 and shows the loading state while the request
        // runs.
        this.loadingBar.resetToLoading();
        firstPage = 1;
        this.keyword = keyword;
        requestData(0);
    }

    private void onPushLoadMore(RefreshLayout panel) {
        requestData(0);
    }

    private void onPullRefresh(RefreshLayout panel) {
        firstPage = 1;
        // Refreshing keeps the current keyword and only drops focus from the search box.
        clearSearchFocus();
        requestData(0);
    }

    @Override
    protected void requestData(int flag) {
        // Any earlier request is cancelled before a new one starts. A late reply for an old
        // keyword or page therefore cannot be appended after the new one.
        Disposable disposable = requestDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Fetches 20 posts on an IO thread and handles the reply on the main thread, since both
        // handlers touch views.
        requestDisposable = UgcDataEngine.getInstance().searchPosts(keyword, firstPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onPostsResponse(r), t -> onPostsError(t));
    }

    private void onPostsError(Throwable t) throws Throwable {
        showLoadFailure();
    }

    private void onPostsResponse(ApiResponse response) throws Throwable {
        // A reply that is not marked successful is handled like a network error.
        if (response.isSuccess()) {
            appendPosts((List) response.getData(), response.isHasMore());
        } else {
            showLoadFailure();
        }
    }

    private void appendPosts(List<ShoppingGuideItem> posts, boolean hasMore) {
        // The count is taken before the list changes, because it marks where the new rows start.
        // For example, with 20 rows shown and 15 arriving, rows 20 to 34 are reported as inserted.
        int oldSize = postAdapter.getItemCount();
        // Page 1 replaces the list: a refresh or a new search discards the old results.
        if (firstPage == 1) {
            this.posts.clear();
        }
        // A null page adds nothing, but it still counts as a page and still advances firstPage.
        if (posts != null) {
            this.posts.addAll(posts);
        }
        if (firstPage == 1) {
            refreshLayout.finishRefresh();
            // The footer's no-more state is set from the first page's hasMore flag, so a short
            // first result blocks further loads.
            refreshLayout.setNoMoreData(!hasMore);
            postAdapter.notifyDataSetChanged();
        } else {
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
            // Later pages are reported as an inserted range, so existing rows keep their place
            // instead of the whole grid being redrawn.
            postAdapter.notifyItemRangeInserted(oldSize, postAdapter.getItemCount() - oldSize);
        }
        updateListState(this.posts.size(), true);
        // Advances only after a successful reply, so a failed page is requested again on the next
        // load-more.
        firstPage += 1;
    }

    @Override
    public void onLoadMore() {
        requestData(0);
    }

    @Override
    public void onSelectionChanged(boolean empty) {
        // When the adapter reports true, Done replaces the add-post button. When it reports false,
        // the add-post button comes back. The visibility check skips redundant updates in the
        // first case.
        if (empty) {
            if (doneButton.getVisibility() != View.VISIBLE) {
                doneButton.setVisibility(View.VISIBLE);
                addPostButton.setVisibility(View.GONE);
            }
        } else {
            doneButton.setVisibility(View.GONE);
            addPostButton.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadFailure() {
        // The list state is updated with the current row count and a failure flag, and any running
        // refresh or load-more animation is stopped as unsuccessful. The refresh is closed only
        // when page 1 was being loaded.
        updateListState(this.posts.size(), false);
        if (firstPage == 1) {
            refreshLayout.finishRefresh(false);
        }
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_done) {
            Intent i = new Intent();
            // Returns the adapter's selected posts under the "post_list" extra. The result code -1
            // is Activity.RESULT_OK.
            i.putExtra("post_list", postAdapter.getSelectedPosts());
            setResult(-1, i);
            finish();
        }
    }
}
