package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.alibaba.fastjson.JSON;

import net.ApiCallback;

import org.json.JSONObject;

import request.ApiRequest;

/**
 * The account commands: register, sign in (email or phone number with password), read the signed-in user's
 * profile, sign out. The session token travels in the request head once LoginResponse.saveTokenIfValid stored it.
 */
public class UserApi extends BaseApi {

    /** File name of the cached signed-in user, removed on sign-out. */
    public static final String userPath = "/user_info.dat";

    public UserApi(Context context) {
        super(context);
    }

    public void register(LoginParams params, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/register", toJson(params), tag), LoginResponse.class);
    }

    public void login(LoginParams params, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/login", toJson(params), tag), LoginResponse.class);
    }

    public void getUserInfo(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/info", new JSONObject(), tag), UserInfoResponse.class);
    }

    public void logout(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/logout", new JSONObject(), tag), BaseBean.class);
    }

    /**
     * The slider captcha for an SMS code to phoneNumber (scene "login", "register", "bind"); countryCode may be
     * null (the default region).
     */
    public void getVerificationImage(String countryCode, String phoneNumber, String scene, ApiCallback callback, Object tag) {
        JSONObject params = params("countryCode", countryCode, "phoneNumber", phoneNumber, "scene", scene);
        sendRequest(callback, new ApiRequest(context, "user/verificationImage", params, tag), VerificationImageResult.class);
    }

    /** Checks where the slider piece was let go (x in bitmap pixels); when it fits, the SMS code is sent. */
    public void verifyImage(String countryCode, String phoneNumber, String scene, int positionX, ApiCallback callback, Object tag) {
        JSONObject params = params("countryCode", countryCode, "phoneNumber", phoneNumber, "scene", scene);
        put(params, "positionX", positionX);
        sendRequest(callback, new ApiRequest(context, "user/verifyImage", params, tag), SendAuthCodeResult.class);
    }

    public void verifyAuthCode(String phoneNumber, String authCode, ApiCallback callback, Object tag) {
        verifyAuthCode(null, phoneNumber, authCode, callback, tag);
    }

    /** Checks the SMS code; the reply carries the sms access token that proves the number on the next step. */
    public void verifyAuthCode(String countryCode, String phoneNumber, String authCode, ApiCallback callback, Object tag) {
        JSONObject params = params("countryCode", countryCode, "phoneNumber", phoneNumber, "inputAuthCode", authCode);
        sendRequest(callback, new ApiRequest(context, "user/verifyAuthCode", params, tag), SendAuthCodeResult.class);
    }

    /**
     * Binds an account of the given type (a mobile number proven by smsAccessToken, or a social account by its
     * open id, union id and access token) to the signed-in user.
     */
    public void bindAccount(String account, String type, String openId, String unionId, String accessToken,
                            String smsAccessToken, ApiCallback callback, Object tag) {
        JSONObject params = params("account", account, "type", type, "openId", openId, "unionId", unionId,
                "accessToken", accessToken, "smsAccessToken", smsAccessToken);
        sendRequest(callback, new ApiRequest(context, "user/bindAccount", params, tag), UserInfoResponse.class);
    }

    /** Changes what is given (nickname, avatar as Base64 PNG, background image URL, signature); null stays. */
    public void updateUserInfo(String nickName, String avatar, String bgImgUrl, String signature, ApiCallback callback, Object tag) {
        JSONObject params = params("nickName", nickName, "avatar", avatar, "bgImgUrl", bgImgUrl, "signature", signature);
        sendRequest(callback, new ApiRequest(context, "user/updateUserInfo", params, tag), UserInfoResponse.class);
    }

    /** Sets a new password after checking the old one (both as the screens send them, encrypted). */
    public void changePassword(String email, String authCode, String oldPassword, String newPassword, ApiCallback callback, Object tag) {
        JSONObject params = params("email", email, "inputAuthCode", authCode, "oldPassword", oldPassword, "password", newPassword);
        sendRequest(callback, new ApiRequest(context, "user/changePassword", params, tag), BaseBean.class);
    }

