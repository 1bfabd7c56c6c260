/*
 * Hosts the invite-gift screen: onCreate wires the buttons and, when signed in, loads the invite
 * info; otherwise requireLogin opens LoginActivity and a successful result triggers the load.
 * Network calls through UserApi run on the io scheduler and deliver on the main thread, and every
 * subscription goes into disposables, which onDestroy clears so no callback reaches the views
 * afterwards. Loaded info fills the reward line and replaces the rules with an InviteTaskTips
 * view; a generated link opens InviteDialog.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.InviteLink;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import api.user.UserApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The invite-gift page: the reward per invited friend and the activity rules, a button that generates the
 * user's invite link to share, and the way to the invite record. Signing in comes first.
 */
public class InviteGiftActivity extends SlideBackAppCompatActivity {
    /**
     * Holds the info and link requests so onDestroy can dispose any still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView rewardText;
    private LinearLayout rulesLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, InviteGiftActivity.class);
        // A context that is not an activity needs a new task to start an activity from.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_gift);
        // topTitleView comes from the base class and is looked up here only if it was not set
        // there.
        if (topTitleView == null) {
            topTitleView = findViewById(R.id.top_title);
        }
        if (topTitleView != null) {
            topTitleView.setCenterText("邀请有礼");
        }
        rewardText = findViewById(R.id.invite_gift_reward);
        rulesLayout = findViewById(R.id.invite_gift_rules);
        findViewById(R.id.invite_gift_invite).setOnClickListener(v -> generateLink());
        findViewById(R.id.invite_gift_record).setOnClickListener(v -> {
            // When not signed in this opens the login page instead, and the record page is not
            // opened after login.
            if (requireLogin()) {
                startActivity(new Intent(this, InviteRecordActivity.class));
            }
        });
        if (requireLogin()) {
            loadInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The invite and record buttons share this request code, so any successful login only
        // reloads the info; the user then taps again.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            loadInfo();
        }
    }

    private static final int REQUEST_LOGIN = 1;

    private boolean requireLogin() {
        if (UserSession.isLoggedIn()) {
            return true;
        }
        // Returns false so the caller stops; work resumes only through onActivityResult.
        startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        return false;
    }

    private void loadInfo() {
        disposables.add(UserApi.getInstance().getInviteInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInfoLoaded, e -> ToastUtils.showToast("加载失败")));
    }

    private void onInfoLoaded(ApiResponse<InviteInfo> response) {
        InviteInfo info = response.getData();
        // A failed flag or missing data both stop here, showing the server's error text when there
        // is one.
        if (!response.isSuccess() || info == null) {
            ToastUtils.showToast(TextUtils.isEmpty(response.getError()) ? "加载失败" : response.getError());
            return;
        }
        double reward = info.getInviteUserReward();
        // A whole reward drops its decimals: 5.0 shows as "5", while 2.5 shows as "2.5".
        rewardText.setText("每邀请一位好友，得 $" + (reward == Math.rint(reward) ? String.valueOf((long) reward) : String.valueOf(reward)) + " 礼卡");
        InviteTaskTips tips = new InviteTaskTips(this);
        // Clearing first keeps repeated loads, such as the one after login, from stacking rule
        // views.
        rulesLayout.removeAllViews();
        rulesLayout.addView(tips.getRootView());
        tips.showRules(info.getRules(), info.getExtraTips());
    }

    private void generateLink() {
        if (!requireLogin()) {
            return;
        }
        disposables.add(UserApi.getInstance().generateInviteLink()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLinkGenerated, e -> ToastUtils.showToast("生成邀请链接失败！")));
    }

    private void onLinkGenerated(ApiResponse<InviteLink> response) {
        if (response.isSuccess() && response.getData() != null) {
            InviteDialog.newInstance(response.getData()).show(getSupportFragmentManager(), "dialog_user_invite");
        } else {
            // Same fallback as loading: the server error if present, else the fixed message.
            ToastUtils.showToast(TextUtils.isEmpty(response.getError()) ? "生成邀请链接失败！" : response.getError());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending request before the views go away.
        disposables.clear();
        super.onDestroy();
    }
}
