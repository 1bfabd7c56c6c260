/*
 * Static helpers that read and write the app's settings in several Android SharedPreferences
 * files, each opened by name in private mode. Most settings live in the PREFS_APP file reached
 * through getAppPreferences. Server-driven config, ad switches and debug switches go in the
 * PREFS_SYSCONFIG file, page addresses in the PREFS_USER_WEB_URL file, and location state in the
 * PREFS_CACHE_LOCATION_INFO file reached through getLocationPrefs; a few features keep files of
 * their own. Cities, coordinates, splash screens and label lists are stored as fastjson strings
 * and parsed back on read, and an empty or missing string is read back as "nothing stored".
 * Overloads without a Context go through AppContextProvider.getContext(), so they need the
 * provider to hold a context first, and location lookups prefer the user-set city before falling
 * back to cached system GPS data.
 */
package com.draleren.expressnews.more.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.utils.AppContextProvider;

import config.BuildConfig;

import model.SplashScreen;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.discover.PreferenceItem;

/**
 * 应用系统设置辅助类. 统一管理系统通用设置
 */
@SuppressLint("ApplySharedPref")
public class AppSettings {
	/**
	 * Names a preference file of its own, not a key; it holds the six everyone-search int keys
	 * declared further down.
	 */
	private static final String EVERYONE_SEARCH_KEY = "com.belvonor.app.everyone.search.key";
	/**
	 * Key in the app file, read by isEpShown with a default of false and written by setEpShown.
	 */
	private static final String EP_SHOW = "com.belvonor.set.show.ep";
	/**
	 * Public so other code can open the same file by name; getAppPreferences opens this file, and
	 * PREFS_INTEREST_ORIDNONAL_NUM_SHOW holds the same string, so the interest threshold is stored
	 * in this file too.
	 */
	public static final String PREFS_APP = "COM.USA.NEWS.SET";
	/**
	 * A file name, not a key: server-pushed config, the ad switches, the debug switches and many
	 * page URLs are all kept in this one file.
	 */
	private static final String PREFS_SYSCONFIG = "com.belvonor.set.server.sysconfig";
	/**
	 * File of its own holding only the command-overtime list key on the next line, read and
	 * written by getCommandOvertimeList and setCommandOvertimeList.
	 */
	private static final String PREFS_COMMAND_OVERTIME_SYSCONFIG = "com.belvonor.set.command.overtime.sysconfig";
	private static final String PREFS_CONFIG_COMMAND_OVERTIME_LIST = "com.belvonor.set.command.overtime.list";

	private static final String PREFS_USER_WEB_URL = "com.belvonor.app.user.website.url";
	private static final String IS_FIRST_COMMENT_IMAGE = "com.belvonor.set.isfirst.comment.image";

	/**
	 * Read by isPushSoundEnabled as an on/off value that defaults to true when absent; this name
	 * with ".interval" appended is also the key of the push sound interval long.
	 */
	private static final String PREFS_DISABLE_PUSH_SOUND = "com.belvonor.set.push.sound";
	/**
	 * Read by both isPushVibEnabled overloads, again with a default of true.
	 */
	private static final String PREFS_DISABLE_PUSH_VIB = "com.belvonor.set.push.vib";
	/**
	 * Long time stamp of the last point-log upload, kept in the sysconfig file;
	 * getLastPointLoggingTime returns 0 when it was never written.
	 */
	private static final String PREFS_LASTTIME_POINT_LOGGING = "com.belvonor.set.lasttime.point.logging";
	private static final String PREFS_ENABLE_ENDPOINT_LOGGING = "com.belvonor.set.enable.endpoint.logging";
	private static final String PREFS_ENABLE_PRINTF_SYSTEM_OUT_LOG = "com.belvonor.app.enable.printf.system.out.log";
	/**
	 * Two separate switches: isHttpsDisabled returns true when this one is on, or when debug
	 * support is on and the debug switch on the next line is also on.
	 */
	private static final String PREFS_DISABLE_HTTPS = "com.belvonor.app.disable.https";
	private static final String PREFS_DEBUG_MODE_DISABLE_HTTPS = "com.belvonor.app.debug.mode.disable.https";
	private static final String PREFS_DEBUG_MODE_LONG_CLICK_VIEW_IMAGE_URL = "com.belvonor.app.debug.mode.long.click.view.image.url";
	private static final String PREFS_DEBUG_MODE_SUPPORT_USER_INVITE = "com.belvonor.app.debug.mode.support.user.invite";
	private static final String PREFS_DISABLE_WECHAT_SHARE = "com.belvonor.app.disable.wechat.share";
	private static final String PREFS_DISABLE_WECHAT_LOGIN = "com.belvonor.app.disable.wechat.login";
	/**
	 * Read by getUgcUserAtLevel from the sysconfig file with a default of 3.
	 */
	private static final String PREFS_UGC_USERLEVEL = "com.belvonor.app.ugc.userAtLevel";
	/**
	 * The cr flag and cr code keys are read here from the sysconfig file by isCrEnabled and
	 * getCrCode; this class has no setters for them.
	 */
	private static final String PREFS_CR_ENABLED = "com.belvonor.app.cr.enabled";
	private static final String PREFS_CR_CODE = "com.belvonor.app.cr.code";
	private static final String PREFS_SHARE_BUTTON_SIMPLIFIED = "com.belvonor.app.share.button.simplified";
	private static final String PREFS_MOBILE_BINDING_ONLY = "com.belvonor.app.mobile.binding.only";
	private static final String PREFS_STORE_HOME_URL = "com.belvonor.app.store.home.url";
	private static final String PREFS_HELP_CENTER_URL = "com.belvonor.app.help.center.url";
	private static final String PREFS_ACTIVITY_BANNER = "com.belvonor.app.activity.banner";
	/**
	 * String set in the sysconfig file, read by getExpSet; PREFS_EXP_SAVE_TIME on the next line
	 * records when it was stored so callers can judge freshness.
	 */
	private static final String PREFS_EXP_SET = "com.belvonor.app.exp.set";
	private static final String PREFS_EXP_SAVE_TIME = "com.belvonor.app.exp.save.time";
	private static final String PREFS_COMMENT_INPUT_SHOWING = "com.belvonor.app.comment.input.showing";
	/**
	 * Same string as PREFS_APP, so getInterestNumShowThreshold and its setter read and write the
	 * app preference file.
	 */
	private static final String PREFS_INTEREST_ORIDNONAL_NUM_SHOW = "COM.USA.NEWS.SET";
	/**
	 * Int threshold with a default of 200 when absent.
	 */
	private static final String SP_KEY_INTEREST_NUM_THRESHOLD = "sp_interest_num_show_threshold";
	/**
	 * Holds whether toast logging is on, read by isToastLogEnabled with a default of false and
	 * written by setToastLogEnabled.
	 */
	private static final String PREFS_DISABLE_ENABLE_TOAST_LOG = "com.belvonor.app.enable.toast.log";
	private static final String PREFS_USER_SYSTEM_WEB = "is_user_system_web";///WEB环境切换
	private static final String PREFS_IS_LOGIN_ENCODE_RULES = "com.belvonor.app.login.encode.rules";///登录加密规则
	private static final String PREFS_LOGIN_FIRST = "com.belvonor.app.login.first";///是否优先web登录
	private static final String PREFS_WEB_CUSTOM_MODE = "com.belvonor.app.custom.mode.url";///web自定义模式
	private static final String PREFS_USER_ACTIVITY_INFO = "com.belvonor.app.set.user.activity.info";
	/**
	 * Stores the ordinal of a BuildConfig.BuildType, not its name, so reordering the enum
	 * constants would change which type a stored number maps to.
	 */
	private static final String PREFS_ENV_MODE = "com.belvonor.app.env.mode";
	private static final String PREFS_SUPPORT_DEBUG = "com.belvonor.set.support.debug";
	private static final String PREFS_MAIN_SHOW_TAB = "com.belvonor.app.main.show.tab";
	private static final String PREFS_APP_SYS_MSG_TOAST_CANCEL = "com.belvonor.app.sys.msg.toast.cancle";
	private static final String PREFS_APP_SHARE_WECHAT_ID = "com.belvonor.app.share.wechat.id";
	private static final String PREFS_SHOW_WELCOME = "com.belvonor.android.show.welcome";
	private static final String PREFS_SHOW_LOCATION_SETTINGS_FIRST = "com.belvonor.app.show.location.settings.first";
	/**
	 * Holds a time as a decimal string of seconds; getUnreadTime falls back to the current time in
	 * seconds.
	 */
	private static final String PREFS_GET_UNREAD_TIME = "com.belvonor.app.getunread.time";
	/**
	 * JSON array of PreferenceItem in the app file; setLikeLabels removes the key, rather than
	 * storing an empty string, when given null.
	 */
	private static final String PREFS_USER_LIKE_LABELS = "com.belvonor.app.user.sp.like.labels";
	/**
	 * Both news keys live in the app file: PREFS_NEWS_CH defaults to true in isNewsChannelEnabled
	 * and PREFS_NEWS_EN defaults to false in isNewsEnglishEnabled.
	 */
	private static final String PREFS_NEWS_CH = "COM.USA.NEWS.CH";
	private static final String PREFS_NEWS_EN = "COM.USA.NEWS.EN";

	private static final String PREFS_APP_IS_SHOWED_LIKE_TIPS = "com.belvonor.app.first.show.like.tips";
	/**
	 * These three tip keys are set only to true by their confirm methods; no dedicated method
	 * turns them back off, though setBooleanPreference can write any key in the app file.
	 */
	private static final String PREF_APP_IS_MAIN_SUBCATEGORY_TIPS_CONFIRMED = "com.belvonor.app.main.subcategory.tips.confirmed";
	private static final String PREF_APP_MAIN_SUBSCRIBE_TIPS_CONFIRMED = "com.belvonor.app.main.subscribe.tips.confirmed";
	private static final String PREF_APP_FEEDBACK_TIPS_CONFIRMED = "com.belvonor.app.feedback.tips.confirmed";

	/**
	 * URL keys stored in the PREFS_USER_WEB_URL file; each getter falls back to a fixed page or a
	 * string resource when its key is absent.
	 */
	private static final String PREFS_USER_USER_LEVEL_URL = "com.belvonor.app.user.level.url";
	private static final String PREFS_USER_MEDAL_URL = "com.belvonor.app.user.medal.url";
	private static final String PREFS_USER_KOL_URL = "com.belvonor.app.user.kol.url";
	private static final String PREFS_USER_GUIDE_URL = "com.belvonor.app.user.guide.url";
	private static final String PREFS_USER_RULE_URL = "com.belvonor.app.user.rule.url";
	private static final String PREFS_USER_COMMENT_GUIDE_URL = "com.belvonor.set.comment.guide.url";
	private static final String PREFS_HOT_COMMENT_GUIDE = "com.belvonor.hot.comment.guide";
	private static final String COMMUNITY_GUIDE_COMMENT_URL = "com.belvonor.app.community.guide.comment";
	private static final String PREFS_COMMUNITY_GUIDE_URL = "com.belvonor.app.community.guide.url";
	private static final String PREFS_BUSINESS_COOPERATION_URL = "com.belvonor.app.business.cooperation.url";
	private static final String PREFS_TERMS_CH_URL = "com.belvonor.app.user.terms_ch.url";
	private static final String PREFS_TERMS_EN_URL = "com.belvonor.app.user.terms_en.url";
	private static final String PREFS_PRIVACY_POLICY_CN_URL = "com.belvonor.app.privacy.policy.cn.url";
	private static final String PREFS_PRIVACY_POLICY_EN_URL = "com.belvonor.app.privacy.policy.en.url";
	private static final String PREFS_COPYRIGHT_NOTICE_CN_URL = "com.belvonor.app.copyright.notice.cn.url";
	private static final String PREFS_COPYRIGHT_NOTICE_EN_URL = "com.belvonor.app.copyright.notice.en.url";
	/**
	 * Despite sitting among the web URL keys, this voucher center key is stored in the sysconfig
	 * file, with a default of "".
	 */
	private static final String PREFS_VFC_HANDLE_URL = "com.belvonor.app.voucher.center";

