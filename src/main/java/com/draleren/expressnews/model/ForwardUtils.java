/*
 * Turns links into screen launches for the app. Custom-scheme links enter through forwardByScheme,
 * which dispatches on the URI host to host* and parser* helpers; these test the path with regular
 * expressions, read query parameters and start one activity. Web links on the app's own hosts go
 * through parserUrl2OpenNative or wapStoreUrl2Native, which try a fixed chain of parser* methods
 * and stop at the first one that opens a screen, while the forward2* and jumpTo* helpers build
 * Intents for objects or ids the caller already has. Nothing is stored between calls: login state
 * and cities are read from UserSession and AppSettings at call time, and several routes cast the
 * Context to Activity or MainActivity, so the caller's context type matters.
 */
package com.draleren.expressnews.model;

import com.draleren.expressnews.more.set.AppSettings;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import callback.DealCallback;
import com.mb.library.utils.IntentUtils;
import com.mb.library.utils.httphelp.UrlHelp;
import com.mb.library.utils.location.LocalCityManager;
import com.mb.library.utils.text.StringUtils;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.bf.home.BfHomeActivity;
import com.draleren.expressnews.bf.store.info.BFStoreDetailActivity;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.dealdetail.NewsDetailActivity;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.local.detail.LocalDetailActivity;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import app.search.SearchCondition;
import app.deeplink.DeepLinkRouter;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagsRecyclerViewActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.push.adapter.PushMsgCacheBean;
import com.draleren.expressnews.push.prizeadd.PrizeActivity;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.draleren.expressnews.store.DealBean;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.usercreate.MyArticlesActivity;
import com.draleren.expressnews.web.WebViewActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no state survives between calls; every method works
 * from its arguments plus whatever UserSession and AppSettings report at that moment.
 */
public class ForwardUtils {

