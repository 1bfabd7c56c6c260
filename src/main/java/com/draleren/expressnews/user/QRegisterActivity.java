/*
 * Handles user sign-up in one of two modes, chosen by AppFlavorUtils.isDomesticChannel, and
 * initView shows only the input layout for that mode. In the mobile mode the get-code button
 * fetches a slider captcha image. The slide is checked by the server, and closing the captcha
 * dialog starts a 60-second countdown on that button. Submitting sends the number and SMS code for
 * checking before BindLibAccountTabAct is opened. In the other mode the password is RSA-encrypted
 * and a register request goes out with a null tag, whose LoginResponse is handled by
 * handleLoginSuccess; both modes share the countdown, the captcha dialog and the terms flag
 * eulaAccepted, and end with RESULT_OK on success.
 */
package com.draleren.expressnews.user;

import com.blankj.utilcode.util.ConvertUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SendAuthCodeResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.VerificationImageResult;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.RsaEncryptor;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import java.security.PublicKey;

import bus.EventBus;

import org.bouncycastle.util.encoders.Base64;

import navigation.DealNavigator;
import state.LoginStateHolder;

import events.MessageCountEvent;

import format.CountFormatter;

import message.MessageCount;

import app.model.ThirdPartyLogin;
import app.model.UserProfile;

import app.deeplink.DeepLinkRouter;

/**
 * Registration screen. Domestic channels sign up by mobile number and SMS code and then hand off
 * to BindLibAccountTabAct. Other channels register with username, email and an RSA-encrypted
 * password. Network replies come back through handleResponse and onRequestError, keyed by the tag string
 * passed with each request.
 */
