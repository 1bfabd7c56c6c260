/*
 * Persists app settings and cached data in Android SharedPreferences through static getters and
 * setters, spread over seven preference files chosen by name: main settings, location cache,
 * home-list city, website links, splash screens, server configuration and the overtime command
 * list. Objects such as cities, coordinates, splash-screen lists and the overtime list are turned
 * into JSON strings with fastjson on write and parsed back on read, and an empty stored string
 * counts as absent. Many values come as pairs: a no-argument method that reaches storage through
 * AppContextProvider.getContext() and a deprecated overload that takes a Context. Both open the
 * same file by name, so they share the same data. Location readers combine the user-chosen city
 * with the system-GPS cache and prefer the user's choice.
 */
package com.draleren.expressnews.more.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef.AppEnvMode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import model.SplashScreen;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.utils.AppContextProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members; no instance state is kept, so each call reads or writes a preference
 * file, except for the App flags that the log setters also change.
 */
public class SetUtils {

    /**
     * Name of the main settings file. getSharePreferences opens it, and every accessor built on
     * that method shares it, so a key defined here is only found in the file its own accessors
     * open.
     */
    private static final String M_SET_KEY = "COM.USA.NEWS.SET";
    /**
     * Boolean keys in the main file. The readers default CH to true and EN to false, so with
     * nothing stored the app reads as Chinese on and English off. The two are stored separately,
     * and no method here changes one when the other is written; the generic setValue can write
     * either.
     */
    public static final String M_SET_LANGUAGE_CH = "COM.USA.NEWS.CH";
    public static final String M_SET_LANGUAGE_EN = "COM.USA.NEWS.EN";
    /**
     * Boolean key for the home list layout; its readers return true when it is unset.
     */
    public static final String M_SET_LIST_MODEL = "COM.USA.NEWS.LIST.MODEL";

    public static final String M_ACTION_LANG_CHANGE = "com.belvonor.action.change.lang";


    /**
     * The sound and vibration flags read as true when unset; the interval beside them is a long
     * that reads as 0 when unset.
     */
    public static final String M_SET_PUSH_SOUND = "com.belvonor.set.push.sound";
    public static final String M_SET_PUSH_SOUND_INTERVAL = "com.belvonor.set.push.sound.interval";
    public static final String M_SET_PUSH_VIB = "com.belvonor.set.push.vib";
    /**
     * Master push flag, true when unset; it is separate from the hot-push flag, which has its own
     * key and default.
     */
    public static final String M_SET_PUSH = "com.belvonor.set.push";



    /**
     * Used as a preference file name, not as a key: the guide, level, rule, medal, terms and
     * comment-guide URLs are all stored inside this file.
     */
    public static final String M_SET_USER_WEBSITE_URL = "com.belvonor.app.user.website.url";

    /**
     * Stored copies of the two log switches. Their setters also write the matching static flag on
     * App, while their getters read only the stored value.
     */
    public static final String K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE = "com.belvonor.app.enable.printf.system.out.log";
    public static final String K_SET_APP_TOAST_LOG_ENABLE  = "com.belvonor.app.enable.toast.log";

    /**
     * Free-form URL kept in the main file alongside the environment mode; reads default to an
     * empty string.
     */
    public static final String K_SET_APP_CUSTOM_MODE_URL = "com.belvonor.app.custom.mode.url";
    /**
     * The splash keys live in the file named by M_SET_APP_SPLASH_SCREENS, not the main file: one
     * holds the JSON list to show, one the JSON list already shown, and one a comma-joined string
     * of shown ids.
     */
    private static final String K_SET_APP_SPLASH_SCREENS = "com.belvonor.app.splash.screens";
    private static final String M_SET_APP_SPLASH_SCREENS = "set.splash.screens";
    private static final String K_SET_APP_SPLASH_SCREENS_SHOWED = "com.belvonor.app.splash.screens.showed";
    /**
     * Int key in the main file; its reader returns -1 when no version was ever saved.
     */
    public static final String K_SHOWN_INTRO_GUIDE_VERSION = "com.belvonor.app.intro.guide.version";
    private static final String K_SHOWN_SPLASH_SCREEN_IDS = "com.belvonor.app.shown.splash.screens.ids";
    /**
     * URL keys stored in the website-URL file, each read back with an empty-string default.
     */
    public static final String K_SET_USER_MEDAL_URL = "com.belvonor.app.user.medal.url";
    public static final String K_SET_USER_TERMS_EN_URL = "com.belvonor.app.user.terms_en.url";

    /**
     * String key in the main settings file, read with an empty default.
     */
    private static final String K_DEBUG_MODE_SHARE_WECHAT_ID = "com.belvonor.app.share.wechat.id";

    /**
     * Preference file name; in this class it holds only the home list category city, apart from
     * the location cache file.
     */
    public static final String M_LOCAL_CACHE_NAME = "COM.BELVONOR.SET.LOCATION";
    public static final String K_LOCAL_CACHE_CITYID = "com.belvonor.set.location.cityid";// 缓存定位城市对应后台请求的城市Id
    public static final String K_LOCAL_CACHE_CURRCITYID = "com.belvonor.set.location.currcityid";// 当前选中城市所对应后台数据id
    static final String M_SET_SERVER_SYSTEM_CONFIG = "com.belvonor.set.server.sysconfig";    // 后台系统配置
    private static final String K_SET_APP_GETUI_CLIENTID = "com.belvonor.set.getui.clientid";
    private static final String K_SET_APP_FCM_TOKEN = "com.belvonor.set.firebase.token";

    static final String M_CACHE_LOCATION_INFO = "com.belvonor.set.cache.location.info";  // 定位信息缓存名称
    /**
     * Readers of these keys treat an empty string as no value and return null, which is why the
     * clear methods write empty strings instead of removing the keys.
     */
    public static final String K_CACHE_LOCATION_BY_SYSGPS = "com.belvonor.set.cache.location.by.sysgsp";   // 缓存当前位置信息-系统定位
    public static final String K_CACHE_LOCAL_CITY_BY_SYSGPS = "com.belvonor.set.cache.city.by.sysgps";   // 缓存当前城市及周边城市信息-系统定位
    public static final String K_CACHE_LOCAL_CITY_BY_USERSET = "com.belvonor.set.cache.city.by.userset";    // 缓存当前城市及周边城市信息-用户自主选择

    public static final String K_CACHE_USER_SELECTED_DATA_CITY = "com.belvonor.set.cache.user.selected.data.city";    // 用户选择的数据查询的城市

    /**
     * Stored in the M_LOCAL_CACHE_NAME file as city JSON, not in the location cache file that
     * holds the other city keys.
     */
    public static final String K_HOME_LIST_CATEGORY_CACHE_CITY = "com.belvonor.set.homelist.category.city";
    /**
     * Plain string key in the location cache file, not JSON; reads default to an empty string.
     */
    public static final String K_CACHE_LOCAL_CURR_CITY = "com.belvonor.set.cache.local.curr.city";

    static final String K_SET_APP_HIDE_LOCAL_CATEGORY = "com.belvonor.set.hide.local.category"; // 后台控制是否隐藏海淘本地频道入口（从配置中获取，因此个人中心和Home中隐藏入口显示逻辑要统一处理）

    static final String K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE = "com.belvonor.set.isfirst.comment.image";    // 用户是否首次对折扣打图片评论（后台计算返回）
    /**
     * Stored in the website-URL file even though it is declared among server-configuration keys.
     */
    static final String K_SET_APP_COMMENT_GUIDE_URL = "com.belvonor.set.comment.guide.url";

    /**
     * Holds AppEnvMode.ordinal(), so a stored number maps back by enum position; reordering the
     * enum constants changes what saved numbers mean.
     */
    public static final String K_SET_APP_ENV_MODE = "com.belvonor.app.env.mode"; // 当前选取的环境模式

    /**
     * File name for the overtime configuration; only the command list key is stored in it.
     */
    private static String M_APP_OVERTIME_CONFIG = "com.belvonor.set.command.overtime.sysconfig";  // APP超时重试配置
    /**
     * Although declared next to the overtime file, this key and the time-point key are stored in
     * the server system config file.
     */
    private static String K_SET_APP_ENABLE_ENDPOINT_LOG = "com.belvonor.set.enable.endpoint.logging";  // 是否启用记录服务器端回调时间
    private static String K_SET_APP_LAST_TIME_POINT_LOG = "com.belvonor.set.lasttime.point.logging"; // 最后请求的时间点
    private static String K_SET_APP_COMMAND_OVERTIME_List = "com.belvonor.set.command.overtime.list"; // 超时后要重试的指令列表

    public static final String M_SET_HOT_PUSH = "com.belvonor.set.hot.push"; // 是否推送红包

    public static final String M_SET_IS_SHOW_EP = "com.belvonor.set.show.ep";    //首页是否显示EP内容

    public static final String M_SET_IS_SHOW_SEARCH_EP = "com.belvonor.set.show.search.ep";    //Search是否显示EP内容

    /**
     * Read with a false default. hasSupportDebugMode and removeSupportDebugMode work on whether
     * the key exists at all, so absent and false are separate states.
     */
    public static final String M_SET_IS_SUPPORT_DEBUG_MODE = "com.belvonor.set.support.debug"; // 授权支持开发-调试模式

    /**
     * The delivery-address and order-center URLs are kept in the server config file; the delivery
     * one falls back to the default constant, the order-center one to an empty string.
     */
    private static final String K_DELIVERY_ADDRESS_MANAGE_URL = "com.belvonor.app.delivery.address.manage";

    private static final String K_ORDER_CENTER_URL = "com.belvonor.app.order.center";
    /**
     * Base address used when no delivery URL is stored; the select and add URLs append a path
     * segment to it.
     */
    private static final String DEFAULT_DELIVERY_ADDRESS_MANAGE_URL = "http://m.shop.example/my/delivery-address";

    /**
     * Kept in the server config file; reads fall back to the default constant that follows when
     * nothing is stored.
     */
    private static final String K_LOCAL_BUSINESS_COOPERATION_APPLY_URL = "com.belvonor.app.local.business.cooperation.url";
    private static final String DEFAULT_LOCAL_BUSINESS_COOPERATION_APPLY_URL = "http://m.shop.example/mob/local/cooperation/index?from=android";
    public static final String M_ACTION_CATEGORY_SUCCESS = "com.belvonor.action.category.success";//category 数据返回的action

    /**
     * Chinese terms URL key, stored in the website-URL file next to the English one.
     */
    public static final String K_SET_USER_TERMS_CH_URL = "com.belvonor.app.user.terms_ch.url";
    /**
     * Both update-message keys live in the main file: a boolean that reads as false and a string
     * that reads as empty when unset.
     */
    public static final String K_SET_SHOW_UPDATE_MSG = "com.belvonor.app.show.update.msg";//是否显示更新信息
    public static final String K_SET_SHOW_UPDATE_MSGINFO = "com.belvonor.app.show.update.msg.info";//更新信息 json

