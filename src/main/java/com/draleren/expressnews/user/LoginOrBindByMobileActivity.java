/*
 * Runs a single screen that either signs a user in with a mobile number and a six-digit SMS code
 * or, when launched with the bind_mobile extra, attaches that number to the current account.
 * Country dialing codes are read from two bundled JSON assets on an io thread and merged into one
 * list with a section index. That list feeds a picker that sets the calling code on the number
 * field. Asking for a code first passes a slider captcha: the image request, the slide check and
 * the SMS countdown are chained through tagged UserApi calls, and every reply arrives in
 * onRequestSuccess or onRequestError, where it is dispatched by tag. A completed login stores the
 * number, token and user, refreshes push registration and finishes with a result, while server
 * code 1007 hands off to an account-binding screen whose result is passed back.
 */
package com.draleren.expressnews.user;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.SendAuthCodeResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.VerificationImageResult;
import com.google.gson.Gson;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.PinyinUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.CommonExKt;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.PushChannelHelper;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.widget.MobileNumberEditText;
import com.draleren.expressnews.widget.VerificationCodeEditText;

import country.CountryAndAreaInfo;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.ThirdPartyLogin;

import bus.EventBus;
import com.google.gson.reflect.TypeToken;

import callback.RequestCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import event.UserLoginEvent;

public class LoginOrBindByMobileActivity extends SlideBackAppCompatActivity {

    /**
     * True when opened with the bind_mobile extra. It switches the titles, the button text and the
     * submit path from login to verify-then-bind.
     */
    public boolean bindMobile = false;
    /**
     * Comes from the login_redirect extra and is -1 when absent. Only the value 1 is acted on:
     * after a successful login or account binding, the new-user reward screen is opened before
     * finishing.
     */
    public int loginRedirect = -1;
    /**
     * Entries parsed from hot_country_and_area_code.json. They are also copied to the head of
     * countryList and passed separately to the picker. Stays null if that asset fails to read or
     * parse.
     */
    private ArrayList<CountryAndAreaInfo> hotCountryList;
    /**
     * Combined list: hot entries first, then every country sorted by Chinese name. It is null
     * until onCountriesLoaded runs on the main thread.
     */
    private ArrayList<CountryAndAreaInfo> countryList;
    private ImageView loadingIcon;
    private VerificationCodeEditText verificationCodeEditText;
    private TextView areaText;

    /**
     * Maps a section key to the position in countryList where that section starts. The hot section
     * is stored under its label at 0, then each distinct uppercased pinyin key at the first
     * country that carries it.
     */
    private final HashMap<String, Integer> indexMap = new HashMap<>();

    /**
     * Country whose phone code is sent with every request; an empty code is used while this is
     * null. loadCountryList may set it on the io thread when an entry matches the saved code;
     * otherwise onCountriesLoaded picks a per-flavor default, and the picker replaces it later.
     */
    private CountryAndAreaInfo selectedCountry;

    private MobileNumberEditText mobileNumberEdit;
    private Handler handler;

    private RelativeLayout loginButton;
    private TextView loginText;

    private UserApi userApi;

    /**
     * Slider captcha dialog, built on the first successful image response and reused for refreshes
     * and later attempts.
     */
    private CaptchaDialog verificationImageDialog;

    /**
     * Holds the country-loading subscription. It is disposed in onDestroy so that
     * onCountriesLoaded cannot run against a destroyed activity.
     */
    protected CompositeDisposable disposables;

