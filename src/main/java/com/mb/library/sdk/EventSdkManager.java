/*
 * Keeps a static registry of event handlers keyed by SDK flag and fans calls out to them.
 * initialize creates the registry once, lifecycle methods reach every handler, and logging and
 * activity-result calls reach only handlers whose flag bit is set in sdkType. Before initialize,
 * or when initialize was called with EVENT_SDK_NONE, every method does nothing and
 * onActivityResult returns false.
 */
package com.mb.library.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.collection.SparseArrayCompat;

import java.math.BigDecimal;
import java.util.Currency;

public class EventSdkManager {

    /**
     * Null until initialize runs. The keys are EVENT_SDK_* flags, and SparseArrayCompat keeps them
     * sorted, so when both handlers are registered Facebook is visited before Adjust.
     */
    private static SparseArrayCompat<IAppEventHandler> sEventHandlers;

    public static void initialize(Context context, int sdkType) {
        // Only the first call with a non-NONE type builds the registry; later calls are ignored
        // even if they ask for different SDKs. For example, sdkType 3 registers both handlers, and
        // 2 registers only Adjust.
        if (sEventHandlers == null && sdkType != EventSdkConstants.EVENT_SDK_NONE) {
            sEventHandlers = new SparseArrayCompat<IAppEventHandler>(2);
            if ((sdkType & EventSdkConstants.EVENT_SDK_FACEBOOK) != 0) {
                sEventHandlers.append(EventSdkConstants.EVENT_SDK_FACEBOOK, new FacebookEventHandler());
            }
            if ((sdkType & EventSdkConstants.EVENT_SDK_ADJUST) != 0) {
                sEventHandlers.append(EventSdkConstants.EVENT_SDK_ADJUST, new AdjustEventHandler());
            }
        }
    }

    /**
     * Must run after initialize; otherwise no handler sees the application start and
     * Adjust.onCreate is never reached.
     */
    public static void onApplicationCreated(Application application) {
        if (sEventHandlers != null) {
            for (int i = 0; i < sEventHandlers.size(); i++) {
                IAppEventHandler eventHandler = sEventHandlers.valueAt(i);
                eventHandler.onApplicationCreated(application);
            }
        }
    }

    public static void onActivityResumed(Activity activity) {
        if (sEventHandlers != null) {
            for (int i = 0; i < sEventHandlers.size(); i++) {
                IAppEventHandler eventHandler = sEventHandlers.valueAt(i);
                eventHandler.onActivityResumed(activity);
            }
        }
    }

    public static void onActivityPaused(Activity activity) {
        if (sEventHandlers != null) {
            for (int i = 0; i < sEventHandlers.size(); i++) {
                IAppEventHandler eventHandler = sEventHandlers.valueAt(i);
                eventHandler.onActivityPaused(activity);
            }
        }
    }

    public static void logEvent(Context context, int sdkType, int eventType, double valueToSum, SparseArrayCompat<String> params) {
        if (sEventHandlers != null) {
            for (int i = 0; i < sEventHandlers.size(); i++) {
                int key = sEventHandlers.keyAt(i);
                // Example: with both handlers registered and sdkType 2, key 1 gives 2 & 1 = 0 and
                // is skipped, while key 2 matches, so only Adjust logs.
                if ((sdkType & key) != 0) {
                    IAppEventHandler eventHandler = sEventHandlers.valueAt(i);
                    eventHandler.logEvent(context, eventType, valueToSum, params);
                }
            }
        }
    }

    /**
     * Convenience form for events without a value: it sends to all SDKs with valueToSum 0.
     */
    public static void logEvent(Context context, int eventType, SparseArrayCompat<String> params) {
        logEvent(context, EventSdkConstants.EVENT_SDK_ALL, eventType, 0, params);
    }

    public static void logPurchase(Context context, int sdkType, BigDecimal amount, Currency currency, SparseArrayCompat<String> params) {
        if (sEventHandlers != null) {
            for (int i = 0; i < sEventHandlers.size(); i++) {
                int key = sEventHandlers.keyAt(i);
                if ((sdkType & key) != 0) {
                    IAppEventHandler eventHandler = sEventHandlers.valueAt(i);
                    eventHandler.logPurchase(context, amount, currency, params);
                }
            }
        }
    }

    public static boolean onActivityResult(Context context, int sdkType, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        if (sEventHandlers != null) {
            for (int i = 0; i < sEventHandlers.size(); i++) {
                int key = sEventHandlers.keyAt(i);
                if ((sdkType & key) != 0) {
                    IAppEventHandler eventHandler = sEventHandlers.valueAt(i);
                    // |= still calls every matching handler after one has returned true, so each
                    // SDK sees the result.
                    handled |= eventHandler.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        return handled;
    }
}