public class QRegisterActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener {

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. It opens BindLibAccountTabAct after a successful SMS-code check.
     * onActivityResultCallback closes this screen with RESULT_OK only when that screen returns OK;
     * any other result leaves the user here.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onActivityResultCallback
    );
    private EditTextWithDeleteButton usernameInput;

    private EditTextWithDeleteButton passwordInput;

    /**
     * Bound to R.id.check_btn and flipped by the push-message row. Its state only decides the
     * newsletter flag, "1" or "0", sent with the email registration; it does not decide whether
     * the terms were accepted.
     */
    private CheckBox eulaCheckBox;

    private EmailAutoCompleteEditText emailInput;

    private Button registerButton;

    private ImageView clearEmailIcon;

    private Button showPasswordButton;

    private TextView pushMessageText;

    private ImageView userIcon;

    private ImageView emailIcon;

    private ImageView passwordIcon;

    /**
     * Terms acceptance, changed only by the check_terms icon in onClick. Both submit paths refuse
     * to send while it is false, and the WeChat helper is reconfigured each time it changes.
     */
    private boolean eulaAccepted = false;

    /**
     * Created in onCreate and unregistered in onDestroy when it is non-null.
     */
    private WechatDataReceiver wechatReceiver = null;

    private RelativeLayout termsLayout;
    private ImageView termsCheckIcon;
    private TextView termsText;
    /**
     * Page opened by the first clickable span in the terms text; onCreate picks it from the
     * news-channel setting before initViews runs.
     */
    private String eulaUrl;
    /**
     * Caller's request code from the intent_request_code extra, forwarded to the WeChat helper in
     * initView; stays -1 when the extra is missing or is a string that does not parse.
     */
    private int requestCode = -1;
    /**
     * Read by getShowPasswordTextRes and updatePasswordInputType before togglePasswordVisibility
     * flips it, so each toggle acts on the value the flag had when tapped.
     */
    private boolean passwordVisible = true;
    /**
     * From the register_scene intent extra; copied into the request only when non-empty.
     */
    private String registerScene;

    private ThirdPartyLoginHelper wechatLoginManager;

    private EditTextWithDeleteButton mobileInput;

    private EditTextWithDeleteButton smsCodeInput;

    private UserApi userProtocol;

    /**
     * Last LoginResponse, stored by handleResponse just before handleLoginSuccess reads it.
     */
    private LoginResponse registerResult;

    /**
     * Created on the first successful captcha-image reply and reused for later refreshes, so its
     * listener outlives a single captcha.
     */
    private CaptchaDialog captchaDialog;

    private Button getCodeButton;

    private View emailLoginLayout;

    private View mobileLoginLayout;

    /**
     * One request object reused across submit attempts. Each attempt overwrites name, email,
     * password, newsletter and login type, and sets the scene only when registerScene is
     * non-empty.
     */
    private final UserApi.LoginParams registerRequest = new UserApi.LoginParams();

    /**
     * Runs 60 seconds with one tick per second, writing to the get-code button. It is started only
     * from onCaptchaDismissed. It is cancelled on failed SMS replies, on request errors and in
     * onDestroy, so it cannot write to the button after the screen is gone.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes usable again with the re-get label.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_reget_sms_verification_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, by integer division: 59,999 ms shows "59s" and 1,500 ms shows
            // "1s".
            String timeLeft = millisUntilFinished/1000 +"s";
            getCodeButton.setText(timeLeft);
        }
    };

    /**
     * Closes the loading dialog, then treats the stored reply as failed unless it is a success
     * that carries user info. Failures toast the server tips, or a generic network-error text when
     * there are none, and keep the screen open. Nothing else happens when no reply is stored.
     */
    private void handleLoginSuccess() {
        dismissLoadingDialog();
        if (registerResult != null) {
            if (!registerResult.isSuccess() || registerResult.getResponseData() == null || registerResult.getResponseData().getUserInfo() == null) {
                if (!TextUtils.isEmpty(registerResult.getTips())) {
                    ToastUtils.showToast(registerResult.getTips());
                } else {
                    ToastUtils.showToast("网络错误");
                }
            } else {

                // Every success step runs before finish, so the saved user, the loginstatechange
                // broadcast, the saved token and RESULT_OK are all in place by the time this
                // screen closes.
                AppSettings.setCnPrivacyPolicyAccepted(this, true);

                LoginStateHolder.setLoggedIn(true);
                App.onLoginSuccess();
                UserSession.saveLoginUser(registerResult.getResponseData().getUserInfo());
                Intent intent = new Intent("loginstatechange");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                registerResult.saveTokenIfValid(this);
                DealNavigator.afterLogin(this);
                setResult(RESULT_OK);

                // When the name, the avatar or both are still under review, one toast says which,
                // and a MessageCountEvent with a count of 1 is posted on the EventBus. With
                // neither under review, no toast or event is sent.
                if (registerResult.getResponseData().getUserInfo().isNameReviewing() || registerResult.getResponseData().getUserInfo().isAvatarReviewing()) {
                    if (registerResult.getResponseData().getUserInfo().isNameReviewing() && registerResult.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.showToast("用户名和头像正在审核中");
                    } else if (registerResult.getResponseData().getUserInfo().isNameReviewing()) {
                        ToastUtils.showToast("用户名正在审核中");
                    } else if (registerResult.getResponseData().getUserInfo().isAvatarReviewing()) {
                        ToastUtils.showToast("用户头像正在审核中");
                    }
                    MessageCount count = new MessageCount();
                    count.setNewMessageCount(1);
                    EventBus.getInstance().post(new MessageCountEvent(count));
                }
                finish();
            }
        }
    }

    /**
     * Example: with passwordVisible true, the button gets the hide label and the field becomes
     * plain text, then the flag turns false. The next tap shows the show label, masks the field
     * and sets the flag back to true. The selection is set after the input type change so the
     * cursor sits at the end of the text.
     */
    private void togglePasswordVisibility() {
        showPasswordButton.setText(getShowPasswordTextRes());
        updatePasswordInputType();
        passwordInput.getEditText().setSelection(passwordInput.getEditText().getText().length());

        passwordVisible = !passwordVisible;
    }

    /**
     * The domestic path only verifies the SMS code here; account binding follows in handleResponse.
     * Every other path validates, encrypts the password and sends the registration request.
     */
    private void submitRegistration() {

        // Any exception thrown below, including one from encryption, is printed and swallowed, and
        // the method then simply returns.
        try {

            // On Huawei devices the keyboard is hidden first when the password field has focus.
            if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                if (passwordInput.hasFocus())
                    hideKeyboard();
            }

            if (AppFlavorUtils.isDomesticChannel(this)) {
                String mobileNumber = mobileInput.getEditText().getText().toString();
                String verificationCode = smsCodeInput.getEditText().getText().toString();
                // Checks run in this order and stop at the first failure: empty number,
                // non-numeric number, empty code, terms not accepted. Each failure is a toast near
                // the top of the screen, 160 dp down.
                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtils.showToastWithGravity(getString(R.string.user_login_mobile_number), Gravity.TOP, 0, ConvertUtils.dp2px(160));
                    return;
                } else if (!UserSession.isNumericCode(mobileNumber)) {
                    ToastUtils.showToastWithGravity(getString(R.string.user_login_invalid_mobile_number), Gravity.TOP, 0, ConvertUtils.dp2px(160));
                    return;
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToastWithGravity(getString(R.string.user_login_sms_verification_code), Gravity.TOP, 0, ConvertUtils.dp2px(160));
                    return;
                } else if (!eulaAccepted) {
                    ToastUtils.showToastWithGravity(getString(R.string.user_login_check_eula), Gravity.TOP, 0, ConvertUtils.dp2px(160));
                    return;
                }
                showLoadingDialog();
                // The reply arrives in handleResponse under this tag. A success there opens the
                // bind screen instead of registering here.
                userProtocol.verifyAuthCode(mobileNumber, verificationCode, this, "request_send_verify_auth_code");
                return;
            }

            // validateInput shows no message of its own; when it fails, the method returns before
            // the terms check.
            if (!validateInput()) {
                return;
            } else {
                if (!eulaAccepted) {
                    ToastUtils.showToastWithGravity(getString(R.string.user_login_check_eula), Gravity.TOP, 0, ConvertUtils.dp2px(160));
                    return;
                }

                // This loading dialog is closed by handleLoginSuccess when a reply arrives, or by
                // the null-tag branch of onRequestError.
                showLoadingDialog();

                String username = usernameInput.getEditText().getText().toString();
                String userEmail = emailInput.getText().toString();
                String userPassword = passwordInput.getEditText().getText().toString();

                username = CountFormatter.normalize(username);
                userEmail = CountFormatter.normalize(userEmail);
                userPassword = CountFormatter.normalize(userPassword);

                // The password is sent only as RSA ciphertext under the public key of the
                // server in use (BuildConfig.getRsaPublicKey), Base64-encoded. getBytes uses the platform default charset, which is UTF-8 on
                // Android.
                RsaEncryptor rsaEncryptor = new RsaEncryptor();
                rsaEncryptor.setPublicKey(config.BuildConfig.getRsaPublicKey());
                PublicKey rsaPubKey = rsaEncryptor.getPublicKey();
                userPassword = new String(Base64.encode(rsaEncryptor.encrypt(rsaPubKey, userPassword.getBytes())));

                String subscribeEmail;
                if (eulaCheckBox.isChecked()) {
                    subscribeEmail = "1";
                } else {
                    subscribeEmail = "0";
                }
                registerRequest.setName(username);
                registerRequest.setEmail(userEmail);
                registerRequest.setPassword(userPassword);
                registerRequest.setNewsletter(subscribeEmail);
                if (!TextUtils.isEmpty(registerScene)) {
                    registerRequest.setScene(registerScene);
                }

                // Login type "1" is sent with every email registration. The null tag routes the
                // reply to the fallback branch of handleResponse and any error to the null-tag
                // branch of onRequestError.
                registerRequest.setLoginType("1");
                userProtocol.register(registerRequest, this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 ：隐藏
     */
    private int getShowPasswordTextRes() {
        // Chinese resources when the news channel is on, English ones otherwise; within each, the
        // hide label while passwordVisible is true.
        return AppSettings.isNewsChannelEnabled(this)
                ? (passwordVisible ? R.string.user_hide_password_str : R.string.user_show_password_str)
                : (passwordVisible ? R.string.en_user_hide_password_str : R.string.en_user_show_password_str);
    }
    /**
     * First step of the mobile flow, also used by the captcha dialog's refresh. The button stays
     * disabled until a failed image reply or a request error re-enables it, or until the countdown
     * started on dialog dismissal ends.
     */
    private void requestVerificationImage() {
        String phoneStr = mobileInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }
        getCodeButton.setEnabled(false);
        showLoadingDialog();
        // Success and failure both come back under request_get_verification_image.
        userProtocol.getVerificationImage(null, phoneStr, "register", this, "request_get_verification_image");
    }

    /**
     * True only when email, password and username all pass their UserSession checks. The && chain
     * stops at the first failure, so the email is checked first and the username last.
     */
    private boolean validateInput() {
        String username = usernameInput.getEditText().getText().toString();
        String userEmail = emailInput.getText().toString();
        String userPassword = passwordInput.getEditText().getText().toString();
        return UserSession.isEmailValid(userEmail) &&
                UserSession.isPasswordValid(userPassword) &&
                UserSession.isUsernameValid(username);
    }

    /**
     * Any dismissal, whether after a verified slide or a cancel, starts the 60-second countdown
     * and keeps the button disabled until onFinish.
     */
    private void onCaptchaDismissed(DialogInterface dialogInterface) {
        countDownTimer.start();
        getCodeButton.setEnabled(false);
    }

    // 协议文字多于一行时勾选框顶部对齐，否则垂直居中
    private void adjustTermsIconPosition() {
        // The instanceof guard skips repositioning when the icon's parent is not a RelativeLayout.
        // This runs on every global layout pass, because getLineCount only reflects the wrapped
        // text once layout has happened.
        if (termsCheckIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) termsCheckIcon.getLayoutParams();
            if (termsText.getLineCount() > 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip1);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.topMargin = 0;
            }
            termsCheckIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Dispatches on the tag given with each request. Unknown tags, including the null tag of the
     * email registration, fall to the last branch, which only reacts to a LoginResponse.
     */
    @Override
    public void handleResponse(Object response, Object tag) {
        if ("request_send_verification_code".equals(tag)) {
            if (response instanceof BaseBean) {
                BaseBean result = (BaseBean) response;
                // A missing result block or code 0 counts as success and leaves the countdown
                // running. A non-zero code stops the countdown and restores the get-code label.
                if (result.getResult() != null && result.getResult().getCode() != 0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                    if(!TextUtils.isEmpty(result.getResult().getTips())) {
                        ToastUtils.showToast(result.getResult().getTips());
                    }
                }
            }
        } else if ("request_get_verification_image".equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof VerificationImageResult) {
                VerificationImageResult result = (VerificationImageResult) response;
                if (result.isSuccess() && result.getResponseData() != null) {
                    // The dialog and its listener are built once. A slide result goes to
                    // requestVerifyImage with the slider's code, and a refresh fetches a new image
                    // that comes back through this same branch.
                    if (captchaDialog == null) {
                        captchaDialog = new CaptchaDialog(this, new CaptchaListener() {
                            @Override
                            public void onSlideFinished(int code) {
                                requestVerifyImage(code);
                            }

                            @Override
                            public void onRefresh() {
                                requestVerificationImage();
                            }
                        });
                    }
                    captchaDialog.showCaptcha(result.getResponseData().getBigImage(), result.getResponseData().getSmallImage(), result.getResponseData().getPositionY());
                    // The dismiss listener is set again on every image shown, so each dismissal
                    // starts the countdown.
                    captchaDialog.setOnDismissListener(dialog -> onCaptchaDismissed(dialog));
                    if (!captchaDialog.isShowing()) {
                        captchaDialog.show();
                    }
                } else {
                    // A failed image reply only re-enables the get-code button, with no toast.
                    getCodeButton.setEnabled(true);
                }
            }
        } else if ("request_verify_image".equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof BaseBean) {
                BaseBean result = (BaseBean) response;
                // A success completes the slide. Result code 47 reports a failed slide through
                // finishVerify(false). Any other failure cancels the dialog and toasts the server
                // tips when a result block exists. A reply that is not a BaseBean is treated as
                // verified.
                if (result.isSuccess()) {
                    if (captchaDialog != null) {
                        captchaDialog.finishVerify(true);
                    }
                } else if (result.getResult() != null && result.getResult().getCode() == 47) {
                    if (captchaDialog != null) {
                        captchaDialog.finishVerify(false);
                    }
                } else {
                    if (captchaDialog != null) {
                        captchaDialog.cancel();
                    }
                    if (result.getResult() != null)
                        ToastUtils.showToast(result.getResult().getTips());
                }
            } else {
                if (captchaDialog != null) {
                    captchaDialog.finishVerify(true);
                }
            }
        } else if ("request_send_verify_auth_code".equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof SendAuthCodeResult) {
                SendAuthCodeResult result = (SendAuthCodeResult) response;
                // Same non-zero-code handling as the send-code branch. On success, the mobile
                // number and, when present, the SMS access token go to BindLibAccountTabAct in a
                // mobile-type ThirdPartyLoginInfo.
                if (result.getResult() != null && result.getResult().getCode() !=0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                    if(!TextUtils.isEmpty(result.getResult().getTips())) {
                        ToastUtils.showToast(result.getResult().getTips());
                    }
                } else {
                    ThirdPartyLoginInfo info = new ThirdPartyLoginInfo();
                    if (mobileInput != null) {
                        info.mType = ThirdPartyLogin.LoginType.TYPE_MOBILE;
                        info.mId = mobileInput.getEditText().getText().toString();
                        if (result.getResponseData() != null && !TextUtils.isEmpty(result.getResponseData().getSmsAccessToken())) {
                            info.mSmsAccessToken = result.getResponseData().getSmsAccessToken();
                        }
                    }
                    // Opened through the result launcher, so a RESULT_OK from binding also closes
                    // this screen.
                    Intent bindIntent = new Intent(this, BindLibAccountTabAct.class);
                    bindIntent.putExtra("bind_info", info);
                    activityResultLauncher.launch(bindIntent);
                }
            }
        } else {
            if (response instanceof LoginResponse) {
                registerResult = (LoginResponse) response;
                handleLoginSuccess();
            }
        }
    }

    private void onGetCodeClick(View view) {
        requestVerificationImage();
    }

    @Override
    protected void initTitleBar(){
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    /**
     * Uses the same tags as handleResponse. Failures of the captcha image, the captcha check or
     * code sending all stop the countdown and restore the get-code button, then toast any server
     * tips.
     */
    @Override
    public void onRequestError(Object response, Object tag) {

        if ("request_get_verification_image".equals(tag) || "request_verify_image".equals(tag) || "request_send_verification_code".equals(tag)) {
            dismissLoadingDialog();
            countDownTimer.cancel();
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
            if (response instanceof BaseBean) {
                BaseBean result = (BaseBean) response;
                if (result.getResult() != null && !TextUtils.isEmpty(result.getResult().getTips())) {
                    ToastUtils.showToast(result.getResult().getTips());
                }
            }

            // A failed image fetch calls stopRefreshing when the dialog exists, or toasts a
            // fetch-failure message otherwise. A failed check reports finishVerify(false).
            if ("request_get_verification_image".equals(tag)) {
                dismissLoadingDialog();
                if (captchaDialog != null) {
                    captchaDialog.stopRefreshing();
                } else {
                    ToastUtils.showToast("获取验证码失败");
                }
            } else if ("request_verify_image".equals(tag)) {
                if (captchaDialog != null) {
                    captchaDialog.finishVerify(false);
                }
            }
        } else if ("request_send_verify_auth_code".equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof BaseBean) {
                BaseBean result = (BaseBean) response;
                if (result.getResult() != null && !TextUtils.isEmpty(result.getResult().getTips())) {
                    ToastUtils.showToast(result.getResult().getTips());
                }
            }
        } else if (tag == null) {
            dismissLoadingDialog();
            ToastUtils.showToast("网络错误");
        }
    }

    /**
     * The clear icon shows only while the email field has focus and holds text; the email text
     * watcher keeps it in step while typing.
     */
    private void onEmailFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (emailInput.getText().length() > 0) {
                clearEmailIcon.setVisibility(View.VISIBLE);
            } else {
                clearEmailIcon.setVisibility(View.GONE);
            }
        } else {
            clearEmailIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing an address suggestion moves focus straight to the password field.
     */
    private void onEmailItemClick(AdapterView<?> parent, View view, int position, long id) {
        passwordInput.requestFocus();
    }


    /**
     * Lets a tap anywhere on the push-message row flip the newsletter checkbox; does nothing
     * before the checkbox is bound.
     */
    private void onPushMsgClick(View view) {
        if (eulaCheckBox != null) {
            if (eulaCheckBox.isChecked()) {
                eulaCheckBox.setChecked(false);
            } else {
                eulaCheckBox.setChecked(true);
            }
        }
    }

    /**
     * The action must match the one checked in WechatDataReceiver.onReceive. RECEIVER_NOT_EXPORTED
     * keeps broadcasts from other apps from reaching this receiver.
     */
    private void registerWechatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("belvonor.ca.wechat.data.action.from.regactivity");
        registerReceiver(wechatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Masks the field while passwordVisible is false and shows plain text while it is true; it
     * runs before the flag is flipped.
     */
    private void updatePasswordInputType() {
        if (!passwordVisible) {
            passwordInput.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Sends the slider position from the captcha dialog with the register scene. An empty number
     * gives a toast and sends nothing.
     */
    private void requestVerifyImage(int code) {
        String phoneStr = mobileInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }
        showLoadingDialog();
        userProtocol.verifyImage(null, phoneStr, "register", code, this, "request_verify_image");
    }

    /**
     * Only an OK result from the bind screen closes this one, passing RESULT_OK on to the caller.
     */
    private void onActivityResultCallback(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Passes the code extra of a matching broadcast to the helper's WeChat login. Any exception
     * from that call is printed and dropped.
     */
    class WechatDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("belvonor.ca.wechat.data.action.from.regactivity".equals(intent.getAction())) {
                try {
                    String code = intent.getStringExtra("code");
                    wechatLoginManager.loginWithWechatCode(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Results with request code 100 finish this screen when they are OK. Every other code goes on
     * to the WeChat helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            wechatLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                submitRegistration();
                break;
            case R.id.close_icon:
                emailInput.setText("");
                break;
            case R.id.show_password_btn:
                togglePasswordVisibility();
                break;
            case R.id.check_terms:
                // Unchecking tells the WeChat helper to show the check-eula message, and checking
                // turns that message off. This keeps the helper in line with the same terms state
                // that the submit paths use.
                if (eulaAccepted) {
                    eulaAccepted = false;
                    termsCheckIcon.setImageResource(R.drawable.checkbox_unchecked);
                    wechatLoginManager.setToastConfig(true, getString(R.string.user_login_check_eula));
                } else {
                    eulaAccepted = true;
                    termsCheckIcon.setImageResource(R.drawable.checkbox_checked_red);
                    wechatLoginManager.setToastEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.belvonor_user_q_register_layout);

        // When the screen has a status bar inset, the title area grows by the status bar height
        // and is padded down by the same amount, so its content sits below the bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.top_title_layout);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersive(true);
        }

        Intent intent = getIntent();
        registerScene = intent.getStringExtra("register_scene");

        // The extra may arrive as any Number or as a numeric String: 5 or "5" both give 5, while
        // "abc" logs the parse error and keeps -1.
        if (intent.hasExtra("intent_request_code")) {
            Object code = intent.getExtras().get("intent_request_code");
            if (code instanceof Number) {
                requestCode = ((Number) code).intValue();
            } else if (code instanceof String) {
                try {
                    requestCode = Integer.parseInt((String) code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (AppSettings.isNewsChannelEnabled(this)) {
            eulaUrl = AppSettings.getTermsChUrl(this);
        } else {
            eulaUrl = AppSettings.getTermsEnUrl(this);
        }

        wechatReceiver = new WechatDataReceiver();
        registerWechatReceiver();
        userProtocol = new UserApi(this);
        initViews(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    /**
     * Both language sets use the same mobile-number and SMS-code hint resources.
     */
    @Override
    protected void applyChineseTexts() {
        titleBar.setCenterText(R.string.user_register_title_str);
        usernameInput.getEditText().setHint(R.string.user_login_username_str);
        emailInput.setHint(R.string.user_login_email_str);
        passwordInput.getEditText().setHint(R.string.user_login_password_str);
        mobileInput.getEditText().setHint(R.string.user_login_mobile_number);
        smsCodeInput.getEditText().setHint(R.string.user_login_sms_verification_code);
        registerButton.setText(R.string.user_register_btn_str);
        pushMessageText.setText(R.string.user_reg_push_msg_str);
        showPasswordButton.setText(R.string.user_show_password_str);
    }

    @Override
    protected void applyEnglishTexts() {
        titleBar.setCenterText(R.string.en_user_register_title_str);
        usernameInput.getEditText().setHint(R.string.en_user_login_username_str);
        emailInput.setHint(R.string.en_user_login_email_str);
        passwordInput.getEditText().setHint(R.string.en_user_login_password_str);
        mobileInput.getEditText().setHint(R.string.user_login_mobile_number);
        smsCodeInput.getEditText().setHint(R.string.user_login_sms_verification_code);
        registerButton.setText(R.string.en_user_register_btn_str);
        pushMessageText.setText(R.string.en_user_reg_push_msg_str);
        showPasswordButton.setText(R.string.en_user_show_password_str);
    }

    @Override
    protected void initView() {

        emailLoginLayout = findViewById(R.id.layout_email_login);

        mobileLoginLayout = findViewById(R.id.layout_mobile_login);

        mobileInput = findViewById(R.id.edit_login_mobile);
        smsCodeInput = findViewById(R.id.edit_login_sms_verify_code);
        getCodeButton = findViewById(R.id.btn_get_verification_code);

        // Domestic builds show only the mobile layout, with numeric keyboards and the number
        // capped at 16 characters. Other builds show only the email layout.
        if (AppFlavorUtils.isDomesticChannel(this)) {
            emailLoginLayout.setVisibility(View.GONE);
            mobileLoginLayout.setVisibility(View.VISIBLE);

            mobileInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            mobileInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            smsCodeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            emailLoginLayout.setVisibility(View.VISIBLE);
            mobileLoginLayout.setVisibility(View.GONE);
        }
        getCodeButton.setOnClickListener(this::onGetCodeClick);

        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        usernameInput = findViewById(R.id.login_user_name);
        registerButton = (Button) findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);

        emailIcon = findViewById(R.id.icon_email);
        passwordIcon = findViewById(R.id.icon_password);
        userIcon = findViewById(R.id.icon_user);

        usernameInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        emailInput.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        passwordInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        mobileInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        smsCodeInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));

        mobileInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        smsCodeInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP,17);

        clearEmailIcon = findViewById(R.id.close_icon);
        clearEmailIcon.setOnClickListener(this);

        eulaCheckBox = findViewById(R.id.check_btn);
        termsLayout = findViewById(R.id.terms_layout);
        termsLayout.setVisibility(View.VISIBLE);
        termsLayout.setOnClickListener(this);

        termsCheckIcon = findViewById(R.id.check_terms);
        termsCheckIcon.setOnClickListener(this);
        termsText = findViewById(R.id.terms_text);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // The checkbox position can only be decided once the terms text has been laid out and its
        // line count is known.
        termsText.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustTermsIconPosition);

        String eulaStr = getString(R.string.dm_view_eula);
        String privacyPolicyUrl = null;
        if (AppSettings.isNewsChannelEnabled()) {
            privacyPolicyUrl = AppSettings.getPrivacyPolicyCnUrl(this);
        } else {
            privacyPolicyUrl = AppSettings.getPrivacyPolicyEnUrl(this);
        }

        String copyrightNoticeUrl = null;
        if (AppSettings.isNewsChannelEnabled()) {
            copyrightNoticeUrl = AppSettings.getCopyrightNoticeCnUrl(this);
        } else {
            copyrightNoticeUrl = AppSettings.getCopyrightNoticeEnUrl(this);
        }

        int privacyStart = -1;
        int privacyEnd = -1;
        int copyrightStart = -1;
        int copyrightEnd = -1;
        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyStart = eulaStr.length();
            privacyEnd = privacyStart + getString(R.string.dm_privacy_policy).length();
            eulaStr += getString(R.string.dm_privacy_policy);
        }

        //国内不展示 [版权声明]
        if (!TextUtils.isEmpty(copyrightNoticeUrl) && !AppFlavorUtils.isDomesticChannel(this)) {
            copyrightStart = eulaStr.length();
            copyrightEnd = copyrightStart + getString(R.string.dm_copyright_notices).length();
            eulaStr += getString(R.string.dm_copyright_notices);
        }

        // Clamps both ends to the final length before any span is set. Ranges left at -1 are not
        // used, because their spans are only added under the same conditions as the appends.
        if (privacyEnd > eulaStr.length()) {
            privacyEnd = eulaStr.length();
        }
        if (copyrightEnd > eulaStr.length()) {
            copyrightEnd = eulaStr.length();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(eulaStr);

        ClickableSpan eulaSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                DeepLinkRouter.openWebView("", eulaUrl, null, null, QRegisterActivity.this, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        };

        // The terms link spans characters 7 to 13, end exclusive, of the built text.
        spannableStringBuilder.setSpan(eulaSpan, 7, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (!TextUtils.isEmpty(privacyPolicyUrl)) {
            // Copied into a local that is never reassigned, because the anonymous span may only
            // capture effectively final locals and privacyPolicyUrl is assigned twice.
            String finalPrivacyPolicyUrl = privacyPolicyUrl;
            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openWebView(AppSettings.isNewsChannelEnabled() ? "隐私条款" : "Privacy Policy",
                            finalPrivacyPolicyUrl, null, null, QRegisterActivity.this, 0);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(privacyPolicySpan, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(copyrightNoticeUrl) && !AppFlavorUtils.isDomesticChannel(this)) {
            String finalCopyrightNoticeUrl = copyrightNoticeUrl;
            ClickableSpan copyrightNoticeSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openWebView(AppSettings.isNewsChannelEnabled() ? "版权声明" : "Copyright Notices",
                            finalCopyrightNoticeUrl, null, null, QRegisterActivity.this, 0);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(copyrightNoticeSpan, copyrightStart, copyrightEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        termsText.setText(spannableStringBuilder);

        showPasswordButton = findViewById(R.id.show_password_btn);
        showPasswordButton.setOnClickListener(this);

        usernameInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        usernameInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        passwordInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP,17);

        emailInput.setOnFocusChangeListener((v, hasFocus) -> onEmailFocusChange(v, hasFocus));

        emailInput.setOnItemClickListener((parent, view, position, id) -> onEmailItemClick(parent, view, position, id));

        pushMessageText = findViewById(R.id.push_mesg_text);

        // Each field's leading icon switches to its pressed image while the field holds text and
        // back to the normal image when it is emptied.
        usernameInput.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    userIcon.setImageResource(R.drawable.belvonor_user_icon_user_press);
                } else {
                    userIcon.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        emailInput.addTextChangedListener(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                    emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                }
            }
        });

        passwordInput.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    passwordIcon.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });

        findViewById(R.id.push_msg_layout).setOnClickListener(this::onPushMsgClick);

        // The helper is created after requestCode is known. Its initial toast setting and the
        // terms icon follow eulaAccepted, which is false on a fresh screen.
        wechatLoginManager = new ThirdPartyLoginHelper(this, this);
        wechatLoginManager.setWechatState("wechat_sdk_regact");
        wechatLoginManager.setRequestCode(requestCode);
        if (eulaAccepted) {
            termsCheckIcon.setImageResource(R.drawable.checkbox_checked_red);
            wechatLoginManager.setToastEnabled(false);
        } else {
            termsCheckIcon.setImageResource(R.drawable.checkbox_unchecked);
            wechatLoginManager.setToastConfig(true, getString(R.string.user_login_check_eula));
        }

    }

    /**
     * The timer is cancelled so no tick touches the button after destruction, and the receiver is
     * only unregistered when it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        if (wechatReceiver != null) {
            unregisterReceiver(wechatReceiver);
        }
    }

    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {
    }

    @Override
    public void onBindCompleted(UserProfile userProfile) {
    }
}
