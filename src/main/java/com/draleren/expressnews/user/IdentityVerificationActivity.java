/*
 * Screen where the user confirms identity either by binding a mobile number or through a
 * third-party account, then hands the resulting user profile back to its caller as an OK result.
 * On the mobile path, the get-code button first fetches a slider captcha. Solving the slider sends
 * its position for checking, and closing the captcha dialog starts a 60-second cooldown on the
 * button. The bind button checks the SMS code, then binds the number using the SMS token that
 * comes back. Every UserApi call carries a string tag, and handleResponse and onRequestError
 * branch on it, while third-party results reach ThirdPartyLoginHelper through an unexported
 * broadcast receiver and onActivityResult.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SendAuthCodeResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.VerificationImageResult;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.utils.ToastUtils;

import app.model.ThirdPartyLogin;
import app.model.UserProfile;
import settings.SettingsStore;

public class IdentityVerificationActivity extends SlideBackAppCompatActivity
        implements ThirdPartyLoginHelper.UserInfoListener{

    /**
     * Only intents with this action are handled: registerWechatReceiver filters on it, and
     * onReceive checks it again before reading the code extra.
     */
    private static final String ACTION_WECHAT_RESULT_FOR_USER_IDENTITY_VERIFICATION =
            "belvonor.ca.wechat.data.action.from.user.identity.verification";
    /**
     * Handed to loginHelper before every third-party login, so the helper can tag the request as
     * coming from this screen.
     */
    private static final String STATE_WECHAT_FOR_USER_IDENTITY_VERIFICATION = "wechat_sdk_user_identity_verification";
    /**
     * Same extra key for the profile read from the launching intent in onCreate and for the
     * profile put into the result intent returned to the caller.
     */
    private static final String KEY_USER_INFO = "key_user_info";
    /**
     * Tags passed with each UserApi call and compared with equals in handleResponse and
     * onRequestError to tell the responses apart, so each value must stay distinct.
     */
    private static final String REQUEST_SEND_VERIFICATION_CODE = "request_send_verification_code";
    private static final String REQUEST_GET_VERIFICATION_IMAGE = "request_get_verification_image";
    private static final String REQUEST_VERIFY_IMAGE = "request_verify_image";
    private static final String REQUEST_SEND_VERIFY_AUTH_CODE = "request_send_verify_auth_code";
    private static final String REQUEST_BIND_MOBILE = "request_bind_mobile";

    /**
     * Set from the launching intent or from onUserInfoLoaded; onDestroy treats null as no profile
     * having been obtained.
     */
    private UserProfile userInfo;
    private ThirdPartyLoginHelper loginHelper;
    private UserApi userApi;
    /**
     * Receives the authorization code from the external login flow and passes it on to
     * loginHelper, which later reports the user through onUserInfoLoaded.
     */
    class WechatResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WECHAT_RESULT_FOR_USER_IDENTITY_VERIFICATION.equals(intent.getAction())) {
                try {
                    // Any exception from reading the extra or from the login call is printed
                    // instead of escaping onReceive.
                    String wechatCode = intent.getStringExtra("code");
                    loginHelper.loginWithWechatCode(wechatCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private WechatResultReceiver wechatReceiver = null;
    private Button getCodeButton;
    private EditTextWithDeleteButton smsCodeInput;
    private EditTextWithDeleteButton mobileInput;
    private View mobileBottomLine;
    /**
     * Created lazily on the first successful image response, then reused for refreshes and later
     * attempts.
     */
    private CaptchaDialog verifyImageDialog;
    private View wechatBindButton;
    private View weiboBindButton;

    /**
     * Runs 60 seconds and ticks once a second, showing whole seconds left; for example, 45300 ms
     * left gives 45300 / 1000 = 45 and the label "45s".
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String text = millisUntilFinished / 1000 + "s" ;
            getCodeButton.setText(text);
        }

        @Override
        public void onFinish() {
            // The button was disabled when the cooldown started, so it is enabled again here with
            // the re-get label.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_reget_sms_verification_code));
        }
    };

    /**
     * Runs on every dismissal of the captcha dialog, including verifyImageDialog.cancel() in the
     * error branch, because a cancelled dialog also fires its dismiss listener.
     */
    private void onVerifyDialogDismiss(DialogInterface dialog) {
        countDownTimer.start();
        getCodeButton.setEnabled(false);
    }

    private void onWechatBindClick(View v) {
        startThirdPartyLogin(ThirdPartyLogin.LoginType.TYPE_WECHAT);
    }

    private void onWeiboBindClick(View v) {
        startThirdPartyLogin(ThirdPartyLogin.LoginType.TYPE_SINA);
    }

    private void onGetCodeClick(View view) {
        requestVerificationImage();
    }

    private void onBindMobileClick(View v) {
        submitMobileBinding();
    }

    /**
     * Called once from onCreate after wechatReceiver is created; onDestroy unregisters it.
     */
    private void registerWechatReceiver() {
        IntentFilter wechat_action_filter = new IntentFilter();
        wechat_action_filter.addAction(ACTION_WECHAT_RESULT_FOR_USER_IDENTITY_VERIFICATION);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        registerReceiver(wechatReceiver, wechat_action_filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The phone number is checked before the SMS code, and when a field is empty its own hint text
     * is shown as a toast.
     */
    private void submitMobileBinding() {
        String phoneNumber = mobileInput.getEditText().getText().toString();
        String smsCode = smsCodeInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(getString(R.string.user_login_sms_verification_code));
            return;
        }
        showLoadingDialog();
        // Verification result arrives in handleResponse under REQUEST_SEND_VERIFY_AUTH_CODE, which
        // then starts the bind request.
        userApi.verifyAuthCode(phoneNumber, smsCode, this, REQUEST_SEND_VERIFY_AUTH_CODE);
    }

    /**
     * xPos is the slider position reported by CaptchaDialog through onSlideFinished.
     */
    private void requestVerifyImage(int xPos) {
        String phoneNumber = mobileInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }
        showLoadingDialog();
        // Uses the same null first argument and "bind" value as getVerificationImage.
        userApi.verifyImage(null, phoneNumber, "bind", xPos, this, REQUEST_VERIFY_IMAGE);
    }

    private void startThirdPartyLogin(String  loginType) {
        loginHelper.setWechatState(STATE_WECHAT_FOR_USER_IDENTITY_VERIFICATION);
        loginHelper.loginWithType(loginType);
    }

    private void requestVerificationImage() {
        String phoneNumber = mobileInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }
        // Button stays disabled during the request and is enabled again by onRequestError or when
        // the cooldown ends.
        getCodeButton.setEnabled(false);
        showLoadingDialog();
        userApi.getVerificationImage(null, phoneNumber, "bind", this, REQUEST_GET_VERIFICATION_IMAGE);
    }

    @Override
    public void handleResponse(Object response, Object tag) {
        if (REQUEST_SEND_VERIFICATION_CODE.equals(tag)) {
            if (response instanceof BaseBean) {
                BaseBean res = (BaseBean) response;
                if (res.getResult() != null) {
                    if (res.getResult().getCode() == 0) {
                        //success
                    } else {
                        countDownTimer.cancel();
                        getCodeButton.setEnabled(true);
                        getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                        if (!TextUtils.isEmpty(res.getResult().getTips())) {
                            ToastUtils.showToast(res.getResult().getTips());
                        }
                    }
                }
            }
        } else if (REQUEST_GET_VERIFICATION_IMAGE.equals(tag)) {
            dismissLoadingDialog();
            // Wrong type, an unsuccessful result or missing data all go to onRequestError, which
            // resets the button and stops the dialog's refresh state.
            if (!(response instanceof VerificationImageResult)
                    || !((VerificationImageResult) response).isSuccess()
                    || ((VerificationImageResult) response).getResponseData() == null) {
                onRequestError(response, tag);
                return;
            }
            if (response instanceof VerificationImageResult) {
                VerificationImageResult verificationImageResult = (VerificationImageResult) response;
                if (verificationImageResult.isSuccess() && verificationImageResult.getResponseData() != null) {
                    if (verifyImageDialog == null) {
                        // A finished slide sends its position for verification, and a refresh
                        // request fetches a new image pair.
                        verifyImageDialog = new CaptchaDialog(this, new CaptchaListener() {
                            @Override
                            public void onSlideFinished(int xPos) {
                                requestVerifyImage(xPos);
                            }

                            @Override
                            public void onRefresh() {
                                requestVerificationImage();
                            }
                        });
                    }
                    verifyImageDialog.showCaptcha(verificationImageResult.getResponseData().getBigImage(),
                                    verificationImageResult.getResponseData().getSmallImage(),
                                    verificationImageResult.getResponseData().getPositionY());
                    // Listener is set again on each show, so closing the dialog by any path starts
                    // the cooldown.
                    verifyImageDialog.setOnDismissListener(dialog -> onVerifyDialogDismiss(dialog));
                    // On a refresh the dialog is already open, so showCaptcha alone swaps in the
                    // new images.
                    if (!verifyImageDialog.isShowing()) {
                        verifyImageDialog.show();
                    }
                }
            }
        } else if (REQUEST_VERIFY_IMAGE.equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof BaseBean) {
                BaseBean res = (BaseBean) response;
                // Success marks the captcha passed; a missing result or code 47 marks it failed
                // but keeps the dialog; any other code closes it, which also starts the cooldown,
                // and shows the server tips.
                if (res.isSuccess()) {
                    if (null != verifyImageDialog) {
                        verifyImageDialog.finishVerify(true);
                    }
                } else if (res.getResult() == null || res.getResult().getCode() == 47) {
                    if (null != verifyImageDialog) {
                        verifyImageDialog.finishVerify(false);
                    }
                } else {
                    if (null != verifyImageDialog) {
                        verifyImageDialog.cancel();
                    }
                    ToastUtils.showToast(res.getResult().getTips());
                }
            } else {
                // Non-BaseBean response is treated as a passed verification.
                if (null != verifyImageDialog) {
                    verifyImageDialog.finishVerify(true);
                }
            }
        } else if (REQUEST_SEND_VERIFY_AUTH_CODE.equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof SendAuthCodeResult) {
                SendAuthCodeResult sendAuthCodeResult = (SendAuthCodeResult) response;

                // Missing result object counts as success here, the same as code 0.
                if (sendAuthCodeResult.getResult() == null || sendAuthCodeResult.getResult().getCode() == 0) {
                    //success
                    String number;
                    // Phone number echoed by the server takes priority, and the typed number is
                    // the fallback.
                    if (sendAuthCodeResult.getResponseData() != null
                            && !TextUtils.isEmpty(sendAuthCodeResult.getResponseData().getPhoneNumber())) {
                        number = sendAuthCodeResult.getResponseData().getPhoneNumber();
                    } else {
                        number = mobileInput.getEditText().getText().toString();
                    }

                    String smsAccessToken = null;
                    if (sendAuthCodeResult.getResponseData() != null
                            && !TextUtils.isEmpty(sendAuthCodeResult.getResponseData().getSmsAccessToken())) {
                        smsAccessToken = sendAuthCodeResult.getResponseData().getSmsAccessToken();
                    }

                    // smsAccessToken stays null when the response has no token; the answer returns
                    // under REQUEST_BIND_MOBILE.
                    userApi.bindAccount(number, ThirdPartyLogin.LoginType.TYPE_MOBILE, null, null, null, smsAccessToken,
                            this, REQUEST_BIND_MOBILE);
                } else {
                    // Failure undoes any running cooldown and restores the original get-code
                    // label.
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                    if (!TextUtils.isEmpty(sendAuthCodeResult.getResult().getTips())) {
                        ToastUtils.showToast(sendAuthCodeResult.getResult().getTips());
                    }
                }
            }
        } else if (REQUEST_BIND_MOBILE.equals(tag)) {
            dismissLoadingDialog();
            if (response instanceof UserInfoResponse) {
                UserInfoResponse userInfoResponse = (UserInfoResponse) response;
                // Missing result counts as success; RESULT_OK is returned even when no profile
                // came back, in which case the intent has no profile extra.
                if (userInfoResponse.getResult() == null || userInfoResponse.getResult().getCode() == 0) {
                    Intent intent = new Intent();
                    if (userInfoResponse.getResponseData() != null) {
                        intent.putExtra(KEY_USER_INFO, userInfoResponse.getResponseData().getUserInfo());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(userInfoResponse.getResult().getTips())) {
                        ToastUtils.showToast(userInfoResponse.getResult().getTips());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(Object response, Object tag) {
        // Only this screen's tags are handled, and the loading dialog is dismissed for each of
        // them.
        if (REQUEST_GET_VERIFICATION_IMAGE.equals(tag)
                || REQUEST_VERIFY_IMAGE.equals(tag)
                || REQUEST_SEND_VERIFICATION_CODE.equals(tag)
                || REQUEST_SEND_VERIFY_AUTH_CODE.equals(tag)
                || REQUEST_BIND_MOBILE.equals(tag)) {
            dismissLoadingDialog();
            // Captcha and code steps hand control of the get-code button back to the user.
            if (REQUEST_GET_VERIFICATION_IMAGE.equals(tag)
                    || REQUEST_VERIFY_IMAGE.equals(tag)
                    || REQUEST_SEND_VERIFICATION_CODE.equals(tag)) {
                countDownTimer.cancel();
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
            }
            // When the dialog already exists, the failure came from a refresh, so only its refresh
            // state is stopped; otherwise a fixed toast is shown.
            if (REQUEST_GET_VERIFICATION_IMAGE.equals(tag)) {
                dismissLoadingDialog();
                if (null != verifyImageDialog) {
                    verifyImageDialog.stopRefreshing();
                } else {
                    ToastUtils.showToast("获取验证码失败");
                }
            } else if (REQUEST_VERIFY_IMAGE.equals(tag)) {
                if (null != verifyImageDialog) {
                    verifyImageDialog.finishVerify(false);
                }
            }

            // Server tips are shown for any tag when a BaseBean with non-empty tips came back.
            if (response instanceof BaseBean) {
                BaseBean res = (BaseBean) response;
                if (null != res.getResult() && !TextUtils.isEmpty(res.getResult().getTips())) {
                    ToastUtils.showToast(res.getResult().getTips());
                }
            }
        }
    }

    public void onBindCompleted(UserProfile userInfo) { }

    @Override
    public void onUserInfoLoaded(UserProfile userInfo) {
        this.userInfo = userInfo;
        Intent intent = new Intent();
        intent.putExtra(KEY_USER_INFO, userInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initTitleBar() {
        titleBar.setCenterText(R.string.user_identity_verification);
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    /**
     * Binds the layout views and routes each click through its handler method.
     */
    @Override
    protected void initViews() {
        wechatBindButton = findViewById(R.id.btn_bind_wechat);
        wechatBindButton.setOnClickListener(v -> onWechatBindClick(v));
        weiboBindButton = findViewById(R.id.btn_bind_weibo);
        weiboBindButton.setOnClickListener(v -> onWeiboBindClick(v));
        mobileBottomLine = findViewById(R.id.layout_mobile_login_bottom_line);
        mobileBottomLine.setVisibility(View.VISIBLE);
        mobileInput = findViewById(R.id.edit_login_mobile);
        smsCodeInput = findViewById(R.id.edit_login_sms_verify_code);
        getCodeButton = findViewById(R.id.btn_get_verification_code);

        // Both fields use a numeric keyboard, a 17sp text size and the same hint colour.
        mobileInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        mobileInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        smsCodeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        smsCodeInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mobileInput.getEditText().setHint(R.string.user_login_mobile_number);
        smsCodeInput.getEditText().setHint(R.string.user_login_sms_verification_code);

        getCodeButton.setOnClickListener(v -> onGetCodeClick(v));
        findViewById(R.id.btn_bind_mobile).setOnClickListener(v -> onBindMobileClick(v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to loginHelper after the superclass handles it.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verification);
        // On screens with a status bar, the title bar grows by the status bar height and is padded
        // down by the same amount; for example, a 24 px status bar and a 48 px title_bar_height
        // give a 72 px bar with 24 px of top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View lp = findViewById(R.id.title_bar);
            lp.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            lp.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        // instanceof check skips a missing extra or one of another type, leaving userInfo null.
        if (getIntent().getSerializableExtra(KEY_USER_INFO) instanceof UserProfile) {
            userInfo = (UserProfile) getIntent().getSerializableExtra(KEY_USER_INFO);
        }

        loginHelper = new ThirdPartyLoginHelper(this, this);
        userApi = new UserApi(this);

        // Receiver must exist before registration, since onDestroy unregisters whatever this field
        // holds.
        wechatReceiver = new WechatResultReceiver();
        registerWechatReceiver();
        initViews(0);
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps onTick and onFinish from updating the button after the
        // screen is gone.
        countDownTimer.cancel();
        if (null != wechatReceiver) {
            unregisterReceiver(wechatReceiver);
        }
        // When no profile was obtained, SettingsStore.save is called with an empty string.
        if (null == userInfo) {
            SettingsStore.save(this, "");
        }
        super.onDestroy();
    }
}
