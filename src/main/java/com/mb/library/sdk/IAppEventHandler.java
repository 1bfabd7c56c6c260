/*
 * Defines the calls EventSdkManager fans out to each analytics SDK handler: application and
 * activity lifecycle, event and purchase logging with SparseArrayCompat parameters, and activity
 * results.
 */
package com.mb.library.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import androidx.collection.SparseArrayCompat;

import java.math.BigDecimal;
import java.util.Currency;

interface IAppEventHandler {
    void onApplicationCreated(Application application);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void logEvent(Context context, int event, double valueToSum, SparseArrayCompat<String> params);

    void logPurchase(Context context, BigDecimal bigDecimal, Currency currency, SparseArrayCompat<String> params);

    /**
     * Returns true when this handler consumed the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
