/*
 * Serializable record of an external login: provider type, provider user id, profile nickname and
 * avatar, plus provider tokens and a union id. parseObject builds one from a JSON string with
 * fastjson. toString prints only openId, type, nickname and avatar, leaving the tokens and unionid
 * out.
 */
package app.model;

import com.alibaba.fastjson.JSON;

import logging.Logger;

import java.io.Serializable;

public class ThirdPartyLogin implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String LOG_TAG = ThirdPartyLogin.class.getSimpleName();

    /**
     * Provider names stored in type. They are public static but not final, so they are not
     * compile-time constants and cannot serve as switch case labels.
     */
    public static class LoginType {
        public static String TYPE_FACEBOOK = "facebook";
        public static String TYPE_WECHAT = "wechat";
        public static String TYPE_SINA = "sina";
        public static String TYPE_GOOGLE = "google";
        public static String TYPE_QQ = "qq";
        public static String TYPE_MOBILE = "mobile";
    }

    private String openId = "";
    private String type = "";
    private String nickname = "";
    private String avatar = "";
    /**
     * The token fields start null, while openId, type, nickname, avatar and unionid start empty.
     */
    private String smsAccessToken;
    private String googleIdToken;
    private String unionid = "";
    private String wechatAccessToken;

    /**
     * If fastjson throws, the exception is logged and a fresh instance with the default field
     * values is returned, so a parse failure never yields null from here.
     */
    public static ThirdPartyLogin parseObject(String content) {
        ThirdPartyLogin l = new ThirdPartyLogin();
        try {
            // The assignment replaces the default instance only when parsing returns without
            // throwing.
            l = JSON.parseObject(content, ThirdPartyLogin.class);
        } catch (Exception e) {
            Logger.logException(LOG_TAG, "Exception", e);
        }
        return l;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSmsAccessToken() {
        return smsAccessToken;
    }

    public String getType() {
        return type;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getWechatAccessToken() {
        return wechatAccessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSmsAccessToken(String smsAccessToken) {
        this.smsAccessToken = smsAccessToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setWechatAccessToken(String wechatAccessToken) {
        this.wechatAccessToken = wechatAccessToken;
    }

    @Override
    public String toString() {
        // Formats with %s, so any field that was set to null prints as the text null.
        return String.format("openId : %s , type : %s , nickname : %s , avatar : %s", openId, type, nickname, avatar);
    }

}
