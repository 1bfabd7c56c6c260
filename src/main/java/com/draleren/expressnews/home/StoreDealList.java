/*
 * Lists the deals of one store, whose id comes from the "storeid" intent extra, using
 * DealListAct's list, refresh layout and title bar. doBackgroundTask fetches a page from
 * DealRepository off the main thread and passes the response to onDealsLoaded, or any error to
 * onLoadFailed and then finishRefreshing. A header placed above the list holds a switch that
 * stores the show-expired setting and reloads from the top. It also holds a disclosure link whose
 * visibility follows the store flag in each response. Tapping a deal opens its detail with the
 * list position and store id attached.
 */
package com.draleren.expressnews.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import analytics.AnalyticsLogger;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import deal.DealRepository;
import app.deeplink.DeepLinkRouter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import model.DealListResult;

public class StoreDealList extends DealListAct {
    private String storeId;
    private TextView disclosureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storeId = getIntent().getStringExtra("storeid");
    }

    @Override
    protected void initView() {
        super.initView();

        dealAdapter.setOnItemClickListener(this::onDealItemClick);
        addFilterHeader();
    }

    @Override
    protected void doBackgroundTask(int page) {
        // For pages after the first, the first-published time of the last loaded deal is sent as a
        // cursor; page 1 or an empty list sends 0. Both the cursor and the request use the field
        // this.page.
        long lastDealTime = 0;
        if (this.page > 1) {
            if (deals.size() > 0) {
                lastDealTime = deals.get(deals.size() - 1).getFirstPublishedTime();
            }
        }

        // An earlier request that is still running is disposed so its result cannot arrive after
        // this one's.
        if (dealRequest != null && !dealRequest.isDisposed()) {
            dealRequest.dispose();
        }
        // The call runs on the io scheduler, and results are delivered on the main thread where
        // views are touched. The expired setting is read per request, so a toggle takes effect on
        // the next load.
        dealRequest = DealRepository.getInstance(this).getDealListByStore(storeId, AppSettings.isEpShown(this), lastDealTime, this.page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDealsLoaded, this::onLoadFailed);
    }

    @Override
    public void onDealsLoaded(ApiResponse<DealListResult> response) {
        if (loadingBar != null) {
            loadingBar.hide();
        }

        // Without a refresh layout, nothing beyond hiding the loading bar is updated.
        if (refreshLayout == null) {
            return;
        }

        DealListResult result = response.getData();
        // The disclosure link shows only when the response has a store flagged for advertiser
        // disclosure; any missing data hides it.
        if (disclosureView != null) {
            if (result != null && result.getStore() != null) {
                if (result.getStore().isAdvertiserDisclosure()) {
                    disclosureView.setVisibility(View.VISIBLE);
                } else {
                    disclosureView.setVisibility(View.GONE);
                }
            } else {
                disclosureView.setVisibility(View.GONE);
            }
        }
        if (result != null) {
            // The store name wins, giving "来自X的全部折扣" for a store named X. Otherwise the category
            // name is used, in Chinese or English by the news channel setting. If neither exists,
            // the previous title is kept.
            if (result.getStore() != null && !TextUtils.isEmpty(result.getStore().getName())) {
                title = "来自" + result.getStore().getName() + "的全部折扣";
            } else if (result.getCategory() != null) {
                if (AppSettings.isNewsChannelEnabled(this)) {
                    title = result.getCategory().getName_ch();
                } else {
                    title = result.getCategory().getName_en();
                }
            }
            titleBar.setCenterText(title);

            if (result.getDeals() != null) {
                showDeals(result.getDeals());
            } else {
                // A missing deal list, like a null result below, shows the empty state on page 1
                // and only ends the load-more state on later pages.
                if (1 == page) {
                    refreshLayout.finishRefresh(100);
                    showEmptyState(0, true);
                } else {
                    refreshLayout.finishLoadMore(100, true, true);
                }
            }
        } else if (1 == page) {
            refreshLayout.finishRefresh(100);
            showEmptyState(0, true);
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
    }

    /**
     * Runs on load failure and stops both indicators. The empty state replaces the list only when
     * page 1 failed with nothing loaded; otherwise the loaded deals stay and error message type 2
     * is shown as a toast.
     */
    @Override
    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        if (page == 1 && deals.isEmpty()) {
            showEmptyState(0, false);
        } else {
            int errType = 2;
            ToastUtils.showToast(ErrorMessageUtils.getErrorMessage(errType));
        }
    }

    private void openDealDetail(DealInfo2 deal, int position) {
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(this);
        analyticsLogger.logDealLeadinClick(deal.dealId, "store_deal_list", "");
        Bundle bundle = new Bundle();
        // The detail screen receives the referrer "top_list", the tapped position as a string and
        // the store id.
        bundle.putString("rip", "top_list");
        bundle.putString("rip_position", String.valueOf(position));
        bundle.putString("rip_value", storeId);
        DeepLinkRouter.openDealDetailWithBundle(this, deal, bundle);
    }

    /**
     * Set true while the header or the switch is pressed or dragged, and false on release. Both
     * listeners return false, so the touch still reaches normal handling and the switch still
     * toggles.
     */
    boolean touchActive;

    @SuppressLint("ClickableViewAccessibility")
    private void addFilterHeader() {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied here.
        View headerView = LayoutInflater.from(this).inflate(R.layout.belvonor_store_deal_header_layout, null);
        headerView.setOnTouchListener(this::onHeaderTouch);

        TextView headerTitle = headerView.findViewById(R.id.header_title);

        Switch view = headerView.findViewById(R.id.show_exp);
        // The stored setting is applied before the listener is attached, so this initial value
        // does not trigger a reload.
        view.setChecked(AppSettings.isEpShown(this));
        view.setOnCheckedChangeListener(this::onShowExpiredToggled);
        view.setOnTouchListener(this::onSwitchTouch);

        if (AppSettings.isNewsChannelEnabled(this)) {
            headerTitle.setText("显示过期折扣");
        } else {
            headerTitle.setText("Show expired");
        }

        disclosureView = headerView.findViewById(R.id.advertiser_disclosure);
        disclosureView.setOnClickListener(this::showAdvertiserDisclosure);

        // Index 0 puts this header ahead of any other views already in headerContainer.
        headerContainer.addView(headerView, 0);
    }

    private boolean onHeaderTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // touched down
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchActive = true;
                break;
            // touch released
            case MotionEvent.ACTION_UP:
                touchActive = false;
                break;
            default:
                break;
        }
        return false;
    }

    private void onShowExpiredToggled(CompoundButton view, boolean isChecked) {
        applyExpiredFilter(isChecked);
    }

    private boolean onSwitchTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // touched down
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchActive = true;
                break;
            // touch released
            case MotionEvent.ACTION_UP:
                touchActive = false;
                break;
            default:
                break;
        }
        return false;
    }

    private void applyExpiredFilter(boolean isChecked) {
        // Loading is stopped first, and the setting is saved before autoRefresh, so the reload
        // reads the new value in doBackgroundTask.
        finishLoading();
        AppSettings.setEpShown(this, isChecked);
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
        refreshLayout.autoRefresh();
    }

    private void showAdvertiserDisclosure(View view) {
        // Both button callbacks are empty; the dialog only shows the disclosure text with an OK
        // button.
        MultiButtonDialog dialog = new MultiButtonDialog(this, "one") {
            @Override
            public void onPrimaryAction() {
            }

            @Override
            public void onSecondaryAction() {
            }
        };
        dialog.setTitle("Advertiser Disclosure");
        dialog.setMessageText(getString(R.string.advertiser_disclosure));
        dialog.setConfirmText("OK");
        dialog.show();
    }

    private void onLoadFailed(Throwable error) throws Throwable {
        finishRefreshing();
    }

    private void onDealItemClick(int position, DealInfo2 deal) {
        openDealDetail(deal, position);
    }
}
