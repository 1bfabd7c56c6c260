/*
 * Shows the signed-in user's invitation record in a pull-to-refresh list built from three stacked
 * sub-adapters: a summary, an invitee count and the invitees' tasks. The invite-info request runs
 * on open, on the loading bar's retry and on pull-to-refresh, and it is skipped with an offline
 * state when there is no network. A load that returns data fills all three adapters and arms the
 * invite button. That button requests a generated invite link and shows it in a dialog. Every
 * request is kept in one CompositeDisposable, which onDestroy clears.
 */
package com.draleren.expressnews.user.invite;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.InviteLink;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import api.user.UserApi;
import com.mb.library.utils.NetworkUtils2;
import display.DensityUtils;

import java.util.LinkedList;

public class InviteRecordActivity extends SlideBackAppCompatActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View titleBack;
    /**
     * Holds both the invite-info and invite-link subscriptions, so that onDestroy can cancel
     * whichever are still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Context context;
    /**
     * Gets its click listener only in onInviteRecordLoaded, so an invite link can be requested
     * only after a load has returned data.
     */
    private View inviteButton;

    private InviteSummaryAdapter inviteSummaryAdapter;
    private InviteCountAdapter inviteCountAdapter;
    private InviteMemberAdapter memberAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteRecordActivity.class);
        // A non-Activity context, such as an application context, cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_record);
        // Must be assigned before initViews, because setupRecyclerView passes this field to the
        // layout manager and to every adapter.
        context = this;
        // The title bar grows by the status bar height and is padded down by the same amount, so
        // its content sits below the translucent status bar. For example, a 24px status bar and a
        // 48px title_bar_height give a 72px bar with 24px of top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0,getStatusBarHeight(),0,0);
            setTranslucentStatusBar(true);
        }
        initViews();
        requestData(0);
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recycler_view);
        titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(this::onBackClicked);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::retryLoad);

        // The adapters must exist before requestData(0) runs in onCreate, because the load callbacks
        // write into them.
        setupRecyclerView();
        inviteButton = findViewById(R.id.btn_invite);

    }

    @Override
    protected void requestData(int howToLoad) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            if (howToLoad == 0) {
                loadingBar.setLoadingState(3);
            } else if (howToLoad == 1) {
                refreshLayout.finishRefresh();
                ToastUtils.showToast(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        } else {
            if (howToLoad == 0) {
                loadingBar.resetToLoading();
            }
        }

        // Work runs on the io scheduler and results come back on the main thread, because both
        // callbacks touch views.
        Disposable disposable = UserApi.getInstance()
                .getInviteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInviteRecordLoaded, throwable -> {
                    // A failed first load puts the loading bar into state 3, which is the same
                    // state used when offline, so the retry button can reload. Every other mode
                    // hides the bar through onInviteRecordError.
                    if (howToLoad == 0) {
                        refreshLayout.finishRefresh();
                        loadingBar.setLoadingState(3);
                    } else {
                        onInviteRecordError(throwable);
                    }
                });
        disposables.add(disposable);
    }

    private void onInviteRecordLoaded(ApiResponse<InviteInfo> response) throws Throwable {
        // Both loading indicators close on any delivered response, whether or not it carries data.
        loadingBar.hide();
        refreshLayout.finishRefresh();
        InviteInfo data = response.getData();
        // When the data is null, the adapters keep what they showed before and the invite button
        // stays unarmed.
        if (data != null) {
            inviteSummaryAdapter.setData(data);
            inviteCountAdapter.setInviteeCount(data.getInviteeCount());
            memberAdapter.setInviteeTasks(data.getInviteeTasks());
            // Repeated loads set the same listener again, so it is replaced rather than stacked.
            inviteButton.setOnClickListener(this::onInviteButtonClicked);
        }
    }

    /**
     * A refresh failure only clears the loading indicators, and the list keeps what it showed.
     */
    private void onInviteRecordError(Throwable throwable) throws Throwable {
        loadingBar.hide();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRequestSuccess(Object sender, Object object) {
        endRequest();
    }

    private void onRefreshRequested(RefreshLayout slidingPanel) {
        requestData(1);
        // Closes the refresh header after a 100 ms delay without waiting for the response; the
        // response callbacks still call finishRefresh when they arrive.
        refreshLayout.finishRefresh(100);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onRequestError(Object sender, Object object) {
        endRequest();
    }

    private void retryLoad() {
        // Retries use mode 0, so the loading bar is reset to its loading state before the request.
        requestData(0);
    }

    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The order of this list is the order on screen: the summary comes first at position 0,
        // then the count, then the members. The first two are wrapped through obtainSubAdapter(0),
        // while the member adapter is added as it is.
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        inviteSummaryAdapter = new InviteSummaryAdapter(context);
        adapters.add(inviteSummaryAdapter.obtainSubAdapter(0));
        inviteCountAdapter = new InviteCountAdapter(context);
        adapters.add(inviteCountAdapter.obtainSubAdapter(0));
        memberAdapter = new InviteMemberAdapter(context);
        adapters.add(memberAdapter);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
        // Both header adapters are made visible before any data arrives, so they render in their
        // empty state until onInviteRecordLoaded fills them.
        inviteSummaryAdapter.setVisible(true);
        inviteCountAdapter.setVisible(true);
        memberAdapter.notifyDataSetChanged();

        // shift the second item up by 16dp
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Only adapter position 1 gets the negative top offset, which makes that view
                // overlap the bottom of the one above. If the summary adapter contributed more
                // than one item, a different view would be shifted.
                if (itemPosition == 1) {
                    outRect.top = -DensityUtils.dp2px(16.0F);
                }
            }
        });

    }

    private void onInviteButtonClicked(View view) {
        requestInviteLink();
    }

    private void requestInviteLink() {
        // The progress dialog opened here is dismissed by both onInviteLinkLoaded and
        // onInviteLinkError.
        showProgressDialog();
        showLoadingMessage(getString(R.string.loading));
        Disposable disposable = UserApi.getInstance()
                .generateInviteLink()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInviteLinkLoaded, this::onInviteLinkError);
        disposables.add(disposable);
    }

    private void onInviteLinkLoaded(ApiResponse<InviteLink> inviteLinkApiResponse) throws Throwable{
        dismissProgressDialog();
        // A failed response toasts the server's error text, or the fixed failure message when that
        // text is empty. A successful response with null data closes the dialog and shows nothing.
        if (inviteLinkApiResponse.isSuccess()) {
            InviteLink inviteLink = inviteLinkApiResponse.getData();
            if (inviteLink != null) {
                FragmentManager fm = getSupportFragmentManager();
                // The tag names this dialog fragment inside the support fragment manager.
                InviteDialog.newInstance(inviteLink).show(fm, "dialog_user_invite");
            }
        } else {
            if (!TextUtils.isEmpty(inviteLinkApiResponse.getError())) {
                ToastUtils.showToast(inviteLinkApiResponse.getError());
            } else {
                ToastUtils.showToast("生成邀请链接失败！");
            }
        }
    }

    private void onInviteLinkError(Throwable throwable) throws Throwable{
        // A transport or parsing error shows the same fixed message as a failed response with no
        // error text.
        throwable.printStackTrace();
        dismissProgressDialog();
        ToastUtils.showToast("生成邀请链接失败！");
    }

    @Override
    public void onDestroy() {
        // clear() disposes every pending request so that no callback touches views after
        // destruction, and it leaves the container usable.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroy();
    }
}
