/*
 * Gives app code one-call logging methods. Each builds a SparseArrayCompat seeded with the device
 * ID and the cached user ID when present, adds the fields for its event, and hands it to
 * EventSdkManager.logEvent with every SDK selected. It also exposes the cached advertising ID and
 * forwards activity results to all handlers.
 */
package com.mb.library.sdk;

import android.content.Context;
import android.content.Intent;
import androidx.collection.SparseArrayCompat;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalUtil.MobileInfo;
import com.draleren.expressnews.user.UserSession;

public class EventSdkHelper {
    /**
     * Empty or null IDs are left out rather than stored as empty strings, so converters see only
     * keys that have values. Key 22 is added before 21; SparseArrayCompat.append falls back to a
     * sorted insert for a smaller key, so the array stays ordered by key.
     */
    public static SparseArrayCompat<String> getDefaultParamsArray(Context context) {
        SparseArrayCompat<String> defaultParams = new SparseArrayCompat<String>();
        String deviceId = MobileInfo.getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            defaultParams.append(EventSdkConstants.EVENT_PARAM_DEVICE_ID, MobileInfo.getDeviceId(context));
        }

        String userId = UserSession.getCachedId(context);
        if(!TextUtils.isEmpty(userId)) {
            defaultParams.append(EventSdkConstants.EVENT_PARAM_USER_ID, userId);
        }
        return defaultParams;
    }

    public static void logSearch(Context context, String keyword) {
        SparseArrayCompat<String> params = getDefaultParamsArray(context);
        // Unlike the other optional fields, the keyword is added without an emptiness check.
        params.append(EventSdkConstants.EVENT_PARAM_SEARCH_STRING, keyword);
        EventSdkManager.logEvent(context, EventSdkConstants.EVENT_TYPE_SEARCHED, params);
    }

    public static void logContentViewed(Context context, String contentId, String contentType, String description) {
        logDealEvent(context, EventSdkConstants.EVENT_TYPE_VIEWED_CONTENT, contentId, contentType, description);
    }

    public static void logRegisterCompleted(Context context) {
        SparseArrayCompat<String> params = getDefaultParamsArray(context);
        EventSdkManager.logEvent(context, EventSdkConstants.EVENT_TYPE_COMPLETED_REGISTRATION, params);
    }

    public static void logAddToCart(Context context, String contentId, String contentType, String description) {
        logDealEvent(context, EventSdkConstants.EVENT_TYPE_ADDED_TO_CART, contentId, contentType, description);
    }

    public static void logAddToWishlist(Context context, String contentId, String contentType, String description) {
        logDealEvent(context, EventSdkConstants.EVENT_TYPE_ADDED_TO_WISHLIST, contentId, contentType, description);
    }

    public static void logSharedContent(Context context, String platform) {
        SparseArrayCompat<String> params = getDefaultParamsArray(context);
        if (!TextUtils.isEmpty(platform)) {
            params.append(EventSdkConstants.EVENT_PARAM_PLATFORM, platform);
        }
        EventSdkManager.logEvent(context, EventSdkConstants.EVENT_TYPE_SHARED_CONTENT, params);
    }

    /**
     * Shared by the content-viewed, cart and wishlist events. Type, ID and description are each
     * added only when non-empty. For example, a call with only contentId set sends keys 1, 21 and
     * 22 when both user and device IDs exist.
     */
    private static void logDealEvent(Context context, int eventType, String contentId, String contentType, String description) {
        SparseArrayCompat<String> params = getDefaultParamsArray(context);
        if (!TextUtils.isEmpty(contentType)) {
            params.append(EventSdkConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        }
        if (!TextUtils.isEmpty(contentId)) {
            params.append(EventSdkConstants.EVENT_PARAM_CONTENT_ID, contentId);
        }
        if (!TextUtils.isEmpty(description)) {
            params.append(EventSdkConstants.EVENT_PARAM_DESCRIPTION, description);
        }
        EventSdkManager.logEvent(context, eventType, params);
    }

    public static String getAdidFromPref(Context context) {
        return AdjustEventHandler.getAdidFromPref(context);
    }

    /**
     * Passes EVENT_SDK_ALL so every registered handler sees the result; true means at least one
     * handler handled it.
     */
    public static boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        return EventSdkManager.onActivityResult(context, EventSdkConstants.EVENT_SDK_ALL, requestCode, resultCode, data);
    }
}
