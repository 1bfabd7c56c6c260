/*
 * Drives third-party sign-in and account linking for an Activity. Each Sina Weibo, QQ, Facebook or
 * WeChat flow goes through that provider's authorization and collects an id, nickname, avatar and
 * unionid into one shared LibAccountInfo. It then sends either a login or a bind request through
 * APIUser. onClick and onBind each start a flow with a fresh LibAccountInfo; onBind also sets
 * isDoBindRequest, which the last callback of each provider checks to choose the request. The host
 * must forward onActivityResult here and pass the WeChat code to doBindFromWeChat. A successful
 * login with an email caches the login command and finishes the Activity, a not-registered reply
 * opens the bind screen, and bind and unbind results go to LibAccountManagerListener.
 */
package com.draleren.expressnews.user;

import com.draleren.expressnews.more.set.AppSettings;
import appinfo.PackageUtils;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import ca.com.belvonor.android.R;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.DefaultProtocalObersverImp;
import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.LibBindInfo;
import com.alibaba.fastjson.JSON;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.utils.AppCompactHelper;
import com.mb.library.utils.aes.AESHelper;
import app.install.AppChecker;
import com.mb.library.utils.device.DeviceInfo;
import storage.FileUtils;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.model.qq.QQAuthListener;
import com.draleren.expressnews.model.qq.QQClient;
import com.draleren.expressnews.model.qq.QQUserInfo;
import com.draleren.expressnews.model.qq.QQUtil;
import com.draleren.expressnews.model.sina.SinaLoginListener;
import com.draleren.expressnews.model.sina.TokenCache;
import com.draleren.expressnews.model.sina.WBUserInfo;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wechat.net.WeChat;
import com.wechat.net.WeChatAuthDialogListener;
import com.wechat.net.WeChatInfo;
import com.weibo.net.DmWeibo;
import com.weibo.net.DmWeiboSupport;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LibAccountHandler implements View.OnClickListener, SinaLoginListener {
    protected static final String TAG = LibAccountHandler.class.getSimpleName();
    private Activity mActivity;
    private LibAccountInfo mLibAccountInfo;
    protected LibAccountManagerListener mLibAccountManagerListener;
    /**
     * A negative value means the default request code is used when doLoginResult opens the bind
     * screen.
     */
    private int intentRequestCode=-1;
    public void setIntentRequestCode(int requestCode) {
        this.intentRequestCode=requestCode;
    }

    /**
     * Implemented by the host: onBindSuccess follows a successful bind that carries user info, and
     * onUnBindSuccess follows a successful unbind.
     */
    public interface LibAccountManagerListener {
        void onLibAccountCallback(LibAccountInfo aLibBindInfo);

        void onBindSuccess(com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo aUserInfo);

        void onUnBindSuccess(com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo aUserInfo);
    }

    /**
     * The views are wired and the progress dialog is built in the constructor, so the Activity's
     * content view must already be set and hold these ids.
     */
    public LibAccountHandler(Activity aActivity, LibAccountManagerListener aLibAccountManagerListener) {
        mActivity = aActivity;
        mLibAccountManagerListener = aLibAccountManagerListener;
        initUI();
        initProgressDialog();
    }

    private void initUI() {
        // If the layout has no R.id.text view, the whole setup is skipped and the rows get no
        // click listeners. When it is present, the four label views are expected to be present
        // too.
        TextView aNotifyText = (TextView) mActivity.findViewById(R.id.text);
        TextView aSinaText = (TextView) mActivity.findViewById(ca.com.belvonor.android.R.id.sina_text);
        TextView aQQText = (TextView) mActivity.findViewById(ca.com.belvonor.android.R.id.qq_text);
        TextView aFacebookText = (TextView) mActivity.findViewById(ca.com.belvonor.android.R.id.facebook_text);
        TextView aWeChatText = (TextView) mActivity.findViewById(ca.com.belvonor.android.R.id.wechat_text);
        if (aNotifyText != null) {
            // Labels are Chinese when the news channel setting is on and English otherwise; the
            // notice text switches between two string resources the same way.
            if (AppSettings.isNewsChannelEnabled(mActivity)) {
                aNotifyText.setText(ca.com.belvonor.android.R.string.user_lib_account_notify_str);
                aSinaText.setText("新浪微博");
                aQQText.setText("QQ");
                aFacebookText.setText("Facebook");
                aWeChatText.setText("微信");
            } else {
                aNotifyText.setText(ca.com.belvonor.android.R.string.en_user_lib_account_notify_str);
                aSinaText.setText("Sina Weibo");
                aQQText.setText("QQ");
                aFacebookText.setText("Facebook");
                aWeChatText.setText("WeChat");
            }

            // This handler receives clicks for all four rows and dispatches them by view id in
            // onClick.
            mActivity.findViewById(ca.com.belvonor.android.R.id.sina_layout).setOnClickListener(this);
            mActivity.findViewById(ca.com.belvonor.android.R.id.qq_layout).setOnClickListener(this);
            mActivity.findViewById(ca.com.belvonor.android.R.id.facebook_layout).setOnClickListener(this);
            mActivity.findViewById(ca.com.belvonor.android.R.id.wechat_layout).setOnClickListener(this);

            // For the three package names checked here, the QQ and Facebook rows are hidden,
            // leaving only Weibo and WeChat; any other package shows all four.
            if("ca.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                try {
                    mActivity.findViewById(ca.com.belvonor.android.R.id.qq_layout).setVisibility(View.GONE);
                    mActivity.findViewById(ca.com.belvonor.android.R.id.facebook_layout).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if("au.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                try {
                    mActivity.findViewById(ca.com.belvonor.android.R.id.qq_layout).setVisibility(View.GONE);
                    mActivity.findViewById(ca.com.belvonor.android.R.id.facebook_layout).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if("uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                try {
                    mActivity.findViewById(ca.com.belvonor.android.R.id.qq_layout).setVisibility(View.GONE);
                    mActivity.findViewById(ca.com.belvonor.android.R.id.facebook_layout).setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click starts from an empty LibAccountInfo, so fields from an earlier attempt are
        // not carried into the new request. isDoBindRequest is left alone, so a click logs in
        // unless onBind was called earlier on this instance.
        mLibAccountInfo = new LibAccountInfo();
        switch (v.getId()) {
            case ca.com.belvonor.android.R.id.sina_layout:
                doBindFromSina();
                break;
            case ca.com.belvonor.android.R.id.qq_layout:
                doBindFromQQ();
                break;
            case ca.com.belvonor.android.R.id.facebook_layout:
                doBindFromFaceBook();
                break;
            case ca.com.belvonor.android.R.id.wechat_layout:
                doGetWeChatCode();
                break;
        }
    }

    /**
     * Chooses the final request of every provider flow: false sends a login, true a bind. Only
     * onBind sets it, and nothing in this class sets it back to false.
     */
    private boolean isDoBindRequest = false;

    /**
     * A null type does nothing. An unrecognised type switches into bind mode and replaces
     * mLibAccountInfo but starts no flow.
     */
    public void onBind(String bindType) {
        if (bindType != null) {
            {
                isDoBindRequest = true;
                mLibAccountInfo = new LibAccountInfo();
                if (LibBindInfo.BindType.TYPE_QQ.equals(bindType)) {
                    doBindFromQQ();
                } else if (LibBindInfo.BindType.TYPE_WECHAT.equals(bindType)) {
                    System.out.println("Wechat Bind");
                    doGetWeChatCode();
                } else if (LibBindInfo.BindType.TYPE_SINA.equals(bindType)) {
                    doBindFromSina();
                } else if (LibBindInfo.BindType.TYPE_FACEBOOK.equals(bindType)) {
                    doBindFromFaceBook();
                }
            }
        }
    }

    /**
     * Sends the unbind call with the account's openid, type and unionid; the progress dialog stays
     * up until doUnbindResult runs.
     */
    public void onUnBind(LibBindInfo aLiBindInfo) {
        showProgressDialog();
        ProtocalObserver observer = new DefaultProtocalObersverImp(mActivity, true) {
            @Override
            public void onProtocalSuccessUI(Object obj, Object extra) {
                doUnbindResult(obj);
            }
        };
        APIUser api = new APIUser(mActivity);
        api.unbind3rdParty(aLiBindInfo.getOpenId(), aLiBindInfo.getType(), aLiBindInfo.getUnionid(), observer, null);
    }

    /**
     * The dialog is dismissed for every response. A response of another type is otherwise ignored,
     * and a failed unbind shows the server's tips text.
     */
    private void doUnbindResult(Object response) {
        dismissProgressDialog();
        if (response instanceof BeanUser.BeanUserInfo) {
            BeanUser.BeanUserInfo unbindResponse = (BeanUser.BeanUserInfo) response;
            if (unbindResponse.isSuccess()) {
                if (mLibAccountManagerListener != null) {
                    mLibAccountManagerListener.onUnBindSuccess(unbindResponse.getResponseData().getUserInfo());
                }
            } else {
                Toast.makeText(mActivity, unbindResponse.getTips(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One command object is shared by doLoginRequest, doLoginResult and onLoginSuccess. Its bind
     * info and mode are set in place, and the cached login file is a serialization of whatever it
     * holds at that moment.
     */
    APIUser.APIUserLoginCommand aLoginCommand = new APIUser.APIUserLoginCommand();

    /**
     * Posted to the UI thread because callers can run on other threads, such as the Weibo worker
     * thread started in doLoginResult(String). Only openid, type and unionid go into a login;
     * nickname and avatar are sent only by doBindRequest.
     */
    private void doLoginRequest() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                ProtocalObserver observer = new DefaultProtocalObersverImp(mActivity, true) {
                    @Override
                    public void onProtocalSuccessUI(Object obj, Object extra) {
                        doLoginResult(obj);
                    }
                };
                LibBindInfo aLibBindInfo = new LibBindInfo();
                aLibBindInfo.setOpenId(mLibAccountInfo.mId);
                aLibBindInfo.setType(mLibAccountInfo.mType);
                aLibBindInfo.setUnionid(mLibAccountInfo.mUnionid);
                aLoginCommand.setBindInfo(aLibBindInfo);
                KLog.i(TAG, "doLoginRequest");
                APIUser api = new APIUser(mActivity);
                // The value is also part of the JSON that doLoginResult caches after a successful
                // login.
                aLoginCommand.setLoginType("0");
                api.login(aLoginCommand, observer, null);
            }
        });

    }

    // 绑定请求
    private void doBindRequest() {
        // Runs on the UI thread for the same reason as doLoginRequest. It sends the full collected
        // profile, including nickname and avatar, to link the account to the current user.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showProgressDialog();
                ProtocalObserver observer = new DefaultProtocalObersverImp(mActivity, true) {
                    @Override
                    public void onProtocalSuccessUI(Object obj, Object extra) {
                        doBindResult(obj);
                    }
                };
                KLog.d(TAG, "doBindRequest");
                APIUser api = new APIUser(mActivity);
                api.bind3rdParty(mLibAccountInfo.mId, mLibAccountInfo.mType, mLibAccountInfo.mNickname, mLibAccountInfo.mAvater, mLibAccountInfo.mUnionid, observer, null);
            }
        });

    }

    /**
     * onBindSuccess is reached only when the bind succeeded and both the response data and its
     * user info are non-null; a failed bind shows the server's tips text.
     */
    private void doBindResult(Object response) {
        dismissProgressDialog();
        BeanUser.BeanUserInfo bindResponse;
        if (response instanceof BeanUser.BeanUserInfo) {
            bindResponse = (BeanUser.BeanUserInfo) response;
            if (bindResponse.isSuccess()) {
                if (bindResponse.getResponseData() != null && bindResponse.getResponseData().getUserInfo() != null && mLibAccountManagerListener != null) {
                    mLibAccountManagerListener.onBindSuccess(bindResponse.getResponseData().getUserInfo());
                }
            } else {
                Toast.makeText(mActivity, bindResponse.getTips(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when every level down to the user's email is present and the email is non-empty. A
     * successful login without an email therefore falls through to the result-code checks in
     * doLoginResult.
     */
    private boolean hasEmail(BeanUser.BeanUserInfoWithToken bean) {
        return bean != null && bean.getResponseData() != null && bean.getResponseData().getUserInfo() != null && !TextUtils.isEmpty(bean.getResponseData().getUserInfo().getEmail());
    }

    /**
     * Handles the server's login reply. Success with an email caches the command, stores the user
     * and token, broadcasts the change and closes the Activity. Result code 1007 opens the bind
     * screen, and any other outcome shows the server's tips.
     */
    private void doLoginResult(Object response) {
        dismissProgressDialog();
        if (response instanceof BeanUser.BeanUserInfoWithToken) {
            BeanUser.BeanUserInfoWithToken loginResponse = (BeanUser.BeanUserInfoWithToken) response;
            if (loginResponse.isSuccess() && hasEmail(loginResponse)) {
                JSONObject json;
                try {
                    if (aLoginCommand != null) {
                        // fastjson serializes the command and org.json parses it again. Output
                        // that is not a JSON object lands in the JSONException catch, and nothing
                        // is written; the session below is still saved.
                        json = new JSONObject(JSON.toJSONString(aLoginCommand));
                        String writestr = json.toString();
                        if (!TextUtils.isEmpty(writestr)) {
                            // The cache location depends on the package name: the ca package
                            // writes under caAppDir, the au and uk packages write nothing, and any
                            // other package writes under mainAppDir. The text is AES-encoded
                            // before the asynchronous write.
                            if("ca.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                                FileUtils.createNewFileAsync(FileUtils.caAppDir, APIUser.USER, AESHelper.AESEncode(writestr));
                            }else if("au.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))
                                    || "uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                                // no login cache is written for these builds
                            }else {
                                FileUtils.createNewFileAsync(FileUtils.mainAppDir, APIUser.USER, AESHelper.AESEncode(writestr));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserSession.saveLoginUser(loginResponse.getResponseData().getUserInfo(), mActivity);
                loginResponse.saveTokenIfValid(mActivity);
                // Only receivers holding the given permission get this broadcast.
                mActivity.sendBroadcast(new Intent("loginstatechange"), "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");
                mActivity.setResult(Activity.RESULT_OK);
                // The result is set before finish so the caller sees RESULT_OK.
                mActivity.finish();

            } else if (loginResponse.getResultCode() == 1007) {//未注册
                // The collected account info goes in as the bind_info extra, so the bind screen
                // can reuse the provider's id, name and avatar.
                Intent aItent = new Intent(mActivity, BindLibAccountTabAct.class);
                aItent.putExtra("bind_info", mLibAccountInfo);
                // For example, after setIntentRequestCode(5) the request code is 5; with the
                // default -1 it is 100.
                mActivity.startActivityForResult(aItent,intentRequestCode>=0?intentRequestCode:100);
            } else {
                Toast.makeText(mActivity, loginResponse.getTips(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 绑定第三方
    private SsoHandler mSsoHandler;

    /**
     * Both branches authorize with SelfWbAuthListener: through the installed client when SSO is
     * supported, otherwise through the SDK's authorize flow. mSsoHandler is kept because
     * onActivityResult hands the SSO result back to it.
     */
    public void doBindFromSina() {
        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_SINA;
        if (DmWeiboSupport.isSupportSso(mActivity)) {
            mSsoHandler = new SsoHandler(mActivity);
            mSsoHandler.authorizeClientSso(new SelfWbAuthListener());
        } else {
            mSsoHandler = new SsoHandler(mActivity);
            mSsoHandler.authorize(new SelfWbAuthListener());
        }
    }

    // 第三方登录
    public void doBindFromQQ() {
        // The toast only informs; the QQ login still starts when the client is missing.
        boolean qqInstalled = AppChecker.isQqInstalled(mActivity);
        if (!qqInstalled) {
            Toast.makeText(mActivity, "QQ客户端未安装", Toast.LENGTH_SHORT).show();
        }
        // mTencent is a static field, so this instance is shared by every LibAccountHandler.
        // initOpenidAndToken and loginListener use it, so it must exist before either runs.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_QQ;
        // Only the openid is read from the result before the profile fetch; errors and cancels are
        // only logged.
        IUiListener listener = new IUiListener() {

            @Override
            public void onError(UiError error) {
                Log.e("onError", "qq = onError");
            }

            @Override
            public void onCancel() {
                Log.e("onCancel", "qq = onCancel");
            }

            @Override
            public void onComplete(Object result) {

                try {
                    JSONObject aJson = (org.json.JSONObject) result;
                    mLibAccountInfo.mId = aJson.getString("openid");
                    getQQUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The result can also arrive through onActivityResult with request code 11101, where
        // loginListener handles it.
        mTencent.login(mActivity, "all", listener);
    }

    // QQ 登录代码
    public static Tencent mTencent;

    /**
     * Records the openid and applies the token and expiry to mTencent, so that getQQToken in
     * getQQUserInfo carries them. A missing key throws inside the try and ends the flow without a
     * message.
     */
    IUiListener loginListener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            try {
                initOpenidAndToken(values);
                JSONObject aJson = values;
                mLibAccountInfo.mId = aJson.getString("openid");
                String accessToken = aJson.getString("access_token");
                String expires = aJson.getString("expires_in");
                mTencent.setOpenId(mLibAccountInfo.mId);
                mTencent.setAccessToken(accessToken, expires);
                getQQUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Filters responses before doComplete by dropping a null or empty JSON object. Errors and
     * cancels show a toast and dismiss the QQUtil dialog.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            QQUtil.toastMessage(mActivity, "Error: " + e.errorDetail);
            QQUtil.dismissDialog();
        }

        @Override
        public void onCancel() {
            QQUtil.toastMessage(mActivity, "Cancel");
            QQUtil.dismissDialog();
        }
    }

    /**
     * Applies token, expiry and openid to the shared mTencent only when all three are non-empty. A
     * missing key or any other exception is swallowed and leaves mTencent unchanged.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the QQ profile through QQClient with mTencent's current token. On success, its
     * listener fills nickname and avatar and then sends a bind or a login according to
     * isDoBindRequest. A null profile sends nothing, and an error shows its text.
     */
    private void getQQUserInfo() {
        UserInfo info = new UserInfo(mActivity, mTencent.getQQToken());
        IUiListener listener = new IUiListener() {
            @Override
            public void onError(UiError e) {
                QQUtil.toastMessage(mActivity, "读取用户信息失败");
            }

            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    mLibAccountInfo.mNickname = json.getString("nickname");
                    mLibAccountInfo.mAvater = json.getString("figureurl_qq_2");
                    if (config.BuildConfig.BuildType.RELEASE != App.currentEnvironment) {
                        System.out.println(TAG + "  json:" + json.toString());
                        System.out.println(TAG + "  nickname:" + json.getString("nickname"));
                        System.out.println(TAG + "  mAvater:" + json.getString("figureurl_qq_2"));
                    }
                    if (isDoBindRequest) {
                        doBindRequest();
                    } else {
                        doLoginRequest();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {
                QQUtil.toastMessage(mActivity, "用户取消");
            }
        };
        QQAuthListener aQQAuthListener = new QQAuthListener() {

            @Override
            public void onError(String errorStr) {
                QQUtil.toastMessage(mActivity, errorStr);
            }

            @Override
            public void onComplete(QQUserInfo aQQUserInfo) {
                if (aQQUserInfo != null) {
                    try {
                        mLibAccountInfo.mNickname = aQQUserInfo.getNickname();
                        mLibAccountInfo.mAvater = aQQUserInfo.getFigureurl_qq_2();
                        if (isDoBindRequest) {
                            doBindRequest();
                        } else {
                            doLoginRequest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        QQClient aQQClient = new QQClient(mActivity);
        aQQClient.getQQUserInfo(mTencent.getQQToken(), aQQAuthListener);

    }

    /**
     * OAuth state sent with the WeChat request; when it is null or empty, doGetWeChatCode sends a
     * fixed default instead.
     */
    private String mWhatUiCanReciveState;

    public void setUiCanReciveState(String whatUiCanReciveState) {
        mWhatUiCanReciveState = whatUiCanReciveState;
    }

    WeixinApi mWeixinApi;

    /**
     * Only sends the authorization request to the WeChat client and gets no reply here. The flow
     * continues only when the returned code is passed to doBindFromWeChat. Without the client
     * installed, it only shows a toast.
     */
    private void doGetWeChatCode() {
        boolean wechatInstalled = AppChecker.isAppInstalled(mActivity, AppChecker.PACKAGE_WECHAT);
        if (!wechatInstalled) {
            Toast.makeText(mActivity, "微信客户端未安装", Toast.LENGTH_SHORT).show();
        } else {
            mWeixinApi = WeixinApi.creaeteWeixinApi(mActivity, false);
            mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_WECHAT;
            IWXAPI mApi = mWeixinApi.getmApi();
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_base";
            // For example, after setUiCanReciveState("bind") the state sent is "bind"; with null
            // or an empty string the default is sent.
            req.state = !TextUtils.isEmpty(mWhatUiCanReciveState) ? mWhatUiCanReciveState : "wechat_sdk_demo";
            mApi.sendReq(req);
        }
    }


    WeChat mWeChat;

    /**
     * Exchanges the WeChat code for the user's profile. It shows the dialog first, then sends a
     * bind or login on success; a thrown exception or an error callback hides the dialog instead.
     */
    public void doBindFromWeChat(String code) {
        if (config.BuildConfig.BuildType.RELEASE != App.currentEnvironment) {
            System.out.println("will bind wechat");
        }
        mWeChat = WeChat.getInstance(mActivity);
        // A failure to show the dialog is caught so the code exchange still runs.
        try {
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWeChat.getWeChatUserInfo(code, new WeChatAuthDialogListener() {

            @Override
            public void onComplete(WeChatInfo values) {
                if (values != null) {
                    try {
                        // All account fields, type included, are set from the WeChat reply, so the
                        // request does not depend on what doGetWeChatCode left behind. This is the
                        // only place that fills mUnionid.
                        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_WECHAT;
                        mLibAccountInfo.mId = values.getOpenid();
                        mLibAccountInfo.mNickname = values.getNickname();
                        mLibAccountInfo.mAvater = values.getHeadimgurl();
                        mLibAccountInfo.mUnionid = values.getUnionid();
                        if (isDoBindRequest) {
                            doBindRequest();
                        } else {
                            doLoginRequest();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            hideProgressDialog();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(String value) {
                // An empty message skips the toast, but the dialog is hidden in either case.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        System.out.println(value);
                        // The Toast is posted to the UI thread because the callback thread may
                        // have no looper.
                        final String message = value;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    // 绑定第三方结束

    // 注册登录facebook
    public void doBindFromFaceBook() {
        // A profile the Facebook SDK already holds is used at once, without a new login. Otherwise
        // login starts, and the profile tracker supplies the account.
        mLibAccountInfo.mType = LibBindInfo.BindType.TYPE_FACEBOOK;
        if (Profile.getCurrentProfile() != null) {
            try {
                mLibAccountInfo.mId = Profile.getCurrentProfile().getId();
                mLibAccountInfo.mNickname = Profile.getCurrentProfile().getName();
                // The picture URI is requested at 200 by 200. A failure here is caught, and the
                // request is still sent with whatever fields were set.
                mLibAccountInfo.mAvater = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isDoBindRequest) {
                doBindRequest();
            } else {
                doLoginRequest();
            }
        } else {
            // The profile tracker is started before login because the new profile, not the
            // FacebookCallback, drives the next step. Cancel and error stop the tracker.
            getFacebookProfile();
            // A new CallbackManager is made for each attempt and kept in the field so
            // onActivityResult can pass the login result to it.
            loginCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(loginCallbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {

                }

                @Override
                public void onCancel() {
                    if (profileTracker != null) {
                        profileTracker.stopTracking();
                        profileTracker = null;
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    if (profileTracker != null) {
                        profileTracker.stopTracking();
                        profileTracker = null;
                    }
                }
            });

            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
        }
    }

    CallbackManager loginCallbackManager;
    ProfileTracker profileTracker;

    private void getFacebookProfile() {
        // The tracker stops and clears itself on the first profile change, so the flow runs once.
        // A change to a null profile ends tracking without sending anything.
        profileTracker = new ProfileTracker() {

            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                if (profileTracker != null) {
                    profileTracker.stopTracking();
                    profileTracker = null;
                }
                if (newProfile != null) {
                    try {
                        mLibAccountInfo.mId = newProfile.getId();
                        mLibAccountInfo.mNickname = newProfile.getName();
                        mLibAccountInfo.mAvater = newProfile.getProfilePictureUri(200, 200).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isDoBindRequest) {
                        doBindRequest();
                    } else {
                        doLoginRequest();
                    }
                }
            }
        };
        profileTracker.startTracking();
    }


    // sina weibo 登录 回调
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onComplete(final Oauth2AccessToken token) {
            // Only a valid session is stored and passed on; its uid goes to the doLoginResult
            // overload that takes a String. Invalid sessions, cancels and errors end the Weibo
            // flow with no message.
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mActivity, token);
                doLoginResult(token.getUid());
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(com.sina.weibo.sdk.common.UiError e) {
        }
    }

    /**
     * Must be called from the host Activity's onActivityResult. QQ results are taken only for
     * request code 11101 with RESULT_OK. The Weibo and Facebook handlers get every result once
     * their flows have created them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("LibAccountHandler onActivityResult");
        System.out.println("requestCode:" + requestCode + ";" + "resultCode:" + resultCode);
        // 11101: QQ login request code
        if (requestCode == 11101) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(intent, loginListener);
            }
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
        try {
            // Exceptions from the Facebook callback are caught so they do not escape the host's
            // onActivityResult.
            if (loginCallbackManager != null) {
                loginCallbackManager.onActivityResult(requestCode, resultCode, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // xin weibo 登录成功回调
    @Override
    public void onLoginSuccess() {
        // Runs on the worker thread started by doLoginResult(String), which is why the request
        // methods post to the UI thread. The login cache is written here, before the login
        // request, with the mode taken from the server host.
        try {
            if (aLoginCommand != null) {
                Uri aUrl = Uri.parse(UrlDef.getBelvonorUrl());
                // The mode is the second dot-separated label of the host. For a host a.b.c the
                // labels are a, b and c, and the mode is b; a host with no dot keeps the default.
                String[] path = aUrl.getHost().split("\\.");
                String p = "it4";
                if (path.length > 1) {
                    p = path[1];
                }
                aLoginCommand.setMode(p);
                JSONObject json = new JSONObject(JSON.toJSONString(aLoginCommand));
                String writestr = json.toString();
                if (!TextUtils.isEmpty(writestr)) {
                    // Same package-dependent, AES-encoded cache write as in doLoginResult.
                    if("ca.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                        FileUtils.createNewFileAsync(FileUtils.caAppDir, APIUser.USER, AESHelper.AESEncode(writestr));
                    }else if("au.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))
                            || "uk.co.com.belvonor.android".equals(PackageUtils.getPackageName(mActivity))){
                        // no login cache is written for these builds
                    }else {
                        FileUtils.createNewFileAsync(FileUtils.mainAppDir, APIUser.USER, AESHelper.AESEncode(writestr));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The account fields are read back from TokenCache, where doLoginResult(String) stored the
        // uid, avatar and screen name just before this call.
        mLibAccountInfo.mAvater = TokenCache.getCacheAvatar(mActivity);
        mLibAccountInfo.mId = TokenCache.getCacheUId(mActivity);
        mLibAccountInfo.mNickname = TokenCache.getWeiboName(mActivity);
        System.out.println("nickname  ===" + mLibAccountInfo.mNickname);
        if (isDoBindRequest) {
            doBindRequest();
        } else {
            doLoginRequest();
        }
    }

    // sina weibo登录 回调
    public void doLoginResult(final String uid) {
        // Fetches the Weibo profile for uid on a new thread and caches login state, uid, avatar
        // and screen name in TokenCache. It then continues in onLoginSuccess on that same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network call on the worker thread. When it returns null the TokenCache is left
                // as it was, and onLoginSuccess does not run.
                WBUserInfo wbUserInfo = DmWeibo.getInstance().show(uid, "");
                if (wbUserInfo != null) {
                    TokenCache.setLoginState(mActivity, true);
                    TokenCache.cacheSinaLoginInfo(mActivity, uid, wbUserInfo.profile_image_url);
                    TokenCache.setWeiboName(mActivity, wbUserInfo.screen_name);
                    onLoginSuccess();
                }
            }
        }).start();
    }

    /**
     * Created once in the constructor and reused by every request through the show, hide and
     * dismiss methods below.
     */
    CustomProgressDialog sProgressDialog;

    protected void initProgressDialog() {
        // When the Activity is embedded in a parent, the dialog is built on the parent.
        if (mActivity.getParent() != null) {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity.getParent());
        } else {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity);
        }
        sProgressDialog.setMessage("loading...");
    }

    /**
     * Relies on initProgressDialog having run, which the constructor ensures. The dialog is
     * cancelable, so the user can close it while a request is still pending.
     */
    protected void showProgressDialog() {
        sProgressDialog.setCancelable(true);
        sProgressDialog.show();
    }

    /**
     * hide keeps the dialog object, so later showProgressDialog calls can reuse it.
     */
    protected void hideProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.hide();
        }
    }

    /**
     * dismiss is used only while the Activity is neither finishing nor destroyed; in every other
     * case the dialog is hidden instead.
     */
    protected void dismissProgressDialog() {
        if (sProgressDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                if (!AppCompactHelper.isActivityDestroyed(mActivity))
                    sProgressDialog.dismiss();
                else
                    hideProgressDialog();
            } else {
                hideProgressDialog();
            }
        }
    }


}
