/*
 * Shows a paged list of local content in a RecyclerView whose LocalRecyclerAdapter shares the
 * activity's items list. onCreate reads the content type, keyword, city and title from the intent,
 * then calls load, which requests one page on an io thread and delivers it on the main thread to
 * handleResult or handleError. A successful page is added to the items and moves page forward, and
 * the adapter's footer then shows the loading, no-data or error text, or nothing. onLoadMore from
 * the adapter repeats load for the next page, and onDestroy drops any pending request.
 */
package com.draleren.expressnews.local.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.PagedResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.PagedResultResponse;
import com.draleren.expressnews.dataengine.local.LocalEngine;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import footer.LoadMoreListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A local list of one kind in a city ("mConViewType": 1 newest, 2 activities, 3 guides, 4 guides for a search
 * "keyword"), paged 20 at a time; a tap opens the item's link. The city is "cityId" / "mCityId", else the user's
 * chosen local city; the title is "mTitle" when given.
 */
public class LocalTabsListActivity extends AppCompatActivity implements LoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Items asked for per request, sent as a string alongside the page number.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * This is the same list object the adapter draws from, so the screen updates by changing it
     * and calling notifyDataSetChanged.
     */
    private final ArrayList<ContentItem> items = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LocalRecyclerAdapter adapter;
    private LocalEngine localEngine;
    private String cityId;
    private String type;
    private String keyword;
    /**
     * One-based number of the next page to request; it advances only after a page with objects
     * arrives.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int viewType = getIntent().getIntExtra("mConViewType", 1);
        // Any value other than 1 or 2, including 3, 4 and unexpected values, maps to "guide".
        type = viewType == 2 ? "activity" : viewType == 1 ? "new" : "guide";
        // Other view types ignore a keyword extra, which keeps the request's source null.
        keyword = viewType == 4 ? getIntent().getStringExtra("keyword") : null;
        cityId = getIntent().getStringExtra("cityId");
        if (TextUtils.isEmpty(cityId)) {
            cityId = getIntent().getStringExtra("mCityId");
        }
        // The last fallback is the user's chosen city; if none is chosen, cityId stays null and is
        // sent that way.
        if (TextUtils.isEmpty(cityId)) {
            LocalCity city = AppSettings.getUserSelectedDataCity(this);
            cityId = city != null ? city.getId() : null;
        }
        String title = getIntent().getStringExtra("mTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (!TextUtils.isEmpty(keyword)) {
            setTitle(keyword);
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalRecyclerAdapter(this, items);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        localEngine = new LocalEngine(this);
        load();
    }

    private void load() {
        adapter.setFooterText(AppSettings.isNewsChannelEnabled(this) ? "加载中..." : "loading...");
        // Loading is marked before the request so the footer shows the loading text while the
        // request runs.
        adapter.setLoadingMore(true);
        adapter.notifyDataSetChanged();
        // A keyword list is the guide list narrowed by the keyword, sent as the source of the request.
        disposables.add(localEngine.loadNewList(cityId, type, null, null, null, null, null, String.valueOf(page),
                        String.valueOf(PAGE_SIZE), keyword, keyword != null ? "keyword" : null, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResult, this::handleError));
    }

    private void handleResult(PagedResultResponse response) {
        PagedResult result = response != null ? response.getData() : null;
        boolean hasNext = false;
        if (result != null && result.getObjects() != null) {
            // The first page replaces the items rather than appending to them; later pages append.
            if (page == 1) {
                items.clear();
            }
            items.addAll(result.getObjects());
            // hasNext stays false when the response, its data or its objects are missing, which
            // stops further paging.
            hasNext = result.isHasNext();
            page++;
        }
        adapter.setLoadingMore(false);
        adapter.setHasMore(hasNext);
        // The footer shows a no-data text only when nothing has loaded; otherwise it is blanked.
        adapter.setFooterText(items.isEmpty() ? (AppSettings.isNewsChannelEnabled(this) ? "暂无数据" : "No Data") : "");
        adapter.notifyDataSetChanged();
    }

    private void handleError(Throwable throwable) {
        // page is not advanced on error, so a later load asks for the same page again.
        adapter.setLoadingMore(false);
        adapter.setHasMore(false);
        adapter.setFooterText(AppSettings.isNewsChannelEnabled(this) ? "网络异常" : "Network error");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the items and items without a scheme.
        if (position >= 0 && position < items.size() && items.get(position).getScheme() != null) {
            DeepLinkRouter.openSchemeLink(this, items.get(position).getScheme());
        }
    }

    @Override
    protected void onDestroy() {
        // clear disposes the pending request so its callbacks do not reach the adapter after the
        // activity is gone.
        disposables.clear();
        super.onDestroy();
    }
}
