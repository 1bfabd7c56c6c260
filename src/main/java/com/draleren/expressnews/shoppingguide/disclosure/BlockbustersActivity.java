/*
 * Loads cherry-picked disclosures from DisclosureApi on an io thread and appends each page on the
 * main thread to the list the adapter shares. A scroll listener asks for the next page. The
 * loading and hasMore flags make repeated scroll events harmless. Requests live in a
 * CompositeDisposable cleared in onDestroy.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import app.disclosure.DisclosureInfo;
import ca.com.belvonor.android.R;
import disclosureapi.DisclosureApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The blockbusters: the cherry-picked disclosures, two a row, a page of 20 more each time the
 * list reaches its end. A card opens the disclosure's detail.
 */
public class BlockbustersActivity extends SlideBackAppCompatActivity {

    private static final int PAGE_SIZE = 20;

    private final ArrayList<DisclosureInfo> items = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DisclosureRecyclerAdapter adapter;
    /**
     * The last page received. It stays 0 until page 1 arrives, so a failed first load is retried
     * as page 1 on the next scroll.
     */
    private int page;
    /**
     * Blocks a new request while one is in flight. Every result path clears it.
     */
    private boolean loading;
    /**
     * Turns false once a short page arrives, which stops all further loads.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blockbusters);
        ((TextView) findViewById(R.id.tv_title)).setText(AppSettings.isNewsChannelEnabled(this) ? "精选爆料" : "Blockbusters");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DisclosureRecyclerAdapter(this, items);
        adapter.setColumnCount(2);
        adapter.setOnItemClickListener((parent, view, position, id) ->
                DeepLinkRouter.openDisclosureDetail(this, items.get(position).dealId));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The next page is asked for once the last visible card is within two of the end.
                // For example, with 20 items, index 18 triggers page 2.
                if (layoutManager.findLastVisibleItemPosition() >= items.size() - 2) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(int pageToLoad) {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        disposables.add(DisclosureApi.getInstance()
                .searchDisclosureList(pageToLoad, PAGE_SIZE, "cherrypick", "all", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading = false;
                    // With null data, loading is cleared but page and hasMore are unchanged, so
                    // the same page is asked for again on the next scroll.
                    if (response.getData() == null) {
                        return;
                    }
                    page = pageToLoad;
                    items.addAll(response.getData());
                    // A full page means more may follow. For example, 20 results keep hasMore
                    // true, and 13 set it false.
                    hasMore = response.getData().size() >= PAGE_SIZE;
                    adapter.notifyDataSetChanged();
                }, error -> loading = false));
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests keeps callbacks from touching the adapter after the activity
        // is gone.
        disposables.clear();
        super.onDestroy();
    }
}