	/**
	 * Base page for address handling; getDeliveryAddressNewUrl and getDeliveryAddressChooseUrl
	 * append "/new" and "/choose" to whatever this yields.
	 */
	private static final String PREFS_DELIVERY_ADDRESS_MANAGE_URL = "com.belvonor.app.delivery.address.manage";

	/**
	 * URL keys stored in the sysconfig file; most of their setters return early on null or empty
	 * input, so a blank value cannot overwrite a stored one, but setUgcPictureUrl writes without
	 * that check.
	 */
	private static final String PREFS_USER_SIGN_IN_URL = "com.belvonor.app.url.sign.in";
	private static final String PREFS_GROUP_BUY_URL = "com.belvonor.app.url.group.buy";
	private static final String PREFS_UGC_PICTURE_URL = "com.belvonor.app.url.ugc.picture";
	private static final String PREFS_CONFIG_PRODUCT_REVIEWS_REPORT_URL = "com.belvonor.app.url.product.reviews.report";
	private static final String PREFS_CONFIG_PUBLIC_TEST_URL = "com.belvonor.app.url.public.test";
	private static final String PREFS_LOCAL_BUSINESS_COOPERATION = "com.belvonor.app.local.business.cooperation.url";
	private static final String PREFS_ORDER_AND_EXCHANGE = "com.belvonor.app.order.and.exchange";
	private static final String PREFS_ORDER_CENTER = "com.belvonor.app.order.center";
	private static final String PREFS_HIDE_LOCAL_CATEGORY = "com.belvonor.set.hide.local.category";

	/**
	 * Country code and domain keys in the sysconfig file; the API domain getters fall back to
	 * BuildConfig values, the log domain getters to "".
	 */
	private static final String PREFS_CONFIG_ISO_COUNTRY_CODE = "com.belvonor.app.config.iso.country.code";
	private static final String PREFS_CONFIG_API_DOMAIN = "com.belvonor.app.config.api.domain";
	private static final String PREFS_CONFIG_WSAPP_API_DOMAIN = "com.belvonor.wsapp.config.api.domain";
	private static final String PREFS_CONFIG_LOG_DOMAIN = "com.belvonor.app.config.log.domain";
	private static final String PREFS_CONFIG_WSAPP_LOG_DOMAIN = "com.belvonor.wsapp.config.log.domain";
	/**
	 * Push registration id in the sysconfig file, with a default of "".
	 */
	private static final String PREFS_CONFIG_JPUSH_ID = "com.belvonor.set.jpush.id";

	private static final String PREFS_LOCATION = "COM.BELVONOR.SET.LOCATION";
	private static final String SP_LIST_CATEGORY_CITY = "com.belvonor.set.homelist.category.city";
	/**
	 * File opened by getLocationPrefs; the location keys on the following lines, except
	 * SP_LIST_CATEGORY_CITY, are stored in it.
	 */
	private static final String PREFS_CACHE_LOCATION_INFO = "com.belvonor.set.cache.location.info";
	/**
	 * Coordinates as JSON, written by setGpsLocation and read by getLocationCoordinates as its
	 * fallback after the user-set city.
	 */
	private static final String SP_KEY_LOCATION_BY_GPS = "com.belvonor.set.cache.location.by.gps";
	/**
	 * System GPS city and system GPS coordinates are kept as two JSON strings; setSysGpsCity
	 * writes both, and setSysGpsLocation with isManully true blanks the city while keeping the
	 * coordinates.
	 */
	private static final String SP_KEY_CITY_BY_SYSGPS = "com.belvonor.set.cache.city.by.sysgps";
	private static final String SP_KEY_LOCATION_BY_SYSGSP = "com.belvonor.set.cache.location.by.sysgsp";
	/**
	 * User-set city as JSON; setUserSetCity writes it only when the city has a position, otherwise
	 * it stores "".
	 */
	private static final String SP_KEY_CITY_BY_USERSET = "com.belvonor.set.cache.city.by.userset";
	/**
	 * A separate selected data city, independent of the user-set city and not consulted by the
	 * coordinate lookups.
	 */
	private static final String SP_USER_SELECTED_DATA_CITY = "com.belvonor.set.cache.user.selected.data.city";
	/**
	 * Plain city string, not JSON, written by setLocalCurrentCity.
	 */
	private static final String SP_KEY_LOCAL_CURR_CITY = "com.belvonor.set.cache.local.curr.city";

	/**
	 * Six int keys in the EVERYONE_SEARCH_KEY file, an enable and a position for each of deal, oc
	 * and sp, written with apply.
	 */
	private static final String PREFS_EVERYONE_SEARCH_DEAL_ENABLE = "search_everyone_search_deal_enable";
	private static final String PREFS_EVERYONE_SEARCH_DEAL_POSITION = "search_everyone_search_deal_position";
	private static final String PREFS_EVERYONE_SEARCH_OC_ENABLE = "search_everyone_search_oc_enable";
	private static final String PREFS_EVERYONE_SEARCH_OC_POSITION = "search_everyone_search_oc_position";
	private static final String PREFS_EVERYONE_SEARCH_SP_ENABLE = "search_everyone_search_sp_enable";
	private static final String PREFS_EVERYONE_SEARCH_SP_POSITION = "search_everyone_search_sp_position";

	/**
	 * Update prompt state in the app file: the version name and message info default to "", the
	 * show flag to false.
	 */
	private static final String PREFS_APP_UPDATE_VERSION_NAME = "com.belvonor.app.show.update.version.name";
	private static final String PREFS_APP_UPDATE_MSG = "com.belvonor.app.show.update.msg";
	private static final String PREFS_APP_UPDATE_MSG_INFO = "com.belvonor.app.show.update.msg.info";

	/**
	 * Long in the app file with a default of 0, read and written through the context overload of
	 * getAppPreferences.
	 */
	private static final String PREFS_APP_LAST_UPDATA_TIME = "com.belvonor.app.last.updata.time";

	private static final String PREFS_CHO_DIALOG_USE_ONLINE_EDITOR_JS = "com.belvonor.app.debug.mode.use.online.editor.js";

	/**
	 * Int in the sysconfig file; getImpressionReportInterval returns 60 when it was never set.
	 */
	private static final String IMPRESSION_REPORT_INTERVAL = "com.belvonor.app.impression.report.interval";

	/**
	 * Comment ad positions default to -1 in their getters, which marks "no position set".
	 */
	private static final String PREFS_AD_IN_COMMENT_POSITION = "com.belvonor.app.ad.in.comment.position";
	private static final String PREFS_SECOND_AD_IN_COMMENT_POSITION = "com.belvonor.app.second.ad.in.comment.position";
	/**
	 * Ad disable switches in the sysconfig file, each defaulting to false so the ads stay on until
	 * a value is stored.
	 */
	private static final String PREFS_DISABLE_AD_IN_COMMENT_GOOGLE_AD = "com.belvonor.app.disable.ad.in.comment.google.ad";
	private static final String PREFS_DISABLE_SECOND_AD_IN_COMMENT_GOOGLE_AD = "com.belvonor.app.disable.second.ad.in.comment.google.ad";
	private static final String PREFS_DISABLE_GUESS_YOU_LIKE_GOOGLE_AD = "com.belvonor.app.disable.guess.you.like.google.ad";
	private static final String PREFS_DISABLE_GUIDE_DETAIL_GOOGLE_AD = "com.belvonor.app.disable.guide.detail.google.ad";
	private static final String PREFS_DISABLE_SKU_DETAIL_GOOGLE_AD = "com.belvonor.app.disable.sku.detail.google.ad";
	private static final String PREFS_DISABLE_POST_DETAIL_GOOGLE_AD = "com.belvonor.app.disable.post.detail.google.ad";
	/**
	 * Sysconfig key with a default of "" in getDontSellInfoUrl.
	 */
	private static final String PREFS_DONT_SELL_INFO_LOCATION_URL = "com.belvonor.set.dont.sell.infourl";

	/**
	 * Disclosure black list and rule URL keys in the sysconfig file; their methods return null or
	 * do nothing when the context is null.
	 */
	private static final String PREFS_DISCLOSURE_BLACK_LIST = "com.belvonor.app.disclosure.black.list";
	private static final String PREFS_DISCLOSURE_RULE_URL = "com.belvonor.app.disclosure.rule.url";

	//积分明细
	private static final String PREFS_INTEGRAL_DETAIL_URL = "com.belvonor.app.integral.detail.url";
	//微博隐私政策
	private static final String PREFS_WEIBO_PRIVATE_POLICY_ACCEPTED = "com.belvonor.cn.weibo.private.policy.accepted";
	/**
	 * setCnPrivacyPolicyAccepted writes this key and then also the
	 * PREFS_WEIBO_PRIVATE_POLICY_ACCEPTED key above it, so the two flags move together.
	 */
	private static final String PREFS_CN_PRIVATE_POLICY_ACCEPTED = "com.belvonor.cn.private.policy.accepted";
	private static final String PREFS_IS_ALERT_POSTDISCLOSURE_SEND = "com.belvonor.app.set.alert.post.disclosure.send";
	/**
	 * Written by setCheckClipboardDisabled into the app file with apply.
	 */
	private static final String PREFS_CHECK_CILPBOARD_DISABLED = "com.belvonor.app.disable.check.clipboard";

	private static final String PREFS_POST_SHOWPOSTYOURPOSITION = "com.belvonor.app.post.showPostYourPosition";
	private static final String PREFS_IS_GUIDE_PUSH = "com.belvonor.set.guide.push";
	/**
	 * Int in the app file, read by getMinProgramMode with a default of 0.
	 */
	private static final String PREFS_MIN_PROGRAM_MODE = "com.belvonor.app.min.program.mode";

	private static final String PREFS_REGISTER_EMAIL_URL = "com.belvonor.app.user.register.email.url";

	/**
	 * Long time stamps in the app file, written with apply and read with a default of 0.
	 */
	private static final String PREFS_APP_GUIDE_DETAIL_STYLE_UPDATE_TIME = "com.belvonor.cn.guide_detail_style_update_time";
	private static final String PREFS_APP_GUIDE_DETAIL_JS_UPDATE_TIME = "com.belvonor.cn.guide_detail_js_update_time";
	private static final String PREFS_APP_DEAL_DETAIL_STYLE_UPDATE_TIME = "com.belvonor.cn.deal_detail_style_update_time";

	/**
	 * Short key in the app file, read by isUserCloseInExternal with a default of false.
	 */
	private static final String PREF_APP_EXTERNAL_CLOSE = "user.closeInExternal";///是否退到后台即关闭

	private static final String PREFS_DISABLE_ECEC_APPENDING = "com.belvonor.set.ecec.disable.appending.data";

	/**
	 * Hot push flag in the app file; both getter overloads default to true.
	 */
	private static final String PREFS_IS_HOT_PUSH_ENABLED = "com.belvonor.set.hot.push";
	/**
	 * Dish page keys in the sysconfig file; their setters ignore empty URLs and commit.
	 */
	private static final String SP_KEY_PRODUCTDURL = "com.belvonor.set.local.my.recommend.dishes.url";
	private static final String SP_KEY_PRODUCTDURL_1 = "com.belvonor.set.local.my.willing.to.recommend.dishes.url";

