/*
 * Connects the Adjust SDK to the app's event dispatch. At application start it builds an
 * AdjustConfig, installs attribution and deferred deep-link listeners, starts the SDK, then on a
 * pool thread caches the Google advertising ID and retries any stored attribution. Each
 * attribution change is converted to a DeviceAdvEntity, saved as JSON in private preferences, and
 * sent through APIDealPush.registerAdv; a successful reply clears the stored copy. Activity resume
 * and pause map to Adjust.onResume and onPause, and shared event types map to fixed Adjust event
 * tokens.
 */
package com.mb.library.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.collection.SparseArrayCompat;
import android.text.TextUtils;

import com.CalleTo.Common.DefaultProtocalObersverImp;
import com.CalleTo.CalleTo.ProtocalProcess.Api.DealPush.APIDealPush;
import com.CalleTo.CalleTo.ProtocalProcess.Api.DealPush.BeanDealPush;
import com.CalleTo.CalleTo.ProtocalProcess.Model.DealPush.DeviceAdvEntity;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.alibaba.fastjson.JSON;
import ca.com.belvonor.android.R;
import com.mb.library.utils.ThreadPoolUtils;

import java.math.BigDecimal;
import java.util.Currency;

public class AdjustEventHandler implements IAppEventHandler, IParamConverter {

    private static final boolean DEBUG = false;

     /**
      * Preference file that holds the attribution still waiting to be registered;
      * KEY_ADJUST_ATTRIBUTION is the only key this class writes to it.
      */
     private static final String TAG_ADJUST_ATTRIBUTION = "belvonor_adjust_attr";
     private static final String KEY_ADJUST_ATTRIBUTION = "belvonor_adjust_attr_key";

