/*
 * Builds analytics events and posts each one as a JSON body to the log/addLog path of the API
 * host, through sendLog and the inherited sendRequest. An event carries a className and a name at
 * the top level and a value object with the user id when logged in, a language tag and the event's
 * own fields, plus optional nested data and extra objects. Map-based methods go through
 * logEventFull, which drops null entries and empty sub-maps before converting to JSON. The other
 * methods build a JSONObject by hand and send it even when a JSONException stops them partway.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;

import net.ApiCallback;
import config.BuildConfig;
import callback.ResponseCallback;

import request.ApiRequest;

import callback.DealCallback;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsLogger extends BaseApi {

    /**
     * Module and slot names written as fromObj or ad_type values; of these, ad, localAd and
     * recommendations are written by methods in this class.
     */
    public static String titleImg = "title_img";
    public static String titleLink = "title_link";
    public static String dealContent = "deal_content";
    public static String txtImgButton = "txt_img_button";
    public static String buyButton = "buy_button";

    public static String recommendations = "recommendations";
    public static String box = "box";

    public static String buttonEnter = "button_enter";
    public static String associate = "associate";

    public static String history = "history";

    public static String ad = "ad";
    public static String localAd = "local_ad";
    public static String banner = "banner";
    /** fromObj of a tap on an item of a feed list. */
    public static final String FROM_OBJ_LIST = "list";

    /** Event names (name) and pages (fromPage) of the deal logs. */
    public static String dealClick = "deal_click";
    public static String dealShare = "deal_share";
    public static String dealFav = "deal_fav";
    public static String dealComment = "deal_comment";
    public static String dealDetail = "deal_detail";
    public static String dealHome = "deal_home";
    public static String localAdClick = "local_ad_click";
    public static String searchEvent = "search_event";
    public static String store = "store";
    public static String recommendKeywords = "recommend_keywords";
    public static String myFavList = "my_fav_list";
    public static String myHistoryList = "my_history_list";
    public static String disclosureHome = "disclosure_home";

    /**
     * The context goes to BaseApi; sendLog, logDealAction, sendUgcEvent and logDealLeadinClick
     * read it back through the inherited context field.
     */
    public AnalyticsLogger(Context context) {
        super(context);
    }

    /**
     * Every logging method ends here: the body is wrapped in an ApiRequest for the log/addLog path
     * of the configured host, with tag kept on the request, and handed to BaseApi.sendRequest with
     * BaseBean as the response type. A null callback is replaced with a new ResponseCallback, so
     * sendRequest always gets a handler.
     */
    private void sendLog(JSONObject value, ApiCallback callback, Object tag) {
        ApiRequest apiRequest = new ApiRequest(context, BuildConfig.getApiHost(), "log/addLog", value, tag);

        if (callback == null) {
            callback = new ResponseCallback();
        }

        sendRequest(callback, apiRequest, BaseBean.class);
    }

    /**
     * For callers without a logger: builds a fresh instance on the given context for this one
     * event and forwards to logEvent, so no extra object is sent.
     */
    public static void logEventStatic(@NonNull Context context, @NonNull String className,
                                      @NonNull String eventName, @Nullable Map<String, Object> valueMap,
                                      @Nullable Map<String, Object> dataMap,
                                      ApiCallback callback, @Nullable Object tag) {
        AnalyticsLogger logger = new AnalyticsLogger(context);
        logger.logEvent(className, eventName, valueMap, dataMap, callback, tag);
    }

    /**
     * A deal shown in a list ("deal_view" of ca.hot_deal): the page and module it was shown in, and where
     * (rip: list name, 1-based position, list value such as the category id). Empty strings are left out.
     */
    public static void onDealView(@NonNull Context context, String dealId, String fromPage, String fromObj, String type,
                                  String rip, String ripPosition, String ripValue, ApiCallback callback, @Nullable Object tag) {
        // A map built here rather than one from the caller, so logEventFull's additions of userId
        // and lang and its removal of null entries touch only this map.
        Map<String, Object> value = new ArrayMap<>();
        putIfText(value, "dealId", dealId);
        putIfText(value, "fromPage", fromPage);
        putIfText(value, "fromObj", fromObj);
        putIfText(value, "type", type);
        putIfText(value, "rip", rip);
        putIfText(value, "rip_position", ripPosition);
        putIfText(value, "rip_value", ripValue);
        // Data and extra are null, so the event carries only the value object; putIfText has
        // already kept null and empty strings out, e.g. a null type leaves the type key out.
        new AnalyticsLogger(context).logEventFull("ca.hot_deal", "deal_view", value, null, null, callback, tag);
    }

    /** {@link #onDealView} with the value and data maps built by the caller (the search list). */
    public static void onDealView(@NonNull Context context, Map<String, ?> value, @Nullable Map<String, ?> data,
                                  ApiCallback callback, @Nullable Object tag) {
        // The caller's maps are copied because logEventFull adds userId and lang to the value map
        // and removes null entries from both maps; the copies take those changes instead.
        Map<String, Object> valueMap = new ArrayMap<>();
        if (value != null) {
            valueMap.putAll(value);
        }
        // dataMap stays null when no data is given, and an empty copy is dropped by putIfNotEmpty,
        // so neither case writes a data key.
        Map<String, Object> dataMap = null;
        if (data != null) {
            dataMap = new ArrayMap<>();
            dataMap.putAll(data);
        }
        new AnalyticsLogger(context).logEventFull("ca.hot_deal", "deal_view", valueMap, dataMap, null, callback, tag);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so both leave the key absent
     * instead of writing an empty value.
     */
    private static void putIfText(Map<String, Object> map, String key, String text) {
        if (!TextUtils.isEmpty(text)) {
            map.put(key, text);
        }
    }

    /**
     * Changes subMap in place: entries with a null value are removed through the iterator, which
     * avoids a ConcurrentModificationException while looping. The key is set only if something is
     * left, e.g. a data map holding just scheme = null ends up empty and no data key is written.
     * The map object itself is stored, so entries put into subMap afterwards still show up under
     * rootMap.
     */
    private void putIfNotEmpty(@NonNull String key, @Nullable Map<String, Object> subMap,
                               @NonNull Map<String, Object> rootMap) {
        if (subMap == null) {
            return;
        }
        for (Iterator<Map.Entry<String, Object>> it = subMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> item = it.next();
            if (Objects.isNull(item.getValue())) {
                it.remove();
            }
        }
        if (!subMap.isEmpty()) {
            rootMap.put(key, subMap);
        }
    }

    /**
     * Each field declared on the object's own runtime class, private and static ones included but
     * not inherited ones, becomes a key named after the field; setAccessible lets private fields
     * be read. A field holding null adds no key, because JSONObject.put with null removes the
     * name. Any exception, such as a double field holding NaN, which JSONObject rejects, ends the
     * loop and returns the fields read so far. obj must not be null, since getClass runs before
     * the try.
     */
    public static JSONObject reflectToJson(Object obj) {
        JSONObject props = new JSONObject();
        Field[] fs = obj.getClass().getDeclaredFields();
        try {
            for (int i = 0; i < fs.length; i++) {
                String key = fs[i].getName();
                fs[i].setAccessible(true);
                Object val = fs[i].get(obj);
                props.put(key, val);
            }
        } catch (Exception ex) {
            // stop at the first field that cannot be read
        }

        return props;
    }

    /**
     * Home-list event under ca.hot_deal named event, with fromObj fixed to the ad name and the
     * position type written as rip_position. Category, resource and advertiser fields go into
     * data, and an A/B test is flattened field by field with reflectToJson into extra.abtest.
     */
    public void logHomeListEvent(String dealId, String rip_type, String rip_value, String dealType, String op,
                                 String categoryType, String categoryValue, boolean isAdv, String resType,
                                 String resTypeValue, AbTest abtest) {
        JSONObject params = new JSONObject();
        try {
            params.put("className", "ca.hot_deal");
            params.put("name", "event");
            JSONObject value = new JSONObject();
            // userId is added only for a logged-in session; lang is cn when the news channel
            // setting is on, otherwise en.
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
            value.put("id", dealId);
            value.put("fromPage", "home_list");
            value.put("fromObj", ad);
            value.put("rip", "home_list");
            value.put("rip_position", rip_type);
            value.put("rip_value", rip_value);
            value.put("op_type", op);
            value.put("type", dealType);
            JSONObject data = new JSONObject();
            data.put("ad_type", categoryType);
            data.put("category_value", categoryValue);
            data.put("res_type", resType);
            data.put("res_id", resTypeValue);
            data.put("is_advertiser", isAdv);
            value.put("data", data);
            if (abtest != null) {
                JSONObject extra = new JSONObject();
                extra.put("abtest", reflectToJson(abtest));
                value.put("extra", extra);
            }
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the catch, so a JSONException still sends whatever params were built up to
        // that point.
        sendLog(params, null, null);
    }

    /**
     * Records a view of the home list under ca.app with op_type view; the empty data map is
     * dropped by putIfNotEmpty, so the event has no data key.
     */
    public void logHomeListView(String rip_value) {
        Map<String, Object> data = new ArrayMap<>();

        Map<String, Object> value = new ArrayMap<>();
        value.put("fromPage", "home_list");
        value.put("rip", "home_list");
        value.put("rip_value", rip_value);
        value.put("op_type", "view");

        logEvent("ca.app", "event", value, data, null, null);
    }

    /**
     * Same as logDealReadWithAbtest with no A/B test, so no extra object is sent.
     */
    public void logDealRead(@NonNull Map<String, Object> value,
                            @Nullable Map<String, Object> data) {
        logDealReadWithAbtest(value, data, null);
    }

    public void logDealReadWithAbtest(@NonNull Map<String, Object> value,
                                      @Nullable Map<String, Object> data,
                                      AbTest abtest) {
        // An empty value map sends nothing; a non-empty one goes out as a ca.hot_deal read event.
        if (value.isEmpty()) {
            return;
        }

        Map<String, Object> extra = null;
        if (abtest != null) {
            // The AbTest object itself is put into extra and left to the JSONObject conversion in
            // logEventFull, unlike the hand-built methods that flatten it with reflectToJson.
            extra = new ArrayMap<>(1);
            extra.put("abtest", abtest);
        }

        logEventFull("ca.hot_deal", "read", value, data, extra, null, null);
    }

    /**
     * Like logDealReadWithAbtest but named deal_view, and an empty value map is not skipped: it
     * still goes out holding lang.
     */
    public void logDealView(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data,
                            AbTest abtest) {
        Map<String, Object> extra = null;
        if (abtest != null) {
            extra = new ArrayMap<>(1);
            extra.put("abtest", abtest);
        }
        logEventFull("ca.hot_deal", "deal_view", value, data, extra, null, null);
    }

    // 本地发现位点击
    public void logLocalAdClick(String dealId, String rip_type, String rip_value, String cityId,
                                String categoryType, String categoryValue, String dealType, boolean isAdv, AbTest abtest) {

        // Same shape as logHomeListEvent, but named local_ad_click, with op_type fixed to click,
        // city_id in data and no resource fields.
        JSONObject params = new JSONObject();
        try {
            params.put("className", "ca.hot_deal");
            params.put("name", "local_ad_click");
            JSONObject value = new JSONObject();
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
            value.put("id", dealId);
            value.put("type", dealType);
            value.put("fromPage", "home_list");
            value.put("fromObj", ad);
            value.put("rip", "home_list");
            value.put("rip_position", rip_type);
            value.put("rip_value", rip_value);
            value.put("op_type", "click");
            JSONObject data = new JSONObject();
            data.put("ad_type", categoryType);
            data.put("city_id", cityId);
            data.put("category_value", categoryValue);
            data.put("is_advertiser", isAdv);
            value.put("data", data);
            if (abtest != null) {
                JSONObject extra = new JSONObject();
                extra.put("abtest", reflectToJson(abtest));
                value.put("extra", extra);
            }
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, null, null);
    }

    /**
     * Local-ad event under the caller's className: ad_type is always the localAd name and rip is
     * fixed to local. userId and lang are not set here; logEventFull adds both.
     */
    public void logLocalAdEvent(String className, String storeId, String dealType, String rip_type, String op,
                                String categoryValue, String cityId, boolean isAdv) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("ad_type", localAd);
        data.put("category_value", categoryValue);
        data.put("is_advertiser", isAdv);
        data.put("city_id", cityId);

        Map<String, Object> value = new ArrayMap<>();
        value.put("id", storeId);
        value.put("type", dealType);
        value.put("rip", "local");
        value.put("rip_position", rip_type);
        value.put("op_type", op);

        logEvent(className, "event", value, data, null, null);
    }

    /**
     * A null or empty value map sends nothing; otherwise a ca.hot_deal local_view event goes out.
     */
    public void logLocalView(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        logEvent("ca.hot_deal", "local_view", value, data, null, null);
    }

    /**
     * Hand-built ca.event click in which fromPage is written as page and fromObj as module.
     * Optional inputs are left out by sentinel: setPosition -1, and a null or empty fromObj,
     * categoryValue, adType or positionTypeValue. The remaining data fields are always put, but
     * JSONObject.put with null leaves the key out, so a null resId writes no res_id while an empty
     * string writes an empty one.
     */
    public void logPositionClick(String id, int position, int setPosition, String type,
                                 String fromPage, String fromObj,
                                 String categoryValue, String adType,
                                 String resId, String resType, String schemeType, String schemeValue, boolean isAdv,
                                 String positionTypeValue) {
        JSONObject params = new JSONObject();
        try {
            params.put("className", "ca.event");
            params.put("name", "click");
            JSONObject value = new JSONObject();
            value.put("id", id);
            value.put("type", type);
            value.put("page", fromPage);
            if (!TextUtils.isEmpty(fromObj)) {
                value.put("module", fromObj);
            }
            if (setPosition != -1) {
                value.put("set_position", setPosition);
            }
            value.put("position", position);
            if (!TextUtils.isEmpty(categoryValue)) {
                value.put("category_value", categoryValue);
            }

            JSONObject data = new JSONObject();
            if (!TextUtils.isEmpty(adType)) {
                data.put("ad_type", adType);
            }
            data.put("res_id", resId);
            data.put("res_type", resType);
            data.put("is_advertiser", isAdv);
            data.put("scheme_type", schemeType);
            data.put("scheme_value", schemeValue);
            if(!TextUtils.isEmpty(positionTypeValue)) {
                data.put("position_type",positionTypeValue);
            }
            value.put("data", data);
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, null, null);

    }

    /**
     * Calls logPositionClick with setPosition -1 and empty adType and positionTypeValue, so
     * set_position, ad_type and position_type are left out; scheme_type and scheme_value go out as
     * empty strings and is_advertiser as false.
     */
    public void logPositionClickSimple(String id, int position, String type,
                                       String fromPage, String fromObj,
                                       String categoryValue,
                                       String resId, String resType) {
        logPositionClick(id, position, -1, type, fromPage, fromObj, categoryValue, "", resId, resType, "", "", false, "");
    }

    /**
     * Passes setPosition -1 and an empty positionTypeValue, so set_position and position_type are
     * left out.
     */
    public void logPositionClickAdvertiser(String id, int position, String type,
                                           String fromPage, String fromObj,
                                           String adType,
                                           String resId, String resType, String schemeType, String schemeValue, boolean isAdv) {
        logPositionClick(id, position, -1, type, fromPage, fromObj, adType, "", resId, resType, schemeType, schemeValue, isAdv, "");
    }

    /**
     * There is no empty check here, unlike logAppView: a null value still produces a ca.event
     * click holding lang and, when logged in, userId.
     */
    public void logEventClick(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        logEvent("ca.event", "click", value, data, null, null);
    }

    public void logAppView(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }

        logEvent("ca.app", "view", value, data, null, null);
    }

    /**
     * No empty check; a null value map is replaced with a new one inside logEventFull.
     */
    public void logSearch(Map<String, Object> paramsValue, Map<String, Object> paramsData) {
        logEvent("ca.search", "search", paramsValue, paramsData, null, null);
    }

    public void logSpView(Map<String, Object> value, Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }

        logEvent("ca.sp", "view", value, data, null, null);
    }

    /**
     * Records an action on the subscribe_rule page under ca.app; the empty data map is dropped, so
     * only value is sent.
     */
    public void logSubscribeRule(String op) {
        Map<String, Object> data = new ArrayMap<>();

        Map<String, Object> value = new ArrayMap<>();
        value.put("fromPage", "subscribe_rule");
        value.put("op_type", op);

        logEvent("ca.app", "event", value, data, null, null);
    }

    /**
     * An empty value map sends nothing; extra is passed through and pruned of null entries like
     * data.
     */
    public void logUgcPageView(@NonNull Map<String, Object> value,
                               @Nullable Map<String, Object> data,
                               @Nullable Map<String, Object> extra) {
        if (value.isEmpty()) {
            return;
        }
        logEventFull("ca.ugc", "page_view", value, data, extra, null, null);
    }

    /**
     * An empty albumId leaves id out, while type album and platform Android are always set;
     * callback and tag are handed on to sendLog.
     */
    public void logAlbumDetailView(String albumId, ApiCallback callback, Object tag) {
        Map<String, Object> paramsValue = new ArrayMap<>();
        if (!TextUtils.isEmpty(albumId)) {
            paramsValue.put("id", albumId);
        }
        paramsValue.put("fromPage", "album_detail");
        paramsValue.put("type","album");
        paramsValue.put("platform", "Android");
        logEvent("biz.ugc_album", "view", paramsValue, null, callback, tag);
    }

    /**
     * Delegates with null data, so no data key is written.
     */
    public void logDealAction(String name, String dealId, String fromPage, String fromObj, String itemId, ApiCallback callback, Object tag) {
        logDealAction(name, dealId, fromPage, fromObj, itemId, null, callback, tag);
    }

    /**
     * logDealAction with the list position, search keyword and store the deal was opened from (data) under
     * "data"; a null data or an empty field leaves that key out.
     */
    public void logDealAction(String name, String dealId, String fromPage, String fromObj, String itemId, DealCallback data, ApiCallback callback, Object tag) {
        // Hand-built ca.hot_deal event whose name comes from the caller. lang comes from the
        // context-taking isNewsChannelEnabled and is ch or en. A null dealId, fromPage, fromObj or
        // itemId writes no key, because JSONObject.put drops null values; appid is always an empty
        // string.
        JSONObject params = new JSONObject();
        try {
            JSONObject value = new JSONObject();
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("dealId", dealId);
            value.put("lang", AppSettings.isNewsChannelEnabled(context) ? "ch" : "en");
            value.put("fromPage", fromPage);
            value.put("fromObj", fromObj);
            value.put("itemId", itemId);
            if (data != null) {
                // toJson can return an empty object, which is still written as data.
                value.put("data", toJson(data));
            }

            params.put("value", value);
            params.put("appid", "");
            params.put("className", "ca.hot_deal");
            params.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, callback, tag);
    }

    /**
     * Map-based event with a caller-chosen className and the same value fields as logDealAction.
     * putIfNotEmpty removes null entries from value and from the caller's data map, so nulls never
     * reach the JSON and the caller's data map is changed. value always holds lang, so it is
     * always attached.
     */
    public void logCustomEvent(String className, String name, String dealId, String fromPage, String fromObj, String itemId, Map<String, Object> data, ApiCallback callback, Object tag) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("className", className);
        params.put("name", name);

        Map<String, Object> value = new ArrayMap<>();
        if (UserSession.isLoggedIn()) {
            value.put("userId", UserSession.getCachedId());
        }
        value.put("dealId", dealId);
        value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
        value.put("fromPage", fromPage);
        value.put("fromObj", fromObj);
        value.put("itemId", itemId);

        putIfNotEmpty("data", data, value);

        putIfNotEmpty("value", value, params);

        JSONObject json = new JSONObject(params);
        sendLog(json, callback, tag);
    }

    /**
     * Adds fromPage and fromObj to the caller's map, or to a new one when it is null, even when
     * they are null; logEventFull then strips null entries, so a null fromPage writes no key. rip
     * is added only when non-empty. The caller's map keeps these additions.
     */
    public void logFromPage(@NonNull String className, @NonNull String name, @Nullable String fromPage, @Nullable String fromObj, @Nullable String rip, @Nullable Map<String, Object> value, @Nullable Map<String, Object> data, @Nullable ApiCallback callback, @Nullable Object tag) {
        if (value == null) {
            value = new ArrayMap<>();
        }
        value.put("fromPage", fromPage);
        value.put("fromObj", fromObj);
        if (!TextUtils.isEmpty(rip)) {
            value.put("rip", rip);
        }
        logEventFull(className, name, value, data, null, callback, tag);
    }

    /**
     * logFromPage with rip null, so no rip key is added.
     */
    public void logFromPageNoRip(@NonNull String className, @NonNull String name, @Nullable String fromPage, @Nullable String fromObj, @Nullable Map<String, Object> value, @Nullable Map<String, Object> data, @NonNull ApiCallback callback, @Nullable Object tag) {
        logFromPage(className, name, fromPage, fromObj, null, value, data, callback, tag);
    }

    public void logEvent(@NonNull String className, @NonNull String name, @Nullable Map<String, Object> value, @Nullable Map<String, Object> data, @Nullable ApiCallback callback, @Nullable Object tag) {
        logEventFull(className, name, value, data, null, callback, tag);
    }

    /**
     * 通用打点事件
     */
    public void logEventFull(@NonNull String className, @NonNull String name, @Nullable Map<String, Object> value, @Nullable Map<String, Object> data, @Nullable Map<String, Object> extra, @Nullable ApiCallback callback, @Nullable Object tag) {
        // value gets userId (logged in only) and lang, is pruned of nulls and linked into params;
        // then data and extra are pruned and linked into value. Linking value first still works
        // because params holds the same map object, which is read only when the JSONObject is
        // built at the end. Example: value with id 5 and type null plus an empty data map gives
        // value {id 5, lang en} with no type and no data key. The caller's value, data and extra
        // maps are changed in place.
        Map<String, Object> params = new ArrayMap<>();
        params.put("className", className);
        params.put("name", name);

        if (value == null) {
            value = new ArrayMap<>();
        }

        if (UserSession.isLoggedIn()) {
            value.put("userId", UserSession.getCachedId());
        }
        value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
        putIfNotEmpty("value", value, params);
        putIfNotEmpty("data", data, value);
        putIfNotEmpty("extra", extra, value);

        sendLog(new JSONObject(params), callback, tag);
    }

    public void logHotPushReading(String type, String id, String fromPage) {
        logHotPushReadingWithRip(type, id, fromPage, null);
    }

    /**
     * rip is written as rip_value and only when non-empty; a null type, id or fromPage is pruned
     * by logEventFull.
     */
    public void logHotPushReadingWithRip(String type, String id, String fromPage, String rip) {
        Map<String, Object> value = new ArrayMap<>();
        value.put("type", type);
        value.put("dealId", id);
        value.put("fromPage", fromPage);
        if (!TextUtils.isEmpty(rip)) {
            value.put("rip_value", rip);
        }

        logEvent("ca.hot_deal", "hot_push_reading_leadin", value, null, null, null);
    }

    /**
     * A null scheme leaves data empty after pruning, so the event then carries only fromPage push.
     */
    public void logPushScheme(String scheme) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("scheme", scheme);

        Map<String, Object> value = new ArrayMap<>();
        value.put("fromPage", "push");

        logEvent("ca.app", "event", value, data, null, null);
    }

    /**
     * deal_click under ca.search_analysis with fromPage fixed to deal_detail; data is always
     * present, holding the deal's index, keyword and store, or an empty object when dealCb is
     * null.
     */
    public void logSearchDealClick(String fromObj, DealCallback dealCb, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("appid", "");
            params.put("className", "ca.search_analysis");
            params.put("name", "deal_click");

            JSONObject value = new JSONObject();
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
            value.put("fromPage", "deal_detail");
            value.put("fromObj", fromObj);

            value.put("data", dealCb != null ? toJson(dealCb) : new JSONObject());

            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, callback, tag);
    }

    /** The list position, search keyword and store a deal was opened from; a negative index or an empty field is left out. */
    private static JSONObject toJson(DealCallback dealCb) throws JSONException {
        JSONObject data = new JSONObject();
        // Example: index 0, keyword tv and an empty storeId give index 0 and keyword tv; index 0
        // is kept, since only negative values are dropped.
        if (dealCb.getIndex() >= 0) {
            data.put("index", dealCb.getIndex());
        }
        if (!TextUtils.isEmpty(dealCb.getKeyword())) {
            data.put("keyword", dealCb.getKeyword());
        }
        if (!TextUtils.isEmpty(dealCb.getStoreId())) {
            data.put("storeId", dealCb.getStoreId());
        }
        return data;
    }

    /**
     * sendUgcEvent under the ca.ugc_banner className, with the banner id as id.
     */
    public void logUgcBannerEvent(String name, String type, String bannerId, String fromPage, String fromObj, ApiCallback callback, Object tag) {
        sendUgcEvent(name, type, "ca.ugc_banner", bannerId, fromPage, fromObj, callback, tag);
    }
    /**
     * sendUgcEvent under the ca.ugc className.
     */
    public void logUgcEvent(String name, String type, String id, String fromPage, String fromObj, ApiCallback callback, Object tag) {
        sendUgcEvent(name, type, "ca.ugc", id, fromPage, fromObj, callback, tag);
    }
    /**
     * Hand-built UGC event: type only when non-empty, platform always Android, lang ch or en from
     * the context-taking setting check; a null id, fromPage or fromObj writes no key.
     */
    public void sendUgcEvent(String name, String type, String className, String id, String fromPage, String fromObj, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("appid", "");
            params.put("className", className);
            params.put("name", name);

            JSONObject value = new JSONObject();
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            if (!TextUtils.isEmpty(type)) {
                value.put("type", type);
            }
            value.put("id", id);
            value.put("platform", "Android");
            value.put("lang", AppSettings.isNewsChannelEnabled(context) ? "ch" : "en");
            value.put("fromPage", fromPage);
            value.put("fromObj", fromObj);

            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, callback, tag);
    }

    /**
     * A null or empty value map sends nothing; otherwise a ca.app active event goes out.
     */
    public void logAppActive(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        logEvent("ca.app", "active", value, data, null, null);
    }

    public void logCommentListView(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data) {

        if (value.isEmpty()) {
            return;
        }
        logEvent("ca.hot_deal", "comment_list_view", value, data, null, null);
    }

    /**
     * Writes userId, lang, data and extra straight into the caller's JSONObject, which is then
     * sent as value, so the caller sees these keys afterwards. A null data removes any data key
     * the caller had set, because JSONObject.put with null removes the name.
     */
    public void logDealAdClick(JSONObject value, JSONObject data, AbTest abtest) {
        JSONObject params = new JSONObject();
        try {
            params.put("className", "ca.hot_deal");
            params.put("name", "deal_ad_click");
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
            value.put("data", data);
            if (abtest != null) {
                JSONObject extra = new JSONObject();
                extra.put("abtest", reflectToJson(abtest));
                value.put("extra", extra);
            }
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, null, null);
    }
    /**
     * Same steps as logDealAdClick, but posted as ca.deal with the name event.
     */
    public void logDealEventJson(JSONObject value, JSONObject data, AbTest abtest) {
        JSONObject params = new JSONObject();
        try {
            params.put("className", "ca.deal");
            params.put("name", "event");
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
            value.put("data", data);
            if (abtest != null) {
                JSONObject extra = new JSONObject();
                extra.put("abtest", reflectToJson(abtest));
                value.put("extra", extra);
            }
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, null, null);
    }

    // 详情广告位点击、曝光
    public void logDealDetailAd(String className, String dealId, String rip_type, String rip_value, String dealType, String op,
                               String categoryValue, AbTest abtest) {
        // Detail-page recommendation slot event under the caller's className: fromObj is the
        // recommendations name and the categoryValue argument is stored as ad_type. The AbTest
        // object goes into extra as it is, as in the other map-based paths.
        Map<String, Object> data = new ArrayMap<>();

        Map<String, Object> value = new ArrayMap<>();
        value.put("id", dealId);
        value.put("fromPage", "deal_detail");
        value.put("fromObj", AnalyticsLogger.recommendations);
        value.put("rip", "deal_detail");
        value.put("rip_position", rip_type);
        value.put("rip_value", rip_value);
        value.put("op_type", op);
        value.put("type", dealType);
        data.put("ad_type", categoryValue);

        Map<String, Object> extra = null;
        if (abtest != null) {
            extra = new ArrayMap<>();
            extra.put("abtest", abtest);
        }

        logEventFull(className, "event", value, data, extra, null, null);
    }

    /**
     * userId comes from the context-taking getCachedId and lang is ch or en; no callback or tag is
     * passed, so sendLog supplies a ResponseCallback.
     */
    public void logDealLeadinClick(String dealId, String fromPage, String fromObj) {
        JSONObject params = new JSONObject();
        try {
            params.put("appid", "");
            params.put("className", "ca.hot_deal");
            params.put("name", "deal_leadin_click");

            JSONObject value = new JSONObject();
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId(context));
            }
            value.put("lang", AppSettings.isNewsChannelEnabled(context) ? "ch" : "en");
            value.put("dealId", dealId);
            value.put("fromPage", fromPage);
            value.put("fromObj", fromObj);

            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, null, null);
    }

    /**
     * Home-list event under the caller's className. fromObj and data are written only when
     * dealType is not deal, and sp_subject is recorded as type sp. Example: sp_subject gives
     * fromObj ad, type sp and a data object; deal gives type deal with neither fromObj nor data. A
     * null dealType counts as not deal, and its null type writes no type key.
     */
    public void logAdEvent(String className, String dealId, String rip_type, String rip_value, String dealType, String op,
                           String categoryType, String categoryValue, boolean isAdv, AbTest abtest) {
        JSONObject params = new JSONObject();
        try {
            params.put("className", className);
            params.put("name", "event");
            JSONObject value = new JSONObject();
            if (UserSession.isLoggedIn()) {
                value.put("userId", UserSession.getCachedId());
            }
            value.put("lang", AppSettings.isNewsChannelEnabled() ? "cn" : "en");
            value.put("id", dealId);
            value.put("fromPage", "home_list");
            if(!"deal".equals(dealType)) {
                value.put("fromObj", ad);
            }
            value.put("rip", "home_list");
            value.put("rip_position", rip_type);
            value.put("rip_value", rip_value);
            value.put("op_type", op);

            String dealTypeTemp = dealType;
            if(TextUtils.equals(dealType, "sp_subject")) {
                dealTypeTemp = "sp";
            }
            value.put("type", dealTypeTemp);

            if(!"deal".equals(dealType)) {
                JSONObject data = new JSONObject();
                data.put("ad_type", categoryType);
                data.put("category_value", categoryValue);
                data.put("is_advertiser", isAdv);
                value.put("data", data);
            }
            if (abtest != null) {
                JSONObject extra = new JSONObject();
                extra.put("abtest", reflectToJson(abtest));
                value.put("extra", extra);
            }
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(params, null, null);
    }

}