    /**
     * Passes the whole store object under the "cache" extra rather than an id, so the store detail
     * screen receives it directly from the Intent.
     */
    public static void forward2StoreInfo(BFStore aBFStore, Context aContext) {
        Intent aIntent = new Intent(aContext, BFStoreDetailActivity.class);
        aIntent.putExtra("cache", aBFStore);
        aContext.startActivity(aIntent);
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and leaves the call to the user,
     * so no call permission is involved; the number is appended after "tel:" without any encoding.
     */
    public static void forward2Phone(String aNum, Context aContext) {
        Intent aIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + aNum));
        aContext.startActivity(aIntent);
    }

    /**
     * Picks the external browser or the in-app WebViewActivity from the user's setting on every
     * call; the title is dropped on the system-browser path because the ACTION_VIEW intent carries
     * only the URL.
     */
    public static void forward2Web(String title, String url, Context aContext) {
        if (AppSettings.isUserSystemWeb(aContext)) {
            forward2SysWeb(url, aContext);
        } else {
            forward2InsideWeb(title, url, aContext);
        }

    }

    /**
     * Same choice as forward2Web, but the in-app path goes to WapStoreAct and also carries the
     * coupons string; forwardByScheme's "web" host calls it with null coupons and an empty title.
     */
    public static void forwardForIdWeb(String aCoupons, String title, String url, Context aContext) {
        if (AppSettings.isUserSystemWeb(aContext)) {
            forward2SysWeb(url, aContext);
        } else {
            Intent aIntent = new Intent(aContext, WapStoreAct.class);
            aIntent.putExtra("coupons", aCoupons);
            aIntent.putExtra("url", url);
            aIntent.putExtra("title", title);
            aContext.startActivity(aIntent);
        }

    }

    /**
     * Recognises deal pages on the app's own hosts by a numeric file name ending in ".html" and
     * opens the native deal detail instead. Example: "/cn/12345.html" splits to ["", "cn",
     * "12345.html"]; the last part cut at ".html" gives "12345", which parses to 12345 and prints
     * back identically, so a Deal holding only that id is forwarded. A non-numeric name throws
     * NumberFormatException, which is caught and logged, and false is returned.
     */
    public static boolean parserDealUrl(String url, Context aContext) {
        boolean handled = false;
        try {
            Uri aUrl = Uri.parse(url);
            String aHost = aUrl.getHost();
            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();
                // Any path that starts with "/" and ends in ".html" passes this test, the "/cn/"
                // form included; the numeric checks below do the real filtering.
                if (aPath.startsWith("/") && aPath.endsWith(".html")
                        || (aPath.startsWith("/cn/") && aPath
                        .endsWith(".html"))) {
                    String[] aPaths = aPath.split("/");
                    String aDealId = aPaths[aPaths.length - 1].split(".html")[0];
                    int aId = Integer.parseInt(aDealId);
                    // The round-trip comparison rejects ids with leading zeros or a sign: "007"
                    // parses to 7, and "7" differs from "007", so the URL stays unhandled; zero
                    // and negative values fail the first test.
                    if (aId > 0 && String.valueOf(aId).equals(aDealId)) {
                        Deal aDeal = new Deal();
                        aDeal.dealId = aDealId;
                        // Only dealId is set on the Deal, so the other DealBean fields copied by
                        // forward2DealDetail keep their defaults, and no extras or callback are
                        // passed.
                        forward2DealDetail(aContext, aDeal, null);
                        handled = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    /**
     * Hands the URL to whatever installed app handles ACTION_VIEW for it; if startActivity throws,
     * for example when no app can handle the URL, it falls back to the in-app WebViewActivity with
     * an empty title.
     */
    public static void forward2SysWeb(String url, Context aContext) {
        try {
            Intent aIntent = new Intent(Intent.ACTION_VIEW);
            aIntent.setData(Uri.parse(url));
            aContext.startActivity(aIntent);
        } catch (Exception e) {
            e.printStackTrace();
            forward2InsideWeb("", url, aContext);
        }

    }

    public static void forward2InsideWeb(String title, String url,
                                         Context aContext) {
        Intent aIntent = new Intent(aContext, WebViewActivity.class);
        aIntent.putExtra("url", url);
        aIntent.putExtra("title", title);
        aContext.startActivity(aIntent);
    }

    /**
     * The context is cast to Activity so the page can be started for a result; any other context
     * type throws ClassCastException here, uncaught, and the result arrives in that activity's
     * onActivityResult under requestCode.
     */
    public static void forward2InsideWeb(String title, String url,
                                         Context aContext, int requestCode) {
        Intent aIntent = new Intent(aContext, WebViewActivity.class);
        aIntent.putExtra("url", url);
        aIntent.putExtra("title", title);
        ((Activity) aContext).startActivityForResult(aIntent, requestCode);
    }

    /**
     * Overload that forwards with no callback.
     */
    public static void forward2DealDetail(Context context, Deal deal, Bundle extras) {
        forward2DealDetail(context, deal, extras, null);
    }

    /**
     * Copies the list-level fields of the Deal into a DealBean that the detail screen receives
     * under "cache". The comment-disabled text is compared to "true" ignoring case, so "TRUE"
     * becomes true while null or "false" become false.
     */
    public static void forward2DealDetail(Context aContext, Deal aDeal, Bundle extras, DealCallback dataStr) {
        DealBean aDealBean = new DealBean();
        aDealBean.setCommend(aDeal.nComment);
        aDealBean.setIcon(aDeal.imgUrl);
        aDealBean.setId(aDeal.dealId);
        aDealBean.setTitle(aDeal.title);
        aDealBean.setTime(aDeal.time);
        aDealBean.setPrice(aDeal.price);
        aDealBean.setListPrice(aDeal.listPrice);
        aDealBean.setTitleEx(aDeal.titleEx);
        aDealBean.setFullTitle(aDeal.fullTitle);
        aDealBean.setSource(aDeal.store);
        aDealBean.setIsLike(aDeal.isLike);
        aDealBean.setIsFav(aDeal.isFav);
        aDealBean.setCommentDisabled("true".equalsIgnoreCase(aDeal.commentDisabled));
        Intent intent = new Intent(aContext, NewsDetailActivity.class);
        // Caller extras go in first and "cache" and "datastr" are written afterwards, so a
        // same-named key inside extras is overwritten by these values.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("cache", aDealBean);
        // The callback is attached only when present, so without one the Intent has no "datastr"
        // key at all.
        if (dataStr != null) {
            intent.putExtra("datastr", dataStr);
        }
        aContext.startActivity(intent);
    }

    /**
     * Push-message variant: it copies fewer fields than the Deal overload (no store, like,
     * favourite or comment-disabled values) and marks the Intent with the same push action string
     * that forward2LocalDetailPush uses.
     */
    public static void forward2DealDetail(Context aContext,
                                          PushMsgCacheBean aDeal, Bundle extras) {
        DealBean aDealBean = new DealBean();
        aDealBean.setCommend(aDeal.getCommendCunt());
        aDealBean.setIcon(aDeal.getIconUrl());
        aDealBean.setId(aDeal.getId());
        aDealBean.setTitle(aDeal.getTitle());
        aDealBean.setTime(aDeal.getTime());
        aDealBean.setPrice(aDeal.getPrice());
        aDealBean.setListPrice(aDeal.getListPrice());
        aDealBean.setTitleEx(aDeal.getTitleEx());
        aDealBean.setFullTitle(aDeal.getFullTitle());
        Intent intent = new Intent(aContext, NewsDetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("cache", aDealBean);
        intent.setAction("com.belvonor.action.push.main");
        aContext.startActivity(intent);
    }

    /**
     * Id-only variant: the detail screen gets a "dealId" string and no cached bean. Extras are
     * added first, so a "dealId" inside extras is replaced by aDealId.
     */
    public static void forward2DealDetail(Context aContext, String aDealId, Bundle extras) {
        Intent intent = new Intent(aContext, NewsDetailActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("dealId", aDealId);
        aContext.startActivity(intent);
    }

    /**
     * Overload without extras.
     */
    public static void forward2LocalDealDetail(Context context, LocalDeal localDeal) {
        forward2LocalDealDetail(context, localDeal, null);
    }

    /**
     * Starts from LocalDetailActivity and swaps in the event intent from IntentUtils only when the
     * item has a local object, that object has an event, and its type is exactly "local_event";
     * the null check on local comes first so the later calls cannot hit a null reference.
     */
    public static void forward2LocalDealDetail(Context context, LocalDeal localDeal, Bundle extras) {
        Intent intent = new Intent(context, LocalDetailActivity.class);


        if (localDeal.local != null && localDeal.local.getLocalEvent() != null && "local_event".equals(localDeal.local.type)) {
            intent = IntentUtils.createLocalEventIntent(context);
        }

        // Extras and the fixed fields are added after the swap so they land on whichever Intent is
        // finally started; "TYPE" 1, the id and the full LocalDeal are written after extras and
        // win on name clashes.
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("TYPE", 1);
        intent.putExtra("dealid", localDeal.dealId);
        intent.putExtra("deal", localDeal);
        context.startActivity(intent);
    }


    /**
     * Overload that passes a null callback.
     */
    public static void forward2LocalDetail(Context context, String localDealId) {
        forward2LocalDetail(context, localDealId, null);
    }

    /**
     * Unlike forward2LocalEventsDetail, this writes "datastr" even when the callback is null.
     */
    public static void forward2LocalDetail(Context aContext, String aLocalDealId, DealCallback datastr) {
        Intent aIntent = new Intent(aContext, LocalDetailActivity.class);
        aIntent.putExtra("TYPE", 1);
        aIntent.putExtra("dealid", aLocalDealId);
        aIntent.putExtra("datastr", datastr);
        aContext.startActivity(aIntent);
    }


    /**
     * Event detail by id only, through the Intent that IntentUtils builds for local events; no
     * "TYPE" extra is set here, unlike the local detail methods.
     */
    public static void forward2LocalEventsDetail(Context aContext, String aLocalDealId) {
        Intent aIntent = IntentUtils.createLocalEventIntent(aContext);
        aIntent.putExtra("dealid", aLocalDealId);
        aContext.startActivity(aIntent);
    }

    /**
     * Same as the two-argument version, plus the callback when it is non-null.
     */
    public static void forward2LocalEventsDetail(Context aContext, String aLocalDealId, DealCallback datastr) {
        Intent aIntent = IntentUtils.createLocalEventIntent(aContext);
        aIntent.putExtra("dealid", aLocalDealId);
        if (datastr != null) {
            aIntent.putExtra("datastr", datastr);
        }
        aContext.startActivity(aIntent);
    }

    /**
     * Reuses NewsDetailActivity for disclosure posts; two different keys are set, lower-case
     * "type" with the string "disclosure" and upper-case "TYPE" with 1, since Intent extra names
     * are case-sensitive.
     */
    public static void forward2DisclosureDetail(Context aContext, String aLocalDealId) {
        Intent aIntent = new Intent(aContext, NewsDetailActivity.class);
        aIntent.putExtra("type", "disclosure");
        aIntent.putExtra("TYPE", 1);
        aIntent.putExtra("dealId", aLocalDealId);
        aContext.startActivity(aIntent);
    }

    /**
     * Local detail opened from a push: the extras of forward2LocalDetail without a callback, plus
     * the push action also set by the push-message deal overload.
     */
    public static void forward2LocalDetailPush(Context aContext, String aLocalDealId) {
        Intent aIntent = new Intent(aContext, LocalDetailActivity.class);
        aIntent.putExtra("TYPE", 1);
        aIntent.setAction("com.belvonor.action.push.main");
        aIntent.putExtra("dealid", aLocalDealId);
        aContext.startActivity(aIntent);
    }

    /**
     * Overload with no extras.
     */
    public static void forwardByScheme(Context aContext, SchemeUtil aScheme) {
        forwardByScheme(aContext, aScheme, null);
    }

    /**
     * Entry point for custom-scheme links: parses the stored string and picks a handler by URI
     * host, such as "deal", "local", "guide" or "user", each of which matches the path against
     * regular expressions and reads query parameters. A null context or scheme returns at once.
     * The whole dispatch sits in one try block, so any failure inside a handler, including a
     * ClassCastException from a non-Activity context, is only printed and the link does nothing.
     */
    public static void forwardByScheme(Context aContext, SchemeUtil aScheme, Bundle extras) {
        if (aContext == null || aScheme == null) {
            return;
        }

        try {
            Uri scheme = Uri.parse(aScheme.scheme);

            // Sign-in needs an Activity context, because the login screen is started for a result
            // with request code 1.
            if ("signin".equals(scheme.getHost())) {
                ((Activity) aContext).startActivityForResult(new Intent(aContext, LoginActivity.class), 1);
            } else if ("pribenex".equals(scheme.getHost())) {
                hostPribenex(aContext, aScheme);
            } else if ("deal".equals(scheme.getHost())) {
                // Only the "deal" host receives the caller's extras; every other host, and the
                // nested link of "external", is handled without them.
                hostDeal(aContext, scheme, extras);
            } else if ("web".equals(scheme.getHost())) {
                //belvonor://web/open?url=
                Pattern pattern = Pattern.compile("/open/?");
                // "/open/?" with matches() accepts only "/open" or "/open/"; the target comes from
                // the "url" query parameter and is null when that parameter is absent.
                if (pattern.matcher(scheme.getPath()).matches()) {
                    String url = scheme.getQueryParameter("url");
                    forwardForIdWeb(null, "", url, aContext);
                }
            } else if ("external".equals(scheme.getHost())) {
                // getQueryParameter returns the decoded "url" value. A nested link in the app's
                // own scheme is dispatched again, and an http or https link goes to the system
                // browser; any other value is ignored.
                String urlStr = scheme.getQueryParameter("url");

                if (urlStr != null) {
                    if (urlStr.startsWith("belvonor://")) {
                        SchemeUtil su = new SchemeUtil();
                        su.scheme = urlStr;

                        // The nested link travels in a fresh SchemeUtil on which only the scheme
                        // string is set, so other fields of the outer SchemeUtil, such as
                        // bcReqSrcKey, are not carried over.
                        forwardByScheme(aContext, su);
                    } else if (urlStr.startsWith("http://") || urlStr.startsWith("https://")) {

                        Pattern pattern = Pattern.compile("/open/?");
                        // Web targets open only when the outer path is "/open" or "/open/"; for
                        // any other path nothing happens.
                        if (pattern.matcher(scheme.getPath()).matches()) {
                            forward2SysWeb(urlStr, aContext);
                        }
                    }
                }
            } else if ("internalweb".equals(scheme.getHost()) || "productreviews".equals(scheme.getHost())) {
                // belvonor://internalweb/open?url=

                Pattern pattern = Pattern.compile("/open(/.*)?");

                // find() is used here, not matches(), so the pattern may sit anywhere in the path:
                // "/open", "/open/extra" and "/a/open" all qualify. WapStoreAct starts even when
                // "url" is missing, just without that extra.
                if (pattern.matcher(scheme.getPath()).find()) {
                    String url = scheme.getQueryParameter("url");

                    Intent aIntent = new Intent(aContext, WapStoreAct.class);
                    if (url != null) {
                        aIntent.putExtra("url", url);
                    }
                    aContext.startActivity(aIntent);
                }
            } else if ("user".equals(scheme.getHost())) {
                hostUser(aContext, scheme);
            } else if ("blackfriday".equals(scheme.getHost())) {
                // No path or query is read for this host; every link with it opens the same
                // screen.
                aContext.startActivity(new Intent(aContext, BfHomeActivity.class));
            } else if ("local".equals(scheme.getHost())) {
                hostLocal(aContext, scheme);
            } else if ("guide".equals(scheme.getHost())) {
                hostGuide(aContext, scheme);
            } else if ("baoliao".equals(scheme.getHost())) {
                hostDisclosure(aContext, scheme);
            } else if ("redeem".equals(scheme.getHost())) {
                hostExchangeStore(aContext, scheme);
            } else if ("deals".equals(scheme.getHost())) {
                hostDeals(aContext, scheme);
            } else if ("coupon".equals(scheme.getHost())) {

                hostCoupon(aContext, scheme);

            } else if ("home".equals(scheme.getHost())) {
                hostHome(aContext, scheme);
            } else if ("charts".equals(scheme.getHost())) {
                hostCharts(aContext, scheme);
            } else if ("message".equals(scheme.getHost())) {
                hostMessage(aContext, scheme);
            } else if ("comment".equals(scheme.getHost())) {
                parserToComment(aContext, scheme);
            } else if ("copy".equals(scheme.getHost())) {

                // An empty or missing "text" parameter does nothing. From API 11 the content
                // ClipboardManager is used, otherwise the older text ClipboardManager; both take
                // the same setText call, and a short toast confirms the copy.
                String text = scheme.getQueryParameter("text");
                if (!TextUtils.isEmpty(text)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager cmb = (ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(text);
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) aContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(text);
                    }

                    Toast.makeText(aContext, "己复制到粘贴板", Toast.LENGTH_SHORT).show();
                }

            } else if ("mall".equals(scheme.getHost())) {
                parserMall(aContext, scheme);
            } else {

                // Hosts not listed above fall through to path checks; the two compose paths need a
                // logged-in user, and otherwise the login screen opens with no extras, so the
                // requested target is not passed along.
                String path = scheme.getPath();

                if (TextUtils.equals(path, "/guide/post")) {// 导购评测文章发布
                    if (UserSession.isLoggedIn()) {
                        aContext.startActivity(new Intent(aContext, EditArticleActivity.class));
                    } else {
                        aContext.startActivity(new Intent(aContext, LoginActivity.class));
                    }

                } else if (TextUtils.equals(path, "/pribenex/post")) {// 单品中心日常
                    if (UserSession.isLoggedIn()) {
                        Intent intent = new Intent(aContext, PhotoWallActivity.class);
                        intent.putExtra("album", "crop");
                        aContext.startActivity(intent);
                    } else {
                        aContext.startActivity(new Intent(aContext, LoginActivity.class));
                    }


                } else if ("http".equals(scheme.getScheme()) || "https".equals(scheme.getScheme())) {
                    // An http or https link with an unrecognised host opens WapStoreAct with the
                    // full original string, not just the parsed path.
                    Intent aIntent = new Intent(aContext, WapStoreAct.class);
                    aIntent.putExtra("url", aScheme.scheme);
                    aContext.startActivity(aIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with the SchemeUtil itself rather than the parsed Uri, because jumpPostFromPath
     * also reads bcReqSrcKey from it.
     */
    private static void hostPribenex(Context aContext, SchemeUtil aSchemeUtil) {
        jumpPostFromPath(aContext, aSchemeUtil);
    }

    /**
     * Routes pribenex links by path prefix or pattern to compose, list, detail, tag and topic
     * screens. Before routing, an optional JSON "params" query value is turned into a Bundle that
     * the compose screens receive as "key_passthrough_data". If parsing the scheme fails, the
     * error is logged, scheme stays null and nothing opens.
     */
    private static void jumpPostFromPath(Context aContext, SchemeUtil aSchemeUtil) {
        // belvonor://pribenex/compose/article/new
        // belvonor://pribenex/compose/article/edit?id=xx // 编辑草稿

        if (aSchemeUtil != null) {
            Uri scheme = null;

            try {
                scheme = Uri.parse(aSchemeUtil.scheme);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (scheme != null) {
                String path = scheme.getPath();
                String query = scheme.getQuery();

                // id is read once here and shared by the draft-edit, post-detail and topic
                // branches; it is null when the link has no "id" parameter.
                String id = scheme.getQueryParameter("id");

                String passthroughStr = scheme.getQueryParameter("params");  // 透传数据
                Bundle passthroughVar = null;
                JSONObject jsonObject = null;
                // 透传数据处理：把 JSON 参数转成 Bundle
                if (!TextUtils.isEmpty(passthroughStr)) {
                    // The Bundle is created before parsing, so malformed JSON still leaves an
                    // empty, non-null Bundle that gets attached to the compose intents, while
                    // jsonObject stays null and publicTestId is skipped.
                    passthroughVar = new Bundle();

                    try {
                        jsonObject = new JSONObject(passthroughStr);
                        Iterator<String> iterator = jsonObject.keys();

                        // Each key is copied by its runtime type. Empty keys are skipped, and a
                        // failure on one value is caught inside the loop, so the remaining keys
                        // are still copied.
                        while (iterator.hasNext()) {
                            String key = iterator.next();

                            if (!TextUtils.isEmpty(key)) {
                                Object val = jsonObject.get(key);

                                try {
                                    // Boolean values match none of the typed branches and, being
                                    // Serializable, are stored through putSerializable; values
                                    // that are neither Serializable nor Parcelable are dropped
                                    // without a log.
                                    if (val instanceof Character) {
                                        passthroughVar.putChar(key, (Character) jsonObject.get(key));
                                    } else if (val instanceof String) {
                                        passthroughVar.putString(key, (String) jsonObject.get(key));
                                    } else if (val instanceof Long) {
                                        passthroughVar.putLong(key, (Long) jsonObject.get(key));
                                    } else if (val instanceof Float) {
                                        passthroughVar.putFloat(key, (Float) jsonObject.get(key));
                                    } else if (val instanceof Double) {
                                        passthroughVar.putDouble(key, (Double) jsonObject.get(key));
                                    } else if (val instanceof Integer) {
                                        passthroughVar.putInt(key, (Integer) jsonObject.get(key));
                                    } else { // 不是基本类型的话
                                        if (val instanceof Serializable) {
                                            passthroughVar.putSerializable(key, (Serializable) jsonObject.get(key));
                                        } else if (val instanceof Parcelable) {
                                            passthroughVar.putParcelable(key, (Parcelable) jsonObject.get(key));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Prefix order matters: both "/compose/article/..." checks must come before the
                // generic startsWith("/compose") check, or every article link would be caught
                // there and open the photo picker instead of the editor.
                if (path.startsWith("/compose/article/new")) { // 进入日志编辑页，新日志
                    Intent intent = new Intent(aContext, EditArticleActivity.class);
                    intent.putExtra("articleFrom", 1);
                    intent.putExtra("isPreview", false);
                    // publicTestId comes from the parsed JSON, not the query string, and optString
                    // returns it as text even when the JSON holds a number.
                    if (jsonObject != null && jsonObject.has("publicTestId")) {
                        intent.putExtra("publicTestId", jsonObject.optString("publicTestId"));
                    }

                    if (passthroughVar != null) {
                        intent.putExtra("key_passthrough_data", passthroughVar);
                    }

                    // The request-source key is forwarded only when the SchemeUtil carries one.
                    if (aSchemeUtil.bcReqSrcKey != null) {
                        intent.putExtra("bc.request.src.key", aSchemeUtil.bcReqSrcKey);
                    }
                    aContext.startActivity(intent);
                } else if (path.startsWith("/compose/article/edit")) { // 编辑草稿
                    Intent intent = new Intent(aContext, EditArticleActivity.class);
                    intent.putExtra("articleFrom", 1);
                    intent.putExtra("isPreview", false);

                    // A draft is opened by id only when one is given; without an id the editor
                    // gets the same extras as the new-article branch.
                    if (!TextUtils.isEmpty(id)) {
                        intent.putExtra("articleId", id);
                    }

                    if (jsonObject != null && jsonObject.has("publicTestId")) {
                        intent.putExtra("publicTestId", jsonObject.optString("publicTestId"));
                    }

                    if (passthroughVar != null) {
                        intent.putExtra("key_passthrough_data", passthroughVar);
                    }

                    if (aSchemeUtil.bcReqSrcKey != null) {
                        intent.putExtra("bc.request.src.key", aSchemeUtil.bcReqSrcKey);
                    }

                    aContext.startActivity(intent);
                } else if (path.startsWith("/compose")) {
                    // Any other "/compose" path opens the photo picker for a new post with a
                    // SearchCondition marked as first use. Logged-out users get the login screen
                    // with "photoflag" set instead, and on that path the passthrough data and
                    // request-source key are not passed on.
                    SearchCondition actIntent = new SearchCondition();
                    actIntent.isfrist = true;

                    if (UserSession.isLoggedIn()) {
                        Intent iPhotoWall = new Intent(aContext, PhotoWallActivity.class);
                        iPhotoWall.putExtra("album", "crop");
                        iPhotoWall.putExtra("flagtagintent", actIntent);
                        if (passthroughVar != null) { // 透传了数据
                            iPhotoWall.putExtra("key_passthrough_data", passthroughVar);
                        }

                        if (aSchemeUtil.bcReqSrcKey != null) {
                            iPhotoWall.putExtra("bc.request.src.key", aSchemeUtil.bcReqSrcKey);
                        }

                        aContext.startActivity(iPhotoWall);
                    } else {
                        Intent iPhotoWall = new Intent(aContext, LoginActivity.class);
                        iPhotoWall.putExtra("photoflag", true);
                        aContext.startActivity(iPhotoWall);
                    }
                } else if (path.startsWith("/main")) {
                    // Comparing class names means only an exact MainActivity instance switches to
                    // tab 2 in place; any other context, a subclass included, gets a new
                    // MainActivity with "index" 2.
                    if (aContext.getClass().getName()
                            .equals(MainActivity.class.getName())) {
                        ((MainActivity) aContext).selectTab(2);
                    } else {
                        Intent intent = new Intent(aContext,
                                MainActivity.class);
                        intent.putExtra("index", 2);
                        aContext.startActivity(intent);
                    }
                } else if (Pattern.compile("/latestpost/?").matcher(path)
                        .matches()) {
                    Intent intentre = new Intent(aContext,
                            PribeNexListActivity.class);
                    intentre.putExtra("type",
                            "new");
                    aContext.startActivity(intentre);
                } else if (Pattern.compile("/post/show/?").matcher(path)
                        .matches()) {
                    // The detail opens only when the link has a query; the id still comes from the
                    // "id" parameter, so a query without "id" opens nothing, because
                    // jumpToPribeNexDetail ignores empty ids.
                    if (query != null) {
                        jumpToPribeNexDetail(aContext, id);
                    }
                } else if (Pattern.compile("/tag/?").matcher(path)
                        .matches()) {
                    if (query != null) {
                        try {
                            // Decodes the query and strips every "text=" occurrence, so
                            // "text=shoes" becomes "shoes"; if decoding throws, the undecoded
                            // query gets the same treatment.
                            String text = URLDecoder.decode(query, "utf-8").replace("text=", "");
                            jumpToTagDetailByName(aContext, text);
                        } catch (UnsupportedEncodingException e) {
                            String text = query.replace("text=", "");
                            jumpToTagDetailByName(aContext, text);
                            e.printStackTrace();
                        }

                    }
                } else if (Pattern.compile("/recommendedpost/?").matcher(path).matches()) {
                    Intent intentre = new Intent(aContext, PribeNexListActivity.class);
                    intentre.putExtra("type", "recommend");
                    aContext.startActivity(intentre);

                } else if (Pattern.compile("/topic/?").matcher(path).matches()) {
                    jumpToSubjectDetail(aContext, id);
                } else if (Pattern.compile("/hottags/?").matcher(path).matches()) {
                    Intent intent = new Intent(aContext, TagsRecyclerViewActivity.class);

                    try {
                        // Every non-empty query parameter is copied as a string extra under its
                        // own name, so the tag list receives whatever options the link carries;
                        // errors while copying are logged and the screen still opens.
                        Set<String> parameterKeys = scheme.getQueryParameterNames();

                        if (parameterKeys != null) {
                            Iterator<String> iterator = parameterKeys.iterator();

                            while (iterator.hasNext()) {
                                String key = iterator.next();

                                if (!TextUtils.isEmpty(key)) {
                                    intent.putExtra(key, scheme.getQueryParameter(key));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    aContext.startActivity(intent);
                } else if (Pattern.compile("/hotactivities/?").matcher(path).matches()) {
                    Intent intent = new Intent(aContext, TopicListActivity.class);
                    intent.putExtra("type", 1); // 1-活动
                    aContext.startActivity(intent);

                } else {
                    // Any other path is handed over whole, leading slash included, as the post id;
                    // an empty path opens nothing.
                    jumpToPribeNexDetail(aContext, path);
                }
            }
        }
    }

    /**
     * Takes the id from "?id=" on "/show", otherwise from the last path segment: "/show?id=5"
     * gives "5", "/123" gives "123" and "/a/b/789" gives "789". A bare "/" yields an empty id, and
     * nothing opens.
     */
    private static void hostDeal(Context aContext, Uri scheme, Bundle extras) {
        if (scheme != null) {
            String id = null;
            Pattern pattern = Pattern.compile("/show/?");

            if (pattern.matcher(scheme.getPath()).matches()) {
                id = scheme.getQueryParameter("id");
            } else if (!TextUtils.isEmpty(scheme.getPath()) && scheme.getPath().startsWith("/")) {
                String path = scheme.getPath();
                id = path.substring(path.lastIndexOf("/") + 1);
            }

            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(aContext, NewsDetailActivity.class);
                intent.putExtra("dealId", id);

                // Extras are added after "dealId" here, so a "dealId" inside extras replaces the
                // one from the link, the reverse of the order in forward2DealDetail(Context,
                // String, Bundle).
                if (extras != null) {
                    intent.putExtras(extras);
                }

                aContext.startActivity(intent);
            }
        }
    }

    /**
     * Local routes: "/main" and "/CityId" open the local home, "/show" and "/event" open detail
     * screens by "id", "/business/show" opens a venue, "/feed..." opens lists for the user's
     * chosen city, and a single slug path is looked up as a city.
     */
    public static void hostLocal(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/main/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                Intent intent = new Intent(aContext, LocalHomeActivity.class);
                aContext.startActivity(intent);
            } else if (Pattern.compile("/show/?").matcher(scheme.getPath())
                    .matches()) {
                forward2LocalDetail(aContext, scheme.getQueryParameter("id"));
            } else if (scheme.getPath().startsWith("/feed")) {
                // 进入具体城市频道列表（动态。活动，导购，整体频道，具体栏目）
                try {

                    // Feed links need a city the user has already selected; with no city, or a
                    // city with an empty id, nothing opens.
                    LocalCity c = AppSettings.getUserSelectedDataCity(aContext);

                    String feedpath = scheme.getPath();

                    if (c != null && !TextUtils.isEmpty(c.getId())) {
                        String aCityId = c.getId();

                        // The last segment of the decoded path names the tab:
                        // "/feed/category?id=3" opens the category list with categoryId "3",
                        // "/feed/scene?id=8" the scene list with scenceId "8", and "/feed/new" the
                        // tabs list in mode 1. A bare "/feed" yields "feed", which reaches the
                        // tabs list with no view type.
                        String[] aPaths = URLDecoder.decode(feedpath, "utf-8").split("/");
                        String tab = aPaths[aPaths.length - 1];

                        if ("category".equals(tab) || "scene".equals(tab)) {
                            Intent in = new Intent(aContext, LocalCategoryActivity.class);
                            in.putExtra("cityId", aCityId);
                            in.putExtra("mCityName", c.getUrl());

                            if ("category".equals(tab)) {
                                in.putExtra("isScenceList", false);
                                in.putExtra("categoryId", scheme.getQueryParameter("id"));
                            } else if ("scene".equals(tab)) {
                                in.putExtra("isScenceList", true);
                                in.putExtra("scenceId", scheme.getQueryParameter("id"));
                            }

                            aContext.startActivity(in);
                        } else {
                            jumpToLocalTabsListActivity(aContext, aCityId, c.getUrl(), tab);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Pattern.compile("/business/show/?").matcher(
                    scheme.getPath()).matches()) {
                Intent in = new Intent(aContext,
                        BusinessDetailActivity.class);
                in.putExtra("businessId", scheme.getQueryParameter("id"));
                aContext.startActivity(in);
            } else if (Pattern.compile("/event/?").matcher(scheme.getPath())
                    .matches()) {
                forward2LocalEventsDetail(aContext, scheme.getQueryParameter("id"));
            } else if (Pattern.compile("/CityId/?").matcher(scheme.getPath()).matches()) {
                Intent intent = new Intent(aContext, LocalHomeActivity.class);
                aContext.startActivity(intent);
            } else {

                String path = scheme.getPath();

                // The slug needs at least two characters and must start and end with a letter or
                // digit, so "/new-york" and "/ab" match while "/a" and "/ab-" do not.
                Pattern p = Pattern.compile("/[A-Za-z0-9]([\\w][-]?)*[A-Za-z0-9]");
                if (p.matcher(path).matches()) {
                    // cityId is the path without its leading slash and is compared with each
                    // city's getUrl(), not its id; the loop does not stop at a match, so the last
                    // matching city in the list wins.
                    String cityId = path.substring(1, path.length());

                    ArrayList<LocalCity> cityList = LocalCityManager.getInstance(aContext).getCityList();

                    LocalCity c = null;
                    if (cityList != null && cityList.size() > 0) {
                        for (int min = 0; min < cityList.size(); min++) {
                            if (cityId.equals(cityList.get(min).getUrl())) {
                                c = cityList.get(min);
                            }
                        }
                    }

                    // A matched city opens the local home for that city's id through
                    // startLocalMainActivity.
                    if (c != null) {
                        if ("opened".equals(c.getStatus())) {
                            startLocalMainActivity(aContext, c.getId());
                        } else {
                            startLocalMainActivity(aContext, c.getId());
                        }
                    } else { // 如果找不到对应的城市Id，就进到玩家
                        Intent intent = new Intent(aContext, LocalHomeActivity.class);
                        aContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Maps tab names to a view type: "new" 1, "activity" 2, "guide" 3; any other tab leaves
     * "mConViewType" unset, while the city id and name are always sent.
     */
    private static void jumpToLocalTabsListActivity(Context aContext, String aCityId, String mCityName, String tab) {

        Intent i = new Intent(aContext, LocalTabsListActivity.class);

        if ("new".equals(tab)) { // 整体频道
            i.putExtra("mConViewType", 1);
        } else if ("activity".equals(tab)) {
            i.putExtra("mConViewType", 2);
        } else if ("guide".equals(tab)) {
            i.putExtra("mConViewType", 3);
        }

        i.putExtra("mCityId", aCityId);
        i.putExtra("mCityName", mCityName);

        aContext.startActivity(i);
    }

    /**
     * Disclosure routes. "/main" is a prefix test, so any path beginning with it opens the
     * disclosure home, while "/user", "/show" and "/post" use exact patterns and all three require
     * login.
     */
    public static void hostDisclosure(Context aContext, Uri scheme) {
        if (scheme != null) {
            String aPath = scheme.getPath();

            if (aPath.startsWith("/main")) {// 爆料首页
                aContext.startActivity(new Intent(aContext, DisclosureMainActivity.class));
            } else if (Pattern.compile("/user/?").matcher(aPath).matches()) { // 爆料-我的爆料
                if (UserSession.isLoggedIn()) {
                    Intent in = new Intent(aContext, UserReleaseActivity.class);
                    in.putExtra("current_page", "page_disclosure");
                    // The user id comes from the link rather than the session, and a link without
                    // "id" passes null.
                    in.putExtra("userId", scheme.getQueryParameter("id"));
                    aContext.startActivity(in);
                } else {
                    aContext.startActivity(new Intent(aContext, LoginActivity.class));
                }
            } else if (Pattern.compile("/show/?").matcher(aPath).matches()) { // 爆料-详情
                if (UserSession.isLoggedIn()) {
                    Intent aIntent = new Intent(aContext, NewsDetailActivity.class);
                    aIntent.putExtra("type", "disclosure");
                    aIntent.putExtra("TYPE", 1);
                    aIntent.putExtra("dealId", scheme.getQueryParameter("id"));
                    aContext.startActivity(aIntent);
                } else {
                    aContext.startActivity(new Intent(aContext, LoginActivity.class));
                }
            } else if (Pattern.compile("/post/?").matcher(aPath).matches()) { // 爆料-发爆料贴
                if (UserSession.isLoggedIn()) {
                    Intent inEdit = new Intent(aContext, EditDisclosureActivity.class);
                    // The editor is started for a result, so the context must be an Activity;
                    // 30000 is the request code returned to the caller's onActivityResult, and
                    // "mActionFrom" is the string "0", not an int.
                    inEdit.putExtra("mActionFrom", "0");
                    ((Activity) aContext).startActivityForResult(inEdit, 30000);
                } else {
                    aContext.startActivity(new Intent(aContext, LoginActivity.class));
                }
            }

        }
    }

    /**
     * Guide routes: a "/main" prefix opens the guide pager with every query parameter copied as an
     * extra, "/show?id=" and "/{digits}" open one guide article, "/post" opens the editor for
     * logged-in users, and "/category" or "/category/{digits}" reach the pager through
     * forward2GuideTopCategorySource.
     */
    public static void hostGuide(Context aContext, Uri scheme) {
        if (scheme != null) {
            String aPath = scheme.getPath();

            if (aPath.startsWith("/main")) {// 导购首页
                Intent guideIntent = new Intent(aContext, ShoppingGuidePagerActivity.class);
                // Errors while copying parameters are logged, and the pager still opens with
                // whatever was copied before the failure.
                try {
                    Set<String> parameterKeys = scheme.getQueryParameterNames();
                    Iterator<String> iterator = parameterKeys.iterator();

                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if (!TextUtils.isEmpty(key)) {
                            guideIntent.putExtra(key, scheme.getQueryParameter(key));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                aContext.startActivity(guideIntent);
            } else if (Pattern.compile("/show/?").matcher(aPath).matches()) { // 导购-详情
                forward2GuideDetail(aContext, scheme.getQueryParameter("id"));
            } else if (TextUtils.equals(aPath, "/post")) {// 导购评测文章发布
                // "/post" must match exactly here, unlike the "/main" prefix test above.
                if (UserSession.isLoggedIn()) {
                    aContext.startActivity(new Intent(aContext, EditArticleActivity.class));
                } else {
                    aContext.startActivity(new Intent(aContext, LoginActivity.class));
                }

            } else {
                // "/123" gives id "123", taken from after the first slash; the category pattern is
                // tried only when this one fails.
                Pattern p = Pattern.compile("/[\\d]+");
                boolean match = p.matcher(aPath).matches();
                if (match) {
                    String aId = aPath.substring(aPath.indexOf("/") + 1, aPath.length());
                    forward2GuideDetail(aContext, aId);
                } else if (Pattern.compile("/category(/[\\d]+)?").matcher(aPath).matches()) {
                    forward2GuideTopCategorySource(aContext, scheme);
                }
            }
        }

    }

    /**
     * The id is not checked here: parserGuideUrl checks for an integer before calling, while
     * hostGuide's "/show" branch passes the query value as it is.
     */
    public static void forward2GuideDetail(Context aContext, String aGuideDealId) {
        Intent i = new Intent(aContext, GuideDetailActivity.class);
        i.putExtra("guideid", aGuideDealId);
        aContext.startActivity(i);
    }


    /**
     * Re-checks the category pattern itself, so calling it with any other path does nothing; on a
     * match it opens the guide pager.
     */
    public static void forward2GuideTopCategorySource(Context aContext, Uri scheme) {
        if (scheme != null) {
            String aPath = scheme.getPath();
            Pattern p = Pattern.compile("/category(/[\\d]+)?");
            boolean match = p.matcher(aPath).matches();
            if (match) {// 导购首频栏目的，通过scheme跳转处理
                Intent guideIntent = new Intent(aContext, ShoppingGuidePagerActivity.class);

                // "/category/7" sets "id" to "7", while "/category" or "/category/" sets none.
                // Query parameters are copied afterwards, so a query "id" replaces the path's:
                // "/category/7?id=9" ends with "id" set to "9".
                if (!Pattern.compile("/category/?").matcher(aPath).matches()) {
                    String aId = aPath.substring(aPath.lastIndexOf("/") + 1, aPath.length());
                    if (StringUtils.isInteger(aId)) {
                        guideIntent.putExtra("id", aId);
                    }
                }

                try {
                    Set<String> parameterKeys = scheme.getQueryParameterNames();
                    Iterator<String> iterator = parameterKeys.iterator();

                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if (!TextUtils.isEmpty(key)) {
                            guideIntent.putExtra(key, scheme.getQueryParameter(key));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                aContext.startActivity(guideIntent);
            }
        }
    }

    /**
     * "/category?id=" opens the category deal list and "/store?id=" the store deal list; a missing
     * or empty id opens nothing.
     */
    public static void hostDeals(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/category/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                String id = scheme.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    Intent aIntent = new Intent(aContext, DealListAct.class);
                    aIntent.putExtra("id", id);
                    aContext.startActivity(aIntent);
                }
            } else if (Pattern.compile("/store/?").matcher(scheme.getPath())
                    .matches()) {
                String id = scheme.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    Intent aIntent = new Intent(aContext, StoreDealList.class);
                    aIntent.putExtra("storeid", id);
                    aContext.startActivity(aIntent);
                }
            }
        }
    }

    /**
     * The three if blocks are independent, but their patterns cannot match the same path, so at
     * most one screen opens: "/show?id=" passes an id, "/open?url=" a URL, and "/home" the bare
     * store screen through redeemHome.
     */
    public static void hostExchangeStore(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/show/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                String id = scheme.getQueryParameter("id");
                Intent aIntent = new Intent(aContext, WapStoreAct.class);
                aIntent.putExtra("id", id);
                aContext.startActivity(aIntent);
            }

            pattern = Pattern.compile("/open/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                String url = scheme.getQueryParameter("url");
                Intent aIntent = new Intent(aContext, WapStoreAct.class);
                aIntent.putExtra("url", url);
                aContext.startActivity(aIntent);
            }

            pattern = Pattern.compile("/home/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                redeemHome(aContext);
            }
        }
    }

    /**
     * Only "/home" or "/home/" opens the prize screen; other coupon paths do nothing.
     */
    public static void hostCoupon(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/home/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                Intent iPrizeadd = new Intent(aContext,
                        PrizeActivity.class);
                aContext.startActivity(iPrizeadd);
            }
        }
    }

    /**
     * Tab 0 of MainActivity: switched in place when the context is exactly MainActivity, otherwise
     * a new MainActivity is started with "index" 0.
     */
    public static void hostHome(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/main/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                if (aContext.getClass().getName()
                        .equals(MainActivity.class.getName())) {
                    ((MainActivity) aContext).selectTab(0);
                } else {
                    Intent intentre = new Intent(aContext,
                            MainActivity.class);
                    intentre.putExtra("index", 0);
                    aContext.startActivity(intentre);
                }
            }
        }
    }

    /**
     * Same pattern as hostHome, for tab 1.
     */
    public static void hostCharts(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/main/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                if (aContext.getClass().getName()
                        .equals(MainActivity.class.getName())) {
                    ((MainActivity) aContext).selectTab(1);
                } else {
                    Intent intentre = new Intent(aContext,
                            MainActivity.class);
                    intentre.putExtra("index", 1);
                    aContext.startActivity(intentre);
                }
            }
        }
    }

    /**
     * Message links map to MainActivity tab 3 plus a child tab: "/subscription" 0, "/activity" 1,
     * "/message" 2. An exact MainActivity context calls switchTab in place; any other sends
     * "index" 3 and "childIndex".
     */
    public static void hostMessage(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/subscription/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                if (aContext.getClass().getName()
                        .equals(MainActivity.class.getName())) {
                    ((MainActivity) aContext).switchTab(3, 0);
                } else {
                    Intent intentre = new Intent(aContext,
                            MainActivity.class);
                    intentre.putExtra("index", 3);
                    intentre.putExtra("childIndex", 0);
                    aContext.startActivity(intentre);
                }
            }else if (Pattern.compile("/activity/?").matcher(scheme.getPath()).matches()){
                if (aContext.getClass().getName()
                        .equals(MainActivity.class.getName())) {
                    ((MainActivity) aContext).switchTab(3, 1);
                } else {
                    Intent intentre = new Intent(aContext,
                            MainActivity.class);
                    intentre.putExtra("index", 3);
                    intentre.putExtra("childIndex", 1);
                    aContext.startActivity(intentre);
                }
            }else if (Pattern.compile("/message/?").matcher(scheme.getPath()).matches()){
                if (aContext.getClass().getName()
                        .equals(MainActivity.class.getName())) {
                    ((MainActivity) aContext).switchTab(3, 2);
                } else {
                    Intent intentre = new Intent(aContext,
                            MainActivity.class);
                    intentre.putExtra("index", 3);
                    intentre.putExtra("childIndex", 2);
                    aContext.startActivity(intentre);
                }
            }
        }
    }

    public static void startLocalMainActivity(Context aContext, String mCityId) {
        Intent intent = new Intent(aContext, LocalHomeActivity.class);
        intent.putExtra("mCityId", mCityId);
        aContext.startActivity(intent);
    }

    /**
     * The "mCityId" sent is the current city from AppSettings, which is also saved as the user's
     * selected city before the launch; the given id travels separately as "mSourceCityId". With no
     * current city, or one with an empty id, only the source id is sent and nothing is saved.
     */
    public static void startLocalMainActivityBySourceId(Context aContext, String mSourceCityId) {
        Intent intent = new Intent(aContext, LocalHomeActivity.class);
        LocalCity aCity = AppSettings.getCurrentCity(aContext);
        if (aCity != null && !TextUtils.isEmpty(aCity.getId())) {
            AppSettings.setUserSelectedDataCity(aContext, aCity);
            intent.putExtra("mCityId", aCity.getId());
        }
        intent.putExtra("mSourceCityId", mSourceCityId);
        aContext.startActivity(intent);
    }

    /**
     * User routes: "/show?id=" opens another user's page through the tag-detail intent with type
     * "type_user", "/followers" the fans list, "/main" tab 4 of MainActivity, "/articles" the
     * article list, and "/baoliao" the disclosure list, which requires login.
     */
    private static void hostUser(Context aContext, Uri scheme) {
        if (scheme != null) {
            Pattern pattern = Pattern.compile("/show/?");
            if (pattern.matcher(scheme.getPath()).matches()) {// belvonor://user/show?id=  他人详情
                String query = scheme.getQuery();

                // A link without a query opens nothing, and neither does a query without a
                // non-empty "id".
                if (query != null) {
                    String userid = scheme.getQueryParameter("id");
                    if (!TextUtils.isEmpty(userid)) {


                        Intent intent = IntentUtils.createTagDetailIntent(aContext);
                        intent.putExtra("type",
                                "type_user");
                        intent.putExtra("userid", userid);
                        aContext.startActivity(intent);
                    }
                }
            } else if (Pattern.compile("/followers/?").matcher(scheme.getPath())
                    .matches()) {// belvonor://user/followers 粉丝
                String query = scheme.getQuery();

                if (query != null) {

                    // Opened only when the link has a query, and without the id, type and username
                    // extras that jumpToFansList sets.
                    aContext.startActivity(new Intent(aContext, FansListActivity.class));
                }
            } else if (Pattern.compile("/main/?").matcher(scheme.getPath())
                    .matches()) {// belvonor://user/main 我的
                if (aContext.getClass().getName()
                        .equals(MainActivity.class.getName())) {
                    ((MainActivity) aContext).selectTab(4);
                } else {
                    Intent intentre = new Intent(aContext,
                            MainActivity.class);
                    intentre.putExtra("index", 4);
                    aContext.startActivity(intentre);
                }
            } else if (Pattern.compile("/articles/?").matcher(scheme.getPath()).matches()) { // 我的日志
                aContext.startActivity(new Intent(aContext, MyArticlesActivity.class));
            } else if (Pattern.compile("/baoliao/?").matcher(scheme.getPath()).matches()) {// 我的爆料
                if (UserSession.isLoggedIn()) {
                    Intent in = new Intent(aContext, UserReleaseActivity.class);
                    in.putExtra("current_page", "page_disclosure");
                    in.putExtra("userId", scheme.getQueryParameter("id"));
                    aContext.startActivity(in);
                } else {
                    aContext.startActivity(new Intent(aContext, LoginActivity.class));
                }
            }
        }
    }

    /**
     * Returns true when the URL was turned into a native screen. The full parser chain in
     * parserUrl2OpenNative runs first; if nothing handles the URL, tag paths on the app's hosts
     * are split into segments: "/tag/shoes" gives 3 parts and opens the tag by name, and
     * "/tag/brand/12" gives 4 and opens type "brand" with id "12". Other paths, other hosts or any
     * exception return false.
     */
    public static boolean parserUrlToJump(Context aContext, String url) {
        boolean handled = true;

        if (!parserUrl2OpenNative(aContext, url)) {
            try {
                Uri aUrl = Uri.parse(url);
                String aHost = aUrl.getHost();

                if (isBelvonorHost(aHost)) {
                    String aPath = aUrl.getPath();

                    if (aPath.startsWith("/tag") || aPath.startsWith("/cn/tag")) {
                        String[] aPaths = URLDecoder.decode(aPath, "utf-8").split("/");
                        String aLastStr = aPaths[aPaths.length - 1];
                        // aBase shifts both the expected counts and the type index by one for the
                        // "/cn/" prefix: "/cn/tag/brand/12" splits to ["", "cn", "tag", "brand",
                        // "12"], length 5, with the type at index 3.
                        int aBase = aPath.startsWith("/cn/") ? 1 : 0;
                        if (aPaths.length == 3 + aBase) {
                            jumpToTagDetailByName(aContext, aLastStr);
                        } else if (aPaths.length == 4 + aBase) {
                            jumpToTagDetailByType(aContext, aPaths[2 + aBase], aLastStr);
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Same tag logic as parserUrlToJump, but it starts with wapStoreUrl2Native, whose chain leaves
     * out parse2RedeemUrl, so reward-center links return false here unless the tag logic matches
     * them.
     */
    public static boolean wapStoreParserUrlToJump(Context aContext, String url) {
        boolean handled = true;
        if (!wapStoreUrl2Native(aContext, url)) {
            try {
                Uri aUrl = Uri.parse(url);
                String aHost = aUrl.getHost();

                if (isBelvonorHost(aHost)) {
                    String aPath = aUrl.getPath();

                    if (aPath.startsWith("/tag") || aPath.startsWith("/cn/tag")) {
                        String[] aPaths = URLDecoder.decode(aPath, "utf-8").split("/");
                        String aLastStr = aPaths[aPaths.length - 1];
                        int aBase = aPath.startsWith("/cn/") ? 1 : 0;
                        if (aPaths.length == 3 + aBase) {
                            jumpToTagDetailByName(aContext, aLastStr);
                        } else if (aPaths.length == 4 + aBase) {
                            jumpToTagDetailByType(aContext, aPaths[2 + aBase], aLastStr);
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Opens a post detail with an empty "type"; null or empty ids are ignored, which several
     * callers count on when a link lacks "id".
     */
    public static void jumpToPribeNexDetail(Context aContext, String id) {
        if (!TextUtils.isEmpty(id)) {
            Intent intentr = new Intent(aContext, PribeNexDetailsActivity.class);
            intentr.putExtra("pribenexId", id);
            intentr.putExtra("type", "");
            aContext.startActivity(intentr);
        }
    }

    /**
     * The id must be non-empty and pass StringUtils.isInteger before Integer.parseInt runs;
     * DeepLinkRouter gets null as its third argument.
     */
    private static void jumpToSubjectDetail(Context aContext, String id) {
        if (!TextUtils.isEmpty(id) && StringUtils.isInteger(id)) {
            DeepLinkRouter.openSubjectAdDetail(aContext, Integer.parseInt(id), null);
        }
    }

    /**
     * Both type and id must be non-empty; the id travels under "tagid".
     */
    private static void jumpToTagDetailByType(Context aContext, String type, String id) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
            Intent intent = IntentUtils.createTagDetailIntent(aContext);
            intent.putExtra("type", type);
            intent.putExtra("tagid", id);
            aContext.startActivity(intent);
        }
    }

    /**
     * Lookup by name uses the "flagtagname" key instead of a type and id; an empty name opens
     * nothing.
     */
    private static void jumpToTagDetailByName(Context aContext, String tagName) {
        if (!TextUtils.isEmpty(tagName)) {
            Intent intent = IntentUtils.createTagDetailIntent(aContext);
            intent.putExtra("flagtagname", tagName);
            aContext.startActivity(intent);
        }
    }

    /**
     * Fans and followers share FansListActivity and the cached id and nickname from UserSession;
     * "type" 0 is used here and 1 in jumpToFollowersList.
     */
    public static void jumpToFansList(Context aContext) {
        Intent iFans = new Intent(aContext, FansListActivity.class);
        iFans.putExtra("id", UserSession.getCachedId(aContext));
        iFans.putExtra("type", 0);
        iFans.putExtra("username", UserSession.getCachedNickname(aContext));

        aContext.startActivity(iFans);
    }

    public static void jumpToFollowersList(Context aContext) {
        Intent iFavorite = new Intent(aContext, FansListActivity.class);
        iFavorite.putExtra("id", UserSession.getCachedId(aContext));
        iFavorite.putExtra("type", 1);
        iFavorite.putExtra("username", UserSession.getCachedNickname(aContext));
        aContext.startActivity(iFavorite);
    }

    /**
     * Tries each parser in turn for a URL on the app's hosts and stops at the first that returns
     * true; each parser starts its own screen when it matches, so the result only reports that
     * something opened. Order matters: local deal pages are tried before parserDealUrl, which
     * would otherwise read "/localdeals/123.html" as deal 123. Hosts that fail isBelvonorHost
     * return false without trying any parser.
     */
    public static boolean parserUrl2OpenNative(Context aContext, String httpUrl) {
        boolean canOpenNative = false;

        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();

            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                if (parserLocalDealUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserDealUrl(httpUrl, aContext)) {
                    canOpenNative = true;
                } else if (parserDisclosureUrl(httpUrl, aContext)) {
                    canOpenNative = true;
                } else if (parserPribeNexUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserGuideUrl(aContext, aPath)) {
                    canOpenNative = true;
                } else if (parserSubjectUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserRecommendUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserPostTagUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parse2Redeem(aContext, httpUrl)) {
                    canOpenNative = true;
                }else if (parse2RedeemUrl(aContext, httpUrl)){
                    canOpenNative = true;
                }
                else if (parserHashTag(aContext, httpUrl)) {
                    canOpenNative = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return canOpenNative;
    }

    /**
     * Runs the same chain as parserUrl2OpenNative in the same order, minus parse2RedeemUrl.
     */
    public static boolean wapStoreUrl2Native(Context aContext, String httpUrl) {
        boolean canOpenNative = false;

        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();

            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                if (parserLocalDealUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserDealUrl(httpUrl, aContext)) {
                    canOpenNative = true;
                } else if (parserDisclosureUrl(httpUrl, aContext)) {
                    canOpenNative = true;
                } else if (parserPribeNexUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserGuideUrl(aContext, aPath)) {
                    canOpenNative = true;
                } else if (parserSubjectUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserRecommendUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserPostTagUrl(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parse2Redeem(aContext, httpUrl)) {
                    canOpenNative = true;
                } else if (parserHashTag(aContext, httpUrl)) {
                    canOpenNative = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return canOpenNative;
    }

    /**
     * Matches local deal pages under "/localdeals" or "/cn/localdeals" ending in ".html" and opens
     * the local detail by the numeric id found in the file name.
     */
    private static boolean parserLocalDealUrl(Context aContext, String httpUrl) {
        boolean isLocalDeal = false;
        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();
            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                if (aPath.startsWith("/localdeals") && aPath.endsWith(".html")
                        || (aPath.startsWith("/cn/localdeals") && aPath
                        .endsWith(".html"))) {
                    String[] aPaths = aPath.split("/");
                    String aDealId = aPaths[aPaths.length - 1].split(".html")[0];
                    if (StringUtils.isInteger(aDealId)) {
                        forward2LocalDetail(aContext, aDealId);
                        isLocalDeal = true;
                    } else {
                        // "/localdeals/5678.html" gives "5678" directly; a slugged name such as
                        // "pizza-place-5678" is not an integer, so the part after the last hyphen,
                        // "5678", is tried. With no hyphen, lastIndexOf returns -1, the whole name
                        // is tested again, and the URL stays unhandled.
                        String aId = aDealId.substring(
                                aDealId.lastIndexOf("-") + 1, aDealId.length());
                        if (StringUtils.isInteger(aId)) {
                            forward2LocalDetail(aContext, aId);
                            isLocalDeal = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLocalDeal;
    }

    /**
     * Only "/guide/{digits}" matches, with no "/cn" form; the method returns whether the path
     * matched the pattern.
     */
    private static boolean parserGuideUrl(Context aContext, String aPath) {
        Pattern p = Pattern.compile("/guide/[\\d]+");
        boolean match = p.matcher(aPath).matches();
        if (match) {
            String aId = aPath
                    .substring(aPath.lastIndexOf("/") + 1, aPath.length());
            if (StringUtils.isInteger(aId)) {
                forward2GuideDetail(aContext, aId);
            }
        }

        return match;
    }

    /**
     * "/post/42" or "/cn/post/42" opens post 42; "/post/recommend" and "/post/tag/..." fail the
     * digits-only pattern and are left to later parsers.
     */
    private static boolean parserPribeNexUrl(Context aContext, String httpUrl) {
        boolean isPribeNex = false;
        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();
            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                Pattern p = Pattern.compile("(/cn)?/post/[\\d]+");
                boolean match = p.matcher(aPath).matches();

                if (match) {
                    String aId = aPath.substring(aPath.lastIndexOf("/") + 1,
                            aPath.length());
                    if (StringUtils.isInteger(aId)) {
                        jumpToPribeNexDetail(aContext, aId);
                        isPribeNex = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPribeNex;
    }

    /**
     * Three cases in order: "/baoliao/88" or "/cn/baoliao/88" opens disclosure 88; a path starting
     * "/baoliao/post" opens the editor; any other path starting "/baoliao" opens the disclosure
     * home. The numeric test must come first, because the generic prefix test would also catch
     * "/baoliao/88".
     */
    public static boolean parserDisclosureUrl(String httpUrl, Context aContext) {
        boolean isPribeNex = false;
        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();
            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                Pattern p = Pattern.compile("(/cn)?/baoliao/[\\d]+");
                boolean match = p.matcher(aPath).matches();

                if (match) {
                    String aId = aPath.substring(aPath.lastIndexOf("/") + 1,
                            aPath.length());
                    if (StringUtils.isInteger(aId)) {
                        forward2DisclosureDetail(aContext, aId);

                        isPribeNex = true;
                    }
                } else if (aPath.startsWith("/baoliao/post")) { // 爆料-发爆料贴
                    if (UserSession.isLoggedIn()) {
                        Intent inEdit = new Intent(aContext, EditDisclosureActivity.class);
                        inEdit.putExtra("mActionFrom", "0");
                        ((Activity) aContext).startActivityForResult(inEdit, 30000);
                    } else {
                        aContext.startActivity(new Intent(aContext, LoginActivity.class));
                    }
                    // Reported as handled whether the editor or the login screen opened; the
                    // editor branch needs an Activity context for its result.
                    isPribeNex = true;
                } else if (aPath.startsWith("/baoliao")) { // 爆料首页
                    aContext.startActivity(new Intent(aContext, DisclosureMainActivity.class));
                    isPribeNex = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPribeNex;
    }

    /**
     * Matches "/post/recommend" with an optional "/cn" prefix and trailing slash, and opens the
     * post list in "recommend" mode, the same screen the pribenex "/recommendedpost" scheme opens.
     */
    private static boolean parserRecommendUrl(Context aContext, String httpUrl) {
        boolean isRecommend = false;
        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();

            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                if (Pattern.compile("(/cn)?/post/recommend/?").matcher(aPath)
                        .matches()) {
                    Intent intentre = new Intent(aContext,
                            PribeNexListActivity.class);
                    intentre.putExtra("type",
                            "recommend");
                    aContext.startActivity(intentre);
                    isRecommend = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRecommend;
    }

    /**
     * "/post/tag/shoes" opens the tag named "shoes". The \w class admits only ASCII letters,
     * digits and underscore, so names with hyphens, other characters or a further slash, such as
     * "/post/tag/hashtag/5", do not match here and fall through to parserHashTag.
     */
    private static boolean parserPostTagUrl(Context aContext, String httpUrl) {
        boolean isPostTag = false;
        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();

            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                Pattern p = Pattern.compile("(/cn)?/post/tag/[\\w]+");
                boolean match = p.matcher(aPath).matches();

                if (match) {
                    String aPostTag = aPath.substring(aPath.lastIndexOf("/") + 1, aPath.length());
                    jumpToTagDetailByName(aContext, aPostTag);
                    isPostTag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPostTag;
    }

    // 话题链接，如 /post/tag/hashtag/{id}，直接按话题 id 打开
    private static boolean parserHashTag(Context aContext, String httpUrl) {
        boolean isHashTag = false;

        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();


            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();
                // Because the "/post" group is optional, "/tag/hashtag/5" matches as well; there
                // is no "/cn" form, and the id is the trailing digits.
                Pattern patter = Pattern.compile("(/post)?/tag/hashtag/[\\d]+");

                final boolean find = patter.matcher(aPath).matches();
                if (find) {
                    String aTagId = aPath.substring(aPath.lastIndexOf("/") + 1, aPath.length());
                    jumpToTagDetailByType(aContext, "hashtag", aTagId);
                    isHashTag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isHashTag;
    }

    /**
     * "/subject/31" or "/cn/subject/31" opens topic 31 through jumpToSubjectDetail, which repeats
     * the integer check before parsing.
     */
    private static boolean parserSubjectUrl(Context aContext, String httpUrl) {
        boolean isPribeNex = false;
        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();

            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();
                Pattern p = Pattern.compile("(/cn)?/subject/[\\d]+");
                boolean match = p.matcher(aPath).matches();

                if (match) {
                    String aId = aPath.substring(aPath.lastIndexOf("/") + 1,
                            aPath.length());
                    if (StringUtils.isInteger(aId)) {
                        jumpToSubjectDetail(aContext, aId);
                        isPribeNex = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPribeNex;
    }

    /**
     * "/show" links carry up to three optional parameters, renamed on the way: "type" stays
     * "type", "resId" becomes "dealId" and "id" becomes "commentId". Absent ones are left out, and
     * "isDetail" is always true.
     */
    private static void parserToComment(Context aContext, Uri scheme) {
        if (scheme != null) {

            Pattern pattern = Pattern.compile("/show/?");
            if (pattern.matcher(scheme.getPath()).matches()) {
                Intent intent = new Intent(aContext, CommentsActivity.class);
                String type = scheme.getQueryParameter("type");
                if (type != null) {
                    intent.putExtra("type", type);
                }

                String dealId = scheme.getQueryParameter("resId");
                if (dealId != null) {
                    intent.putExtra("dealId", dealId);
                }

                String commentId = scheme.getQueryParameter("id");
                if (commentId != null) {
                    intent.putExtra("commentId", commentId);
                }

                intent.putExtra("isDetail", true);
                aContext.startActivity(intent);
            }
        }
    }

    /**
     * The four search helpers open SearchMultiActivity on the index given by "SearchIndex":
     * searchDeal 0 and searchGuide 1, both with a prefilled "key", then searchPostOrArticle 2 and
     * searchUser 3 with no keyword.
     */
    public static void searchDeal(Context aContext, String tag) {
        Intent tagIntent = new Intent(aContext, SearchMultiActivity.class);
        tagIntent.putExtra("SearchIndex", 0);
        tagIntent.putExtra("key", tag);
        aContext.startActivity(tagIntent);

    }

    public static void searchGuide(Context aContext, String tag) {
        Intent i = new Intent(aContext, SearchMultiActivity.class);
        i.putExtra("SearchIndex", 1);
        i.putExtra("key", tag);
        aContext.startActivity(i);
    }

    public static void searchPostOrArticle(Context aContext) {
        Intent iSearch = new Intent(aContext,
                SearchMultiActivity.class);
        iSearch.putExtra("SearchIndex", 2);
        aContext.startActivity(iSearch);
    }

    public static void searchUser(Context aContext) {
        Intent iSearch = new Intent(aContext,
                SearchMultiActivity.class);
        iSearch.putExtra("SearchIndex", 3);
        aContext.startActivity(iSearch);
    }

    /**
     * "/mob/integral/goods", with an optional "/cn" prefix and trailing slash, opens the store
     * home with no extras.
     */
    private static boolean parse2Redeem(Context aContext, String httpUrl) {
        boolean canOpenReedem = false;

        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();
            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                if (Pattern.compile("(/cn)?/mob/integral/goods/?").matcher(aPath).matches()) {
                    redeemHome(aContext);
                    canOpenReedem = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canOpenReedem;
    }

    /**
     * Matches "/reward-center", "/reward-center/" and "/reward-center/goods/15"; the whole
     * original URL, query included, is passed to WapStoreAct rather than a rebuilt one.
     */
    private static boolean parse2RedeemUrl(Context aContext, String httpUrl) {
        boolean canOpenReedem = false;

        try {
            Uri aUrl = Uri.parse(httpUrl);
            String aHost = aUrl.getHost();
            if (isBelvonorHost(aHost)) {
                String aPath = aUrl.getPath();

                String regex = "/reward-center(/goods/\\d+)?/?";
                Pattern hostPattern = Pattern.compile(regex);
                Matcher matcher = hostPattern.matcher(aPath);
                if (matcher.matches()) {
                    canOpenReedem = true;
                    Intent aIntent = new Intent(aContext, WapStoreAct.class);
                    aIntent.putExtra("url", httpUrl);
                    aContext.startActivity(aIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canOpenReedem;
    }

    /**
     * Opens WapStoreAct with no URL or id; used as the home entry by the "redeem" scheme and by
     * parse2Redeem.
     */
    private static void redeemHome(Context aContext) {

        Intent aIntent = new Intent(aContext, WapStoreAct.class);
        aContext.startActivity(aIntent);
    }

    /**
     * Builds the web URL for an order detail: for "/order?id=9&from=push", "from=push" goes into
     * the map, "id" is left out, the URL becomes the base plus "/detail/9", and the URL and map
     * are then passed to UrlHelp.updateUrlParameterNames.
     */
    public static void parserMall(Context aContext, Uri scheme) {
        if (scheme != null) {
            if (Pattern.compile("/order/?").matcher(scheme.getPath()).matches()) { // 订单详情 belvonor://mall/order?id=
                String id = scheme.getQueryParameter("id");
                Set<String> params = scheme.getQueryParameterNames();
                HashMap<String, String> map = new HashMap<>();

                if (params != null && params.size() > 0) {
                    Iterator<String> iterator = params.iterator();

                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if (!TextUtils.isEmpty(key) && !"id".equals(key)) {
                            map.put(key, scheme.getQueryParameter(key));
                        }
                    }
                }


                String url = AppSettings.getOrderCenterUrl(aContext);

                if (TextUtils.isEmpty(url)) {
                    url = UrlDef.getBelvonorUrl() + "/mall-order";
                    url = url.replaceFirst("api\\d(\\.apps)?", "m");
                }

                url = url + "/detail/" + id;

                if (map.size() > 0) {
                    url = UrlHelp.updateUrlParameterNames(url, map);
                }
                Intent intent = new Intent(aContext, WapStoreAct.class);

                // A non-Activity context, such as an Application or Service context, must add
                // FLAG_ACTIVITY_NEW_TASK or startActivity throws; this is the only route in the
                // class that sets the flag.
                if (!(aContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.putExtra("url", url);
                aContext.startActivity(intent);
            }
        }
    }

    /**
     * True only when the string parses and its host is exactly "dmbridge"; the comparison is
     * case-sensitive, and the scheme and path are not checked.
     */
    public static boolean checkIsJsBridgeScheme(String schemeStr) {
        boolean equals = false;

        try {
            Uri scheme = Uri.parse(schemeStr);
            equals = ("dmbridge".equals(scheme.getHost()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return equals;
    }

    /**
     * Null or empty host names return false without calling UrlDef.isBelvonorHost, which decides
     * for every other name; URLs without a host, such as relative paths, therefore never count as
     * the app's own.
     */
    private static boolean isBelvonorHost(String aHostName) {
        boolean isBelvonorHost = false;

        if (!TextUtils.isEmpty(aHostName)) {
            isBelvonorHost = UrlDef.isBelvonorHost(aHostName);
        }

        return isBelvonorHost;
    }

    private static Pattern getBelvonorHostPattern() {
        String hostRegex = "(.+)(\\.dealmoon\\.)(([\\dA-Za-z]{2,4}\\.)?[\\dA-Za-z]{2,4})";
        final Pattern hostPattern = Pattern.compile(hostRegex);

        return hostPattern;
    }
}