	/**
	 * Key inside the file named by PREF_APP_CORONAVIRUS_TREND_IMAGE_CACHE on the next line; its
	 * getter returns null when absent.
	 */
	private static final String PREF_APP_CORONAVIRUS_TREND_MAP_IMAGE = "deal_moon_big_data_corona_virus_trend_map_image";
	private static final String PREF_APP_CORONAVIRUS_TREND_IMAGE_CACHE = "deal_moon_big_data";

	private static final String PREFS_MONTHSTAR_URL = "com.belvonor.app.url.month.star";

	private static final String PREFS_CUSTOM_INTEGRAL_MALL_URL = "com.belvonor.app.user.redeem.mall.url";
	/**
	 * File name for all splash screen state; the config list, the shown list and the shown-id
	 * string on the next three lines are keys in it.
	 */
	private static final String PREFS_SPLASH_SCREEN_SETTINGS_NUMBER = "set.splash.screens";
	private static final String PREFS_SPLASH_SCREEN_CONFIG = "com.belvonor.app.splash.screens";
	private static final String PREFS_SPLASH_SCREEN_SHOWED = "com.belvonor.app.splash.screens.showed";
	private static final String PREFS_SPLASH_SCREEN_SHOWED_IDS = "com.belvonor.app.shown.splash.screens.ids";

	/**
	 * File name; the skin methods open the same file by repeating this string as a literal, so
	 * both sets of keys share it.
	 */
	private static final String PREF_APP_MOBILE_CACHE = "deal_moon_user_mobile_cache";
	private static final String PREF_APP_MOBILE_COUNTRY_OR_AREA_CALLING_CODE = "deal_moon_user_mobile_country_or_area_calling_code";
	private static final String PREF_APP_MOBILE_NUMBER = "deal_moon_user_mobile_number";

	/**
	 * Separate file holding only the first-guide flag on the next line.
	 */
	private static final String PREFS_SHOPPING_GUIDE = "shopping_guide_set";
	private static final String PREFS_SHOPPING_GUIDE_FIRST_GUIDE_SHOWN = "shopping_guide_first_guide_shown";

