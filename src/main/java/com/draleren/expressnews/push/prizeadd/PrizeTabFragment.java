/*
 * Shows one status tab of a paged coupon list and lets the user select and batch-delete coupons
 * from it. newInstance stores the status in the arguments, onCreate reads it back, and
 * onCreateView, onExtraInit and initListeners wire the views before onActivityCreated starts the
 * first load. Each list request goes through doBackgroundTask. Its response reaches
 * handleResponse, which fills fetchedCoupons and posts message 1 so that updateList merges the
 * page on the handler. The loadingMore flag blocks a second list request until the first one
 * answers, and delete replies share the same callbacks, told apart by cancel tag.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushCouponApi;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.draleren.expressnews.utils.ToastUtils;

import app.model.reward.Coupon;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import footer.LoadMoreListener;

import dialog.ConfirmDialog;

public class PrizeTabFragment extends BaseRecycleViewFragment implements LoadMoreListener {
    /**
     * Read from the arguments in onCreate and sent with each list request. It also picks the
     * empty-state text, where only "NotExpired", "Expired" and "Deleted" have one.
     */
    private String couponStatus;
    private PrizeRecycleAdapter adapter;
    /**
     * The adapter's backing list. updateList clears it on page 1 and appends each fetched page to
     * it.
     */
    private final List<Coupon> coupons = new ArrayList<>();
    /**
     * Holds only the last page received. handleResponse refills it before posting message 1, and
     * updateList reads it on the handler.
     */
    private final List<Coupon> fetchedCoupons = new ArrayList<>();
    private View rootView;

    private View confirmDeleteButton;
    /**
     * While true, pull-to-refresh is blocked, the delete button is shown and each item click
     * refreshes the button's enabled state.
     */
    private boolean editMode;
    /**
     * Set only by newInstance and not kept in the arguments, so a fragment built any other way has
     * none. handleResponse checks it for null.
     */
    private OnDeleteListener deleteListener;

    /**
     * Told after a batch delete succeeds, just before the host activity is sent back.
     */
    public interface OnDeleteListener {
        void onDeleted();
    }
    /**
     * True once at least one coupon has been merged into the list.
     */
    public boolean hasCoupons() {
        return coupons != null && coupons.size() > 0;
    }

    /**
     * Does nothing when the mode is unchanged. confirmDeleteButton is found in onCreateView, so
     * this must not run before the view exists. A null adapter is skipped.
     */
    public void setEditMode(boolean b) {
        if (b != editMode) {
            editMode = b;
            if (adapter != null) {
                adapter.setEditMode(b);
                adapter.notifyDataSetChanged();
            }
            confirmDeleteButton.setVisibility(b ? View.VISIBLE : View.GONE);
            updateConfirmButton();
        }
    }


    /**
     * The status goes into the arguments so onCreate can read it back, while the listener lives
     * only on this instance.
     */
    public static PrizeTabFragment newInstance(String couponStatus, OnDeleteListener deleteListener) {
        PrizeTabFragment fragment = new PrizeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("couponStatus", couponStatus);
        fragment.setArguments(bundle);
        fragment.deleteListener = deleteListener;
        return fragment;
    }

    @Override
    protected void onExtraInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_coupon);
            // Picks the empty-state text by status. Any other status leaves the bar's text as it
            // was.
            if (TextUtils.equals(couponStatus, "NotExpired")) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t1));
            } else if (TextUtils.equals(couponStatus, "Expired")) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t2));
            } else if (TextUtils.equals(couponStatus, "Deleted")) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t3));
            }
            loadingBar.setEmptyButtonVisibility(View.GONE);
            // A retry resets the bar and reloads 1.5 s later, through scheduleRetry.
            loadingBar.setRetryButtonListener(this::scheduleRetry);
            loadingBar.resetToLoading();
        }
    }

    @Override
    protected void initListeners() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter wraps coupons itself, so updateList later only needs notifyDataSetChanged.
        adapter = new PrizeRecycleAdapter(getActivity(), coupons, couponStatus);
        adapter.setOnItemClickListener(this::onItemClicked);
        // Must come after the adapter exists, since in edit mode updateConfirmButton reads the
        // adapter's selection.
        updateConfirmButton();
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Starts the first page. An exception is only printed, which leaves the tab without
            // data.
            initPageAndLoad(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            couponStatus = getArguments().getString("couponStatus");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prize_tab, container, false);
        confirmDeleteButton = rootView.findViewById(R.id.conform_delete);
        confirmDeleteButton.setOnClickListener(this::onConfirmDeleteClicked);
        refreshLayout = rootView.findViewById(R.id.ptr_layout);
        recyclerView = rootView.findViewById(R.id.ptr_recyclerview);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is disabled while selecting coupons
                if (editMode) {
                    return false;
                }

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();

                // The pull header closes after 800 ms whether or not the list has answered.
                // updateList also closes it when a page arrives.
                refreshLayout.postDelayed(this::finishRefresh, 800);
            }

            private void finishRefresh() {
                refreshLayout.refreshComplete();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {});
        return rootView;
    }

    private void onConfirmDeleteClicked(View view) {
        showDeleteConfirm();
    }

    /**
     * Ignored while detached. Resetting to page 1 makes updateList replace the list instead of
     * appending to it. If a request is already in flight, this refresh is dropped and pageIndex
     * is left as it is.
     */
    public void refresh() {
        if (isAdded() && !loadingMore) {
            pageIndex = 1;
            doBackgroundTask(0);
        }
    }

    @Override
    public void handleResponse(Object response, Object cancelTag) {
        // loadingMore is the in-flight flag checked by doBackgroundTask. It is cleared only for
        // list responses.
        // Responses are routed by the cancel tag given with each request: the delete tag comes
        // from confirmDelete, the list tag from doBackgroundTask.
        if ("belvonor_delete_coupon".equals(cancelTag)) {
            // The progress dialog is closed whatever type the response has.
            hideDeleteProgress();
            if (response instanceof BaseBean) {
                BaseBean results = (BaseBean) response;
                // Success shows a fixed toast, and failure shows the server's tips text.
                ToastUtils.showToast(results.isSuccess() ?
                        "已删除优惠券" :
                        results.getTips());
                if (results.isSuccess()) {
                    // On success the list reloads from page 1, the selection is cleared, the
                    // listener is told, and the activity is then left through onBackPressed.
                    refresh();
                    adapter.clearSelection();
                    if (deleteListener != null) {
                        deleteListener.onDeleted();
                    }
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            } else {
                ToastUtils.showToast("删除优惠券失败");
            }
        } else if("belvonor.coupon".equals(cancelTag)) {
            loadingMore = false;
            // A reply under the list tag that is not a CouponListResponse clears loadingMore but
            // posts nothing.
            if (response instanceof CouponListResponse) {
                CouponListResponse couponListResponse = (CouponListResponse) response;
                // A response without data leaves fetchedCoupons empty. updateList then treats it
                // as a short page and turns off load more.
                fetchedCoupons.clear();
                if (couponListResponse.getResponseData() != null) {
                    fetchedCoupons.addAll(couponListResponse.getResponseData().getCoupons());
                }
                handler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    public void onRequestFailed(Object obj, Object cancelTag) {
        if ("belvonor_delete_coupon".equals(cancelTag)) {
            // The delete failure is posted to the handler so the dialog and the toast are handled
            // there.
            handler.post(this::onDeleteFailed);
        } else if ("belvonor.coupon".equals(cancelTag)) {
            loadingMore = false;
            // The list failure is posted as message -1 carrying the error object. onMessage here
            // acts only on message 1, and deliverResult is the override that handles -1.
            Message message = Message.obtain();
            message.what = -1;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 1) {
            updateList();
        }
    }

    @Override
    protected void doBackgroundTask(int page) {
        // The page argument is unused: pageIndex, advanced in updateList, picks the page. Each
        // request asks for 10 coupons, which matches the short-page check in updateList.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        PushCouponApi api = new PushCouponApi(getActivity());
        api.getCouponList(
                String.valueOf(pageIndex),
                "10",
                couponStatus,
                this,
                "belvonor.coupon");
    }

    @Override
    protected void runOnReady(int page) {
        // Only a page-1 load goes through the base class. Later pages just hide the loading bar on
        // the handler.
        if (pageIndex == 1) {
            super.runOnReady(page);
        } else {
            handler.post(this::hideLoadingBar);
        }
    }

    @Override
    protected void deliverResult(Message message) {
        if (message.what == -1) {
            // On a failed list request the bar is shown with the current coupon count and false,
            // where updateList passes true.
            showLoadingBar((coupons != null ? coupons.size() : 0), false);
        }
    }

    /**
     * Example: page 1 returns 10 coupons, so coupons holds 10, pageIndex becomes 2 and hasMore
     * stays true. Page 2 then returns 4, so coupons holds 14, pageIndex becomes 3 and hasMore
     * turns false.
     */
    private void updateList() {
        if (pageIndex == 1) {
            coupons.clear();
        }
        coupons.addAll(fetchedCoupons);

        if (adapter == null) {
            adapter = new PrizeRecycleAdapter(getActivity(), coupons, couponStatus);
            recyclerView.setAdapter(adapter);
            adapter.setSelectionListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }

        pageIndex++;
        // A page shorter than the page size means there is nothing more to load
        if (fetchedCoupons.size() < 10) {
            adapter.setHasMore(false);
        } else {
            adapter.setHasMore(true);
        }
        // In edit mode an empty list sends the activity back, since nothing is left to select.
        if (coupons.isEmpty() && editMode) {
            getActivity().onBackPressed();
        }
        showLoadingBar(coupons.size(), true);
        refreshLayout.refreshComplete();
    }

    private void hideLoadingBar() {
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    @Override
    public void onLoadMore() {
        // Loads the page in pageIndex. doBackgroundTask ignores the call while a request is
        // pending.
        doBackgroundTask(0);
    }

    private static void dismissDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The host activity is cast to PrizeActivity, so this tab must sit in one. The delete reply
     * comes back to handleResponse or onRequestFailed under the delete tag.
     */
    private void confirmDelete(ConfirmDialog dialog, ArrayList selectedCoupons, View v) {
        dialog.dismiss();

        PrizeActivity activity = (PrizeActivity)getActivity();
        if (activity != null) {
            activity.showProgressDialog("正在删除优惠券");
        }
        PushCouponApi api = new PushCouponApi(getContext());
        api.batchDeleteCoupons(selectedCoupons, this, "belvonor_delete_coupon");
    }

    private void hideDeleteProgress() {
        PrizeActivity activity = (PrizeActivity)getActivity();
        if (activity != null) {
            activity.dismissProgressDialog();
        }
    }

    private void onDeleteFailed() {
        hideDeleteProgress();
        ToastUtils.showToast("删除优惠券失败");
    }

    /**
     * Does nothing when no coupon is selected. The selection is captured now, so the dialog
     * deletes the coupons that were selected when it opened.
     */
    private void showDeleteConfirm() {
        ArrayList selectedCoupons = adapter.getSelectedCoupons();
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.reset();
            confirmDialog.setCloseListener(v -> dismissDialog(confirmDialog, v))
                    .setPositiveListener(v -> PrizeTabFragment.this.confirmDelete(confirmDialog, selectedCoupons, v))
                    .setMessageText("是否确认删除选中优惠券？")
                    .setPositiveText("确认")
                    .setNegativeText("取消")
                    .show();
        }
    }

    private void retryLoad() {
        refresh();
    }

    private void scheduleRetry() {
        // The bar returns to its loading state at once. The reload runs 1.5 s later through
        // refresh, which skips it if the fragment is detached or a request is pending.
        loadingBar.resetToLoading();
        loadingBar.postDelayed(this::retryLoad, 1500);
    }

    private void onItemClicked(View view) {
        if (editMode) {
            updateConfirmButton();
        }
    }

    /**
     * Enables the delete button only when the adapter holds a selection. Outside edit mode the
     * hidden button keeps its state.
     */
    private void updateConfirmButton() {
        if (editMode) {
            confirmDeleteButton.setEnabled(adapter.hasSelectedCoupons());
        }
    }

}
