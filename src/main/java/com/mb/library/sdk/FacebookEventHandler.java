/*
 * Sends app events to the Facebook SDK. Shared event types become Facebook event names, and the
 * shared SparseArrayCompat parameters are copied into a Bundle under Facebook parameter names or
 * fixed custom names. Each logging call makes a fresh AppEventsLogger for the given context. A
 * CallbackManager created with the handler receives activity results, and the lifecycle callbacks
 * do nothing.
 */
package com.mb.library.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.collection.SparseArrayCompat;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventHandler implements IAppEventHandler, IParamConverter {
    private static final boolean DEBUG = false;

    /**
     * Created once in the constructor and never replaced, so onActivityResult always reaches the
     * same instance.
     */
    private CallbackManager mCallbackManager;

    public FacebookEventHandler() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onApplicationCreated(Application application) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void logEvent(Context context, int eventType, double valueToSum, SparseArrayCompat<String> params) {
        // valueToSum is sent as the event value; unmapped types return null and are not logged.
        String eventName = convertEventType2Name(eventType);
        if (eventName != null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent(eventName, valueToSum, convertSpareArray2Bundle(params));
        }
    }

    @Override
    public void logPurchase(Context context, BigDecimal bigDecimal, Currency currency, SparseArrayCompat<String> params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logPurchase(bigDecimal, currency, convertSpareArray2Bundle(params));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the CallbackManager's result so EventSdkManager can report whether a Facebook
        // flow consumed the activity result.
        return mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String convertEventType2Name(int eventType) {
        String eventName = null;
        switch (eventType) {
            case EventSdkConstants.EVENT_TYPE_APP_LAUNCHED:
                eventName = AppEventsConstants.EVENT_NAME_ACTIVATED_APP;
                break;
            case EventSdkConstants.EVENT_TYPE_VIEWED_CONTENT:
                eventName = AppEventsConstants.EVENT_NAME_VIEWED_CONTENT;
                break;
            case EventSdkConstants.EVENT_TYPE_ADDED_TO_CART:
                eventName = AppEventsConstants.EVENT_NAME_ADDED_TO_CART;
                break;
            case EventSdkConstants.EVENT_TYPE_ADDED_TO_WISHLIST:
                eventName = AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST;
                break;
            case EventSdkConstants.EVENT_TYPE_SHARED_CONTENT:
                eventName = "SharedContent";
                break;
            case EventSdkConstants.EVENT_TYPE_SEARCHED:
                eventName = AppEventsConstants.EVENT_NAME_SEARCHED;
                break;
            case EventSdkConstants.EVENT_TYPE_COMPLETED_REGISTRATION:
                eventName = AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION;
                break;
        }

        return eventName;
    }

    @Override
    public Bundle convertSpareArray2Bundle(SparseArrayCompat<String> params) {
        Bundle bundle = null;
        if (params != null && params.size() != 0) {
            bundle = new Bundle();
            for (int i = 0; i < params.size(); i++) {
                int key = params.keyAt(i);
                switch (key) {
                    case EventSdkConstants.EVENT_PARAM_CONTENT_TYPE:
                        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_CONTENT_ID:
                        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_DESCRIPTION:
                        bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_SEARCH_STRING:
                        bundle.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_SUCCESS:
                        bundle.putString(AppEventsConstants.EVENT_PARAM_SUCCESS, params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_PLATFORM:
                        bundle.putString("platform", params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_USER_ID:
                        bundle.putString("user_id", params.valueAt(i));
                        break;
                    case EventSdkConstants.EVENT_PARAM_DEVICE_ID:
                        bundle.putString("device_id", params.valueAt(i));
                        break;
                }
            }

        }
        return bundle;
    }

    /**
     * Logs a viewed-content event directly, outside EventSdkManager. price becomes the event value
     * and currency travels as a parameter; all four values are put into the Bundle even when null.
     */
    public void logViewedContentEvent(Context context, String contentType, String content, String contentID, String currency, double price) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT,content);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentID);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, parameters);

    }

}
