/*
 * QQ authorization listener that the helper's onActivityResult passes to Tencent.handleResultData.
 * For a non-empty result it stores the token on the helper's Tencent instance, records the openid
 * in loginInfo, and then asks fetchQqUserInfo for the profile.
 */
package com.draleren.expressnews.user;

import android.os.SystemClock;

import logging.Logger;

import org.json.JSONObject;

class QqAuthListener extends ThirdPartyLoginHelper.BaseQqListener {

    final ThirdPartyLoginHelper helper;

    QqAuthListener(ThirdPartyLoginHelper helper) {
        // BaseQqListener is an inner class of the helper, so it needs the helper as its enclosing
        // instance.
        helper.super();
        this.helper = helper;
    }

    @Override
    protected void onAuthObject(JSONObject json) {
        long t = SystemClock.elapsedRealtime();
        Logger.debug("SDKQQAgentPref", "AuthorSwitch_SDK:" + t);
        try {
            helper.saveQqToken(json);
            helper.loginInfo.mId = json.getString("openid");

            String accessToken = json.getString("access_token");
            String expiresTime = json.getString("expires_in");
            helper.tencent.setOpenId(helper.loginInfo.mId);
            helper.tencent.setAccessToken(accessToken, expiresTime);

            helper.fetchQqUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