	//<editor-fold desc="SplashScreen">
	public static ArrayList<SplashScreen> getSplashScreens(Context context) {
		// Always returns a fresh, modifiable ArrayList; it is empty when nothing is stored, the
		// stored string is empty, or parsing yields null.
		ArrayList<SplashScreen> dataList = new ArrayList<SplashScreen>();
		String jsonData = context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE).getString(PREFS_SPLASH_SCREEN_CONFIG, "");
		if (!TextUtils.isEmpty(jsonData)) {
			// parseArray result is null-checked because the code does not rely on it returning a
			// list for every input.
			List<SplashScreen> list = com.alibaba.fastjson.JSONArray.parseArray(jsonData,
					SplashScreen.class);
			if (list != null) {
				dataList.addAll(list);
			}
		}
		return dataList;
	}

	public static void setSplashScreens(Context context, ArrayList<SplashScreen> list) {
		// Serializes the whole list with fastjson and commits synchronously, replacing any stored
		// config list.
		context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE)
				.edit().putString(PREFS_SPLASH_SCREEN_CONFIG, JSON.toJSONString(list)).commit();
	}

	/**
	 * Blanks the shown list and the config list with two separate commits; the shown-id string
	 * under PREFS_SPLASH_SCREEN_SHOWED_IDS is left as it was.
	 */
	public static void clearSplashScreens(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE);
		preferences.edit().putString(PREFS_SPLASH_SCREEN_SHOWED, "").commit();
		preferences.edit().putString(PREFS_SPLASH_SCREEN_CONFIG, "").commit();
	}

	/**
	 * Same parsing path as getSplashScreens but for the list of already shown screens; empty list
	 * when nothing is stored.
	 */
	public static ArrayList<SplashScreen> getShowedSplashScreens(Context context) {
		ArrayList<SplashScreen> dataList = new ArrayList<SplashScreen>();
		String jsonData = context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE).getString(PREFS_SPLASH_SCREEN_SHOWED, "");
		if (!TextUtils.isEmpty(jsonData)) {
			List<SplashScreen> list = com.alibaba.fastjson.JSONArray.parseArray(jsonData,
					SplashScreen.class);
			if (list != null) {
				dataList.addAll(list);
			}
		}
		return dataList;
	}

	public static void setShowedSplashScreens(Context context, ArrayList<SplashScreen> list) {
		context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE)
				.edit().putString(PREFS_SPLASH_SCREEN_SHOWED, JSON.toJSONString(list)).commit();
	}

	/**
	 * Splits the stored comma list; String.split drops trailing empty strings, so the stored
	 * "7,9," from setShownSplashScreenIds yields ["7", "9"], and an empty value yields an empty
	 * list.
	 */
	public static ArrayList<String> getShownSplashScreenIds(Context context) {
		ArrayList<String> idsList = new ArrayList<String>();
		String splashScreenIds = context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE).getString(PREFS_SPLASH_SCREEN_SHOWED_IDS, "");
		if (!TextUtils.isEmpty(splashScreenIds)) {
			// Ids must not contain commas themselves, since a comma inside an id would split it
			// into two entries here.
			idsList.addAll(Arrays.asList(splashScreenIds.split(",")));
		}
		return idsList;
	}

	/**
	 * Rebuilds the whole id string from the given list, so it replaces rather than adds to earlier
	 * ids; a null or empty list stores "" and thus clears them.
	 */
	public static void setShownSplashScreenIds(Context context, ArrayList<SplashScreen> list) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_SPLASH_SCREEN_SETTINGS_NUMBER, Context.MODE_PRIVATE);
		String idsString = "";
		if (list != null) {
			for (SplashScreen item : list) {
				// Null entries are skipped so one missing item does not stop the rest from being
				// recorded.
				if (item == null) {
					continue;
				}
				// Every id, including the last, is followed by a comma: ids "7" and "9" give
				// "7,9,". An id of null would be appended as the text "null".
				idsString += item.getId() + ",";
			}
		}
		// Uses apply, unlike the commit of the other splash setters, so the disk write happens in
		// the background.
		preferences.edit().putString(PREFS_SPLASH_SCREEN_SHOWED_IDS, idsString).apply();
	}
	//</editor-fold>

	public static int getUgcUserAtLevel(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		// Default of 3 when the server has never sent a level.
		return sp.getInt(PREFS_UGC_USERLEVEL, 3);
	}

	public static void setUgcUserAtLevel(Context context, int userLevel) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_UGC_USERLEVEL, userLevel).commit();
	}

	/**
	 * Looks up coordinates in order: the position of the user-set city (through the context-less
	 * overload, so the context is not used here), then the GPS key, then null; unlike
	 * getCoordinates it reads SP_KEY_LOCATION_BY_GPS, not the system GPS key.
	 */
	public static Coordinates getLocationCoordinates(Context context) {
		LocalCity localCity = getUserSetCity();
		if (localCity != null) {
			Coordinates coordinates = localCity.getPosition();
			if (coordinates != null) {
				// A user-set city without a position falls through to the GPS fallback instead of
				// returning null early.
				return coordinates;
			}
		}

		SharedPreferences prefs = getLocationPrefs(context);
		String jsonCoord = prefs.getString(SP_KEY_LOCATION_BY_GPS, "");
		if (!TextUtils.isEmpty(jsonCoord)) {
			return JSON.parseObject(jsonCoord, Coordinates.class);
		}

		return null;
	}

	/**
	 * The update prompt getters and setters use the context-less getAppPreferences, so they need
	 * AppContextProvider to hold a context.
	 */
	public static String getUpdateVersionName() {
		SharedPreferences prefs = getAppPreferences();
		return prefs.getString(PREFS_APP_UPDATE_VERSION_NAME, "");
	}

	public static void setUpdateVersionName(String versionName) {
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putString(PREFS_APP_UPDATE_VERSION_NAME, versionName).commit();
	}

	public static boolean isShowUpdateMsg() {
		SharedPreferences prefs = getAppPreferences();
		return prefs.getBoolean(PREFS_APP_UPDATE_MSG, false);
	}

	public static void setShowUpdateMsg(boolean show) {
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putBoolean(PREFS_APP_UPDATE_MSG, show).commit();
	}

	public static String getUpdateMsgInfo() {
		SharedPreferences prefs = getAppPreferences();
		return prefs.getString(PREFS_APP_UPDATE_MSG_INFO, "");
	}

	public static void setUpdateMsgInfo(String info) {
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putString(PREFS_APP_UPDATE_MSG_INFO, info).commit();
	}

	/**
	 * Reads through getAppPreferences(context), which falls back to the provider context when
	 * context is null.
	 */
	public static long getLastUpdateTime(Context context) {
		SharedPreferences prefs = getAppPreferences(context);
		return prefs.getLong(PREFS_APP_LAST_UPDATA_TIME, 0);
	}

	public static void setLastUpdateTime(Context context, long time) {
		SharedPreferences prefs = getAppPreferences(context);
		prefs.edit().putLong(PREFS_APP_LAST_UPDATA_TIME, time).commit();
	}

	/**
	 * Depends on AppContextProvider.getContext() being set; every context-less overload in this
	 * class that touches the app file routes through here.
	 */
	public static SharedPreferences getAppPreferences() {
		return AppContextProvider.getContext().getSharedPreferences(
				PREFS_APP, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getAppPreferences(Context context) {
		// A null context falls back to the provider's context instead of throwing, so callers may
		// pass null here.
		if (context == null) {
			return getAppPreferences();
		}

		return context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
	}

	public static int getMinProgramMode() {
		return getAppPreferences().getInt(PREFS_MIN_PROGRAM_MODE, 0);
	}

	/**
	 * 获取UTM参数
	 */
	public static Set<String> getUtmParams() {
		// Returns null when never set; each entry has the form "name&value" as built by
		// setUtmParams.
		return getAppPreferences().getStringSet("com.belvonor.app.utm.params", null);
	}

	/**
	 * 设置UTM参数
	 */
	public static void setUtmParams(String campaign, String medium, String content, String source, String term, String referrerUrl, String landingPage) {
		// Builds one entry per parameter by prefixing its name and "&": campaign "spring" gives
		// "utm_campaign&spring"; a null argument becomes "utm_campaign&null" through string
		// concatenation.
		HashSet<String> result = new HashSet<String>();
		result.add("utm_campaign&" + campaign);
		result.add("utm_medium&" + medium);
		result.add("utm_content&" + content);
		result.add("utm_source&" + source);
		result.add("utm_term&" + term);

		try {
			// The two URLs are URL-encoded, turning "&" into "%26", so their contents cannot be
			// confused with the "&" after the name; empty or null URLs are left out entirely.
			if (!TextUtils.isEmpty(referrerUrl)) result.add("referrer_url&" + URLEncoder.encode(referrerUrl, "utf-8"));
			if (!TextUtils.isEmpty(landingPage)) result.add("landing_page&" + URLEncoder.encode(landingPage, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The set and its update time are written by two separate apply calls, so they are not
		// saved as one atomic step.
		getAppPreferences().edit().putStringSet("com.belvonor.app.utm.params", result).apply();
		getAppPreferences().edit().putLong("com.belvonor.app.utm.params.update.time", System.currentTimeMillis()).apply();
	}

	/**
	 * 获取UTM参数更新时间
	 */
	public static long getUtmParamsUpdateTime() {
		// Returns 0 when setUtmParams has never run, letting callers tell "never" from any real
		// time.
		return getAppPreferences().getLong("com.belvonor.app.utm.params.update.time", 0);
	}

	/**
	 * Stored with apply in the app file under a literal key.
	 */
	public static void setIntroGuideVersion(int version) {
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putInt("com.belvonor.app.intro.guide.version", version).apply();
	}

	public static int getIntroGuideVersion() {
		// Default of -1 so a never-set value differs from any real version number, including 0.
		return getAppPreferences().getInt("com.belvonor.app.intro.guide.version", -1);
	}

	/**
	 * The guide and deal detail time stamps below follow one pattern: apply on write, 0 when never
	 * written.
	 */
	public static void setGuideDetailStyleUpdateTime(long time){
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putLong(PREFS_APP_GUIDE_DETAIL_STYLE_UPDATE_TIME, time).apply();
	}

	public static long getGuideDetailStyleUpdateTime(){
		SharedPreferences prefs = getAppPreferences();
		return prefs.getLong(PREFS_APP_GUIDE_DETAIL_STYLE_UPDATE_TIME, 0 );
	}

	public static void setGuideDetailJsUpdateTime(long time){
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putLong(PREFS_APP_GUIDE_DETAIL_JS_UPDATE_TIME, time).apply();
	}

	public static long getGuideDetailJsUpdateTime(){
		SharedPreferences prefs = getAppPreferences();
		return prefs.getLong(PREFS_APP_GUIDE_DETAIL_JS_UPDATE_TIME, 0 );
	}

	public static void setDealDetailStyleUpdateTime(long time){
		SharedPreferences prefs = getAppPreferences();
		prefs.edit().putLong(PREFS_APP_DEAL_DETAIL_STYLE_UPDATE_TIME, time).apply();
	}

	public static long getDealDetailStyleUpdateTime(){
		SharedPreferences prefs = getAppPreferences();
		return prefs.getLong(PREFS_APP_DEAL_DETAIL_STYLE_UPDATE_TIME, 0 );
	}

	/**
	 * Writes any boolean key into the app file with apply; a null context falls back to the
	 * provider context through getAppPreferences(context).
	 */
	public static void setBooleanPreference(Context context, boolean value, String key) {
		SharedPreferences pref = getAppPreferences(context);
		pref.edit().putBoolean(key, value).apply();
	}

	/**
	 * These tip getters return false until the matching confirm method has stored true.
	 */
	public static boolean isMainSubcategoryTipsConfirmed() {
		SharedPreferences pref = getAppPreferences();
		return pref.getBoolean(PREF_APP_IS_MAIN_SUBCATEGORY_TIPS_CONFIRMED, false);
	}

	public static void confirmMainSubcategoryTips() {
		SharedPreferences pref = getAppPreferences();
		pref.edit().putBoolean(PREF_APP_IS_MAIN_SUBCATEGORY_TIPS_CONFIRMED, true).apply();
	}

	public static boolean isMainSubscribeTipsConfirmed() {
		SharedPreferences pref = getAppPreferences();
		return pref.getBoolean(PREF_APP_MAIN_SUBSCRIBE_TIPS_CONFIRMED, false);
	}

	public static void confirmMainSubscribeTips() {
		SharedPreferences pref = getAppPreferences();
		pref.edit().putBoolean(PREF_APP_MAIN_SUBSCRIBE_TIPS_CONFIRMED, true).apply();
	}

	public static boolean isFeedbackTipsConfirmed() {
		SharedPreferences pref = getAppPreferences();
		return pref.getBoolean(PREF_APP_FEEDBACK_TIPS_CONFIRMED, false);
	}

	public static void confirmFeedbackTips() {
		SharedPreferences pref = getAppPreferences();
		pref.edit().putBoolean(PREF_APP_FEEDBACK_TIPS_CONFIRMED, true).apply();
	}

	/**
	 * Country code from the sysconfig file, "" when none was stored.
	 */
	public static String getIsoCountryCode() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_CONFIG_ISO_COUNTRY_CODE, "");
	}

	public static void setIsoCountryCode(String countryCode) {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_ISO_COUNTRY_CODE, countryCode).commit();
	}

	/**
	 * A stored domain wins; otherwise the result is BuildConfig.getApiDomain(false), so this never
	 * returns the empty default the log domain getters use.
	 */
	public static String getApiDomain() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		String isoCode = BuildConfig.getApiDomain(false);
		return sp.getString(PREFS_CONFIG_API_DOMAIN, isoCode);
	}

	/**
	 * Same as getApiDomain but for the wsapp key, falling back to BuildConfig.getApiDomain(true).
	 */
	public static String getWsappApiDomain() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		String isoCode = BuildConfig.getApiDomain(true);
		return sp.getString(PREFS_CONFIG_WSAPP_API_DOMAIN, isoCode);
	}

	public static void setWsappApiDomain(String wsAppApiDomain) {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_WSAPP_API_DOMAIN, wsAppApiDomain).commit();
	}

	public static void setApiDomain(String apiDomain) {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_API_DOMAIN, apiDomain).commit();
	}

	/**
	 * The log domain getters fall back to "" rather than a BuildConfig value.
	 */
	public static String getLogDomain() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_CONFIG_LOG_DOMAIN, "");
	}

	public static void setLogDomain(String logDomain) {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_LOG_DOMAIN, logDomain).commit();
	}

	public static String getWsappLogDomain() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_CONFIG_WSAPP_LOG_DOMAIN, "");
	}

	public static void setWsappLogDomain(String logDomain) {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_WSAPP_LOG_DOMAIN, logDomain).commit();
	}

	/**
	 * Returns null, not "", when no sign-in URL has been stored.
	 */
	public static String getSignInUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_USER_SIGN_IN_URL, null);
	}

	/**
	 * Empty or null URLs are ignored so an earlier stored value survives.
	 */
	public static void setSignInUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_SIGN_IN_URL, url).apply();
	}

	public static String getGroupBuyUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_GROUP_BUY_URL, (BuildConfig.getHostUrl() + "/h5/group-buy/my").replaceAll("http", "https"));
	}

	public static void setGroupBuyUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_GROUP_BUY_URL, url).apply();
	}

	/**
	 * Unlike its neighbours this setter does not skip empty URLs, so it can store null or "".
	 */
	public static void setUgcPictureUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_UGC_PICTURE_URL, url).apply();
	}

	/**
	 * The web URL setters in this file commit synchronously and accept any value, including null.
	 */
	public static void setCommentGuideUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_COMMENT_GUIDE_URL,
				url).commit();
	}

	public static void setUserGuideUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_GUIDE_URL, url).commit();
	}

	public static void setUserRuleUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_RULE_URL, url).commit();
	}

	/**
	 * Two getKolUrl overloads read the same key with the same default; the context-less one goes
	 * through AppContextProvider.
	 */
	public static String getKolUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);

		return sp.getString(PREFS_USER_KOL_URL, "https://m.bargainhub.example/showcase/rules#kol");
	}

	public static String getKolUrl() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);

		return sp.getString(PREFS_USER_KOL_URL, "https://m.bargainhub.example/showcase/rules#kol");
	}

	public static void setKolUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_KOL_URL, url).commit();
	}

	/**
	 * The medal overloads mirror the kol pair: same key, same default, differing only in where the
	 * context comes from.
	 */
	public static String getMedalUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_USER_MEDAL_URL, "https://m.bargainhub.example/showcase/rules#medal");
	}

	public static String getMedalUrl() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_USER_MEDAL_URL, "https://m.bargainhub.example/showcase/rules#medal");
	}

	public static void setMedalUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_MEDAL_URL, url).commit();
	}

	/**
	 * Default of "" rather than a fixed page, unlike most URL getters here.
	 */
	public static String getVoucherCenterUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_VFC_HANDLE_URL, "");
	}

	public static void setVoucherCenterUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_VFC_HANDLE_URL, url).apply();
	}

	/**
	 * Falls back to a fixed address page when the server has not stored one.
	 */
	public static String getDeliveryAddressManageUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_DELIVERY_ADDRESS_MANAGE_URL, "https://m.bargainhub.example/my/delivery-address");
	}

	/**
	 * Appends "/new" to whatever the manage URL yields, stored or default.
	 */
	public static String getDeliveryAddressNewUrl(Context context) {
		return getDeliveryAddressManageUrl(context) + "/new";
	}

	/**
	 * Appends "/choose" in the same way; a stored manage URL ending in "/" would produce a double
	 * slash.
	 */
	public static String getDeliveryAddressChooseUrl(Context context) {
		return getDeliveryAddressManageUrl(context) + "/choose";
	}

	public static void setDeliveryAddressManageUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_DELIVERY_ADDRESS_MANAGE_URL, url).apply();
	}

	/**
	 * Reads from the web URL file with a fixed default page.
	 */
	public static String getRegisterEmailUrl(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_REGISTER_EMAIL_URL, "https://www.bargainhub.example/h5/user/email");
	}

	public static void setRegisterEmailUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_REGISTER_EMAIL_URL, url).commit();
	}

	/**
	 * Integral detail URL with a fixed default page in the web URL file.
	 */
	public static String getIntegralDetailUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_INTEGRAL_DETAIL_URL, "https://m.bargainhub.example/mob/integral/gold/index");
	}

	public static void setIntegralDetailUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_INTEGRAL_DETAIL_URL, url).commit();
	}

	/**
	 * Business cooperation URL with a fixed default page in the web URL file.
	 */
	public static String getBusinessCooperationUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_BUSINESS_COOPERATION_URL, "https://www.bargainhub.example/comments/adcooperation");
	}

	public static void setBusinessCooperationUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_BUSINESS_COOPERATION_URL, url).commit();
	}

	/**
	 * The default comes from a string resource, so it is resolved through context.getResources()
	 * on each call.
	 */
	public static String getTermsChUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_TERMS_CH_URL, context.getResources().getString(R.string.default_eula_cn_url));
	}

	public static void setTermsChUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_TERMS_CH_URL, url).commit();
	}

	/**
	 * English terms URL, defaulting to its string resource in the same way.
	 */
	public static String getTermsEnUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_TERMS_EN_URL, context.getResources().getString(R.string.default_eula_en_url));
	}

	public static void setTermsEnUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_TERMS_EN_URL, url).commit();
	}

	public static String getWechatShareId() {
		SharedPreferences sp = getAppPreferences();
		return sp.getString(PREFS_APP_SHARE_WECHAT_ID, "");
	}

	public static String getWechatShareId(Context context) {
		SharedPreferences sp = getAppPreferences(context);
		return sp.getString(PREFS_APP_SHARE_WECHAT_ID, "");
	}

	public static void setWechatShareId(Context context, String wechatShareId) {
		SharedPreferences sp = getAppPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(PREFS_APP_SHARE_WECHAT_ID, wechatShareId);
		edit.commit();
	}

	/**
	 * Parses the stored system GPS city, or returns null when the string is empty.
	 */
	public static LocalCity getSysGpsCity(Context context) {
		SharedPreferences prefs = getLocationPrefs(context);
		String jsonCity = prefs.getString(SP_KEY_CITY_BY_SYSGPS, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	/**
	 * Two overloads read the system GPS coordinates, one through the given context and one through
	 * the provider; both return null when nothing is stored.
	 */
	public static Coordinates getSysGpsLocation(Context context) {
		SharedPreferences prefs = getLocationPrefs(context);
		String jsonCoord = prefs.getString(SP_KEY_LOCATION_BY_SYSGSP, "");
		if (!TextUtils.isEmpty(jsonCoord)) {
			return JSON.parseObject(jsonCoord, Coordinates.class);
		}
		return null;
	}

	public static Coordinates getSysGpsLocation() {
		SharedPreferences prefs = getLocationPrefs();
		String jsonCoord = prefs.getString(SP_KEY_LOCATION_BY_SYSGSP, "");
		if (!TextUtils.isEmpty(jsonCoord)) {
			return JSON.parseObject(jsonCoord, Coordinates.class);
		}
		return null;
	}

	/**
	 * Prefers the user-set city and only falls back to the system GPS city; null when neither is
	 * stored.
	 */
	public static LocalCity getCurrentCity(Context context) {
		LocalCity ct = getUserSetCity(context);
		if (ct != null) {
			return ct;
		} else {
			return getSysGpsCity(context);
		}
	}

	/**
	 * A null context is replaced by the provider context so the lookups below can run.
	 */
	public static Coordinates getCoordinates(Context context) {
		if (context == null) {
			context = AppContextProvider.getContext();
		}

		Coordinates ct = null;
		LocalCity cityUserset = AppSettings.getUserSetCity(context);
		// A user-set city whose position is null counts as no choice and sends the lookup to
		// system GPS.
		if (cityUserset != null) {
			ct = cityUserset.getPosition();
		}

		// 用户设定的城市
		// 如果用户没有设置自己的城市则采用GPS所在的城市
		if (ct != null) {
			return ct;
		} else {
			// Returns null when neither a user position nor system GPS coordinates are stored.
			return getSysGpsLocation(context);
		}
	}

	/**
	 * Context-less twin of getCoordinates; both the city and the fallback go through
	 * AppContextProvider.
	 */
	public static Coordinates getCurrentCoordinates() {
		LocalCity cityUserset = AppSettings.getUserSetCity();

		Coordinates ct = null;
		// 用户设定的城市
		if (cityUserset != null) {
			ct = cityUserset.getPosition();
		}

		// 如果用户没有设置自己的城市则采用GPS所在的城市
		if (ct != null) {
			return ct;
		} else {
			return getSysGpsLocation();
		}
	}

	/**
	 * Parses the user-set city from the location cache; null when the key holds "" or is absent.
	 */
	public static LocalCity getUserSetCity(Context context) {
		SharedPreferences prefs = getLocationPrefs(context);
		String jsonCity = prefs.getString(SP_KEY_CITY_BY_USERSET, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	public static LocalCity getUserSetCity() {
		SharedPreferences prefs = getLocationPrefs();
		String jsonCity = prefs.getString(SP_KEY_CITY_BY_USERSET, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	/**
	 * The selected data city has its own key and its own getters, read the same way as the
	 * user-set city.
	 */
	public static LocalCity getUserSelectedDataCity(Context context) {
		SharedPreferences prefs = getLocationPrefs(context);
		String jsonCity = prefs.getString(SP_USER_SELECTED_DATA_CITY, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	public static LocalCity getUserSelectedDataCity() {
		SharedPreferences prefs = getLocationPrefs();
		String jsonCity = prefs.getString(SP_USER_SELECTED_DATA_CITY, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	/**
	 * Reads from the PREFS_LOCATION file, not the location cache file used by the other city
	 * getters.
	 */
	public static LocalCity getHomeListCategoryCity(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE);
		String jsonCity = prefs.getString(SP_LIST_CATEGORY_CITY, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	public static LocalCity getHomeListCategoryCity() {
		SharedPreferences prefs = AppContextProvider.getContext().getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE);
		String jsonCity = prefs.getString(SP_LIST_CATEGORY_CITY, "");
		if (!TextUtils.isEmpty(jsonCity)) {
			return JSON.parseObject(jsonCity, LocalCity.class);
		}
		return null;
	}

	/**
	 * Returns "" when no category city is stored.
	 */
	public static String getHomeListCategoryCityId() {
		LocalCity city = getHomeListCategoryCity();
		if (city != null) {
			return city.getId();
		}
		return "";
	}

	/**
	 * User activity info as a raw string in the app file, "" when absent.
	 */
	public static String getUserActivityInfo(Context context) {
		SharedPreferences prefs = getAppPreferences(context);
		return prefs.getString(PREFS_USER_ACTIVITY_INFO, "");
	}

	public static void setUserActivityInfo(Context context, String info) {
		SharedPreferences prefs = getAppPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREFS_USER_ACTIVITY_INFO, info);
		editor.commit();
	}

	/**
	 * Writes the flag into the sysconfig file through the provider context.
	 */
	public static void setFirstCommentImage(boolean isFirst) {
		SharedPreferences prefs = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(IS_FIRST_COMMENT_IMAGE, isFirst).commit();
	}

	/**
	 * 设置本地分类列表中保存的城市
	 */
	public static void setHomeListCategoryCity(Context context, LocalCity city) {
		// A null city leaves the stored one unchanged, unlike setUserSetCity, which blanks its key
		// on null.
		if (context == null || city == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SP_LIST_CATEGORY_CITY, JSON.toJSONString(city));
		editor.commit();
	}

	/**
	 * Stores the city as JSON and, when it has a position, also stores that position as system GPS
	 * coordinates; a null city blanks both keys.
	 */
	public static void setSysGpsCity(Context context, LocalCity sysGpsCity) {
		SharedPreferences prefs = getLocationPrefs(context);
		if (sysGpsCity != null) {
			String gps = JSON.toJSONString(sysGpsCity);
			prefs.edit().putString(SP_KEY_CITY_BY_SYSGPS, gps).commit();
			if (sysGpsCity.getPosition() != null) {
				// Passes false for isManully so the city written just above is not blanked again.
				setSysGpsLocation(context, sysGpsCity.getPosition(), false);
			}
		} else {
			prefs.edit().putString(SP_KEY_CITY_BY_SYSGPS, "")
					.putString(SP_KEY_LOCATION_BY_SYSGSP, "").commit();
		}

	}

	/**
	 * Stores the string as given, without JSON encoding.
	 */
	public static void setLocalCurrentCity(Context context, String city) {
		SharedPreferences.Editor editor = getLocationPrefs(context).edit();
		editor.putString(SP_KEY_LOCAL_CURR_CITY, city);
		editor.commit();
	}

	/**
	 * A null argument stores "" so getLocationCoordinates then finds nothing and returns null.
	 */
	public static void setGpsLocation(Context context, Coordinates coordinates) {
		SharedPreferences prefs = getLocationPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (coordinates != null) {
			editor.putString(SP_KEY_LOCATION_BY_GPS,
					JSON.toJSONString(coordinates));
			editor.commit();
		} else {
			prefs.edit().putString(SP_KEY_LOCATION_BY_GPS, "").commit();
		}
	}

	/**
	 * With isManully true the coordinates are written and the system GPS city is blanked in the
	 * same commit, so a later getSysGpsCity returns null.
	 */
	public static void setSysGpsLocation(Context context,
										 Coordinates coordinates, boolean isManully) {
		SharedPreferences prefs = getLocationPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (coordinates != null) {
			editor.putString(SP_KEY_LOCATION_BY_SYSGSP,
					JSON.toJSONString(coordinates));
			if (isManully) {
				editor.putString(SP_KEY_CITY_BY_SYSGPS, "");
			}
		} else {
			// Null coordinates blank both system GPS keys through a separate editor; the first
			// editor is then committed with no changes.
			prefs.edit().putString(SP_KEY_CITY_BY_SYSGPS, "")
					.putString(SP_KEY_LOCATION_BY_SYSGSP, "").commit();
		}
		editor.commit();
	}

	/**
	 * Stores the city only when it has a position; otherwise the key is blanked, so getCoordinates
	 * never meets a positionless user city written here.
	 */
	public static void setUserSetCity(Context context, LocalCity userSetCity) {
		SharedPreferences prefs = getLocationPrefs(context);
		if (userSetCity != null && userSetCity.getPosition() != null) {
			String usercity = JSON.toJSONString(userSetCity);
			prefs.edit().putString(SP_KEY_CITY_BY_USERSET, usercity).commit();
		} else {
			prefs.edit().putString(SP_KEY_CITY_BY_USERSET, "").commit();
		}
	}

	/**
	 * Context-less overload through the provider; a null city stores "" and the getter then
	 * returns null.
	 */
	public static void setUserSelectedDataCity(LocalCity userSetCity) {
		SharedPreferences prefs = getLocationPrefs();
		if (userSetCity != null) {
			String usercity = JSON.toJSONString(userSetCity);
			prefs.edit().putString(SP_USER_SELECTED_DATA_CITY, usercity).commit();
		} else {
			prefs.edit().putString(SP_USER_SELECTED_DATA_CITY, "").commit();
		}
	}

	public static void setUserSelectedDataCity(Context context, LocalCity userSetCity) {
		SharedPreferences prefs = getLocationPrefs(context);
		if (userSetCity != null) {
			String usercity = JSON.toJSONString(userSetCity);
			prefs.edit().putString(SP_USER_SELECTED_DATA_CITY, usercity).commit();
		} else {
			prefs.edit().putString(SP_USER_SELECTED_DATA_CITY, "").commit();
		}
	}

	/**
	 * Blanks both system GPS keys in one commit, so getCurrentCity and getCoordinates fall back to
	 * null unless a user city exists.
	 */
	public static void clearSysGpsCache(Context context) {
		SharedPreferences prefs = getLocationPrefs(context);
		prefs.edit().putString(SP_KEY_CITY_BY_SYSGPS, "")
				.putString(SP_KEY_LOCATION_BY_SYSGSP, "").commit();

	}

	/**
	 * Blanks only the user-set city; system GPS data stays, so the lookups then fall back to it.
	 */
	public static void clearUserSetCity(Context context) {
		SharedPreferences prefs = getLocationPrefs(context);
		prefs.edit().putString(SP_KEY_CITY_BY_USERSET, "").commit();
	}

	/**
	 * Context-less access to the location cache file through AppContextProvider.
	 */
	public static SharedPreferences getLocationPrefs() {
		return AppContextProvider.getContext().getSharedPreferences(
				PREFS_CACHE_LOCATION_INFO, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getLocationPrefs(Context context) {
		return context.getSharedPreferences(PREFS_CACHE_LOCATION_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the like-tips flag with a default of false.
	 */
	public static boolean isFirstShowLikeTips() {
		SharedPreferences sp = getAppPreferences();
		return sp.getBoolean(PREFS_APP_IS_SHOWED_LIKE_TIPS, false);
	}

	public static void setFirstShowLikeTips(boolean isFirst) {
		SharedPreferences sp = getAppPreferences();
		sp.edit().putBoolean(PREFS_APP_IS_SHOWED_LIKE_TIPS, isFirst).commit();
	}

	public static void setShowLocationSettingsFirst(boolean isFirst) {
		SharedPreferences sp = getAppPreferences();
		sp.edit().putBoolean(PREFS_SHOW_LOCATION_SETTINGS_FIRST, isFirst).commit();
	}

	public static void setShowWelcome(Context context, boolean show) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(PREFS_SHOW_WELCOME, show).commit();
	}

	public static boolean isEpShown(Context context) {
		SharedPreferences sp = getAppPreferences(context);
		return sp.getBoolean(EP_SHOW, false);
	}

	public static void setEpShown(Context context, boolean show) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(EP_SHOW, show).commit();
	}

	/**
	 * When never set, the default is the current time in seconds as a string: 1234567890123 ms
	 * gives "1234567890", so each such call can return a different value.
	 */
	public static String getUnreadTime() {
		SharedPreferences sp = getAppPreferences();
		return sp.getString(PREFS_GET_UNREAD_TIME, String.valueOf(System.currentTimeMillis() / 1000L));
	}

	public static void setUnreadTime(String time) {
		SharedPreferences sp = getAppPreferences();
		sp.edit().putString(PREFS_GET_UNREAD_TIME, time).apply();
	}

	public static BuildConfig.BuildType getEnvMode(Context context) {
		// A stored ordinal must be a valid index into BuildType.values(); an out-of-range value
		// throws ArrayIndexOutOfBoundsException, and with nothing stored index 0 is used.
		int ordinal = getAppPreferences(context).getInt(PREFS_ENV_MODE, 0);
		return BuildConfig.BuildType.values()[ordinal];
	}

	public static void setEnvMode(Context context, BuildConfig.BuildType envMode) {
		// Writes the ordinal with commit, so it is on disk before this returns.
		getAppPreferences(context).edit().putInt(PREFS_ENV_MODE, envMode.ordinal()).commit();
	}

	public static boolean isReleaseEnv() {
		// This compares the in-memory App.currentEnvironment, not the value stored by setEnvMode.
		return App.currentEnvironment == BuildConfig.BuildType.RELEASE;
	}

	/**
	 * The two overloads read the same debug-support flag; the context-less one is what
	 * isHttpsDisabled uses.
	 */
	public static boolean isDebugSupported(Context context) {
		SharedPreferences sp = getAppPreferences(context);
		return sp.getBoolean(PREFS_SUPPORT_DEBUG, false);
	}

	public static boolean isDebugSupported() {
		SharedPreferences sp = getAppPreferences();
		return sp.getBoolean(PREFS_SUPPORT_DEBUG, false);
	}

	public static void setDebugSupported(Context context, boolean value) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(PREFS_SUPPORT_DEBUG, value).commit();
	}


	/**
	 * Returns false when the provider has no context instead of throwing.
	 */
	public static boolean isDebugHttpsDisabled() {
		Context context = AppContextProvider.getContext();
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DEBUG_MODE_DISABLE_HTTPS, false);
	}

	public static void setDebugHttpsDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DEBUG_MODE_DISABLE_HTTPS, value).apply();
	}

	/**
	 * Same null-context guard as isDebugHttpsDisabled, defaulting to false.
	 */
	public static boolean isUseOnlineEditorJs() {
		Context context = AppContextProvider.getContext();
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_CHO_DIALOG_USE_ONLINE_EDITOR_JS, false);
	}

	public static void setUseOnlineEditorJs(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_CHO_DIALOG_USE_ONLINE_EDITOR_JS, value).apply();
	}

	/**
	 * The main tab index in the app file, 0 when absent; one setter takes a context, the other
	 * uses the provider.
	 */
	public static int getMainShowTab(Context context) {
		SharedPreferences sp = getAppPreferences(context);
		return sp.getInt(PREFS_MAIN_SHOW_TAB, 0);
	}

	public static void setMainShowTab(Context context, int showTab) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putInt(PREFS_MAIN_SHOW_TAB, showTab).commit();
	}

	public static void setMainShowTab(int showTab) {
		SharedPreferences sp = getAppPreferences();
		sp.edit().putInt(PREFS_MAIN_SHOW_TAB, showTab).commit();
	}

	public static void setMinProgramMode(Context context, int value) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putInt(PREFS_MIN_PROGRAM_MODE, value).commit();
	}


	/**
	 * The debug getters each guard against a missing provider context and return false in that
	 * case.
	 */
	public static boolean isDebugLongClickViewImage() {
		Context context = AppContextProvider.getContext();
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DEBUG_MODE_LONG_CLICK_VIEW_IMAGE_URL, false);
	}

	public static void setDebugLongClickViewImage(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DEBUG_MODE_LONG_CLICK_VIEW_IMAGE_URL, value).apply();
	}

	public static boolean isDebugSupportUserInvite() {
		Context context = AppContextProvider.getContext();
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DEBUG_MODE_SUPPORT_USER_INVITE, false);
	}

	public static void setDebugSupportUserInvite(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DEBUG_MODE_SUPPORT_USER_INVITE, value).apply();
	}


	/**
	 * The ad getters read through the provider context without a null check, while their setters
	 * take a context and commit.
	 */
	public static boolean isSecondAdInCommentGoogleAdDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_SECOND_AD_IN_COMMENT_GOOGLE_AD, false);
	}

	public static void setSecondAdInCommentGoogleAdDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_SECOND_AD_IN_COMMENT_GOOGLE_AD, value).commit();
	}

	public static int getSecondAdInCommentPosition() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		// -1 when no second position has been stored.
		return sp.getInt(PREFS_SECOND_AD_IN_COMMENT_POSITION, -1);
	}

	public static void setSecondAdInCommentPosition(Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_SECOND_AD_IN_COMMENT_POSITION, value).commit();
	}

	public static boolean isAdInCommentGoogleAdDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_AD_IN_COMMENT_GOOGLE_AD, false);
	}

	public static void setAdInCommentGoogleAdDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_AD_IN_COMMENT_GOOGLE_AD, value).commit();
	}

	public static int getAdInCommentPosition() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		// -1 when no first position has been stored.
		return sp.getInt(PREFS_AD_IN_COMMENT_POSITION, -1);
	}

	public static void setAdInCommentPosition(Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_AD_IN_COMMENT_POSITION, value).commit();
	}

	public static boolean isGuessYouLikeGoogleAdDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_GUESS_YOU_LIKE_GOOGLE_AD, false);
	}

	public static void setGuessYouLikeGoogleAdDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_GUESS_YOU_LIKE_GOOGLE_AD, value).commit();
	}

	public static boolean isGuideDetailGoogleAdDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_GUIDE_DETAIL_GOOGLE_AD, false);
	}

	public static void setGuideDetailGoogleAdDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_GUIDE_DETAIL_GOOGLE_AD, value).commit();
	}

	public static boolean isSkuDetailGoogleAdDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_SKU_DETAIL_GOOGLE_AD, false);
	}

	public static void setSkuDetailGoogleAdDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_SKU_DETAIL_GOOGLE_AD, value).commit();
	}

	public static boolean isPostDetailGoogleAdDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_POST_DETAIL_GOOGLE_AD, false);
	}

	public static void setPostDetailGoogleAdDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_POST_DETAIL_GOOGLE_AD, value).commit();
	}

	public static boolean isWechatShareDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_WECHAT_SHARE, false);
	}

	public static void setWechatShareDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_WECHAT_SHARE, value).commit();
	}

	/**
	 * Reads with the given context from the sysconfig file, default false.
	 */
	public static boolean isEcecAppendingDisabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_ECEC_APPENDING, false);
	}

	public static void setEcecAppendingDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_ECEC_APPENDING, value).commit();
	}

	public static boolean isWechatLoginDisabled() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_WECHAT_LOGIN, false);
	}

	public static void setWechatLoginDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_WECHAT_LOGIN, value).commit();
	}

	/**
	 * Empty input is ignored; the stored report URL has no getter in this class.
	 */
	public static void setProductReviewsReportUrl(Context context, String productReviewsUrl) {
		if (TextUtils.isEmpty(productReviewsUrl)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_PRODUCT_REVIEWS_REPORT_URL, productReviewsUrl).apply();
	}

	/**
	 * Returns the stored URL when non-empty; otherwise derives one from BuildConfig.getHostUrl()
	 * by swapping the api host label for "m".
	 */
	public static String getPublicTestUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		String url = sp.getString(PREFS_CONFIG_PUBLIC_TEST_URL, null);
		if (TextUtils.isEmpty(url)) {
			String domain = BuildConfig.getHostUrl();
			// The "." in the pattern is unescaped and matches any character; the pattern checks
			// for a host label like "api2.apps" anywhere in the domain.
			if (Pattern.compile("(https?://)?" + "api[\\d]?.apps").matcher(domain).find()) {
				// For "api2.apps.<domain>" the match "api2.apps" becomes "m", giving
				// "m.<domain>/product-reviews/my".
				url = domain.replaceFirst("api[\\d]?.apps", "m") + "/product-reviews/my";
			} else {
				// For "api1.<domain>" only "api1" is replaced, giving
				// "m.<domain>/product-reviews/my".
				url = domain.replaceFirst("api[\\d]?", "m") + "/product-reviews/my";
			}
		}
		return url;
	}

	public static void setPublicTestUrl(Context context, String productReviewsUrl) {
		if (TextUtils.isEmpty(productReviewsUrl)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_PUBLIC_TEST_URL, productReviewsUrl).apply();
	}

	/**
	 * The in-memory flag in App is set before the preference is written, so readers of
	 * App.printfSysoutLogEnable see the change at once. The stored value is what survives a restart.
	 */
	public static void setPrintfSystemOutLogEnabled(Context context, boolean value) {
		// 同步内存中的开关
		App.printfSysoutLogEnable = value;

		// Committed synchronously after the memory flag is already set.
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(PREFS_ENABLE_PRINTF_SYSTEM_OUT_LOG, value).commit();
	}

	/**
	 * Mirrors setPrintfSystemOutLogEnabled: the in-memory App.toastLogEnabled changes first, then
	 * the value is committed.
	 */
	public static void setToastLogEnabled(Context context, boolean value) {
		// 同步内存中的开关
		App.toastLogEnabled = value;

		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(PREFS_DISABLE_ENABLE_TOAST_LOG, value).commit();
	}

	/** The stored printf switch; App reads it into App.printfSysoutLogEnable at start. */
	public static boolean isPrintfSystemOutLogEnabled(Context context) {
		// Reads the persisted value only; the in-memory App.printfSysoutLogEnable may differ if it
		// was changed without this class.
		return getAppPreferences(context).getBoolean(PREFS_ENABLE_PRINTF_SYSTEM_OUT_LOG, false);
	}

	/** The stored toast-log switch; App reads it into App.toastLogEnabled at start. */
	public static boolean isToastLogEnabled(Context context) {
		return getAppPreferences(context).getBoolean(PREFS_DISABLE_ENABLE_TOAST_LOG, false);
	}

	public static boolean isHttpsDisabled() {
		// The debug switch takes effect only when debug support is also on; either flag alone is
		// not enough.
		if (isDebugSupported() && isDebugHttpsDisabled()) {
			return true;
		}

		Context context = AppContextProvider.getContext();
		// With no provider context the release switch cannot be read, so HTTPS is treated as on.
		if (context == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_DISABLE_HTTPS, false);
	}

	/**
	 * Writes the release switch with apply; isHttpsDisabled reads it from the same sysconfig file.
	 */
	public static void setHttpsDisabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_DISABLE_HTTPS, value).apply();
	}

	/**
	 * 是否启动endpoint logging
	 */
	public static boolean isEndpointLoggingEnabled(Context context) {
		// Endpoint logging flag in the sysconfig file, default false.
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_ENABLE_ENDPOINT_LOGGING, false);
	}

	public static void setEndpointLoggingEnabled(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_ENABLE_ENDPOINT_LOGGING, value).commit();
	}

	/**
	 * 获取最后一次上传点击日志的时间
	 */
	public static long getLastPointLoggingTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getLong(PREFS_LASTTIME_POINT_LOGGING, 0);
	}

	/**
	 * Commits the time synchronously; callers pass a long, typically from
	 * System.currentTimeMillis().
	 */
	public static void setLastPointLoggingTime(Context context, long time) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putLong(PREFS_LASTTIME_POINT_LOGGING, time).commit();
	}

	/**
	 * Defaults to true, so guide push is on until turned off.
	 */
	public static boolean isGuidePushEnabled() {
		SharedPreferences sp = getAppPreferences();
		return sp.getBoolean(PREFS_IS_GUIDE_PUSH, true);
	}

	public static void setGuidePushEnabled(boolean value) {
		SharedPreferences sp = getAppPreferences();
		sp.edit().putBoolean(PREFS_IS_GUIDE_PUSH, value).commit();
	}

	public static boolean isCnPrivacyPolicyAccepted(@NonNull Context context) {
		SharedPreferences sp = getAppPreferences(context);
		return sp.getBoolean(PREFS_CN_PRIVATE_POLICY_ACCEPTED, false);
	}

	/**
	 * Two separate commits; the second flag is written even if the first commit fails.
	 */
	public static void setCnPrivacyPolicyAccepted(@NonNull Context context, boolean accepted) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(PREFS_CN_PRIVATE_POLICY_ACCEPTED, accepted).commit();

		// 同步微博隐私政策的接受状态
		setWeiboPrivacyPolicyAccepted(context, accepted);
	}

	public static void setWeiboPrivacyPolicyAccepted(@NonNull Context context, boolean accepted) {
		SharedPreferences sp = getAppPreferences(context);
		sp.edit().putBoolean(PREFS_WEIBO_PRIVATE_POLICY_ACCEPTED, accepted).commit();
	}

	public static boolean isAlertPostDisclosureSend() {
		SharedPreferences sp = getAppPreferences();
		return sp.getBoolean(PREFS_IS_ALERT_POSTDISCLOSURE_SEND, false);
	}

	public static void setAlertPostDisclosureSend(boolean value) {
		SharedPreferences sp = getAppPreferences();
		sp.edit().putBoolean(PREFS_IS_ALERT_POSTDISCLOSURE_SEND, value).commit();
	}

	/**
	 * Default "" when no URL has been stored.
	 */
	public static String getDontSellInfoUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_DONT_SELL_INFO_LOCATION_URL, "");
	}

	public static void setDontSellInfoUrl(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_DONT_SELL_INFO_LOCATION_URL, value).commit();
	}

	/**
	 * Returns a boxed Boolean produced from the primitive read, so it is never null.
	 */
	public static Boolean isLocalCategoryHidden(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_HIDE_LOCAL_CATEGORY, false);
	}

	/**
	 * A null hidden value throws NullPointerException when unboxed for putBoolean.
	 */
	public static void setLocalCategoryHidden(Context context, Boolean hidden) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_HIDE_LOCAL_CATEGORY, hidden).commit();
	}

	/**
	 * Defaults to true when the key is absent.
	 */
	public static boolean isPushSoundEnabled(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_DISABLE_PUSH_SOUND,
				true);
	}

	public static boolean isPushVibEnabled(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_DISABLE_PUSH_VIB,
				true);
	}

	public static boolean isPushVibEnabled() {
		SharedPreferences sp = AppSettings.getAppPreferences();
		return sp.getBoolean(PREFS_DISABLE_PUSH_VIB,
				true);
	}

	/**
	 * Context-less and context overloads read and write the same hot push key, defaulting to true.
	 */
	public static boolean isHotPushEnabled() {
		SharedPreferences sp = AppSettings.getAppPreferences();
		return sp.getBoolean(PREFS_IS_HOT_PUSH_ENABLED,
				true);
	}

	public static void setHotPushEnabled(boolean value) {
		SharedPreferences sp = AppSettings.getAppPreferences();
		sp.edit().putBoolean(PREFS_IS_HOT_PUSH_ENABLED,
				value).commit();
	}

	public static boolean isHotPushEnabled(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_IS_HOT_PUSH_ENABLED,
				true);
	}

	public static void setHotPushEnabled(Context context, boolean value) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putBoolean(PREFS_IS_HOT_PUSH_ENABLED,
				value).commit();
	}

	/**
	 * The key is PREFS_DISABLE_PUSH_SOUND + ".interval"; the value defaults to 0.
	 */
	public static long getPushSoundInterval(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getLong(PREFS_DISABLE_PUSH_SOUND + ".interval",
				0);
	}

	public static void setPushSoundInterval(Context context, long value) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putLong(PREFS_DISABLE_PUSH_SOUND + ".interval",
				value).commit();
	}

	/**
	 * The two overloads share the key and default, differing only in how the context is obtained.
	 */
	public static boolean isNewsChannelEnabled(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_NEWS_CH,
				true);// 默认启用
	}

	public static boolean isNewsChannelEnabled() {
		SharedPreferences sp = AppSettings.getAppPreferences();
		return sp.getBoolean(PREFS_NEWS_CH,
				true);// 默认启用
	}

	/**
	 * English news defaults to false, unlike the channel flag above.
	 */
	public static boolean isNewsEnglishEnabled(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_NEWS_EN, false);
	}

	/** Buy links leave out the dm_data parameter (which content the buy comes from) when on. */
	public static boolean isDmDataDisabled(Context context) {
		return context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getBoolean("dm_data_disabled", false);
	}

	/**
	 * Read from the app file with a default of false.
	 */
	public static boolean isUserCloseInExternal(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREF_APP_EXTERNAL_CLOSE, false);
	}

	public static void setUserCloseInExternal(Context context, boolean isClose) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putBoolean(PREF_APP_EXTERNAL_CLOSE, isClose).commit();
	}

	/**
	 * Null when setLoginEncodeRules has never run.
	 */
	public static String getLoginEncodeRules(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getString(PREFS_IS_LOGIN_ENCODE_RULES, null);
	}

	/**
	 * Stores a fixed string regardless of caller input; the context only selects the file.
	 */
	public static void setLoginEncodeRules(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putString(PREFS_IS_LOGIN_ENCODE_RULES, "LOGIN_ENCODE_RULE_PLACEHOLDER").commit();
	}

	/**
	 * Boolean in the app file, default false.
	 */
	public static boolean isUserSystemWeb(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_USER_SYSTEM_WEB, false);
	}

	public static void setUserSystemWeb(Context context, boolean isOn) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putBoolean(PREFS_USER_SYSTEM_WEB, isOn).commit();
	}

	public static void setLoginFirst(Context context, boolean isOn) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putBoolean(PREFS_LOGIN_FIRST, isOn).commit();
	}

	/**
	 * Returns "" when no custom URL has been stored.
	 */
	public static String getCustomModeUrl(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getString(PREFS_WEB_CUSTOM_MODE, "");
	}

	public static void setCustomModeUrl(Context context, String url) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putString(PREFS_WEB_CUSTOM_MODE, url).commit();
	}

	/**
	 * Queries NotificationManagerCompat for the current system setting instead of reading a stored
	 * value; it uses App.getInstance(), not AppContextProvider.
	 */
	public static boolean areNotificationsEnabled2() {
		Context context = App.getInstance().getApplicationContext();
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		return notificationManagerCompat.areNotificationsEnabled();
	}

	/**
	 * Read from the app file, default false.
	 */
	public static boolean isSysMsgToastCancelled(Context context) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		return sp.getBoolean(PREFS_APP_SYS_MSG_TOAST_CANCEL, false);
	}

	public static void setSysMsgToastCancelled(Context context, boolean isCancelled) {
		SharedPreferences sp = AppSettings.getAppPreferences(context);
		sp.edit().putBoolean(PREFS_APP_SYS_MSG_TOAST_CANCEL, isCancelled).commit();
	}

	/**
	 * Only the deal enable value has a getter here, returning 0 when absent; the other five keys
	 * are only written.
	 */
	public static int getEveryoneSearchDealEnable(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		return sp.getInt(PREFS_EVERYONE_SEARCH_DEAL_ENABLE, 0);
	}

	public static void setEveryoneSearchDealEnable(@NonNull Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_EVERYONE_SEARCH_DEAL_ENABLE, value).apply();
	}

	public static void setEveryoneSearchDealPosition(@NonNull Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_EVERYONE_SEARCH_DEAL_POSITION, value).apply();
	}

	public static void setEveryoneSearchOcEnable(@NonNull Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_EVERYONE_SEARCH_OC_ENABLE, value).apply();
	}

	public static void setEveryoneSearchOcPosition(@NonNull Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_EVERYONE_SEARCH_OC_POSITION, value).apply();
	}

	public static void setEveryoneSearchSpEnable(@NonNull Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_EVERYONE_SEARCH_SP_ENABLE, value).apply();
	}

	public static void setEveryoneSearchSpPosition(@NonNull Context context, int value) {
		SharedPreferences sp = context.getSharedPreferences(EVERYONE_SEARCH_KEY, Context.MODE_PRIVATE);
		sp.edit().putInt(PREFS_EVERYONE_SEARCH_SP_POSITION, value).apply();
	}

	/**
	 * Reads the threshold from the app file, because the file name constant equals PREFS_APP.
	 */
	public static int getInterestNumShowThreshold(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_INTEREST_ORIDNONAL_NUM_SHOW, Context.MODE_PRIVATE);
		return sp.getInt(SP_KEY_INTEREST_NUM_THRESHOLD, 200);
	}

	public static void setInterestNumShowThreshold(@NonNull Context context, int threshold) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_INTEREST_ORIDNONAL_NUM_SHOW, Context.MODE_PRIVATE);
		sp.edit().putInt(SP_KEY_INTEREST_NUM_THRESHOLD, threshold).apply();
	}

	/**
	 * app热门评论引导页
	 */
	public static void setHotCommentGuideUrl(Context context, String url) {
		// Writes into the web URL file with commit and no empty check.
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL,
				Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_HOT_COMMENT_GUIDE, url).commit();

	}

	/**
	 * 本地商家合作
	 */
	public static String getLocalBusinessCooperationUrl(Context context) {
		// Falls back to a fixed page when nothing is stored.
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_LOCAL_BUSINESS_COOPERATION, "https://m.bargainhub.example/mob/local/cooperation/index?from=android");
	}

	public static void setLocalBusinessCooperationUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_LOCAL_BUSINESS_COOPERATION, url).apply();
	}

	/**
	 * The context-less overload has no null check on the provider context and returns the same
	 * default as the context overload.
	 */
	public static String getOrderAndExchangeUrl() {
		Context context = AppContextProvider.getContext();
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_ORDER_AND_EXCHANGE , "https://m.bargainhub.example/h5/my-order");
	}

	public static String getOrderAndExchangeUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_ORDER_AND_EXCHANGE , "https://m.bargainhub.example/h5/my-order");
	}

	/**
	 * Empty input is ignored; apply writes in the background.
	 */
	public static void setOrderAndExchangeUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_ORDER_AND_EXCHANGE, url).apply();
	}

	/**
	 * Order center URL with a fixed default page.
	 */
	public static String getOrderCenterUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_ORDER_CENTER, "https://m.bargainhub.example/mall-order");
	}

	public static void setOrderCenterUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_ORDER_CENTER, url).apply();
	}

	/**
	 * 发布的文章是否展示发布位置
	 */
	public static boolean isPostShowPostYourPosition(Context context) {
		// Sysconfig flag with a default of false.
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_POST_SHOWPOSTYOURPOSITION, false);
	}

	public static void setPostShowPostYourPosition(Context context, boolean isOn) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_POST_SHOWPOSTYOURPOSITION, isOn).commit();
	}


	/**
	 * Fixed default page when no URL is stored.
	 */
	public static String getMyRecommendDishesUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);

		return sp.getString(SP_KEY_PRODUCTDURL, "https://m.bargainhub.example/h5/my-dishes/");
	}

	public static void setMyRecommendDishesUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(SP_KEY_PRODUCTDURL, url).commit();
	}

	/**
	 * Second dish page, with its own key and default.
	 */
	public static String getWillingRecommendDishesUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);

		return sp.getString(SP_KEY_PRODUCTDURL_1, "https://m.bargainhub.example/h5/my-dishes/recommend");
	}

	public static void setWillingRecommendDishesUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(SP_KEY_PRODUCTDURL_1, url).commit();
	}

	/**
	 * 获取冠状病毒趋势图的图片链接
	 */
	public static String getCoronaVirusTrendMapImage() {
		// Reads its own file through the provider context; null when no image URL is stored.
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREF_APP_CORONAVIRUS_TREND_IMAGE_CACHE, Context.MODE_PRIVATE);
		return sp.getString(PREF_APP_CORONAVIRUS_TREND_MAP_IMAGE, null);
	}

	public static void setCoronaVirusTrendMapImage(Context context, String imageUrl) {
		SharedPreferences sp = context.getSharedPreferences(PREF_APP_CORONAVIRUS_TREND_IMAGE_CACHE, Context.MODE_PRIVATE);
		sp.edit().putString(PREF_APP_CORONAVIRUS_TREND_MAP_IMAGE, imageUrl).commit();
	}

	/**
	 * Fixed default page when nothing is stored; the setter ignores empty input.
	 */
	public static String getMonthStarUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_MONTHSTAR_URL, "https://m.bargainhub.example/cn/baoliao/stars");
	}

	public static void setMonthStarUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_MONTHSTAR_URL, url).commit();
	}

	public static int getImpressionReportInterval() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		// 60 when no interval has been stored.
		return sp.getInt(IMPRESSION_REPORT_INTERVAL, 60);
	}

	public static void setImpressionReportInterval(Context context, int newTime) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putInt(IMPRESSION_REPORT_INTERVAL, newTime).commit();
	}

	public static String getPrivacyPolicyCnUrl(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_PRIVACY_POLICY_CN_URL, context.getResources().getString(R.string.default_privacy_policy_cn_url));
	}

	public static void setPrivacyPolicyCnUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_PRIVACY_POLICY_CN_URL, url).apply();
	}

	public static String getPrivacyPolicyEnUrl(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_PRIVACY_POLICY_EN_URL, context.getResources().getString(R.string.default_privacy_policy_en_url));
	}

	public static void setPrivacyPolicyEnUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_PRIVACY_POLICY_EN_URL, url).apply();
	}

	public static String getCopyrightNoticeCnUrl(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_COPYRIGHT_NOTICE_CN_URL, context.getResources().getString(R.string.default_copyright_notice_cn_url));
	}

	public static void setCopyrightNoticeCnUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_COPYRIGHT_NOTICE_CN_URL, url).apply();
	}

	public static String getCopyrightNoticeEnUrl(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_COPYRIGHT_NOTICE_EN_URL, context.getResources().getString(R.string.default_copyright_notice_en_url));
	}

	public static void setCopyrightNoticeEnUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_COPYRIGHT_NOTICE_EN_URL, url).apply();
	}

	/**
	 * Written and read through the provider context in the sysconfig file.
	 */
	public static void setJpushId(String jpushId) {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CONFIG_JPUSH_ID, jpushId).commit();
	}

	public static String getJpushId() {
		SharedPreferences sp = AppContextProvider.getContext().getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_CONFIG_JPUSH_ID, "");
	}

	public static void setCustomIntegralMallUrl(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_CUSTOM_INTEGRAL_MALL_URL, url).commit();
	}

	/**
	 * "" when no custom mall URL is stored.
	 */
	public static String getCustomIntegralMallUrl(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_CUSTOM_INTEGRAL_MALL_URL, "");
	}

	/**
	 * 获取爆料黑名单列表
	 */
	public static String getDisclosureBlackList(Context context) {
		// A null context yields null rather than a default.
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_DISCLOSURE_BLACK_LIST, null);
	}

	/**
	 * 设置爆料黑名单列表
	 */
	public static void setDisclosureBlackList(Context context, String url) {
		if (context == null) {
			return ;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_DISCLOSURE_BLACK_LIST, url).commit();
	}

	/**
	 * 获取爆料规则url
	 */
	public static String getDisclosureRuleUrl(Context context) {
		// A null context yields null; otherwise the stored rule URL or a fixed default page.
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_DISCLOSURE_RULE_URL, "https://cn.bargainhub.example/New-baoliao-rule/764551.html");
	}

	/**
	 * 设置爆料规则url
	 */
	public static void setDisclosureRuleUrl(Context context, String url) {
		if (context == null) {
			return ;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_DISCLOSURE_RULE_URL, url).commit();
	}

	/**
	 * Returns the raw JSON string as stored, "" when absent.
	 */
	public static String getCommandOvertimeList(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_COMMAND_OVERTIME_SYSCONFIG, Context.MODE_PRIVATE);
		return sp.getString(PREFS_CONFIG_COMMAND_OVERTIME_LIST, "");
	}

	/**
	 * Accepts any object and stores it as fastjson text; a null argument leaves the stored value
	 * untouched.
	 */
	public static void setCommandOvertimeList(Context context, Object list) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_COMMAND_OVERTIME_SYSCONFIG, Context.MODE_PRIVATE);
		if (list != null){
			try {
				sp.edit().putString(PREFS_CONFIG_COMMAND_OVERTIME_LIST, com.alibaba.fastjson.JSON.toJSONString(list)).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The skin keys are literals stored in the mobile cache file, not the app file.
	 */
	public static boolean isChangeSkinClicked(Context context) {
		SharedPreferences sp = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
		return sp.getBoolean("com.belvonor.app.set.change.skin.clicked", false);
	}

	public static void setChangeSkinClicked(Context context, boolean isClicked) {
		SharedPreferences sp = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
		sp.edit().putBoolean("com.belvonor.app.set.change.skin.clicked", isClicked).apply();
	}

	/**
	 * Skin id 0 when none was chosen.
	 */
	public static int getSelectedSkin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
		return sp.getInt("com.belvonor.app.set.selected.skin", 0);
	}

	public static void setSelectedSkin(Context context, int skinId) {
		SharedPreferences sp = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
		sp.edit().putInt("com.belvonor.app.set.selected.skin", skinId).apply();
	}

	public static void setCheckClipboardDisabled(Context context, boolean isDisable) {
		// Opens PREFS_APP directly, the same file getAppPreferences(context) would return.
		SharedPreferences sp = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_CHECK_CILPBOARD_DISABLED, isDisable).apply();
	}

	/**
	 * Separate file; the flag only becomes true through setShoppingGuideFirstGuideShown.
	 */
	public static boolean isShoppingGuideFirstGuideShown(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SHOPPING_GUIDE, Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_SHOPPING_GUIDE_FIRST_GUIDE_SHOWN, false);
	}

	/**
	 * Takes no value and always stores true, so the flag cannot be reset through this class.
	 */
	public static void setShoppingGuideFirstGuideShown(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_SHOPPING_GUIDE, Context.MODE_PRIVATE);
		sp.edit().putBoolean(PREFS_SHOPPING_GUIDE_FIRST_GUIDE_SHOWN, true).apply();
	}

	/**
	 * 获取用户喜欢的标签
	 */
	public static List<PreferenceItem> getLikeLabels() {
		Context context = AppContextProvider.getContext();
		// Returns null, not an empty list, when the provider has no context.
		if (context == null) {
			return null;
		}
		String json = getAppPreferences(context).getString(PREFS_USER_LIKE_LABELS, null);
		// Both an absent key and an empty string yield null; otherwise fastjson parses the array.
		return !TextUtils.isEmpty(json) ? JSON.parseArray(json, PreferenceItem.class) : null;
	}

	public static void setLikeLabels(List<PreferenceItem> labels) {
		Context context = AppContextProvider.getContext();
		if (context == null) {
			return;
		}
		// Non-null labels are stored as JSON, including an empty list as "[]".
		if (labels != null) {
			String json = JSON.toJSONString(labels);
			getAppPreferences(context).edit().putString(PREFS_USER_LIKE_LABELS, json).commit();
		} else {
			// Null removes the key so getLikeLabels then returns null.
			getAppPreferences(context).edit().remove(PREFS_USER_LIKE_LABELS).commit();
		}
	}

	/**
	 * 获取社区规则
	 */
	public static String getCommunityGuideComment(Context context) {
		// Fixed default page for the comment guide when nothing is stored.
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(COMMUNITY_GUIDE_COMMENT_URL, "https://m.bargainhub.example/comment/guide?mobile=1");
	}

	public static void setCommunityGuideComment(@NonNull Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(COMMUNITY_GUIDE_COMMENT_URL, url).commit();
	}

	public static void setCommunityGuideUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_COMMUNITY_GUIDE_URL, url).commit();
	}

	/***
	 * 用户等级
	 */
	public static String getUserLevelUrl(Context context) {
		// Fixed default page for the user level rules when nothing is stored.
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		return sp.getString(PREFS_USER_USER_LEVEL_URL, "https://m.bargainhub.example/showcase/rules#level");
	}

	public static void setUserLevelUrl(Context context, String url) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE);
		sp.edit().putString(PREFS_USER_USER_LEVEL_URL, url).commit();
	}

	public static void setMobileNumber(Context context, String countryCode, String mobile) {
		// Both parts are required; if either is null or empty nothing is written, so the stored
		// pair stays consistent.
		if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(mobile)) {
			return;
		}

		SharedPreferences sp = context.getSharedPreferences(PREF_APP_MOBILE_CACHE, Context.MODE_PRIVATE);
		// The calling code and the number are written by two separate apply calls, not one edit.
		sp.edit().putString(PREF_APP_MOBILE_COUNTRY_OR_AREA_CALLING_CODE, countryCode).apply();
		sp.edit().putString(PREF_APP_MOBILE_NUMBER, mobile).apply();
	}

	/**
	 * Null when no number has been stored.
	 */
	public static String getMobileNumber(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_APP_MOBILE_CACHE, Context.MODE_PRIVATE);
		return sp.getString(PREF_APP_MOBILE_NUMBER, null);
	}

	public static String getMobileCountryCode(@NonNull Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_APP_MOBILE_CACHE, Context.MODE_PRIVATE);
		return sp.getString(PREF_APP_MOBILE_COUNTRY_OR_AREA_CALLING_CODE, null);
	}

	/** Shares carry the user's cr (promoter) code in their campaign ("crgroup_/crpyq_/crlink_" + code) when on. */
	public static boolean isCrEnabled(Context context) {
		// Read from the sysconfig file with a default of false.
		return context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getBoolean(PREFS_CR_ENABLED, false);
	}

	/** The user's cr (promoter) code; null when none is stored. */
	public static String getCrCode(Context context) {
		return context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getString(PREFS_CR_CODE, null);
	}

	/** The article share buttons show only the icon (no text). */
	public static boolean isShareButtonSimplified() {
		Context context = AppContextProvider.getContext();
		// The && short-circuits, so a missing provider context yields false without touching
		// preferences.
		return context != null && context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getBoolean(PREFS_SHARE_BUTTON_SIMPLIFIED, false);
	}

	/** Sign-in offers only the mobile number (the third-party sheet in its mobile form). */
	public static boolean isMobileBindingOnly() {
		Context context = AppContextProvider.getContext();
		return context != null && context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getBoolean(PREFS_MOBILE_BINDING_ONLY, false);
	}

	/** The store's home page; null when nothing has been stored. */
	public static String getStoreHomeUrl(Context context) {
		return context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getString(PREFS_STORE_HOME_URL, null);
	}

	/** The help center page; null when nothing has been stored. */
	public static String getHelpCenterUrl(Context context) {
		return context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getString(PREFS_HELP_CENTER_URL, null);
	}

	/** The activity banner of the user page, as its JSON; null when there is none. */
	public static String getActivityBannerJson(Context context) {
		return context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getString(PREFS_ACTIVITY_BANNER, null);
	}

	/** The experiment values of the last A/B configuration (sent along to web pages while fresh). */
	public static Set<String> getExpSet() {
		Context context = AppContextProvider.getContext();
		// Null both when the provider has no context and when no set was stored.
		return context == null ? null : context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getStringSet(PREFS_EXP_SET, null);
	}

	/** When the experiment values were stored (ms); 0 when never. */
	public static long getExpSaveTime() {
		Context context = AppContextProvider.getContext();
		// 0 both when the provider has no context and when nothing was stored.
		return context == null ? 0 : context.getSharedPreferences(PREFS_SYSCONFIG, Context.MODE_PRIVATE).getLong(PREFS_EXP_SAVE_TIME, 0);
	}

	/** Whether a comment input is open on screen. */
	public static void setCommentInputShowing(boolean showing) {
		Context context = AppContextProvider.getContext();
		if (context != null) {
			// Written with apply; with no provider context the call does nothing.
			getAppPreferences(context).edit().putBoolean(PREFS_COMMENT_INPUT_SHOWING, showing).apply();
		}
	}

	/** The orders entry config of the user page (empty: no orders entry). */
	public static String getOrdersConfig() {
		// Unlike its neighbours this reads through the provider context without a null check.
		return AppContextProvider.getContext().getSharedPreferences(PREFS_USER_WEB_URL, Context.MODE_PRIVATE).getString("orders_config", "");
	}
}
