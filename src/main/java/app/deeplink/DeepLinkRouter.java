/*
 * Routes in-app scheme links and web URLs on the app's own domains to the matching screens by
 * building Intents and starting Activities. handleScheme is the entry point for scheme links: it
 * parses the link and picks a handler by URI host, and app-domain web links fall back to
 * routeDeepLink. routeDeepLink tries a fixed chain of URL matchers in order and stops at the first
 * one that returns true. The open and launch helpers further down build the Intents, and most of
 * them add FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity. Data reaches the started
 * screens through Intent extras and through the DataHolder singleton, where already-loaded models
 * are parked under fixed keys such as deal_detail. A caller may pass an already-loaded model as
 * theSameMoudleData, so that a detail screen for the same id gets the model and not only an id.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.media.ImageUploadManager;

import app.text.TextWidthUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.mb.library.utils.IntentUtils;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.DataHolder;
import com.draleren.expressnews.album.PhotoWallActivityWrapper;
import com.draleren.expressnews.comment.CommentImagePreviewAct;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.PersonalBetaActivity;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity;
import com.draleren.expressnews.local.detail.LocalDetailActivity;
import com.draleren.expressnews.local.lawyer.LawyerEstateChannelActivity;
import com.draleren.expressnews.local.lawyer.LawyerIntroductionActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.local.medical.MedicalChannelActivity;
import com.draleren.expressnews.local.medical.MedicalViewStyles;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.compose.post.PribeNexPostActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyV2Activity;
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity;
import com.draleren.expressnews.pribenex.measure.MeasureCollectionDetailActivity;
import com.draleren.expressnews.pribenex.publictest.PublicTestDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagsRecyclerViewActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.overseas.OverseasPurchasingActivity;
import com.draleren.expressnews.push.MessageDetailListActivity;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.push.prizeadd.PrizeActivity;
import com.draleren.expressnews.push.prizeadd.PrizeInfoActivity;
import com.draleren.expressnews.rank.RankHomeActivity;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.ShoppingGuideActivity;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity;
import com.draleren.expressnews.singleproduct.PreferenceActivity;
import com.draleren.expressnews.singleproduct.PreferencesActivity;
import com.draleren.expressnews.singleproduct.SPCategoryListActivity;
import com.draleren.expressnews.singleproduct.SPCombineListActivity;
import com.draleren.expressnews.singleproduct.SPContentListActivity;
import com.draleren.expressnews.singleproduct.SPHotListActivity;
import com.draleren.expressnews.singleproduct.SPTagActivity;
import com.draleren.expressnews.singleproduct.SpDetailActivity;
import com.draleren.expressnews.singleproduct.SubjectAdDetailActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserFollowActivity;
import com.draleren.expressnews.user.collection.CollectionDetailActivity;
import com.draleren.expressnews.user.collection.EditFavoritesActivity;
import com.draleren.expressnews.user.collection.UserCollectionActivity;
import com.draleren.expressnews.user.history.UserHistoryActivity;
import com.draleren.expressnews.user.invite.InviteGiftActivity;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.profile.UserProfileSearchActivity;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.draleren.expressnews.web.UserActivityActivity;
import com.draleren.expressnews.web.WebViewActivity;

import scheme.Scheme;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import config.AppFlags;

import ads.AdIdProvider;

import org.json.JSONObject;

import comment.Comment2;

import config.BuildConfig;

import urlutil.UrlBuilder;

import appinfo.PackageUtils;
import com.mb.library.utils.device.DeviceInfo;

import settings.SettingsStore;

import com.mb.library.utils.location.LocalCityManager;

import app.install.AppChecker;

import search.launch.SearchLauncher;

import app.search.SearchCondition;

import app.discover.SubjectInfo;

import callback.DealCallback;

// deeplink 路由中心类，所有 deeplink 的解析和跳转都集中在这个类中
public class DeepLinkRouter {

    /**
     * Dispatches a guide-host link on its path. "/main..." forwards the query to the shopping
     * guide screen. "/show?id=" and "/<digits>" open one guide. "/post" opens the article editor
     * behind a login check. "/category" and "/category/<digits>" go to openCategoryUri. Any other
     * path does nothing, and a null uri returns at once. extras is forwarded only to the guide
     * detail screens.
     */
    public static void handleGuideUri(Context context, Uri uri, Bundle extras, Object theSameMoudleData) {
        if (uri == null) return;

        String path = uri.getPath();
        if (path.startsWith("/main")) {
            Bundle bundle = new Bundle();
            try {
                // Every non-empty query key becomes a String extra holding the value
                // getQueryParameter returns for it; for example ?tab=2&cat=7 gives {tab: "2", cat:
                // "7"}. getQueryParameterNames throws UnsupportedOperationException on an opaque
                // URI, and the catch then still opens the screen with whatever was copied so far.
                Set<String> queryNames = uri.getQueryParameterNames();
                for (String key : queryNames) {
                    if (TextUtils.isEmpty(key)) continue;
                    String value = uri.getQueryParameter(key);
                    bundle.putString(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openMainWithBundle(context, bundle);
        } else if (Pattern.compile("/show/?").matcher(path).matches()) {
            String guideId = uri.getQueryParameter("id");
            // When the caller already holds this item as a non-post PribeNex with the same id, the
            // model is reused through openPribeNexDetail, which parks it in DataHolder under
            // guide_detail before it starts GuideDetailActivity. In every other case only the id
            // travels, through openGuideDetailWithBundle.
            if (theSameMoudleData instanceof PribeNex) {
                PribeNex data = (PribeNex) theSameMoudleData;
                if (!data.isPost() && TextUtils.equals(guideId, data.getId())) {
                    openPribeNexDetail(context, (PribeNex) theSameMoudleData, null, extras);
                    return;
                }
            }
            openGuideDetailWithBundle(context, guideId, extras);
        } else if (TextUtils.equals(path, "/post")) { //新帖子
            if (UserSession.isLoggedIn()) {
                context.startActivity(new Intent(context, EditArticleActivity.class));
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else {

            // A bare numeric path such as "/4521" is also read as a guide id. The matched path
            // starts with the slash, so indexOf returns 0 and the substring is "4521"; the same
            // model reuse rule as for "/show" applies.
            if (Pattern.compile("/[\\d]+").matcher(path).matches()) {
                String guideId = path.substring(path.indexOf("/") + 1);
                if (theSameMoudleData instanceof PribeNex) {
                    PribeNex data = (PribeNex) theSameMoudleData;
                    if (!data.isPost() && TextUtils.equals(guideId, data.getId())) {
                        openPribeNexDetail(context, (PribeNex) theSameMoudleData, null, extras);
                        return;
                    }
                }
                openGuideDetailWithBundle(context, guideId, extras);
            } else if (Pattern.compile("/category(/[\\d]+)?").matcher(path).matches()) {
                openCategoryUri(context, uri);
            }
        }

    }

    /**
     * Opens the evaluation report index for any path that starts with "/report_index". Other paths
     * do nothing, and the query values and bundle are not read.
     */
    private static void handleEvaluationScheme(Context context, Scheme s, Bundle bundle) {
        if (!AppFlavorUtils.isMainApp(context) && !AppFlavorUtils.isNotMainApp(context)) {
            return;
        }

        if (s == null) return;
        Uri uri = null;
        // Uri.parse throws NullPointerException for a null string, so a Scheme without a link
        // string leaves uri null, and the method then returns without opening anything.
        try {
            uri = Uri.parse(s.scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) return;
        String path = uri.getPath();
        uri.getQuery();

        if (path.startsWith("/report_index")) {
            Intent intent = new Intent(context, EvaluationReportIndexActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Picks the main tab from the path: "/me" or "/me/" selects index 4, and every other path,
     * including a missing one, selects index 0.
     */
    public static void handleHomeUri(Context context, Uri uri) {
        if (uri == null) return;
        int index = 0;
        if (uri.getPath() != null && Pattern.compile("/me/?").matcher(uri.getPath()).matches()) {
            index = 4;
        }

        // The class-name comparison is exact, so only a MainActivity itself switches tabs in
        // place. Any other Context, including a subclass of MainActivity, starts MainActivity with
        // the index extra.
        if (context.getClass().getName().equals(MainActivity.class.getName())) {
            ((MainActivity) context).selectTab(index);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }

    public static void handleMessageUri(Context context, Uri uri) {
        if (uri == null) return;

        // Each of the three paths targets main tab 3 with its own child index: subscription 0,
        // activity 1, message 2. A running MainActivity switches directly; otherwise both indexes
        // go into the Intent as extras.
        if (Pattern.compile("/subscription/?").matcher(uri.getPath()).matches()) {
            String subCondId = uri.getQueryParameter("subCondId");
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).switchTabWithChild(3, 0, subCondId);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                // subCondId is added only when it is non-empty, so an empty query value leaves the
                // extra absent and not empty.
                if (!TextUtils.isEmpty(subCondId)) {
                    intent.putExtra("subCondId", subCondId);
                }
                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 0);

                // The nested scheme query value is wrapped in a Scheme and handed to MainActivity
                // only while AppSettings.areNotificationsEnabled2() is true. With that setting
                // off, the new MainActivity gets only the tab indexes. The activity and message
                // paths below follow the same rule.
                if (AppSettings.areNotificationsEnabled2()) {
                    Scheme s = new Scheme();
                    s.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", s);
                }
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/activity/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).switchTab(3, 1);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 1);

                if (AppSettings.areNotificationsEnabled2()) {
                    Scheme s = new Scheme();
                    s.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", s);
                }
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/message/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).switchTab(3, 2);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 2);

                if (AppSettings.areNotificationsEnabled2()) {
                    Scheme s = new Scheme();
                    s.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", s);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * Handles redeem and reward-center hosts. The three checks are separate ifs, but their
     * patterns exclude each other, so at most one screen starts: "/show" passes the id, "/open"
     * passes a URL, and "/home" opens the store page with no extras.
     */
    public static void handleRedeemUri(Context context, Uri uri) {
        if (uri == null) return;
        if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");

            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
        if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
            String url = uri.getQueryParameter("url");

            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        if (Pattern.compile("/home/?").matcher(uri.getPath()).matches()) {
            openWapStoreHome(context);
        }
    }

    /**
     * Opens WapStoreAct with no url or title extras. handleRedeemUri and handleIntegralUrl both
     * use it as the store landing page.
     */
    private static void openWapStoreHome(Context context) {
        Intent intent = new Intent(context, WapStoreAct.class);
        context.startActivity(intent);
    }

    /**
     * "/home" opens the prize list. Any other non-empty path is split on "/": "/57" yields ["",
     * "57"], so 57 opens PrizeInfoActivity as an int id. A lone "/" splits into an empty array and
     * opens the list, and an empty path opens the list too.
     */
    public static void handleCouponUri(Context context, Uri uri) {
        if (uri == null) return;
        String path = uri.getPath();
        if (Pattern.compile("/home/?").matcher(path).matches()) {
            Intent intent = new Intent(context, PrizeActivity.class);
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(path)) {
            try {
                String[] ids = path.split("/");
                if (ids.length > 1) {
                    // Only the first segment after the slash is read, so "/57/extra" also opens
                    // prize 57. A non-numeric segment such as "/abc" makes parseInt throw
                    // NumberFormatException; the catch absorbs it and no screen opens.
                    int id = Integer.parseInt(ids[1]);
                    Intent intent = new Intent(context, PrizeInfoActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PrizeActivity.class);
                    context.startActivity(intent);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(context, PrizeActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * "/category" and "/store" each need a non-empty id query value, and without one nothing
     * opens. The category id travels under the key id, and the store id under storeid.
     */
    public static void handleDealsUri(Context context, Uri uri) {
        if (uri == null) return;
        if (Pattern.compile("/category/?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(id)) {
                Intent intent = new Intent(context, DealListAct.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/store/?").matcher(uri.getPath()).matches()) {
            String storeid = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(storeid)) {
                Intent intent = new Intent(context, StoreDealList.class);
                intent.putExtra("storeid", storeid);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the comment list, or a single comment, for "/show", "/show/", "/list/show" or
     * "/list/show/". Any other path, and a null path, does nothing.
     */
    private static void handleCommentUri(Context context, Uri uri) {
        if (uri == null || uri.getPath() == null) return;

        if (Pattern.compile("(/list)?/show/?").matcher(uri.getPath()).matches()) {
            String type = uri.getQueryParameter("type");
            Intent intent = buildCommentsIntent(context, type);

            // resId is always sent as dealId. For type "sp" it is also sent as spId, so both keys
            // carry the same id.
            String resId = uri.getQueryParameter("resId");
            if (resId != null) {
                intent.putExtra("dealId", resId);
                if ("sp".equals(type)) {
                    intent.putExtra("spId", resId);
                }
            }

            String cmtId = uri.getQueryParameter("id");
            if (cmtId != null) {
                intent.putExtra("commentId", cmtId);
            }

            // isDetail is true exactly when a non-empty comment id is present: ?resId=9&id=301
            // gives true, and ?resId=9 gives false.
            intent.putExtra("isDetail", !TextUtils.isEmpty(cmtId));

            // 是否跳转到申述页面
            try {
                // Boolean.parseBoolean returns true only for "true" in any letter case. A missing
                // value or any other value gives false, so selectComplain is always written.
                String selectComplain = uri.getQueryParameter("selectComplain");
                boolean selectComplain1 = Boolean.parseBoolean(selectComplain);
                intent.putExtra("selectComplain", selectComplain1);
            } catch (Exception e) {

            }

            // On Android, starting an Activity from a non-Activity Context such as an Application
            // or a Service requires FLAG_ACTIVITY_NEW_TASK. The same check recurs in most of the
            // launch helpers below.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Only "/show" or "/show/" opens the hot-comments tab. The query is ignored, and other paths
     * do nothing.
     */
    private static void handleHotCommentsUri(Context context, Uri uri) {
        if (uri == null || uri.getPath() == null) return;
        if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            openHotCommentsTab(context);
        }
    }

    /**
     * Handles pribenex-host links. It first turns the optional params query value into a Bundle,
     * then tests the path in a fixed order and starts one screen; an unmatched path is read as a
     * post id. redirect is forwarded as extras to the post detail screens, and theSameMoudleData
     * is reused when it is the same post.
     */
    private static void handlePribeNexScheme(Context context, Scheme s, Bundle redirect, Object theSameMoudleData) {
        if (s == null) return;
        Uri uri = null;
        try {
            uri = Uri.parse(s.scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) return;
        String path = uri.getPath();
        String query = uri.getQuery();
        String id = uri.getQueryParameter("id");

        // params carries JSON. For example, ?params={"publicTestId":"9","n":3} becomes a Bundle
        // with publicTestId "9" as a String and n 3 as an Integer. params stays null when the
        // value is missing or empty.
        String paramsString = uri.getQueryParameter("params");
        Bundle params = null;
        JSONObject paramsJsonObject = null;
        if (!TextUtils.isEmpty(paramsString)) {
            // The Bundle is created before parsing, so malformed JSON leaves params as an empty
            // Bundle and paramsJsonObject null. The compose branches below still forward that
            // empty Bundle as passthrough data.
            params = new Bundle();
            try {
                paramsJsonObject = new JSONObject(paramsString);
                Iterator<String> jsonKeys = paramsJsonObject.keys();

                while (jsonKeys.hasNext()) {
                    String key = jsonKeys.next();
                    if (TextUtils.isEmpty(key)) continue;
                    Object object = paramsJsonObject.get(key);
                    // The inner try keeps one failing value from stopping the loop, so the
                    // remaining keys are still copied.
                    try {
                        // The narrow types are tested before Serializable because String, Long,
                        // Integer, Boolean and the others are themselves Serializable. Testing
                        // them first stores each value with its typed put. A value of none of
                        // these types is skipped.
                        if (object instanceof Character) {
                            params.putChar(key, (Character) paramsJsonObject.get(key));
                        } else if (object instanceof String) {
                            params.putString(key, (String) paramsJsonObject.get(key));
                        } else if (object instanceof Long) {
                            params.putLong(key, (Long) paramsJsonObject.get(key));
                        } else if (object instanceof Float) {
                            params.putFloat(key, (Float) paramsJsonObject.get(key));
                        } else if (object instanceof Double) {
                            params.putDouble(key, (Double) paramsJsonObject.get(key));
                        } else if (object instanceof Integer) {
                            params.putInt(key, (Integer) paramsJsonObject.get(key));
                        } else if (object instanceof Boolean) {
                            params.putBoolean(key, (Boolean) paramsJsonObject.get(key));
                        } else if (object instanceof Serializable) {
                            params.putSerializable(key, (Serializable) paramsJsonObject.get(key));
                        } else if (object instanceof Parcelable) {
                            params.putParcelable(key, (Parcelable) paramsJsonObject.get(key));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The startsWith checks run from the longer compose prefixes down to the bare "/compose".
        // If "/compose" came first, it would also catch "/compose/article/new" and the three other
        // specific forms.
        if (path.startsWith("/compose/article/new")) {
            Intent intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("isPreview", false);

            // optString returns the string form of whatever value is stored, so a numeric
            // publicTestId of 9 arrives as "9".
            if (paramsJsonObject != null && paramsJsonObject.has("publicTestId")) {
                intent.putExtra("publicTestId", paramsJsonObject.optString("publicTestId"));
            }

            if (params != null) {
                intent.putExtra("key_passthrough_data", params);
            }
            // bcReqSrcKey is copied from the Scheme only when it is set, under the extra key
            // bc.request.src.key.
            String bcReqSrcKey = s.bcReqSrcKey;
            if (bcReqSrcKey != null) {
                intent.putExtra("bc.request.src.key", bcReqSrcKey);
            }

            context.startActivity(intent);
        } else if (path.startsWith("/compose/article/edit")) {
            Intent intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("isPreview", false);
            // The article id is added only when the id query value is non-empty. Without it, the
            // editor gets the same extras as for a new article.
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("articleId", id);
            }

            if (paramsJsonObject != null && paramsJsonObject.has("publicTestId")) {
                intent.putExtra("publicTestId", paramsJsonObject.optString("publicTestId"));
            }

            if (params != null) {
                intent.putExtra("key_passthrough_data", params);
            }

            String bcReqSrcKey = s.bcReqSrcKey;
            if (bcReqSrcKey != null) {
                intent.putExtra("bc.request.src.key", bcReqSrcKey);
            }

            context.startActivity(intent);
        } else if (path.startsWith("/compose/post/new")) {
            // A new post goes to the photo picker with up to 9 images through openPostComposer,
            // and the SearchCondition with isfrist true travels under flagtagintent. This path has
            // no login check, unlike the bare "/compose" form below.
            SearchCondition conditionVO = new SearchCondition();
            conditionVO.isfrist = true;
            openPostComposer(context, conditionVO, params, s.bcReqSrcKey);
        } else if (path.startsWith("/compose/post/edit")) {
            // Opens the post editor for the id query value, with isedit true and params nested as
            // passthrough data.
            openPribeNexPostEdit(context, id, params);
        } else if (path.startsWith("/compose")) {
            SearchCondition conditionVO = new SearchCondition();
            conditionVO.isfrist = true;
            // The bare "/compose" form requires a logged-in user and opens the login screen
            // otherwise.
            if (UserSession.isLoggedIn()) {
                openPostComposer(context, conditionVO, params, s.bcReqSrcKey);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (path.startsWith("/main")) {
            // Only the exact "/main/nearby" opens the V2 nearby screen. Every other "/main..."
            // path selects main tab 2.
            if (Pattern.compile("/main/nearby").matcher(path).matches()) {
                openPribeNexNearbyV2(context);
            } else {
                openMainPribeNexHome(context);
            }
        } else if (Pattern.compile("/category/recommend").matcher(path).matches()) {
            openHotRecommendCategory(context);
        } else if (Pattern.compile("/latestpost/?").matcher(path).matches()) {
            Intent intent = new Intent(context, PribeNexTabActivity.class);
            intent.putExtra("type", "new");
            context.startActivity(intent);
        } else if (Pattern.compile("/post/show/?").matcher(path).matches() && query != null) {
            if (theSameMoudleData instanceof PribeNex) {
                PribeNex pribeNex = (PribeNex) theSameMoudleData;
                if (pribeNex.isPost() && TextUtils.equals(id, pribeNex.getId())) {
                    openPribeNex(context, pribeNex, null);
                    return;
                }
            }
            openPribeNexPostById(context, id, redirect);
        } else if (Pattern.compile("/tag/?").matcher(path).matches() && query != null) {
            // A non-empty text value is URL-decoded once more before it is used as the tag name.
            String name = uri.getQueryParameter("text");
            if (!TextUtils.isEmpty(name)) {
                try {
                    name = URLDecoder.decode(name, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            String tagId = uri.getQueryParameter("id");
            String type = uri.getQueryParameter("type");
            // A tag opens by type and id only when both are present, as in ?type=hashtag&id=55.
            // Otherwise it opens by name, and if the name is empty as well, openTagDetail throws
            // IllegalArgumentException, which handleScheme's catch absorbs.
            if (!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(type)) {
                openTagByTypeAndId(context, type, tagId);
            } else {
                openTagByName(context, name);
            }
        } else if (Pattern.compile("/recommendedpost/?").matcher(path).matches()) {
            Intent intent = new Intent(context, PribeNexListActivity.class);
            intent.putExtra("type", "recommend");
            context.startActivity(intent);
        } else if (Pattern.compile("/topic/?").matcher(path).matches()) {
            openMainPribeNexHome(context);
        } else if (Pattern.compile("/hottags/?").matcher(path).matches()) {
            // Every non-empty query key is copied as a String extra to the hot-tags screen; for
            // example, ?tab=1 gives the extra tab with value "1".
            Intent intent = new Intent(context, TagsRecyclerViewActivity.class);
            try {
                Set<String> queryNames = uri.getQueryParameterNames();
                if (queryNames != null) {
                    for (String key : queryNames) {
                        if (TextUtils.isEmpty(key)) continue;
                        String value = uri.getQueryParameter(key);
                        intent.putExtra(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/hotactivities/?").matcher(path).matches()) {
            Intent intent = new Intent(context, TopicListActivity.class);
            context.startActivity(intent);
        } else if (path.startsWith("/nearby/converge")) {
            // The raw params string, not the parsed Bundle, is passed on and parsed as a
            // GeoAddressInfo. If the string is missing or does not parse, openPribeNexNearby
            // starts nothing.
            String contentType = uri.getQueryParameter("contentType");
            openNearbyConverge(context, contentType, paramsString);
        } else {
            // Any other path is taken as a post id after one leading slash is dropped, so "/8812"
            // gives "8812". A same-id post model is reused, as in the "/post/show" branch.
            String postId = path.startsWith("/") ? path.substring(1) : path;
            if (theSameMoudleData instanceof PribeNex) {
                PribeNex data = (PribeNex) theSameMoudleData;
                if (data.isPost() && TextUtils.equals(postId, data.getId())) {
                    openPribeNex(context, data, null);
                    return;
                }
            }

            openPribeNexPostById(context, postId, redirect);
        }
    }

    /**
     * Takes the deal id from ?id= on "/show", otherwise from the text after the last slash, so
     * "/8812" and "/a/8812" both give "8812". An empty result, as for a path ending in "/", opens
     * nothing. bundle and the model are passed on to the deal detail.
     */
    private static void handleDealUri(Context context, Uri uri, Bundle bundle, Object theSameMoudleData) {
        if (uri == null) return;

        String dealId = null;
        if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            dealId = uri.getQueryParameter("id");
        } else if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
            String path = uri.getPath();
            dealId = path.substring(path.lastIndexOf("/") + 1);
        }
        if (!TextUtils.isEmpty(dealId)) {
            openDealDetailByIdWithSource(context, dealId, bundle, null, theSameMoudleData);
        }
    }

    /**
     * Opens the ranking screen on a tab chosen by path. "/main" and "/deal" use its default tab
     * and "/product" uses tab 1. "/trending", "/post", "/guide" and "/hotcomment" use tabs 2, 3, 4
     * and 5, but each only when its flag or flavor check passes; otherwise the default tab opens.
     */
    public static void handleChartsUri(Context context, Uri uri) {
        if (uri == null) return;

        if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()
                || Pattern.compile("/deal/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/trending/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeActivity.class);
            if (AppFlags.rankingEnabled) {
                intent.putExtra("key.tab.index", 2);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/product/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeActivity.class);
            intent.putExtra("key.tab.index", 1);
            context.startActivity(intent);
        } else if (Pattern.compile("/post/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeActivity.class);
            if (AppFlags.rankingEnabled) {
                intent.putExtra("key.tab.index", 3);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/guide/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeActivity.class);
            if (AppFlags.rankingEnabled) {
                intent.putExtra("key.tab.index", 4);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/hotcomment/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, RankHomeActivity.class);
            if (AppFlavorUtils.isMainApp(context)) {
                intent.putExtra("key.tab.index", 5);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Dispatches baoliao-host links. "/main..." opens the disclosure list, "/user" the user's own
     * disclosures, "/show?id=" a single disclosure, and "/post" the disclosure editor. "/user" and
     * "/post" open the login screen when the user is logged out.
     */
    public static void handleBaoliaoUri(Context context, Uri uri, Bundle bundle) {
        if (uri == null) return;

        String path = uri.getPath();
        if (path.startsWith("/main")) {
            Intent intent = new Intent(context, DisclosureMainActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/user/?").matcher(path).matches()) {
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(context, UserReleaseActivity.class);
                intent.putExtra("current_page", "page_disclosure");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/show/?").matcher(path).matches()) {
            String disclosureId = uri.getQueryParameter("id");
            openDisclosureDetail(context, disclosureId);
        } else if (Pattern.compile("/post/?").matcher(path).matches()) {
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(context, EditDisclosureActivity.class);
                // The editor starts for result with request code 30000, so the result returns to
                // the calling Activity. The cast needs an Activity Context and throws
                // ClassCastException otherwise.
                intent.putExtra("mActionFrom", "0");
                ((Activity) context).startActivityForResult(intent, 30000);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Dispatches user-host links by path to the profile, the follower list, main tab 4, the user's
     * articles or disclosures, a publish page, or one of two invite screens.
     */
    private static void handleUserUri(Context context, Uri uri) {
        if (uri == null) return;
        // "/show" requires a query and a non-empty id. All query values, id included, are copied
        // into a Bundle, and openUserProfileWithBundle merges that Bundle after its own extras.
        if (uri.getPath() != null && Pattern.compile("/show/?").matcher(uri.getPath()).matches() && uri.getQuery() != null) {
            String userId = uri.getQueryParameter("id");

            if (!TextUtils.isEmpty(userId)) {

                Set<String> queryNames = uri.getQueryParameterNames();
                Bundle bundle = new Bundle();
                for (String key : queryNames) {
                    String value = uri.getQueryParameter(key);
                    bundle.putString(key, value);
                }
                openUserProfileWithBundle(context, userId, bundle);

            }
        } else if (Pattern.compile("/followers/?").matcher(uri.getPath()).matches() && uri.getQuery() != null) {
            // Query values are copied as String extras first, and type is then set to the int 1.
            // Because type is written last, it replaces any type query value.
            Intent intent = new Intent(context, FansListActivity.class);
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).selectTab(4);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 4);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/articles/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, UserReleaseActivity.class);
            intent.putExtra("current_page", "page_article");
            context.startActivity(intent);
        } else if (Pattern.compile("/baoliao/?").matcher(uri.getPath()).matches()) {
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(context, UserReleaseActivity.class);
                intent.putExtra("current_page", "page_disclosure");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if (uri.getPath().startsWith("/publish")) {
            // The publish page is chosen by the subpath pribenex, article, disclosure or mydish.
            // Any other "/publish..." path opens UserReleaseActivity without current_page.
            Intent intent = new Intent(context, UserReleaseActivity.class);
            if (Pattern.compile("/publish/pribenex/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_moon_show");
            } else if (Pattern.compile("/publish/article/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_article");
            } else if (Pattern.compile("/publish/disclosure/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_disclosure");
            } else if (Pattern.compile("/publish/mydish/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_recommended_dish");
            }
            context.startActivity(intent);
        } else if (uri.getPath().startsWith("/invited/index")) {
            // The invite screens open only when AppFlavorUtils.isGooglePlayChannel returns true;
            // otherwise these links do nothing.
            if (AppFlavorUtils.isGooglePlayChannel(context)) {
                InviteGiftActivity.start(context);
            }
        } else if (uri.getPath().startsWith("/invited/task")) {
            if (AppFlavorUtils.isGooglePlayChannel(context)) {
                NewUserRewardActivity.start(context);
            }
        }
    }

    /**
     * Turns "/order?id=..." into a web URL for the order detail and opens it in WapStoreAct. Other
     * paths do nothing.
     */
    public static void handleMallOrderUri(Context context, Uri uri) {
        if (uri == null) return;
        Pattern p = Pattern.compile("/order/?");
        if (p.matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");
            // All query values except id and empty keys are kept so they can be appended to the
            // web URL again. For example, ?id=77&from=push keeps only from=push.
            Set<String> qnames = uri.getQueryParameterNames();
            HashMap<String, String> params = new HashMap<String, String>();
            if (qnames != null && qnames.size() > 0) {
                for (String name : qnames) {
                    if (TextUtils.isEmpty(name)) continue;
                    if ("id".equals(name)) continue;

                    String val = uri.getQueryParameter(name);
                    params.put(name, val);
                }
            }

            // The base URL comes from settings. If none is stored, it is derived from the API
            // domain by replacing the first match of api, one digit and an optional .apps with m,
            // so a host starting api3.apps. becomes one starting m.
            String orderCenterUrl = AppSettings.getOrderCenterUrl(context);
            if (TextUtils.isEmpty(orderCenterUrl)) {
                orderCenterUrl = (BuildConfig.getApiDomain() + "/mall-order");
                String pattern = "api\\d(\\.apps)?";
                orderCenterUrl = orderCenterUrl.replaceFirst(pattern, "m");
            }

            // The order id goes into the path, so id 77 gives <base>/detail/77. The kept
            // parameters are then added by UrlBuilder.appendParams.
            String path = "/detail/" + id;
            String url = orderCenterUrl + path;

            if (params.size() > 0) {
                url = UrlBuilder.appendParams(url, params);
            }

            Intent intent = new Intent(context, WapStoreAct.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Dispatches local-host links by path to the local home, deal, feed, business, voucher, dish,
     * channel and lawyer screens; the final branch reads a single path segment as a city slug.
     * bundle is forwarded to the local deal detail, to the feed category screen and to the dish
     * picker.
     */
    public static void handleLocalUri(Context context, Uri uri, Bundle bundle) {
        if (uri == null) return;
        if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, LocalHomeActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            String dealId = uri.getQueryParameter("id");
            openLocalDetailWithBundle(context, dealId, bundle);
        } else if (uri.getPath().startsWith("/feed")) {
            try {
                // Feed links need a selected city with a non-empty id, and without one nothing
                // opens. The catch covers the decode step and any failure while the screen is
                // built.
                LocalCity uelLocalCity = AppSettings.getUserSelectedDataCity(context);
                String path = uri.getPath();
                if (null != uelLocalCity && !TextUtils.isEmpty(uelLocalCity.getId())) {
                    String cityId = uelLocalCity.getId();
                    String uriPath = URLDecoder.decode(path, "utf-8");
                    // The last segment of the decoded path picks the screen. "/feed/new" gives
                    // "new", which openLocalTabsList maps to view type 1, while "category" and
                    // "scene" open the category screen instead.
                    String[] pathParm = uriPath.split("/");
                    String pathStr = pathParm[pathParm.length - 1];
                    if ("category".equals(pathStr) || "scene".equals(pathStr)) {
                        // 跳到全分類
                        Intent allIntent = new Intent(context, LocalCategoryActivity.class);
                        allIntent.putExtra("cityId", cityId);
                        allIntent.putExtra("mCityName", uelLocalCity.getUrl());
                        // For "category", the id query value becomes categoryId with isScenceList
                        // false. For "scene", the same id value becomes scenceId with isScenceList
                        // true.
                        if ("category".equals(pathStr)) {
                            allIntent.putExtra("isScenceList", false);
                            allIntent.putExtra("categoryId", uri.getQueryParameter("id"));
                        } else if ("scene".equals(pathStr)) {
                            allIntent.putExtra("isScenceList", true);
                            allIntent.putExtra("scenceId", uri.getQueryParameter("id"));
                        }
                        if (null != bundle && bundle.size() > 0) {
                            allIntent.putExtras(bundle);
                        }
                        context.startActivity(allIntent);
                    } else {
                        openLocalTabsList(context, cityId, uelLocalCity.getUrl(), pathStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Pattern.compile("/business/show/?").matcher(uri.getPath()).matches()) {
            String visibility = uri.getQueryParameter("visibility");

            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", uri.getQueryParameter("id"));
            if (!TextUtils.isEmpty(visibility)) {
                intent.putExtra("visibility", visibility);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/event/?").matcher(uri.getPath()).matches()) {
            openDealDetail(context, uri.getQueryParameter("id"));
        } else if (Pattern.compile("/CityId/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, LocalHomeActivity.class);
            context.startActivity(intent);
        } else if (Pattern.compile("/voucher/show/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", uri.getQueryParameter("bid"));
            intent.putExtra("mVoucherId", uri.getQueryParameter("goodsId"));
            String type = uri.getQueryParameter("type");
            // The voucher type defaults to 3 and is replaced only by a type value that parses:
            // ?type=2 gives 2, while ?type=x keeps 3.
            int iType = 3;
            if (!TextUtils.isEmpty(type)) {
                try {
                    iType = Integer.parseInt(type);
                } catch (Exception e) { }
            }

            intent.putExtra("type", iType);
            context.startActivity(intent);
        } else if (Pattern.compile("/voucher/my/?").matcher(uri.getPath()).matches()) {
            // The voucher center URL comes from settings. If none is stored, the link is dropped.
            String url = AppSettings.getVoucherCenterUrl(context);

            if (TextUtils.isEmpty(url)) return;

            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (Pattern.compile("/dish/main/?").matcher(uri.getPath()).matches()) { //菜单+

            String businessId = uri.getQueryParameter("businessId");
            if (TextUtils.isEmpty(businessId)) return;
            RecommendationListActivity.startDishTab(context, businessId);

        } else if (Pattern.compile("/dish/show/?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");//recommendId
            if (TextUtils.isEmpty(id)) return;
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (Pattern.compile("/business/dish/add/?").matcher(uri.getPath()).matches()) { //添加菜单
            String businessId = uri.getQueryParameter("businessId");
            if (TextUtils.isEmpty(businessId)) return;

            if (bundle != null) {
                // Both launchers take an Activity, so this path needs an Activity Context. A
                // non-null bundle selects the variant that forwards it.
                SelectRecommendationActivity.launchWithExtras((Activity) context, businessId, bundle);
            } else {
                SelectRecommendationActivity.launchFromActivity((Activity) context, businessId);
            }

        } else if (Pattern.compile("/dish/addImage/?").matcher(uri.getPath()).matches()) { //推荐元素的结果
            int businessId = -1;
            int dishId = -1;
            // Both ids must be present and parse as ints. A missing value returns early. A parse
            // failure resets businessId to -1, so the check below lets the picker open only when
            // both ids are valid.
            try {
                String businessIdStr = uri.getQueryParameter("businessId");
                String dishIdStr = uri.getQueryParameter("dishId");
                if (TextUtils.isEmpty(businessIdStr) || TextUtils.isEmpty(dishIdStr))
                    return;

                businessId = Integer.parseInt(businessIdStr);
                dishId = Integer.parseInt(dishIdStr);
            } catch (Exception e) {
                businessId = -1;
            }

            if (businessId == -1 || dishId == -1) return;

            // The ids are stored on the ImageUploadManager singleton before the picker starts. The
            // picker then opens for up to 10 images, tagged dishEdit, with request code 8003.
            ImageUploadManager.getInstance().setBusinessIds(businessId, dishId);

            openPhotoWallWithAction(context, 10, "dishEdit", 8003);

        } else if (Pattern.compile("/channel/main?").matcher(uri.getPath()).matches()) {

            String type = uri.getQueryParameter("type");
            String cityId = uri.getQueryParameter("cityId");

            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(cityId)) return;

            // The type value chooses the channel screen through MedicalViewStyles. A type that
            // belongs to neither group opens nothing.
            if (MedicalViewStyles.isBeautyCategory(type)) {
                MedicalChannelActivity.startChannel(context, cityId, type);
            } else if (MedicalViewStyles.isRealEstateOrLegal(type)) {
                LawyerEstateChannelActivity.startChannel(context, cityId, type);
            }

        } else if (Pattern.compile("/channel/subcategory?").matcher(uri.getPath()).matches()) {

            String type = uri.getQueryParameter("type");
            String cityId = uri.getQueryParameter("cityId");
            String topCategoryId = uri.getQueryParameter("topCategoryId");

            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(topCategoryId))
                return;

            // type, cityId and topCategoryId are required. subCategoryId and tagId are optional
            // and may be passed as null.
            GeneralChannelActivity.startMedicalTag(context, type, cityId, topCategoryId,
                    uri.getQueryParameter("subCategoryId"), uri.getQueryParameter("tagId"));
        } else if (Pattern.compile("/business/member?").matcher(uri.getPath()).matches()) { //律师房产事务所

            String businessId = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(businessId)) return;
            LawyerIntroductionActivity.start(context, businessId);

        } else {
            String path = uri.getPath();
            // The fallback accepts a single segment of at least two characters that starts and
            // ends with a letter or a digit, such as "/north-york". Anything else, for example a
            // path with a second slash, opens nothing.
            if (Pattern.compile("/[A-Za-z0-9]([\\w]+[-]?)*[A-Za-z0-9]").matcher(path).matches()) {
                String localUrl = path.substring(1, path.length());
                LocalCity localCity = null;
                // The slug is compared with each known city's url. The loop does not stop at a
                // hit, so the last matching city wins. A slug that matches no city, or an empty
                // city list, opens the local home without a city id.
                ArrayList<LocalCity> citys = LocalCityManager.getInstance(context).getCityList();
                if (null != citys && citys.size() > 0) {
                    for (int i = 0; i < citys.size(); i++) {
                        if (localUrl.equals(citys.get(i).getUrl())) {
                            localCity = citys.get(i);
                        }
                    }
                }
                if (null != localCity) {
                    if ("opened".equals(localCity.getStatus())) {
                        openLocalHome(context, localCity.getId());
                    } else {
                        openLocalHome(context, localCity.getId());
                    }

                } else {
                    Intent intent = new Intent(context, LocalHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns true when it routed a product link. The scheme must be one of the three listed and
     * the host must be "product"; anything else returns false with no side effect. The
     * "/category", "/seen" and "/preference" branches start a screen but still return false.
     */
    public static boolean handleProductUri(Context context, Uri uri, Bundle bundle) {
        if (uri == null) return false;
        if (TextUtils.equals(uri.getScheme(), "shopappcanada") || "shopapp".equals(uri.getScheme()) || "belvonor".equals(uri.getScheme())) {
            if (!"product".equals(uri.getHost())) return false;

            String path = uri.getPath().trim();
            // Both forms carry an id: "/show?id=5" reads it from the query, and "/show/5" takes
            // the text after "/show/", which is also "5". An empty id ends the chain and the
            // method returns false.
            if (Pattern.compile("/show/?").matcher(path).matches() || path.startsWith("/show/")) {
                String id = null;
                if (Pattern.compile("/show/?").matcher(path).matches()) {
                    id = uri.getQueryParameter("id");
                } else {
                    id = path.substring(path.indexOf("/show/") + "/show/".length());
                }
                if (!TextUtils.isEmpty(id)) {
                    openSpDetailWithBundle(context, id, bundle);
                    return true;
                }
            } else if (Pattern.compile("/event/show/?").matcher(path).matches()) {
                // A missing id becomes 0. A non-numeric id makes Integer.valueOf throw
                // NumberFormatException, which reaches the caller; handleScheme catches it.
                int id = TextUtils.isEmpty(uri.getQueryParameter("id")) ? 0 : Integer.valueOf(uri.getQueryParameter("id"));
                String name = uri.getQueryParameter("name");
                openSubjectAdDetail(context, id, name);
                return true;
            } else if (path.startsWith("/event")) {

                // The event name is the text after the last slash. "/event/summer" opens the
                // subject by name with id -1, and "/event/list" and "/event/" select main tab 1.
                // Every event path returns true.
                String name = null;
                try {
                    name = path.substring(path.lastIndexOf("/") + 1);
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(name) || TextUtils.equals(name, "list")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);

                } else {
                    openSubjectAdDetail(context, -1, name);
                }
                return true;
            } else if (Pattern.compile("/cate/?").matcher(path).matches() || path.startsWith("/cate/")) {

                // ids is forwarded as given and may be null. The title defaults to a fixed label,
                // and a title in bundle replaces it. When the caller is DealDetailActivity itself,
                // both the label and the category id switch to the recommend variant. The "/cate/"
                // prefix includes the slash so that "/category" does not match here and reaches
                // its own branch below.
                String ids = uri.getQueryParameter("ids");

                String name = "精选好货";
                if (bundle != null) {
                    name = bundle.getString("title", "精选好货");
                }

                String categoryId = "Good";
                String recommendSpClassName = DealDetailActivity.class.getName();
                if (context.getClass().getName().equals(recommendSpClassName)) {
                    name = "推荐好货";
                    categoryId = "Recommend";
                }

                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("ids", ids);
                intent.putExtra("mCategoryId", categoryId);
                intent.putExtra("name", name);
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/trending/?").matcher(path).matches() || path.startsWith("/trending")) {

                // Prefix checks such as startsWith("/trending") also accept longer paths. The
                // branches are tested in order, so the first matching prefix wins.
                openSpTrendingList(context);
                return true;
            } else if (Pattern.compile("/hot/?").matcher(path).matches() || path.startsWith("/hot")) {

                Intent intent = new Intent(context, SPHotListActivity.class);
                intent.putExtra("categoryId", "hot");
                intent.putExtra("name", "Top榜");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/new/?").matcher(path).matches() || path.startsWith("/new")) {

                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("mCategoryId", "new");
                intent.putExtra("name", "最新好货");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/brand/?").matcher(path).matches() || path.startsWith("/brand")) { //品牌

                // The text after the last slash is the id, so "/brand/301" gives "301". The store
                // and aggregate branches below read their ids the same way.
                String ids = path.substring(path.lastIndexOf("/") + 1);
                Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
                intent.putExtra("ids", ids);
                intent.putExtra("type", "brand");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/store/?").matcher(path).matches() || path.startsWith("/store")) { //商店

                String ids = path.substring(path.lastIndexOf("/") + 1);
                Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
                intent.putExtra("ids", ids);
                intent.putExtra("type", "store");
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/aggregate/?").matcher(path).matches() || path.startsWith("/aggregate")) {

                String aggId = path.substring(path.lastIndexOf("/") + 1);
                Intent intent = new Intent(context, SPContentListActivity.class);
                intent.putExtra("aggId", aggId);
                context.startActivity(intent);
                return true;
            } else if (Pattern.compile("/you-like/?").matcher(path).matches() || path.startsWith("/you-like")) { //猜你喜欢
                String ids = uri.getQueryParameter("ids");

                Intent intent = new Intent(context, SPTagActivity.class);
                intent.putExtra("mCategoryId", "GuessLike");
                intent.putExtra("name", "您可能喜欢的商品");
                intent.putExtra("ids", ids);
                context.startActivity(intent);

                return true;
            } else if (Pattern.compile("/category?").matcher(path).matches() || path.startsWith("/category")) { //分类
                Intent intent = new Intent(context, SPCategoryListActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                return false;
            } else if (Pattern.compile("/seen?").matcher(path).matches() || path.startsWith("/seen")) {

                Intent intent = new Intent(context, UserHistoryActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
                return false;
            } else if (Pattern.compile("/preference?").matcher(path).matches() || path.startsWith("/preference")) { //专属优惠
                // The main app flavor opens PreferenceActivity, and the other flavors open
                // PreferencesActivity.
                Intent intent = (AppFlavorUtils.isMainApp(context)) ? new Intent(context, PreferenceActivity.class) :
                        new Intent(context, PreferencesActivity.class);

                context.startActivity(intent);
                return false;
            } else {
                // Any other product path selects main tab 1. The switch happens in place when the
                // Context is MainActivity itself.
                if (context.getClass().getName().equals(MainActivity.class.getName())) {
                    ((MainActivity) context).selectTab(1);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Maps the feed type to a view type: new 1, activity 2, guide 3. Any other type omits
     * mConViewType. The city id and name are always sent.
     */
    private static void openLocalTabsList(Context mContext, String cityId, String cityName, String type) {
        Intent intent = new Intent(mContext, LocalTabsListActivity.class);
        if ("new".equals(type)) {
            intent.putExtra("mConViewType", 1);
        } else if ("activity".equals(type)) {
            intent.putExtra("mConViewType", 2);
        } else if ("guide".equals(type)) {
            intent.putExtra("mConViewType", 3);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("mCityName", cityName);
        mContext.startActivity(intent);
    }

    /**
     * Opens search for the keyword query value, which may be null: "/product..." uses search type
     * 1 and "/pribenex..." type 2. Other paths open nothing.
     */
    private static void handleSearchScheme(Context context, Scheme s, Bundle bundle) {
        if (s == null) return;
        Uri uri = null;
        try {
            uri = Uri.parse(s.scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) return;

        String path = uri.getPath();
        String key = uri.getQueryParameter("keyword");
        if (path.startsWith("/product")) {
            SearchLauncher.openSearchResultOrIndex(context, key, "", 1);
        } else if (path.startsWith("/pribenex")) {
            SearchLauncher.openSearchResultOrIndex(context, key, "", 2);
        }
    }

    /**
     * 统一处理 url routing
     */
    public static boolean routeDeepLink(Context context, String url, Bundle redirectBundle, String sourceId, Object theSameMoudleData) {
        // For app-domain links, tries each URL matcher in a fixed order and returns true at the
        // first that handles the link. Other hosts, no match, or any exception return false.
        // theSameMoudleData reaches only the deal, post and guide matchers, and sourceId reaches
        // only the deal matcher.
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {

                // The trimmed path is computed once here for handleGuideUrl, which takes a path
                // and not the whole URL.
                String path = uri.getPath().trim();

                // Local deals run before routeDealUrl because the deal pattern
                // "<segment>/<digits>.html" also matches "/localdeals/123.html". In the reverse
                // order, such links would open the ordinary deal screen.
                if (handleLocalDealsUrl(context, url)) return true;

                // The model goes to routeDealUrl, so a same-id deal model can be parked in
                // DataHolder for the deal screen.
                if (routeDealUrl(url, context, redirectBundle, sourceId, theSameMoudleData)) return true;

                if (handleBaoliaoUrl(url, context)) return true;

                if (handleGuidePostUrl(url, context)) return true;

                // Posts run before guides, and both reuse a PribeNex model only when isPost
                // matches their kind. A post model therefore never reaches the guide screen, and a
                // guide model never reaches the post screen.
                if (handlePribeNexPostUrl(context, url, theSameMoudleData)) return true;

                if (handleGuideUrl(context, path, theSameMoudleData)) return true;

                if (handleRecommendUrl(context, url)) return true;

                if (handleTagUrl(context, url)) return true;

                if (handleIntegralUrl(context, url)) return true;

                if (handleRewardCenterUrl(context, url)) return true;

                if (handleProductReviewsUrl(context, url)) return true; // 商品评价

                if (handleHashtagUrl(context, url)) return true;

                // routeProductUrl returns true for any "/product..." path, so none of the matchers
                // after it ever sees a product path.
                if (routeProductUrl(context, url)) return true;

                if (handleCreditCardUrl(context, url)) return true; //信用卡

                if (routeHaitaoUrl(context, url)) return true; //海淘

                if (handlePopularDealsUrl(context, url)) return true;

                if (handleStoresUrl(context, url)) return true; //商店

                if (handleHotCommentsUrl(context, url)) return true; //热评

                if (handleUserProfileUrl(context, url)) return true; // 用户主页

                // The main-tab matcher runs last, so it handles the root path and a few section
                // paths only after every more specific matcher has declined.
                if (handleMainTabUrl(context, url)) return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Route url
     */
    public static boolean routeUrlSimple(Context context, String url) {
        // These four wrappers all end in routeDeepLink with no model. They differ only in whether
        // a bundle and a source id are supplied.
        return routeUrlWithSource(context, url, null, null);
    }

    public static boolean routeUrlWithBundle(Context context, String url, Bundle bundle) {
        return routeUrlWithSource(context, url, bundle, null);
    }

    public static boolean routeUrlWithSource(Context context, String url, Bundle bundle, String sourceId) {
        return routeDeepLink(context, url, bundle, sourceId, null);
    }

    public static boolean routeUrlWithSourceId(Context context, String url, String sourceId) {
        return routeUrlWithSource(context, url, null, sourceId);
    }

    public static boolean routeUrlWithTagFallback(Context context, String url) {
        // Tries routeUrlCore, a shorter chain, first. Only when it declines are "/tag", "/cn/tag"
        // and "/en/tag" paths parsed here.
        if (routeUrlCore(context, url)) return true;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath();
                if (path.startsWith("/tag") || path.startsWith("/cn/tag") || path.startsWith("/en/tag")) {
                    String pathname = URLDecoder.decode(path, "utf-8");
                    String[] tags = pathname.split("/");
                    // offset skips the locale segment. "/tag/shoes" splits into ["", "tag",
                    // "shoes"], length 3, so "shoes" opens by name. "/cn/tag/hashtag/88" splits
                    // into 5 parts, which is 4 plus an offset of 1, so the type is hashtag and the
                    // id is 88. Any other length returns false.
                    int offset = path.startsWith("/tag") ? 0 : 1;
                    String tagId = tags[tags.length - 1];
                    if (tags.length == 3 + offset /* /tag/:name */) {
                        String tagName = tagId;
                        openTagByName(context, tagName);
                        return true;
                    } else if (tags.length == 4 + offset /* /tag/:type/:id */) {

                        String tagType = tags[2 + offset];
                        openTagByTypeAndId(context, tagType, tagId);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean routeTagUrl(Context context, String url) {
        return routeTagUrl(context, url, null);
    }

    public static boolean routeTagUrl(Context context, String url, Bundle redirectBundle) {
        // Unlike routeUrlWithTagFallback, this tries the full routeDeepLink chain first, with
        // redirectBundle passed on, and only then the tag parsing below, which does not use the
        // bundle.
        if (routeUrlWithBundle(context, url, redirectBundle)) return true;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                if (path.startsWith("/tag") || path.startsWith("/cn/tag") || path.startsWith("/en/tag")) {
                    String pathname = URLDecoder.decode(path, "utf-8");
                    String[] tags = pathname.split("/");
                    int offset = path.startsWith("/tag") ? 0 : 1;
                    String tagId = tags[tags.length - 1];
                    if (tags.length == 3 + offset /* /tag/:name */) {
                        String tagName = tagId;
                        openTagByName(context, tagName);
                        return true;
                    } else if (tags.length == 4 + offset /* /tag/:type/:id */) {
                        String tagType = tags[2 + offset];
                        openTagByTypeAndId(context, tagType, tagId);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A reduced chain with no model. Compared with routeDeepLink, it leaves out the guide-post,
     * reward-center, product, credit-card, haitao, popular-deals, stores, hot-comments,
     * user-profile and main-tab matchers, and it tries deals with no extras.
     */
    public static boolean routeUrlCore(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();

                if (handleLocalDealsUrl(context, url)) return true;

                if (routeUrlWithoutOpts(url, context)) return true;

                if (handleBaoliaoUrl(url, context)) return true;

                if (handlePribeNexPostUrl(context, url, null)) return true;

                if (handleGuideUrl(context, path, null)) return true;

                if (handleRecommendUrl(context, url)) return true;

                if (handleTagUrl(context, url)) return true;

                if (handleIntegralUrl(context, url)) return true;

                if (handleProductReviewsUrl(context, url)) return true; // 商品评价

                if (handleHashtagUrl(context, url)) return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean routeUrlWithoutOpts(String url, Context context) {
        // Routes deal links with no extras, no source id and no model.
        return routeUrlWithBundleOnly(url, context, null);
    }

    public static boolean routeUrlWithBundleOnly(String url, Context context, Bundle bundle) {
        return routeDealUrl(url, context, bundle, null, null);
    }

    public static boolean routeDealUrl(String url, Context context,
                                       Bundle bundle, String sourceId,
                                       Object theSameMoudleData) {
        // Opens the deal detail whenever extractDealId finds an id. sourceId fills the mTitle
        // parameter of openDealDetailByIdWithSource, so a non-empty value becomes the
        // key.activity.title extra.
        String dealId = extractDealId(url);
        if (dealId != null) {
            openDealDetailByIdWithSource(context, dealId, bundle, sourceId, theSameMoudleData);
            return true;
        }
        return false;
    }

    /**
     * Returns a deal id or null. For the deal host it reads ?id= on "/show" or otherwise the last
     * path segment. For app domains it accepts only "<segment>/<digits>.html" paths, with an
     * optional cn or en prefix.
     */
    public static String extractDealId(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        boolean isDealHost = "deal".equals(host);
        String dealId = null;
        if (isDealHost) {
            if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
                dealId = uri.getQueryParameter("id");
            } else if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
                String path = uri.getPath();
                dealId = path.substring(path.lastIndexOf("/") + 1);
            }
            return dealId;
        }
        if (isAppHost(host)) {
            String path = uri.getPath();
            boolean isDeal = Pattern.compile("((/cn)|(/en))?/[\\S]+/[\\d]+(.html)").matcher(path).matches();
            if (!TextUtils.isEmpty(path) && isDeal) {
                // "/en/laptops/12345.html" ends in "12345.html", and split, which takes a regex,
                // splits it on ".html" into ["12345"]. The id passes only if it parses, is
                // positive and prints back unchanged, so "012345" and "0" are rejected.
                String[] parts = path.split("/");
                String[] names = parts[parts.length - 1].split(".html");
                int id = 0;
                String idStr = names[0];
                try {
                    id = Integer.parseInt(idStr);
                } catch (Exception e) {
                }
                // 只接受纯数字的 id
                if (id > 0 && String.valueOf(id).equals(idStr)) {
                    return idStr;
                }
            }
        }
        return null;
    }

    /**
     * Opens the article editor for "/guide/post" and the post composer for "/moonshow/post". Each
     * needs an exact match with an optional cn or en prefix, sends logged-out users to login, and
     * returns true.
     */
    private static boolean handleGuidePostUrl(String url, Context context) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {

                String path = uri.getPath().trim();

                Pattern p1 = Pattern.compile("((/cn)|(/en))?/guide/post");
                Pattern p2 = Pattern.compile("((/cn)|(/en))?/moonshow/post");

                boolean isGuidePost = p1.matcher(path).matches();
                boolean isPribeNexPost = p2.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && (isGuidePost || isPribeNexPost)) {

                    if (isGuidePost) {
                        if (UserSession.isLoggedIn()) {
                            context.startActivity(new Intent(context, EditArticleActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else if (isPribeNexPost) {
                        if (UserSession.isLoggedIn()) {
                            openNewPostCompose(context);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else {
                        return false;
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles three disclosure URL forms. "/baoliao/<digits>", with an optional locale prefix,
     * opens that disclosure. "/baoliao/post...", without a locale prefix, opens the editor for
     * result and needs an Activity Context. Exactly "/baoliao" opens the list.
     */
    public static boolean handleBaoliaoUrl(String url, Context context) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {

                String path = uri.getPath().trim();

                Pattern p = Pattern.compile("((/cn)|(/en))?/baoliao/[\\d]+");
                boolean isBaoliao = p.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && isBaoliao) {
                    String postId = path.substring(path.lastIndexOf("/") + 1);

                    if (TextWidthUtils.isNumeric(postId)) {
                        openDisclosureDetail(context, postId);
                        return true;
                    }
                } else if (path.startsWith("/baoliao/post")) {
                    if (UserSession.isLoggedIn()) {
                        Intent intent = new Intent(context, EditDisclosureActivity.class);
                        intent.putExtra("mActionFrom", "0");
                        ((Activity) context).startActivityForResult(intent, 30000);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    return true;
                } else if ("/baoliao".equals(path)) {
                    Intent intent = new Intent(context, DisclosureMainActivity.class);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches "/guide" or "/guide/<digits>" with an optional locale prefix and always returns true
     * on a match. For the bare form, the text after the last slash is "guide", which is not
     * numeric, so the main page opens. "/cn/guide/77" opens guide 77 and reuses a same-id non-post
     * model.
     */
    private static boolean handleGuideUrl(Context context, String path, Object theSameMoudleData) {
        Pattern p = Pattern.compile("((/cn)|(/en))?/guide(/[\\d]+)?");
        boolean isGuide = p.matcher(path).matches();
        if (isGuide) {
            String postId = path.substring(path.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(postId) || !TextWidthUtils.isNumeric(postId)) {
                openMainPage(context);
            } else {
                if (theSameMoudleData instanceof PribeNex) {
                    PribeNex pribeNex = (PribeNex) theSameMoudleData;
                    if (!pribeNex.isPost() && TextUtils.equals(postId, pribeNex.getId())) {
                        openPribeNex(context, pribeNex, (String) null);
                        return true;
                    }
                }
                openGuideDetail(context, postId);
            }
            return true;
        }
        return false;
    }

    /**
     * Matches "/post/<digits>" with an optional locale prefix, and the trailing digits are the
     * post id, so "/en/post/903" gives "903". A same-id post model is reused; otherwise the post
     * opens by id.
     */
    private static boolean handlePribeNexPostUrl(Context context, String url, Object theSameMoudleData) {
        try {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p = Pattern.compile("((/cn)|(/en))?/post/[\\d]+");
                boolean isPost = p.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && isPost) {
                    String postId = path.substring(path.lastIndexOf("/") + 1);

                    if (TextWidthUtils.isNumeric(postId)) {

                        if (theSameMoudleData instanceof PribeNex) {
                            PribeNex pribeNex = (PribeNex) theSameMoudleData;
                            if (pribeNex.isPost() && postId.equals(pribeNex.getId())) {
                                openPribeNex(context, pribeNex, null);
                                return true;
                            }
                        }

                        openPribeNexPost(context, postId);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the hot-comments tab for "/deal/hot-comments" or "/popular-hot-comments", with an
     * optional locale prefix and trailing slash.
     */
    private static boolean handleHotCommentsUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host) && uri.getPath() != null) {
                String path = uri.getPath();
                if (Pattern.compile("((/cn)|(/en))?(/deal/hot-comments|/popular-hot-comments)/?").matcher(path).matches()) {
                    openHotCommentsTab(context);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleUserProfileUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host) && uri.getPath() != null) {
                String path = uri.getPath();
                // "/u/42" and "/en/user/42" open profile 42, taken from the last segment. The
                // second pattern takes the text between the last slash and "-profile", so
                // "/cn/somename-profile" gives somename. "/-profile" leaves an empty name and is
                // declined.
                if (Pattern.compile("((/cn)|(/en))?/(u|user)/\\d+").matcher(path).matches()) {
                    String[] parts = path.split("/");
                    if (parts.length > 1) {
                        openUserProfileById(context, parts[parts.length - 1]);
                        return true;
                    }
                } else if (Pattern.compile("((/cn)|(/en))?/(.*?)-profile").matcher(path).matches()) {
                    int start = path.lastIndexOf("/") + 1;
                    int end = path.lastIndexOf("-profile");
                    if (start <= end) {
                        String userName = path.substring(start, end);
                        if (!TextUtils.isEmpty(userName)) {
                            openUserProfileByName(context, userName, null);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleMainTabUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p = Pattern.compile("((/cn)|(/en))?/exec/([\\S]+)?");
                boolean isExec = p.matcher(path).matches();
                if (isExec) {
                    return false;
                }
                p = Pattern.compile("((/cn)|(/en))?/");
                boolean isRootPath = p.matcher(path).matches();

                p = Pattern.compile("((/cn)|(/en))?/clothing-jewelry-bags*");
                boolean isFashionDealPath = p.matcher(path).matches();

                p = Pattern.compile("((/cn)|(/en))?/hot-picks*");
                boolean isHomePath = p.matcher(path).matches();

                p = Pattern.compile("((/cn)|(/en))?/coupons*");
                boolean isCouponsPath = p.matcher(path).matches();

                p = Pattern.compile("((/cn)|(/en))?/post*");
                boolean isPostPath = p.matcher(path).matches();

                // A matched section path opens MainActivity at tab 2 for the post pattern and at
                // tab 0 for the others. It always starts MainActivity anew, even when the Context
                // is MainActivity.
                if ((!TextUtils.isEmpty(path)) && (isRootPath || isFashionDealPath || isHomePath || isCouponsPath || isPostPath)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    if (isPostPath) {
                        intent.putExtra("index", 2);
                    } else {
                        intent.putExtra("index", 0);
                    }
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleStoresUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath();
                // Store pages, with or without a sub path, open the whole original URL, query
                // included, in WapStoreAct.
                Pattern p = Pattern.compile("((/cn)|(/en))?/stores(/[\\S]+)?");
                if (!TextUtils.isEmpty(path) && p.matcher(path).matches()) {

                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handlePopularDealsUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                // Popular-deals links open the ranking screen on its default tab.
                Pattern p = Pattern.compile("((/cn)|(/en))?/popular-deals*");
                boolean isDeals = p.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && isDeals) {
                    Intent intent = new Intent(context, RankHomeActivity.class);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleProductReviewsUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                // Product-review links also accept an h5 prefix, with or without a trailing
                // numeric id, and open the original URL in WapStoreAct.
                Pattern p = Pattern.compile("((/h5)|(/cn)|(/en))?/product-reviews(/\\d+)?");
                boolean isProductReviews = p.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && isProductReviews) {
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleIntegralUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                // The integral goods page opens the store landing page, and the URL itself is not
                // passed on.
                Pattern p = Pattern.compile("((/cn)|(/en))?/mob/integral/goods/?");
                boolean isIntegral = p.matcher(path).matches();
                if (isIntegral) {
                    openWapStoreHome(context);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleRewardCenterUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                // Matches "/reward-center" and "/reward-center/goods/<digits>", with an optional
                // locale prefix and trailing slash, and opens the original URL in WapStoreAct.
                Pattern p = Pattern.compile("((/cn)|(/en))?/reward-center(/goods/\\d+)?/?");
                if (p.matcher(path).matches()) {
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleHashtagUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p2 = null;

                // Matches "/tag/hashtag/<digits>", with an optional locale prefix and an optional
                // "/post", so "/post/tag/hashtag/55" opens hashtag 55. In routeDeepLink,
                // handleTagUrl runs first and already handles the "/post/tag/..." form with the
                // same result. This matcher is therefore what handles the form without "/post".
                p2 = Pattern.compile("((/cn)|(/en))?(/post)?/tag/hashtag/[\\d]+");

                boolean isHashtag = p2.matcher(path).matches();
                if (isHashtag) {
                    openTagByTypeAndId(context, "hashtag", path.substring(path.lastIndexOf("/") + 1));
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean handleTagUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p1 = null;
                // In Java, [\w] covers only ASCII letters, digits and underscore, so a tag segment
                // with a hyphen or non-ASCII letters matches neither pattern. "/post/tag/shoes"
                // opens by name, and "/post/tag/brand/12" opens type brand with id 12.
                p1 = Pattern.compile("((/cn)|(/en))?/post/tag/[\\w]+");

                Pattern p2 = null;
                p2 = Pattern.compile("((/cn)|(/en))?/post/tag/[\\w]+/[\\d]+");

                boolean isTag = p1.matcher(path).matches();
                boolean isTypeTag = p2.matcher(path).matches();
                if (!TextUtils.isEmpty(path) && isTag) {
                    openTagByName(context, path.substring(path.lastIndexOf("/") + 1));
                    return true;
                } else if (!TextUtils.isEmpty(path) && isTypeTag) {
                    String[] tags = path.split("/");
                    String tagId = tags[tags.length - 1];
                    String tagType = tags[tags.length - 2];
                    openTagByTypeAndId(context, tagType, tagId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean handleCreditCardUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p = Pattern.compile("((/cn)|(/en))?/credit-cards*");
                boolean isCreditcard = p.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && isCreditcard) {

                    // The card screen starts through an Activity cast, so this link needs an
                    // Activity Context.
                    ManageCardsActivity.start((Activity) context, true);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean handleRecommendUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p = null;
                // Opens the recommended-posts list, the same screen that the "/recommendedpost"
                // scheme path opens.
                p = Pattern.compile("((/cn)|(/en))?/post/recommend*");

                boolean isRecommend = p.matcher(path).matches();

                if (!TextUtils.isEmpty(path) && isRecommend) {
                    Intent intent = new Intent(context, PribeNexListActivity.class);
                    intent.putExtra("type", "recommend");
                    context.startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Web
     */

    public static void openWebPage(String title, String url, Context context) {
        // Opens the URL in WapStoreAct with the given title and fixed_title set to false.
        openWapStore(title, false, url, context);
    }

    /**
     * coupons is set only for non-empty text, while url, title and rightText are always set. From
     * an Activity, a requestCode of 0 or more starts the page for result and returns. A negative
     * code, or a non-Activity Context with the new-task flag, uses a plain start.
     */
    public static void openWebView(String title, String url, String couponText, String rightText, Context context, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);

        if (!TextUtils.isEmpty(couponText)) {
            intent.putExtra("coupons", couponText);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("rightText", rightText);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
                return;
            }
        }

        context.startActivity(intent);
    }

    public static void openWapStore(String title, boolean fixedTitle, String url, Context context) {
        Intent intent = new Intent(context, WapStoreAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fixed_title", fixedTitle);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * If no installed app handles ACTION_VIEW for the URL, startActivity throws
     * ActivityNotFoundException. The catch then opens the URL in the in-app WapStoreAct with an
     * empty title.
     */
    public static void openExternalUrl(String url, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeepLinkRouter.openWebPage("", url, context);
        }
    }

    /**
     * emailAddress must already be a full mailto: URI string, because ACTION_SENDTO uses it as
     * given. The method returns true whenever startActivity does not throw.
     */
    public static boolean openEmail(String emailAddress, Context context) {
        Uri uri = Uri.parse(emailAddress);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(it);
        return true;
    }

    /**
     * Prefixes the number with tel:. ACTION_DIAL opens the dialer with the number filled in and
     * does not place the call. dialRawNumber below instead expects the caller to pass the full
     * URI.
     */
    public static void dialPhone(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dialRawNumber(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Navigation
     */

    public static void openMainPage(Context context) {
        openMainWithSourceId(context, null);
    }

    /**
     * source_id is set only for a non-empty sourceId. Otherwise the bundle stays null and no
     * extras are added.
     */
    public static void openMainWithSourceId(Context context, String sourceId) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(sourceId)) {
            bundle = new Bundle();
            bundle.putString("source_id", sourceId);
        }
        openMainWithBundle(context, bundle);
    }

    public static void openMainWithBundle(Context context, Bundle bundle) {
        // The main page here is ShoppingGuideActivity, built by buildShoppingGuideIntent with
        // bundle as its extras.
        Intent intent = buildShoppingGuideIntent(context, bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the shopping guide for "/category" or "/category/<digits>", using the numeric tail as
     * id. Every query value is copied afterwards, so a query id replaces the path id:
     * "/category/42?id=7&sort=hot" gives id "7" and sort "hot".
     */
    public static void openCategoryUri(Context context, Uri uri) {
        if (uri == null) return;
        String path = uri.getPath();
        if (Pattern.compile("/category(/[\\d]+)?").matcher(path).matches()) {
            Bundle bundle = new Bundle();
            if (!Pattern.compile("/category/?").matcher(path).matches()) {
                String categoryId = path.substring(path.lastIndexOf("/") + 1, path.length());
                if (TextWidthUtils.isNumeric(categoryId)) {
                    bundle.putString("id", categoryId);
                }
            }
            try {
                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.isEmpty(key)) continue;
                    bundle.putString(key, uri.getQueryParameter(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openMainWithBundle(context, bundle);
        }
    }

    /**
     * Starts MainActivity at tab 2, child 0, always anew, even when the Context is MainActivity.
     */
    public static void openPribeNexFeedTab(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("childIndex", 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Selects tab 2 in place when the Context is MainActivity itself; otherwise starts
     * MainActivity with index 2.
     */
    public static void openMainPribeNexHome(Context context) {
        if (context.getClass().getName().equals(MainActivity.class.getName())) {
            ((MainActivity) context).selectTab(2);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", 2);
            context.startActivity(intent);
        }
    }

    public static void openSchemeLink(Context context, Scheme s) {
        openSchemeWithBundle(context, s, null);
    }

    public static void openSchemeUrlSimple(Context context, String url) {
        openSchemeUrlWithBundle(context, url, null);
    }

    /**
     * Wraps a bare link string in a Scheme so it goes through handleScheme with no model.
     */
    public static void openSchemeUrlWithBundle(Context context, String url, Bundle redirectBundle) {
        Scheme scheme = new Scheme();
        scheme.scheme = url;
        openSchemeWithBundle(context, scheme, redirectBundle);
    }

    public static void openSchemeWithBundle(Context context, Scheme s, Bundle bundle) {
        handleScheme(context, s, bundle, null);
    }

    /**
     * Entry point for in-app links: it parses the link, compares the host with each known name in
     * order, and passes the URI, bundle and model to that host's handler. Unknown hosts fall back
     * to app-domain routing, then to two fixed post paths, then to http and https pages. A null
     * Context or Scheme, and any exception, end routing without a screen.
     */
    public static void handleScheme(Context context, Scheme s, Bundle bundle, Object theSameMoudleData) {
        if (context == null || s == null) return;

        try {
            Uri uri = Uri.parse(s.scheme);
            String host = uri.getHost();

            // The login screen starts for result with request code 1, which needs an Activity
            // Context. With any other Context the cast throws, and the catch below ends routing.
            if ("signin".equals(host)) {
                ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 1);
            } else if ("search".equals(host)) {
                handleSearchScheme(context, s, bundle);
            } else if ("evaluation".equals(host)) {
                handleEvaluationScheme(context, s, bundle);
            } else if ("pribenex".equals(host)) {
                handlePribeNexScheme(context, s, bundle, theSameMoudleData);
            } else if ("deal".equals(host)) {
                handleDealUri(context, uri, bundle, theSameMoudleData);
            } else if ("web".equals(host)) {
                if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                    String url = uri.getQueryParameter("url");
                    // webUri is parsed before the tracking values are appended, so the exec test
                    // sees the URL as received. When the bundle holds rip, the values of rip,
                    // rip_value and click_page are appended to the URL.
                    Uri webUri = Uri.parse(url);
                    if (bundle != null && bundle.containsKey("rip")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("rip", bundle.getString("rip"));
                        params.put("rip_value", bundle.getString("rip_value"));
                        params.put("click_page", bundle.getString("click_page"));
                        url = UrlBuilder.appendParams(url, params);
                    }
                    // Paths containing exec go through openCouponLink, which opens them outside
                    // the app and appends client parameters when the host is an app domain. All
                    // other URLs open in WapStoreAct. A missing url makes Uri.parse throw, and
                    // routing ends in the catch.
                    if (webUri != null && webUri.getPath() != null && webUri.getPath().contains("exec")) {
                        openCouponLink(null, url, url, context);
                    } else {
                        Intent intent = new Intent(context, WapStoreAct.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }

            } else if ("external".equals(host)) {
                String url = uri.getQueryParameter("url");
                // A missing url value ends routing. A nested link in one of the app's own schemes
                // is routed again through openSchemeLink, without the bundle or the model. An http
                // or https link opens externally only when the outer path is "/open".
                if (url == null) { //脏数据
                    return;
                }

                if (url.startsWith("shopapp://")
                        || url.startsWith("shopappcanada://")
                        || url.startsWith("shopappaustralia://")
                        || url.startsWith("shopappuk://")
                        || url.startsWith("shopappde://")
                        || url.startsWith("shopappfr://")
                        || url.startsWith("shopappeu://")) {
                    Scheme scheme = new Scheme();
                    scheme.scheme = url;
                    openSchemeLink(context, scheme);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                        openExternalUrl(url, context);
                    }
                }

            } else if ("internalweb".equals(host) || "productreviews".equals(host) || "product-reviews".equals(host)) {
                // find looks for "/open" anywhere in the path instead of requiring the whole path
                // to match. Two app-domain pages, the birthday activity and the annual report,
                // open in UserActivityActivity, which requires login. Every other URL opens in
                // WapStoreAct, with trk-data appended when the bundle carries it.
                Pattern p = Pattern.compile("/open(/.*)?");
                if (p.matcher(uri.getPath()).find()) {
                    String url = uri.getQueryParameter("url");
                    Uri webUri = Uri.parse(url);
                    String webHost = webUri.getHost();
                    String path = webUri.getPath();

                    Pattern p1 = Pattern.compile("/mob/integral/birthday-activity/app?");
                    Pattern p2 = Pattern.compile("/mob/annual-report?");
                    if (isAppHost(webHost) && p1.matcher(path).find()) {
                        openUserActivityForResult(context, url, "birthday_2021", 0);
                    } else if (isAppHost(webHost) && p2.matcher(path).find()) {
                        openUserActivityForResult(context, url, "annual_report", 0);
                    } else {
                        Intent intent = new Intent(context, WapStoreAct.class);
                        if (url != null) {
                            if (bundle != null && bundle.containsKey("trk-data")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("trk-data", bundle.getString("trk-data"));
                                url = UrlBuilder.appendParams(url, params);
                            }
                            intent.putExtra("url", url);
                        }
                        context.startActivity(intent);
                    }

                }

            } else if ("user".equals(host)) {
                handleUserUri(context, uri);
            } else if ("local".equals(host)) {
                handleLocalUri(context, uri, bundle);
            } else if ("guide".equals(host)) {
                handleGuideUri(context, uri, bundle, theSameMoudleData);
            } else if ("baoliao".equals(host)) {
                handleBaoliaoUri(context, uri, bundle);
            } else if ("redeem".equals(host) || "reward-center".equals(host)) {
                handleRedeemUri(context, uri);
            } else if ("deals".equals(host)) {
                handleDealsUri(context, uri);
            } else if ("coupon".equals(host)) {
                handleCouponUri(context, uri);
            } else if ("home".equals(host)) {
                handleHomeUri(context, uri);
            } else if ("charts".equals(host)) {
                handleChartsUri(context, uri);
            } else if ("message".equals(host)) {
                handleMessageUri(context, uri);
            } else if ("comment".equals(host)) {
                handleCommentUri(context, uri);
            } else if ("hotcomments".equals(host)) {
                handleHotCommentsUri(context, uri);
            } else if ("copy".equals(host)) {
                // Copies the text query value to the clipboard through ClipboardHelper. An empty
                // value does nothing.
                String link = uri.getQueryParameter("text");
                if (!TextUtils.isEmpty(link)) {
                    ClipboardHelper.copyText(context, link, "己复制到粘贴板");
                }
            } else if ("mall".equals(host)) {
                handleMallOrderUri(context, uri);
            } else if ("product".equals(host)) {
                handleProductUri(context, uri, bundle);
            } else if ("map".equals(host)) {
                // lat and lon must both be present and numeric; otherwise Double.parseDouble
                // throws and the map does not open. The venue is parked in DataHolder under
                // "venue", and the extra of the same name carries that key, not the data.
                if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                    Intent intent = new Intent(context, LocalMapActivity.class);
                    DealVenue mVenue = new DealVenue();
                    String address = uri.getQueryParameter("address");
                    mVenue.setAddress(address);
                    Coordinates coordinates = new Coordinates();
                    coordinates.setLat(Double.parseDouble(uri.getQueryParameter("lat")));
                    coordinates.setLon(Double.parseDouble(uri.getQueryParameter("lon")));
                    mVenue.setCoordinates(coordinates);
                    DataHolder.getInstance().put("venue", mVenue);
                    intent.putExtra("venue", "venue");
                    context.startActivity(intent);
                }

            } else if ("haitao".equals(host)) {
                openHaitaoScheme(context, s.scheme);
            } else if ("credit-cards".equals(uri.getHost())) { //信用卡列表
                // The credit-card list starts through an Activity cast, so this link needs an
                // Activity Context.
                ManageCardsActivity.start((Activity) context, true);
            } else if ("recommend".equals(host)) {
                if (Pattern.compile("/deal-list/?").matcher(uri.getPath()).matches()) {
                    openPersonalBeta(context);
                }
            } else if ("collection".equals(host)) {
                // A collection opens only when store_id is non-empty. id, res_id and type are
                // forwarded even when they are missing.
                if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
                    String collectionId = uri.getQueryParameter("id");
                    String resId = uri.getQueryParameter("res_id");
                    String storeId = uri.getQueryParameter("store_id");
                    String collectionType = uri.getQueryParameter("type");

                    if (!TextUtils.isEmpty(storeId)) {
                        openMeasureCollectionDetail(context, storeId, resId, collectionId, collectionType);
                    }
                }
            } else if (isAppHost(host)) {
                // Links on the app's own domains go through routeDeepLink with the bundle and the
                // model. If no matcher takes them, the whole link opens as a web page with an
                // empty title.
                if (!routeDeepLink(context, s.scheme, bundle, null, theSameMoudleData)) {
                    openWebPage("", s.scheme, context);
                }
            } else if ("album".equals(host)) {
                // 收藏夹详情
                if (Pattern.compile("/detail/?").matcher(uri.getPath()).matches()) {
                    // "/detail?id=" opens the collection detail when the id is non-empty. Other
                    // album paths do nothing.
                    String albumId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(albumId)) {
                        openCollectionDetailById(context, albumId);
                    }
                }
            } else if ("publicTest".equals(host)) { // 公测深度使用报告
                String path = uri.getPath();
                // "/report?id=" opens the public test report. A missing or non-numeric id makes
                // parseInt throw NumberFormatException, which is caught, and nothing opens.
                if (TextUtils.equals(path, "/report")) {
                    String id = uri.getQueryParameter("id");
                    try {
                        int pid = Integer.parseInt(id);
                        openPublicTestDetail(context, pid);
                    } catch (NumberFormatException e) {

                    }
                }
            } else {
                String path = uri.getPath();
                // For any other host, these two exact paths open the article editor or the post
                // composer, each behind a login check. Otherwise only http and https links open,
                // in WapStoreAct with the full link string.
                if (TextUtils.equals(path, "/guide/post")) { //新帖子
                    if (UserSession.isLoggedIn()) {
                        context.startActivity(new Intent(context, EditArticleActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                } else if (TextUtils.equals(path, "/pribenex/post")) {
                    if (UserSession.isLoggedIn()) {
                        openNewPostCompose(context);
                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    Intent intent1 = new Intent(context, WapStoreAct.class);
                    intent1.putExtra("url", s.scheme);
                    context.startActivity(intent1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPublicTestDetail(Context context, int id) {
        Intent intent = new Intent(context, PublicTestDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openMessageDetailList(Context context, String type, int eventId) {
        Intent intent = new Intent(context, MessageDetailListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    /**
     * Returns null for a null Context, so callers need a non-null Context before they start the
     * Intent.
     */
    public static Intent buildShoppingGuideIntent(Context context, Bundle bundle) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, ShoppingGuideActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static void openPhotoWallDefault(Context context, int requestCode) {
        // Defaults for a single cropped picture: one pick, 240 by 240, ratio 1.0, with the crop UI
        // shown.
        openPhotoWallWithOptions(context, 1, 240, 240, 1.0F, true, requestCode);
    }

    public static void openPhotoWallWithOptions(Context context, int pickNum, int width, int height, float ratio, boolean showCropUi, int requestCode) {
        launchPhotoWallIntent(context, pickNum, width, height, ratio, showCropUi, null, requestCode);
    }

    public static void openPhotoWallWithAction(Context context, int maxPickNum, @Nullable String from, int forResult) {
        // Width, height and ratio of 0 make launchPhotoWallIntent omit all size and crop extras.
        // from is sent as action_from only when it is non-empty.
        Bundle bundle = null;
        if (!TextUtils.isEmpty(from)) {
            bundle = new Bundle();
            bundle.putString("action_from", from);
        }
        launchPhotoWallIntent(context, maxPickNum, 0, 0, 0, false, bundle, forResult);
    }

    public static void openPhotoPicker(Context context, int pickNum, Bundle bundle) {
        // Goes through launchPhotoWall, so the picker is tagged new_post and started with request
        // code -1, with bundle nested as passthrough data.
        launchPhotoWall(context, null, bundle, null, pickNum);
    }

    public static void openNewPostCompose(Context context) {
        // A new post with no search condition, no redirect and no source key, opened as the
        // 9-image picker.
        openPostComposer(context, null, null, null);
    }

    public static void openNewPostComposeWithBundle(Context context, Bundle redirect) {
        openPostComposer(context, null, redirect, null);
    }

    public static void openPostComposer(Context context, SearchCondition condition, Bundle redirect, String requestSourceKey) {
        // The composer is the photo picker with up to 9 images. launchPhotoWall packs condition,
        // redirect and requestSourceKey.
        launchPhotoWall(context, condition, redirect, requestSourceKey, 9);
    }

    public static void openPhotoWallFromFragment(Fragment fragment, int maxPickNum, @Nullable String from, int forResult) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(from)) {
            bundle = new Bundle();
            bundle.putString("action_from", from);
        }
        launchPhotoWallFromFragment(fragment, maxPickNum, 0, 0, 0, false, bundle, forResult);
    }

    private static void launchPhotoWall(Context context, SearchCondition condition, Bundle redirect, String requestSourceKey, int pickNum) {
        // redirect is nested under key_passthrough_data and not merged, so its keys cannot replace
        // action_from or the other top-level extras. Request code -1 means startActivityForResult
        // delivers no result.
        Bundle bundle = new Bundle();
        if (condition != null) {
            bundle.putSerializable("flagtagintent", condition);
        }
        if (redirect != null) {
            bundle.putBundle("key_passthrough_data", redirect);
        }

        if (requestSourceKey != null) {
            bundle.putString("bc.request.src.key", requestSourceKey);
        }

        bundle.putString("action_from", "new_post");
        launchPhotoWallIntent(context, pickNum, 0, 0, 0, false, bundle, -1);
    }

    private static void launchPhotoWallIntent(Context context, int pickNum, int width, int height, float ratio, boolean showCropUi, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, PhotoWallActivityWrapper.class);
        // The size extras go in as a group when any of width, height or ratio is positive: 240,
        // 240, 1.0 adds all four, and 0, 0, 0 adds none. bundle is merged after pickNum, so a
        // pickNum key inside it replaces the argument.
        if (width > 0 || height > 0 || ratio > 0) {
            intent.putExtra("extra_pic_width", width);
            intent.putExtra("extra_pic_height", height);
            intent.putExtra("extra_pic_ratio", ratio);
            intent.putExtra("extra_show_crop_ui", showCropUi);
        }
        intent.putExtra("pickNum", pickNum);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // An Activity starts the picker for result, and a negative code such as -1 gives no
        // result. Any other Context uses a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void launchPhotoWallFromFragment(Fragment fragment, int pickNum, int width, int height, float ratio, boolean showCropUi, Bundle budle, int requestCode) {
        // A Fragment that is not attached returns null from getContext, and then nothing starts.
        // The result is delivered to the fragment itself.
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), PhotoWallActivityWrapper.class);
        if (width > 0 || height > 0 || ratio > 0) {
            intent.putExtra("extra_pic_width", width);
            intent.putExtra("extra_pic_height", height);
            intent.putExtra("extra_pic_ratio", ratio);
            intent.putExtra("extra_show_crop_ui", showCropUi);
        }
        intent.putExtra("pickNum", pickNum);
        if (budle != null) {
            intent.putExtras(budle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openEditFavorites(Context context, Album2 album) {
        Intent intent = new Intent(context, EditFavoritesActivity.class);
        intent.putExtra("detail", album);

        context.startActivity(intent);
    }

    public static void openPersonalBeta(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalBetaActivity.class);
        context.startActivity(intent);
    }

    public static void openUserProfileById(Context context, String userId) {
        openUserProfileWithBundle(context, userId, null);
    }

    public static void openUserProfileWithBundle(Context context, String userId, Bundle redirect) {
        // Does nothing while AppFlags.userProfileEnabled is false. redirect is merged after type
        // and userid, so a redirect key with either name replaces them; the query values that
        // handleUserUri copies can carry such keys.
        if (!AppFlags.userProfileEnabled) return;
        Intent intent = IntentUtils.createTagDetailIntent(context);
        intent.putExtra("type", "type_user");
        intent.putExtra("userid", userId);
        if (redirect != null) {
            intent.putExtras(redirect);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserProfileByName(Context context, String name, Bundle redirect) {
        // Same as the id variant, but the user is identified by user_name. The flag gate and the
        // merge order are the same.
        if (!AppFlags.userProfileEnabled) return;
        Intent intent = IntentUtils.createTagDetailIntent(context);
        intent.putExtra("type", "type_user");
        intent.putExtra("user_name", name);

        if (redirect != null) {
            intent.putExtras(redirect);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserFollow(Context context) {
        context.startActivity(new Intent(context, UserFollowActivity.class));
    }

    public static void openUserRelease(Context context) {
        context.startActivity(new Intent(context, UserReleaseActivity.class));
    }

    public static void openFansList(Context context) {
        // Opens the follower list of the cached current user, with id, nickname and list type 1.
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("id", UserSession.getCachedId(context));
        intent.putExtra("type", 1);
        intent.putExtra("username", UserSession.getCachedNickname(context));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCollectionList(Context context, String collectionId) {
        // Sends page_type 3 with the collection id. openFavoriteCollection below opens the same
        // screen with page_type 2.
        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("page_type", 3);
        intent.putExtra("collection_id", collectionId);
        context.startActivity(intent);
    }

    public static void openFavoriteCollection(Context mContext, String collectionId) {
        Intent intent = new Intent(mContext, UserCollectionActivity.class);
        intent.putExtra("page_type", 2);
        intent.putExtra("collection_id", collectionId);
        mContext.startActivity(intent);
    }

    public static void openShoppingLink(Context context, String url, String appUrl, HashMap<String, String> params) {
        // Chooses how to open a deal link from the scheme of url. For a few shopping-app schemes
        // it opens appUrl externally, two of them only when the matching app package is installed.
        // The tbopen scheme and every other case open the buyUrl from params through
        // openCouponLink, so params must be non-null on those paths.
        String scheme = null;
        if (!TextUtils.isEmpty(url)) {
            scheme = Uri.parse(url).getScheme();
        }
        String tbopen = "tbopen";
        if (tbopen.equals(scheme)) {
            String couponLink = (params.containsKey("coupon")) ? params.get("coupon") : null;
            String dealTitle = (params.containsKey("title")) ? params.get("title") : null;
            String buyUrl = (params.containsKey("buyUrl")) ? params.get("buyUrl") : null;
            openCouponLink(couponLink, dealTitle, buyUrl, context);
        } else if ("kaola".equals(scheme)) {
            openExternalUrl(appUrl, context);
        } else if ("openApp.jdMobile".equals(scheme)) {
            openExternalUrl(appUrl, context);
        } else if ("sephoraapp".equals(scheme) && isSephoraInstalled(context)) {
            openExternalUrl(appUrl, context);
        } else if ("com.amazon.mobile.shopping".equals(scheme) && AppChecker.isAppInstalled(context, "com.amazon.mShop.android.shopping")) {
            openExternalUrl(appUrl, context);
        } else {
            String couponLink = (params.containsKey("coupon")) ? params.get("coupon") : null;
            String dealTitle = (params.containsKey("title")) ? params.get("title") : null;
            String buyUrl = (params.containsKey("buyUrl")) ? params.get("buyUrl") : null;
            openCouponLink(couponLink, dealTitle, buyUrl, context);
        }
    }

    private static boolean isSephoraInstalled(Context context) {
        // True when either of the two package names is installed.
        return AppChecker.isAppInstalled(context, "com.sephora") || AppChecker.isAppInstalled(context, "com.arvato.sephora.app");
    }

    public static void openCouponLink(String couponLink, String dealTitle, String buyUrl, Context context) {
        // couponLink becomes the coupon text, dealTitle the title and buyUrl the page. No
        // right-side text is set.
        openShoppingUrl(couponLink, null, dealTitle, buyUrl, context);
    }

    public static void openShoppingUrl(String ext_couponText, String ext_rightText, String ext_title, String ext_buyUrl, Context context) {

        // Opens outside the app when the user chose the system browser or the host is not an app
        // domain. On an app domain, a path containing exec opens externally with client parameters
        // from appendTrackingParams. Any other page opens in WebViewActivity with request code 0.
        // ext_buyUrl must be non-null, because Uri.parse throws on null.
        Uri uri = Uri.parse(ext_buyUrl);
        if (AppSettings.isUserSystemWeb(context) || !isAppHost(uri.getHost())) {
            openExternalUrl(ext_buyUrl, context);
        } else {
            if (uri.getPath() != null && uri.getPath().contains("exec")) {
                openExternalUrl(appendTrackingParams(ext_buyUrl, context), context);
            } else {
                openWebView(ext_title, ext_buyUrl, ext_couponText, ext_rightText, context, 0);
            }
        }
    }

    public static void openUrlPreferApp(String title, String url, Context context) {
        // Uses the external browser when the user chose it, and the in-app WapStoreAct otherwise.
        if (AppSettings.isUserSystemWeb(context)) {
            openExternalUrl(url, context);
        } else {
            openWebPage(title, url, context);
        }
    }

    public static void openUrlFallbackSimple(String url, Context context) {
        // Only the URL is known, so coupon text, right text and title are all null.
        openShoppingUrl(null, null, null, url, context);
    }

    public static boolean isDmBridgeUrl(String url) {
        // True when the host is exactly dmbridge. A parsing failure returns false.
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String dmbridge = "dmbridge";
            return dmbridge.equals(host);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openDealById(Context mContext, String dealId, Bundle extras) {
        // Opens the deal by id with extras but no title and no model.
        openDealDetailByIdWithSource(mContext, dealId, extras, null, null);
    }

    public static void openDisclosureDetail(Context context, String dealId) {
        // A disclosure opens in DealDetailActivity, marked by type disclosure and TYPE 1, with its
        // id under dealId.
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra("type", "disclosure");
        intent.putExtra("TYPE", 1);
        intent.putExtra("dealId", dealId);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void openCreditCardCategory(Context context) {
        // Opens the deal list for the finance category with a fixed title.
        Intent intent = new Intent(context, DealListAct.class);
        intent.putExtra("id", "finance");
        intent.putExtra("title", "全部信用卡");
        context.startActivity(intent);
    }

    public static void openTagDetail(Context context, String name, String contentType, String contentId) {
        // Needs either both contentType and contentId, or a non-empty name; with neither it throws
        // IllegalArgumentException. The topic type uses the topic intent, and every other type the
        // tag detail intent. A non-empty name is added even when type and id are set, and
        // ("shoes", null, null) sends only flagtagname.
        Intent intent = IntentUtils.createTagDetailIntent(context);
        if (TextUtils.equals(contentType, "topic")) {
            intent = IntentUtils.createTopicTagIntent(context);
        }

        if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(contentId)) {
            intent.putExtra("type", contentType);
            intent.putExtra("tagid", contentId);
        } else if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("forward2TagDetailPage get invalid param name:" + name + ",type:" + contentType + ",id:" + contentId);
        }

        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("flagtagname", name);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openTagByName(Context context, String name) {
        openTagDetail(context, name, null, null);
    }

    public static void openTagByTypeAndId(Context context, String contentType, String contentId) {
        openTagDetail(context, null, contentType, contentId);
    }

    /**
     * PribeNex / Guide
     */

    public static void openPribeNex(@NonNull Context context, @NonNull PribeNex pribeNex, @Nullable String type) {
        // Opens the detail with no extras.
        openPribeNexDetail(context, pribeNex, type, null);
    }

    public static void openPribeNexDetail(@NonNull Context context, @NonNull PribeNex pribeNex, @Nullable String type, @Nullable Bundle extras) {
        // A post opens PribeNexDetailsActivity, and anything else opens GuideDetailActivity. The
        // model is parked in DataHolder under pribenex_detail or guide_detail before the start.
        // extras are merged after the id, so an extras key named pribenexId or guideid replaces
        // it.
        Intent intent = new Intent();
        if (pribeNex.isPost()) {
            intent.setClass(context, PribeNexDetailsActivity.class);
            intent.putExtra("pribenexId", pribeNex.getId());
            if (type != null) {
                intent.putExtra("type", type);
            }
            DataHolder.getInstance().put("pribenex_detail", pribeNex);
        } else {
            intent.setClass(context, GuideDetailActivity.class);
            intent.putExtra("guideid", pribeNex.getId());
            DataHolder.getInstance().put("guide_detail", pribeNex);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPribeNexById(@NonNull Context context, @NonNull String id, String contentType, @Nullable Bundle extras) {
        // Builds a model that holds only id and contentType. Which screen opens depends on what
        // isPost reports for it.
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(id);
        pribeNex.contentType = contentType;
        openPribeNexDetail(context, pribeNex, null, extras);
    }

    public static void openPribeNexPost(Context context, String postId) {
        openPribeNexPostById(context, postId, null);
    }

    public static void openPribeNexPostById(Context context, String postId, Bundle extras) {
        // An empty or null postId starts nothing. The id goes under pribenexId, and extras merged
        // after it may replace it.
        if (!TextUtils.isEmpty(postId)) {
            Intent intent = new Intent(context, PribeNexDetailsActivity.class);
            intent.putExtra("pribenexId", postId);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void openPribeNexPostEdit(@NonNull Context context, @NonNull String postId, Bundle redirect) {
        // Opens PribeNexPostActivity in edit mode for the post id, with redirect nested under
        // key_passthrough_data.
        Intent intent = buildPribeNexPostIntent(context);
        intent.putExtra("id", postId);
        intent.putExtra("isedit", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (redirect != null) {
            intent.putExtra("key_passthrough_data", redirect);
        }
        context.startActivity(intent);
    }

    public static Intent buildPribeNexPostIntent(Context context) {
        return new Intent(context, PribeNexPostActivity.class);
    }

    public static void openGuideDetail(Context context, String guideId) {
        openGuideDetailWithBundle(context, guideId, null);
    }

    public static void openGuideDetailWithBundle(Context context, String guideId, Bundle extras) {
        // extras are merged after guideid, so an extras key named guideid replaces the argument.
        Intent intent = new Intent(context, GuideDetailActivity.class);
        intent.putExtra("guideid", guideId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Deal
     */

    public static void openDealDetail(Context mContext, String dealId) {
        // IntentUtils builds the local event detail intent, which takes the id under the lowercase
        // key dealid.
        Intent detailIntent = IntentUtils.createLocalEventIntent(mContext);
        detailIntent.putExtra("dealid", dealId);
        if (!(mContext instanceof Activity)) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(detailIntent);
    }

    public static void openLocalDetail(Context context, String dealId) {
        openLocalDetailWithBundle(context, dealId, null);
    }

    public static void openLocalDetailWithBundle(Context context, String dealId, Bundle extras) {
        // Local deals use TYPE 1 and the lowercase dealid key. extras are merged afterwards and
        // may replace either value.
        Intent intent = new Intent(context, LocalDetailActivity.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("dealid", dealId);
        if (null != extras) {
            intent.putExtras(extras);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLocalHome(Context context, String cityId) {
        Intent intent = new Intent(context, LocalHomeActivity.class);
        intent.putExtra("cityId", cityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLocalHomeWithCity(Context context, LocalCity city, String sourceId) {
        Intent intent = new Intent(context, LocalHomeActivity.class);
        // With no city given, the current city is also saved as the user-selected data city before
        // the screen opens; handleLocalUri's feed links read that setting. Without a current city
        // that has an id, nothing is saved and no city extra is sent. sourceId always goes under
        // sourceIdCityId.
        if (city == null) {
            LocalCity currentCity = AppSettings.getCurrentCity(context);
            if (currentCity != null && !TextUtils.isEmpty(currentCity.getId())) {
                AppSettings.setUserSelectedDataCity(context, currentCity);
                intent.putExtra("city", currentCity);
            }
        } else {
            intent.putExtra("city", city);
        }
        intent.putExtra("sourceIdCityId", sourceId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLocalHomeWithSource(Context context, String sourceId) {
        openLocalHomeWithCity(context, null, sourceId);
    }

    public static void openSpTrendingList(Context mContext) {
        // Opens the product hot list in its trending mode with a fixed title.
        Intent mIntent = new Intent(mContext, SPHotListActivity.class);
        mIntent.putExtra("categoryId", "spTrending");
        mIntent.putExtra("name", "飙升榜");
        mContext.startActivity(mIntent);
    }

    public static void openSpDetail(Context context, String spId) {
        openSpDetailWithBundle(context, spId, null);
    }

    public static void openSpDetailWithBundle(Context context, String spId, Bundle extras) {
        // The product id goes under spId, and extras merged after it may replace it.
        Intent intent = new Intent(context, SpDetailActivity.class);
        intent.putExtra("spId", spId);
        if (null != extras) {
            intent.putExtras(extras);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openDealWithTracking(Context context, String dealId, String rip, String rip_value, String rip_position) {
        openDealWithTrackingSource(context, dealId, rip, rip_value, rip_position, "");
    }

    public static void openDealWithTrackingSource(Context context, String dealId, String rip, String rip_value, String rip_position, String aggInfo) {
        openDealWithTrackingAll(context, dealId, "", rip, rip_value, rip_position, aggInfo);
    }

    public static void openDealWithTrackingAll(Context context, String dealId, String discountId, String rip, String rip_value, String rip_position, String aggInfo) {
        openDealWithAbTest(context, dealId, discountId, rip, rip_value, rip_position, aggInfo, null);
    }

    public static void openDealWithAbTest(Context context, String dealId, String discountId, String rip, String rip_value, String rip_position, String aggInfo, AbTest abtest) {
        // The helpers above only fill defaults: discountId and aggInfo become "" and abtest null
        // when they are not given. All of them open SpDetailActivity with dealId sent as spId,
        // with the rip values and abtest carried in the extras bundle.
        Bundle bundle = new Bundle();
        bundle.putString("discountId", discountId);
        bundle.putString("aggInfo", aggInfo);

        bundle.putString("rip", rip);
        bundle.putString("rip_value", rip_value);
        bundle.putString("rip_position", rip_position);

        if (abtest != null) {
            bundle.putSerializable("abtest", abtest);
        }
        openSpDetailWithBundle(context, dealId, bundle);
    }

    public static void openDealDetailWithBundle(Context context, DealInfo2 deal, Bundle extras) {
        launchDealDetail(context, deal, extras, null, null);
    }

    public static void openDealDetailWithDatastr(Context context, DealInfo2 deal, Bundle extras, DealCallback dealCallback) {
        launchDealDetail(context, deal, extras, dealCallback, null);
    }

    public static void launchDealDetail(Context mContext, DealInfo2 deal, Bundle extras, DealCallback dealCallback, String mTitle) {
        // deal must be non-null. extras, created if absent, receive store and dealId, plus a copy
        // of the related discount ids under key_related_sku when there are any. The converted
        // detail is parked in DataHolder under deal_detail, and a web view preload is requested
        // before the start.
        Intent detailIntent = new Intent(mContext, DealDetailActivity.class);
        if (null == extras) extras = new Bundle();
        if (!(mContext instanceof Activity)) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        extras.putString("store", deal.store);
        extras.putString("dealId", deal.dealId);

        if (deal.getSearchResultHitSpDiscountIds() != null && deal.getSearchResultHitSpDiscountIds().size() > 0) {
            extras.putStringArrayList("key_related_sku", new ArrayList<>(deal.getSearchResultHitSpDiscountIds()));
        }
        detailIntent.putExtras(extras);

        if (null != dealCallback) {
            detailIntent.putExtra("datastr", dealCallback);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            detailIntent.putExtra("key.activity.title", mTitle);
        }

        DataHolder.getInstance().put("deal_detail", DealDetail2.fromDeal(deal));
        PreloadWebView.INSTANCE.preloadWhenIdle();
        mContext.startActivity(detailIntent);

    }

    public static void openDealWithRipNoTitle(Context context, String dealId, String rip, String rip_value, String rip_position) {
        openDealWithRip(context, dealId, rip, rip_value, rip_position, null);
    }

    public static void openDealWithRip(Context context, String dealId, String rip, String rip_value, String rip_position, String title) {
        // Opens the deal by id with the three rip values. A non-empty title becomes
        // key.activity.title.
        Intent detailIntent = new Intent(context, DealDetailActivity.class);
        if (!(context instanceof Activity)) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        detailIntent.putExtra("dealId", dealId);
        detailIntent.putExtra("rip", rip);
        detailIntent.putExtra("rip_value", rip_value);
        detailIntent.putExtra("rip_position", rip_position);

        if (!TextUtils.isEmpty(title)) {
            detailIntent.putExtra("key.activity.title", title);
        }
        context.startActivity(detailIntent);
    }

    public static void openDealDetailByIdWithSource(Context mContext, String dealId, Bundle extras, String mTitle, Object theSameMoudleData) {
        Intent detailIntent = new Intent(mContext, DealDetailActivity.class);
        if (!(mContext instanceof Activity)) {
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // extras go in first, so the dealId written afterwards always wins. A model passed in is
        // parked under deal_detail only when its dealId equals the requested id: a DealInfo2 is
        // converted with DealDetail2.fromDeal, and a DealDetail2 is stored as it is.
        if (null != extras) {
            detailIntent.putExtras(extras);
        }

        if (theSameMoudleData instanceof DealInfo2) {
            DealInfo2 deal = (DealInfo2) theSameMoudleData;
            if (deal.dealId.equals(dealId)) {
                DataHolder.getInstance().put("deal_detail", DealDetail2.fromDeal(deal));
            }
        } else if (theSameMoudleData instanceof DealDetail2) {
            DealDetail2 dealDetail = (DealDetail2) theSameMoudleData;
            if (dealDetail.dealId.equals(dealId)) {
                DataHolder.getInstance().put("deal_detail", theSameMoudleData);
            }
        }

        detailIntent.putExtra("dealId", dealId);
        if (!TextUtils.isEmpty(mTitle)) {
            detailIntent.putExtra("key.activity.title", mTitle);
        }
        mContext.startActivity(detailIntent);

    }

    /**
     * Measure
     */
    public static void openMeasureCollectionDetail(Context context, String storeId, String resId, String collectionId, String collectionType) {
        // Opens the collection detail with the store, resource and collection ids and the
        // collection type, all as Strings.
        Intent intent = new Intent(context, MeasureCollectionDetailActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("resId", resId);
        intent.putExtra("id", collectionId);
        intent.putExtra("collectionType", collectionType);
        context.startActivity(intent);
    }

    /**
     * SubjectAd
     */
    public static void openSubjectFromItem(@NonNull Context context, @NonNull SubjectInfo item) {
        openSubjectAdDetail(context, item.getId(), item.getTitle());
    }

    /**
     * 这里可以通过 event id 或者 event name 来跳转。
     */
    public static void openSubjectAdDetail(@NonNull Context context, int subjectId, String subjectName) {
        // Either value may identify the subject. Callers that know only the name pass -1 as the
        // id, as the product event links do.
        Intent intent = new Intent(context, SubjectAdDetailActivity.class);
        intent.putExtra("single_product_subject_id", subjectId);
        intent.putExtra("single_product_subject_name", subjectName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Collection
     */
    public static void openCollectionDetailById(Context context, String id) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openUserCollections(Context context) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Comment / Comments / Comment Image Preview
     */

    public static void openCommentImagePreview(@NonNull Context context, @NonNull CommentBundle options, @Nullable Comment2 comment) {
        // A code of -1 makes openCommentImagePreviewForResult use a plain start.
        openCommentImagePreviewForResult(context, options, comment, -1);
    }

    public static void openCommentImagePreviewForResult(@NonNull Context context, @NonNull CommentBundle options, @Nullable Comment2 comment, int requestCode) {
        Intent intent = buildCommentImageIntent(context, options, comment);

        boolean isAct = (context instanceof Activity);
        if (!isAct) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A result is requested only when the code is 0 or more and the Context is an Activity.
        // Otherwise the screen uses a plain start, with the new-task flag when not started from an
        // Activity.
        if (requestCode > -1 && isAct) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private static Intent buildCommentImageIntent(@NonNull Context context, @NonNull CommentBundle option, @Nullable Comment2 selectedComment) {
        Intent intent = new Intent(context, CommentImagePreviewAct.class);
        intent.putExtra("Comment.Bundle", option);
        // Current.Comment is added only for a non-null comment.
        if (selectedComment != null) {
            intent.putExtra("Current.Comment", selectedComment);
        }
        return intent;
    }

    private static void openHotCommentsTab(Context context) {
        Intent intent = new Intent(context, RankHomeActivity.class);
        // Always opens tab 5, with no flavor check, unlike the charts "/hotcomment" path.
        intent.putExtra("key.tab.index", 5);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent buildCommentsIntent(@NonNull Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);

        // type is set only when it is non-empty.
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        return intent;
    }

    private static void openNearbyConverge(Context context, String contentType, String geoAddressInfo) {
        GeoAddressInfo geoAddress = null;
        // Parses the JSON with fastjson. A null string or a parse failure leaves geoAddress null,
        // and then no screen opens.
        try {
            if (geoAddressInfo != null)
                geoAddress = JSON.parseObject(geoAddressInfo, GeoAddressInfo.class);
        } catch (Exception e) {
        }
        openPribeNexNearby(context, contentType, geoAddress);
    }

    public static void openPribeNexNearby(Context mContext, String contentType, GeoAddressInfo geoAddressInfo) {
        // Needs address info, and with null nothing starts. contentType is added when it is
        // non-empty.
        if (null != geoAddressInfo) {
            Intent mIntent = PribeNexNearbyActivity.createIntent(mContext, geoAddressInfo);
            if (!TextUtils.isEmpty(contentType)) {
                mIntent.putExtra("contentType", contentType);
            }
            if (!(mContext instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
        }
    }

    public static void openPribeNexNearbyV2(Context context) {
        Intent intent = new Intent(context, PribeNexNearbyV2Activity.class);
        context.startActivity(intent);
    }

    public static void openPribeNexNearbyWithInfo(Context context, GeoAddressInfo geoAddressInfo) {
        Intent intent = new Intent(context, PribeNexNearbyV2Activity.class);
        intent.putExtra("geoAddressInfo", geoAddressInfo);
        context.startActivity(intent);
    }


    public static boolean routeHaitaoUrl(Context context, String url) {
        // Opens the overseas purchasing screen for an app-domain link whose path matches the
        // haitao pattern or whose host starts with haitao. An empty URL returns false.
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (isAppHost(host)) {
            String path = uri.getPath().trim();
            Pattern p = null;
            p = Pattern.compile("((/cn)|(/en))?/haitao*");
            boolean isHaitao = p.matcher(path).matches();

            if ((!TextUtils.isEmpty(path) && isHaitao) || host.startsWith("haitao")) {
                Intent mIntent = new Intent(context, OverseasPurchasingActivity.class);
                context.startActivity(mIntent);
                return true;
            }
        }
        return false;

    }

    public static boolean openHaitaoScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);

        // Only the five listed schemes combined with host haitao open the screen. Any other scheme
        // or host returns false.
        if ("shopapp".equals(uri.getScheme()) || "belvonor".equals(uri.getScheme())
                || TextUtils.equals(uri.getScheme(), "shopappeu")
                || TextUtils.equals(uri.getScheme(), "shopappde")
                || TextUtils.equals(uri.getScheme(), "shopappfr")) {
            if ("haitao".equals(uri.getHost())) {
                Intent mIntent = new Intent(context, OverseasPurchasingActivity.class);
                context.startActivity(mIntent);
                return true;
            }
        }
        return false;

    }

    private static boolean isAppHost(String host) {
        // A null or empty host is never an app domain; otherwise BuildConfig.isAppDomain decides.
        if (TextUtils.isEmpty(host)) return false;
        return BuildConfig.isAppDomain(host);
    }

    public static boolean routeProductUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (isAppHost(host)) {

            String path = uri.getPath().trim();

            // Matches "/product" and any "/product/..." path with an optional locale prefix, and
            // returns true for every match. id is the text after the last slash, so
            // "/product/brand/301" gives "301".
            Pattern p = Pattern.compile("((/cn)|(/en))?/product(/([\\S]+)?)?");
            boolean isSphierarchy = p.matcher(path).matches();

            if (!TextUtils.isEmpty(path) && isSphierarchy) {
                String id = path.substring(path.lastIndexOf("/") + 1);
                if (path.startsWith("/product/cate")) { //精选好货的二级三级
                    // For category links, the combined list opens for the category id when there
                    // is no sub query value, and the category detail opens when there is one.
                    String subId = uri.getQueryParameter("sub");
                    if (TextUtils.isEmpty(subId)) {
                        Intent intent = new Intent(context, SPCombineListActivity.class);
                        intent.putExtra("categoryId", id);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
                        intent.putExtra("ids", id);
                        intent.putExtra("type", "category");
                        context.startActivity(intent);
                    }
                } else if (path.startsWith("/product/brand")) {
                    Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
                    intent.putExtra("ids", id);
                    intent.putExtra("type", "brand");
                    context.startActivity(intent);
                } else if (path.startsWith("/product/store")) {

                    Intent intent = new Intent(context, BrandStoreCategoryDetailActivity.class);
                    intent.putExtra("ids", id);
                    intent.putExtra("type", "store");
                    context.startActivity(intent);
                } else if (path.startsWith("/product/aggregate")) {

                    Intent intent = new Intent(context, SPContentListActivity.class);
                    intent.putExtra("aggId", id);
                    context.startActivity(intent);
                } else if (path.startsWith("/product/hot")) {

                    Intent intent = new Intent(context, SPHotListActivity.class);
                    intent.putExtra("categoryId", "hot");
                    intent.putExtra("name", "Top榜");
                    context.startActivity(intent);
                } else if (path.startsWith("/product/new")) {

                    Intent intent = new Intent(context, SPTagActivity.class);
                    intent.putExtra("mCategoryId", "new");
                    intent.putExtra("name", "最新好货");
                    context.startActivity(intent);
                    return true;
                } else if (path.startsWith("/product/event")) {

                    // The event name comes from the last path segment, and the id and name come
                    // from the query. With neither query value, "/product/event/list" or an empty
                    // tail selects main tab 1, and any other tail opens the subject by that name
                    // with id -1. "?id=12&name=x" opens id 12 with name x, and a non-numeric id
                    // stays -1.
                    String _name = null;
                    try {
                        _name = path.substring(path.lastIndexOf("/") + 1);
                    } catch (Exception e){
                    }
                    String _id = uri.getQueryParameter("id");
                    String name = uri.getQueryParameter("name");
                    int eventId = -1;
                    if (!TextUtils.isEmpty(_id)) {
                        try {
                            eventId = Integer.parseInt(_id);
                        } catch (NumberFormatException e) {
                        }
                    }

                    if(TextUtils.isEmpty(name) && TextUtils.isEmpty(_id)) {
                        if (TextUtils.isEmpty(_name) || TextUtils.equals(_name, "list")) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("index", 1);
                            context.startActivity(intent);
                        } else {
                            openSubjectAdDetail(context, -1, _name);
                        }

                    } else {
                        openSubjectAdDetail(context, eventId, name);
                    }

                    return true;
                } else if (TextUtils.equals(path, "/product")) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);

                } else {
                    //检查是不是sp详情
                    String[] ids = path.split("/");
                    // Any other path is read as ending in a product id, with ".html" removed, so
                    // "/product/98765.html" gives "98765" and opens that product. A tail that does
                    // not parse to a positive int selects main tab 1.
                    String target = ids[ids.length- 1];
                    if (target.endsWith(".html")) {
                        target = target.split(".html")[0];
                    }
                    int spId = 0;
                    if (!TextUtils.isEmpty(target)) {
                        try {
                            spId = Integer.parseInt(target);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (spId > 0) {
                        openSpDetail(context, target);
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 1);
                        context.startActivity(intent);
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static void openUserActivity(Context context, String url, String type) {
        // Opens only for a non-empty URL and a logged-in user; otherwise nothing happens.
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, UserActivityActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    public static void openUserActivityForResult(Context context, String url, String type, int requestCode) {
        // Logged-out users get the login screen for result with requestCode, which needs an
        // Activity Context, and the URL is not opened in that case.
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, UserActivityActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", type);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void openHotRecommendCategory(Context context) {
        // Opens the category screen with a category built on the spot, of type HOT_RECOMMEND and
        // with a fixed name.
        ChannelCategory category = new ChannelCategory();
        category.setType("HOT_RECOMMEND");
        category.setName("推荐");
        PribeNexCategoryActivity.start(context, category);
    }

    public static void openUserProfileSearch(@NonNull Context context, Bundle extrac) {
        Intent intent = new Intent(context, UserProfileSearchActivity.class);
        intent.putExtras(extrac);
        context.startActivity(intent);
    }

    private static boolean handleLocalDealsUrl(Context context, String url) {
        // Handles two kinds of app-domain local URLs and returns true once it has opened a screen.
        // Local deal pages end in "<id>.html" under localdeals or local-deals, and store pages
        // contain "/local-store/". Anything else, or an id that is not numeric, returns false.
        boolean handled = false;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern p1 = null;
                p1 = Pattern.compile("((/cn)|(/en))?/localdeals/[\\S]+(.html)");

                Pattern p2 = null;
                p2 = Pattern.compile("((/cn)|(/en))?/local-deals/[\\S]+(.html)");

                boolean isPost = p1.matcher(path).matches() || p2.matcher(path).matches();
                if (!TextUtils.isEmpty(path) && isPost) {

                    String[] cityIds = path.split("/");
                    // The id is the last segment before ".html", and a slug id keeps only the part
                    // after its last hyphen, so "/local-deals/event/sale-456.html" gives 456.
                    // Paths under event open the event detail, and the others open the local deal
                    // detail.
                    String id = cityIds[cityIds.length - 1].split(".html")[0];
                    boolean isRelease;
                    if (path.contains("/localdeals/event") || path.contains("/local-deals/event")) {
                        isRelease = true;
                    } else {
                        isRelease = false;
                    }
                    boolean isNumeric = TextWidthUtils.isNumeric(id);
                    if (!isNumeric) {
                        id = id.substring(id.lastIndexOf("-") + 1, id.length());
                        isNumeric = TextWidthUtils.isNumeric(id);
                    }
                    if (!isNumeric) return false;

                    if (isRelease) {
                        openDealDetail(context, id);
                    } else {
                        openLocalDetail(context, id);
                    }
                } else {
                    if (!path.contains("/local-store/")) return false;
                    String[] local = path.split("/");
                    int i = 0;

                    String businessId = "";
                    String recommendId = "";
                    String voucherId = "";
                    // The loop reads the segment that follows each marker, so
                    // "/local-store/88/voucher/9" gives business 88 and voucher 9. A marker in the
                    // last position leaves its id empty.
                    while (i < local.length) {
                        if (TextUtils.equals("local-store", local[i])) {
                            if (i + 1 < local.length) {
                                businessId = local[i + 1];
                            }
                        }

                        if (TextUtils.equals("voucher", local[i])) { //代金券
                            if (i + 1 < local.length) {
                                voucherId = local[i + 1];
                            }
                        }

                        if (TextUtils.equals("recommends", local[i])) { //代金券推荐语
                            if (i + 1 < local.length) {
                                recommendId = local[i + 1];
                            }
                        }

                        i++;
                    }

                    if (path.contains("/voucher/")) {
                        // The voucher type defaults to 3. A missing type makes parseInt throw
                        // NumberFormatException on null, which is caught. A voucher path without a
                        // voucher id opens the business instead.
                        String typeStr = uri.getQueryParameter("type");
                        int id = 3;
                        try {
                            id = Integer.parseInt(typeStr);
                        } catch (NumberFormatException e) { }

                        if (TextUtils.isEmpty(businessId)) return false;
                        if (!TextUtils.isEmpty(voucherId)) {
                            Intent mIntent = new Intent(context, VoucherMainDetailActivity.class);
                            mIntent.putExtra("businessId", businessId);
                            mIntent.putExtra("mVoucherId", voucherId);
                            mIntent.putExtra("type", id);
                            context.startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(context, BusinessDetailActivity.class);
                            mIntent.putExtra("businessId", businessId);
                            context.startActivity(mIntent);
                        }

                    } else if (path.contains("/recommends/")) {
                        // A recommends path is declined when a recommend id follows it. Only
                        // "/local-store/88/recommends/", with nothing after it, opens business 88.
                        if (TextUtils.isEmpty(businessId) || !TextUtils.isEmpty(recommendId)) return false;

                        Intent mIntent = new Intent(context, BusinessDetailActivity.class);
                        mIntent.putExtra("businessId", businessId);
                        context.startActivity(mIntent);
                    } else {
                        if (TextUtils.isEmpty(businessId)) return false;
                        Intent mIntent = new Intent(context, BusinessDetailActivity.class);
                        mIntent.putExtra("businessId", businessId);
                        context.startActivity(mIntent);
                    }

                }
                // Reached after a screen was started for either kind of URL. The early returns
                // above leave handled false.
                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    /**
     * 给站内链接追加客户端信息参数
     */
    private static String appendTrackingParams(String url, Context context) {
        // Adds client parameters only to app-domain URLs. Other URLs, and any URL for which a step
        // throws, come back as given, and a null URL gives null.
        if (url == null) {
            return null;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            if (isAppHost(Uri.parse(url).getHost())) {
                params.put("from", "android_app");
                params.put("version", PackageUtils.getVersionName(context));
                params.put("versionCode", String.valueOf(PackageUtils.getVersionCode(context)));
                // The token is URL-encoded before it is added. userId is the cached id when the
                // user is logged in, and "" otherwise.
                params.put("token", Uri.encode(SettingsStore.getToken(context)));
                String userId = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
                params.put("platform", "android");
                params.put("userId", userId);
                params.put("udid", DeviceInfo.getDeviceId(context));
                params.put("editionId", PackageUtils.getVersionName(context));
                params.put("adid", AdIdProvider.getAdId(context));
                // 保存的额外参数只在 30 分钟内有效
                if (System.currentTimeMillis() - AppSettings.getUtmParamsUpdateTime() <= 1800000L) {
                    // Each stored pair is one string with the key and value joined by "&", so
                    // "utm_source&news" adds utm_source=news; pairs without "&" are skipped. They
                    // are put last, so a pair whose key is already used, such as from, replaces
                    // the client value.
                    Set<String> extraParams = AppSettings.getUtmParams();
                    if (extraParams != null) {
                        for (String pair : extraParams) {
                            if (pair != null && pair.contains("&")) {
                                String[] kv = pair.split("&");
                                if (kv.length >= 2) {
                                    params.put(kv[0], kv[1]);
                                }
                            }
                        }
                    }
                }
                url = UrlBuilder.appendParams(url, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
