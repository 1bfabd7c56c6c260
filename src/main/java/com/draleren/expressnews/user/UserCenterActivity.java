/*
 * Shows and edits the signed-in user's account: profile fields, avatar, linked third-party logins,
 * password reset, email activation, logout, account removal and optional address and card pages.
 * Each resume first fills the screen from cached session values. Later resumes also request user
 * info tagged "userinfo"; handleResponse stores it in userInfoResponse and posts handler message
 * 2, and handleScreenMessage saves it to UserSession and calls updateUi. Every UserApi call passes
 * this activity and a string tag, and its answer is matched on that tag in handleResponse or
 * onRequestError. Most actions read userInfoResponse, so binding shows a toast and does nothing
 * else until it has been set.
 */
package com.draleren.expressnews.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.MultiButtonDialog;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.utils.ToastUtils;

import bus.EventBus;
import app.deeplink.DeepLinkRouter;
import userevent.AvatarChangedEvent;
import app.image.GlideImageLoader;
import logging.Logger;
import app.model.ThirdPartyLogin;
import app.model.UserProfile;
import settings.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements ThirdPartyLoginHelper.UserInfoListener so the helper built in onCreate can report
 * link and unlink results back to this screen. onClick serves only the views that were given this
 * activity as listener, namely the logout button and four bind buttons; the remaining rows use
 * lambdas.
 */
public class UserCenterActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener {

    /**
     * Intent extra keys: KEY_USER_INFO is read in onCreate, and the other two carry the account
     * status and the list of bound account types to RemoveAccountActivity.
     */
    private static final String KEY_USER_INFO = "key_user_info";
    private static final String KEY_ACCOUNT_STATUS = "key_account_status";
    private static final String KEY_BOUND_THIRD_ACCOUNT = "key_bound_third_account";
    private static final String TAG = UserCenterActivity.class.getSimpleName();

    /**
     * Local broadcast action sent after logout and after any successful user info load that
     * follows an earlier one.
     */
    private static final String action = "loginstatechange";
    /**
     * Handed to the helper's setWechatState just before loginWithType whenever an unbound,
     * non-mobile account type is linked.
     */
    private static final String ACTION_WECHAT_USER_ACCOUNT_CENTER = "wechat_sdk_user_account_center";
    /**
     * Request codes for onActivityResult. REQUEST_MOBILE_BIND has no branch there, so that result
     * reaches only accountPresenter.onActivityResult, and the profile is then reloaded by the next
     * onResume.
     */
    private static final int REQUEST_AVATAR_USER_INFO = 100;
    private static final int REQUEST_MOBILE_BIND = 0x0001;
    private static final int REQUEST_CODE_MANAGE_ADDRESSES = 0x010C;
    private static final int REQUEST_CODE_CREDIT_CARD_MANAGEMENT = 0x0110;

    private TextView bindText;

    private CircleImageView userIcon;
    private Button logoutButton;
    private ImageView qqIcon, weiboIcon, facebookIcon, wechatIcon, mobileIcon;
    private TextView sinaText, qqText, wechatText, facebookText, mobileText;
    private Button removeAccountButton;
    private Button bindFacebookButton, bindWechatButton, bindQqButton, bindSinaButton, bindMobileButton;
    /**
     * Latest user info, taken from the launching intent, a "userinfo" response or an "updateImage"
     * response; the bind, remove, password and activation actions all read their data from it.
     */
    private UserInfoResponse userInfoResponse;
    /**
     * Assigned only when a "logout" response arrives, so it stays null if the first logout attempt
     * fails before any response.
     */
    private BaseBean logoutResult;
    private AccountCenterReceiver accountReceiver = null;
    private TextView nicknameText, accountText, accountCheckText, editPasswordText;
    private String imagePath;
    private ThirdPartyLoginHelper accountPresenter;
    private View avatarLayout;
    /**
     * Stays null when the address and card section is hidden, so the isEmpty checks in
     * onAddressesClick and onActivityResult keep the address page closed.
     */
    private String addressesUrl;

    // After the first user info load, later loads announce a login state change
    private boolean broadcastUserInfoChange = false;
    /**
     * The first requestData call is ignored. Every later call requests user info again.
     */
    private boolean skipFirstRequest = true;
    private PushSetViewModel pushSetViewModel;

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    protected void setTitleChinese() {
        titleView.setCenterText("账号设置");
        // The label differs between the main app and other builds, matching activateAccount, which
        // opens a web page in the main app and the activation screen otherwise.
        if (AppFlavorUtils.isMainApp(this)) {
            accountCheckText.setText("注册邮箱管理");
        } else {
            accountCheckText.setText("账号激活");
        }
        bindText.setText(R.string.user_center_lib_bind_str);
        logoutButton.setText(R.string.user_loginout_str);
        editPasswordText.setText(R.string.user_edit_password_title_str);

        // Puts every bind row back to its unbound look, so bound states only show again once
        // updateUi runs after this.
        resetThirdPartyButtons();
    }

