/*
 * Shows the new-user reward page for an invited user. The page loads the invited-user info and,
 * from it, chooses one of four panels: a not-invited tip, a prompt to bind a phone or WeChat
 * account, the task in progress, or a completed-task panel. It also fills in the gift card counts,
 * a task status line and an optional invite footer. Binding by phone goes through
 * LoginOrBindByMobileActivity, and binding by WeChat goes through ThirdPartyLoginHelper plus a
 * broadcast receiver that delivers the auth code; both end by reloading the info. Subscriptions
 * are collected in one CompositeDisposable, and the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.draleren.expressnews.user.invite;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.user.model.InvitedInfo;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginOrBindByMobileActivity;
import com.draleren.expressnews.user.ThirdPartyLoginHelper;
import com.draleren.expressnews.utils.ToastUtils;

import app.deeplink.DeepLinkRouter;
import app.model.ThirdPartyLogin;
import app.model.UserProfile;
import api.user.UserApi;
import com.mb.library.utils.NetworkUtils2;

public class NewUserRewardActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener{

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created lazily by the first WeChat bind attempt and reused afterwards. The receiver forwards
     * codes only once it exists.
     */
    private ThirdPartyLoginHelper wechatLoginHelper;
    private WechatDataReceiver wechatReceiver;
    private View titleBack;
    private View notNewUserTip;
    private View newUserTaskView;
    private View exchangeButton, ruleButton, bindWechatLayout;
    private View bindMobileText, bindWechatText;
    private View headerView, rewardFooter;
    private TextView giftNumText, balanceText;
    private LinearLayout taskDetailLayout;
    private View completedLayout;
    private TextView inviteButton, completedTipText;
    private TextView expireTimeText;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewUserRewardActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_reward);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0,getStatusBarHeight(),0,0);
            setTranslucentStatusBar(true);
        }
        // Registered before any loading starts, so the receiver is in place before a WeChat login
        // can begin.
        registerWechatReceiver();
        initViews();
        // When offline, no request is made and the loading bar goes into state 3, whose retry
        // button calls reloadRewardInfo.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            loadingBar.setLoadingState(3);
        } else {
            loadingBar.resetToLoading();
            loadRewardInfo();
        }
    }

    @Override
    protected void initViews() {
        notNewUserTip = findViewById(R.id.tips_not_new_user);
        titleBack = findViewById(R.id.title_back);
        // The activity itself is the listener, and onClick tells views apart by comparing them
        // with titleBack.
        titleBack.setOnClickListener(this);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::reloadRewardInfo);
        headerView = findViewById(R.id.header);
        giftNumText = findViewById(R.id.text_gift_num);
        balanceText = findViewById(R.id.text_gift_num_exchange);
        expireTimeText = findViewById(R.id.expire_time);

        newUserTaskView = findViewById(R.id.new_user_task);
        taskDetailLayout = findViewById(R.id.layout_task_detail);

        completedLayout = findViewById(R.id.layout_task_completed);
        completedTipText = findViewById(R.id.tips_task_completed);

        ruleButton = findViewById(R.id.text_go_rule);
        exchangeButton = findViewById(R.id.text_go_exchange);
        bindWechatLayout = findViewById(R.id.layout_bind_wechat);
        bindWechatText = findViewById(R.id.txt_bind_wechat);
        bindMobileText = findViewById(R.id.txt_bind_mobile);
        rewardFooter = findViewById(R.id.layout_reward_foot);

        // The footer stays hidden until loaded data shows that the invite entrance is open or that
        // the debug setting is on.
        rewardFooter.setVisibility(View.GONE);
        inviteButton = findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this::onInviteClicked);

    }

    @Override
    public void onClick(View view) {
        if (view == titleBack) {
            finish();
        }
    }

    @Override
    public void onRequestError(Object sender, Object object) {
        endRequest();
    }



    /**
     * Does not reset the loading bar itself. The retry paths call resetToLoading first, while the
     * bind flows reload either silently or under a progress dialog.
     */
    protected void loadRewardInfo() {
        Disposable disposable = UserApi.getInstance()
                .getInvitedInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRewardInfoLoaded, this::onRewardInfoError);
        disposables.add(disposable);
    }

    private void onRewardInfoLoaded(ApiResponse<InvitedInfo> response) throws Throwable {
        // Hides both the loading bar and any progress dialog from a bind flow, whatever the
        // response holds. Null data leaves the screen as it was.
        loadingBar.hide();
        dismissProgressDialog();
        InvitedInfo data = response.getData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getActivityRulePage())) {
                ruleButton.setVisibility(View.VISIBLE);
                ruleButton.setOnClickListener(v -> onActivityRuleClicked(data, v));
            } else {
                // INVISIBLE rather than GONE keeps the rule button's space, so the layout around
                // it does not shift.
                ruleButton.setVisibility(View.INVISIBLE);
            }

            // Panel choice works as follows: a user who is not invited gets the tip; an invited
            // user with neither phone nor WeChat bound gets the bind prompt; an invited and bound
            // user gets the completed or in-progress panel, depending on the task status. If that
            // user has no task, no panel's visibility is changed here.
            if (data.isInvited()) {
                if (data.isBindPhone() || data.isBindWechat()) {
                    // phone or WeChat already bound
                    if (data.getRewardCardCount() != null && data.getRewardCardCount().getBalance() > 0) {
                        exchangeButton.setVisibility(View.VISIBLE);
                        exchangeButton.setOnClickListener(v -> onExchangeClicked(data, v));
                    }
                    if (data.getInviteeTask() != null) {
                        if (TextUtils.equals(data.getInviteeTask().getStatus(), "passed")) {
                            // completed
                            notNewUserTip.setVisibility(View.GONE);
                            bindWechatLayout.setVisibility(View.GONE);
                            newUserTaskView.setVisibility(View.GONE);
                            completedLayout.setVisibility(View.VISIBLE);
                            if (data.getRewardCardCount() != null) {
                                completedTipText.setVisibility(View.VISIBLE);
                                // The tip embeds the balance after a dollar sign, so a balance of
                                // 5 shows "$5".
                                String tips = "任务已完成，去兑换 $" + data.getRewardCardCount().getBalance() + " 礼卡";
                                completedTipText.setText(tips);
                            } else {
                                completedTipText.setVisibility(View.GONE);
                            }
                            // The click handler is set even when the tip is hidden because the
                            // card count is missing.
                            completedTipText.setOnClickListener(v -> onCompletedTipClicked(data, v));
                        } else {
                            notNewUserTip.setVisibility(View.GONE);
                            bindWechatLayout.setVisibility(View.GONE);
                            completedLayout.setVisibility(View.GONE);
                            newUserTaskView.setVisibility(View.VISIBLE);
                            // Clearing the container first means that each reload replaces the
                            // task detail view instead of adding a second one.
                            taskDetailLayout.removeAllViews();
                            UserTaskDetails userTaskDetails = new UserTaskDetails(this);
                            userTaskDetails.setTask(data.getInviteeTask(), data.getActivityRulePage(), data.getConnectUs());
                            taskDetailLayout.addView(userTaskDetails);
                        }
                        // This status line is chosen apart from the panel and is tested in order:
                        // not_pass, expired, passed, under_review, then any expire-time
                        // description. For example, under_review shows green-main text with the
                        // completed mark icon, and an unknown status with an empty description
                        // hides the line.
                        if (TextUtils.equals(data.getInviteeTask().getStatus(), "not_pass")) {
                            expireTimeText.setVisibility(View.VISIBLE);
                            expireTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
                            expireTimeText.setText("任务未过审");
                        } else if (TextUtils.equals(data.getInviteeTask().getStatus(), "expired")) {
                            expireTimeText.setVisibility(View.VISIBLE);
                            expireTimeText.setTextColor(getResources().getColor(R.color.text_color_99));
                            expireTimeText.setText("任务已过期");
                        } else if (TextUtils.equals(data.getInviteeTask().getStatus(), "passed")) {
                            expireTimeText.setVisibility(View.GONE);
                        } else if (TextUtils.equals(data.getInviteeTask().getStatus(), "under_review")) {
                            expireTimeText.setVisibility(View.VISIBLE);
                            expireTimeText.setTextColor(getResources().getColor(R.color.dm_main));
                            expireTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_user_task_completed,0,0,0);
                            expireTimeText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip2));
                            expireTimeText.setText("任务审核中");

                        } else if (!TextUtils.isEmpty(data.getInviteeTask().getExpireTimeDesc())) {
                            expireTimeText.setVisibility(View.VISIBLE);
                            expireTimeText.setText(data.getInviteeTask().getExpireTimeDesc());
                        } else {
                            expireTimeText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    newUserTaskView.setVisibility(View.GONE);
                    notNewUserTip.setVisibility(View.GONE);
                    completedLayout.setVisibility(View.GONE);
                    bindWechatLayout.setVisibility(View.VISIBLE);
                    bindWechatText.setOnClickListener(this::onBindWechatClicked);
                    bindMobileText.setOnClickListener(this::onBindMobileClicked);
                    // The bind prompt still shows the task's expiry description when the task and
                    // its description are both present.
                    if (data.getInviteeTask() != null && !TextUtils.isEmpty(data.getInviteeTask().getExpireTimeDesc())) {
                        expireTimeText.setVisibility(View.VISIBLE);
                        expireTimeText.setText(data.getInviteeTask().getExpireTimeDesc());
                    } else {
                        expireTimeText.setVisibility(View.GONE);
                    }
                }
            } else {
                // not an invited user
                newUserTaskView.setVisibility(View.GONE);
                bindWechatLayout.setVisibility(View.GONE);
                completedLayout.setVisibility(View.GONE);
                notNewUserTip.setVisibility(View.VISIBLE);
                expireTimeText.setVisibility(View.GONE);
            }
            // "all" fills the total and "balance" fills the exchangeable count. For example,
            // all=10 and balance=4 show "10" and "4". When the count is null, both texts keep
            // their previous values.
            if (data.getRewardCardCount() != null) {
                giftNumText.setText(String.valueOf(data.getRewardCardCount().getAll()));
                balanceText.setText(String.valueOf(data.getRewardCardCount().getBalance()));
            }
            if (data.getInviteSetting() != null) {
                // The button text embeds the per-invite reward from the invite setting, which is
                // concatenated without formatting.
                String inviteText = "邀请有礼，得$" + data.getInviteSetting().getInviteUserReward() + "礼卡";
                inviteButton.setText(inviteText);
                // The debug setting can show the footer even when the server has closed the invite
                // entrance.
                if (data.getInviteSetting().isEntranceOpen() || AppSettings.isDebugSupportUserInvite()) {
                    rewardFooter.setVisibility(View.VISIBLE);
                } else {
                    rewardFooter.setVisibility(View.GONE);
                }
            } else {
                rewardFooter.setVisibility(View.GONE);
            }
        }

    }

    private void reloadRewardInfo() {
        // Wired to the loading bar's retry button for the offline start. retryRewardLoad does the
        // same for the error view, which passes a View.
        loadingBar.resetToLoading();
        loadRewardInfo();
    }

    private void onRewardInfoError(Throwable throwable) throws Throwable {
        loadingBar.hide();
        dismissProgressDialog();
        // Replaces the hidden loading state with an error view whose button calls retryRewardLoad.
        loadingBar.showErrorWithListener(R.drawable.icon_not_connect, "加载失败", "重新加载", this::retryRewardLoad);
        throwable.printStackTrace();
    }

    private void retryRewardLoad(View v) {
        loadingBar.resetToLoading();
        loadRewardInfo();
    }

    private void onInviteClicked(View view) {
        InviteGiftActivity.start(this);
    }

    private void onExchangeClicked(InvitedInfo info, View v) {
        // The target is picked in order: the server-provided new-card page, then the custom mall
        // URL with "#invitedCard" appended, then a fixed scheme URL. onCompletedTipClicked follows
        // the same order.
        if (!TextUtils.isEmpty(info.getRewardCenterNewCardPage())) {
            DeepLinkRouter.openWebPage(null, info.getRewardCenterNewCardPage(), this);
        } else {
            String uri = AppSettings.getCustomIntegralMallUrl(this);
            if (!TextUtils.isEmpty(uri)) {
                DeepLinkRouter.openWebPage("", uri + "#invitedCard", NewUserRewardActivity.this);
            } else {
                DeepLinkRouter.openSchemeUrlSimple(this, "dealmooncanada://redeem/home#invitedCard");
            }
        }
    }

    private void onActivityRuleClicked(InvitedInfo info, View v) {
        // This listener is attached only when the rule page is non-empty, so the URL passed here
        // is never empty.
        DeepLinkRouter.openSchemeUrlSimple(this, info.getActivityRulePage());
    }

    private void onCompletedTipClicked(InvitedInfo info, View v) {
        if (!TextUtils.isEmpty(info.getRewardCenterNewCardPage())) {
            DeepLinkRouter.openWebPage(null, info.getRewardCenterNewCardPage(), this);
        } else {
            String uri = AppSettings.getCustomIntegralMallUrl(this);
            if (!TextUtils.isEmpty(uri)) {
                DeepLinkRouter.openWebPage("", uri + "#invitedCard", this);
            } else {
                DeepLinkRouter.openSchemeUrlSimple(this, "dealmooncanada://redeem/home#invitedCard");
            }
        }
    }

    private void onBindWechatClicked(View view) {
        loginWithWechat();
    }

    private void onBindMobileClicked(View view) {
        startBindMobile();
    }

    private void startBindMobile() {
        Intent bindIntent = new Intent(this, LoginOrBindByMobileActivity.class);
        // The bind_mobile extra opens the mobile screen in binding mode. Its RESULT_OK under
        // request 16 triggers a reload in onActivityResult.
        bindIntent.putExtra("bind_mobile", true);
        startActivityForResult(bindIntent, 16);
    }

    private void loginWithWechat() {
        // The helper and its callback are set up once. The state string is set again on every
        // attempt before the login starts.
        if (wechatLoginHelper == null) {
            wechatLoginHelper = new ThirdPartyLoginHelper(this, this);
            // Uses request code 16, the same as mobile binding, so onActivityResult reloads after
            // either bind path returns RESULT_OK.
            wechatLoginHelper.setRequestCode(16);
            wechatLoginHelper.setLoginCallback(this::onWechatLoginResult);
        }
        wechatLoginHelper.setWechatState("wechat_sdk_new_user_reward");
        wechatLoginHelper.loginWithType(ThirdPartyLogin.LoginType.TYPE_WECHAT);
    }

    private void onWechatLoginResult(boolean success) {
        // A failed or cancelled WeChat login changes nothing on screen.
        if (success) {
            loadRewardInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 covers both the mobile bind screen and the WeChat helper.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            loadRewardInfo();
        }
    }

    @Override
    public void onBindCompleted(UserProfile user) {

    }

    @Override
    public void onUserInfoLoaded(UserProfile user) {
            // The toast text depends on the news channel setting. The progress dialog shown here
            // is dismissed by whichever load callback runs.
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(this) ? "绑定成功" : "Connected");
            showProgressDialog();
            loadRewardInfo();
    }

    @Override
    public void onDestroy() {
        // Disposing the pending loads stops a late response from touching views after destruction.
        // The receiver registered in onCreate must be unregistered here.
        if (disposables != null) {
            disposables.clear();
        }

        if (wechatReceiver != null) {
            unregisterReceiver(wechatReceiver);
        }
        super.onDestroy();
    }

    private void registerWechatReceiver() {
        if (wechatReceiver == null) {
            wechatReceiver = new WechatDataReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // The action string must match the one tested in WechatDataReceiver.onReceive and the one
        // used by whoever sends the WeChat code broadcast.
        filter.addAction("belvonor.ca.wechat.data.action.from.new.user.reward");
        registerReceiver(wechatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onRequestSuccess(Object sender, Object object) {
        endRequest();
    }


    // forwards the WeChat auth code to the login helper
    class WechatDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A code that arrives before any WeChat bind attempt has created the helper is
            // dropped. Any exception raised while handing the code over is printed and not
            // rethrown.
            if (TextUtils.equals(intent.getAction(), "belvonor.ca.wechat.data.action.from.new.user.reward")) {
                try {
                    String code = intent.getStringExtra("code");
                    if (wechatLoginHelper != null) {
                        wechatLoginHelper.loginWithWechatCode(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