    /**
     * The rule, level and guide URL keys belong to the website-URL file; the flags declared
     * between them belong to the main file.
     */
    public static final String K_SET_USER_RULE_URL = "com.belvonor.app.user.rule.url";
    /**
     * Main-file boolean read with a false default.
     */
    public static final String K_SET_USER_JUMP_BELVONOR = "com.belvonor.frist.jump.belvonor";
    /**
     * Main-file boolean read with a false default.
     */
    public static final String K_SET_SHOW_LOCATION_SETTINGS = "com.belvonor.app.show.location.settings.first";
    public static final String K_SET_USER_LEVEL_URL = "com.belvonor.app.user.level.url";
    public static final String K_SET_LOGIN_FIRST = "com.belvonor.app.login.first";//登录成功 是否显示支付手机号码
    public static final String K_SET_MAIN_SHOW_TAB = "com.belvonor.app.main.show.tab";//主页面显示页签index

    public static final String K_SET_USER_GUIDE_URL = "com.belvonor.app.user.guide.url";
    /**
     * Main-file boolean read with a false default.
     */
    public static final String K_SET_FIRST_SHOW_LIKE_TIPS = "com.belvonor.app.first.show.like.tips";

    /**
     * Main-file boolean behind the deprecated intro-guide accessors; the version-based key is
     * separate and unaffected by it.
     */
    public static final String K_SET_INTRO_GUIDE_FIRST = "com.belvonor.app.intro.guide.first";

    /**
     * Main-file boolean read with a false default.
     */
    public static final String K_SET_HOME_SHOW_SEARCH_KEYWORD = "com.belvonor.app.home.show.Search.keyword.first";


    /**
     * Reads from the main settings file; false when the flag was never saved.
     */
    public static boolean isShowEP(){
        return getSharePreferences().getBoolean(M_SET_IS_SHOW_EP, false);
    }

