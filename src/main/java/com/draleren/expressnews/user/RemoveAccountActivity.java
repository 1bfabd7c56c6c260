/*
 * Lets the logged-in user delete their account after confirming. initViews sets a tip text that
 * depends on the app channel and wires the remove button to a confirm dialog. onCreate sizes the
 * title bar for the status bar and reads the bound third-party account list from the intent.
 * Confirming either shows a tip naming accounts that are still bound, or shows a loading dialog
 * and calls removeAccount with the tag "request_remove_account". onRequestSuccess and
 * onRequestError act only on that tag: they hide the loading dialog, then show the success layout
 * or a toast.
 */
package com.draleren.expressnews.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UnbindResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.utils.ToastUtils;

import java.util.ArrayList;

import app.model.ThirdPartyLogin;

public class RemoveAccountActivity extends SlideBackAppCompatActivity {

    private UserApi accountApi;
    private TextView confirmTipView;
    private Button removeButton;
    private View successLayout;
    private String accountStatus;
    /**
     * Login type strings from the intent extra "key_bound_third_account"; null when the extra is
     * absent.
     */
    private ArrayList<String> boundThirdAccounts;

    @Override
    public void onRequestSuccess(Object output, Object xTag) {
        // Responses carrying any other tag are ignored, so this handler touches only the removal
        // request.
        if ("request_remove_account".equals(xTag)) {
            hideLoadingDialog();
            // An output that is not an UnbindResponse only hides the loading dialog; nothing else
            // is shown.
            if (output instanceof UnbindResponse) {
                UnbindResponse response = (UnbindResponse) output;
                if (response.isSuccess()) {
                    successLayout.setVisibility(View.VISIBLE);
                } else {
                    // The server's tip text is preferred; the fixed failure text is used only when
                    // the tip is empty.
                    if (!TextUtils.isEmpty(response.getTips())) {
                        ToastUtils.showToast(response.getTips());
                    } else {
                        ToastUtils.showToast("注销失败");
                    }
                }
            }
        }
    }

    private void showRemoveConfirmDialog(View view) {
        MultiButtonDialog multiButtonDialog = new MultiButtonDialog(this) {
            @Override
            public void onPrimaryAction() {
                // boundThirdAccounts is read once in onCreate and not changed here, so a user with
                // any recognised bound type gets the tip on every confirm and the request is never
                // sent.
                if (!showUnbindTipsDialog()) {
                    RemoveAccountActivity.this.showLoadingDialog(RemoveAccountActivity.this.getString(R.string.user_removing_account));
                    // The activity is the listener, so the result comes back to onRequestSuccess
                    // or onRequestError with the same tag.
                    accountApi.removeAccount(UserSession.getCachedId(), RemoveAccountActivity.this, "request_remove_account");
                }
            }

            @Override
            public void onSecondaryAction() {

            }
        };
        multiButtonDialog.setTitleVisibility(View.GONE);
        multiButtonDialog.setMessageText(getString(R.string.user_confirm_remove_account));
        multiButtonDialog.setConfirmText(getString(R.string.belvonor_user_set_des));
        multiButtonDialog.setCancelText(getString(R.string.str_cancel));
        multiButtonDialog.show();
    }

    /**
     * Shows which third-party accounts are still bound; returns true if the tip dialog was shown.
     */
    private boolean showUnbindTipsDialog() {
        // Names are joined in a fixed order: Sina Weibo, QQ, WeChat, Facebook, then mobile. A
        // full-width comma separates them, except that the mobile entry is joined with its own
        // connector. For example, a list holding only QQ and mobile yields "QQ账号和手机号".
        if (boundThirdAccounts != null && !boundThirdAccounts.isEmpty()) {
            int accountCount = 0;
            StringBuilder builder = new StringBuilder();
            if (boundThirdAccounts.contains(ThirdPartyLogin.LoginType.TYPE_SINA)) {
                accountCount++;
                builder.append("新浪微博");
            }
            if (boundThirdAccounts.contains(ThirdPartyLogin.LoginType.TYPE_QQ)) {
                if (accountCount > 0) {
                    builder.append("，");
                }
                builder.append("QQ");
                accountCount++;
            }

            if (boundThirdAccounts.contains(ThirdPartyLogin.LoginType.TYPE_WECHAT)) {
                if (accountCount > 0) {
                    builder.append("，");
                }
                builder.append("微信");
                accountCount++;
            }

            if (boundThirdAccounts.contains(ThirdPartyLogin.LoginType.TYPE_FACEBOOK)) {
                if (accountCount > 0) {
                    builder.append("，");
                }
                builder.append("Facebook");
                accountCount++;
            }

            if (boundThirdAccounts.contains(ThirdPartyLogin.LoginType.TYPE_MOBILE)) {
                if (accountCount > 0) {
                    builder.append("账号和");
                }
                builder.append("手机号");
                accountCount++;
            }

            // Reached when the list holds only types outside these five; the method then returns
            // false and removal goes ahead.
            if (accountCount == 0) {
                return false;
            }

            // Both actions are empty, so the dialog only informs and leads to no further step.
            final MultiButtonDialog multiButtonDialog = new MultiButtonDialog(this, "one") {
                @Override
                public void onPrimaryAction() {

                }

                @Override
                public void onSecondaryAction() {

                }
            };

            multiButtonDialog.setTitleVisibility(View.GONE);
            multiButtonDialog.setMessageText(getString(R.string.user_tips_unbind_third_account, builder));
            multiButtonDialog.setConfirmText(getString(R.string.belvonor_alert_ok));
            multiButtonDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestError(Object error, Object xTag) {
        if ("request_remove_account".equals(xTag)) {
            hideLoadingDialog();
            ToastUtils.showToast("注销失败");
        }
    }

    @Override
    protected void initTitleBar() {
        titleView.setCenterText(R.string.user_remove_account);
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void initViews() {
        super.initViews();
        confirmTipView = findViewById(R.id.txt_confirm_unbind_third_party_accounts);
        // The channel decides which account types the tip asks the user to unbind.
        if (AppFlavorUtils.isDomesticChannel(this)) {
            confirmTipView.setText("请检查确认该Shopmate帐号已经解除与 手机号，新浪微博，微信的绑定关系。");
        } else {
            confirmTipView.setText("请检查确认该Shopmate帐号已经解除与 新浪微博，QQ，微信，Facebook的绑定关系。");
        }
        removeButton = findViewById(R.id.btn_remove_account);
        removeButton.setOnClickListener(this::showRemoveConfirmDialog);
        successLayout = findViewById(R.id.layout_remove_account_success);
        // Hidden until onRequestSuccess receives a successful UnbindResponse.
        successLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_account);
        // On devices with a status bar, the title bar grows by the status bar height, and the same
        // amount of top padding keeps its content below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topBarView = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = topBarView.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topBarView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        accountApi = new UserApi(this);
        accountStatus = getIntent().getStringExtra("key_account_status");
        boundThirdAccounts = getIntent().getStringArrayListExtra("key_bound_third_account");
        initPage(0);
    }
}
