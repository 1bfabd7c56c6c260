/*
 * Holds the integer codes shared by the event layer: bit flags that choose which analytics SDKs
 * run, event-type codes that each handler maps to its own event name, and parameter keys for the
 * SparseArrayCompat passed with events. It also holds share-platform and content-type values, and
 * the preference name and key for the cached advertising ID.
 */
package com.mb.library.sdk;

public final class EventSdkConstants {
    /**
     * These are bit flags combined with OR. EventSdkManager keys its handlers by these values and
     * tests sdkType & key, so each added SDK needs its own single bit.
     */
    public static final int EVENT_SDK_NONE = 0x0000;
    public static final int EVENT_SDK_FACEBOOK = 0x0001;
    public static final int EVENT_SDK_ADJUST = 0x0002;
    public static final int EVENT_SDK_ALL = EVENT_SDK_FACEBOOK | EVENT_SDK_ADJUST;

    // standard event types for facebook event
    public static final int EVENT_TYPE_APP_LAUNCHED = 0;
    public static final int EVENT_TYPE_VIEWED_CONTENT = 1;
    public static final int EVENT_TYPE_ADDED_TO_CART = 2;
    public static final int EVENT_TYPE_ADDED_TO_WISHLIST = 3;
    public static final int EVENT_TYPE_SHARED_CONTENT = 4;
    public static final int EVENT_TYPE_SEARCHED = 5;
    public static final int EVENT_TYPE_COMPLETED_REGISTRATION = 6;

    /**
     * Parameter keys share one SparseArrayCompat, so each value must stay distinct; 0 to 4 map to
     * Facebook standard parameters and 20 to 22 to custom parameter names.
     */
    public static final int EVENT_PARAM_CONTENT_TYPE = 0;
    public static final int EVENT_PARAM_CONTENT_ID = 1;
    public static final int EVENT_PARAM_DESCRIPTION = 2;
    public static final int EVENT_PARAM_SEARCH_STRING = 3;
    public static final int EVENT_PARAM_SUCCESS = 4;

    public static final int EVENT_PARAM_PLATFORM = 20;
    public static final int EVENT_PARAM_USER_ID = 21;
    public static final int EVENT_PARAM_DEVICE_ID = 22;

    public static final String CONTENT_TYPE_DEAL = "deal";
    public static final String CONTENT_TYPE_LOCAL = "localdeal";
    public static final String CONTENT_TYPE_DISCLOSURE = "deal";

    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_QQ_ZONE = "qqzone";
    public static final String PLATFORM_WECHAT = "wechat";
    public static final String PLATFORM_WECHAT_FRIEND = "wechatfriend";
    public static final String PLATFORM_WEIBO = "weibo";
    public static final String PLATFORM_FACEBOOK = "facebook";
    public static final String PLATFORM_EMAIL = "email";
    public static final String PLATFORM_MESSAGE = "message";
    public static final String PLATFORM_COPY_LINK = "copylink";

    /**
     * Written by AdjustEventHandler and read back through getAdidFromPref.
     */
    public static final String PREF_NAME_ADID = "pref_adid";
    public static final String PREF_KEY_ADID = "pref_key_adid";
}
