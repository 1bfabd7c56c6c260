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

        public String getBindUser() {
            return bindUser;
        }

        public void setBindUser(String bindUser) {
            this.bindUser = bindUser;
        }
    }
}
