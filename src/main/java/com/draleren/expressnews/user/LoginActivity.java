/*
 * Runs the login screen. The user enters an email address, or on the domestic channel an email or
 * phone number, plus a password; login() checks them, RSA-encrypts the password and sends the
 * request through UserApi, and handleResponse handles the LoginResponse that comes back. On
 * success it stores the token and profile, may send the user through identity verification, then
 * onUserInfoEvent broadcasts the new login state, uploads the push token and device id, and
 * finishes with RESULT_OK. Third-party logins are handed to ThirdPartyLoginHelper, which gets
 * unclaimed activity results and the codes that LoginReceiver picks up. mRequestCode, read from
 * the launching intent, decides which child results close this screen. Cancel paths send a local
 * "logincancel" broadcast.
 */
package com.draleren.expressnews.user;

import com.blankj.utilcode.util.ConvertUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.RsaEncryptor;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.CommonExKt;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.PushChannelHelper;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.utils.ToastUtils;

import bus.EventBus;
import callback.RequestCallback;
import app.deeplink.DeepLinkRouter;
import com.mb.library.utils.device.DeviceInfo;
import appinfo.PackageUtils;
import event.UserLoginEvent;
import format.CountFormatter;
import app.model.ThirdPartyLogin;
import app.model.UserProfile;
import state.LoginStateHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 用户登录Activity
 */
public class LoginActivity extends SlideBackAppCompatActivity implements ThirdPartyLoginHelper.UserInfoListener {

    /**
     * Request codes for child screens. Each one is matched in onActivityResult.
     * REQUEST_CODE_NEW_USER_REWARD is compared against the caller-supplied mRequestCode, not
     * against a code this screen starts with.
     */
    private static final int REQUEST_CODE_REGISTER_NEW_ACCOUNT = 100;
    private static final int REQUEST_CODE_NEW_USER_REWARD = 282;
    private static final int REQUEST_CODE_BIND_ACCOUNT = 102;
    private static final int REQUEST_CODE_FIND_PASSWORD = 103;
    private static final int REQUEST_CODE_IDENTITY_VERIFICATION = 101;

    /**
     * 注册按钮
     */
    private TextView register_btn;

    /**
     * 登陆邮箱/用户名
     */
    private EmailAutoCompleteEditText email;

    /**
     * 密码
     */
    private EditTextWithDeleteButton password;

    /**
     * 登陆按钮
     */
    private Button login_btn;

    /**
     * 清除email地址按钮
     */
    private ImageView close_icon;

    /**
     * Email图标
     */
    private ImageView icon_email;

    /**
     * 密码图标
     */
    private ImageView icon_password;

    /**
     * One instance is reused for every attempt. login() overwrites bindUser, phone/email, password
     * and loginType on each call, so nothing from a failed attempt carries over into those fields.
     */
    private final UserApi.LoginParams loginParams = new UserApi.LoginParams();

    /**
     * 忘记密码
     */
    private TextView find_password_btn;

    /**
     * EULA
     */
    private TextView eula_text;

    /**
     * 微信登录相关
     */
    private LoginReceiver loginReceiver = null;
    /**
     * Created in onCreate after the views are built. Every later path uses it (terms toggling,
     * activity results, the receiver), so it must not be replaced after onCreate.
     */
    private ThirdPartyLoginHelper mThirdPartyLoginHelper;

    private PushSetViewModel mPushSetViewModel;

    private View eula_cb_layout;
    private CheckBox eula_cb;

    /**
     * Taken from the "login_scene" extra and null when absent. It is sent as the login scene and
     * as "register_scene" only when non-empty.
     */
    private String mLoginScene;

    /**
     * Holds the last LoginResponse. The identity-verification result and loadUserInfoAndFinish
     * read it again later, so it must stay set between handleResponse and those callbacks.
     */
    private LoginResponse mLoginEntity;

    /**
     * -1 means the caller gave no code. Every check uses >= 0 to tell whether a caller code
     * exists.
     */
    private int mRequestCode = -1;