    /**
     * 首页是否有EP内容
     *
     * @param aContext
     * @return
     */
    @Deprecated
    public static boolean isShowEP(Context aContext) {
        // Deprecated form that opens the same file by name through the given Context, so it
        // returns the same value as the no-argument version.
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_IS_SHOW_EP, false);
    }

    /**
     * Search-page counterpart of isShowEP, with its own key and a false default.
     */
    public static boolean isShowSearchEP(){
        return getSharePreferences().getBoolean(M_SET_IS_SHOW_SEARCH_EP, false);
    }

    /**
     * Deprecated Context form of isShowSearchEP; same file, same key.
     */
    @Deprecated
    public static boolean isShowSearchEP(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_IS_SHOW_SEARCH_EP, false);
    }

    /**
     * Writes with commit(), which saves to disk on the calling thread before returning; the
     * returned success flag is discarded.
     */
    public static void setIsShowEp(boolean isSHow){
        getSharePreferences().edit().putBoolean(M_SET_IS_SHOW_EP,isSHow).commit();
    }

    /**
     * Deprecated Context form of setIsShowEp; writes the same key of the same file.
     */
    @Deprecated
    public static void setIsShowEp(Context aContext, boolean isSHow) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_IS_SHOW_EP, isSHow).commit();
    }

    /**
     * Stores the search-page flag read back by isShowSearchEP, synchronously through commit().
     */
    public static void setIsShowSearchEp(boolean isSHow){
        getSharePreferences().edit().putBoolean(M_SET_IS_SHOW_SEARCH_EP,isSHow).commit();
    }

    /**
     * Deprecated Context form of setIsShowSearchEp; same key and commit behaviour.
     */
    @Deprecated
    public static void setIsShowSearchEp(Context aContext, boolean isSHow) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_IS_SHOW_SEARCH_EP, isSHow).commit();
    }

    /**
     * Hot-push flag, true when unset, so a value never written reads as enabled.
     */
    public static boolean isOpenHotPush(){
      return  getSharePreferences().getBoolean(M_SET_HOT_PUSH, true);
    }

    /**
     * Deprecated Context form of isOpenHotPush.
     */
    @Deprecated
    public static boolean isOpenHotPush(Context aContext) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_HOT_PUSH, true);
    }

    /**
     * Saves the hot-push flag synchronously with commit(); the master push flag is not touched.
     */
    public static void putHotPushSet(boolean isFlag){
         getSharePreferences().edit().putBoolean(M_SET_HOT_PUSH, isFlag).commit();
    }

    /**
     * Deprecated Context form of putHotPushSet.
     */
    @Deprecated
    public static void putHotPushSet(Context aContext, boolean isFlag) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_HOT_PUSH, isFlag).commit();
    }

    /**
     * Master push flag; true when unset.
     */
    public static boolean isOpenPush(){
     return   getSharePreferences().getBoolean(M_SET_PUSH, true);
    }

    /**
     * Deprecated Context form of isOpenPush.
     */
    @Deprecated
    public static boolean isOpenPush(Context aContext) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_PUSH, true);
    }

    /**
     * Saves only the master push flag; the hot-push, sound and vibration flags keep their own
     * values.
     */
    public static void putPushSet(boolean isFlag){
        getSharePreferences().edit().putBoolean(M_SET_PUSH, isFlag).commit();
    }

    /**
     * Deprecated Context form of putPushSet.
     */
    @Deprecated
    public static void putPushSet(Context aContext, boolean isFlag) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_PUSH, isFlag).commit();
    }

    /**
     * Home list layout flag; true when unset.
     */
    public static boolean isListModel(){
        return getSharePreferences().getBoolean(M_SET_LIST_MODEL, true);
    }

    /**
     * Deprecated Context form of isListModel.
     */
    @Deprecated
    public static boolean isListModel(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_LIST_MODEL, true);
    }

    /**
     * Stores the value read back by isListModel.
     */
    public static void setHomeListModel(boolean isListModel) {
        getSharePreferences().edit().putBoolean(M_SET_LIST_MODEL, isListModel).commit();
    }

    /**
     * Deprecated Context form of setHomeListModel.
     */
    @Deprecated
    public static void setHomeListModel(Context aContext, boolean isListModel) {

        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_LIST_MODEL, isListModel).commit();
    }

    /**
     * 取语言值
     * @return
     */
    public static boolean isSetChLanguage(){
        // Chinese language flag from the main file, true when never written; the only writer in
        // this class is the generic setValue with M_SET_LANGUAGE_CH as key.
        return getSharePreferences().getBoolean(M_SET_LANGUAGE_CH, true);
    }

    /**
     * 取语言值
     * @param aContext
     * @return
     */
    @Deprecated
    public static boolean isSetChLanguage(Context aContext) {
        // Deprecated Context form of isSetChLanguage.
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_LANGUAGE_CH, true);
    }

    /**
     * 取语言值
     * @return
     */
    public static boolean isSetEnLanguage(){
        // English flag, false when never written; it is read apart from the Chinese flag, so both
        // can read true or both false at once.
        return getSharePreferences().getBoolean(M_SET_LANGUAGE_EN, false);
    }

    /**
     * 取语言值
     * @param aContext
     * @return
     */
    @Deprecated
    public static boolean isSetEnLanguage(Context aContext) {
        // Deprecated Context form of isSetEnLanguage.
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_LANGUAGE_EN, false);
    }

    /**
     * Writes any boolean key of the main settings file, such as the language flags. The key is not
     * checked, so a key that other methods read from a different file lands in the main file
     * instead.
     */
    public static void setValue(boolean flag, String KEY){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putBoolean(KEY, flag).commit();
    }

    /**
     * Deprecated Context form. Unlike the no-argument version it uses apply(), which updates
     * memory at once and writes to disk in the background, so it returns before the value reaches
     * disk.
     */
    @Deprecated
    public static void setValue(Context aContext,boolean flag, String KEY){
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(KEY, flag).apply();
    }

    /**
     * Looks the file up by name on every call; Android returns the same cached SharedPreferences
     * object for a name within a process, so repeated calls are cheap and all callers share one
     * in-memory copy.
     */
    public static SharedPreferences getSharePreferences() {
        return AppContextProvider.getContext().getSharedPreferences(M_SET_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Deprecated: the same main file reached through the caller's Context, which must not be null.
     */
    @Deprecated
    public static SharedPreferences getSharePreferences(Context aContext) {
        return aContext.getSharedPreferences(M_SET_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Opens the location cache file used by the city and coordinate methods that follow.
     */
    public static SharedPreferences getLocalCacheSharedPreferences() {
        return AppContextProvider.getContext().getSharedPreferences(M_CACHE_LOCATION_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Deprecated Context form of getLocalCacheSharedPreferences.
     */
    @Deprecated
    public static SharedPreferences getLocalCacheSharedPreferences(Context aContext) {
        return aContext.getSharedPreferences(M_CACHE_LOCATION_INFO, Context.MODE_PRIVATE);
    }

    /**
     * Push sound flag, true when unset.
     */
    public static boolean isSetPushSound(){
        return getSharePreferences().getBoolean(M_SET_PUSH_SOUND, true);
    }

    /**
     * Deprecated Context form of isSetPushSound.
     */
    @Deprecated
    public static boolean isSetPushSound(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_PUSH_SOUND, true);
    }

    /**
     * Saves the sound flag; the interval is a separate key and stays unchanged.
     */
    public static void setPushSoundFlag(boolean isFlag){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putBoolean(M_SET_PUSH_SOUND, isFlag).commit();
    }

    /**
     * Deprecated Context form of setPushSoundFlag.
     */
    @Deprecated
    public static void setPushSoundFlag(Context aContext,boolean isFlag){
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_PUSH_SOUND, isFlag).commit();
    }

    /**
     * Stores the long as given, with no range check.
     */
    public static void setPushSoundInterval(long time){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putLong(M_SET_PUSH_SOUND_INTERVAL, time).commit();
    }

    /**
     * Deprecated Context form of setPushSoundInterval.
     */
    @Deprecated
    public static void setPushSoundInterval(Context aContext,long time){
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putLong(M_SET_PUSH_SOUND_INTERVAL, time).commit();
    }

    /**
     * Returns 0 when no interval was saved.
     */
    public static long getPushSoundInterval(){
        return getSharePreferences().getLong(M_SET_PUSH_SOUND_INTERVAL, 0);
    }

    /**
     * Deprecated Context form of getPushSoundInterval.
     */
    @Deprecated
    public static long getPushSoundInterval(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getLong(M_SET_PUSH_SOUND_INTERVAL, 0);
    }

    /**
     * Vibration flag, true when unset.
     */
    public static boolean isSetPushVib(){
        return getSharePreferences().getBoolean(M_SET_PUSH_VIB, true);
    }

    /**
     * Deprecated Context form of isSetPushVib.
     */
    @Deprecated
    public static boolean isSetPushVib(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_PUSH_VIB, true);
    }

    /**
     * Saves the vibration flag synchronously.
     */
    public static void setPushVibFlag(boolean isFlag){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putBoolean(M_SET_PUSH_VIB, isFlag).commit();
    }

    /**
     * Deprecated Context form of setPushVibFlag.
     */
    @Deprecated
    public static void setPushVibFlag(Context aContext,boolean isFlag){
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_PUSH_VIB, isFlag).commit();
    }

    /**
     * The key is a string literal rather than a constant; all four web-way methods repeat the same
     * literal, so a change to it must be made in each of them. Default false.
     */
    public static boolean isUserSystemWeb(){
        return getSharePreferences().getBoolean("is_user_system_web", false);
    }

    /**
     * Deprecated Context form of isUserSystemWeb.
     */
    @Deprecated
    public static boolean isUserSystemWeb(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean("is_user_system_web", false);
    }

    /**
     * Stores the flag read by isUserSystemWeb.
     */
    public static void changeUserWebWay(boolean isUserSystem){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putBoolean("is_user_system_web", isUserSystem).commit();
    }

    /**
     * Deprecated Context form of changeUserWebWay.
     */
    @Deprecated
    public static void changeUserWebWay(Context aContext, boolean isUserSystem) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean("is_user_system_web", isUserSystem).commit();
    }

    /**
     * Writing either value makes the key present, so hasSupportDebugMode becomes true even after
     * storing false.
     */
    public static void setSupportDebugMode(boolean isDebug) {
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putBoolean(M_SET_IS_SUPPORT_DEBUG_MODE, isDebug).commit();
    }

    /**
     * Deprecated Context form of setSupportDebugMode.
     */
    @Deprecated
    public static void setSupportDebugMode(Context aContext, boolean isDebug) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putBoolean(M_SET_IS_SUPPORT_DEBUG_MODE, isDebug).commit();
    }

    /**
     * False both when the key is absent and when false was stored; hasSupportDebugMode tells these
     * two cases apart.
     */
    public static boolean getSupportDebugMode() {
        return getSharePreferences().getBoolean(M_SET_IS_SUPPORT_DEBUG_MODE, false);
    }

    /**
     * Deprecated Context form of getSupportDebugMode.
     */
    @Deprecated
    public static boolean getSupportDebugMode(Context aContext) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        return aSharedPreferences.getBoolean(M_SET_IS_SUPPORT_DEBUG_MODE, false);
    }

    /**
     * Checks presence only, not the stored value.
     */
    public static boolean hasSupportDebugMode(){
        return getSharePreferences().contains(M_SET_IS_SUPPORT_DEBUG_MODE);
    }

    /**
     * Deprecated Context form of hasSupportDebugMode.
     */
    @Deprecated
    public static boolean hasSupportDebugMode(Context aContext){
        return getSharePreferences(aContext).contains(M_SET_IS_SUPPORT_DEBUG_MODE);
    }

    /**
     * Removes the key, returning to the unset state in which hasSupportDebugMode is false and
     * getSupportDebugMode reads false.
     */
    public static void removeSupportDebugMode(){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().remove(M_SET_IS_SUPPORT_DEBUG_MODE).commit();
    }

    /**
     * Deprecated Context form of removeSupportDebugMode.
     */
    @Deprecated
    public static void removeSupportDebugMode(Context aContext){
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().remove(M_SET_IS_SUPPORT_DEBUG_MODE).commit();
    }

    /**
     * Long key in the main file for the last update time, declared here beside its accessors.
     */
    public static final String M_SET_APP_LAST_UPDATA_TIME = "com.belvonor.app.last.updata.time";
    /**
     * Returns 0 when no time was saved; the unit is whatever the caller stored.
     */
    public static long getApplastUpdateTime(){
        return getSharePreferences().getLong(M_SET_APP_LAST_UPDATA_TIME, 0);
    }

    /**
     * Deprecated Context form of getApplastUpdateTime.
     */
    @Deprecated
    public static long getApplastUpdateTime(Context aContext) {
        return getSharePreferences(aContext).getLong(M_SET_APP_LAST_UPDATA_TIME, 0);
    }

    /**
     * Stores the value as given, synchronously.
     */
    public static void setApplastUpdateTime(long updatatime){
        SharedPreferences aSharedPreferences = getSharePreferences();
        aSharedPreferences.edit().putLong(M_SET_APP_LAST_UPDATA_TIME, updatatime).commit();
    }

    /**
     * Deprecated Context form of setApplastUpdateTime.
     */
    @Deprecated
    public static void setApplastUpdateTime(Context aContext, long updatatime) {
        SharedPreferences aSharedPreferences = getSharePreferences(aContext);
        aSharedPreferences.edit().putLong(M_SET_APP_LAST_UPDATA_TIME, updatatime).commit();
    }

    /**
     * 缓存当前城市及周边城市信息-系统定位
     * 可以通过系统定位和地图服务得到，也可以通过地图服务-通过选择城市得到
     * Note: 建议分开缓存，通过系统定位和通过地图服务-通过选择城市得到的城市以及经纬度信息 建议分别缓存
     *
     * @param city
     */
    public static void saveLocalCityBySysGps(LocalCity city) {
        // Serializes the city to JSON with fastjson and commits it, then stores its position
        // through saveLocationBySysGps in a second commit, so the city and the coordinates are
        // written separately.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        if (city != null) {
            String cityStr = JSON.toJSONString(city);
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, cityStr).commit();

            //由城市信息获取经纬度信息
            if (city.getPosition() != null) {
                // Passes false so the city JSON committed just before is kept; true would blank it
                // right after saving. When the city has no position this call is skipped and the
                // coordinates key keeps whatever it held before.
                saveLocationBySysGps(city.getPosition(), false);
            }
        } else {//清除
            // A null city blanks both the city and the coordinate keys in one commit, the same
            // result as clearCityInfoBySysGps.
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
                    .putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
        }
    }

    /**
     * 缓存当前城市及周边城市信息-系统定位
     * 可以通过系统定位和地图服务得到，也可以通过地图服务-通过选择城市得到
     * Note: 建议分开缓存，通过系统定位和通过地图服务-通过选择城市得到的城市以及经纬度信息 建议分别缓存
     *
     * @param city
     */
    @Deprecated
    public static void saveLocalCityBySysGps(Context context, LocalCity city) {
        // Deprecated Context form; same steps, and its coordinate write also goes through the
        // Context overload of saveLocationBySysGps.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        if (city != null) {
            String cityStr = JSON.toJSONString(city);
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, cityStr).commit();

            //由城市信息获取经纬度信息
            if (city.getPosition() != null) {
                saveLocationBySysGps(context, city.getPosition(), false);
            }
        } else {//清除
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
                    .putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
        }
    }

    /**
     * 获取缓存的当前城市及周边城市信息-系统定位(如果是系统定位，那么返回当前城市；如果是地图服务-选择城市，那么返回选中城市)
     *
     * @return
     */
    public static LocalCity getLocalCityBySysGps() {
        // Returns null when the key is missing or blank; otherwise parses the JSON back into a
        // LocalCity. No exception handling is done here, so a parse failure reaches the caller.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        String cityStr = sp.getString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "");
        LocalCity city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            city = JSON.parseObject(cityStr, LocalCity.class);
        }
        return city;
    }

    /**
     * 获取缓存的当前城市及周边城市信息-系统定位(如果是系统定位，那么返回当前城市；如果是地图服务-选择城市，那么返回选中城市)
     *
     * @param context
     * @return
     */
    @Deprecated
    public static LocalCity getLocalCityBySysGps(Context context) {
        // Deprecated Context form of getLocalCityBySysGps.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        String cityStr = sp.getString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "");
        LocalCity city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            city = JSON.parseObject(cityStr, LocalCity.class);
        }
        return city;
    }

    /**
     * 缓存当前位置信息-系统定位
     *
     * @param coordinates
     * @param needClearCityInfo 是否需要清除城市信息（系统定位的城市信息）
     */
    public static void saveLocationBySysGps(Coordinates coordinates, boolean needClearCityInfo) {
        SharedPreferences sp = getLocalCacheSharedPreferences();
        // All changes are staged on one editor, so the coordinates and the optional city blanking
        // are saved together by the final commit.
        SharedPreferences.Editor editor = sp.edit();

        if (coordinates != null) {
            String locationStr = JSON.toJSONString(coordinates);
            editor.putString(K_CACHE_LOCATION_BY_SYSGPS, locationStr);

            // True records a new position while dropping the stored system-GPS city;
            // saveLocalCityBySysGps passes false.
            if (needClearCityInfo) {
                editor.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "");
            }
        } else {//清除
            // A null position blanks both keys; this branch commits the editor here and the final
            // commit then runs again, leaving both keys empty.
            editor.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
                    .putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
        }

        // Saves the staged changes synchronously.
        editor.commit();
    }

    /**
     * 缓存当前位置信息-系统定位
     *
     * @param context
     * @param coordinates
     * @param needClearCityInfo 是否需要清除城市信息（系统定位的城市信息）
     */
    @Deprecated
    public static void saveLocationBySysGps(Context context, Coordinates coordinates, boolean needClearCityInfo) {
        // Deprecated Context form of saveLocationBySysGps; same branching through the given
        // Context.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();

        if (coordinates != null) {
            String locationStr = JSON.toJSONString(coordinates);
            editor.putString(K_CACHE_LOCATION_BY_SYSGPS, locationStr);

            if (needClearCityInfo) {
                editor.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "");
            }
        } else {//清除
            editor.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
                    .putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
        }

        editor.commit();
    }

    /**
     * 获取缓存的当前位置信息-系统定位(没有通过地图获取经纬度信息的接口)
     *
     * @return
     */
    public static Coordinates getLocationBySysGps() {
        // Null when nothing usable is stored, since cleared entries are empty strings; otherwise
        // the parsed Coordinates.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        String locationStr = sp.getString(K_CACHE_LOCATION_BY_SYSGPS, "");
        Coordinates coordinates = null;
        if (!TextUtils.isEmpty(locationStr)) {
            coordinates = JSON.parseObject(locationStr, Coordinates.class);
        }
        return coordinates;
    }

    /**
     * 获取缓存的当前位置信息-系统定位(没有通过地图获取经纬度信息的接口)
     *
     * @param context
     * @return
     */
    @Deprecated
    public static Coordinates getLocationBySysGps(Context context) {
        // Deprecated Context form of getLocationBySysGps.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        String locationStr = sp.getString(K_CACHE_LOCATION_BY_SYSGPS, "");
        Coordinates coordinates = null;
        if (!TextUtils.isEmpty(locationStr)) {
            coordinates = JSON.parseObject(locationStr, Coordinates.class);
        }
        return coordinates;
    }

    /**
     * 缓存当前城市及周边城市信息-用户自主选择（用户通过地图服务-通过选择城市得到）
     * Note: 建议分开缓存，通过系统定位缓存的城市信息请使用K_CACHE_LOCAL_CITY_BY_SYSGPS
     *
     * @param city
     */
    public static void saveLocalCityByUserSet(LocalCity city) {
        // Saves only a city whose position is set; a null city or one without a position clears
        // the user-set entry instead. Example: a city with a null position is not stored, and
        // getLocalCityByUserSet then returns null.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        if (city != null && city.getPosition() != null) {// 保存的Position 和 city.getPosition()为同一个对象
            String cityStr = JSON.toJSONString(city);
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, cityStr).commit();
        } else {//清除
            // Clearing writes an empty string, which the reader treats as no city, so
            // getCurrentCity falls back to the system-GPS city.
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, "").commit();
        }
    }

    /**
     * 缓存当前城市及周边城市信息-用户自主选择（用户通过地图服务-通过选择城市得到）
     * Note: 建议分开缓存，通过系统定位缓存的城市信息请使用K_CACHE_LOCAL_CITY_BY_SYSGPS
     *
     * @param city
     */
    @Deprecated
    public static void saveLocalCityByUserSet(Context context, LocalCity city) {
        // Deprecated Context form of saveLocalCityByUserSet; same position requirement.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        if (city != null && city.getPosition() != null) {// 保存的Position 和 city.getPosition()为同一个对象
            String cityStr = JSON.toJSONString(city);
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, cityStr).commit();
        } else {//清除
            sp.edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, "").commit();
        }
    }

    /**
     * 获取当前城市及周边城市信息-用户自主选择（用户通过地图服务-通过选择城市得到）
     *
     * @return
     */
    public static LocalCity getLocalCityByUserSet() {
        // Null when cleared or never set; otherwise the parsed city, which had a non-null position
        // when saveLocalCityByUserSet stored it.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        String cityStr = sp.getString(K_CACHE_LOCAL_CITY_BY_USERSET, "");
        LocalCity city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            city = JSON.parseObject(cityStr, LocalCity.class);
        }
        return city;
    }

    /**
     * 获取当前城市及周边城市信息-用户自主选择（用户通过地图服务-通过选择城市得到）
     *
     * @return
     */
    @Deprecated
    public static LocalCity getLocalCityByUserSet(Context context) {
        // Deprecated Context form of getLocalCityByUserSet.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        String cityStr = sp.getString(K_CACHE_LOCAL_CITY_BY_USERSET, "");
        LocalCity city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            city = JSON.parseObject(cityStr, LocalCity.class);
        }
        return city;
    }

    /**
     * 清除缓存的当前城市及周边城市信息-系统定位
     * <p>
     * 注：清除系统定位的缓存，不会清除用户通过地图服务-通过选择城市得到的城市信息
     */
    public static void clearCityInfoBySysGps() {
        // Same effect as saveLocalCityBySysGps(null): both system-GPS keys become empty in one
        // commit.
        getLocalCacheSharedPreferences().edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
                .putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
    }

    /**
     * 清除缓存的当前城市及周边城市信息-系统定位
     * <p>
     * 注：清除系统定位的缓存，不会清除用户通过地图服务-通过选择城市得到的城市信息
     *
     * @param context
     */
    @Deprecated
    public static void clearCityInfoBySysGps(Context context) {
        // Deprecated Context form of clearCityInfoBySysGps.
        getLocalCacheSharedPreferences(context).edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
                .putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
    }

    /**
     * 清除当前的当前城市及周边城市信息-用户自主选择（用户通过地图服务-通过选择城市得到）
     * <p>
     * 注：清除用户通过地图服务-通过选择城市得到的城市信息，不会清除系统定位的缓存
     */
    public static void clearCityInfoByUserSet() {
        // Only the user-set key is blanked; afterwards getCurrentCity and getCurrentLocation fall
        // back to the system-GPS entries.
        getLocalCacheSharedPreferences().edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, "").commit();
    }

    /**
     * 清除当前的当前城市及周边城市信息-用户自主选择（用户通过地图服务-通过选择城市得到）
     * <p>
     * 注：清除用户通过地图服务-通过选择城市得到的城市信息，不会清除系统定位的缓存
     *
     * @param context
     */
    @Deprecated
    public static void clearCityInfoByUserSet(Context context) {
        // Deprecated Context form of clearCityInfoByUserSet.
        getLocalCacheSharedPreferences(context).edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, "").commit();
    }

    /**
     * 清除首页列表切换后的指定城市
     */
    public static void clearHomeListCategoryCity() {
        // Blanks the key instead of removing it; getHomeListCategoryCity treats the empty string
        // as no city and returns null.
        Context aContext = AppContextProvider.getContext();
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
        Editor edit = aSharedPreferences.edit();
        edit.putString(K_HOME_LIST_CATEGORY_CACHE_CITY, "");
        edit.commit();
    }

    /**
     * 清除首页列表切换后的指定城市
     */
    @Deprecated
    public static void clearHomeListCategoryCity(Context context) {
        // Deprecated Context form of clearHomeListCategoryCity.
        SharedPreferences aSharedPreferences = context.getSharedPreferences(M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
        Editor edit = aSharedPreferences.edit();
        edit.putString(K_HOME_LIST_CATEGORY_CACHE_CITY, "");
        edit.commit();
    }

    /**
     * 缓存 所有数据查询所选中的城市
     *
     * @param city
     */
    public static void saveLocalDataSourceCityByUserSelected(LocalCity city) {
        // Unlike saveLocalCityByUserSet, any non-null city is saved whether or not it has a
        // position; null clears the entry.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        if (city != null) {
            String cityStr = JSON.toJSONString(city);
            sp.edit().putString(K_CACHE_USER_SELECTED_DATA_CITY, cityStr).commit();
        } else {//清除
            sp.edit().putString(K_CACHE_USER_SELECTED_DATA_CITY, "").commit();
        }
    }

    /**
     * 缓存 所有数据查询所选中的城市
     *
     * @param city
     */
    @Deprecated
    public static void saveLocalDataSourceCityByUserSelected(Context context, LocalCity city) {
        // Deprecated Context form of saveLocalDataSourceCityByUserSelected.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        if (city != null) {
            String cityStr = JSON.toJSONString(city);
            sp.edit().putString(K_CACHE_USER_SELECTED_DATA_CITY, cityStr).commit();
        } else {//清除
            sp.edit().putString(K_CACHE_USER_SELECTED_DATA_CITY, "").commit();
        }
    }

    /**
     * Writes a plain string to the location cache file, not to the home-list file.
     */
    public static void saveLocalDataCurrCity(String city) {
        SharedPreferences sp = getLocalCacheSharedPreferences();
        Editor editor = sp.edit();
        // A null city makes Android remove the key, after which getLocalDataCurrCity returns its
        // empty default.
        editor.putString(K_CACHE_LOCAL_CURR_CITY, city);
        editor.commit();
    }

    /**
     * Deprecated Context form of saveLocalDataCurrCity.
     */
    @Deprecated
    public static void saveLocalDataCurrCity(Context context, String city) {
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        Editor editor = sp.edit();
        editor.putString(K_CACHE_LOCAL_CURR_CITY, city);
        editor.commit();
    }

    /**
     * Empty string when nothing was stored or the key was removed.
     */
    public static String getLocalDataCurrCity() {
        SharedPreferences sp = getLocalCacheSharedPreferences();
        return sp.getString(K_CACHE_LOCAL_CURR_CITY, "");
    }

    /**
     * Deprecated Context form of getLocalDataCurrCity.
     */
    @Deprecated
    public static String getLocalDataCurrCity(Context context) {
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        return sp.getString(K_CACHE_LOCAL_CURR_CITY, "");
    }

    /**
     * 获取所有数据查询所选中的城市
     *
     * @return
     */
    public static LocalCity getLocalDataSourceCityByUserSelected() {
        // Null when blank or unset; otherwise parsed from JSON like the other city readers.
        SharedPreferences sp = getLocalCacheSharedPreferences();
        String cityStr = sp.getString(K_CACHE_USER_SELECTED_DATA_CITY, "");
        LocalCity city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            city = JSON.parseObject(cityStr, LocalCity.class);
        }
        return city;
    }

    /**
     * 获取所有数据查询所选中的城市
     *
     * @return
     */
    @Deprecated
    public static LocalCity getLocalDataSourceCityByUserSelected(Context context) {
        // Deprecated Context form of getLocalDataSourceCityByUserSelected.
        SharedPreferences sp = getLocalCacheSharedPreferences(context);
        String cityStr = sp.getString(K_CACHE_USER_SELECTED_DATA_CITY, "");
        LocalCity city = null;
        if (!TextUtils.isEmpty(cityStr)) {
            city = JSON.parseObject(cityStr, LocalCity.class);
        }
        return city;
    }

    /**
     * 获取当前城市信息（对于上面的几个接口，逻辑应该是：首先从用户通过地图服务-通过选择城市缓存中获取，如果
     * 没有，继续从系统定位的缓存中获取）
     *
     * @return
     */
    public static LocalCity getCurrentCity() {
        // Each step re-reads and re-parses storage; nothing is cached in memory. Returns null only
        // when both the user-set and system-GPS entries are blank or unset.
        LocalCity city = getLocalCityByUserSet();
        if (city == null) {
            city = getLocalCityBySysGps();
        }
        return city;
    }

    /**
     * 获取当前城市信息（对于上面的几个接口，逻辑应该是：首先从用户通过地图服务-通过选择城市缓存中获取，如果
     * 没有，继续从系统定位的缓存中获取）
     *
     * @param context
     * @return
     */
    @Deprecated
    public static LocalCity getCurrentCity(Context context) {
        // Deprecated form; both of its lookups use the Context overloads, so they read through the
        // given Context.
        LocalCity city = getLocalCityByUserSet(context);
        if (city == null) {
            city = getLocalCityBySysGps(context);
        }
        return city;
    }

    /**
     * 获取当前经纬度信息（首先从用户通过地图服务-通过选择城市的缓存中获取该城市的经纬度，如果没有，再
     * 从系统定位的缓存-单独的经纬度信息中获取）
     *
     * @return
     */
    public static Coordinates getCurrentLocation() {
        // Starts at null so that either a missing user city or one with no position leads to the
        // system-GPS coordinates.
        Coordinates coordinates = null;
        LocalCity currentCity = getLocalCityByUserSet();
        if (currentCity != null) {
            coordinates = currentCity.getPosition();
        }
        // Example: a user city stored with a position returns that position and the GPS cache is
        // not read; with no user city the GPS coordinates are returned, or null when those are
        // blank too.
        if (coordinates == null) {
            coordinates = getLocationBySysGps();
        }
        return coordinates;
    }

    /**
     * 获取当前经纬度信息（首先从用户通过地图服务-通过选择城市的缓存中获取该城市的经纬度，如果没有，再
     * 从系统定位的缓存-单独的经纬度信息中获取）
     *
     * @param context
     * @return
     */
    @Deprecated
    public static Coordinates getCurrentLocation(Context context) {
        // Deprecated Context form of getCurrentLocation; same fallback order.
        Coordinates coordinates = null;
        LocalCity currentCity = getLocalCityByUserSet(context);
        if (currentCity != null) {
            coordinates = currentCity.getPosition();
        }
        if (coordinates == null) {
            coordinates = getLocationBySysGps(context);
        }
        return coordinates;
    }

    /**
     * 保存首页切换数据城市标示
     *
     * @param city
     */
    public static void saveHomeListCategoryCity(LocalCity city) {
        // Stores into the home-list file. A null city or context makes this a no-op, so it cannot
        // clear the entry; clearHomeListCategoryCity does that.
        Context aContext = AppContextProvider.getContext();
        if (aContext != null && city != null) {
            SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
            Editor edit = aSharedPreferences.edit();
            edit.putString(K_HOME_LIST_CATEGORY_CACHE_CITY, JSON.toJSONString(city));
            edit.commit();
        }
    }

    /**
     * 保存首页切换数据城市标示
     *
     * @param city
     */
    @Deprecated
    public static void saveHomeListCategoryCity(Context aContext, LocalCity city) {
        // Deprecated Context form; also does nothing for a null context or city.
        if (aContext != null && city != null) {
            SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
            Editor edit = aSharedPreferences.edit();
            edit.putString(K_HOME_LIST_CATEGORY_CACHE_CITY, JSON.toJSONString(city));
            edit.commit();
        }
    }

    /**
     * 获取首页切换数据城市标示
     *
     * @return
     */
    public static LocalCity getHomeListCategoryCity() {
        // Null when the entry is blank or unset; otherwise the parsed city.
        Context aContext = AppContextProvider.getContext();
        LocalCity city = null;
        String jsonObj = aContext.getSharedPreferences(M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE).getString(K_HOME_LIST_CATEGORY_CACHE_CITY, "");
        if (!TextUtils.isEmpty(jsonObj)) {
            city = JSON.parseObject(jsonObj, LocalCity.class);
        }
        return city;
    }

    /**
     * 获取首页切换数据城市标示
     *
     * @return
     */
    @Deprecated
    public static LocalCity getHomeListCategoryCity(Context aContext) {
        // Deprecated Context form of getHomeListCategoryCity.
        LocalCity city = null;
        String jsonObj = aContext.getSharedPreferences(M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE).getString(K_HOME_LIST_CATEGORY_CACHE_CITY, "");
        if (!TextUtils.isEmpty(jsonObj)) {
            city = JSON.parseObject(jsonObj, LocalCity.class);
        }
        return city;
    }

    /**
     * 获取当前城市ID
     *
     * @return
     */
    public static String getHomeListCategoryCityId() {
        // Returns an empty string when no city is stored, otherwise whatever getId() gives for the
        // stored city.
        LocalCity city = getHomeListCategoryCity();
        return city != null ? city.getId() : "";
    }

    /**
     * 获取当前城市ID
     *
     * @return
     */
    @Deprecated
    public static String getHomeListCategoryCityId(Context aContext) {
        // Deprecated Context form of getHomeListCategoryCityId.
        LocalCity city = getHomeListCategoryCity(aContext);
        return city != null ? city.getId() : "";
    }

    /**
     * 保存当前选取的APP环境模式
     */
    public static void saveAppEnvMode(AppEnvMode mode) {
        // Stores the enum's ordinal, not its name; a null mode throws on ordinal() before anything
        // is written.
        getSharePreferences().edit().putInt(K_SET_APP_ENV_MODE, mode.ordinal()).commit();
    }


    /**
     * 保存当前选取的APP环境模式
     */
    @Deprecated
    public static void saveAppEnvMode(Context context, AppEnvMode mode) {
        // Deprecated Context form of saveAppEnvMode.
        getSharePreferences(context).edit().putInt(K_SET_APP_ENV_MODE, mode.ordinal()).commit();
    }


    /**
     * 获取当前选取的APP环境模式
     */
    public static AppEnvMode getAppEnvMode() {
        // Maps the stored ordinal back through values(); a stored 1 gives the second declared
        // constant. A number outside the enum's range throws ArrayIndexOutOfBoundsException.
        int index = getSharePreferences().getInt(K_SET_APP_ENV_MODE, 0);// 默认
        // RElEASE 模式
        return AppEnvMode.values()[index];
    }

    /**
     * 获取当前选取的APP环境模式
     */
    @Deprecated
    public static AppEnvMode getAppEnvMode(Context context) {
        // Deprecated Context form of getAppEnvMode; same ordinal lookup.
        int index = getSharePreferences(context).getInt(K_SET_APP_ENV_MODE, 0);// 默认
        // RElEASE 模式
        return AppEnvMode.values()[index];
    }

    /**
     * 保存当前自定义APP环境模式连接地址
     */
    public static void saveAppCustomModeUrl(String urlStr) {
        // Stored as given; a null urlStr removes the key and reads fall back to an empty string.
        getSharePreferences().edit().putString(K_SET_APP_CUSTOM_MODE_URL, urlStr).commit();
    }


    /**
     * 保存当前自定义APP环境模式连接地址
     */
    @Deprecated
    public static void saveAppCustomModeUrl(Context context, String urlStr) {
        // Deprecated Context form of saveAppCustomModeUrl.
        getSharePreferences(context).edit().putString(K_SET_APP_CUSTOM_MODE_URL, urlStr).commit();
    }


    /**
     * 获取当前自定义APP环境模式连接地址
     */
    public static String getAppCustomModeUrl() {
        // Empty string when no URL is stored.
        return getSharePreferences().getString(K_SET_APP_CUSTOM_MODE_URL, "");
    }

    /**
     * 获取当前自定义APP环境模式连接地址
     */
    @Deprecated
    public static String getAppCustomModeUrl(Context context) {
        // Deprecated Context form of getAppCustomModeUrl.
        return getSharePreferences(context).getString(K_SET_APP_CUSTOM_MODE_URL, "");
    }


    /**
     * 设置是否启用打印系统输出信息模式
     */
    public static void setEnablePrintfSysoutLog(boolean enable) {
        // The static App flag changes before the write, so code reading App.printfSysoutLogEnable
        // sees the new value at once; getEnablePrintfSysoutLog reads only the stored copy.
        App.printfSysoutLogEnable = enable;
        getSharePreferences().edit().putBoolean(K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE, enable).commit();
    }


    /**
     * 设置是否启用打印系统输出信息模式
     */
    @Deprecated
    public static void setEnablePrintfSysoutLog(Context context, boolean enable) {
        // Deprecated Context form; also sets App.printfSysoutLogEnable first.
        App.printfSysoutLogEnable = enable;
        getSharePreferences(context).edit().putBoolean(K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE, enable).commit();
    }

    /**
     * 获取是否启用打印系统输出信息模式
     */
    public static boolean getEnablePrintfSysoutLog() {
        // Returns the stored value only, false when unset; App.printfSysoutLogEnable is not
        // consulted.
        return getSharePreferences().getBoolean(K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE, false);
    }

    /**
     * 获取是否启用打印系统输出信息模式
     */
    @Deprecated
    public static boolean getEnablePrintfSysoutLog(Context context) {
        // Deprecated Context form of getEnablePrintfSysoutLog.
        return getSharePreferences(context).getBoolean(K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE, false);
    }


    /**
     * 设置是否启用显示Toast日志模式
     */
    public static void setEnableToastLog(boolean enable) {
        // This sets the in-memory App.toastLogEnabled immediately and then persists it. The getter
        // reads only the persisted value.
        App.toastLogEnabled = enable;
        getSharePreferences().edit().putBoolean(K_SET_APP_TOAST_LOG_ENABLE, enable).commit();
    }


    /**
     * 设置是否启用显示Toast日志模式
     */
    @Deprecated
    public static void setEnableToastLog(Context context, boolean enable) {
        // Deprecated Context form; it also updates App.toastLogEnabled before saving.
        App.toastLogEnabled = enable;
        getSharePreferences(context).edit().putBoolean(K_SET_APP_TOAST_LOG_ENABLE, enable).commit();
    }

    /**
     * 获取是否显示Toast日志模式
     */
    public static boolean getEnableToastLog() {
        // False when never saved.
        return getSharePreferences().getBoolean(K_SET_APP_TOAST_LOG_ENABLE, false);
    }

    /**
     * 获取是否显示Toast日志模式
     */
    @Deprecated
    public static boolean getEnableToastLog(Context context) {
        // Deprecated Context form of getEnableToastLog.
        return getSharePreferences(context).getBoolean(K_SET_APP_TOAST_LOG_ENABLE, false);
    }


    /**
     * 获取当前APP环境模式是否为-发布模式
     */
    public static boolean getIsAppRELEASE() {
        // Reads the in-memory App.currentEnvironment, not the mode stored by saveAppEnvMode. The two can
        // differ.
        return (App.currentEnvironment == config.BuildConfig.BuildType.RELEASE);
    }

    /**
     * 导购指南连接
     *
     * @param guideUrl
     */
    public static void setUserGuideUrl(String guideUrl) {
        // Writes into the website-URL file, so the matching getter must open that same file to
        // find it; null removes the key.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_GUIDE_URL, guideUrl).commit();
    }

    /**
     * 导购指南连接
     *
     * @param aContext
     */
    @Deprecated
    public static void setUserGuideUrl(Context aContext, String guideUrl) {
        // Deprecated Context form of setUserGuideUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_GUIDE_URL, guideUrl).commit();
    }

    /**
     * 导购指南连接
     */
    public static String getUserGuideUrl() {
        // Empty string when no guide URL was saved.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_USER_GUIDE_URL, "");
    }

    /**
     * 导购指南连接
     *
     * @param aContext
     */
    @Deprecated
    public static String getUserGuideUrl(Context aContext) {
        // Deprecated Context form of getUserGuideUrl.
        return aContext.getSharedPreferences(SetUtils.M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_USER_GUIDE_URL, "");
    }

    /**
     * 导购等级连接
     *
     * @param levelUrl
     */
    public static void setUserLevelUrl(String levelUrl) {
        // Level URL in the website-URL file; null removes the key.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_LEVEL_URL, levelUrl).commit();
    }

    /**
     * 导购等级连接
     *
     * @param aContext
     */
    @Deprecated
    public static void setUserLevelUrl(Context aContext, String levelUrl) {
        // Deprecated Context form of setUserLevelUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_LEVEL_URL, levelUrl).commit();
    }

    /**
     * 导购等级连接
     */
    public static String getUserLevelUrl() {
        // Empty string when unset.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_USER_LEVEL_URL, "");
    }

    /**
     * 导购等级连接
     *
     * @param aContext
     */
    @Deprecated
    public static String getUserLevelUrl(Context aContext) {
        // Deprecated Context form of getUserLevelUrl.
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_USER_LEVEL_URL, "");
    }

    /**
     * 导购规则连接
     *
     * @param ruleUrl
     */
    public static void setUserRuleUrl(String ruleUrl) {
        // Rule URL in the website-URL file, saved synchronously.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_RULE_URL, ruleUrl).commit();
    }

    /**
     * 导购规则连接
     *
     * @param aContext
     */
    @Deprecated
    public static void setUserRuleUrl(Context aContext, String ruleUrl) {
        // Deprecated Context form of setUserRuleUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_RULE_URL, ruleUrl).commit();
    }

    /**
     * 导购规则连接
     */
    public static String getUserRuleUrl() {
        // Empty string when unset.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_USER_RULE_URL, "");
    }

    /**
     * 导购规则连接
     *
     * @param aContext
     */
    @Deprecated
    public static String getUserRuleUrl(Context aContext) {
        // Deprecated Context form of getUserRuleUrl.
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_USER_RULE_URL, "");
    }

    /**
     * 启动界面背景图片
     *
     * @param aList
     */
    public static void setSplashScreens(ArrayList<SplashScreen> aList) {
        // Serializes the whole list to one JSON string in the splash file, replacing any list
        // stored before; the shown list and the shown ids are left as they are.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS, JSON.toJSONString(aList)).commit();
    }


    /**
     * 启动界面背景图片
     *
     * @param aList
     */
    @Deprecated
    public static void setSplashScreens(Context aContext, ArrayList<SplashScreen> aList) {
        // Deprecated Context form of setSplashScreens.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS, JSON.toJSONString(aList)).commit();
    }

    /**
     * 启动界面背景图片
     */
    public static ArrayList<SplashScreen> getSplashScreens() {

        Context aContext = AppContextProvider.getContext();

        // Always returns a new list, never null; it stays empty when nothing is stored or parsing
        // yields null.
        ArrayList<SplashScreen> aList = new ArrayList<SplashScreen>();
        String jsonStr = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
                Context.MODE_PRIVATE).getString(K_SET_APP_SPLASH_SCREENS, "");

        if (!TextUtils.isEmpty(jsonStr)) {
            // Parsing is not wrapped in a try block, so malformed JSON throws to the caller; a
            // null result is tolerated.
            List<SplashScreen> parseArray = JSON.parseArray(jsonStr, SplashScreen.class);
            if (parseArray != null) {
                aList.addAll(parseArray);
            }
        }
        return aList;
    }

    /**
     * 启动界面背景图片
     *
     * @param aContext
     */
    @Deprecated
    public static ArrayList<SplashScreen> getSplashScreens(Context aContext) {

        // Deprecated Context form of getSplashScreens; same empty-list behaviour.
        ArrayList<SplashScreen> aList = new ArrayList<SplashScreen>();
        String jsonStr = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE).getString(
                K_SET_APP_SPLASH_SCREENS, "");

        if (!TextUtils.isEmpty(jsonStr)) {
            List<SplashScreen> parseArray = JSON.parseArray(jsonStr, SplashScreen.class);
            if (parseArray != null) {
                aList.addAll(parseArray);
            }
        }
        return aList;
    }

    /**
     * 启动界面背景图片
     *
     * @param aList
     */
    public static void setSplashScreensShowed(ArrayList<SplashScreen> aList) {
        // Stores the shown list under its own key in the same splash file, leaving the to-show
        // list intact.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS_SHOWED, JSON.toJSONString(aList)).commit();
    }


    /**
     * 启动界面背景图片
     *
     * @param aList
     */
    @Deprecated
    public static void setSplashScreensShowed(Context aContext, ArrayList<SplashScreen> aList) {
        // Deprecated Context form of setSplashScreensShowed.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS_SHOWED, JSON.toJSONString(aList)).commit();
    }

    /**
     * 启动界面背景图片
     */
    public static ArrayList<SplashScreen> getSplashScreensShowed() {

        Context aContext = AppContextProvider.getContext();

        // Same read pattern as getSplashScreens but for the shown list; a fresh, possibly empty
        // list is returned.
        ArrayList<SplashScreen> aList = new ArrayList<SplashScreen>();
        String jsonStr = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE).getString(
                K_SET_APP_SPLASH_SCREENS_SHOWED, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            List<SplashScreen> parseArray = JSON.parseArray(jsonStr, SplashScreen.class);
            if (parseArray != null) {
                aList.addAll(parseArray);
            }
        }
        return aList;
    }

    /**
     * 启动界面背景图片
     *
     * @param aContext
     */
    @Deprecated
    public static ArrayList<SplashScreen> getSplashScreensShowed(Context aContext) {

        // Deprecated Context form of getSplashScreensShowed.
        ArrayList<SplashScreen> aList = new ArrayList<SplashScreen>();
        String jsonStr = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE).getString(
                K_SET_APP_SPLASH_SCREENS_SHOWED, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            List<SplashScreen> parseArray = JSON.parseArray(jsonStr, SplashScreen.class);
            if (parseArray != null) {
                aList.addAll(parseArray);
            }
        }
        return aList;
    }

    /**
     * 获取已显示过的闪屏图id集合
     *
     * @return
     */
    public static ArrayList<String> getShownSplashScreenIds(Context context) {
        // Rebuilds the id list from the comma-joined string saved by setShownSplashScreenIds;
        // empty when nothing is stored.
        ArrayList<String> ids = new ArrayList<>();
        String storedIds = context.getSharedPreferences(M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE)
                .getString(K_SHOWN_SPLASH_SCREEN_IDS, "");
        if (!TextUtils.isEmpty(storedIds)) {
            // String.split drops trailing empty strings, so the trailing comma the writer leaves
            // adds no empty id: "7,9," gives ["7", "9"]. An id that itself contains a comma comes
            // back as two entries.
            String[] idArray = storedIds.split(",");
            ids.addAll(Arrays.asList(idArray));
        }

        return ids;
    }

    /**
     * 保存以显示过的闪屏图
     */
    public static void setShownSplashScreenIds(Context context, ArrayList<SplashScreen> infoList) {
        // Replaces the stored ids with those of infoList; earlier ids are not merged in.
        SharedPreferences preferences = context.getSharedPreferences(M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE);
        // Starts empty, so a null or all-null list stores an empty string and the reader returns
        // an empty list.
        String ids = "";
        if (infoList != null) {
            for (SplashScreen info : infoList) {
                // Null entries are skipped rather than stored.
                if (info == null) continue;

                // Each id is followed by a comma, so ids 7 and 9 give "7,9,"; a null id is
                // appended as the text null.
                ids += info.getId() + ",";
            }
        }
        // apply() updates memory immediately and writes to disk in the background.
        preferences.edit().putString(K_SHOWN_SPLASH_SCREEN_IDS, ids).apply();
    }

    /**
     * 勋章福利连接
     *
     * @param medalUrl
     */
    public static void setUserMedalUrl(String medalUrl) {
        // Medal URL in the website-URL file; null removes the key.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_MEDAL_URL, medalUrl).commit();
    }

    /**
     * 勋章福利连接
     *
     * @param aContext
     */
    @Deprecated
    public static void setUserMedalUrl(Context aContext, String medalUrl) {
        // Deprecated Context form of setUserMedalUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_MEDAL_URL, medalUrl).commit();
    }

    /**
     * 勋章福利连接
     */
    public static String getUserMedalUrl() {
        // Empty string when unset.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_USER_MEDAL_URL, "");
    }

    /**
     * 勋章福利连接
     *
     * @param aContext
     */
    @Deprecated
    public static String getUserMedalUrl(Context aContext) {
        // Deprecated Context form of getUserMedalUrl.
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_USER_MEDAL_URL, "");
    }

    /**
     * 用户注册条款连接-----中文
     *
     * @param medalUrl
     */
    public static void setUserTermsCHUrl(String medalUrl) {
        // The Chinese terms URL goes to its own key in the website-URL file.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_TERMS_CH_URL, medalUrl).commit();
    }

    /**
     * 用户注册条款连接-----中文
     *
     * @param aContext
     */
    @Deprecated
    public static void setUserTermsCHUrl(Context aContext, String medalUrl) {
        // Deprecated Context form of setUserTermsCHUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_TERMS_CH_URL, medalUrl).commit();
    }

    /**
     * 用户注册条款连接-----中文
     */
    public static String getUserTermsCHUrl() {
        // Empty string when unset.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_USER_TERMS_CH_URL, "");
    }

    /**
     * 用户注册条款连接-----中文
     *
     * @param aContext
     */
    @Deprecated
    public static String getUserTermsCHUrl(Context aContext) {
        // Deprecated Context form of getUserTermsCHUrl.
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_USER_TERMS_CH_URL, "");
    }

    /**
     * 用户注册条款连接-----英文
     *
     * @param medalUrl
     */
    public static void setUserTermsENUrl(String medalUrl) {
        // The English terms URL goes to its own key in the website-URL file, separate from the
        // Chinese one.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_TERMS_EN_URL, medalUrl).commit();
    }

    /**
     * 用户注册条款连接-----英文
     *
     * @param aContext
     */
    @Deprecated
    public static void setUserTermsENUrl(Context aContext, String medalUrl) {
        // Deprecated Context form of setUserTermsENUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_USER_TERMS_EN_URL, medalUrl).commit();
    }

    /**
     * 用户注册条款连接-----英文
     */
    public static String getUserTermsENUrl() {
        // Empty string when unset.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_USER_TERMS_EN_URL, "");
    }

    /**
     * 用户注册条款连接-----英文
     *
     * @param aContext
     */
    @Deprecated
    public static String getUserTermsENUrl(Context aContext) {
        // Deprecated Context form of getUserTermsENUrl.
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_USER_TERMS_EN_URL, "");
    }


    /**
     * 清除sp缓存里面的闪屏地址
     */
    public static void clearSpCache() {

        // Clears both splash lists; the shown-id string written by setShownSplashScreenIds is left
        // untouched.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE);

        // Two separate commits, so both keys are blank only after the second one returns.
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS_SHOWED, "").commit();
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS, "").commit();
    }

    /**
     * 清除sp缓存里面的闪屏地址
     */
    @Deprecated
    public static void clearSpCache(Context aContext) {


        // Deprecated Context form of clearSpCache; same two commits.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
                Context.MODE_PRIVATE);

        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS_SHOWED, "").commit();
        aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS, "").commit();
    }

    /**
     * 获取微信好友分享对应微信ID
     */
    public static String getShareWechatId() {
        // Main-file string, empty when unset.
        return getSharePreferences().getString(K_DEBUG_MODE_SHARE_WECHAT_ID, "");
    }

    /**
     * 获取微信好友分享对应微信ID
     */
    @Deprecated
    public static String getShareWechatId(Context aContext) {
        // Deprecated Context form of getShareWechatId.
        return getSharePreferences(aContext).getString(K_DEBUG_MODE_SHARE_WECHAT_ID, "");
    }

    /**
     * 保存微信好友分享对应微信ID
     *
     * @param wechatId
     */
    public static void saveShareWechatId(String wechatId) {
        // Saves synchronously; a null id removes the key.
        SharedPreferences sharedPreferences = SetUtils.getSharePreferences();
        Editor editor = sharedPreferences.edit();
        editor.putString(K_DEBUG_MODE_SHARE_WECHAT_ID, wechatId);
        editor.commit();
    }

    /**
     * 保存微信好友分享对应微信ID
     */
    @Deprecated
    public static void saveShareWechatId(Context aContext, String wechatId) {
        // Deprecated Context form of saveShareWechatId.
        SharedPreferences sharedPreferences = SetUtils.getSharePreferences(aContext);
        Editor editor = sharedPreferences.edit();
        editor.putString(K_DEBUG_MODE_SHARE_WECHAT_ID, wechatId);
        editor.commit();
    }

    /**
     * 保存后台控制是否隐藏海淘本地入口
     */
    public static void setHideLocalCategory(Boolean hideLocalCategory) {
        // Takes a Boolean; passing null fails when it is unboxed for putBoolean, before anything
        // is written.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(K_SET_APP_HIDE_LOCAL_CATEGORY, hideLocalCategory).commit();
    }

    /**
     * 保存后台控制是否隐藏海淘本地入口
     */
    @Deprecated
    public static void setHideLocalCategory(Context aContext, Boolean hideLocalCategory) {
        // Deprecated Context form; the same unboxing rule applies.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(K_SET_APP_HIDE_LOCAL_CATEGORY, hideLocalCategory).commit();
    }

    /**
     * 获取后台控制是否隐藏海淘本地入口
     */
    public static Boolean getHideLocalCategory() {
        // Returns a boxed Boolean that is never null, false when unset.
        return AppContextProvider.getContext().getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE).getBoolean(K_SET_APP_HIDE_LOCAL_CATEGORY, false);
    }

    /**
     * 获取后台控制是否隐藏海淘本地入口
     */
    @Deprecated
    public static Boolean getHideLocalCategory(Context aContext) {
        // Deprecated Context form of getHideLocalCategory.
        return aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE).getBoolean(K_SET_APP_HIDE_LOCAL_CATEGORY, false);
    }

    /**
     * 保存个推clientId
     */
    public static void setGetuiClientId(String clientid) {
        // Stored in the server config file; null removes the key.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_GETUI_CLIENTID, clientid).commit();
    }

    /**
     * 保存个推clientId
     */
    @Deprecated
    public static void setGetuiClientId(Context aApplicationContext, String clientid) {
        // Deprecated Context form of setGetuiClientId.
        SharedPreferences aSharedPreferences = aApplicationContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_GETUI_CLIENTID, clientid).commit();
    }

    /**
     * 获取个推clientId
     */
    public static String getGetuiClientId() {
        // Empty string when unset.
        return AppContextProvider.getContext().getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE)
                .getString(K_SET_APP_GETUI_CLIENTID, "");
    }

    /**
     * 获取个推clientId
     */
    @Deprecated
    public static String getGetuiClientId(Context aApplicationContext) {
        // Deprecated Context form of getGetuiClientId.
        return aApplicationContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE).getString(
                K_SET_APP_GETUI_CLIENTID, "");
    }

    /**
     * 保存firebase token
     */
    public static void setFirebaseToken(String token) {
        // Reaches the file through App.getInstance() rather than AppContextProvider; the file is
        // chosen by name, so it is the same server config file the other methods use.
        SharedPreferences aSharedPreferences = App.getInstance().getSharedPreferences(
                M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_FCM_TOKEN, token).commit();
    }

    /**
     * 获取firebase token
     */
    public static String getFirebaseToken() {
        // Empty string when no token was stored.
        return App.getInstance().getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE)
                .getString(K_SET_APP_FCM_TOKEN, "");
    }

    /**
     * 保存用户是否首次对折扣打图片评论
     */
    public static void setFirstCommentWithImage(boolean isFirst) {
        // Stores into the server config file; the reader defaults to true.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE, isFirst).commit();
    }

    /**
     * 保存用户是否首次对折扣打图片评论
     */
    @Deprecated
    public static void setFirstCommentWithImage(Context aContext, Boolean isFirst) {
        // Deprecated form taking a Boolean; null fails on unboxing.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE, isFirst).commit();
    }

    /**
     * 获取用户是否首次对折扣打图片评论
     */
    public static Boolean isFirstCommentWithImage() {
        // True when unset, so a missing value counts as first-time.
        return AppContextProvider.getContext().getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE).getBoolean(K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE, true);
    }

    /**
     * 获取用户是否首次对折扣打图片评论
     */
    @Deprecated
    public static Boolean isFirstCommentWithImage(Context aContext) {
        // Deprecated Context form of isFirstCommentWithImage.
        return aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE).getBoolean(K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE, true);
    }

    /**
     * 上传图片规则
     *
     * @param ruleUrl
     */
    public static void setCommentGuideUrl(String ruleUrl) {
        // Comment-guide URL, kept in the website-URL file.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_COMMENT_GUIDE_URL, ruleUrl).commit();
    }

    /**
     * 上传图片规则
     *
     * @param aContext
     */
    @Deprecated
    public static void setCommentGuideUrl(Context aContext, String ruleUrl) {
        // Deprecated Context form of setCommentGuideUrl.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putString(K_SET_APP_COMMENT_GUIDE_URL, ruleUrl).commit();
    }

    /**
     * 上传图片规则
     */
    public static String getCommentGuideUrl() {
        // Empty string when unset.
        Context aContext = AppContextProvider.getContext();
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE)
                .getString(K_SET_APP_COMMENT_GUIDE_URL, "");
    }

    /**
     * 上传图片规则
     *
     * @param aContext
     */
    @Deprecated
    public static String getCommentGuideUrl(Context aContext) {
        // Deprecated Context form of getCommentGuideUrl.
        return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL, Context.MODE_PRIVATE).getString(
                K_SET_APP_COMMENT_GUIDE_URL, "");
    }


    /**
     * 获取配送地址列表地址
     *
     * @param context
     * @return
     */
    public static String getDeliveryAddressManageUrl(Context context) {
        // Falls back to DEFAULT_DELIVERY_ADDRESS_MANAGE_URL when the key is absent.
        return context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE).getString(K_DELIVERY_ADDRESS_MANAGE_URL, DEFAULT_DELIVERY_ADDRESS_MANAGE_URL);
    }

    /**
     * 设置配送地址列表连接
     *
     * @param context
     * @param url
     */
    public static void setDeliveryAddressManageUrl(Context context, String url) {
        // Empty or null URLs are ignored, keeping the previous or default value; this setter never
        // stores an empty string.
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                    Context.MODE_PRIVATE);
            // Written with apply(), so the new value is visible in memory at once and reaches disk
            // later.
            sharedPreferences.edit().putString(K_DELIVERY_ADDRESS_MANAGE_URL, url).apply();
        }
    }

    /**
     * 获取选择配送地址列表的地址
     *
     * @param context
     * @return
     */
    public static String getSelectDeliveryAddressUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        // Same lookup as getDeliveryAddressManageUrl; with nothing stored the result is the
        // default constant followed by /choose.
        String url = sharedPreferences.getString(K_DELIVERY_ADDRESS_MANAGE_URL, DEFAULT_DELIVERY_ADDRESS_MANAGE_URL);
        return url + "/choose";
    }

    /**
     * 获取添加收货地址的地址
     *
     * @param context
     * @return
     */
    public static String getAddDeliveryAddressUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        // Appends /new to the stored or default base address.
        String url = sharedPreferences.getString(K_DELIVERY_ADDRESS_MANAGE_URL, DEFAULT_DELIVERY_ADDRESS_MANAGE_URL);
        return url + "/new";
    }

    /**
     * 获取订单中心地址
     *
     * @param context
     * @return
     */
    public static String getOrderCenterUrl(Context context) {
        // No built-in default here, unlike the delivery URL: empty when unset.
        return context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE).getString(
                K_ORDER_CENTER_URL, "");
    }

    /**
     * 设置订单中心地址
     *
     * @param context
     * @param url
     */
    public static void setOrderCenterUrl(Context context, String url) {
        // Ignores empty or null input and writes with apply().
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(K_ORDER_CENTER_URL, url).apply();
        }
    }

    /**
     * 获取本地商家合作申请地址
     *
     * @param context
     * @return
     */
    public static String getLocalBusinessCooperationApplyUrl(Context context) {
        // Uses DEFAULT_LOCAL_BUSINESS_COOPERATION_APPLY_URL when nothing is stored.
        return context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE)
                .getString(K_LOCAL_BUSINESS_COOPERATION_APPLY_URL, DEFAULT_LOCAL_BUSINESS_COOPERATION_APPLY_URL);
    }

    /**
     * 设置本地商家合作申请地址
     *
     * @param context
     * @param url
     */
    public static void setLocalBusinessCooperationApplyUrl(Context context, String url) {
        // Empty or null input leaves the stored or default URL in place.
        if (!TextUtils.isEmpty(url)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
            sharedPreferences.edit().putString(K_LOCAL_BUSINESS_COOPERATION_APPLY_URL, url).apply();
        }
    }

    /**
     * 设置是否启用记录服务器端响应时间的日志
     *
     * @param enableEndpointLogging
     */
    public static void setEnableEndpointLogging(boolean enableEndpointLogging) {
        // Stored in the server config file, not the overtime file.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(K_SET_APP_ENABLE_ENDPOINT_LOG, enableEndpointLogging).commit();
    }

    /**
     * 设置是否启用记录服务器端响应时间的日志
     *
     * @param aContext
     * @param enableEndpointLogging
     */
    @Deprecated
    public static void setEnableEndpointLogging(Context aContext, boolean enableEndpointLogging) {
        // Deprecated Context form of setEnableEndpointLogging.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(SetUtils.M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(K_SET_APP_ENABLE_ENDPOINT_LOG, enableEndpointLogging).commit();
    }

    /**
     * 获取是否启用记录服务器端响应时间的日志
     */
    public static boolean getEnableEndpointLogging() {
        // False when unset.
        Context aContext = AppContextProvider.getContext();
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        return aSharedPreferences.getBoolean(K_SET_APP_ENABLE_ENDPOINT_LOG, false);
    }

    /**
     * 获取是否启用记录服务器端响应时间的日志
     *
     * @param aContext
     */
    @Deprecated
    public static boolean getEnableEndpointLogging(Context aContext) {
        // Deprecated Context form of getEnableEndpointLogging.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        return aSharedPreferences.getBoolean(K_SET_APP_ENABLE_ENDPOINT_LOG, false);
    }

    /**
     * 设置最后的时间点
     *
     * @param lastTime
     */
    public static void setLastTimePointLog(long lastTime) {
        // Long stored as given, in the server config file.
        SharedPreferences aSharedPreferences = AppContextProvider.getContext().getSharedPreferences(
                M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        aSharedPreferences.edit().putLong(K_SET_APP_LAST_TIME_POINT_LOG, lastTime).commit();
    }

    /**
     * 设置最后的时间点
     *
     * @param aContext
     * @param lastTime
     */
    @Deprecated
    public static void setLastTimePointLog(Context aContext, long lastTime) {
        // Deprecated Context form of setLastTimePointLog.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        aSharedPreferences.edit().putLong(K_SET_APP_LAST_TIME_POINT_LOG, lastTime).commit();
    }

    /**
     * 获取是最后的时间点
     */
    public static long getLastTimePointLog() {
        // Returns 0 when no time point was saved.
        Context aContext = AppContextProvider.getContext();
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        return aSharedPreferences.getLong(K_SET_APP_LAST_TIME_POINT_LOG, 0);
    }

    /**
     * 获取是最后的时间点
     *
     * @param aContext
     */
    @Deprecated
    public static long getLastTimePointLog(Context aContext) {
        // Deprecated Context form of getLastTimePointLog.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        return aSharedPreferences.getLong(K_SET_APP_LAST_TIME_POINT_LOG, 0);
    }

    /**
     * 保存易导致客户端超时需要重试的请求指令名称列表
     */
    public static void saveCommandOvertimeList(Object commandOvertimeList) {
        // Accepts any object and stores its fastjson serialization in the overtime file.
        Context aContext = AppContextProvider.getContext();
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_APP_OVERTIME_CONFIG,
                Context.MODE_PRIVATE);
        // A null argument is ignored, so the previously stored list stays; this method cannot
        // clear it.
        if (commandOvertimeList != null) {
            // Serialization errors are caught and printed, and the stored value is left as it was.
            try {
                aSharedPreferences.edit().putString(K_SET_APP_COMMAND_OVERTIME_List,
                        JSON.toJSONString(commandOvertimeList)).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存易导致客户端超时需要重试的请求指令名称列表
     *
     * @param aContext
     */
    @Deprecated
    public static void saveCommandOvertimeList(Context aContext, Object commandOvertimeList) {
        // Deprecated Context form; same null and error handling.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_APP_OVERTIME_CONFIG,
                Context.MODE_PRIVATE);
        if (commandOvertimeList != null) {
            try {
                aSharedPreferences.edit().putString(K_SET_APP_COMMAND_OVERTIME_List,
                        JSON.toJSONString(commandOvertimeList)).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取易导致客户端超时需要重试的请求指令名称列表
     */
    public static String getCommandOvertimeList() {
        // Returns the raw JSON string, or empty when nothing was saved; parsing is left to the
        // caller.
        Context aContext = AppContextProvider.getContext();
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_APP_OVERTIME_CONFIG,
                Context.MODE_PRIVATE);
        return aSharedPreferences.getString(K_SET_APP_COMMAND_OVERTIME_List, "");
    }

    /**
     * 获取易导致客户端超时需要重试的请求指令名称列表
     *
     * @param aContext
     */
    @Deprecated
    public static String getCommandOvertimeList(Context aContext) {
        // Deprecated Context form of getCommandOvertimeList.
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_APP_OVERTIME_CONFIG,
                Context.MODE_PRIVATE);
        return aSharedPreferences.getString(K_SET_APP_COMMAND_OVERTIME_List, "");
    }

    /**
     * 保存主页面显示页签index
     */
    public static void setMainActivityShowTab(int index) {
        // Any int is stored; it is not checked against the number of tabs.
        getSharePreferences().edit().putInt(K_SET_MAIN_SHOW_TAB, index).commit();
    }

    /**
     * 保存主页面显示页签index
     */
    @Deprecated
    public static void setMainActivityShowTab(Context context, int index) {
        // Deprecated Context form of setMainActivityShowTab.
        getSharePreferences(context).edit().putInt(K_SET_MAIN_SHOW_TAB, index).commit();
    }

    /**
     * 获取主页面显示页签index
     */
    public static int getMainActivityShowTab() {
        // Returns 0 when unset.
        return getSharePreferences().getInt(K_SET_MAIN_SHOW_TAB, 0);
    }

    /**
     * 获取主页面显示页签index
     */
    @Deprecated
    public static int getMainActivityShowTab(Context context) {
        // Deprecated Context form of getMainActivityShowTab.
        return getSharePreferences(context).getInt(K_SET_MAIN_SHOW_TAB, 0);
    }

    /**
     * 记录app是否第一次使用
     *
     * @param index
     */
    public static void setFristJumpBelvonor(boolean index) {
        // Stores the main-file flag read by getFristJumpBelvonor.
        getSharePreferences().edit().putBoolean(K_SET_USER_JUMP_BELVONOR, index).commit();
    }

    /**
     * 记录app是否第一次使用
     *
     * @param index
     */
    @Deprecated
    public static void setFristJumpBelvonor(Context context, boolean index) {
        // Deprecated Context form of setFristJumpBelvonor.
        getSharePreferences(context).edit().putBoolean(K_SET_USER_JUMP_BELVONOR, index).commit();
    }

    /**
     * 登陆个人中心是否走jump
     */
    public static boolean getFristJumpBelvonor() {
        // False when unset.
        return getSharePreferences().getBoolean(K_SET_USER_JUMP_BELVONOR, false);
    }

    /**
     * 登陆个人中心是否走jump
     */
    @Deprecated
    public static boolean getFristJumpBelvonor(Context context) {
        // Deprecated Context form of getFristJumpBelvonor.
        return getSharePreferences(context).getBoolean(K_SET_USER_JUMP_BELVONOR, false);
    }

    /**
     * 保存登录后是否支持支付手机号码
     *
     * @param index
     */
    public static void setAppLoginFirst(boolean index) {
        // Stores the main-file flag read by getAppLoginFirst.
        getSharePreferences().edit().putBoolean(K_SET_LOGIN_FIRST, index).commit();
    }

    /**
     * 保存登录后是否支持支付手机号码
     *
     * @param index
     */
    @Deprecated
    public static void setAppLoginFirst(Context context, boolean index) {
        // Deprecated Context form of setAppLoginFirst.
        getSharePreferences(context).edit().putBoolean(K_SET_LOGIN_FIRST, index).commit();
    }

    /**
     * 获取登录后是否支持支付手机号码
     */
    public static boolean getAppLoginFirst() {
        // False when unset.
        return getSharePreferences().getBoolean(K_SET_LOGIN_FIRST, false);
    }

    /**
     * 获取登录后是否支持支付手机号码
     */
    @Deprecated
    public static boolean getAppLoginFirst(Context context) {
        // Deprecated Context form of getAppLoginFirst.
        return getSharePreferences(context).getBoolean(K_SET_LOGIN_FIRST, false);
    }

    /**
     * 保存是否显示更新信息
     */
    public static void setShowUpdateMsg(boolean showUpdateMsg) {
        // Main-file flag paired with the message string; each is saved by its own call, so setting
        // one does not change the other.
        getSharePreferences().edit().putBoolean(K_SET_SHOW_UPDATE_MSG, showUpdateMsg).commit();
    }

    /**
     * 获取是否显示更新信息
     */
    public static boolean getShowUpdateMsg() {
        // False when unset.
        return getSharePreferences().getBoolean(K_SET_SHOW_UPDATE_MSG, false);
    }

    /**
     * 保存更新信息
     */
    public static void setShowUpdateMsgInfo(String msg) {
        // Stored as given; null removes the key and the getter then returns an empty string.
        getSharePreferences().edit().putString(K_SET_SHOW_UPDATE_MSGINFO, msg).commit();
    }

    /**
     * 获取更新信息
     */
    public static String getShowUpdateMsgInfo() {
        // Empty string when no message was saved.
        return getSharePreferences().getString(K_SET_SHOW_UPDATE_MSGINFO, "");
    }



    /**
     * False when unset.
     */
    public static boolean isFirstShowLikeTips() {
        return getSharePreferences().getBoolean(K_SET_FIRST_SHOW_LIKE_TIPS, false);
    }

    /**
     * Saves the flag synchronously to the main file.
     */
    public static void setFirstShowLikeTips(boolean b) {
        getSharePreferences().edit().putBoolean(K_SET_FIRST_SHOW_LIKE_TIPS, b).commit();
    }

    /**
     * 是否显示过介绍引导图
     */
    @Deprecated
    public static boolean isShowedIntroGuide() {
        // Deprecated flag in the main file; getShownIntroGuideVersion uses a different key, so the
        // two do not affect each other.
        return getSharePreferences().getBoolean(K_SET_INTRO_GUIDE_FIRST, false);
    }

    /**
     * Deprecated saver for the boolean intro-guide flag.
     */
    @Deprecated
    public static void saveShowedIntroGuide(boolean isShowed) {
        getSharePreferences().edit().putBoolean(K_SET_INTRO_GUIDE_FIRST, isShowed).commit();
    }

    /**
     * 取已显示过的新手引导图对应app版本号
     */
    public static int getShownIntroGuideVersion() {
        // Returns -1 when no version was saved.
        return getSharePreferences().getInt(K_SHOWN_INTRO_GUIDE_VERSION, -1);
    }

    /**
     * 保存已显示过的新手引导图对应app版本号
     */
    public static void saveShownIntroGuideVersion(int versionCode) {
        // apply() lets the write return at once; getShownIntroGuideVersion sees the new value in
        // memory right away.
        getSharePreferences().edit().putInt(K_SHOWN_INTRO_GUIDE_VERSION, versionCode).apply();
    }

    /**
     * 首页是否显示过热门搜索词
     *
     * @return
     */
    public static boolean isFirstShowSearchKey() {
        // False when unset.
        return getSharePreferences().getBoolean(K_SET_HOME_SHOW_SEARCH_KEYWORD, false);
    }

    /**
     * Saves the flag synchronously to the main file.
     */
    public static void saveFirstShowSearchKey(boolean isShowed) {
        getSharePreferences().edit().putBoolean(K_SET_HOME_SHOW_SEARCH_KEYWORD, isShowed).commit();
    }

    /**
     * 检测地理位置服务开启
     */
    public static boolean isShowedOpenLocationSettings() {
        // False when unset.
        return getSharePreferences().getBoolean(K_SET_SHOW_LOCATION_SETTINGS, false);
    }

    /**
     * Saves the flag synchronously to the main file.
     */
    public static void saveFirstShowedOpenLocationSettings(boolean isShowed) {
        getSharePreferences().edit().putBoolean(K_SET_SHOW_LOCATION_SETTINGS, isShowed).commit();
    }

}
