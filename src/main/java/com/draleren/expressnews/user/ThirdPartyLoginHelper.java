/*
 * Runs third-party sign-in for a host activity. It wires the social-login buttons, runs the chosen
 * SDK flow (QQ, WeChat, Weibo, Facebook or Google) and gathers the account's id, name and avatar
 * into the shared loginInfo. The QQ, WeChat, Weibo and Facebook flows end in the same fork on
 * hasPendingAuth: when loginWithType has set it, the account is bound through
 * UserApi.bindThirdParty, otherwise it logs in through UserApi.login. Google always logs in.
 * Server replies reach onLoginResponse, onBindResponse or onUserInfoResponse, which close the
 * loading dialog and then report through the listener, the login callback or by finishing the
 * activity. The host has to forward onActivityResult so that QQ, Weibo and Facebook results
 * arrive.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.mb.library.app.App;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.kotlin.utils.CommonExKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.PushChannelHelper;
import com.draleren.expressnews.utils.ToastUtils;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import bus.EventBus;

import callback.ResponseCallback;

import executor.AsyncTaskRunner;
import logging.Logger;

import event.UserLoginEvent;

import app.install.AppChecker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import state.LoginStateHolder;

import app.model.ThirdPartyLogin;
import app.model.UserProfile;

import org.json.JSONObject;

import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;

import com.tencent.connect.UserInfo;

import callback.RequestCallback;

import app.deeplink.ShareSdkHelper;

import wechat.WechatLoginCallback;
import wechat.WechatLoginHelper;
import wechat.WechatUserInfo;

import app.weibo.WeiboHelper;

import app.user.WeiboUser;
import weibocache.WeiboUserCache;

public class ThirdPartyLoginHelper implements View.OnClickListener {

    protected static final String TAG = ThirdPartyLoginHelper.class.getSimpleName();

    /**
     * Host activity. It supplies the views, the dialog parent and the SDK context, and it is the
     * lifecycle owner that observes the push-settings request.
     */
    private AppCompatActivity activity;
    private final boolean enabled = true;
    /**
     * QQ SDK instance, created anew by each loginWithQq call. QqAuthListener, saveQqToken and
     * fetchQqUserInfo all read it, so the QQ paths depend on loginWithQq having run first.
     */
    Tencent tencent;

    /**
     * Account data from whichever provider ran last. It is created lazily by onClick,
     * loginWithType or loginWithWechat, filled by the provider callbacks, and read by bindAccount,
     * loginWithAccount and the bind screen that opens on result code 1007.
     */
    ThirdPartyLoginInfo loginInfo;

    /**
     * -1 means no request code has been set. In that case the mobile screen and the bind screen
     * use their own defaults (4097 and 100), and the check at the end of onActivityResult never
     * matches.
     */
    private int requestCode = -1;
    private LoginCallback loginCallback;
    /**
     * When this is on and toastMessage is non-empty, onClick only shows the toast and starts no
     * login at all.
     */
    private boolean showToastOnClick = false;
    private String toastMessage;
    /**
     * Set by loginWithType: provider results then bind the account instead of logging in. Only
     * prepareLogin clears it, so it also affects later clicks.
     */
    private boolean hasPendingAuth;

    private LoadingDialog loadingDialog;

    /**
     * A single request object is reused for every login, and loginWithAccount replaces its bind
     * info on each attempt.
     */
    private UserApi.LoginParams loginRequest = new UserApi.LoginParams();

    private IWBAPI weiboApi;
    /**
     * Static, so it is shared by all helper instances. After any instance's Weibo SDK init
     * succeeds, loginWithSina in a later instance authorizes right after creating its API.
     */
    private static boolean sinaInitialized = false;

    private UserInfoListener userInfoListener;

    private PushSetViewModel pushSetViewModel;

    private WechatLoginHelper wechatLoginHelper;

    // 更新推送 id
    private void syncPushSettings() {
        // Returns early when no JPush id is stored, so no push-settings request is sent without a
        // device token.
        String jpushId = AppSettings.getJpushId();
        if (!CommonExKt.isNotEmptyString(jpushId)) return;

        Map<String, String> params = new HashMap<>();
        params.put("pushPlatform", PushChannelHelper.INSTANCE.getPushChannel());
        params.put("deviceToken", jpushId);
        // The LiveData is observed with the activity as lifecycle owner, so the success callback
        // is delivered only while the activity is active.
        pushSetViewModel.setPushNotificationSettingsStatus(params).observe(activity, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object o) {
                LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
            }
        }));

    }

    /**
     * Receives user data after a bind. onUserInfoLoaded comes from the bindAccount path
     * (onBindResponse), and onBindCompleted comes from bindThirdPartyAccount (onUserInfoResponse).
     */
    public interface UserInfoListener {
        void onUserInfoLoaded(UserProfile userProfile);

        void onBindCompleted(UserProfile userProfile);
    }

    /**
     * 登录成功或失败后的回调接口
     */
    @FunctionalInterface
    public interface LoginCallback {
        /**
         * Called only with true, after a successful login. When no callback is set,
         * onLoginResponse finishes the activity with RESULT_OK instead.
         */
        void onLoginResult(boolean success);
    }


    /**
     * Both launchers are registered here because registerForActivityResult must be called before
     * the activity reaches STARTED. setupButtons looks up the login views, so the content view
     * must already be set when the helper is built.
     */
    public ThirdPartyLoginHelper(AppCompatActivity activity, UserInfoListener userInfoListener) {
        this.activity = activity;
        pushSetViewModel = new ViewModelProvider(activity).get(PushSetViewModel.class);
        googleOneTapLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                this::onOneTapResult);
        googleSignInLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onGoogleSignInResult);

        this.userInfoListener = userInfoListener;

        setupButtons();
        initLoadingDialog();
    }


    /**
     * Created only when Facebook login needs the SDK dialog. onActivityResult forwards results to
     * it whenever it is non-null.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * One-shot tracker: on its first profile change it stops itself and clears this field.
     */
    private ProfileTracker profileTracker;

    private final ActivityResultLauncher<IntentSenderRequest> googleOneTapLauncher;
    private final ActivityResultLauncher<Intent> googleSignInLauncher;
    /**
     * One Tap client, created lazily by startOneTapSignIn. onOneTapResult reuses it to decode the
     * returned credential.
     */
    private SignInClient googleSignInClient;

    private void startGoogleLogin() {
        // Google sign-in always starts with One Tap, and onOneTapFailure falls back to the classic
        // sign-in screen.
        startOneTapSignIn();
    }

    private void startFacebookProfileTracking() {
        profileTracker = (new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // Stops on the first callback so that a later profile change cannot start a second
                // login or bind.
                if (profileTracker != null) {
                    profileTracker.stopTracking();
                    profileTracker = null;
                }

                // A cleared profile ends the flow here with no request and no toast.
                if (currentProfile == null) {
                    return;
                }

                try {
                    loginInfo.mId = currentProfile.getId();
                    loginInfo.mNickname = currentProfile.getName();
                    // The avatar URI is requested at 200 by 200 pixels. Any exception in this
                    // block is printed, and the flow continues with whatever fields were already
                    // set.
                    loginInfo.mAvater = currentProfile.getProfilePictureUri(200, 200).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hasPendingAuth) {
                    bindOnUiThread();
                } else {
                    loginWithoutMessage();
                }
            }
        });

        profileTracker.startTracking();
    }

    private void bindOnUiThread() {
        // Some callers run off the UI thread (the Weibo profile is fetched through
        // AsyncTaskRunner), so the bind, which shows the dialog, is posted to the UI thread.
        activity.runOnUiThread(this::bindAccount);
    }

    private void bindAccount() {
        showLoading();

        // The reply goes to onBindResponse, which reports through onUserInfoLoaded.
        ResponseCallback bindCallback = new ResponseCallback(activity, true) {
            @Override
            public void onResponse(Object o, Object o1) {
                onBindResponse(o);
            }
        };

        Logger.debug(TAG, "doBindRequest");
        UserApi userApi = new UserApi(activity);
        // Unlike bindThirdPartyAccount, this passes the whole loginInfo object rather than
        // selected ids.
        userApi.bindThirdParty(loginInfo, bindCallback, null);
    }

    private void loginWithoutMessage() {
        // A null message makes showLoadingWithMessage fall back to "loading...".
        loginWithAccountOnUiThread(null);
    }

    private void loginWithAccountOnUiThread(String msg) {
        activity.runOnUiThread(() -> loginWithAccount(msg));
    }

    private void loginWithAccount(String msg) {
        showLoadingWithMessage(msg);

        ResponseCallback loginCallback = new ResponseCallback(activity, true) {
            @Override
            public void onResponse(Object o, Object o1) {
                onLoginResponse(o);
            }
        };
        // Only the id, type, unionid and Google ID token are sent. Nickname and avatar stay in
        // loginInfo, which onLoginResponse passes to the bind screen when the server answers 1007.
        ThirdPartyLogin bind = new ThirdPartyLogin();
        bind.setOpenId(loginInfo.mId);
        bind.setType(loginInfo.mType);
        bind.setUnionid(loginInfo.mUnionid);
        bind.setGoogleIdToken(loginInfo.mGoogleAccountToken);

        loginRequest.setBindInfo(bind);

        Logger.info(TAG, "doLoginRequest");
        UserApi api = new UserApi(activity);
        loginRequest.setLoginType("0");
        api.login(loginRequest, loginCallback, null);
    }

    /**
     * Returns true only when the response, its data and its user info exist and the email is
     * non-empty. For example, a successful reply whose email is "" counts as incomplete and takes
     * the failure branch of onLoginResponse.
     */
    private boolean isUserInfoComplete(LoginResponse response) {
        if (response == null || response.getResponseData() == null || response.getResponseData().getUserInfo() == null) {
            return false;
        }

        return !TextUtils.isEmpty(response.getResponseData().getUserInfo().getEmail());
    }

    /**
     * Base QQ listener. onComplete drops null and empty JSON, casts any other response to
     * JSONObject and passes it to onAuthObject, which does nothing unless a subclass such as
     * QqAuthListener overrides it.
     */
    class BaseQqListener implements IUiListener {

        @Override
        public void onError(UiError e) {
            ToastUtils.showToast("Error: " + e.errorMessage);
        }

        @Override
        public void onComplete(Object response) {
            if (response == null)
                return;
            JSONObject json = (JSONObject) response;
            if (json.length() == 0) {
                return;
            }
            onAuthObject(json);
        }

        protected void onAuthObject(JSONObject json) {
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("Cancel");
        }

        @Override
        public void onWarning(int temp) {
        }
    }

    /**
     * Listener for QQ results that arrive through onActivityResult under request code 11101.
     */
    IUiListener qqListener = new QqAuthListener(this);

    /**
     * Needs tencent to hold an openid and token, set by saveQqToken or QqAuthListener. The
     * listener reads nickname and figureurl_qq_2 into loginInfo and then binds or logs in.
     */
    final void fetchQqUserInfo() {
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Responses that are not JSONObject are ignored, so the flow stops without a
                // request.
                if (response instanceof JSONObject) {
                    try {
                        JSONObject o = (JSONObject) response;
                        loginInfo.mNickname = o.optString("nickname");
                        loginInfo.mAvater = o.optString("figureurl_qq_2");
                        if (hasPendingAuth) {
                            bindOnUiThread();
                        } else {
                            loginWithoutMessage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(UiError error) {
                ToastUtils.showToast(error.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        };
        new UserInfo(activity, tencent.getQQToken()).getUserInfo(listener);
    }

    /**
     * Applies the token only when access_token, expires_in and openid are all non-empty. A missing
     * key makes getString throw, the exception is swallowed, and nothing is set.
     */
    final void saveQqToken(JSONObject json) {
        try {
            String accessToken = json.getString("access_token");
            String expiresTime = json.getString("expires_in");
            String openId = json.getString("openid");
            if ((!TextUtils.isEmpty(accessToken)) && (!TextUtils.isEmpty(expiresTime)) && (!TextUtils.isEmpty(openId))) {
                tencent.setAccessToken(accessToken, expiresTime);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    private void setupButtons() {
        // If this text view is absent the method returns before any wiring, so such a layout gets
        // no click listeners at all.
        TextView notify = activity.findViewById(androidx.media.R.id.text);
        if (notify == null) return;
        if (AppSettings.isNewsChannelEnabled(activity)) {
            notify.setText(R.string.user_lib_account_notify_str);
        } else {
            notify.setText(R.string.en_user_lib_account_notify_str);
        }

        // The CA, AU, UK, FR and DE flavors and the domestic channel share one style, in which QQ
        // and Facebook are hidden.
        boolean isCaStyle = AppFlavorUtils.isCa(activity) || AppFlavorUtils.isAu(activity) ||
                AppFlavorUtils.isUk(activity) || AppFlavorUtils.isFr(activity) || AppFlavorUtils.isDe(activity) ||
                AppFlavorUtils.isDomesticChannel(activity);

        // options counts the visible buttons: 4 in that style (mobile, Weibo, WeChat, Google) and
        // 6 otherwise. For the domestic channel it is 4, minus 1 for the hidden Google button = 3,
        // and 2 if WeChat is also off. Other flavors give 6, or 5 with WeChat off.
        int options = isCaStyle ? 4 : 6;
        boolean isWechatDisabled = AppSettings.isWechatLoginDisabled();
        if (isWechatDisabled) {
            options--;
        }
        boolean isChinaMainland = AppFlavorUtils.isDomesticChannel(activity);
        if (isChinaMainland) {
            options--;
        }

        View snsLayoutView = activity.findViewById(R.id.layout_sns);
        // Only a ViewStub is inflated. Exactly six buttons get the grid layout, and any smaller
        // count gets the horizontal row.
        if (snsLayoutView instanceof ViewStub) {
            int layout = options == 6
                    ? R.layout.belvonor_lib_account_sns_grid
                    : R.layout.belvonor_lib_account_sns_horizontal;
            ((ViewStub) snsLayoutView).setLayoutResource(layout);
            ((ViewStub) snsLayoutView).inflate();
        }

        LinearLayout mobileLayoutView = activity.findViewById(R.id.mobile_layout);
        LinearLayout sinaLayoutView = activity.findViewById(R.id.sina_layout);
        LinearLayout qqLayoutView = activity.findViewById(R.id.qq_layout);
        LinearLayout facebookLayoutView = activity.findViewById(R.id.facebook_layout);
        LinearLayout messageLayoutView = activity.findViewById(R.id.wechat_layout);
        // Mobile, Weibo and WeChat always get this helper as their listener. WeChat is then hidden
        // when it is disabled.
        mobileLayoutView.setOnClickListener(this);
        sinaLayoutView.setOnClickListener(this);
        messageLayoutView.setOnClickListener(this);
        if (isWechatDisabled) {
            messageLayoutView.setVisibility(View.GONE);
        } else {
            messageLayoutView.setVisibility(View.VISIBLE);
        }


        if (isCaStyle) {
            qqLayoutView.setVisibility(View.GONE);
            facebookLayoutView.setVisibility(View.GONE);
            // With fewer than four buttons, the remaining icons are set to dip44 square and the
            // SNS row gets dip32 left and right margins.
            if (options < 4) {
                LinearLayout snsView = activity.findViewById(R.id.layout_sns);
                if (mobileLayoutView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.ic_mobile).getLayoutParams();

                    lp.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }
                if (sinaLayoutView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.ic_weibo).getLayoutParams();
                    lp.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }
                if (!AppSettings.isWechatLoginDisabled()) {
                    if (messageLayoutView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.ic_wechat).getLayoutParams();
                        lp.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                        lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    }
                }

                ViewGroup.MarginLayoutParams snsLayoutParams = (ViewGroup.MarginLayoutParams) snsView.getLayoutParams();
                snsLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.dip32);
                snsLayoutParams.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.dip32);
            }
        } else {
            // QQ and Facebook get listeners only outside that style. Inside it they stay hidden
            // and unwired.
            qqLayoutView.setOnClickListener(this);
            facebookLayoutView.setOnClickListener(this);
        }

        LinearLayout googleLayoutView = activity.findViewById(R.id.google_layout);
        // The domestic channel hides Google. Elsewhere Google gets a listener, and its size or
        // label depends on options.
        if (isChinaMainland) {
            googleLayoutView.setVisibility(View.GONE);
        } else {
            googleLayoutView.setOnClickListener(this);
            if (options < 4) {
                if (googleLayoutView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.ic_google).getLayoutParams();
                    lp.width = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                    lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dip44);
                }
            } else if (options == 4) {
                // With exactly four buttons, the label shortens to "Google" only on narrow
                // screens. For example, 1080 px at scaledDensity 3.0 gives 360, which is below
                // 375. With five buttons the label always shortens.
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int screenWidth = Math.round(metrics.widthPixels / metrics.scaledDensity);
                if (screenWidth < 375) {
                    ((TextView) activity.findViewById(R.id.text_google_login)).setText("Google");
                }
            } else if (options == 5) {
                ((TextView) activity.findViewById(R.id.text_google_login)).setText("Google");
            }

        }

    }

    /**
     * Handles replies to bindAccount.
     */
    private void onBindResponse(Object responseData) {
        dismissLoadingIfNeeded();
        // A reply that is not a UserInfoResponse is ignored once the dialog is closed. A success
        // that carries no user info reports nothing.
        if (responseData instanceof UserInfoResponse) {
            UserInfoResponse info = (UserInfoResponse) responseData;
            if (info.isSuccess()) {
                if (info.getResponseData() != null && info.getResponseData().getUserInfo() != null) {
                    if (userInfoListener != null) {
                        userInfoListener.onUserInfoLoaded(info.getResponseData().getUserInfo());
                    }
                }
            } else {
                ToastUtils.showToast(info.getTips());
            }
        }
    }

    private String wechatState;


    /**
     * Handles replies to loginWithAccount.
     */
    private void onLoginResponse(Object initResponse) {
        dismissLoadingIfNeeded();

        if (initResponse instanceof LoginResponse) {
            LoginResponse response = (LoginResponse) initResponse;
            // This runs before the success check, so even a failed reply marks the CN privacy
            // policy as accepted.
            AppSettings.setCnPrivacyPolicyAccepted(activity, true);

            if (!response.isSuccess() || !isUserInfoComplete(response)) {
                // Server code 1007 opens BindLibAccountTabAct with loginInfo as "bind_info". Its
                // result returns under requestCode, or under 100 when none is set.
                if (response.getResultCode() == 1007) {
                    Intent intent = new Intent(activity, BindLibAccountTabAct.class);
                    intent.putExtra("bind_info", loginInfo);
                    activity.startActivityForResult(intent, requestCode < 0 ? 100 : requestCode);
                } else {
                    ToastUtils.showToast(response.getTips());
                }
                return;
            }
            // On success the global login state, the app hook, the saved user and the token are
            // all updated before the local "loginstatechange" broadcast and the UserLoginEvent are
            // sent.
            LoginStateHolder.setLoggedIn(true);
            App.onLoginSuccess();

            UserSession.saveLoginUser(response.getResponseData().getUserInfo(), activity);
            response.saveTokenIfValid(activity);

            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("loginstatechange"));
            EventBus.getInstance().post(new UserLoginEvent(null));

            // 更新推送id
            syncPushSettings();

            if (loginCallback != null) {
                loginCallback.onLoginResult(true);
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * Handles replies to bindThirdPartyAccount and reports success through onBindCompleted. On
     * failure it shows the server tips.
     */
    final void onUserInfoResponse(Object response) {
        dismissLoadingIfNeeded();
        if (response instanceof UserInfoResponse) {
            UserInfoResponse info = (UserInfoResponse) response;
            if (info.isSuccess()) {
                if (userInfoListener != null) {
                    userInfoListener.onBindCompleted(info.getResponseData().getUserInfo());
                }
            } else {
                ToastUtils.showToast(info.getTips());
            }
        }
    }

    /**
     * Runs on AsyncTaskRunner through fetchWeiboProfile and calls WeiboHelper.fetchUser
     * synchronously. A null user leaves the cache unchanged, but loadLocalUserInfo still runs with
     * whatever is cached.
     */
    private void saveWeiboUserInfo(String uid) {
        WeiboUser user = WeiboHelper.fetchUser(uid, "");
        if (user != null) {
            WeiboUserCache.setLoggedIn(activity, true);
            WeiboUserCache.save(activity, uid, user.profile_image_url);
            WeiboUserCache.setNickname(activity, user.screen_name);

        }

        loadLocalUserInfo();
    }

    private void launchOneTap(BeginSignInResult result) {
        // Starts the One Tap UI from the pending intent of the BeginSignInResult. Its result goes
        // to onOneTapResult.
        googleOneTapLauncher.launch(new IntentSenderRequest.Builder(result.getPendingIntent().getIntentSender()).build());
    }

    private void onOneTapFailure(Exception e) {
        // Fall back to the standard Google sign-in flow.
        LogKt.logDebug(e.getLocalizedMessage(), TAG);
        // Any One Tap start failure leads to the classic GoogleSignIn flow.
        startGoogleSignIn();
    }


    private void onOneTapResult(ActivityResult result) {
        try {
            // Uses the client created by startOneTapSignIn. A closed dialog or unusable data ends
            // in an ApiException, which handleGoogleError handles.
            SignInCredential credential = googleSignInClient.getSignInCredentialFromIntent(result.getData());
            String idToken = credential.getGoogleIdToken();
            String username = credential.getId();
            onGoogleCredential(idToken, username);
        } catch (ApiException e) {
            handleGoogleError(e);
        }
    }

    private void onGoogleSignInResult(ActivityResult result) {
        Intent data = result.getData();
        // The classic flow's result; failures also go to handleGoogleError.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            onGoogleCredential(account.getIdToken(), account.getId());
        } catch (ApiException e) {
            handleGoogleError(e);
        }
    }

    /**
     * Classic Google sign-in that asks for an ID token for the web client id and for the email.
     */
    private void startGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_google_web_client_id))
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // An account that already signed in is reused without any UI. If its ID token is null,
        // onGoogleCredential does nothing.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            googleSignInLauncher.launch(signInIntent);
        } else {
            onGoogleCredential(account.getIdToken(), account.getId());
        }
    }

    private void startOneTapSignIn() {
        if (googleSignInClient == null) {
            googleSignInClient = Identity.getSignInClient(activity);
        }

        // With filterByAuthorizedAccounts set to false, every Google account on the device is
        // offered, not only accounts that signed in before. Auto-select lets a single eligible
        // account skip the choice.
        BeginSignInRequest signInRequest = BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true)
                .setServerClientId(activity.getString(R.string.default_google_web_client_id))
                .setFilterByAuthorizedAccounts(false).build())
                .setAutoSelectEnabled(true)
                .build();

        googleSignInClient.beginSignIn(signInRequest).addOnSuccessListener(activity, this::launchOneTap)
                .addOnFailureListener(activity, this::onOneTapFailure);
    }

    /**
     * Ignores a null ID token. Google always logs in and never binds, whatever hasPendingAuth
     * holds, and the credential's id becomes the openid sent to the server.
     */
    private void onGoogleCredential(String idToken, String username) {
        if (idToken != null) {
            LogKt.logDebug("Got ID token.", TAG);
            loginInfo.mType = ThirdPartyLogin.LoginType.TYPE_GOOGLE;
            loginInfo.mGoogleAccountToken = idToken;
            loginInfo.mId = username;
            loginWithAccountOnUiThread("正在使用Google帐号登录……");
        }
    }

    private void handleGoogleError(ApiException e) {
        // The cancel codes from both flows share one branch and one toast. Network errors get
        // their own toast, 12500 gets a toast about the Play Store, and every other code gets a
        // generic retry toast.
        switch (e.getStatusCode()) {
            case CommonStatusCodes.CANCELED:
            case GoogleSignInStatusCodes.SIGN_IN_CANCELLED:
                LogKt.logDebug("One-tap dialog was closed.", TAG);
                // Don't re-prompt the user.
                ToastUtils.showToast("已取消登录");
                break;
            case CommonStatusCodes.NETWORK_ERROR:
                LogKt.logDebug("One-tap encountered a network error.", TAG);
                ToastUtils.showToast("网络不给力哦，稍后重试");
                break;
            case 12500:
                ToastUtils.showToast("登录失败，请检测Play商店是否已安装");
                LogKt.logDebug("Couldn't get credential from result." +
                        e.getLocalizedMessage(), TAG);
                break;
            default:
                ToastUtils.showToast("登录失败，请稍后重试");
                LogKt.logDebug("Couldn't get credential from result." +
                        e.getLocalizedMessage(), TAG);
                break;
        }
    }

    private void authorizeWeibo() {
        // Needs weiboApi from loginWithSina. Without the Weibo app installed, only a toast
        // appears.
        boolean wbInstalled = weiboApi.isWBAppInstalled();
        if (!wbInstalled) {
            ToastUtils.showToast(activity.getResources().getString(R.string.hint_WeiboApp_notInstall));
            return;
        }
        weiboApi.authorize(activity, new WeiboAuthListener());
    }

    private class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken token) {
            // Only a valid session is stored and used. An invalid token ends the flow with no
            // message.
            if (token.isSessionValid()) {
                AccessTokenHelper.writeAccessToken(activity, token);
                fetchWeiboProfile(token.getUid());
            }
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError error) {
            ToastUtils.showToast("微博授权出错");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("微博授权取消");
        }
    }

    /**
     * Copies the cached Weibo avatar, uid and nickname into loginInfo and then binds or logs in.
     * It is reached from a background thread, so both branches post to the UI thread.
     */
    public void loadLocalUserInfo() {
        loginInfo.mAvater = WeiboUserCache.getAvatar(activity);
        loginInfo.mId = WeiboUserCache.getUid(activity);
        loginInfo.mNickname = WeiboUserCache.getNickname(activity);

        if (hasPendingAuth) {
            bindOnUiThread();
        } else {
            loginWithoutMessage();
        }
    }

    protected void dismissLoadingIfNeeded() {
        if (loadingDialog == null)
            return;
        // For a finishing or destroyed activity the dialog is hidden rather than dismissed.
        if (activity == null || activity.isFinishing() || FileUriUtils.isActivityDestroyed(activity)) {
            hideLoading();
            return;
        }
        loadingDialog.dismiss();
    }

    protected void showLoading() {
        showLoadingWithMessage("loading...");
    }

    protected void showLoadingWithMessage(String message) {
        // A null or empty message falls back to "loading...". The dialog is made cancelable on
        // every show.
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        } else {
            loadingDialog.setMessage("loading...");
        }
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog == null)
            return;
        loadingDialog.hide();
    }

    protected void initLoadingDialog() {
        // An activity embedded in a parent activity gets its dialog created on the parent.
        if (activity.getParent() != null) {
            loadingDialog = LoadingDialog.create(activity.getParent());
        } else {
            loadingDialog = LoadingDialog.create(activity);
        }
        loadingDialog.setMessage("loading...");
    }

    public void loginWithFacebook() {
        // Stops with a toast when the Facebook app is not installed.
        if (!AppChecker.isFacebookInstalled(activity)) {
            ToastUtils.showToast("Facebook客户端未安装");
            return;
        }

        loginInfo.mType = ThirdPartyLogin.LoginType.TYPE_FACEBOOK;

        // When an SDK profile already exists, its data is used at once and no login dialog is
        // shown.
        if (Profile.getCurrentProfile() != null) {
            try {
                loginInfo.mId = Profile.getCurrentProfile().getId();
                loginInfo.mNickname = Profile.getCurrentProfile().getName();
                loginInfo.mAvater = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (hasPendingAuth) {
                bindOnUiThread();
            } else {
                loginWithoutMessage();
            }

        } else {
            // The tracker is started before the login call so the profile change that the login
            // causes reaches it. The callbacks registered below are empty, so the tracker alone
            // drives the flow.
            startFacebookProfileTracking();

            facebookCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(facebookCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException error) {

                        }
                    });

            // Requests only the public_profile and user_friends read permissions.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
        }
    }

    public void loginWithQq() {
        // Stops with a toast when the QQ app is not installed.
        if (!AppChecker.isQqInstalled(activity)) {
            ToastUtils.showToast("QQ客户端未安装");
            return;
        }

        // A new Tencent instance is created on every call, replacing the previous one.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);

        loginInfo.mType = ThirdPartyLogin.LoginType.TYPE_QQ;

        // This listener records only the openid and then calls fetchQqUserInfo. Storing the token
        // is done by QqAuthListener or saveQqToken.
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                Logger.error("onError", "qq = onError");
            }

            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    loginInfo.mId = json.getString("openid");
                    fetchQqUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Logger.error("onCancel", "qq = onCancel");
            }

            @Override
            public void onWarning(int temp) {
            }
        };

        tencent.login(activity, "all", listener);
    }

    public void loginWithSina() {
        // The type is set before the SDK check, so a later bind or login reports Weibo.
        loginInfo.mType = ThirdPartyLogin.LoginType.TYPE_SINA;

        if (weiboApi != null) {
            authorizeWeibo();
            return;
        }

        // The first call creates the API, and authorization waits for onInitSuccess, which also
        // sets the static flag.
        weiboApi = WeiboHelper.createWeiboApi(activity, new SdkListener() {
            @Override
            public void onInitSuccess() {
                LogKt.logDebug("IWBAPI.SdkListener.onInitSuccess: ");
                authorizeWeibo();
                sinaInitialized = true;
            }

            @Override
            public void onInitFailure(Exception e) {
                LogKt.logDebug("IWBAPI.SdkListener.onInitFailure: ");
                ToastUtils.showToast("微博初始化失败");
            }
        });
        // When an earlier helper already initialised the SDK, authorization starts right away.
        if (sinaInitialized) {
            authorizeWeibo();
        }
    }


    /**
     * Second half of WeChat login. It takes the code WeChat returned for the request sent by
     * loginWithWechat, fetches the user's profile through WechatLoginHelper, and then binds or
     * logs in.
     */
    public void loginWithWechatCode(String code) {
        wechatLoginHelper = WechatLoginHelper.create(activity);

        // An exception while showing the dialog is printed, and the fetch still runs.
        try {
            showLoadingWithMessage("正在使用微信登录……");
        } catch (Exception e) {
            e.printStackTrace();
        }

        wechatLoginHelper.fetchUserInfo(code, new WechatLoginCallback() {
            @Override
            public void onSuccess(WechatUserInfo user) {
                if (user != null) {
                    try {
                        // Besides the profile, WeChat also supplies the unionid and access token;
                        // the unionid goes into the login request.
                        loginInfo.mType = ThirdPartyLogin.LoginType.TYPE_WECHAT;
                        loginInfo.mId = user.getOpenid();
                        loginInfo.mNickname = user.getNickname();
                        loginInfo.mAvater = user.getHeadimgurl();
                        loginInfo.mUnionid = user.getUnionid();
                        loginInfo.mWechatAccessToken = user.getAccessToken();

                        if (hasPendingAuth) {
                            bindOnUiThread();
                        } else {
                            loginWithAccountOnUiThread("正在使用微信登录……");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If filling loginInfo throws, only the dialog is hidden, and that happens
                        // on the UI thread.
                        activity.runOnUiThread(this::dismissLoading);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The toast is skipped for an empty message, but the dialog is always hidden, on
                // the UI thread.
                activity.runOnUiThread(() -> showErrorAndDismiss(errorMessage));
            }

            private void dismissLoading() {
                hideLoading();
            }

            private void showErrorAndDismiss(String errorMessage) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    com.draleren.expressnews.utils.ToastUtils.showToast(errorMessage);
                }
                hideLoading();
            }
        });
    }

    public void loginWithWechat() {
        // Stops with a toast when WeChat is not installed.
        if (!AppChecker.isAppInstalled(activity, AppChecker.PACKAGE_WECHAT)) {
            ToastUtils.showToast("微信客户端未安装");
            return;
        }

        if (loginInfo == null) {
            loginInfo = new ThirdPartyLoginInfo();
        }

        wechatSdk = ShareSdkHelper.getInstance(activity);
        loginInfo.mType = ThirdPartyLogin.LoginType.TYPE_WECHAT;
        IWXAPI api = wechatSdk.getWxApi();

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo,snsapi_base";
        // state falls back to a fixed default when setWechatState set nothing.
        req.state = TextUtils.isEmpty(wechatState) ? "wechat_sdk_demo" : wechatState;
        // Only sends the request. The result comes back later as a code for loginWithWechatCode.
        api.sendReq(req);
    }


    /**
     * Sets the request code used for launching the mobile and bind screens and for the dialog
     * check in onActivityResult.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setToastEnabled(boolean enabled) {
        setToastConfig(enabled, null);
    }

    /**
     * A null or empty message disables the toast gate in onClick even when enabled is true.
     */
    public void setToastConfig(boolean enabled, String message) {
        this.showToastOnClick = enabled;
        this.toastMessage = message;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /** Starts a fresh sign-in: an authorisation left pending by an earlier attempt is dropped. */
    public void prepareLogin() {
        hasPendingAuth = false;
    }

    public void setWechatState(String wechatState) {
        this.wechatState = wechatState;
    }

    ShareSdkHelper wechatSdk;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 is passed to the QQ SDK only on RESULT_OK. Any other code is offered to Weibo and
        // Facebook, each only when its client exists.
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, qqListener);
            }
        } else {
            if (weiboApi != null) {
                weiboApi.authorizeCallback(activity, requestCode, resultCode, data);
            }
            try {
                if (facebookCallbackManager != null) {
                    facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closes the dialog when the result carries this helper's own request code, for example on
        // return from the mobile or bind screen.
        if (this.requestCode >= 0 && requestCode == this.requestCode) {
            dismissLoadingIfNeeded();
        }
    }

    @Override
    public void onClick(View v) {
        // Created on first click because every provider flow writes into loginInfo.
        if (loginInfo == null) {
            loginInfo = new ThirdPartyLoginInfo();
        }

        // The keyboard is hidden only while the activity is alive and has a window.
        if (activity != null && !activity.isFinishing()) {
            if (activity.getWindow() != null) {
                View focus = activity.getWindow().peekDecorView();
                KeyboardUtils.hideKeyboardForView(focus);
            }
        }

        if (showToastOnClick && !TextUtils.isEmpty(toastMessage)) {
            // The toast sits dp160 from the top, or dp136 inside LoginActivity. Returning here
            // blocks every provider.
            int topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp160);
            if (activity instanceof LoginActivity) {
                topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp136);
            }
            ToastUtils.showToastWithGravity(toastMessage, Gravity.TOP, 0, topMargin);
            return;
        }

        switch (v.getId()) {
            case R.id.mobile_layout:
                Intent inLogin = new Intent(activity, LoginOrBindByMobileActivity.class);
                // The mobile screen returns under requestCode, or under 4097 when none is set.
                activity.startActivityForResult(inLogin, requestCode < 0 ? 4097 : requestCode);
                break;
            case R.id.sina_layout:
                loginWithSina();
                break;
            case R.id.qq_layout:
                loginWithQq();
                break;
            case R.id.facebook_layout:
                loginWithFacebook();
                break;
            case R.id.wechat_layout:
                loginWithWechat();
                break;
            case R.id.google_layout:
                startGoogleLogin();
                break;
        }
    }

    /**
     * Entry point for binding an extra account. A null type is ignored.
     */
    public void loginWithType(String type) {
        if (type == null)
            return;

        // Set before dispatch so the provider's result binds instead of logging in. It stays set
        // until prepareLogin; Google is not dispatched from here, and the mobile type starts
        // nothing.
        hasPendingAuth = true;

        if (loginInfo == null) {
            loginInfo = new ThirdPartyLoginInfo();
        }

        if (ThirdPartyLogin.LoginType.TYPE_QQ.equals(type)) {
            loginWithQq();
        } else if (ThirdPartyLogin.LoginType.TYPE_WECHAT.equals(type)) {
            loginWithWechat();
        } else if (ThirdPartyLogin.LoginType.TYPE_SINA.equals(type)) {
            loginWithSina();
        } else if (ThirdPartyLogin.LoginType.TYPE_FACEBOOK.equals(type)) {
            loginWithFacebook();
        } else if (ThirdPartyLogin.LoginType.TYPE_MOBILE.equals(type)) {

        }
    }


    public void fetchWeiboProfile(String uid) {
        // Runs the profile fetch on AsyncTaskRunner, so the blocking call does not run on the
        // calling thread.
        AsyncTaskRunner.execute(() -> saveWeiboUserInfo(uid));
    }

    /**
     * Binds a ThirdPartyLogin supplied by the caller, sending only its openid, type and unionid.
     * The reply goes through BindRequestCallback to onUserInfoResponse and then to
     * onBindCompleted.
     */
    public void bindThirdPartyAccount(ThirdPartyLogin tpl) {
        showLoading();
        ResponseCallback bindCallback = new BindRequestCallback(this, activity, true);

        UserApi userApi = new UserApi(activity);
        userApi.bindThirdParty(tpl.getOpenId(), tpl.getType(), tpl.getUnionid(), bindCallback, null);
    }


}
