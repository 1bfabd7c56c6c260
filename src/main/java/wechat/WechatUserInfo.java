/*
 * A plain bean with five string properties, each with one getter and one setter that store the
 * value without checks, so a property stays null until it is set. Serializable lets the whole
 * object be put into an Intent or Bundle extra, or be written out by Java serialization.
 */
package wechat;

import java.io.Serializable;

/** The WeChat account a sign-in code was exchanged for: its ids, profile and access token. */
public class WechatUserInfo implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String accessToken;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