    /**
     * Activity-scoped view model used by updatePushSettings to report the push device token after
     * login.
     */
    private PushSetViewModel pushSetViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_by_mobile);
        pushSetViewModel = new ViewModelProvider(this).get(PushSetViewModel.class);
        userApi = new UserApi(this);
        // When the status bar overlaps the layout, the header grows by the status bar height and
        // is padded by the same amount, keeping the title bar below it. For example, a 24 px
        // status bar and a 48 px title bar give a 72 px header with 24 px of top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View headerLayout = this.findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            this.setTranslucentStatusBar(true);
        }

        // Extras are read and the handler and disposables created before initPage(0). initView
        // reads bindMobile and adds to disposables, and initTitleBar reads bindMobile, so these
        // values must be set before either runs.
        Intent intent = this.getIntent();
        bindMobile = intent.getBooleanExtra("bind_mobile", false);
        loginRedirect = intent.getIntExtra("login_redirect", -1);
        handler = new Handler();
        disposables = new CompositeDisposable();
        this.initPage(0);
        // Runs after initPage, by which point the number field has been looked up; focusing it
        // lets the user type straight away.
        mobileNumberEdit.requestInputFocus();
        this.setSlideBackEnabled(false);
    }

    @Override
    protected void initView() {
        mobileNumberEdit = this.findViewById(R.id.edit_mobile_number);
        verificationCodeEditText = this.findViewById(R.id.edit_verification_code);
        areaText = this.findViewById(R.id.txt_area);
        // countryList is normally still null here because loading only starts below.
        // onCountriesLoaded attaches the same listener once the list exists.
        if (countryList != null) {
            mobileNumberEdit.setOnCountryCallingCodeClickListener(this::showCountryPicker);
        }
        // Every change to the number or calling code re-evaluates both the submit button and the
        // send-code control.
        mobileNumberEdit.setOnMobileNumberChangeListener(this::updateLoginButtonState);
        // Tapping the send-code control opens the slider captcha flow rather than requesting an
        // SMS directly.
        verificationCodeEditText.setOnObtainVerificationCodeClickListener(this::requestVerificationImage);

        // Typing a code can submit by itself once the code and the number are both valid.
        verificationCodeEditText.setOnVerificationCodeInputChangeListener(this::onVerificationCodeInputChanged);
        loginButton = this.findViewById(R.id.btn_login);
        // Stays disabled with grey text until updateLoginButtonState or
        // onVerificationCodeInputChanged sees a valid number and a six-digit code.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this::onLoginClick);
        loadingIcon = this.findViewById(R.id.icon_login);
        TextView textView = this.findViewById(androidx.media.R.id.title);
        loginText = this.findViewById(R.id.txt_login);
        loginText.setTextColor(this.getResources().getColor(R.color.grey_c0));

        // Filling and also stroking the glyph outline with a 1.5 px stroke draws the button label
        // heavier than the plain font.
        Paint loginTextPaint = loginText.getPaint();
        loginTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        loginTextPaint.setStrokeWidth(1.5f);

        if (bindMobile) {
            textView.setText("绑定手机号");
            loginText.setText("确定");
        } else {
            textView.setText("手机号登录");
            loginText.setText("登录");
        }

        // Reads and parses both assets on an io thread, then delivers the merged list on the main
        // thread, where views may be touched. Load errors are only printed.
        Disposable disposable = Observable.create(this::loadCountriesAsync)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountriesLoaded, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void loadCountriesAsync(ObservableEmitter emitter) throws Throwable {
        emitter.onNext(this.loadCountryList());
    }

    /**
     * Main-thread consumer for the merged list. An empty list leaves selectedCountry and the
     * number field untouched, but the picker listener is still attached at the end.
     */
    private void onCountriesLoaded(Object countries) throws Throwable {
        countryList = (ArrayList<CountryAndAreaInfo>) countries;
        if (countryList.size() > 0) {
            // A country already matched from the saved code wins. Otherwise the app flavor picks a
            // fixed position in the merged list, and any other flavor gets position 0. These
            // positions fall inside the hot entries when the hot asset supplies enough of them.
            if (selectedCountry == null) {
                if (AppFlavorUtils.isCa(this)) {
                    selectedCountry = countryList.get(2);
                } else if (AppFlavorUtils.isUk(this)) {
                    selectedCountry = countryList.get(4);
                } else if (AppFlavorUtils.isAu(this)) {
                    selectedCountry = countryList.get(3);
                } else if (AppFlavorUtils.isFr(this)) {
                    selectedCountry = countryList.get(6);
                } else if (AppFlavorUtils.isDe(this)) {
                    selectedCountry = countryList.get(5);
                } else {
                    selectedCountry = countryList.get(0);
                }
            }
            areaText.setText(selectedCountry.getChineseName());
            mobileNumberEdit.setCountryOrAreaCallingCode(selectedCountry.getPhoneCode());

            // Restores the number last saved after a successful login or binding, so a returning
            // user need not retype it.
            String lastMobileNumber = AppSettings.getMobileNumber(this);
            if (!TextUtils.isEmpty(lastMobileNumber)) {
                mobileNumberEdit.setMobileNumber(lastMobileNumber);
            }
        }
        mobileNumberEdit.setOnCountryCallingCodeClickListener(this::showCountryPicker);
    }

    /**
     * Builds the merged list in two independent steps, each with its own IOException catch, so a
     * failure reading one asset drops only that part. It also fills indexMap and may set
     * selectedCountry, so it has effects beyond its return value.
     */
    private ArrayList<CountryAndAreaInfo> loadCountryList() {
        ArrayList<CountryAndAreaInfo> data = new ArrayList<>();
        AssetManager assetManager = this.getAssets();
        Gson gson = new Gson();
        try {
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators; Gson parses the joined text as JSON.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("hot_country_and_area_code.json")))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
            hotCountryList = gson.fromJson(sb.toString(), new TypeToken<ArrayList<CountryAndAreaInfo>>(){}.getType());
            if (hotCountryList != null) {
                data.addAll(hotCountryList);
                // The hot section is indexed at 0 only when the hot asset parsed to a non-null
                // list.
                indexMap.put("热门", 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            StringBuilder sb = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("country_code_and_phone_code.json")))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            }
            ArrayList<CountryAndAreaInfo> countries = gson.fromJson(sb.toString(), new TypeToken<ArrayList<CountryAndAreaInfo>>(){}.getType());
            if (countries != null) {
                // Sorted with a Chinese-locale Collator rather than by raw char values, so the
                // order follows Chinese collation rules.
                Collections.sort(countries, LoginOrBindByMobileActivity::compareByChineseName);
                for (int i = 0; i < countries.size(); i++) {
                    String pinyin = PinyinUtils.getPinyin(countries.get(i).getChineseName());
                    // Records the first position of each run of equal uppercased pinyin keys,
                    // offset by the hot entries already in data. With 8 hot entries, i = 0 maps to
                    // 8; if i = 3 is the first whose key differs from i = 2, it maps to 8 + 3 =
                    // 11.
                    if (i == 0) {
                        indexMap.put(pinyin.toUpperCase(), data.size());
                    } else {
                        String pinyin1 = PinyinUtils.getPinyin(countries.get(i - 1).getChineseName());
                        if (!TextUtils.equals(pinyin.toUpperCase(), pinyin1.toUpperCase())) {
                            indexMap.put(pinyin.toUpperCase(), data.size() + i);
                        }
                    }
                    // Matches the phone code saved in settings against the sorted list only, not
                    // the hot entries. If several entries share that code, the last one in sorted
                    // order is kept.
                    if (TextUtils.equals(AppSettings.getMobileCountryCode(this), countries.get(i).getPhoneCode())) {
                        selectedCountry =  countries.get(i);
                    }
                }
                // Appended after the hot entries, which is why the index positions above add
                // data.size().
                data.addAll(countries);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Opens the picker over the merged list, the hot list and the section index; the chosen entry
     * comes back through selectCountry.
     */
    private void showCountryPicker() {
        CountryPickerDialog countryPickerDialog = new CountryPickerDialog(
                this, countryList, hotCountryList, indexMap, handler, this::selectCountry
                );
        countryPickerDialog.showPicker();
    }

    /**
     * A null pick is ignored, so the current country is kept. Otherwise the area label and the
     * calling code shown in the number field are updated together.
     */
    private void selectCountry(CountryAndAreaInfo selectedCountry) {
        if (selectedCountry != null) {
            this.selectedCountry = selectedCountry;
            areaText.setText(selectedCountry.getChineseName());
            mobileNumberEdit.setCountryOrAreaCallingCode(selectedCountry.getPhoneCode());
        }
    }

    private static int compareByChineseName(CountryAndAreaInfo first, CountryAndAreaInfo second) {
        Collator collator = Collator.getInstance(Locale.CHINESE);
        return collator.compare(first.getChineseName(), second.getChineseName());
    }

    @Override
    public void onRightTitleClick(View view) {
        // CLEAR_TOP returns to an existing LoginActivity in the task, removing the activities
        // above it, this screen included. The right title button exists only outside bind mode, as
        // set up by initTitleBar.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Receives the field's current calling code and number. Submit is enabled only when the number
     * passes the silent check and the code field already holds six digits; the send-code control
     * depends on the number alone.
     */
    private void updateLoginButtonState(String countryCode, String mobileNumber) {
        if (isValidMobileNumber(countryCode, mobileNumber)
                && isValidVerificationCode(verificationCodeEditText.getVerificationCode())) {
            loginButton.setEnabled(true);
            loginText.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            loginButton.setEnabled(false);
            loginText.setTextColor(this.getResources().getColor(R.color.grey_c0));
        }
        verificationCodeEditText.setSendEnabled(isValidMobileNumber(countryCode, mobileNumber));
    }

    /**
     * Silent check used for enabling buttons; no toast is shown.
     */
    private boolean isValidMobileNumber(String countryCode, String mobileNumber) {
        return validateMobileNumber(countryCode, mobileNumber, false);
    }

    /**
     * Same check, but a toast names the problem; used when the user acts with an explicit tap.
     */
    private boolean checkMobileNumberWithTips(String countryCode, String mobileNumber) {
        return validateMobileNumber(countryCode, mobileNumber, true);
    }

    /**
     * matches() requires the whole string to be exactly six digits: 123456 passes, while 12345 and
     * 1234567 fail.
     */
    private boolean isValidVerificationCode(String verificationCode) {
        Pattern regex = Pattern.compile("\\d{6}");
        Matcher matcher = regex.matcher(verificationCode);
        return matcher.matches();
    }

    /**
     * Rules by calling code. An empty number always fails. Code 1 needs exactly ten digits, code
     * 86 needs eleven characters starting with 1 as the pattern below sets out, and any other code
     * accepts a non-empty run of digits and underscores. With showTips, an empty number gets the
     * enter-number toast and any other failure gets the invalid-number toast.
     */
    private boolean validateMobileNumber(String countryCode, String mobileNumber, boolean showTips) {
        if (TextUtils.isEmpty(mobileNumber)) {
            if (showTips) {
                ToastUtils.showToast(LoginOrBindByMobileActivity.this.getString(R.string.user_login_mobile_number));
            }
            return false;
        }

        // 北美号码
        if (TextUtils.equals(countryCode, "1")) {
            // For example, 4165550123 (ten digits) passes, and 416555012 (nine digits) fails.
            Pattern regex = Pattern.compile("\\d{10}");
            Matcher matcher = regex.matcher(mobileNumber);
            if (matcher.matches()) {
                return true;
            } else {
                if (showTips) {
                    ToastUtils.showToast(LoginOrBindByMobileActivity.this.getString(R.string.user_login_invalid_mobile_number));
                }
                return false;
            }
        }
        // 中国大陆
        else if (TextUtils.equals(countryCode, "86")) {
            Pattern regex = Pattern.compile("^1[3|4|5|6|7|8|9][0-9]{9}$");
            Matcher matcher = regex.matcher(mobileNumber);
            if (matcher.matches()) {
                return true;
            } else {
                if (showTips) {
                    ToastUtils.showToast(LoginOrBindByMobileActivity.this.getString(R.string.user_login_invalid_mobile_number));
                }
                return false;
            }
        } else {
            Pattern regex = Pattern.compile("^[0-9_]+$");
            Matcher matcher = regex.matcher(mobileNumber);
            if (matcher.matches()) {
                return true;
            } else {
                if (showTips) {
                    ToastUtils.showToast(LoginOrBindByMobileActivity.this.getString(R.string.user_login_invalid_mobile_number));
                }
                return false;
            }
        }
    }

    /**
     * Validates with toasts, then shows the loading dialog and asks for the captcha images, whose
     * reply arrives under request_get_verification_image. The dialog's refresh callback also calls
     * this.
     */
    private void requestVerificationImage() {
        String countryCode = selectedCountry != null ? selectedCountry.getPhoneCode() : "";
        String mobileNumber = mobileNumberEdit.getMobileNumber();
        if (checkMobileNumberWithTips(countryCode, mobileNumberEdit.getMobileNumber())) {
            if (selectedCountry != null) {
                countryCode = selectedCountry.getPhoneCode();
            }
            this.showLoadingDialog();
            userApi.getVerificationImage(countryCode, mobileNumber, "login",
                    this, "request_get_verification_image");
        }
    }

    /**
     * Sends the slider's final x position for checking under request_verify_image, after
     * validating the number again with toasts.
     */
    private void requestVerifyImage(int x) {
        String countryCode = selectedCountry != null ? selectedCountry.getPhoneCode() : "";
        String mobileNumber = mobileNumberEdit.getMobileNumber();
        if (checkMobileNumberWithTips(countryCode, mobileNumberEdit.getMobileNumber())) {
            if (selectedCountry != null) {
                countryCode = selectedCountry.getPhoneCode();
            }
            this.showLoadingDialog();
            userApi.verifyImage(countryCode, mobileNumber, "login", x,
                    this, "request_verify_image");
        }
    }

    /**
     * Runs on every edit of the code. When both inputs are valid, the bind or login request is
     * sent at once with no button tap. Any other input greys the button again.
     */
    private void onVerificationCodeInputChanged(String verificationCode) {
        String mobileNumber = mobileNumberEdit.getMobileNumber();
        String inputAuthCode = verificationCodeEditText.getVerificationCode();
        String countryCode = selectedCountry != null ? selectedCountry.getPhoneCode() : "";
        if (isValidMobileNumber(countryCode, mobileNumber) && isValidVerificationCode(inputAuthCode)) {
            loginButton.setEnabled(true);
            loginText.setTextColor(LoginOrBindByMobileActivity.this.getResources().getColor(R.color.white));
            if (bindMobile) {
                requestVerifyAuthCode(countryCode, mobileNumber, inputAuthCode);
            } else {
                requestLogin(countryCode, mobileNumber, inputAuthCode);
            }
        } else {
            loginButton.setEnabled(false);
            loginText.setTextColor(LoginOrBindByMobileActivity.this.getResources().getColor(R.color.grey_c0));
        }
    }

    /**
     * Tap path. Unlike the edit path, it validates with toasts and reports a code that is not six
     * digits.
     */
    private void onLoginClick(View v) {
        String countryCode = selectedCountry != null ? selectedCountry.getPhoneCode() : "";
        String mobileNumber = this.mobileNumberEdit.getMobileNumber();
        if (this.checkMobileNumberWithTips(countryCode, mobileNumber)) {
            String inputAuthCode = this.verificationCodeEditText.getVerificationCode();
            if (isValidVerificationCode(inputAuthCode)) {
                if (bindMobile) {
                    requestVerifyAuthCode(countryCode, mobileNumber, inputAuthCode);
                } else {
                    requestLogin(countryCode, mobileNumber, inputAuthCode);
                }
            } else {
                ToastUtils.showToast(getString(R.string.user_login_invalid_verification_code));
            }
        }
    }

    /**
     * First step of binding: exchanges the SMS code for an access token, handled under
     * request_verify_auth_code.
     */
    private void requestVerifyAuthCode(String countryCode, String mobileNumber, String inputAuthCode) {
        userApi.verifyAuthCode(countryCode, mobileNumber, inputAuthCode, this, "request_verify_auth_code");
    }

    /**
     * Single entry point for every tagged UserApi reply; the branch is chosen by the tag string
     * passed with the request. Most branches check the response type before casting and do nothing
     * on a mismatch.
     */
    @Override
    public void onRequestSuccess(Object responseObj, Object tag) {
        // Success starts the resend countdown. A failure shows the server tip only when its code
        // is non-zero and the tip is non-empty.
        if ("request_send_verification_code".equals(tag)) {
            this.dismissLoadingDialog();
            if (responseObj instanceof BaseBean) {
                BaseBean bean = ((BaseBean) responseObj);
                if (bean.isSuccess()) {
                    verificationCodeEditText.startCountdown();
                } else {
                    if (bean.getResult() != null) {
                        if (bean.getResult().getCode() != 0) {
                            if (!TextUtils.isEmpty(bean.getResult().getTips())) {
                                ToastUtils.showToast(bean.getResult().getTips());
                            }
                        }
                    }
                }
            }
        } else if ("request_login".equals(tag)) {
            // Stops the spinner started in requestLogin before handling the outcome.
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            if (responseObj instanceof LoginResponse) {
                LoginResponse loginResultResponse = ((LoginResponse) responseObj);
                if (loginResultResponse.isSuccess()) {
                    // The number is saved with its calling code for prefill next time. Then the
                    // token is stored and, when response data is present, the user is saved and a
                    // login event is posted.
                    AppSettings.setMobileNumber(this, mobileNumberEdit.getCountryOrAreaCallingCode(),
                            mobileNumberEdit.getMobileNumber());

                    loginResultResponse.saveTokenIfValid(this);
                    if (loginResultResponse.getResponseData() != null) {
                        UserSession.saveLoginUser(loginResultResponse.getResponseData().getUserInfo());
                        EventBus.getInstance().post(new UserLoginEvent(loginResultResponse.getResponseData().getUserInfo()));
                    }
                    // 更新消息设置
                    updatePushSettings();

                    // With loginRedirect 1, the reward screen is opened and no result is set.
                    // Otherwise the caller receives RESULT_OK and, when available, the user info
                    // under user_info.
                    if (loginRedirect == 1) {
                        NewUserRewardActivity.start(this);
                    } else {
                        Intent intent = new Intent();
                        if (loginResultResponse.getResponseData() != null) {
                            intent.putExtra("user_info", loginResultResponse.getResponseData().getUserInfo());
                        }
                        this.setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    if (loginResultResponse.getResult() != null) {
                        // On code 1007, the number is saved and the binding screen opens with a
                        // mobile-type bind record holding the calling code, the number and the SMS
                        // token. The token is empty if the response had no data, and the result
                        // comes back to onActivityResult under request code 100.
                        if (loginResultResponse.getResult().getCode() == 1007) { // 1007：跳转到绑定账号页面
                            AppSettings.setMobileNumber(this, mobileNumberEdit.getCountryOrAreaCallingCode(),
                                    mobileNumberEdit.getMobileNumber());
                            String smsToken = "";
                            if (loginResultResponse.getResponseData() != null) {
                                smsToken = loginResultResponse.getResponseData().getSmsAccessToken();
                            }
                            String countryCode = selectedCountry != null ? selectedCountry.getPhoneCode() : "";
                            Intent intent = new Intent(this, BindLibAccountTabAct.class);
                            ThirdPartyLoginInfo bindInfo = new ThirdPartyLoginInfo();
                            bindInfo.mType = ThirdPartyLogin.LoginType.TYPE_MOBILE;
                            bindInfo.mUnionid = countryCode;
                            bindInfo.mId = mobileNumberEdit.getMobileNumber();
                            bindInfo.mSmsAccessToken = smsToken;
                            intent.putExtra("bind_info", bindInfo);
                            this.startActivityForResult(intent, 100);
                        } else {
                            // Any other failure code shows the server tip when it is non-empty.
                            if (!TextUtils.isEmpty(loginResultResponse.getResult().getTips())) {
                                ToastUtils.showToast(loginResultResponse.getResult().getTips());
                            }
                        }
                    }
                }
            }
        } else if ("request_verify_auth_code".equals(tag)) {
            // Second step of binding. A non-empty SMS access token starts the bind request. A
            // missing token or a failure stops the spinner and shows the server tip, or a generic
            // SMS-failure toast when there is no tip.
            this.dismissLoadingDialog();
            if (responseObj instanceof SendAuthCodeResult) {
                SendAuthCodeResult response = ((SendAuthCodeResult) responseObj);
                if (response.isSuccess()) {
                    if (response.getResponseData() != null && !TextUtils.isEmpty(response.getResponseData().getSmsAccessToken())) {
                        String countryCode = selectedCountry != null ? selectedCountry.getPhoneCode() : "";
                        startBindMobile(countryCode,
                                mobileNumberEdit.getMobileNumber(), response.getResponseData().getSmsAccessToken());
                    } else {
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                        ToastUtils.showToast("短信认证失败");
                    }
                } else {
                    if (response.getResult() != null && !TextUtils.isEmpty(response.getResult().getTips())) {
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                        ToastUtils.showToast(response.getResult().getTips());
                    } else {
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                        ToastUtils.showToast("短信认证失败");
                    }
                }
            }
        } else if ("request_bind_mobile".equals(tag)) {
            // Final bind reply. Success saves the number and returns RESULT_OK; failure only shows
            // a non-empty tip and leaves the screen open.
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            if (responseObj instanceof BaseBean) {
                BaseBean response = ((BaseBean) responseObj);
                if (response.isSuccess()) {
                    AppSettings.setMobileNumber(this, mobileNumberEdit.getCountryOrAreaCallingCode(),
                            mobileNumberEdit.getMobileNumber());
                    this.setResult(RESULT_OK);
                    finish();
                } else {
                    if (response.getResult() != null && !TextUtils.isEmpty(response.getResult().getTips())) {
                        ToastUtils.showToast(response.getResult().getTips());
                    }
                }
            }
        } else if ("request_get_verification_image".equals(tag)) {
            // Captcha images have arrived. The dialog is built once, then loaded with the large
            // image, the piece and its vertical position. It is shown only if not already visible,
            // so a refresh updates the open dialog in place.
            this.dismissLoadingDialog();
            if (responseObj instanceof VerificationImageResult) {
                VerificationImageResult response = ((VerificationImageResult) responseObj);
                if (response.isSuccess() && response.getResponseData() != null) {
                    if (verificationImageDialog == null) {
                        verificationImageDialog = new CaptchaDialog(this, new CaptchaListener() {
                            @Override
                            public void onSlideFinished(int position) {
                                // The slide position is sent for checking, while a refresh asks
                                // for a new image pair.
                                requestVerifyImage(position);
                            }

                            @Override
                            public void onRefresh() {
                                requestVerificationImage();
                            }
                        });
                    }
                    verificationImageDialog.showCaptcha(response.getResponseData().getBigImage(),
                            response.getResponseData().getSmallImage(), response.getResponseData().getPositionY());
                    if (!verificationImageDialog.isShowing()) {
                        verificationImageDialog.show();
                    }
                }
            }
        } else if ("request_verify_image".equals(tag)) {
            // Reply to the slide check. Success closes the captcha as passed and starts the code
            // countdown. Code 47 marks the slide as failed but leaves the dialog up for another
            // try, and any other failure cancels the dialog and shows the server tip. A reply of
            // another type is reported to the dialog as passed, without starting the countdown.
            this.dismissLoadingDialog();
            if (responseObj instanceof BaseBean) {
                BaseBean response = ((BaseBean) responseObj);
                if (response.isSuccess()) {
                    if (verificationImageDialog != null) {
                        verificationImageDialog.finishVerify(true);
                    }
                    verificationCodeEditText.startCountdown();
                } else {
                    if (response.getResult() != null && response.getResult().getCode() == 47) {
                        if (verificationImageDialog != null) {
                            verificationImageDialog.finishVerify(false);
                        }
                    } else {
                        if (verificationImageDialog != null) {
                            verificationImageDialog.cancel();
                        }
                        if (response.getResult() != null) {
                            ToastUtils.showToast(response.getResult().getTips());
                        }
                    }
                }
            } else {
                if (verificationImageDialog != null) {
                    verificationImageDialog.finishVerify(true);
                }
            }
        }
    }

    @Override
    public void onRequestError(Object responseObj, Object tag) {
        // Base handling runs first. Each branch then resets the indicator its request started, and
        // most show a failure toast.
        super.onRequestError(responseObj, tag);
        if ("request_send_verification_code".equals(tag)) {
            this.dismissLoadingDialog();
            ToastUtils.showToast("获取验证码失败");
        } else if ("request_login".equals(tag)) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            ToastUtils.showToast("登录失败");
        } else if ("request_verify_auth_code".equals(tag)) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            ToastUtils.showToast("短信验证失败");
        } else if ("request_bind_mobile".equals(tag)) {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            ToastUtils.showToast("绑定手机号失败");
        } else if ("request_get_verification_image".equals(tag)) {
            this.dismissLoadingDialog();
            // If the captcha dialog already exists, its refresh indicator is stopped instead of
            // showing a toast, so a failed refresh is handled inside the dialog.
            if (verificationImageDialog != null) {
                verificationImageDialog.stopRefreshing();
            } else {
                ToastUtils.showToast("获取验证码失败");
            }
        } else if ("request_verify_image".equals(tag)) {
            this.dismissLoadingDialog();
            // A failed check request is shown as a failed slide, so the user can slide again.
            if (verificationImageDialog != null) {
                verificationImageDialog.finishVerify(false);
            }
        }
    }

    @Override
    protected void initTitleBar() {
        // The right-side button is set up only in login mode. Its label offers password login on
        // domestic channels and email login elsewhere, and tapping it runs onRightTitleClick.
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
        if (!bindMobile) {
            titleBar.setBtnBg(R.drawable.title_btn_press_bg);
            // Horizontal padding of 8 density-scaled units, truncated to int; for example, 24 px
            // at density 3.0.
            titleBar.titleButton.setPadding((int) (8 * App.density), 0, (int) (8 * App.density), 0);
            titleBar.setBtnTextColor(getResources().getColor(R.color.text_color_66));
            if (AppFlavorUtils.isDomesticChannel(this)) {
                titleBar.setBtnText("密码登录");
            } else {
                titleBar.setBtnText("邮箱登录");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the binding screen opened on server code 1007. Only RESULT_OK finishes this
        // screen, passing RESULT_OK on and opening the reward screen first when loginRedirect is
        // 1; any other result leaves the user here to retry.
        if (100 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (loginRedirect == 1) {
                    NewUserRewardActivity.start(this);
                }
                this.setResult(RESULT_OK);
                this.finish();
            }
        }
    }

    /**
     * Shows the spinner and sends the bind request with a mobile-type record: mUnionid carries the
     * calling code and mId the number, the same layout used for the 1007 hand-off.
     */
    private void startBindMobile(String countryCode, String mobileNumber, String smsAccessToken) {
        loadingIcon.setVisibility(View.VISIBLE);
        // One full turn about the icon's centre every 1500 ms, linear, repeating until a response
        // handler clears it.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingIcon.startAnimation(rotateAnimation);
        ThirdPartyLoginInfo bindInfo = new ThirdPartyLoginInfo();
        bindInfo.mType = ThirdPartyLogin.LoginType.TYPE_MOBILE;
        bindInfo.mId = mobileNumber;
        bindInfo.mUnionid = countryCode;
        bindInfo.mSmsAccessToken = smsAccessToken;
        userApi.bindThirdParty(bindInfo, this, "request_bind_mobile");
    }

    /**
     * Shows the same spinner as binding, then logs in with the SMS code as the credential, sending
     * bindUser and loginType as the fixed string 0. The reply is handled under request_login.
     */
    private void requestLogin(String countryCode, String mobileNumber, String inputAuthCode) {
        loadingIcon.setVisibility(View.VISIBLE);
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingIcon.startAnimation(rotateAnimation);

        UserApi.LoginParams loginParams = new UserApi.LoginParams();
        loginParams.setBindUser("0");
        loginParams.setCountryCode(countryCode);
        loginParams.setPhoneNumber(mobileNumber);
        loginParams.setInputAuthCode(inputAuthCode);
        loginParams.setLoginType("0");
        UserApi userApi = new UserApi(this);
        userApi.login(loginParams, this, "request_login");
    }

    /**
     * 更新消息推送设置ID
     */
    private void updatePushSettings() {
        // Runs after a successful login. Nothing is sent unless a device token is stored;
        // otherwise the push platform from PushChannelHelper and the token are posted, and success
        // is only logged.
        String deviceToken = AppSettings.getJpushId();
        if (CommonExKt.isNotEmptyString(deviceToken)) {
            Map<String, Object> pushSetsParams = new HashMap<>();
            pushSetsParams.put("pushPlatform", PushChannelHelper.INSTANCE.getPushChannel());
            pushSetsParams.put("deviceToken", deviceToken);
            pushSetViewModel.setPushNotificationSettingsStatus(pushSetsParams).observe(this, new RequestCallbackWrapperForJava<>(null, null,
                    new RequestCallback<Object>() {
                        @Override
                        public void onSuccess(@Nullable Object data) {
                            LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super so that a pending country load cannot deliver to views being torn
        // down.
        disposables.dispose();
        super.onDestroy();
    }
}