    @Override
    protected void setTitleEnglish() {
        titleView.setCenterText("Account Settings");
        accountCheckText.setText("ACTIVATION");
        bindText.setText(R.string.en_user_center_lib_bind_str);
        logoutButton.setText(R.string.en_user_loginout_str);
        editPasswordText.setText(R.string.en_user_edit_password_title_str);

        resetThirdPartyButtons();
    }

    @Override
    protected void initViews() {
        bindText = (TextView) findViewById(R.id.lib_account_bind_text);

        avatarLayout = findViewById(R.id.layout_user_avatar);
        avatarLayout.setOnClickListener(v -> onAvatarClick(v));

        findViewById(R.id.layout_user_nickname).setOnClickListener(v -> onNicknameClick(v));

        final View scrollView = findViewById(R.id.scroll_view);
        final View contentView = findViewById(R.id.layout_content);

        facebookText = (TextView) findViewById(R.id.facebook_text);
        wechatText = (TextView) findViewById(R.id.wechat_text);
        qqText = (TextView) findViewById(R.id.qq_text);
        sinaText = (TextView) findViewById(R.id.sina_text);
        mobileText = (TextView) findViewById(R.id.mobile_text);

        logoutButton = (Button) findViewById(R.id.login_out_btn);
        // The logout button and the four social bind buttons share onClick; the mobile bind button
        // gets its own lambda instead.
        logoutButton.setOnClickListener(this);

        removeAccountButton = (Button) findViewById(R.id.btn_remove_account);
        removeAccountButton.setOnClickListener(v -> onRemoveAccountClick(v));
        // Runs on every global layout pass; the margin grows only while the button sits less than
        // one scroll view height below the content top.
        removeAccountButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustRemoveAccountMargin(contentView, scrollView));

        editPasswordText = (TextView) findViewById(R.id.edit_text);
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        accountCheckText = (TextView) findViewById(R.id.account_check_text);
        accountText = (TextView) findViewById(R.id.account_text);

        mobileIcon = (ImageView) findViewById(R.id.icon_mobile);
        weiboIcon = (ImageView) findViewById(R.id.icon_weibo);
        qqIcon = (ImageView) findViewById(R.id.icon_qq);
        wechatIcon = (ImageView) findViewById(R.id.icon_wechat);
        facebookIcon = (ImageView) findViewById(R.id.icon_facebook);

        bindFacebookButton = (Button) findViewById(R.id.bind_facebook);
        bindWechatButton = (Button) findViewById(R.id.bind_wechat);
        bindQqButton = (Button) findViewById(R.id.bind_qq);
        bindSinaButton = (Button) findViewById(R.id.bind_sina);
        bindMobileButton = (Button) findViewById(R.id.bind_mobile);

        bindFacebookButton.setOnClickListener(this);
        bindWechatButton.setOnClickListener(this);
        bindQqButton.setOnClickListener(this);
        bindSinaButton.setOnClickListener(this);
        bindMobileButton.setOnClickListener(v -> onMobileBindClick(v));

        userIcon = (CircleImageView) findViewById(R.id.user_icon);
        // Placeholder shown until refreshProfileViews or updateUi loads the avatar through
        // GlideImageLoader.
        userIcon.setImageResource(R.drawable.deal_placeholder);

        findViewById(R.id.layout_edit_password).setOnClickListener(v -> onEditPasswordClick(v));

        findViewById(R.id.layout_email_verification).setOnClickListener(v -> onEmailVerificationClick(v));

