/*
 * Serializable bag of public fields for one third-party login: id, type, mAvater, nickname and
 * per-provider tokens. mUnionid is initialised non-null while every other field starts null.
 */
package com.draleren.expressnews.user;

import java.io.Serializable;

/**
 * 三方登录信息
 */
public class ThirdPartyLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    public String mType;
    public String mAvater;
    public String mNickname;
    public String mWechatAccessToken;
    public String mUnionid = "";
    public String mSmsAccessToken;
    public String mGoogleAccountToken;
}