    /**
     * Only runs when a push id is stored. Sends the push platform and token as a map; the observer
     * is tied to this activity's lifecycle and only logs on success.
     */
    private void updatePushTokenToServer() {
        String deviceToken = AppSettings.getJpushId();
        if (CommonExKt.isNotEmptyString(deviceToken)) {
            Map postParams = new HashMap<>();
            postParams.put("pushPlatform", PushChannelHelper.INSTANCE.getPushChannel());
            postParams.put("deviceToken", deviceToken);
            mPushSetViewModel.setPushNotificationSettingsStatus(postParams)
                    .observe(this, new RequestCallbackWrapperForJava<>(null, null,
                            new RequestCallback<Object>(){

                                @Override
                                public void onSuccess(@Nullable Object data) {
                                    LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
                                }

                            }));
        }
    }

    /**
     * Each failed check shows a toast 136dp below the top and returns early, so only the first
     * broken rule is reported. For example, an empty email with an empty password shows only the
     * email prompt.
     */
    private void login() {
        //判断是否需要进入隐藏模式
        if ("sampleappdebugmode".equalsIgnoreCase(email.getText().toString()) && "sampleapp".equalsIgnoreCase(password.getEditText().getText().toString())) {
            try {
                AppSettings.setDebugSupported(LoginActivity.this, true);
                ToastUtils.showToast("Test Mode ON");
                email.getText().clear();
                password.getEditText().getText().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        String emailStr;
        String passwordStr;
        emailStr = email.getText().toString();
        passwordStr = password.getEditText().getText().toString();

        // On one device manufacturer the keyboard is hidden first if the password field has focus,
        // before any toast can appear.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")){
            if (password.hasFocus()){
                hideKeyboard();
            }
        }

        // The domestic channel accepts either an email or a numeric code. Other channels accept
        // only an email.
        if (AppFlavorUtils.isDomesticChannel(this)) {
          if (TextUtils.isEmpty(emailStr)) {
                ToastUtils.showToastWithGravity(getString(R.string.user_login_email_or_mobile), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                return;
            } else if (TextUtils.isEmpty(passwordStr)) {
                ToastUtils.showToastWithGravity(getString(R.string.user_login_password_str), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                return;
            } else if (!(UserSession.isEmailFormat(emailStr) || UserSession.isNumericCode(emailStr))) {
                ToastUtils.showToastWithGravity(getString(R.string.user_login_invalid_email_or_mobile_number), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                return;
            }
        } else {
            if (TextUtils.isEmpty(emailStr)) {
                ToastUtils.showToastWithGravity(getString(R.string.user_login_email_str), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                return;
            } else if (TextUtils.isEmpty(passwordStr)) {
                ToastUtils.showToastWithGravity(getString(R.string.user_login_password_str), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                return;
            } else if (!UserSession.isEmailFormat(emailStr)) {
                ToastUtils.showToastWithGravity(getString(R.string.user_login_invalid_email_address), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                return;
            }
        }
        // Agreement to the terms is checked last, after the format checks pass.
        if (!eula_cb.isChecked()) {
            ToastUtils.showToastWithGravity(getString(R.string.user_login_check_eula), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
            return;
        }
        // The dialog is dismissed in handleResponse once a LoginResponse arrives.
        showProgressDialog();

        try {
            String psw = password.getEditText().getText().toString();
            loginParams.setBindUser("0");
            String singedEmail = CountFormatter.normalize(email.getText().toString());
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(singedEmail).matches()){
                loginParams.setPhoneNumber(singedEmail);
                loginParams.setEmail(null);
            } else {
                loginParams.setPhoneNumber(null);
                loginParams.setEmail(singedEmail);
            }

            // The password is stored in the params only in RSA-encrypted form.
            String rsaResultPsw = RsaEncryptor.encryptPassword(psw);
            loginParams.setPassword(rsaResultPsw);
            if (!TextUtils.isEmpty(mLoginScene)) {
                loginParams.setScene(mLoginScene);
            }
            UserApi UserApi = new UserApi(LoginActivity.this);
            loginParams.setLoginType("0");
            // The normalized input is passed again as the third argument; this activity is the
            // receiver, and a LoginResponse is processed in handleResponse.
            UserApi.login(loginParams, LoginActivity.this, CountFormatter.normalize(email.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FIND_PASSWORD);
    }

    /**
     * Forwards the scene and the caller's request code so registration can act on them. The result
     * comes back under REQUEST_CODE_REGISTER_NEW_ACCOUNT.
     */
    private void registerNewAccount() {
        Intent intent = new Intent(this, QRegisterActivity.class);
        if (!TextUtils.isEmpty(mLoginScene)) {
            intent.putExtra("register_scene", mLoginScene);
        }
        if (mRequestCode >= 0) {
            intent.putExtra("intent_request_code", mRequestCode);
        }
        startActivityForResult(intent, REQUEST_CODE_REGISTER_NEW_ACCOUNT);
    }

    /**
     * Runs on every global layout pass, because the terms text's line count is known only after
     * layout. If the text wraps onto two or more lines, the checkbox is pinned to the top with a
     * small margin; on one line it is centred vertically.
     */
    private void updateEULATextAlign () {
        if (eula_cb.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams eula_cb_layoutParams = (RelativeLayout.LayoutParams)eula_cb.getLayoutParams();
            if (eula_text.getLineCount() > 1) {
                eula_cb_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                eula_cb_layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dip1);
            } else {
                eula_cb_layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                eula_cb_layoutParams.topMargin = 0;
            }
            eula_cb.setLayoutParams(eula_cb_layoutParams);
        }
    }

    /**
     * Keeps the helper's terms reminder in step with the checkbox. Unchecking re-enables the
     * reminder toast, and checking turns it off.
     */
    private void termsLayoutClick (View v) {
        if (eula_cb.isChecked()) {
            eula_cb.setChecked(false);
            mThirdPartyLoginHelper.setToastConfig(true, getString(R.string.user_login_check_eula));
        } else {
            eula_cb.setChecked(true);
            mThirdPartyLoginHelper.setToastEnabled(false);
        }
    }

    private void findPasswordBtnClick (View v) {
        findPassword();
    }

    private void registerBtnClick (View v) {
        registerNewAccount();
    }

    private void loginButtonClick (View v) {
        login();
    }

    /**
     * Clearing the email also sends "logincancel" to local listeners.
     */
    private void closeIconClick (View v) {
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
        email.setText("");
    }

    /**
     * The clear icon shows only while the email field has focus and holds text; losing focus
     * always hides it.
     */
    private void emailFocusChange (View v, boolean hasFocus) {
        if (hasFocus) {
            if (email.getText().length() > 0) {
                close_icon.setVisibility(View.VISIBLE);
            } else {
                close_icon.setVisibility(View.GONE);
            }
        } else {
            close_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Picking an autocomplete suggestion moves focus straight to the password field.
     */
    private void emailItemClick (AdapterView<?> parent, View view, int position, long id) {
        password.getEditText().requestFocus();
    }

    @Override
    protected void initTitleBar() {
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        topTitleView.setBtnBg(R.drawable.title_btn_press_bg);
        // 8dp of horizontal padding, converted to pixels with App.density.
        topTitleView.titleButton.setPadding((int)(8 * App.density), 0, (int)(8 * App.density), 0);
    }

    @Override
    protected void applyChineseTexts() {
        topTitleView.setCenterText(R.string.belvonor_user_set_login);
        topTitleView.setBtnText("快速注册");
        find_password_btn.setText(R.string.user_find_password_str);
        register_btn.setText(R.string.user_register_str);
        if (AppFlavorUtils.isDomesticChannel(LoginActivity.this)) {
            email.setHint(R.string.user_login_email_or_mobile);
        } else {
            email.setHint(R.string.user_login_email_str);
        }
        password.getEditText().setHint(R.string.user_login_password_str);
        login_btn.setText(R.string.user_login_btn_str);
    }

    @Override
    protected void applyEnglishTexts() {
        topTitleView.setCenterText(R.string.en_belvonor_user_set_login);
        topTitleView.setBtnText("Sign Up");
        find_password_btn.setText(R.string.en_user_find_password_str);
        register_btn.setText(R.string.en_user_register_str);
        email.setHint(R.string.en_user_login_email_str);
        password.getEditText().setHint(R.string.en_user_login_password_str);
        login_btn.setText(R.string.en_user_login_btn_str);
    }

    /**
     * The views must be looked up before any listener is attached, since the listeners and
     * watchers below use these fields.
     */
    @Override
    protected void initView() {
        find_password_btn = (TextView)findViewById(R.id.find_password_text);
        register_btn = (TextView)findViewById(R.id.register_text);
        email = (EmailAutoCompleteEditText)findViewById(R.id.login_email);
        password = (EditTextWithDeleteButton) findViewById(R.id.login_password);
        login_btn = (Button)findViewById(R.id.login_btn);
        find_password_btn.setOnClickListener(this::findPasswordBtnClick);
        register_btn.setOnClickListener(this::registerBtnClick);
        login_btn.setOnClickListener(this::loginButtonClick);
        email.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        // The input type is combined from the email-address variation and the text class, so the
        // keyboard offers email input.
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        password.getEditText().setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        password.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        icon_email = (ImageView)findViewById(R.id.icon_email);
        if(AppFlavorUtils.isDomesticChannel(this)){
            icon_email.setImageResource(R.drawable.belvonor_user_icon_user_normal);
        }else {
            icon_email.setImageResource(R.drawable.belvonor_user_icon_email_normal);
        }

        icon_password = (ImageView)findViewById(R.id.icon_password);
        close_icon = (ImageView)findViewById(R.id.close_icon);
        close_icon.setOnClickListener(this::closeIconClick);
        email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        password.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        email.setOnFocusChangeListener(this::emailFocusChange);
        email.setOnItemClickListener(this::emailItemClick);

        // Only afterTextChanged acts. It shows the clear icon and the pressed icon while text is
        // present, and otherwise hides the clear icon and shows the normal icon. The icon set
        // depends on the channel.
        email.addTextChangedListener(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    close_icon.setVisibility(View.VISIBLE);
                    if(AppFlavorUtils.isDomesticChannel(LoginActivity.this)){
                        icon_email.setImageResource(R.drawable.belvonor_user_icon_user_press);
                    }else {
                        icon_email.setImageResource(R.drawable.belvonor_user_icon_email_press);
                    }
                } else {
                    close_icon.setVisibility(View.GONE);
                    if(AppFlavorUtils.isDomesticChannel(LoginActivity.this)){
                        icon_email.setImageResource(R.drawable.belvonor_user_icon_user_normal);
                    }else {
                        icon_email.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                    }
                }
            }
        });

        // Switches the lock icon between pressed and normal depending on whether the password
        // field is empty.
        password.addTextWatcher(new EditTextWithDeleteButton.SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    icon_password.setImageResource(R.drawable.belvonor_user_icon_lock_press);
                } else {
                    icon_password.setImageResource(R.drawable.belvonor_user_icon_lock_normal);
                }
            }
        });
        //注册条款
        eula_cb_layout = findViewById(R.id.terms_checkbox_layout);
        eula_cb = findViewById(R.id.check_terms);
        eula_text = findViewById(R.id.terms_text);
        // Needed so that the ClickableSpans set below react to taps.
        eula_text.setMovementMethod(LinkMovementMethod.getInstance());
        //根据实际显示行数动态处理checkbox位置
        eula_text.getViewTreeObserver().addOnGlobalLayoutListener(this::updateEULATextAlign);

        // Each URL comes in two language variants, chosen by the news-channel flag.
        String eulaUrl = AppSettings.isNewsChannelEnabled() ? AppSettings.getTermsChUrl(this) : AppSettings.getTermsEnUrl(this);
        String fullText = getString(R.string.dm_view_eula);
        String prUrl = AppSettings.isNewsChannelEnabled() ? AppSettings.getPrivacyPolicyCnUrl(this) : AppSettings.getPrivacyPolicyEnUrl(this);
        String decUrl = AppSettings.isNewsChannelEnabled() ? AppSettings.getCopyrightNoticeCnUrl(this) : AppSettings.getCopyrightNoticeEnUrl(this);
        // -1 marks a link that is left out. Spans are added only under the same conditions that
        // set these values, so -1 never reaches setSpan.
        int prTextStartPos = - 1;
        int prTextEndPos = - 1;
        int decTextStartPos = - 1;
        int decTextEndPos = - 1;
        // The privacy label is appended to the base text and its span covers exactly the appended
        // part. For example, with a base of length 20 and a label of length 8, the span is 20 to
        // 28.
        if (!TextUtils.isEmpty(prUrl)) {
            prTextStartPos = fullText.length();
            prTextEndPos = prTextStartPos + getString(R.string.dm_privacy_policy).length();
            fullText =fullText + getString(R.string.dm_privacy_policy);
        }
        if (!TextUtils.isEmpty(decUrl) && !AppFlavorUtils.isDomesticChannel(this)) {
            decTextStartPos = fullText.length();
            decTextEndPos = decTextStartPos + getString(R.string.dm_copyright_notices).length();
            fullText =fullText + getString(R.string.dm_copyright_notices);
        }
        // Clamps both ends to the final text length before any span is set.
        if (prTextEndPos > fullText.length()) {
            prTextEndPos = fullText.length();
        }
        if (decTextEndPos > fullText.length()) {
            decTextEndPos = fullText.length();
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);


        final String eulaUrlForClick = eulaUrl;
        // The terms link covers fixed character positions 7 to 13 of the base string, so it
        // depends on that string's wording.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the terms page with an empty title, unlike the other two links.
                DeepLinkRouter.openWebView("", eulaUrlForClick, null, null, LoginActivity.this, 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        },7,13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (!TextUtils.isEmpty(prUrl)) {
            final String prUrlForClick = prUrl;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openWebView(AppSettings.isNewsChannelEnabled() ? "隐私条款" : "Privacy Policy", prUrlForClick, null, null, LoginActivity.this, 0);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            }, prTextStartPos, prTextEndPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(decUrl) && !AppFlavorUtils.isDomesticChannel(this)) {
            final String decUrlForClick = decUrl;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    DeepLinkRouter.openWebView(AppSettings.isNewsChannelEnabled() ? "版权声明" : "Copyright Notices", decUrlForClick, null, null, LoginActivity.this, 0);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.link_color));
                    ds.setUnderlineText(false);
                }
            }, decTextStartPos, decTextEndPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The styled text is set only after all spans have been attached.
        eula_text.setText(ssb);
        // Tapping anywhere in the terms row toggles the checkbox through termsLayoutClick.
        eula_cb_layout.setOnClickListener(this::termsLayoutClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on request code. Only requests this screen cannot match fall through to the
        // caller's code and then to the helper.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_REGISTER_NEW_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                // A successful registration also closes the login screen with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else {
                // When registration is abandoned, the user has to accept the terms again and the
                // helper's reminder is turned back on.
                eula_cb.setChecked(false);
                mThirdPartyLoginHelper.setToastConfig(true, getString(R.string.user_login_check_eula));
            }
        } else if (requestCode == REQUEST_CODE_BIND_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_FIND_PASSWORD) {
            // Whatever the result of the password recovery screen, the terms acceptance and the
            // reminder are reset.
            eula_cb.setChecked(false);
            mThirdPartyLoginHelper.setToastConfig(true, getString(R.string.user_login_check_eula));
        } else if (requestCode == REQUEST_CODE_IDENTITY_VERIFICATION) {
            if (resultCode == RESULT_OK) {
                // Verification returns an updated profile. It replaces the user info in the stored
                // response, the token is saved, and the flow finishes. Without a profile the
                // screen stays open.
                if (data != null && data.getSerializableExtra("key_user_info") instanceof UserProfile) {
                    mLoginEntity.getResponseData().setUserInfo((UserProfile) data.getSerializableExtra("key_user_info"));
                    mLoginEntity.saveTokenIfValid(this);
                    loadUserInfoAndFinish();
                }
            }
        } else if (requestCode == 4097) {
            // On RESULT_OK, any profile returned under "user_info" is applied first; the screen
            // then closes with RESULT_OK even when no profile came back.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Serializable userProfile = data.getSerializableExtra("user_info");
                    if (userProfile instanceof UserProfile) {
                        onUserInfoEvent((UserProfile) userProfile);
                    }
                }
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // When the caller asked for the reward flow, any unmatched result with RESULT_OK opens
            // the reward page. Such results never reach the helper.
            if (mRequestCode == REQUEST_CODE_NEW_USER_REWARD) {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, NewUserRewardActivity.class);
                    startActivity(intent);

