/*
 * Shows one category's deals as a paged, pull-to-refresh list and opens a deal's detail on tap.
 * onPostCreate starts page 1. Pull-to-refresh goes back to page 1, and load-more moves to the next
 * page. Each page goes through doBackgroundTask: it runs the request on an IO thread and hands the
 * response to onDealsLoaded and showDeals on the main thread, while errors go to finishRefreshing.
 * The fields page, deals and dealRequest are shared by all these steps: page is the page requested
 * last, deals holds every deal loaded so far, and dealRequest is the one request in flight.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ErrorMessageUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.viewholder.search.DealViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import deal.DealRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import model.DealListResult;

/**
 * The deals of one category (extra "id", title in extra "title"), newest first, with pull to
 * refresh and paging: page 1 is asked for without a cursor, later pages with the first-published
 * time of the last deal loaded. Subclasses (a store's deals) load another list in
 * doBackgroundTask and may add header views to headerContainer.
 */
public class DealListAct extends SlideBackAppCompatActivity {

    /** A tap on a deal row: its 1-based position and the deal. */
    public interface OnDealClickListener {
        void onItemClick(int position, DealInfo2 deal);
    }

    protected String categoryId;
    protected String title;
    /**
     * A failing load-more steps this back in finishRefreshing, so it stays on the last page that
     * actually loaded.
     */
    protected int page = 1;
    /**
     * Keeps the loaded pages in order. Its last element supplies the cursor for the next page, and
     * the whole list is handed to the adapter after each page.
     */
    protected final ArrayList<DealInfo2> deals = new ArrayList<>();
    /**
     * Disposed before each new request, in finishLoading and in onDestroy, so at most one response
     * is awaited at a time.
     */
    protected Disposable dealRequest;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayout headerContainer;
    protected DealAdapter dealAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_list_act);
        categoryId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initPage(0);
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setCenterText(title);
        }
        if (loadingBar != null) {
            loadingBar.showLoadingView();
        }
        // Page 1 is what onPostCreate asks for first.
        page = 1;
    }

    /** Page 1 loads once onCreate is done, subclasses' own (the store id of a store's list) included. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        doBackgroundTask(page);
    }

    @Override
    protected void initView() {
        super.initView();
        headerContainer = findViewById(R.id.header_container);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dealAdapter = new DealAdapter(this);
        // Clicks arrive with the adapter's 1-based position.
        dealAdapter.setOnItemClickListener(this::openDealDetail);
        recyclerView.setAdapter(dealAdapter);
        // A refresh restarts at page 1, and showDeals then replaces the list instead of appending
        // to it.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            doBackgroundTask(page);
        });
        // The page is incremented before the request; finishRefreshing undoes this if the request
        // fails.
        refreshLayout.setOnLoadMoreListener(layout -> {
            page++;
            doBackgroundTask(page);
        });
    }

    /** Loads the given page of the category's deals. */
    protected void doBackgroundTask(int page) {
        // 0 means no cursor. It is sent for page 1, or when nothing has loaded yet. For page 3
        // with 40 deals shown, the cursor is the first-published time of deal 40.
        long lastDealTime = 0;
        if (page > 1 && !deals.isEmpty()) {
            lastDealTime = deals.get(deals.size() - 1).getFirstPublishedTime();
        }
        // Dropping the older request keeps a stale response from landing after a newer one, for
        // example a load-more still running when the user pulls to refresh.
        if (dealRequest != null && !dealRequest.isDisposed()) {
            dealRequest.dispose();
        }
        // The work runs on an IO thread and results are observed on the main thread, so both
        // callbacks may touch views. Any error skips onDealsLoaded and goes to finishRefreshing.
        dealRequest = DealRepository.getInstance(this)
                .getDealListByCategory(categoryId, null, false, AppSettings.isEpShown(this), lastDealTime, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDealsLoaded, error -> finishRefreshing());
    }

    public void onDealsLoaded(ApiResponse<DealListResult> response) {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        // Without the refresh layout the views are not set up, so nothing else can be updated.
        if (refreshLayout == null) {
            return;
        }
        // A null response or null data counts as no deals. On page 1 this shows the empty state;
        // on later pages it ends load-more and marks that no more data exists.
        DealListResult result = response == null ? null : response.getData();
        if (result != null && result.getDeals() != null) {
            showDeals(result.getDeals());
        } else if (page == 1) {
            // The refresh indicator closes after a 100 ms delay; the same delay is used
            // throughout.
            refreshLayout.finishRefresh(100);
            showEmptyState(0, true);
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
    }

    /** Shows a loaded page: page 1 replaces the list, later pages are appended. */
    protected void showDeals(List<DealInfo2> newDeals) {
        // Clearing only on page 1 is what turns a refresh into a replacement while later pages
        // append.
        if (page == 1) {
            deals.clear();
            refreshLayout.finishRefresh(100);
        }
        deals.addAll(newDeals);
        dealAdapter.setDeals(deals);
        // An empty page is taken as the end of the list and switches load-more off. Any non-empty
        // page leaves load-more open, even a short one.
        boolean noMore = newDeals.isEmpty();
        refreshLayout.finishLoadMore(100, true, noMore);
        // This happens only when page 1 came back empty, because later pages never shrink the
        // list.
        if (deals.isEmpty()) {
            showEmptyState(0, true);
        } else if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /** The empty state of the list: "no deals" after a load, or a retry hint after a failure. */
    protected void showEmptyState(int type, boolean loaded) {
        // loaded=true shows the "no deals" message, in Chinese or English depending on the
        // news-channel setting. loaded=false shows an error that reloads page 1 on tap. The type
        // argument does not affect the result.
        if (loadingBar == null) return;
        if (loaded) {
            loadingBar.showEmpty(R.drawable.icon_no_data_default, AppSettings.isNewsChannelEnabled(this) ? "暂无折扣" : "No deals", null);
        } else {
            loadingBar.showError(R.drawable.icon_no_data_default, "", getString(R.string.tips_click_to_reload));
            // Tapping the error shows the spinner again and restarts from page 1.
            loadingBar.setOnClickListener(v -> {
                loadingBar.showLoadingView();
                page = 1;
                doBackgroundTask(page);
            });
        }
    }

    /** Ends the refresh/load-more indicators after a failed load and tells the user. */
    public void finishRefreshing() {
        // The load-more indicator is closed as failed but not as out of data, so the user can pull
        // again.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // With nothing on screen the error state offers a retry. Otherwise the list stays, a toast
        // reports the error and the page steps back. For example, if page 3 fails, page becomes 2
        // and the next pull-up asks for page 3 again.
        if (page == 1 && deals.isEmpty()) {
            showEmptyState(0, false);
        } else {
            if (page > 1) page--;
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(2));
        }
    }

    /** Stops a running load, e.g. before the list is reloaded with other settings. */
    protected void finishLoading() {
        // The indicators close with no delay and no success or no-more flags.
        if (dealRequest != null && !dealRequest.isDisposed()) {
            dealRequest.dispose();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore(0);
        }
    }

    private void openDealDetail(int position, DealInfo2 deal) {
        // The extras tag where the detail was opened from: this list, the 1-based row and the
        // category id.
        Bundle bundle = new Bundle();
        bundle.putString("rip", "deal_list");
        bundle.putString("rip_position", String.valueOf(position));
        bundle.putString("rip_value", categoryId);
        DeepLinkRouter.openDealDetailWithBundle(this, deal, bundle);
    }

    @Override
    protected void onDestroy() {
        // The request is disposed before super.onDestroy so no response reaches the views of a
        // destroyed screen.
        if (dealRequest != null && !dealRequest.isDisposed()) {
            dealRequest.dispose();
        }
        super.onDestroy();
    }

    /** The deal rows: picture, title, price or highlight, store, time and comment count. */
    public static class DealAdapter extends RecyclerView.Adapter<DealViewHolder> {
        private final Context context;
        /**
         * The adapter's own copy of the rows, refilled in full by setDeals.
         */
        private final ArrayList<DealInfo2> items = new ArrayList<>();
        /**
         * May stay null; taps are then ignored.
         */
        private OnDealClickListener listener;

        public DealAdapter(Context context) {
            this.context = context;
        }

        public void setOnItemClickListener(OnDealClickListener listener) {
            this.listener = listener;
        }

        public void setDeals(List<DealInfo2> deals) {
            // The rows are copied, so later changes to the caller's list show only after the next
            // call. notifyDataSetChanged redraws every row.
            items.clear();
            items.addAll(deals);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DealViewHolder(LayoutInflater.from(context).inflate(R.layout.home_deal_list_item_deal_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {
            DealInfo2 deal = items.get(position);
            // isExpired is text, and only "true" in any letter case counts. An expired row gets a
            // prefixed marker in its title and is drawn at 40% opacity.
            boolean expired = "true".equalsIgnoreCase(deal.isExpired);
            holder.name.setText(expired ? "[已过期] " + deal.title : deal.title);
            holder.itemView.setAlpha(expired ? 0.4f : 1f);
            // A non-empty titleEx replaces the price and hides the list price.
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.price.setText(deal.titleEx);
                holder.listPrice.setVisibility(View.GONE);
            } else {
                holder.price.setText(deal.price);
                // The list price is shown only when it has text.
                holder.listPrice.setVisibility(TextUtils.isEmpty(deal.listPrice) ? View.GONE : View.VISIBLE);
                holder.listPrice.setText(deal.listPrice);
            }
            holder.source.setText(deal.store);
            if (!TextUtils.isEmpty(deal.time)) {
                // time holds seconds as text and is multiplied by 1000 to get milliseconds; for
                // example "120" becomes 120000. The interval text follows the news-channel
                // language setting. An empty time clears the view so a reused row does not keep an
                // old value.
                holder.time.setText(DateTimeUtil.getInterval(Long.parseLong(deal.time) * 1000L, AppSettings.isNewsChannelEnabled(context)));
            } else {
                holder.time.setText("");
            }
            holder.commentNum.setText(deal.nComment);
            // The deal placeholder shows until the cropped image loads.
            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, holder.icon, ImageUrls.getCroppedUrl(deal.imgUrl, 320, 2));
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, so it follows rows that have moved
                // since binding. It is reported 1-based: the third row reports 3.
                if (listener != null) listener.onItemClick(holder.getBindingAdapterPosition() + 1, deal);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