        // Any exception from the flavor or settings lookups is printed and swallowed, so these
        // rows keep their layout defaults and initViews carries on.
        try {
            // QQ and Facebook rows show only for the main app on a non-domestic channel; the
            // domestic main app and every other build hide both.
            if (AppFlavorUtils.isMainApp(this)) {
                if (AppFlavorUtils.isDomesticChannel(this)) {
                    //国内渠道
                    findViewById(R.id.qq_Layout).setVisibility(View.GONE);
                    findViewById(R.id.facebook_Layout).setVisibility(View.GONE);
                } else {
                    //国外渠道
                    findViewById(R.id.qq_Layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.facebook_Layout).setVisibility(View.VISIBLE);
                }
            } else {
                //mp渠道
                findViewById(R.id.qq_Layout).setVisibility(View.GONE);
                findViewById(R.id.facebook_Layout).setVisibility(View.GONE);
            }
            if (AppSettings.isWechatLoginDisabled()) {
                findViewById(R.id.layout_wechat_bind).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_wechat_bind).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View addressesAndCreditCardLayout = findViewById(R.id.layout_addresses_and_credit_card);
        // The whole address and card section is hidden for these flavors and for the domestic
        // channel, and addressesUrl is then never read.
        if (AppFlavorUtils.isCa(this) || AppFlavorUtils.isAu(this) || AppFlavorUtils.isFr(this)
                || AppFlavorUtils.isDe(this) || AppFlavorUtils.isDomesticChannel(this)) {
            addressesAndCreditCardLayout.setVisibility(View.GONE);
        } else {
            addressesAndCreditCardLayout.setVisibility(View.VISIBLE);

            addressesUrl = AppSettings.getDeliveryAddressManageUrl(this);
            View addressesManagementLayout = findViewById(R.id.layout_addresses_management);
            // The address row appears, and gets a click listener, only when a management URL is
            // configured.
            if (TextUtils.isEmpty(addressesUrl)) {
                addressesManagementLayout.setVisibility(View.GONE);
            } else {
                addressesManagementLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_addresses_management).setOnClickListener(v -> onAddressesClick(v));
            }

            View creditCardManagementLayout = findViewById(R.id.layout_credit_card_management);
            // The card row shows only on the Google Play channel; elsewhere it stays hidden and
            // has no listener.
            if (AppFlavorUtils.isGooglePlayChannel(this)) {
                creditCardManagementLayout.setVisibility(View.VISIBLE);
                creditCardManagementLayout.setOnClickListener(v -> onCreditCardClick(v));
            } else {
                creditCardManagementLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onNicknameClick(View view) {
        // Clearing the flag makes the next successful user info load, after the user returns, save
        // quietly and set it back to true instead of sending the local broadcast.
        broadcastUserInfoChange = false;
        startActivity(new Intent(UserCenterActivity.this, EditNicknameActivity.class));
    }

    private void onAvatarClick(View view) {
        // Same quiet reload as for the nickname; REQUEST_AVATAR_USER_INFO brings the picked image
        // path back to onActivityResult.
        broadcastUserInfoChange = false;
        // 上传头像
        DeepLinkRouter.openPhotoWallDefault(this, REQUEST_AVATAR_USER_INFO);
    }

    private void onRemoveAccountClick(View view) {
        openRemoveAccount();
    }

    /**
     * Pushes the remove-account button down so it starts no higher than one scroll view height
     * below the top of the content view, placing it beyond the first screen of scrolling.
     */
    private void adjustRemoveAccountMargin(View contentView, View scrollView) {
        int[] contentIntArray = new int[2];
        contentView.getLocationOnScreen(contentIntArray);
        int[] removeAccountIntArray = new int[2];
        removeAccountButton.getLocationOnScreen(removeAccountIntArray);
        if (removeAccountButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) removeAccountButton.getLayoutParams();
            // Example: content top at y 200, button at y 900, scroll view height 1200 gives an
            // offset of 700, so topMargin grows by 500; the next layout pass measures an offset of
            // 1200, which is not below 1200, so the margin stops growing.
            if ((removeAccountIntArray[1] - contentIntArray[1]) < scrollView.getHeight()) {
                lps.topMargin += scrollView.getHeight() - (removeAccountIntArray[1] - contentIntArray[1]);
                removeAccountButton.requestLayout();
            }
        }
    }

    private void onMobileBindClick(View view) {
        bindThirdParty(ThirdPartyLogin.LoginType.TYPE_MOBILE);
    }

    private void onEditPasswordClick(View view) {
        sendPasswordResetEmail();
    }

    private void onEmailVerificationClick(View view) {
        activateAccount();
    }

    private void onAddressesClick(View view) {
        // Without a session the user is sent to LoginActivity first, and onActivityResult opens
        // the page after a successful login.
        if (!UserSession.isLoggedIn()) {
            startActivityForResult(new Intent(UserCenterActivity.this, LoginActivity.class), REQUEST_CODE_MANAGE_ADDRESSES);
        } else if (!TextUtils.isEmpty(addressesUrl)) {
            String token = SettingsStore.getToken(UserCenterActivity.this);
            // The token is always appended with "?", so base URL "base" and token "t" give
            // "base?token=t".
            String url = addressesUrl + "?token=" + token;

            Intent intent = new Intent(UserCenterActivity.this, WapStoreAct.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void onCreditCardClick(View view) {
        // Same login-first pattern as addresses, resumed through
        // REQUEST_CODE_CREDIT_CARD_MANAGEMENT.
        if (UserSession.isLoggedIn()) {
            ManageCardsActivity.start(this, true);
        } else {
            startActivityForResult(new Intent(UserCenterActivity.this, LoginActivity.class), REQUEST_CODE_CREDIT_CARD_MANAGEMENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values fill the views immediately; a later server response overwrites them
        // through updateUi.
        refreshProfileViews();

        // The first call is skipped by requestData, so only resumes after the first one fetch
        // fresh user info.
        requestData(0);
    }

    /**
     * Fills email, nickname and avatar from UserSession's cache, with no status suffix and no bind
     * states.
     */
    private void refreshProfileViews() {
        accountText.setText(UserSession.getCachedEmail(this));
        nicknameText.setText(UserSession.getCachedNickname(this));

        String avatarUrl = UserSession.getCachedAvatar(this);
        GlideImageLoader.loadActivityWithPlaceholder(this, R.drawable.account_avatar, userIcon, avatarUrl);
    }

    /**
     * Toggles a link for one account type: a bound account asks for confirmation to unlink it, an
     * unbound mobile number opens the mobile bind screen, and any other unbound type starts the
     * helper's login flow.
     */
    private void bindThirdParty(String type) {

        if (userInfoResponse != null) {
            // Null when the type is not among the stored third-party accounts, which selects the
            // bind branches below.
            final ThirdPartyLogin thirdPartyAccount = findThirdPartyAccount(type);

            if (thirdPartyAccount != null) {
                // Only the primary action does anything, passing the bound account to the helper;
                // the secondary action just closes the dialog.
                MultiButtonDialog dialog = new MultiButtonDialog(this) {

                    @Override
                    public void onPrimaryAction() {
                        // 解绑第三方
                        accountPresenter.bindThirdPartyAccount(thirdPartyAccount);
                    }

                    @Override
                    public void onSecondaryAction() {

                    }
                };
                dialog.setTitleVisibility(View.GONE);
                dialog.setMessageText("确定解除账号绑定？");
                // Confirm and cancel labels follow the news channel setting, Chinese when it is
                // enabled and English otherwise.
                String confirm = AppSettings.isNewsChannelEnabled(this) ? "确认" : "OK";
                String cancel = AppSettings.isNewsChannelEnabled(this) ? "取消" : "Cancel";
                dialog.setConfirmText(confirm);
                dialog.setCancelText(cancel);
                dialog.show();
            } else if (ThirdPartyLogin.LoginType.TYPE_MOBILE.equals(type)) {
                Intent intent = new Intent(UserCenterActivity.this, LoginOrBindByMobileActivity.class);
                intent.putExtra("bind_mobile", true);
                startActivityForResult(intent, REQUEST_MOBILE_BIND);
            } else {
                // The state must be set before loginWithType so the helper knows the login started
                // from this screen; the code comes back through AccountCenterReceiver.
                accountPresenter.setWechatState(ACTION_WECHAT_USER_ACCOUNT_CENTER);
                accountPresenter.loginWithType(type);
            }
        } else {
            // Shown when userInfoResponse has not been set yet, from the intent or a server
            // response.
            ToastUtils.showToast("数据还没初始化成功");
        }

    }

    private void registerAccountReceiver() {
        final IntentFilter accountIntentFilter = new IntentFilter();
        accountIntentFilter.addAction("belvonor.ca.wechat.data.action.from.user.account.center");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching accountReceiver.
        registerReceiver(accountReceiver, accountIntentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Opens RemoveAccountActivity, adding the account status and bound account types only when the
     * stored user info has them.
     */
    private void openRemoveAccount() {
        Intent intent = new Intent(this, RemoveAccountActivity.class);
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
            intent.putExtra(KEY_ACCOUNT_STATUS, userInfoResponse.getResponseData().getUserInfo().getStatus());
            if (userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
                ArrayList<ThirdPartyLogin> thirdPartyAccounts = userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts();
                ArrayList<String> boundThirdPartyTypes = new ArrayList<>();
                for (ThirdPartyLogin thirdPartyLogin : thirdPartyAccounts) {
                    // Domestic channel: every bound type except TYPE_QQ and TYPE_FACEBOOK is
                    // passed; other channels: every type except TYPE_MOBILE. For example,
                    // TYPE_MOBILE plus TYPE_QQ gives only TYPE_MOBILE on a domestic channel and
                    // only TYPE_QQ elsewhere.
                    if ((AppFlavorUtils.isDomesticChannel(this) && !TextUtils.equals(thirdPartyLogin.getType(), ThirdPartyLogin.LoginType.TYPE_QQ)
                            && !TextUtils.equals(thirdPartyLogin.getType(), ThirdPartyLogin.LoginType.TYPE_FACEBOOK))
                            || (!AppFlavorUtils.isDomesticChannel(this) && !TextUtils.equals(thirdPartyLogin.getType(), ThirdPartyLogin.LoginType.TYPE_MOBILE))) {
                        boundThirdPartyTypes.add(thirdPartyLogin.getType());
                    }
                }
                intent.putStringArrayListExtra(KEY_BOUND_THIRD_ACCOUNT, boundThirdPartyTypes);
            }
        }
        startActivity(intent);
    }

    /**
     * Returns the first stored third-party account whose type equals the given one, or null when
     * none matches or any level of the response is missing.
     */
    private ThirdPartyLogin findThirdPartyAccount(String type) {
        ThirdPartyLogin result = null;
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null
                && userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
            for (ThirdPartyLogin t : userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                // The stored type is compared with equals, so an account with a null type would
                // throw here.
                if (t.getType().equals(type)) {
                    result = t;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Clears the selected state on all five icons and buttons, sets white text and the connect
     * label, and restores default names so no earlier binding stays visible.
     */
    private void resetThirdPartyButtons() {

        String bindString = AppSettings.isNewsChannelEnabled(this) ? "绑定" : "Connect";

        mobileIcon.setSelected(false);
        weiboIcon.setSelected(false);
        qqIcon.setSelected(false);
        wechatIcon.setSelected(false);
        facebookIcon.setSelected(false);


        bindFacebookButton.setSelected(false);
        bindWechatButton.setSelected(false);
        bindQqButton.setSelected(false);
        bindSinaButton.setSelected(false);
        bindMobileButton.setSelected(false);

        bindFacebookButton.setTextColor(getResources().getColor(R.color.white));
        bindWechatButton.setTextColor(getResources().getColor(R.color.white));
        bindQqButton.setTextColor(getResources().getColor(R.color.white));
        bindSinaButton.setTextColor(getResources().getColor(R.color.white));
        bindMobileButton.setTextColor(getResources().getColor(R.color.white));

        bindFacebookButton.setText(bindString);
        bindWechatButton.setText(bindString);
        bindQqButton.setText(bindString);
        bindSinaButton.setText(bindString);

        sinaText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_sina_text
                : R.string.en_user_lib_account_sina_text);
        qqText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_qq_text
                : R.string.en_user_lib_account_qq_text);

        wechatText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_wechat_text
                : R.string.en_user_lib_account_wechat_text);

        facebookText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_facebook_text
                : R.string.en_user_lib_account_facebook_text);

        // The mobile row label always comes from resources, whatever the language setting.
        mobileText.setText(getString(R.string.mobile_number));

        bindMobileButton.setText(bindString);
    }

    @Override
    public void onClick(View v) {
        // Each bind button maps to its account type; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.login_out_btn:
                // 显示确认对话框
                showLogoutDialog();
                break;
            case R.id.bind_facebook:
                bindThirdParty(ThirdPartyLogin.LoginType.TYPE_FACEBOOK);
                break;
            case R.id.bind_wechat:
                bindThirdParty(ThirdPartyLogin.LoginType.TYPE_WECHAT);
                break;
            case R.id.bind_qq:
                bindThirdParty(ThirdPartyLogin.LoginType.TYPE_QQ);
                break;
            case R.id.bind_sina:
                bindThirdParty(ThirdPartyLogin.LoginType.TYPE_SINA);
                break;

            default:
                break;
        }
    }

    /**
     * Two-button confirmation; only the primary action logs out.
     */
    private void showLogoutDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(this) {

            @Override
            public void onPrimaryAction() {
                logout();
            }

            @Override
            public void onSecondaryAction() {

            }
        };
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageText(AppSettings.isNewsChannelEnabled(this) ? "确定要登出账号吗？" : "Are you sure you want to sign out?");
        String confirm = AppSettings.isNewsChannelEnabled(this) ? "确认" : "OK";
        String cancel = AppSettings.isNewsChannelEnabled(this) ? "取消" : "Cancel";
        dialog.setConfirmText(confirm);
        dialog.setCancelText(cancel);
        dialog.show();
    }

    private void logout() {
        // The loading dialog is dismissed in handleLogoutResult, reached from both the success and
        // the error path.
        showLoadingDialog();
        UserApi api = new UserApi(this);
        // The "logout" tag is what handleResponse matches on.
        api.logout(this, "logout");

    }

    /**
     * Ends a logout request. A stored response that reports success clears the session, closes the
     * screen and broadcasts; one that fails only shows its tips and keeps the user signed in.
     */
    private void handleLogoutResult() {
        dismissLoadingDialog();
        // Null here means no logout response was ever stored, as when the request fails through
        // onRequestError; the session is then cleared locally anyway.
        if (UserCenterActivity.this.logoutResult != null) {
            if (logoutResult.isSuccess()) {
                UserSession.logout(this);
                finish();

                // Sent after finish, which does not stop this method, so listeners still learn the
                // login state changed.
                Intent intent = new Intent(action);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                ToastUtils.showToast(logoutResult.getTips());
            }

        } else {
            UserSession.logout(this);

            Intent intent = new Intent(action);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            ToastUtils.showToast(AppSettings.isNewsChannelEnabled() ? "退出成功" : "Logout Success");

            finish();
        }
    }

    @Override
    public void handleResponse(Object pBasicProData, Object pRequstTag) {
        if (pRequstTag != null) {
            if (pRequstTag.equals("logout")) {
                if (pBasicProData instanceof BaseBean) {
                    this.logoutResult = (BaseBean) pBasicProData;
                    handleLogoutResult();
                }
            } else if (pRequstTag.equals("userinfo")) {

                if (pBasicProData instanceof UserInfoResponse) {
                    // The response is stored first because handleScreenMessage reads the field,
                    // not the message.
                    this.userInfoResponse = (UserInfoResponse) pBasicProData;
                    this.handler.sendEmptyMessage(2);
                }
            } else if (pRequstTag.equals("updateImage")) {
                // Dismissed before the type check so the loading dialog closes even for an
                // unexpected result type.
                dismissLoadingDialog();
                if (pBasicProData instanceof UserInfoResponse) {
                    // The upload response replaces the stored user info, so later bind and remove
                    // actions use the account data it carries.
                    userInfoResponse = (UserInfoResponse) pBasicProData;
                    if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null
                            && userInfoResponse.getResponseData().getUserInfo() != null) {
                        UserSession.saveLoginUser(userInfoResponse.getResponseData().getUserInfo());

                        GlideImageLoader.loadActivityWithPlaceholder(this, R.drawable.account_avatar, userIcon, userInfoResponse.getResponseData().getUserInfo().getAvatar());

                        // Listeners are told of the new avatar only when the response carries an
                        // avatar.
                        if (userInfoResponse.getResponseData().getUserInfo().getAvatar() != null) {
                            EventBus.getInstance().post(new AvatarChangedEvent(userInfoResponse.getResponseData().getUserInfo().getAvatar()));
                        }
                        ToastUtils.showToast(AppSettings.isNewsChannelEnabled(this) ? "头像修改成功" : "Update Success");
                    } else {
                        ToastUtils.showToast(userInfoResponse.getTips());
                    }
                }
            } else if ("sendEmail".equals(pRequstTag)) {
                // Only a successful BaseBean shows the confirmation dialog; any other result shows
                // the failure toast.
                if (pBasicProData instanceof BaseBean && ((BaseBean) pBasicProData).isSuccess()) {
                    // Single-button dialog whose actions both do nothing, so tapping only
                    // dismisses it.
                    MultiButtonDialog mDialog = new MultiButtonDialog(this, "one") {

                        @Override
                        public void onSecondaryAction() {

                        }

                        @Override
                        public void onPrimaryAction() {

                        }
                    };
                    mDialog.setTitle("修改密码");
                    mDialog.setMessageText("系统已向您的注册邮箱发出一封验证邮件，通过验证邮件即可重新设置密码");
                    mDialog.setConfirmText("确定");
                    mDialog.show();
                } else {
                    ToastUtils.showToast("发送邮件失败，请稍后再试");
                }
            }
        }

    }

    @Override
    public void onRequestError(Object pResponseData, Object pRequestTag) {
        // Only logout and email requests show a result on failure. A failed avatar request only
        // dismisses loading, and a failed user info request shows nothing here.
        if ("logout".equals(pRequestTag)) {
            handleLogoutResult();
        } else if ("sendEmail".equals(pRequestTag)) {
            ToastUtils.showToast("发送邮件失败，请稍后再试");
        } else if ("updateImage".equals(pRequestTag)) {
            dismissLoadingDialog();
        }

    }

    @Override
    protected void handleScreenMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // The catch keeps handleUserInfoResult and dismissLoadingDialog running even if
                // saving the user or broadcasting throws.
                try {
                    if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null
                            && userInfoResponse.getResponseData().getUserInfo() != null) {
                        UserSession.saveLoginUser(userInfoResponse.getResponseData().getUserInfo());

                        // The first successful load only arms the flag; each later one broadcasts,
                        // until a nickname or avatar edit clears it again.
                        if (broadcastUserInfoChange) {
                            Intent intent = new Intent(action);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        } else {
                            broadcastUserInfoChange = true;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                handleUserInfoResult();
                break;

            default:
                break;
        }
        // Runs after every message, whatever its code.
        dismissLoadingDialog();

    }

    /**
     * Shows a successful response in the views, or shows its tips; with result code 1004 it also
     * opens LoginActivity, clears the session and closes this screen.
     */
    private void handleUserInfoResult() {
        if (userInfoResponse == null) {
            return;
        }
        if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null) {
            updateUi(userInfoResponse.getResponseData().getUserInfo());

        } else {
            ToastUtils.showToast(userInfoResponse.getTips());
            if (userInfoResponse.getResultCode() == 1004) {
                Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                startActivity(intent);
                UserSession.logout(this);
                finish();
            }
        }
    }

    /**
     * Writes one profile into the views: email with status suffix, nickname, avatar, then each
     * bound account's row. A null profile is only logged.
     */
    private void updateUi(UserProfile info) {

        if (info == null) {
            Logger.debug(TAG, "updateUI , info == null");
            return;
        }

        accountText.setText(buildEmailDisplayText(info));
        nicknameText.setText(info.getName());

        GlideImageLoader.loadActivityWithPlaceholder(this, R.drawable.account_avatar, userIcon, info.getAvatar());


        ArrayList<ThirdPartyLogin> accounts = info.getThirdPartyAccounts();
        // Resetting first means types missing from this profile go back to unbound, since the loop
        // below only marks the bound ones.
        resetThirdPartyButtons();

        final String disconnectString = AppSettings.isNewsChannelEnabled(this) ? "已绑定" : "Disconnect";
        // With no account list every row stays in the reset state.
        if (accounts == null) {
            return;
        }
        // Each bound type gets a selected icon and button, grey text, the disconnect label and its
        // nickname, or the default name when the nickname is empty; unknown types are skipped.
        for (ThirdPartyLogin t : accounts) {

            if (t.getType().equals(ThirdPartyLogin.LoginType.TYPE_QQ)) { //qq
                qqIcon.setSelected(true);
                bindQqButton.setSelected(true);
                bindQqButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindQqButton.setText(disconnectString);
                if (!TextUtils.isEmpty(t.getNickname())) {
                    qqText.setText(t.getNickname());
                } else {
                    qqText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_qq_text
                            : R.string.en_user_lib_account_qq_text);
                }
            } else if (t.getType().equals(ThirdPartyLogin.LoginType.TYPE_WECHAT)) { //wechat
                wechatIcon.setSelected(true);
                bindWechatButton.setSelected(true);
                bindWechatButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindWechatButton.setText(disconnectString);
                if (!TextUtils.isEmpty(t.getNickname())) {
                    wechatText.setText(t.getNickname());
                } else {
                    wechatText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_wechat_text
                            : R.string.en_user_lib_account_wechat_text);
                }
            } else if (t.getType().equals(ThirdPartyLogin.LoginType.TYPE_SINA)) { //weibo
                weiboIcon.setSelected(true);
                bindSinaButton.setSelected(true);
                bindSinaButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindSinaButton.setText(disconnectString);
                if (!TextUtils.isEmpty(t.getNickname())) {
                    sinaText.setText(t.getNickname());
                } else {
                    sinaText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_sina_text
                            : R.string.en_user_lib_account_sina_text);
                }
            } else if (t.getType().equals(ThirdPartyLogin.LoginType.TYPE_FACEBOOK)) { //facebook
                facebookIcon.setSelected(true);
                bindFacebookButton.setSelected(true);
                bindFacebookButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindFacebookButton.setText(disconnectString);
                if (!TextUtils.isEmpty(t.getNickname())) {
                    facebookText.setText(t.getNickname());
                } else {
                    facebookText.setText(AppSettings.isNewsChannelEnabled(this) ? R.string.user_lib_account_facebook_text
                            : R.string.en_user_lib_account_facebook_text);
                }
            } else if (t.getType().equals(ThirdPartyLogin.LoginType.TYPE_MOBILE)) { //mobile
                mobileIcon.setSelected(true);
                bindMobileButton.setSelected(true);
                bindMobileButton.setTextColor(getResources().getColor(R.color.text_color_99));
                bindMobileButton.setText(disconnectString);
                // The number comes from getOpenId and the country code from getUnionid; without a
                // number the row keeps the generic label.
                String mobile = t.getOpenId();
                if (!TextUtils.isEmpty(mobile)) {
                    String countryCode = t.getUnionid();
                    StringBuilder mobileNumberBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(countryCode)) {
                        mobileNumberBuilder.append("+");
                        mobileNumberBuilder.append(countryCode);
                        mobileNumberBuilder.append(" ");
                        mobileNumberBuilder.append(mobile);

                        // Code 1 splits the last 10 digits as 3-3-4: "+1 1234567890" gets a space
                        // before its last seven characters, giving "+1 123 4567890", then before
                        // its last four, giving "+1 123 456 7890".
                        if (TextUtils.equals(countryCode, "1")) {
                            if (mobileNumberBuilder.length() > 7) {
                                mobileNumberBuilder.insert(mobileNumberBuilder.length() - 7, " ");
                            }
                            if (mobileNumberBuilder.length() > 4) {
                                mobileNumberBuilder.insert(mobileNumberBuilder.length() - 4, " ");
                            }
                        } else if (TextUtils.equals(countryCode, "86")) {
                            // Code 86 splits 3-4-4: "+86 12345678901" becomes "+86 123 45678901",
                            // then "+86 123 4567 8901". Other codes are left as "+code number".
                            if (mobileNumberBuilder.length() > 8) {
                                mobileNumberBuilder.insert(mobileNumberBuilder.length() - 8, " ");
                            }
                            if (mobileNumberBuilder.length() > 4) {
                                mobileNumberBuilder.insert(mobileNumberBuilder.length() - 4, " ");
                            }
                        }
                    } else {
                        // Without a country code the number is shown as stored, with no plus sign
                        // or grouping.
                        mobileNumberBuilder.append(mobile);
                    }
                    mobileText.setText(mobileNumberBuilder);
                } else {
                    mobileText.setText(R.string.mobile_number);
                }
            }
        }
    }

    /**
     * Returns the email followed by a not-activated suffix unless the status is "active" in any
     * letter case; a null status also gets the suffix.
     */
    private String buildEmailDisplayText(UserProfile info) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(info.getEmail());
        String isNotAvailabl = AppSettings.isNewsChannelEnabled(this) ? " (未激活)" : " (not activated)";
        if (!"active".equalsIgnoreCase(info.getStatus())) {
            stringBuilder.append(isNotAvailabl);
        }
        return stringBuilder.toString();
    }

    /**
     * Receives the code from the third-party login flow and hands it to the helper to finish
     * linking.
     */
    class AccountCenterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "belvonor.ca.wechat.data.action.from.user.account.center")) {
                try {
                    String code = intent.getStringExtra("code");
                    // Any exception from reading the extra or calling the helper is printed and
                    // swallowed so the receiver does not crash the app.
                    accountPresenter.loginWithWechatCode(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the receiver is registered only when onCreate ran that far.
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
        }
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.belvonor_user_center_layout);

        pushSetViewModel = new ViewModelProvider(this).get(PushSetViewModel.class);

        // When the status bar has height, the title bar grows by it and is padded down by it so
        // its content sits below the translucent status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        // 获取用户信息
        Serializable serializable = getIntent().getSerializableExtra(KEY_USER_INFO);
        // Only a UserInfoResponse extra is used, letting the bind actions work before the first
        // server reply; any other value is ignored.
        if (serializable instanceof UserInfoResponse) {
            userInfoResponse = (UserInfoResponse) serializable;
        }

        initViews(0);


        // Created before registering, since registerAccountReceiver registers whatever the field
        // holds.
        accountReceiver = new AccountCenterReceiver();
        registerAccountReceiver();

        // Uses this activity both as context and as the UserInfoListener for link results.
        accountPresenter = new ThirdPartyLoginHelper(this, this);

    }

    @Override
    protected void requestData(int type) {
        if (skipFirstRequest) {
            skipFirstRequest = false;
            return;
        }

        // Sent on every call after the first; the "userinfo" tag routes the reply through
        // handleResponse to handleScreenMessage.
        UserApi api = new UserApi(this);
        api.getUserInfo(this, "userinfo");
    }

    @Override
    protected void initTitleBar() {
        titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    /**
     * Copies the newly linked profile into the stored response when it has data, so
     * findThirdPartyAccount sees the new account, then redraws the views.
     */
    @Override
    public void onUserInfoLoaded(UserProfile response) {
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null) {
            userInfoResponse.getResponseData().setUserInfo(response);
        }
        updateUi(response);
        ToastUtils.showToast(AppSettings.isNewsChannelEnabled(this) ? "绑定成功" : "Connected");
    }

    @Override
    public void onBindCompleted(UserProfile response) {
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null) {
            userInfoResponse.getResponseData().setUserInfo(response);
        }
        updateUi(response);
        ToastUtils.showToast(AppSettings.isNewsChannelEnabled(this) ? "解除绑定成功" : "Disconnected");
    }

    /**
     * Does nothing until the stored user info has a status. Status "N-band" sends the user to
     * activation, the main app through activateAccount and others with type "band"; any other
     * status requests a reset email when an email exists.
     */
    private void sendPasswordResetEmail() {
        if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null
                && userInfoResponse.getResponseData().getUserInfo().getStatus() != null) {
            final String email = userInfoResponse.getResponseData().getUserInfo().getEmail();

            if (TextUtils.equals(userInfoResponse.getResponseData().getUserInfo().getStatus(), "N-band")) {
                if (AppFlavorUtils.isMainApp(this)) {
                    activateAccount();
                } else {
                    openActivateEmail("band");
                }
            } else {
                // An empty email sends no request and shows nothing.
                if (!TextUtils.isEmpty(email)) {
                    UserApi api = new UserApi(this);
                    api.requestPasswordReset(email, this, "sendEmail");
                }
            }
        }
    }

    /**
     * The main app always opens the web page; other builds need a stored status and either report
     * an active account or open activation with type "active".
     */
    private void activateAccount() {
        if (AppFlavorUtils.isMainApp(this)) {
            DeepLinkRouter.openWebPage("注册邮箱管理", AppSettings.getRegisterEmailUrl(this), this);
        } else {
            if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                    && userInfoResponse.getResponseData().getUserInfo() != null
                    && userInfoResponse.getResponseData().getUserInfo().getStatus() != null) {
                if (userInfoResponse.getResponseData().getUserInfo().getStatus().equalsIgnoreCase("active")) {
                    ToastUtils.showToast(AppSettings.isNewsChannelEnabled(this) ? "您的账号已经激活" : "Your accounts is already activated");
                } else {
                    openActivateEmail("active");
                }
            }
        }
    }

    /**
     * Opens ActivateEmailActivity with the given "type" extra, "band" or "active" from the two
     * callers.
     */
    private void openActivateEmail(String type) {
        Intent intent = new Intent(this, ActivateEmailActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }


    /**
     * Handles only RESULT_OK for this screen's own requests, then always forwards every result to
     * the helper so third-party login flows can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AVATAR_USER_INFO) {
                if (data != null) {
                    imagePath = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(imagePath)) {
                        try {
                            File file = new File(imagePath);
                            Bitmap bm;
                            // try-with-resources closes the stream after decoding; a missing file
                            // throws FileNotFoundException, which the IOException catch handles.
                            try (FileInputStream in = new FileInputStream(file)) {
                                bm = BitmapFactory.decodeStream(in);
                            }
                            if (bm != null) {
                                uploadAvatar(bm);
                                // Recycled only after uploadAvatar has compressed the bitmap into
                                // bytes, so the upload no longer needs it.
                                bm.recycle();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_MANAGE_ADDRESSES) {
                // Repeats the address action the user started before logging in, now with the
                // fresh token.
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(addressesUrl)) {
                    String token = SettingsStore.getToken(UserCenterActivity.this);
                    String url = addressesUrl + "?token=" + token;

                    Intent intent = new Intent(UserCenterActivity.this, WapStoreAct.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            } else if (requestCode == REQUEST_CODE_CREDIT_CARD_MANAGEMENT) {
                // Opens card management only if the login actually succeeded.
                if (UserSession.isLoggedIn()) {
                    ManageCardsActivity.start(this, true);
                }
            }
        }
        accountPresenter.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the avatar as Base64 text of a PNG encoding; the loading dialog closes in the
     * "updateImage" branch of handleResponse or onRequestError.
     */
    private void uploadAvatar(Bitmap bitmap) {
        showLoadingDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64 output is ASCII, so building the String with the default charset keeps the text
        // unchanged.
        String avatar = new String(org.bouncycastle.util.encoders.Base64.encode(baos.toByteArray()));
        UserApi userApi = new UserApi(this);
        // Only the avatar argument is set; the other three fields are passed as null.
        userApi.updateUserInfo(null, avatar, null, null, this, "updateImage");
    }

}