    @Override
    public void onApplicationCreated(final Application application) {
        String appToken = application.getResources().getString(R.string.adjust_app_id);
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(application, appToken, environment);

        // SUPRESS silences all Adjust SDK logging, and setDelayStart holds back sending the first
        // session for 5.5 seconds.
        config.setLogLevel(LogLevel.SUPRESS);
        config.setDelayStart(5.5);

       // Both listeners must be on the config before Adjust.onCreate consumes it; attaching them
       // afterwards would not register them with the SDK.
       trackAttrChanged(application,config);
        iniDeepLink(config);
        Adjust.onCreate(config);

        // Preference access and the registration request run off the main thread. Passing a null
        // entity makes checkAndUpAttribution reload any attribution a previous run saved but never
        // got confirmed, so an interrupted or failed upload is resent on the next launch.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                checkAndGetAdid(application);
                checkAndUpAttribution(application,null);
            }
        });

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Adjust measures sessions from these resume and pause calls, which EventSdkManager
        // forwards from each activity.
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void logEvent(Context context, int eventType, double valueToSum, SparseArrayCompat<String> params) {
        // Only the event type reaches Adjust: valueToSum and params are not passed on, and types
        // without a token, such as EVENT_TYPE_APP_LAUNCHED, are dropped without any call to
        // Adjust.
        String eventName = convertEventType2Name(eventType);
        if (eventName != null) {
            AdjustEvent adjustEvent = new AdjustEvent(eventName);
            Adjust.trackEvent(adjustEvent);
        }
    }

    @Override
    public void logPurchase(Context context, BigDecimal bigDecimal, Currency currency, SparseArrayCompat<String> params) {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public String convertEventType2Name(int eventType) {
        String eventName = null;
        switch (eventType) {
            case EventSdkConstants.EVENT_TYPE_VIEWED_CONTENT:
                eventName = "ess4bd";
                break;
            case EventSdkConstants.EVENT_TYPE_ADDED_TO_CART:
                eventName = "2ads4t";
                break;
            case EventSdkConstants.EVENT_TYPE_ADDED_TO_WISHLIST:
                eventName = "3ufira";
                break;
            case EventSdkConstants.EVENT_TYPE_SHARED_CONTENT:
                eventName = "q2z7uv";
                break;
            case EventSdkConstants.EVENT_TYPE_SEARCHED:
                eventName = "2vk42c";
                break;
            case EventSdkConstants.EVENT_TYPE_COMPLETED_REGISTRATION:
                eventName = "8tsuda";
                break;
        }

        return eventName;
    }

    @Override
    public Bundle convertSpareArray2Bundle(SparseArrayCompat<String> params) {
        return null;
    }


    private void trackEventState(AdjustConfig config) {
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
            }
        });
    }
    /**
     * The callback persists the attribution before uploading it, so a pending copy survives if the
     * request fails or the process dies, and the success check in checkAndUpAttribution has saved
     * text to compare against.
     */
    private void trackAttrChanged(final Context context, AdjustConfig config){
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                DeviceAdvEntity attr = convert2DeviceAdvEntity(attribution);
                saveAttribution(context,attr);
                checkAndUpAttribution(context,attr);
            }
        });
    }

    /**
     * Returning true lets the Adjust SDK open the deferred deep link it received; false would
     * suppress that launch.
     */
    private void iniDeepLink(AdjustConfig config){
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                return true;
            }
        });
    }

    /**
     * A null attribution still yields an empty, non-null entity, so it is saved and uploaded with
     * every field unset.
     */
    private DeviceAdvEntity convert2DeviceAdvEntity(AdjustAttribution attribution){
        DeviceAdvEntity attr = new DeviceAdvEntity();
        if(attribution != null) {
            attr.setAdGroup(attribution.adgroup);
            attr.setAdid(attribution.adid);
            attr.setCampaign(attribution.campaign);
            attr.setCreative(attribution.creative);
            attr.setNetwork(attribution.network);
            attr.setTrackerName(attribution.trackerName);
            attr.setTrackerToken(attribution.trackerToken);
        }
        return attr;
    }

    /**
     * A null attr clears every key in the attribution file, not only KEY_ADJUST_ATTRIBUTION. apply
     * updates memory at once and writes to disk later, so an immediate getAttribution already sees
     * the change.
     */
    private void saveAttribution(Context context,DeviceAdvEntity attr){
        SharedPreferences settings = context.getSharedPreferences(TAG_ADJUST_ATTRIBUTION, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if(attr == null){
            editor.clear();
        }else {
            editor.putString(KEY_ADJUST_ATTRIBUTION,  JSON.toJSONString(attr));
        }
        editor.apply();
    }

    /**
     * Returns null when nothing is stored, when the text is empty, or when fastjson cannot parse
     * it, because the parse exception is swallowed; callers treat null as "no pending
     * attribution".
     */
    private DeviceAdvEntity getAttribution(Context context){
        SharedPreferences settings = context.getSharedPreferences(TAG_ADJUST_ATTRIBUTION, Activity.MODE_PRIVATE);
        DeviceAdvEntity attr = null;
        String txt = settings.getString(KEY_ADJUST_ATTRIBUTION, "");
        if(!TextUtils.isEmpty(txt)){
            try {
                attr = JSON.parseObject(txt,DeviceAdvEntity.class);
            }catch (Exception e){
            }
        }
        return attr;
    }

    /**
     * A null entity means "reload the pending one from preferences"; if that is also null nothing
     * is sent. synchronized serializes the start-up retry and the attribution callback on this
     * handler, but only while the request is issued, not when its reply arrives.
     */
    private synchronized void checkAndUpAttribution(final Context context, DeviceAdvEntity entity){
        if(entity == null) {
            entity = getAttribution(context);
        }
        if(entity != null){
            // sentTxt fixes the exact JSON that was sent. For example, if text X is sent and a new
            // attribution Y is saved before the reply, the success check compares X with Y, finds
            // them different, and Y stays stored for the next attempt.
            final String sentTxt = JSON.toJSONString(entity);
            APIDealPush apiDealPush = new APIDealPush(context);
            apiDealPush.registerAdv(entity, new DefaultProtocalObersverImp() {
                @Override
                public void onProtocalSuccess(Object responseData, Object extData) {
                    // Failure replies and other response types leave the stored attribution in
                    // place for the next start-up retry.
                    if(responseData instanceof BeanDealPush.BeanAdvRegister){
                        BeanDealPush.BeanAdvRegister data = (BeanDealPush.BeanAdvRegister)responseData;
                        if(data.isSuccess() && sentTxt.equals(JSON.toJSONString(getAttribution(context)))){
                            // Clears the pending attribution so it is not uploaded again, unless a
                            // newer one was stored meanwhile.
                            saveAttribution(context,null);
                        }
                    }
                }
            },null);
        }
    }

    /**
     * Returns "" when no ID has been cached yet; it is package-private so that
     * EventSdkHelper.getAdidFromPref can expose it.
     */
    static String getAdidFromPref(Context context){
        SharedPreferences p = context.getSharedPreferences(EventSdkConstants.PREF_NAME_ADID,Context.MODE_PRIVATE);
        return p.getString(EventSdkConstants.PREF_KEY_ADID,"");
    }

    private static void saveAdid2Pref(Context context,String adid){
        SharedPreferences settings = context.getSharedPreferences(EventSdkConstants.PREF_NAME_ADID, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(EventSdkConstants.PREF_KEY_ADID,adid);
        editor.apply();
    }

    /**
     * Looks up the Google advertising ID only when none is cached, so later launches skip it. The
     * ID is stored under the preference name and key that getAdidFromPref reads; a null ID passed
     * to putString removes the key, so the lookup repeats on the next launch.
     */
    private void checkAndGetAdid(final Context context){
        String adid = getAdidFromPref(context);
        if(TextUtils.isEmpty(adid)){
            Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
                @Override
                public void onGoogleAdIdRead(String googleAdId) {
                    AdjustEventHandler.saveAdid2Pref(context,googleAdId);
                }
            });
        }
    }
}