                    setResult(RESULT_OK);
                    finish();
                }
            } else if (mRequestCode >= 0 && requestCode == mRequestCode) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // Anything left over, including third-party SDK results, goes to the helper.
                mThirdPartyLoginHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the keyboard on entry and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.belvonor_user_login_layout);

        mPushSetViewModel = new ViewModelProvider(this).get(PushSetViewModel.class);

        // Grows the title bar by the status bar height and pads its content down, so the bar sits
        // under a translucent status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View v_title = findViewById(R.id.top_title_layout);
            v_title.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);

            v_title.setPadding(0, getStatusBarHeight(), 0, 0);
            setTranslucentStatusBar(true);
        }

        Intent intent = getIntent();
        mLoginScene = intent.getStringExtra("login_scene");

        // The code may come as a number or a string. For example, "282" becomes 282; a string that
        // cannot be parsed leaves it at -1.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object extraRequestCode = bundle.get("intent_request_code");
            if (extraRequestCode instanceof Number) {
                mRequestCode = ((Number)extraRequestCode).intValue();
            } else if (extraRequestCode instanceof String) {
                String requestCodeStr = (String)extraRequestCode;
                try {
                    mRequestCode = Integer.parseInt(requestCodeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Registered before the page is built, and unregistered in onDestroy.
        loginReceiver = new LoginReceiver();
        regReceiver();

        // Builds the views; it must run before the helper setup and before the email field is used
        // below.
        initPage(0);

        mThirdPartyLoginHelper = new ThirdPartyLoginHelper(this, this);
        mThirdPartyLoginHelper.setWechatState("wechat_sdk_loginact");
        mThirdPartyLoginHelper.setRequestCode(mRequestCode);
        mThirdPartyLoginHelper.setToastConfig(true, getString(R.string.user_login_check_eula));
        // In reward mode, a third-party login success opens the reward page, and the helper is
        // prepared right away.
        if (REQUEST_CODE_NEW_USER_REWARD == mRequestCode) {
            mThirdPartyLoginHelper.setLoginCallback(this::openNewUserRewardPage);
            mThirdPartyLoginHelper.prepareLogin();
        }

        email.setFocusable(true);
        email.setFocusableInTouchMode(true);
        // The tip is shown only when the running package name equals this one fixed id.
        if ("ca.com.belvonor.android".equals(PackageUtils.getPackageName(getApplicationContext()))) {
            findViewById(R.id.login_tip).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.login_tip).setVisibility(View.GONE);
        }

        setSlideBackEnabled(false);

    }

    /**
     * Called back by the helper; the flag is not used. Starts the reward page and closes this
     * screen with RESULT_OK.
     */
    private void openNewUserRewardPage(boolean isJumpLoginPage) {
        Intent intent = new Intent(this, NewUserRewardActivity.class);
        startActivity(intent);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back still goes to the default handling after the cancel broadcast is sent.
        if (keyCode == event.KEYCODE_BACK) {
            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftTitleClick(View v) {
        LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
        finish();
    }

    @Override
    public void onRightTitleClick(View v) {
        registerNewAccount();
    }

    /**
     * Ignores any response that is not a LoginResponse. The dialog is dismissed only for that
     * type.
     */
    @Override
    public void handleResponse(Object store, Object parentEvent) {
        if (store instanceof LoginResponse) {
            dismissProgressDialog();
            mLoginEntity = (LoginResponse)store;
            // Success requires both the response data and the user info to be present.
            if (mLoginEntity.isSuccess() && mLoginEntity.getResponseData() != null && mLoginEntity.getResponseData().getUserInfo() != null) {
                // The token, saved user, login state and App hook are all applied before the
                // verification decision, so the user counts as logged in even while verification
                // is still open.
                mLoginEntity.saveTokenIfValid(this);
                UserSession.saveLoginUser(mLoginEntity.getResponseData().getUserInfo(), this);
                LoginStateHolder.setLoggedIn(true);
                App.onLoginSuccess();

                boolean needVerify = false;
                // Only on the domestic channel is the list scanned for a linked mobile, Sina or
                // WeChat account; the first match stops the loop.
                if(AppFlavorUtils.isDomesticChannel(this)){
                    if (mLoginEntity.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
                        for (ThirdPartyLogin account : mLoginEntity.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                            if (account != null &&
                                    (TextUtils.equals(account.getType(), ThirdPartyLogin.LoginType.TYPE_MOBILE) ||
                                            TextUtils.equals(account.getType(), ThirdPartyLogin.LoginType.TYPE_SINA) ||
                                            TextUtils.equals(account.getType(), ThirdPartyLogin.LoginType.TYPE_WECHAT))) {
                                needVerify = true;
                                break;
                            }
                        }
                    }
                }
                // Accounts with one of those links finish at once. Domestic accounts without one
                // go to identity verification. Every other channel finishes at once.
                if (needVerify) {
                    loadUserInfoAndFinish();
                } else if (AppFlavorUtils.isDomesticChannel(this)) {
                    Intent intent = new Intent(this, IdentityVerificationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_IDENTITY_VERIFICATION);
                } else {
                    loadUserInfoAndFinish();
                }
            } else if (mLoginEntity.getResult() != null && mLoginEntity.getResult().getCode() == 1007) {
                Intent intent = new Intent(LoginActivity.this, BindLibAccountTabAct.class);
                ThirdPartyLoginInfo thirdPartyLoginInfo = new ThirdPartyLoginInfo();
                thirdPartyLoginInfo.mType = ThirdPartyLogin.LoginType.TYPE_MOBILE;
                thirdPartyLoginInfo.mId = (String) parentEvent;
                intent.putExtra("bind_info", thirdPartyLoginInfo);


                // The caller's code is preferred, so the result is caught by the caller-code
                // branch; otherwise it lands in the REQUEST_CODE_BIND_ACCOUNT branch.
                int tempCode = mRequestCode>= 0 ? mRequestCode : REQUEST_CODE_BIND_ACCOUNT;
                startActivityForResult(intent, tempCode);
            } else {
                // On any other failure, "logincancel" is broadcast and the server's tip text is
                // shown when it is not empty.
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("logincancel"));
                if (!TextUtils.isEmpty(mLoginEntity.getTips())) {
                    ToastUtils.showToastWithGravity(mLoginEntity.getTips(), Gravity.TOP, 0, ConvertUtils.dp2px(136.0F));
                }
            }
        }
    }

    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {
    }

    @Override
    public void onBindCompleted(UserProfile userProfile) {
    }

    /**
     * Does nothing if no response or data has been stored, in which case the screen stays open.
     */
    private void loadUserInfoAndFinish() {
        if (mLoginEntity != null && mLoginEntity.getResponseData() != null) {
            UserProfile userProfile = mLoginEntity.getResponseData().getUserInfo();
            onUserInfoEvent(userProfile);
        }
    }

    /**
     * Order matters: the user is saved before the event and broadcasts so that listeners read the
     * new user, and finish() comes last.
     */
    private void onUserInfoEvent(UserProfile userProfile) {
        UserSession.saveLoginUser(userProfile, this);

        EventBus.getInstance().post(new UserLoginEvent(userProfile));

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginstatechange"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("loginok"));


        updatePushTokenToServer();

        registerDeviceOnServer();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Registered as not exported, so only broadcasts sent from inside this app reach the receiver.
     */
    private void regReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("belvonor.ca.wechat.data.action.from.loginactivity");
        registerReceiver(loginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Forwards the "code" extra from a matching broadcast to the helper's WeChat login. Exceptions
     * are printed and not passed on.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("belvonor.ca.wechat.data.action.from.loginactivity".equals(intent.getAction())) {
                try {
                    String code = intent.getStringExtra("code");
                    mThirdPartyLoginHelper.loginWithWechatCode(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The device id is sent with "1000" prepended. The result is observed but ignored.
     */
    private void registerDeviceOnServer() {
        CommonDataManager deviceManager = new CommonDataManager();

        String deviceId = DeviceInfo.getDeviceId(App.getInstance());
        deviceId = "1000" + deviceId;
        deviceManager.registerDevice(deviceId).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {

            @Override
            public void onSuccess(@Nullable Object data) {

            }
        }));
    }

}
