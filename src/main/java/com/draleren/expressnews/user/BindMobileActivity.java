/*
 * Binds a mobile number to the signed-in account in two stages: a slider captcha gates the SMS
 * code, then the typed code is checked and the number is bound. The get-code button asks for
 * captcha images, and the reply opens a reused CaptchaDialog. A finished slide sends the offset
 * for checking, and closing the dialog starts a 60-second lockout on the button. The bind button
 * verifies the code, then calls bindAccount with the returned phone number and token, and closes
 * the screen on success. Every reply comes back through handleResponse or onRequestError and is
 * routed by the request tag string passed with each UserApi call.
 */
package com.draleren.expressnews.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SendAuthCodeResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.VerificationImageResult;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.utils.ToastUtils;

import app.model.ThirdPartyLogin;
import app.model.UserProfile;

/**
 * 绑定手机号界面
 */
public class BindMobileActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener{
    private EditTextWithDeleteButton mobileEdit;
    private EditTextWithDeleteButton codeEdit;
    private Button getCodeButton;
    private CaptchaDialog captchaDialog;
    private UserApi userApi;
    /**
     * Runs for 60 seconds with one-second ticks. The label shows whole remaining seconds by
     * integer division, so 59400 ms left reads "59s". When it ends, the button is enabled again
     * with the re-get label.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String time = millisUntilFinished / 1000 + "s";
            getCodeButton.setText(time);
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(R.string.user_login_reget_sms_verification_code));
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches the button after the activity
        // is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBindCompleted(UserProfile userProfile) {

    }

    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {

    }

    /**
     * Called by the captcha dialog after a slide, with the slider offset. The offset is sent with
     * the mobile and the "bind" scene. The reply arrives under the "request_verify_image" tag,
     * where the progress dialog is dismissed.
     */
    private void sendCaptchaSms(int diff) {
        String mobile = mobileEdit.getEditText().getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }

        showProgressDialog();
        userApi.verifyImage(null, mobile, "bind", diff, this, "request_verify_image");
    }

    /**
     * Used both by the get-code button and by the captcha refresh action. The button is disabled
     * before the request so repeated taps send no second request. It is enabled again when the
     * image reply fails or the request errors.
     */
    private void requestVerificationImage() {
        String mobile = mobileEdit.getEditText().getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }

        getCodeButton.setEnabled(false);
        showProgressDialog();
        userApi.getVerificationImage(null, mobile, "bind", this, "request_get_verification_image");
    }

    /**
     * Set as the dismiss listener each time images are shown. Any closing of the dialog, including
     * the cancel after a verify error, therefore starts the 60-second lockout.
     */
    private void onCaptchaDismissed(DialogInterface dialog) {
        countDownTimer.start();
        getCodeButton.setEnabled(false);
    }

    private void onGetCodeClick(View v) {
        requestVerificationImage();
    }

    private void onBindClick(View v) {
        sendVerifyAuthCode();
    }

    @Override
    public void handleResponse(Object result, Object request) {
        // A nonzero result code means failure: the countdown is stopped and the button is reset to
        // the get-code label. A missing result object is treated as success and changes nothing.
        if ("request_send_verification_code".equals(request)) {
            if (result instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getResult() != null && baseBean.getResult().getCode() != 0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));

                    if (!TextUtils.isEmpty(baseBean.getResult().getTips())) {
                        ToastUtils.showToast(baseBean.getResult().getTips());
                    }
                }
            }
        } else if ("request_get_verification_image".equals(request)) {
            dismissProgressDialog();
            if (result instanceof VerificationImageResult) {
                VerificationImageResult ret = (VerificationImageResult) result;
                if (ret.isSuccess() && ret.getResponseData() != null) {
                    // The dialog is made once and reused. Refresh calls requestVerificationImage,
                    // whose reply comes back here and loads new images into the same dialog.
                    if (captchaDialog == null) {
                        captchaDialog = new CaptchaDialog(this, new CaptchaListener() {
                            @Override
                            public void onSlideFinished(int diff) {
                                sendCaptchaSms(diff);
                            }

                            @Override
                            public void onRefresh() {
                                requestVerificationImage();
                            }
                        });
                    }
                    captchaDialog.showCaptcha(ret.getResponseData().getBigImage(),
                            ret.getResponseData().getSmallImage(),
                            ret.getResponseData().getPositionY());
                    captchaDialog.setOnDismissListener(this::onCaptchaDismissed);

                    // On a refresh the dialog is already showing, so it is shown only when it is
                    // not.
                    if (!captchaDialog.isShowing()) {
                        captchaDialog.show();
                    }
                } else {
                    // No images came back, so the button disabled by requestVerificationImage is
                    // enabled again for another try.
                    getCodeButton.setEnabled(true);
                }
            }
        } else if ("request_verify_image".equals(request)) {
            dismissProgressDialog();
            if (result instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.isSuccess()) {
                    if (captchaDialog != null) {
                        captchaDialog.finishVerify(true);
                    }
                } else {
                    // Code 47, or a reply without a result, reports a failed verify to the dialog
                    // without closing it. Any other
                    // error cancels the dialog, which starts the countdown through the dismiss
                    // listener, and shows the server tip.
                    if (baseBean.getResult() == null || baseBean.getResult().getCode() == 47) {
                        if (captchaDialog != null) {
                            captchaDialog.finishVerify(false);
                        }
                    } else {
                        if (captchaDialog != null) {
                            captchaDialog.cancel();
                        }
                        ToastUtils.showToast(baseBean.getResult().getTips());
                    }
                }
            } else {
                // A reply that is not a BaseBean is treated as a passed verify.
                if (captchaDialog != null) {
                    captchaDialog.finishVerify(true);
                }
            }
        } else if ("request_send_verify_auth_code".equals(request)) {
            dismissProgressDialog();
            if (result instanceof SendAuthCodeResult) {
                SendAuthCodeResult baseBean = (SendAuthCodeResult) result;
                // Same failure rule as the SMS reply: a nonzero code resets the button and shows
                // the tip. Otherwise, including when the result is null, the number is bound.
                if (baseBean.getResult() != null && baseBean.getResult().getCode() != 0) {
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));

                    if (!TextUtils.isEmpty(baseBean.getResult().getTips())) {
                        ToastUtils.showToast(baseBean.getResult().getTips());
                    }
                } else {
                    // The server's phone number wins over the typed one when present. The SMS
                    // token is passed as null if the server returned none.
                    String phoneNumber = (baseBean.getResponseData() != null && !TextUtils.isEmpty(baseBean.getResponseData().getPhoneNumber()))
                            ? baseBean.getResponseData().getPhoneNumber()
                            : mobileEdit.getEditText().getText().toString();
                    String smsAccessToken = baseBean.getResponseData() != null && !TextUtils.isEmpty(baseBean.getResponseData().getSmsAccessToken())
                            ? baseBean.getResponseData().getSmsAccessToken()
                            : null;
                    userApi.bindAccount(phoneNumber, ThirdPartyLogin.LoginType.TYPE_MOBILE, null, null, null, smsAccessToken, this, "request_bind_mobile");
                }
            }
        } else if ("request_bind_mobile".equals(request)) {
            dismissProgressDialog();
            if (result instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) result;
                // Only a nonzero result code counts as a failed bind; any other BaseBean reply
                // closes the screen.
                if (baseBean.getResult() != null && baseBean.getResult().getCode() != 0) {
                    if (!TextUtils.isEmpty(baseBean.getResult().getTips())) {
                        ToastUtils.showToast(baseBean.getResult().getTips());
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Checks the mobile before the code, so with both fields empty only the mobile hint is shown.
     * The reply goes to handleResponse under "request_send_verify_auth_code".
     */
    private void sendVerifyAuthCode() {
        String mobile = mobileEdit.getEditText().getText().toString();
        String authCode = codeEdit.getEditText().getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(getString(R.string.user_login_mobile_number));
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast(getString(R.string.user_login_sms_verification_code));
            return;
        }

        userApi.verifyAuthCode(mobile, authCode, this, "request_send_verify_auth_code");
    }

    @Override
    public void onRequestError(Object result, Object request) {
        // Errors for tags other than these five are ignored.
        if ("request_get_verification_image".equals(request)
                || "request_verify_image".equals(request)
                || "request_send_verification_code".equals(request)
                || "request_send_verify_auth_code".equals(request)
                || "request_bind_mobile".equals(request)) {
            dismissProgressDialog();

            // Errors on the captcha and SMS steps cancel any countdown and restore the get-code
            // button.
            if ("request_get_verification_image".equals(request)
                    || "request_verify_image".equals(request)
                    || "request_send_verification_code".equals(request)) {
                countDownTimer.cancel();
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.user_login_get_sms_verification_code));
                if ("request_get_verification_image".equals(request)) {
                    dismissProgressDialog();
                    // With a dialog already open, only its refresh state is stopped. Before the
                    // first dialog exists, a toast reports that fetching the code failed.
                    if (captchaDialog != null) {
                        captchaDialog.stopRefreshing();
                    } else {
                        ToastUtils.showToast("获取验证码失败");
                    }
                } else if ("request_verify_image".equals(request)) {
                    if (captchaDialog != null) {
                        captchaDialog.finishVerify(false);
                    }
                }
            }

            // For any of the five tags, a tip carried by the error result is shown after the
            // step-specific handling.
            if (result instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getResult() != null && !TextUtils.isEmpty(baseBean.getResult().getTips())) {
                    ToastUtils.showToast(baseBean.getResult().getTips());
                }
            }
        }
    }

    @Override
    protected void initTitleBar() {
        topTitleView.setCenterText(R.string.bind_mobile_number);
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void initViews() {
        mobileEdit = findViewById(R.id.edit_login_mobile);
        codeEdit = findViewById(R.id.edit_login_sms_verify_code);
        getCodeButton = findViewById(R.id.btn_get_verification_code);

        // Both fields accept digits only and share the same hint colour and 17sp text size.
        mobileEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        mobileEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        codeEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mobileEdit.getEditText().setHint(R.string.user_login_mobile_number);
        codeEdit.getEditText().setHint(R.string.user_login_sms_verification_code);

        getCodeButton.setOnClickListener(this::onGetCodeClick);

        findViewById(R.id.btn_bind_mobile).setOnClickListener(this::onBindClick);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        // Where a status bar height is reported, the title bar is made taller by that height and
        // padded down by it, so its content sits below the translucent status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topView = findViewById(R.id.title_bar);
            topView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            topView.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }

        // Every request on this screen goes through this UserApi and passes this activity to
        // receive the replies.
        userApi = new UserApi(this);

        initPage(0);
    }
}