    /** Sends the password-reset mail to email. */
    public void requestPasswordReset(String email, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/resetPassword", params("email", email), tag), BaseBean.class);
    }

    /** Sends the mail that activates (and binds) email to the signed-in account. */
    public void sendActiveEmail(String email, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/sendActiveEmail", params("email", email), tag), BaseBean.class);
    }

    /** Removes the signed-in user's account. */
    public void removeAccount(String userId, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/removeAccount", params("userId", userId), tag), UnbindResponse.class);
    }

    /** Registers a new account and binds the social account of params (bindUser) to it. */
    public void registerAndBind(LoginParams params, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/registerAndBind", toJson(params), tag), LoginResponse.class);
    }

    /** Signs in to an existing account and binds the social account of params (bindUser) to it. */
    public void loginAndBind(LoginParams params, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/loginAndBind", toJson(params), tag), LoginResponse.class);
    }

    /** Binds the social account of a third-party sign-in to the signed-in user. */
    public void bindThirdParty(com.draleren.expressnews.user.ThirdPartyLoginInfo info, ApiCallback callback, Object tag) {
        JSONObject params = params("openId", info.mId, "type", info.mType, "unionId", info.mUnionid,
                "accessToken", info.mWechatAccessToken, "smsAccessToken", info.mSmsAccessToken,
                "nickName", info.mNickname, "avatar", info.mAvater);
        sendRequest(callback, new ApiRequest(context, "user/bindThirdParty", params, tag), UserInfoResponse.class);
    }

    public void bindThirdParty(String openId, String type, String unionId, ApiCallback callback, Object tag) {
        JSONObject params = params("openId", openId, "type", type, "unionId", unionId);
        sendRequest(callback, new ApiRequest(context, "user/bindThirdParty", params, tag), UserInfoResponse.class);
    }

    /** Today's sign-in (punch card) state and the activity banner of the "me" tab. */
    public void requestSignInInfo(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/signInInfo", new JSONObject(), tag), SignInInfoResponse.class);
    }

    /** Links the server configures (month-star page...). Command name guessed from the reply's use. */
    public void requestSystemConfig(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "system/config", new JSONObject(), tag), SystemConfigBean.class);
    }

    /** The points/gold the signed-in user can redeem. */
    public void requestRedeemInfo(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/redeemInfo", new JSONObject(), tag), RedeemInfoResponse.class);
    }

    public void followUser(String userId, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/follow", params("userId", userId), tag), BaseBean.class);
    }

    public void unfollowUser(String userId, ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "user/unfollow", params("userId", userId), tag), BaseBean.class);
    }

    /** commandInfo of key/value pairs; null values are left out. */
    private static JSONObject params(String... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(json, keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /** The params as commandInfo; unset (null) fields are left out. */
    private static JSONObject toJson(LoginParams params) {
        try {
            return new JSONObject(JSON.toJSONString(params));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** What a sign-in or registration sends. */
    public static class LoginParams {
        private String name;
        private String email;
        private String phoneNumber;
        private String countryCode;
        private String password;
        private String inputAuthCode;
        private String newsletter;
        private String scene;
        private String loginType;
        private String bindUser;
        /** The social account a sign-in comes from (open id, type, union id, Google id token), or null. */
        private app.model.ThirdPartyLogin bindInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getInputAuthCode() {
            return inputAuthCode;
        }

        public void setInputAuthCode(String inputAuthCode) {
            this.inputAuthCode = inputAuthCode;
        }

        public String getNewsletter() {
            return newsletter;
        }

        public void setNewsletter(String newsletter) {
            this.newsletter = newsletter;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public app.model.ThirdPartyLogin getBindInfo() {
            return bindInfo;
        }

        public void setBindInfo(app.model.ThirdPartyLogin bindInfo) {
            this.bindInfo = bindInfo;
        }

        public String getBindUser() {
            return bindUser;
        }

        public void setBindUser(String bindUser) {
            this.bindUser = bindUser;
        }
    }
}
