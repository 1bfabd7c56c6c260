/*
 * Shows a guide article's detail page: a zooming header, a web view with the body, tag rows, a
 * bottom toolbar, and a recycler of location, comment, reward, venue, ad and related-article
 * sections. onCreate reads the arguments, creates the repositories and subscribes to the event
 * bus. initLayout builds the views and may bind a cached article, then loadInitialData runs task
 * 0, which zips the detail and dynamic-info requests into onArticleLoaded, and that method sends
 * handler message 1 to bind the page. Almost every method reads the shared article field, and
 * scrollMode is shared by onEvent, the directory navigator and the scroll listener. The three
 * coronavirus share requests share pendingRequest, so starting one disposes any earlier one still
 * running.
 */
package com.draleren.expressnews.shoppingguide.detail;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.install.AppChecker;

import brand.BrandItem;

import app.pribenex.ImmediateBuyEvent;

import bus.EventBus;

import ca.com.belvonor.android.R;

import callback.RequestCallback;


import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.UgcCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ItemRel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PublicTestInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.RejectInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CardListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDirectory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ScrollAnchor;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.facebook.share.model.ShareContent;
import com.google.gson.Gson;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ArticleWebView;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.PullToZoomView;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.mb.library.utils.AppFlavorUtils;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.WebStyleLoader;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.local.LocalEngine;
import com.draleren.expressnews.dataengine.ugc.ArticleKtDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumManageList;
import com.draleren.expressnews.dataengine.user.model.FavoriteContent;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ViewModelExKt;
import com.draleren.expressnews.local.LocalShareSupport;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.detail.CollectionGoodAdapter;
import com.draleren.expressnews.pribenex.detail.GuideTagView;
import com.draleren.expressnews.pribenex.detail.RewardLayout;
import com.draleren.expressnews.pribenex.main.PribeNexGeoViewHolder;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import articleevent.ArticleDeleteEvent;
import articleevent.ArticleScrollEvent;
import commentevent.CommentOffsetEvent;
import articleevent.EventClickEvent;
import articleevent.FavoriteChangeEvent;
import articleevent.LikeChangeEvent;

import commentevent.CommentPostEvent;

import config.AppConfig;
import config.AppFlags;

import corona.CoronaVirusInfoResponse;

import com.mb.library.utils.time.DateTimeUtil;

import display.DensityUtils;

import sheet.ActionSheet;
import dialog.ConfirmDialog;

import app.collection.ui.CollectionToast;
import app.collection.ui.CreateFavoritesDialog;
import app.collection.ui.FavoritesManagerDialog;

import fbshare.FacebookShareUtils;

import follow.FollowClickListener;

import app.image.GlideImageLoader;
import app.image.ImageUrls;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.model.ShareInfo;
import app.model.UserProfile;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import format.CountFormatter;

import guide.GuideTitleViewHolder;

import reward.RewardStatistics;
import reward.RewardSubmitResult;


import app.deeplink.DeepLinkRouter;

import scheme.Scheme;

import api.user.HistoryRecorder;
import api.user.UserApi;

import social.AppLinkUtils;
import social.WeiboShareUtils;

import topic.TopicTag;

import executor.AsyncTaskRunner;


import app.text.TextWidthUtils;

import app.deeplink.ShareSdkHelper;

import urlutil.UrlBuilder;

import events.FollowEvent;

import venue.VenueWidget;

/**
 * Guide article detail screen. The article can first come from a one-shot DataHolder cache, and is
 * then replaced by the detail request merged with per-user dynamic info. The full bind runs on
 * handler message 1. Toolbar item tags used throughout are 1 share, 16 comments, 256 like, 4096
 * favorite and 65536 buy, as dispatched in onToolbarItemClick. A stateCode of 16 or more counts as
 * published: only then are the toolbar, counts and comments shown.
 */
public class GuideDetailFragment extends DetailCommentFragment<ShoppingGuideItem> implements LocalShareSupport.ShareCallback, BottomToolbar.OnItemClickListener {

    /**
     * Holds the related articles. onCommentsLoaded fills it with the result of getRelatedArticles,
     * and updateSectionList hands it to pribeNexAdapter, so it is refilled on each successful
     * load.
     */
    private final ArrayList<ShoppingGuideItem> articleList = new ArrayList<>();
    /**
     * loadMoreComments sets this before it sends the related-article request and returns early
     * while it is set. The scroll listener also checks it so it does not call again during a
     * request.
     */
    private boolean isLoadingComments = false;
    /**
     * Offset taken from the last CommentOffsetEvent. The scroll listener loads related articles
     * once the scroll position comes within 1000 pixels of it.
     */
    private int lastCommentOffset = 0;
    /**
     * Measured height of the web view, refreshed on each global layout. A scroll offset past this
     * value hides the sticky directory bar, and the empty-payload scroll event only clears the tab
     * selection while the offset is within it.
     */
    private int webHeight;
    private int lastScrollY = 0;
    /**
     * Id of the directory section now highlighted, or empty when none is. Both the scroll event
     * and a tab click write it, and the scroll event compares against it so the same section is
     * not selected twice.
     */
    private String selectedSectionId = "";
    /**
     * Taken from the loaded article. The navigator adapter reads its size as the tab count and its
     * items as tab titles, so a null list gives zero tabs.
     */
    private List<ArticleDirectory> articleDirectories = new ArrayList<>();
    /**
     * Section ids in the same order as articleDirectories. indexOf on this list turns a section id
     * from the page into a tab index, and gives -1 for an unknown id.
     */
    private final List<String> directoryIds = new ArrayList<>();
    /**
     * Copied from the article's openArticleDirectory flag. The sticky directory bar is only made
     * visible while this is true.
     */
    private boolean openDirectory = false;
    /**
     * A tab click or a "top" anchor sets 0 before the scroll it causes. The next onScrolled call
     * then only resets it to 1, so that scroll does not change the selection.
     */
    private int scrollMode = 1;// 侧边目录导航中picker的选择模式，0-点击选中，1-滑动选中

    /**
     * Drives the selected state of the sticky directory indicator. Passing -1 to
     * handlePageSelected is used to clear the selection.
     */
    private net.lucode.hackware.magicindicator.FragmentContainerHelper stickyIndicatorHelper;


    private TextView timeInfoText;
    private TextView userNameOnTitleBar;
    private AvatarWidget titleAvatar;
    private UserFollowWidget followWidget;
    private View contentLayout;
    private View moreButton;

    /**
     * Outer scrolling container. Its scroll callback drives the sticky bar, related-article
     * loading and the scroll offsets sent to the page.
     */
    private PullToZoomView zoomView;
    private ArticleWebView webView;
    private ConstraintLayout stickyGroupLayout;
    private MagicIndicator spIndicator;

    private GuideTagView brandTagLayout;
    private GuideTagView topicTagLayout;
    private ImageView coverImage;
    private TextView categoryText;
    private TextView stateText;
    private TextView titleText;
    private View stateCategoryLayout;
    private ViewGroup geoLocalContainer;
    /**
     * Row in the recycler that shows the article's location. It is created hidden and shown by
     * bindGeoLocation when the location has a display name.
     */
    private SingleViewSubAdapter locationAdapter;
    private PribeNexLocationLayout locationLayout;
    private RewardLayout rewardLayout;
    /**
     * Row holding the reward layout. It is created visible, but its divider and layout start as
     * GONE until the reward statistics load.
     */
    private SingleViewSubAdapter rewardAdapter;
    private View rewardDivider;
    private VoteLayoutView voteLayout;
    /**
     * Ten-dp spacer after the location row. onMessage shows it only when some tag row or the
     * location row sits above it.
     */
    private SingleViewSubAdapter spacerAdapter;
    private LinearLayout collectionGoodLayout;
    private RecyclerView collectionGoodRecycler;
    private CollectionGoodAdapter collectionGoodAdapter;

    private View coronaShareButton;
    private TextView coronaShareText;

    private VenueWidget venueWidget;
    private GuideTitleViewHolder relatedTitleView;
    private PribeNexRecyclerAdapter pribeNexAdapter;


    /**
     * Source tag sent with tracking, buy links and page-stay reports. onCreate replaces it with
     * the "rip" value of the extra bundle, and Bundle.getString gives null when that key is
     * missing.
     */
    private String ripSource = "guide_detail";
    /**
     * Whether an EventClickEvent for this page arrived since the last onResume. It is reported by
     * reportPageStay.
     */
    private boolean isClicked;
    /**
     * Whether the page scrolled in scroll mode 1 since the last onResume. It is reported by
     * reportPageStay.
     */
    private boolean isSlidden;
    /**
     * Optional tracking bundle passed to newInstance. Its keys feed the page-stay report, the view
     * log and the web view's tracking info.
     */
    private Bundle extraBundle;

    private LocalEngine localEngine;
    private UserApi userApi;

    /**
     * One loading dialog for each coronavirus share action. Each is built on first use, and
     * cancelling it disposes pendingRequest.
     */
    protected LoadingDialog coronaLoadingDialog;
    protected LoadingDialog regionCoronaLoadingDialog;
    protected LoadingDialog trendCoronaLoadingDialog;
    /**
     * The latest coronavirus share request. Each share action disposes it before replacing it, so
     * only the newest request can open a share screen.
     */
    protected Disposable pendingRequest;
    private UgcEngine articleRepository;
    private ArticleKtDataManager articleDataManager;
    /**
     * The article shown. It is set from the DataHolder cache or from the detail response, and set
     * back to null when the response is not available.
     */
    private ShoppingGuideItem article;
    private Tencent tencentApi;
    private ConfirmDialog confirmDialog;

    /**
     * Share popup built on the first share tap in resetListPage. The QQ callback and onActivityOk
     * dismiss it.
     */
    private SharePopupWindow shareHelper;

    /**
     * Login screen launcher used by the like and favorite buttons. A RESULT_OK result reloads the
     * per-user dynamic info.
     */
    private ActivityResultLauncher<Intent> loginLauncher;
    private CollectionToast collectionToast;
    /**
     * Built once, for the first non-null author bound, and reused on every later bindAuthor.
     */
    private FollowClickListener followClickListener = null;
    /**
     * Wall-clock milliseconds at the last onResume. reportPageStay sends it as seconds.
     */
    private long visibleStartTime;
    private long pauseTime;
    /**
     * Scroll offset at which the last scroll step was handled. Later scrolls are ignored until
     * they move at least scrollThreshold away from it.
     */
    private int lastScrollOffset = 0;
    /**
     * Twenty dp in pixels. For example, a density of 3.0 gives 60 pixels.
     */
    private final int scrollThreshold = (int)(App.density * 20.0F);
    /**
     * Id returned by the screen started with request code 30000. It is stored before message 18
     * shows the success dialog.
     */
    private String returnedId = "";

    /**
     * Attached to the sticky bar and its indicator, so a touch there pauses the activity's
     * slide-back gesture.
     */
    View.OnTouchListener touchListener = (v, event) -> onTouchSlideBack(v, event);

    /**
     * Listener for the QQ and Qzone shares. Only a completed share acts, by closing the share
     * popup. Warnings, errors and cancels are ignored.
     */
    private final IUiListener shareUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (shareHelper != null) {
                shareHelper.dismiss();
            }
        }

        @Override
        public void onWarning(int code) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 构建并返回含参数的分享链接
     */
    private String buildShareUrl(String url, String s, String utm_medium, String shareChannel, String uGuideId) {
        //处理旧域名问题
        if (url!=null && url.contains("shopnews-cn.example")){
            // Only the first occurrence of the old host is rewritten. A null url is passed through
            // to appendParams unchanged.
            url = url.replaceFirst("shopnews-cn.example","shopnews.example");
        }

        Context context = getContext();
        // When the cr setting is on and a cr code is stored that is not the literal text "null",
        // the WeChat, Moments and copy-link channels are rewritten. The new channel joins a
        // prefix, the code, "article", the article id and the day as yyyyMMdd. For code "ab" and
        // id "42", a WeChat share becomes "crgroup_ab_article_42_" plus the day. Other channels
        // keep their value.
        if (AppSettings.isCrEnabled(context)) {
            if (!TextUtils.isEmpty(AppSettings.getCrCode(context)) && !TextUtils.equals(AppSettings.getCrCode(context),"null")) {
                if (TextUtils.equals(shareChannel,"android_wechat_share")) {
                    shareChannel = "crgroup_"+AppSettings.getCrCode(context)+"_article_"+uGuideId+"_"+DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
                } else if (TextUtils.equals(shareChannel,"android_moment_share")) {
                    shareChannel = "crpyq_"+AppSettings.getCrCode(context)+"_article_"+uGuideId+"_"+DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
                } else if (TextUtils.equals(shareChannel, "android_copylink_share")) {
                    shareChannel = "crlink_"+AppSettings.getCrCode(context)+"_article_"+uGuideId+"_"+DateTimeUtil.fromatTime(System.currentTimeMillis(),"yyyyMMdd");
                }
            }
        }

        // The channel, rewritten or not, goes into both "s" and "utm_campaign". The second
        // argument becomes utm_source.
        HashMap<String, String> params = new HashMap<>();
        params.put("s", shareChannel);
        params.put("utm_source", s);
        params.put("utm_medium", utm_medium);
        params.put("utm_campaign", shareChannel);

        // Builds utm_content as article, id, channel and then the user id, or the channel again
        // for a guest. For id 42, channel c and user 7 this gives "article_42_c_7".
        StringBuilder content = new StringBuilder();
        content.append("article").append("_").append(uGuideId).append("_");
        content.append(App.channel).append("_");
        if (UserSession.isLoggedIn()) {
            content.append(UserSession.getCachedId());
        } else {
            content.append(App.channel);
        }
        params.put("utm_content", content.toString());

        // x_from_site names the app flavor. The us flavor reports cn when App.channel is dm_domestic.
        // Flavors not listed add no x_from_site at all.
        if (AppFlavorUtils.isMainApp(context)) {
            if (TextUtils.equals(App.channel, "dm_domestic")){
                params.put("x_from_site","cn");
            }else{
                params.put("x_from_site", "us");
            }
        } else if (AppFlavorUtils.isUk(context)) {
            params.put("x_from_site", "uk");
        } else if (AppFlavorUtils.isCa(context)) {
            params.put("x_from_site", "ca");
        } else if (AppFlavorUtils.isAu(context)) {
            params.put("x_from_site", "au");
        } else if (AppFlavorUtils.isFr(context)) {
            params.put("x_from_site", "fr");
        } else if (AppFlavorUtils.isDe(context)) {
            params.put("x_from_site", "de");
        }

        return UrlBuilder.appendParams(url, params);
    }

    /**
     * Reached from onShareCount through the handler. A count of zero or less changes nothing, so
     * the toolbar keeps its previous share text.
     */
    private void updateShareCount(int count) {
        if (count > 0) {
            String countString = String.valueOf(count);
            commentToolbar.setItemText(1, countString);
            if (article != null) {
                article.setShareUserCount(count);
            }
        }
    }

    private TopicTag createPublicTestTag(PublicTestInfo publicTestInfo) {
        // Turns the public-test info into a topic tag of type public_test. Its scheme opens the
        // reports collection for the test's store id.
        TopicTag tag = new TopicTag();
        tag.setTitle(publicTestInfo.getCollectionName());
        tag.setType("public_test");
        Scheme scheme = new Scheme();
        scheme.scheme = "shopnewsapp://collection/show?type=reports&store_id="+publicTestInfo.getStoreId();
        tag.setScheme(scheme);
        return tag;
    }

    private void openChannelCategory(ArrayList categories, View v) {
        // Opens only the first category. bindArticle passes its shuffled list, so the category
        // opened is the same one the label shows.
        GeneralChannelActivity.startWithCategory(getContext(), (ChannelCategory) categories.get(0), 0L);
    }

    private ShoppingGuideItem copyArticleBasics(ShoppingGuideItem source) {
        // Copies only the id, author, gcType and analytics info, so the intent to the product list
        // carries a small item instead of the whole article. A null source gives null.
        if (source != null) {
            ShoppingGuideItem copy = new ShoppingGuideItem();
            copy.setId(source.getId());
            copy.setAuthor(source.getAuthor());
            copy.gcType = source.gcType;
            copy.setGoogleAnalyticsInfo(source.getGoogleAnalyticsInfo());
            return copy;
        } else {
            return null;
        }
    }

    private void shareQq(Bundle params) {
        // The Tencent instance is created on first use and then reused. Without a context no
        // instance exists and the share is skipped.
        if (tencentApi == null && getContext() != null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (tencentApi != null) {
            tencentApi.shareToQQ(getActivity(), params, shareUiListener);
        }
    }

    private String buildShareText() {
        // Text shared by "more" and SMS. It is the title and a link tagged for the text channel.
        // When the fragment is attached, the app name and the download link are appended.
        String targetUrl = buildShareUrl(article.getUrl(), "message", "social", "android_text_share", article.getId());
        if (getContext() != null) {
            return article.title + "\n" + targetUrl + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppLinkUtils.getDownloadUrl(getContext()) + " )";
        } else {
            return article.title + "\n" + targetUrl;
        }
    }

    private void shareQzone(Bundle params) {
        if (tencentApi == null && getContext() != null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (tencentApi != null) {
            tencentApi.shareToQzone(getActivity(), params, shareUiListener);
        }
    }

    private void refreshRewardStatistics(RewardStatistics response) {
        // The reward section is shown only for a successful response while the activity is still
        // alive. The loading bar is marked complete in every case.
        if (response != null && !FileUriUtils.isActivityDestroyed(getActivity()) && response.isSuccess()) {
            rewardDivider.setVisibility(View.VISIBLE);
            rewardLayout.setStatistics(response.getData());
            rewardAdapter.show();
            rewardAdapter.notifyDataSetChanged();
        }
        loadingBar.onLoadComplete(1, true);
    }

    /**
     * Reached through AsyncTaskRunner from shareToWechat. Friend shares use a mini program when
     * the share data has one. Moments shares, and articles without one, share a web page with the
     * cover resized to 320.
     */
    private void shareToWeChat(boolean toMoments) {
        if (article != null) {
            String shareUrl = buildShareUrl(article.getUrl(), "wechat", "social", toMoments ? "android_moment_share" : "android_wechat_share", article.getId());
            // A null title becomes empty text, so the share title reads "<title> by <author> -
            // <app name>", and the author part is empty when there is no author.
            StringBuilder shareTitle = new StringBuilder(article.title == null ? "" : article.title);
            shareTitle.append(" by ");
            if (article.getAuthor() != null) {
                shareTitle.append(article.getAuthor().getName());
            }
            shareTitle.append(" - ").append(getString(R.string.app_name_CN));
            // A friend share uses the mini program only when the share data has one. It takes the
            // share's own link and a 640-wide cropped image, not the tagged share url.
            if (!toMoments && article.getShare() != null && article.getShare().miniprogram != null) {
                String cName = shareTitle.toString();
                String cShowClick = article.getShare().desc;
                String cMiniprogramId = article.getShare().miniprogram.getMiniprogramId();
                String cMiniprogramPath = article.getShare().miniprogram.getMiniprogramPath();
                String cImage = ImageUrls.getCroppedUrl(article.getShare().getImageUrl(),640, 1);
                String cUlr = article.getShare().getLink();
                ShareSdkHelper.getInstance(getContext()).shareMiniProgram(cName, cShowClick, cMiniprogramId, cMiniprogramPath, cImage, cUlr);
            } else {
                String imageUrl = null;
                // The cover is passed only when it has a url. Otherwise the web-page share has a
                // null image.
                if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                    imageUrl = ImageUrls.getCroppedUrl(article.image.getUrl(),320, 1);
                }
                ShareSdkHelper.getInstance(getContext()).shareWebPage(shareUrl, shareTitle.toString(), article.getDescription(), imageUrl, toMoments);
            }
        }
    }

    private void handleRewardResponse(ApiResponse rewardSubmitResult) {
        // A null response does nothing. Success reloads the reward statistics through task 6 and
        // shows a success toast.
        if (rewardSubmitResult != null) {
            if (rewardSubmitResult.isSuccess()) {
                doBackgroundTask(6);
                ToastUtils.showToast("打赏成功");
            } else {
                String errorMsg = rewardSubmitResult.getError();
                // When the server sends no error text, the code is mapped to a fixed message, and
                // an unknown code gets the generic failure text. For example, code 1004 gives the
                // not-logged-in message.
                if (TextUtils.isEmpty(errorMsg)) {
                    int code =  rewardSubmitResult.getCode();
                    switch (code) {
                        case 1004:
                            errorMsg = "尚未登录";
                            break;
                        case 1071001:
                            errorMsg = "仅能打赏一次";
                            break;
                        case 1071002:
                            errorMsg = "晒货不存在";
                            break;
                        case 1071003:
                            errorMsg = "该文章不能够被打赏";
                            break;
                        case 1071004:
                            errorMsg = "不能打赏自己";
                            break;
                        case 1071005:
                            errorMsg = "金币余额不足";
                            break;
                        default:
                            errorMsg = "打赏失败";
                            break;
                    }
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        }
    }

    private void showAlbumList(String type) {
        // Opens the album dialog for the given type. "add" comes from the toast after favoriting,
        // and "remove" comes from the toast after unfavoriting.
        loadAlbumList(type);
    }

    private void initRecyclerAdapters() {
        // The order in the adapter list is the order on screen: location, spacer, comments,
        // empty-comment view, reward, venues, ad, related title and related list.
        Context context = getContext();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        layoutManager.setNestedScrolling(false);
        layoutManager.setNoScrolling(false);
        recyclerView.setLayoutManager(layoutManager);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        View location = LayoutInflater.from(context).inflate(R.layout.guide_location_layout, recyclerView, false);
        locationLayout = (PribeNexLocationLayout) location.findViewById(R.id.location_info);
        locationLayout.setOnClickListener((v) -> openNearby(context,v));
        // The location and spacer rows start hidden. bindGeoLocation and onMessage decide whether
        // to show them after the article binds.
        locationAdapter = createSingleViewAdapter(context, adapters, location, 0, true);
        spacerAdapter = createSpacerAdapter(context, adapters, 10, 0, true);
        View reward = LayoutInflater.from(context).inflate(R.layout.ugc_reward_with_top_divider, recyclerView, false);
        rewardDivider = reward.findViewById(R.id.divider_reward);
        rewardDivider.setVisibility(View.GONE);
        rewardLayout = (RewardLayout) reward.findViewById(R.id.reward_layout);
        rewardLayout.setOnRewardClickListener(new RewardLayout.RewardClickListener() {

            // Runs on the main thread. It only acts while the fragment is attached to an activity.
            private void onRewardSuccess(RewardSubmitResult response) throws Throwable {
                if (getActivity() != null) {
                    dismissLoading();
                    loadingBar.hide();
                    handleRewardResponse(response);
                }
            }

            private void onRewardFailure(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                if (getActivity() != null) {
                    dismissLoading();
                    loadingBar.hide();
                    ToastUtils.showToast("打赏失败");
                }
            }

            @Override
            public void onRewardSelected(int amount) {
                // The loading bar is reset before the context check, so it shows loading even when
                // no request is sent.
                loadingBar.resetToLoading();
                if (getContext() != null) {
                    // Sends the chosen amount of gold to the article. Both outcomes close the
                    // loading state, and the result is passed to handleRewardResponse.
                    Disposable disposable = UserApi.getInstance()
                            .addGold(article.getId(), article.contentType, amount)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> onRewardSuccess(response), throwable -> onRewardFailure(throwable));
                    disposables.add(disposable);
                }
            }

            @Override
            public void onLoginRequired() {
                // Request code 21005 makes onActivityResult reload the reward statistics once the
                // user is logged in.
                startActivityForResult(new Intent(context, LoginActivity.class), 21005);
            }
        });

        // The reward layout stays GONE until refreshRewardStatistics shows the section.
        rewardLayout.setVisibility(View.GONE);
        adapters.add(adapter);
        adapters.add(emptyCommentAdapter);
        rewardAdapter = createSingleViewAdapter(context, adapters, reward, 0, false);
        venueWidget = new VenueWidget(context);
        venueWidget.setTitle("相关商家");
        venueWidget.setSpacing(8, 0);
        venueWidget.setMaxCount(3);
        adapters.add(venueWidget.getAdapter());
        adapters.add(getAdAdapter(0));
        relatedTitleView = new GuideTitleViewHolder(context,recyclerView);
        adapters.add(relatedTitleView.obtainSubAdapter(0));
        // Uses resultLauncher from the parent class. Its data is set later by updateSectionList.
        pribeNexAdapter = new PribeNexRecyclerAdapter(getActivity(), resultLauncher, null, "");
        adapters.add(pribeNexAdapter);
        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    private void onFollowResult(UserProfile result) {
        // Rebinds the follow widget with the new state and tells other pages. This fragment
        // receives its own FollowEvent in onEvent and rebinds the author from it.
        followWidget.bind(result, true);
        EventBus.getInstance().post(new FollowEvent(result.getId(), result.getIsFollowed(), false, result));
        if (result.getIsFollowed() && getContext() != null) {
            ToastUtils.showToast(getString(R.string.toast_user_followed));
        }
    }

    private void initWebView() {
        webView = (ArticleWebView) rootView.findViewById(R.id.web_article);
        // webView is first assigned here, so steps earlier in initLayout that call
        // setToolbarVisibility skip the web height update.
        webView.setEventId(eventId);
        webView.setTrackingInfo(ripSource, extraBundle);
        // The article may still be null here. onArticleLoaded sets it again once the detail
        // arrives.
        webView.setArticleInfo(article);
        webView.setPageType("articleDetail");
        webView.setOnImageClickListener((imageUrl) -> openImagePreview(imageUrl));
        webView.setOnCoronaInfoShareBtnClickListener(new ArticleWebView.CoronaInfoShareListener() {

            private void cancelRegionRequest(DialogInterface dialog) {
                // Cancelling the dialog disposes whichever share request is pending.
                if (pendingRequest != null && !pendingRequest.isDisposed()) {
                    pendingRequest.dispose();
                }
            }

            private void onRegionShareLoaded(CoronaVirusInfoResponse response) throws Throwable {
                GuideDetailFragment.this.onRegionShareLoaded(response);
            }

            private void onRegionShareFailed(Throwable throwable) throws Throwable {
                GuideDetailFragment.this.onRegionShareFailed();
            }

            private void cancelTrendRequest(DialogInterface dialog) {
                if (pendingRequest != null && !pendingRequest.isDisposed()) {
                    pendingRequest.dispose();
                }
            }

            private void onTrendShareLoaded(String title, CoronaVirusInfoResponse response) throws Throwable {
                GuideDetailFragment.this.onTrendShareLoaded(response, title);
            }

            private void onTrendShareFailed(Throwable throwable) throws Throwable {
                GuideDetailFragment.this.onTrendShareFailed();
            }

            @Override
            public void onTrendShare(String trendUrl, String title) {
                // Nothing happens without an article. The dialog is built once and reused. Any
                // earlier pending request is disposed before the new one starts.
                if (article != null) {
                    if (trendCoronaLoadingDialog == null) {
                        trendCoronaLoadingDialog = LoadingDialog.create(getContext());
                        trendCoronaLoadingDialog.setMessage("正在获取最新数据...");
                        trendCoronaLoadingDialog.setCancelable(true);
                        trendCoronaLoadingDialog.setCanceledOnTouchOutside(false);
                        trendCoronaLoadingDialog.setOnCancelListener((dialog -> cancelTrendRequest(dialog)));
                    }
                    trendCoronaLoadingDialog.show();
                    if (pendingRequest != null && !pendingRequest.isDisposed()) {
                        pendingRequest.dispose();
                    }
                    // The trend request uses the same region call with the trend url. The title is
                    // passed on as the second argument of onTrendShareLoaded.
                    pendingRequest = articleRepository.getCoronavirusRegion(trendUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    (trendResponse) -> onTrendShareLoaded(title, trendResponse),
                                    (throwable) -> onTrendShareFailed(throwable)
                            );
                    disposables.add(pendingRequest);

                    String event_type, event_name, gcType;
                    // gcType 1 picks the ugc event names. Every other value picks the pgc names.
                    if (article.gcType == 1) {
                        event_type = "dm-ugcguide-click";
                        event_name = "click-dm-ugcguidedetail-sharetrend";
                        gcType = "ugcguidedetail";
                    } else {
                        event_type = "dm-pgcguide-click";
                        event_name = "click-dm-pgcguidedetail-sharetrend";
                        gcType = "pgcguidedetail";
                    }
                    // For user 7 on a ugc article this gives "yh:7|pf:android|pgn:ugcguidedetail".
                    // A guest leaves the yh part empty.
                    String event_params = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:" + gcType;
                    AnalyticsEvent ev = new AnalyticsEvent();
                    ev.platform = "dm";
                    ev.category = "guide";
                    ev.id = article.getId();
                    ev.title = article.getTitle();
                    AnalyticsTracker.trackEvent(event_type, event_name, event_params,ev);
                }
            }

            @Override
            public void onRegionShare(String regionUrl) {
                // Same steps as the trend share, but the region result opens the region info share
                // screen.
                if (article != null) {
                    if (regionCoronaLoadingDialog == null) {
                        regionCoronaLoadingDialog = LoadingDialog.create(getContext());
                        regionCoronaLoadingDialog.setMessage("正在获取最新数据...");
                        regionCoronaLoadingDialog.setCancelable(true);
                        regionCoronaLoadingDialog.setCanceledOnTouchOutside(false);
                        regionCoronaLoadingDialog.setOnCancelListener((dialog -> cancelRegionRequest(dialog)));
                    }
                    regionCoronaLoadingDialog.show();
                    if (pendingRequest != null && !pendingRequest.isDisposed()) {
                        pendingRequest.dispose();
                    }
                    pendingRequest = articleRepository.getCoronavirusRegion(regionUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                    (response) -> onRegionShareLoaded(response),
                                    (throwable) -> onRegionShareFailed(throwable)
                            );
                    disposables.add(pendingRequest);

                    String event_type, event_name, gcType;
                    if (article.gcType == 1) {
                        event_type = "dm-ugcguide-click";
                        event_name = "click-dm-ugcguidedetail-sharesheet";
                        gcType = "ugcguidedetail";
                    } else {
                        event_type = "dm-pgcguide-click";
                        event_name = "click-dm-pgcguidedetail-sharesheet";
                        gcType = "pgcguidedetail";
                    }
                    String event_params = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:" + gcType;
                    AnalyticsEvent ev = new AnalyticsEvent();
                    ev.platform = "dm";
                    ev.category = "guide";
                    ev.id = article.getId();
                    ev.title = article.getTitle();
                    AnalyticsTracker.trackEvent(event_type, event_name, event_params,ev);
                }
            }
        });
        // Keeps webHeight equal to the web view's measured height after every layout pass.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateWebHeight());
    }

    private void openNearbyLocation(GeoAddressInfo geo, View view) {
        // Opens the nearby screen for the given location and logs the click first. Nothing opens
        // when the fragment has no context.
        AnalyticsTracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpic-location");
        if (getContext() != null) {
            startActivity(PribeNexNearbyActivity.createIntent(getContext(), geo));
        }
    }

    private void initCollectionGoods() {
        // Vertical list of the goods in the article's public test, with 8 dp between items.
        // bindCollectionGoods shows or hides it.
        collectionGoodLayout = (LinearLayout) rootView.findViewById(R.id.ll_collection_good);
        collectionGoodRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_good);
        collectionGoodRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        collectionGoodRecycler.addItemDecoration(new CustomItemDecoration(0, DensityUtils.dp2px(8.0F)));
        collectionGoodAdapter = new CollectionGoodAdapter(getContext(), "guide_detail");
        collectionGoodRecycler.setAdapter(collectionGoodAdapter);
    }

    private ApiResponse<ShoppingGuideItem> mergeDynamicInfoResult(
            ApiResponse<ShoppingGuideItem> articleResult,
            ApiResponse<DynamicInfo> dynamicResult
    ) {
        // The dynamic info is merged only when both responses succeed with data. Otherwise the
        // article response is returned unchanged, so a failed dynamic call never fails the page.
        if (articleResult.isSuccess() && articleResult.getData() != null
                && dynamicResult.isSuccess() && dynamicResult.getData() != null) {
            articleResult.getData().mergeDynamicInfo(dynamicResult.getData());
        }
        return articleResult;
    }

    private void initArticle() {
        // Binds the cached article, if there is one, so tags show before the detail request
        // returns. Without one, the topic tag row is hidden.
        loadCachedArticle();
        if (article != null) {
            bindTags();
        } else {
            topicTagLayout.getView().setVisibility(View.GONE);
        }
    }

    public static GuideDetailFragment newInstance(String guideId, int guideType, Bundle bundle) {
        // Packs the id, fixed type keys, the complaint type and the second parameter as the event
        // id into the arguments. The extra bundle is added only when it is not null.
        GuideDetailFragment fragment = new GuideDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", guideId);
        args.putString("extra_type", "guide");
        args.putString("extra_res_type", "guide");
        args.putInt("extra_complaint_res_type", 302);
        args.putInt("extra_event_id", guideType);
        if (bundle != null) {
            args.putBundle("extra_bundle", bundle);
        }

        fragment.setArguments(args);
        return fragment;
    }

    private void initCoronaShareButton() {
        // The share button shows only when the article allows image sharing. A simplified setting
        // hides its text and swaps the background. onArticleLoaded repeats this for the loaded
        // article.
        coronaShareButton = rootView.findViewById(R.id.btn_share_corona_info);
        coronaShareText = (TextView) rootView.findViewById(R.id.txt_share_corona_info);
        coronaShareText.setVisibility(View.GONE);
        coronaShareButton.setOnClickListener((v -> onShareCoronaInfo(v)));
        if (article != null && article.isOpenImageShareButton()) {
            coronaShareButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(article.getCoronavirusButtonTitle())) {
                coronaShareText.setText(article.getCoronavirusButtonTitle());
            }
            if (AppSettings.isShareButtonSimplified()) {
                coronaShareText.setVisibility(View.GONE);
                coronaShareButton.setBackgroundResource(R.drawable.bg_guide_share_btn);
            } else {
                coronaShareButton.setBackgroundResource(R.drawable.bg_guide_share_corona_virus_info_btn);
            }
        } else {
            coronaShareButton.setVisibility(View.GONE);
        }
    }

    private void showMoreMenu() {
        // The menu needs an article. The author sees edit when the article is editable and delete
        // when stateCode is below 24. Anyone else sees report. The sheet is shown only when it has
        // at least one item.
        if (article == null) {
            return;
        }
        Context context = getContext();
        boolean isAuthor = article.getAuthor() != null
                && UserSession.isLoggedIn()
                && TextUtils.equals(article.getAuthor().getId(), UserSession.getCachedId());

        ActionSheet builder = new ActionSheet(context);
        if (isAuthor) {
            if (article.isEditable()) {
                builder.addItem("编辑", (view) -> onEditClick(context,view));
            }
            if (article.getStateCode() < 24) {
                builder.addItem("删除", (view) -> onDeleteClick(view));
            }
        } else {
            builder.addItem("举报", (view) -> onReportClick(context,view));
        }

        if (builder.getItemCount() > 0) {
            builder.show();
        }
    }

    private void initTitleBar() {
        // Both the avatar and the name open the author's profile. The more button stays hidden
        // until onArticleLoaded shows it for a non-zero gcType.
        userNameOnTitleBar = (TextView) rootView.findViewById(R.id.user_name_on_title_bar);
        titleAvatar = (AvatarWidget) rootView.findViewById(R.id.avatar_on_title_bar);
        titleAvatar.setOnClickListener((v -> onAvatarClick(v)));
        userNameOnTitleBar.setOnClickListener((v) -> onNameClick(v));

        ImageButton titleBtnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
        titleBtnBack.setOnClickListener(this);

        moreButton = rootView.findViewById(R.id.btn_more);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener((v) -> onMoreClick(v));

        View gap = rootView.findViewById(R.id.follow_gap);
        gap.setVisibility(View.VISIBLE);
    }

    private void showDeleteDialog(ShoppingGuideItem item) {
        // Cancel only closes the dialog. Confirm closes it and deletes the article's id.
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setNegativeListener(v -> dismissDialog(dialog, v));
        dialog.setPositiveListener(v -> onDeleteConfirm(dialog,item,v));

        int stateCode = item.stateCode;
        // State codes 13, 16, 4 and 14 get the plain cannot-undo warning. Every other code gets
        // the warning that rewards will be taken back.
        if (stateCode == 13 || stateCode == 16 || stateCode == 4 || stateCode == 14) {
            dialog.setMessageText("删除该文章将不能恢复,您确定要删除吗？");
        } else {
            dialog.setMessageText("删除已发布文章，相应奖励将被收回，是否确认？");
        }

        dialog.setTitleText("提示");
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确定");
        dialog.build();
        dialog.show();
    }

    private void onDeleteFailed(ApiResponse response) {

        // Uses the server's error text when there is one, or a fixed failure message for a null
        // response or empty text.
        String errorMsg = null;
        if (response != null) {
            errorMsg = response.getError();
        }

        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "删除文章失败";
        }

        ToastUtils.showToast(errorMsg);
        dismissLoading();
    }

    private void openAuthorProfile() {
        // Opens the profile only when profiles are enabled and the author has a non-empty id.
        if (AppFlags.userProfileEnabled && article != null && article.getAuthor() != null && !TextUtils.isEmpty(article.getAuthor().getId())){
            DeepLinkRouter.openUserProfileById(getContext(), article.getAuthor().getId());
        }
    }

    private void toggleFavorite() {
        // A guest is sent to login instead. For a logged-in user the check mark changes at once,
        // and setFavorite changes it back if the request fails.
        if (UserSession.isLoggedIn()) {
            if (article != null) {
                showDialog();
                if (article.getIsFavorite()) {
                    commentToolbar.setItemChecked(4096, false);
                    setFavorite(false);
                } else {
                    setFavorite(true);
                    commentToolbar.setItemChecked(4096, true);
                    trackEvent("ugc_fav", "");
                }
            }
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
    }

    private void onDeleteResult(String articleId, ApiResponse response) throws Throwable {
        // On success the ArticleDeleteEvent reaches this fragment's own onEvent, which finishes
        // the activity.
        if (response.isSuccess()) {
            dismissLoading();
            EventBus.getInstance().post(new ArticleDeleteEvent(articleId));
            ToastUtils.showToast("文章已删除");
        } else {
            onDeleteFailed(response);
        }
    }

    private void onCoronaShareFailed() {
        if (coronaLoadingDialog != null) {
            coronaLoadingDialog.dismiss();
        }
        ToastUtils.showToast("数据获取失败，请重试");
    }

    private void onDeleteError(Throwable throwable) throws Throwable {
        onDeleteFailed(null);
    }

    private void onCoronaShareLoaded(CoronaVirusInfoResponse response) {
        // Opens the region share screen only when the response has data. Otherwise it shows the
        // retry toast.
        if (coronaLoadingDialog != null) {
            coronaLoadingDialog.dismiss();
        }
        if (response.getData() != null) {
            Intent intent = new Intent(getContext(), RegionCoronaVirusInfoShareActivity.class);
            intent.putExtra("corona_virus_info", response.getData());
            startActivity(intent);
        } else {
            ToastUtils.showToast("数据获取失败，请重试");
        }
    }

    private void openNearby(Context context,View v) {
        // Does nothing when the article or its location is missing.
        if (article!=null && article.getGeoAddressInfo()!=null) {
            context.startActivity(PribeNexNearbyActivity.createIntent(context, article.getGeoAddressInfo()));
        }
    }

    private void onRegionShareFailed() {
        if (regionCoronaLoadingDialog != null) {
            regionCoronaLoadingDialog.dismiss();
        }
        ToastUtils.showToast("数据获取失败，请重试");
    }

    private void openImagePreview(String imageUrl) {
        // Looks for the clicked url among the article images and opens the preview at that index
        // with the full list. For images a, b and c, a click on b opens position 1. An empty url
        // or no match opens nothing.
        if (article != null && article.getImages() != null && article.getImages().size() > 0) {
            ArrayList<PribeNexImage> datas = new ArrayList<>();
            int position = -1;
            if (article.getImages() != null && article.getImages().size() > 0) {
                datas.addAll(article.getImages());
                int size = datas.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(datas.get(i).getUrl())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                Intent intent = new Intent(getContext(), BelvonorImagePreviewAct.class);
                intent.putExtra("position", position);
                intent.putExtra("datas", datas);
                intent.putExtra("type", "guide");
                intent.putExtra("guide", article);
                startActivity(intent);
            }
        }
    }

    private void onTrendShareFailed() {
        if (trendCoronaLoadingDialog != null) {
            trendCoronaLoadingDialog.dismiss();
        }
        ToastUtils.showToast("数据获取失败，请重试");
    }

    private void updateWebHeight() {
        // Called on every global layout of the web view.
        if (webView != null) {
            webHeight = webView.getMeasuredHeight();
        }
    }

    private void onTrendShareLoaded(CoronaVirusInfoResponse response, String trendUrl) {
        // Opens the trend map screen only when there is data and a context. It first stores the
        // second argument through setCoronaVirusTrendMapImage.
        if (trendCoronaLoadingDialog != null) {
            trendCoronaLoadingDialog.dismiss();
        }
        if (response.getData() != null && getContext() != null) {
            Intent intent = new Intent(getContext(), CoronaTrendMapShareActivity.class);
            intent.putExtra("corona_virus_info", response.getData());
            AppSettings.setCoronaVirusTrendMapImage(getContext(), trendUrl);
            startActivity(intent);
        } else {
            ToastUtils.showToast("数据获取失败，请重试");
        }
    }

    private void updateTitleHeight() {
        // Reached from a global layout listener, so the zoom view gets the title's height after
        // each layout.
        zoomView.setTitleHeight(titleText.getMeasuredHeight());
    }

    private void onArticleLoaded(ApiResponse<ShoppingGuideItem> response) {
        // A response without success or data only ends loading. Whether the error view shows
        // depends on whether a cached article is already on screen.
        if (response.isSuccess() && response.getData() != null) {
            article = response.getData();
            // An article that is not available is dropped. The page shows its empty state and the
            // parent gets null.
            if (!UgcUtils.isAvailable(article)) {
                article = null;
                loadingBar.onLoadComplete(0, true);
                setDeal(null);
                return;
            }
            // The app-wide comment switch overrides the article's own setting.
            if (AppFlags.commentsDisabled) {
                article.commentDisabled = true;
            }
            setDeal(article);
            // Logs the view now, once the loaded article is known.
            onResumeExtra();
            // Same button rules as initCoronaShareButton, applied again to the loaded article.
            if (coronaShareButton != null) {
                if (article.isOpenImageShareButton()) {
                    coronaShareButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(article.getCoronavirusButtonTitle())) {
                        coronaShareText.setText(article.getCoronavirusButtonTitle());
                    }
                    if (AppSettings.isShareButtonSimplified()) {
                        coronaShareText.setVisibility(View.GONE);
                        coronaShareButton.setBackgroundResource(R.drawable.bg_guide_share_btn);
                    } else {
                        coronaShareButton.setBackgroundResource(R.drawable.bg_guide_share_corona_virus_info_btn);
                    }
                } else {
                    coronaShareButton.setVisibility(View.GONE);
                }
            }
            // The directory is rebuilt only when the article has sections. directoryIds is cleared
            // first so its indexes match the new list.
            articleDirectories = article.articleDirectories;
            if (articleDirectories !=null && articleDirectories.size()>0 ) {
                openDirectory = article.openArticleDirectory;
                directoryIds.clear();
                for (ArticleDirectory directory : articleDirectories) {
                    directoryIds.add(directory.getId());
                }
            }

            // Makes the navigator read getCount and the titles again for the new directories.
            if (spIndicator !=null) {
                spIndicator.getNavigator().notifyDataSetChanged();
            }
            if (webView != null) {
                webView.setArticleInfo(article);
            }
            // The views are bound in onMessage case 1, after the fields above are set.
            handler.sendEmptyMessage(1);
            // Comments load only when the article is published and comments are allowed. Otherwise
            // the parent is told comments are off.
            if (!article.isCommentDisabled() && article.stateCode >= 16) {
                loadNormalComments();
            } else {
                postCommentListEvent(article.isCommentDisabled());
            }
            // Reward statistics and the author are set up for every flavor except de.
            if (getContext() != null && !AppFlavorUtils.isDe(getContext())) {
                doBackgroundTask(6);// 加载打赏统计数据
                rewardLayout.setResInfo(article.getAuthor());
            }
            HistoryRecorder.getInstance(getContext()).insertGuide(article);
            loadLocalChannels();
            loadVote();

            // A short article, under 300 characters and with fewer than two images, loads related
            // articles at once, since the reader may not scroll far enough to trigger it. A null
            // image list skips this.
            if (article.getContentTextCount() < 300 && article.getImages() !=null &&article.getImages().size()<2){
                loadMoreComments();
            }

            boolean isGuide = article.gcType != 0;
            // The more menu is shown only for a non-zero gcType.
            moreButton.setVisibility(isGuide?View.VISIBLE:View.GONE);
            // article is non-null on this path, so this always reports success.
            loadingBar.onLoadComplete(article != null ? 1 : 0, true);
        } else {
            loadingBar.onLoadComplete(article == null ? 0 : 1, false);
        }
    }

    private void updateLocalHeight() {
        // Reached from a global layout listener, so the zoom view gets the location container's
        // height after each layout.
        zoomView.setLocalHeight(geoLocalContainer.getMeasuredHeight());
    }

    private void onRegionShareLoaded(CoronaVirusInfoResponse response) {
        if (regionCoronaLoadingDialog != null) {
            regionCoronaLoadingDialog.dismiss();
        }
        if (response.getData() != null) {
            Intent intent = new Intent(getContext(), RegionCoronaVirusInfoShareActivity.class);
            intent.putExtra("corona_virus_info", response.getData());
            startActivity(intent);
        } else {
            ToastUtils.showToast("数据获取失败，请重试");
        }
    }

    private void applyCssAndJs(Context context) {
        // Runs on the single-thread executor started in initLayout. Empty styles or scripts are
        // not set.
        String css = WebStyleLoader.getGuideStyle(context);
        String jsScript = WebStyleLoader.getEditorScript(context);
        if (webView != null) {
            if (!TextUtils.isEmpty(css)) {
                webView.setCss(css);
            }
            if (!TextUtils.isEmpty(jsScript)) {
                webView.setJs(jsScript);
            }
        }
    }

    private void reportPageStay() {
        // Start and end are sent in seconds. For example, 5000 milliseconds is sent as 5.
        Map<String, Object> trace = new ArrayMap<>();
        // 时间戳单位为秒
        trace.put("start", visibleStartTime / 1000L);
        trace.put("end", pauseTime / 1000L);
        trace.put("isClicked", isClicked);
        trace.put("isSlidden", isSlidden);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", resId);
        params.put("type", "guide");
        // The source fields come only from the extra bundle. Without it they are left out.
        if (extraBundle != null) {
            params.put("fromPage", extraBundle.getString("fromPage"));
            params.put("fromObj", extraBundle.getString("fromObj"));
        }
        params.put("rip", ripSource);
        if (extraBundle != null) {
            params.put("rip_position", extraBundle.getString("rip_position"));
            params.put("rip_value", extraBundle.getString("rip_value"));
        }
        dealApi.logDealRead(params, trace);
    }

    private void onRetry() {
        // Used by the loading bar's retry button. It reruns the full detail load of task 0.
        loadingBar.resetToLoading();
        doBackgroundTask(0);
    }

    private void openBuyUrl(PribeNex.ImmediateBuyInfo buyInfo) {
        Context context = getContext();
        // Adds the rip and page tags to the buy url. Unless disabled, it also adds dm_data: a JSON
        // object of res_id and res_type, URL-encoded as UTF-8.
        String url = buyInfo.buyUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("rip", "guide_detail");
        params.put("rip_value", ripSource);
        params.put("click_page", "guide_detail");

        if (!AppSettings.isDmDataDisabled(context)) {
            HashMap rtInfo = new HashMap<>();
            rtInfo.put("res_id", this.resId);
            rtInfo.put("res_type", this.resType);
            try {
                params.put("dm_data", URLEncoder.encode(new Gson().toJson(rtInfo), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        url = UrlBuilder.appendParams(url, params);
        // Opens outside the app only when the buy info asks for it and the user has not turned
        // that off. An external app url, when given, is used in place of the tagged url, which
        // still goes in dmData.
        if (buyInfo.openInExternal && !AppSettings.isUserCloseInExternal(context)) {
            HashMap<String, String> dmData = new HashMap<>();
            dmData.put("title", "文章详情");
            dmData.put("buyUrl", url);
            String externalAppUrl = buyInfo.openInExternalAppUrl;
            String buyUrl = !TextUtils.isEmpty(externalAppUrl) ? externalAppUrl : url;
            DeepLinkRouter.openShoppingLink(context, buyUrl, buyInfo.openInExternalAppScheme, dmData);
        } else {
            DeepLinkRouter.openWebPage("文章详情", url, context);
        }
    }

    private void cancelPendingRequest(DialogInterface dialog) {
        // Cancel listener for the picture share dialog.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
    }

    private void toggleLike() {
        // Same flow as toggleFavorite, for the like tag 256.
        if (UserSession.isLoggedIn()) {
            if (article != null) {
                showDialog();
                if (article.getIsLike()) {
                    commentToolbar.setItemChecked(256, false);
                    setLike(false);
                } else {
                    setLike(true);
                    commentToolbar.setItemChecked(256, true);
                    trackEvent("ugc_like", "");
                }
            }
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
    }

    private void onCoronaShareError(Throwable throwable) throws Throwable {
        onCoronaShareFailed();
    }

    private void onBuyClick() {
        // Immediate buy needs the flag to equal 1 and the buy info to be present. Otherwise the
        // button opens the list of products with the article's id and a small copy of the article.
        boolean immediateBuy = article.getImmediateBuy() == 1 && article.getImmediateBuyInfo() != null;
        if (immediateBuy) {
            openBuyUrl(article.getImmediateBuyInfo());
        } else {
            AnalyticsTracker.trackEvent("UIAction", "Guide-GuideDetails-BuyButton");
            Intent intent = new Intent(getContext(), BuyGoodsListActivity.class);
            intent.putExtra("rip", ripSource);
            intent.putExtra("rip_value", ripSource);
            intent.putExtra("key_single_product_list", article.getSp());
            intent.putExtra("key_single_product_guide_id", article.getId());

            ShoppingGuideItem mArticle = copyArticleBasics(article);
            if (mArticle != null) {
                intent.putExtra("key.article.info.item", mArticle);
            }
            startActivity(intent);
        }
    }

    private void onShareCoronaInfo(View v) {
        // The dialog is built once and reused. Any pending share request is disposed so only this
        // one can answer.
        if (article != null) {
            if (coronaLoadingDialog == null) {
                coronaLoadingDialog = LoadingDialog.create(getContext());
                coronaLoadingDialog.setMessage("正在获取最新数据...");
                coronaLoadingDialog.setCancelable(true);
                coronaLoadingDialog.setCanceledOnTouchOutside(false);
                coronaLoadingDialog.setOnCancelListener((dialog) -> cancelPendingRequest(dialog));
            }
            coronaLoadingDialog.show();
            if (pendingRequest != null && !pendingRequest.isDisposed()) {
                pendingRequest.dispose();
            }

            pendingRequest = articleRepository.getCoronavirusShare(article.getId(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        (response) -> onCoronaShareLoaded(response), (t) -> onCoronaShareError(t)
                    );
            disposables.add(pendingRequest);
        }

        if (article != null) {
            // The click is logged whenever there is an article, even if the request was cancelled.
            // This event uses resId as its id, where the web share events use the article id.
            String event_type, event_name, gcType;
            if (article.gcType == 1) {
                event_type = "dm-ugcguide-click";
                event_name = "click-dm-ugcguidedetail-sharepicture";
                gcType = "ugcguidedetail";
            } else {
                event_type = "dm-pgcguide-click";
                event_name = "click-dm-pgcguidedetail-sharepicture";
                gcType = "pgcguidedetail";
            }
            String event_params = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:" + gcType;
            AnalyticsEvent ev = new AnalyticsEvent();
            ev.platform = "dm";
            ev.category = "guide";
            ev.id = resId;
            ev.title = article.getTitle();
            AnalyticsTracker.trackEvent(event_type, event_name, event_params, ev);
        }
    }

    private void loadAlbumList(String type) {
        // Loads the first page of 20 albums for this guide. The loading dialog closes on both
        // outcomes.
        showDialog();
         Disposable disposable = userApi.getManageContentList(resId,"guide",type,1, 20)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe((result) -> onAlbumListLoaded(type, result),
                         (t) -> onAlbumListError(t) );
         disposables.add(disposable);
    }

    private void onAvatarClick(View v) {
        openAuthorProfile();
    }

    private void checkFavoriteAlbum() {
         // Runs after a successful unfavorite. It checks whether the guide is still in an album,
         // and errors are ignored.
         Disposable disposable = userApi.checkContentInAlbum(resId, "guide")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> onFavoriteChecked(response), (t) -> ignoreFavoriteError(t));
         disposables.add(disposable);
    }

    private void onNameClick(View v) {
        openAuthorProfile();
    }

    private void loadArticleData() {
        // A failed dynamic request becomes this placeholder with code -1, so zip still emits.
        // mergeDynamicInfoResult then skips the merge because the placeholder is not a success.
        // The last argument delays an article error until both sources finish, and that error
        // reaches onArticleLoadError.
        ApiResponse<DynamicInfo> placeholder = new ApiResponse<>();
        placeholder.setCode(-1);
        Disposable disposable = Observable.zip(
                articleRepository.getArticleInfo(resId),
                articleRepository.getDynamicData(resId).onErrorReturnItem(placeholder),
                (articleResult, dynamicResult) -> mergeDynamicInfoResult(articleResult, dynamicResult),
                true
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onArticleLoaded(result), (t) -> onArticleLoadError(t));
        disposables.add(disposable);
    }

    private void onMoreClick(View v) {
        showMoreMenu();
    }

    private void loadDynamicInfo() {
        // Reloads only the per-user info, for example after login. Its errors take the same
        // failure path as the detail request, through onDynamicInfoError.
        Disposable disposable = articleRepository.getDynamicData(resId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> onDynamicInfoLoaded(response), (t) -> onDynamicInfoError(t));
        disposables.add(disposable);
    }

    private boolean onTouchSlideBack(View v, MotionEvent event) {
        // Turns off the activity's slide-back on touch down, so a swipe on the sticky bar does not
        // close the page. Any later action, moves included, turns it back on. ACTION_UP also calls
        // performClick. Returning false leaves the event to the view.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            FragmentActivity context = getActivity();
            if (context instanceof SlideBackAppCompatActivity) {
                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(false);
            }
        } else {
            if (action == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            FragmentActivity context = getActivity();
            if (context instanceof SlideBackAppCompatActivity) {
                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(true);
            }
        }
        return false;
    }

    private void setFavorite(final boolean favorite) {
        (favorite ? articleDataManager.addFavorite(resId) : articleDataManager.deleteFavorite(resId)).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int errorCode, @NonNull String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
                commentToolbar.setItemChecked(4096, !favorite);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // The count moves by one and never drops below zero. For example, 0 minus 1 stays
                // 0. A zero count shows the label instead of a number.
                article.setFavoriteNum(Math.max(article.getFavoriteNum() + (favorite ? 1 : -1), 0));
                article.setIsFavorite(favorite);
                commentToolbar.setItemChecked(4096, favorite);
                String favoritesText = AppSettings.isNewsChannelEnabled() ? "收藏" : "Favorite ";
                String bookmarkTitle = article.getFavoriteNum() > 0 ? String.valueOf(article.getFavoriteNum()) : favoritesText;
                commentToolbar.setItemText(4096, bookmarkTitle);
                // Adding offers the add-to-album toast. Removing first checks album membership
                // before it offers the manage toast.
                if (favorite) {
                    showCollectionToast("add", "收藏成功", "加入收藏夹");
                } else {
                    checkFavoriteAlbum();
                }

                // The fragment's hashCode is the source, so onEvent here skips this event and
                // other pages update.
                EventBus.getInstance().post(new FavoriteChangeEvent(GuideDetailFragment.this.hashCode(), article.getId(), favorite, article.getFavoriteNum()));
            }
        }));
    }

    private void onReportClick(Context context,View v) {
        // A guest logs in first with code 21006. onActivityResult then opens the report dialog.
        if (UserSession.isLoggedIn()) {
            onLoginSuccess();
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class), 21006);
        }
    }

    private void setLike(final boolean like) {
        (like ? articleDataManager.addLike(resId) : articleDataManager.deleteLike(resId)).observe(this, new RequestCallbackWrapperForJava<>(
                null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int errorCode, @NonNull String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(errorMsg);
                commentToolbar.setItemChecked(256, !like);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // Like count moves by one and is floored at zero. A zero count shows the like
                // label.
                article.setLikeNum(Math.max(article.getLikeNum() + (like ? 1 : -1), 0));
                article.setIsLike(like);
                commentToolbar.setItemChecked(256, like);
                String likesText = AppSettings.isNewsChannelEnabled() ? "喜欢" : "Like ";
                String title = article.getLikeNum() > 0 ?  String.valueOf(article.getLikeNum()) : likesText;
                commentToolbar.setItemText(256, title);
                EventBus.getInstance().post(new LikeChangeEvent(GuideDetailFragment.this.hashCode(), article.getId(), like, article.getLikeNum()));
            }
        }));
    }

    private void onEditClick(Context context,View v) {
        // Opens the editor for the article. The reject reason is added only when the notice is
        // flagged and the reason is not empty.
        Intent intent = new Intent(context, EditArticleActivity.class);
        intent.putExtra("articleId", article.getId());
        intent.putExtra("myArticleEdit", true);
        intent.putExtra("articleFrom", 2);
        RejectInfo reject = article.reject;
        String rejectReason = null;
        if (reject != null && reject.isNeedSendRejectNotice()) {
            rejectReason = article.reject.getRejectReason();
        }
        if (!TextUtils.isEmpty(rejectReason)) {
            intent.putExtra("reject_reason", rejectReason);
        }
        startActivity(intent);
    }

    private void loadMoreComments() {
        // Despite its name, this loads the related articles. Their result goes to onCommentsLoaded
        // and then into the related list.
        if (isLoadingComments) {
            return;
        }
        isLoadingComments = true;
        Disposable disposable =  articleRepository.getRelatedArticles(article.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onCommentsLoaded(result), (t) -> ignoreCommentError(t));
        disposables.add(disposable);
    }

    private void onDeleteClick(View v) {
        showDeleteDialog(article);
    }

    private void loadLocalChannels() {
        // Runs only when the article has channel categories. The engine is created on first use.
        if (article != null && article.getChannelCategories() != null && article.getChannelCategories().size() > 0) {
            if (localEngine == null) {
                localEngine = new LocalEngine(getContext());
            }
            List<Long> channels = new ArrayList<>();
            Iterator<ChannelCategory> iterator = article.getChannelCategories().iterator();
            while (iterator.hasNext()) {
                // Collects the child ids of every category and sends them comma-joined. For
                // children 3 and 7 the request gets "3,7". Errors are ignored.
                for (ChannelCategory.DestinationItem item : iterator.next().getChildren()) {
                    channels.add(Long.valueOf(item.getId()));
                }
            }
            Disposable disposable =  localEngine.loadRecommendBusiness("article", TextUtils.join(",", channels))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> onRelatedLoaded(result), (t) -> ignoreLocalError(t));
            disposables.add(disposable);
        }
    }

    private void onEvent(Object event) throws Throwable {
        // Runs on the main thread for every event-bus event. Each branch checks its own event
        // type.
        if (event instanceof FollowEvent) {
            FollowEvent followEvent = (FollowEvent) event;
            // Only a follow change for this article's author updates the widget.
            if (article != null && article.getAuthor() != null && TextUtils.equals(followEvent.getUserId(), article.getAuthor().getId())) {
                article.getAuthor().setIsFollowed(followEvent.isFollowed());
                bindAuthor();
            }
        } else if (event instanceof ArticleScrollEvent) {
            ArticleScrollEvent scrollEvent = (ArticleScrollEvent) event;
            // Scroll events are filtered by eventId so another page's web view is ignored.
            if (scrollEvent.getEventId() == eventId) {
                String params = scrollEvent.getPayload();
                // In scroll mode 1, an empty payload or "{}" clears the selected section. The tab
                // selection is cleared only while the offset is still within the web body.
                if (1 == scrollMode && (TextUtils.isEmpty(params) || params.equals("{}"))) {
                    selectedSectionId = "";
                    if (lastScrollOffset < webHeight) {
                        stickyIndicatorHelper.handlePageSelected(-1);
                    }
                }
                // The "top" check runs before the "id" check, so a payload holding both is treated
                // as a scroll request. scrollMode 0 marks the scroll that follows as programmatic.
                // The next onScrolled callback then only switches back to mode 1 and skips
                // selection, sticky-bar and web notification work. The anchor top is multiplied by
                // App.density, shifted by the header gap and reduced by the web tab height.
                if (params.contains("top")) {
                    ScrollAnchor scrollAnchor = JSON.parseObject(params, ScrollAnchor.class);
                    scrollMode = 0;
                    zoomView.scrollTo(0,(int)(scrollAnchor.getTop() * App.density) + zoomView.getGapHeight() - webView.getTabHeight());
                } else if (params.contains("id")) {
                    // An id payload selects that section's tab only when it differs from the
                    // current one. An unknown id selects index -1.
                    ArticleDirectory directory = JSON.parseObject(params,ArticleDirectory.class);
                    if (!directory.getId().equals(selectedSectionId)) {
                        scrollMode = 1;
                        selectedSectionId = directory.getId();

                        int selectIndex = directoryIds.indexOf(selectedSectionId);
                        stickyIndicatorHelper.handlePageSelected(selectIndex);
                    }
                }
            }
        } else if (event instanceof EventClickEvent) {
            EventClickEvent eventClickEvent = (EventClickEvent) event;
            // Marks a click on this page for the page-stay report.
            if (eventClickEvent.getEventId() == eventId) {
                isClicked = true;
            }
        } else if (event instanceof LikeChangeEvent) {
            LikeChangeEvent likeEvent = (LikeChangeEvent) event;
            // Applies like changes from other sources for the same article. The count is taken as
            // sent, and a zero count shows the like label.
            if (likeEvent.getSource() != hashCode() && article != null && TextUtils.equals(likeEvent.getId(), article.getId())) {
                article.setIsLike(likeEvent.isLike());
                article.setLikeNum(likeEvent.getLikeNum());
                commentToolbar.setItemChecked(256, likeEvent.isLike());
                String likesText = AppSettings.isNewsChannelEnabled() ? "喜欢" : "Like ";
                String title = article.getLikeNum() > 0 ? String.valueOf(article.getLikeNum()) : likesText;
                commentToolbar.setItemText(256, title);
            }
        } else if (event instanceof ArticleDeleteEvent) {
            // 删除
            ArticleDeleteEvent deleteEvent = (ArticleDeleteEvent) event;
            // Closes the page when this article was deleted, whether here or elsewhere.
            if (article != null && TextUtils.equals(deleteEvent.getId(), article.getId())) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (event instanceof CommentOffsetEvent) {
            CommentOffsetEvent offsetEvent = (CommentOffsetEvent) event;
            // An offset of 1000 or more past the last scroll position waits for the scroll
            // listener. A smaller or nearer offset loads at once. For example, offset 800 loads
            // now, while offset 2500 with lastScrollY 300 waits.
            lastCommentOffset = offsetEvent.getOffset();
            if (lastCommentOffset >=1000 && lastCommentOffset>lastScrollY) {
                return;
            }
            loadMoreComments();
        } else if (event instanceof ImmediateBuyEvent) {
            ImmediateBuyEvent buyEvent = (ImmediateBuyEvent) event;
            // Opens the buy url only for this page's eventId.
            if (eventId == buyEvent.getEventId()) {
                openBuyUrl(buyEvent);
            }
        } else if (event instanceof FavoriteChangeEvent) {
            FavoriteChangeEvent favoriteEvent = (FavoriteChangeEvent) event;
            // Applies favorite changes from other sources for the same article. A zero count falls
            // back to the fixed favorite label.
            if (favoriteEvent.getSource() != hashCode() && article != null && TextUtils.equals(favoriteEvent.getId(), article.getId())) {
                article.setIsFavorite(favoriteEvent.isFavorite());
                article.setFavoriteNum(favoriteEvent.getFavoriteNum());
                commentToolbar.setItemChecked(4096, favoriteEvent.isFavorite());
                String title = article.getFavoriteNum() > 0 ? String.valueOf(article.getFavoriteNum()) : "收藏";
                commentToolbar.setItemText(4096, title);
            }
        }
    }

    private void loadVote() {
        // Requests the vote only when the article has a non-zero vote id, which is cast to int.
        // Errors are ignored.
        if (article != null && article.voteId != 0) {
            disposables.add(articleRepository.getVoteInfo(resId, (int) article.voteId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((response) -> onVoteLoaded(response), (t) -> ignoreVoteError(t))
            );
        }
    }

    private void onLoginResult( ActivityResult result) {
        // Only a successful login reloads the dynamic info, so the like and favorite state reflect
        // the new user.
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadDynamicInfo();
        }
    }

    private void trackEvent(String event,String type) {
        // Logs a ugc event for this guide on the detail page. The second argument is the share
        // platform or empty.
        dealApi.logUgcEvent(
                event,
                "guide",
                resId,
                "detail",
                type,
                this,
                null
        );
    }

    protected void updateActionCounts() {
        // Each toolbar slot shows its count when it is positive and its label otherwise. For
        // example, 0 likes shows the like label and 12 likes shows "12".
        String shareNumber = "分享";
        String commentNumber = "评论";
        String bookmarkNumber = "收藏";
        String likeNumber = "喜欢";

        if (article != null) {
            if (article.getShareUserCount() > 0) {
                shareNumber = String.valueOf(article.getShareUserCount());
            }
            if (article.getCommentNum() > 0) {
                commentNumber = String.valueOf(article.getCommentNum());
            }
            if (article.getFavoriteNum() > 0) {
                bookmarkNumber = String.valueOf(article.getFavoriteNum());
            }
            if (article.getLikeNum() > 0) {
                likeNumber = String.valueOf(article.getLikeNum());
            }
        }

        if (article != null) {
            // Counts are written only for a published article. Otherwise the toolbar is hidden. A
            // null article changes nothing.
            if (article.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                commentToolbar.setItemText(16, commentNumber);
                commentToolbar.setItemText(1, shareNumber);
                commentToolbar.setItemText(4096, bookmarkNumber);
                commentToolbar.setItemText(256, likeNumber);
                // The comment slot also follows the comment setting.
                commentToolbar.setItemVisibility(16, article.isCommentDisabled() ? View.GONE : View.VISIBLE);
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides the toolbar, this tells the page its visible height: screen height minus the title
     * bar, minus the bottom toolbar when shown, divided by App.density. For example, 2000 - 150 - 150 =
     * 1700 before division. It reads the visibility back, so it must follow setVisibility.
     */
    private void setToolbarVisibility(int visible) {
        commentToolbar.setVisibility(visible);
        if (webView!=null) {
            int webHeight = ScreenUtils.getScreenHeight(getContext()) - getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
            if (commentToolbar.getVisibility()==View.VISIBLE) {
                webHeight = webHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_toolbar_height);
            }
            webView.setWindowHeight((int) (webHeight / App.density));
            // The tab height is pad40 in density-independent units. For example, 120 pixels at
            // density 3.0 gives 40.
            webView.setTabHeight((int) (getResources().getDimensionPixelOffset(R.dimen.pad40) / App.density));
        }
    }

    private void onDeleteConfirm(ConfirmDialog dialog,ShoppingGuideItem info,View v) {
        // Closes the dialog first, then deletes the item's id.
        dialog.dismiss();
        deleteArticle(info.getId());
    }

    private static void dismissDialog(ConfirmDialog dialog,View v) {
        dialog.dismiss();
    }

    /**
     * Consumes the object DataHolder holds under guide_detail and clears the entry, so a cached
     * article is used only once. The web view shows loading text until bindArticle loads the real
     * content.
     */
    private void loadCachedArticle() {
        Object data = DataHolder.getInstance().get("guide_detail");
        if (data instanceof ShoppingGuideItem) {
            article = (ShoppingGuideItem) data;
            DataHolder.getInstance().put("guide_detail", null);
            // A cached article makes the loading bar show content at once.
            loadingBar.onLoadComplete(1, true);
        }
        if (article != null) {
            updateActionCounts();
            updateActionButtons();
            if (AppSettings.isNewsChannelEnabled()) {
                webView.loadContent(getString(R.string.belvonor_detail_loading));
            } else {
                webView.loadContent(getString(R.string.en_belvonor_detail_loading));
            }
            if (coverImage != null) {
                // The cover is requested scaled to 1280 by 1280. A missing image passes a null url
                // to the loader with its placeholder.
                String url = ImageUrls.getScaledUrlCropped(article.image != null ? article.image.getUrl() : null, 1280, 1280, 3, true);
                GlideImageLoader.loadIntoFragmentPlaceholder(this, R.drawable.dealmoonshow_d, coverImage, url);
            }
            if (titleText != null) {
                titleText.setText(article.title);
            }

            UserProfile author = article.getAuthor();
            if (author != null) {
                userNameOnTitleBar.setText(author.getName());
                titleAvatar.setVisibility(View.VISIBLE);
                titleAvatar.setUser(author);
            } else {
                userNameOnTitleBar.setText("");
            }

            // Follow stays hidden until bindArticle calls bindAuthor with the full article.
            followWidget.setVisibility(View.GONE);
            bindCollectionGoods(article.getPublicTestInfo()); // 绑定关联商品
            updateActionButtons();
            updateFavoriteLikeState();
            commentList.clear();
        }
    }

    private void onRewardLoaded(RewardStatistics response) throws Throwable {
        // The stats are applied only while attached. The loading dialog and bar close first.
        if (getActivity() != null) {
            dismissLoading();
            loadingBar.hide();
            refreshRewardStatistics(response);
        }
    }

    private void onRewardError(Throwable throwable) throws Throwable {
        // On failure only the loading UI closes, and the reward section stays hidden.
        throwable.printStackTrace();
        if (getActivity() != null) {
            dismissLoading();
            loadingBar.hide();
        }
    }

    private void bindArticle() {
        // Runs from message 1. A null article leaves the views as they were.
        if (article == null) {
            return;
        }

        updateActionCounts();
        updateActionButtons();
        // Replaces the loading text shown by loadCachedArticle with the real body.
        webView.loadContent(article.getContent());
        if (coverImage != null) {
            String url = ImageUrls.getScaledUrlCropped(article.image != null ? article.image.getUrl() : null, 1280, 1280, 3, true);
            GlideImageLoader.loadIntoFragmentPlaceholder(this, R.drawable.dealmoonshow_d, coverImage, url);
        }
        if (titleText != null) {
            titleText.setText(article.title);
        }
        UserProfile author = article.getAuthor();
        if (author != null) {
            userNameOnTitleBar.setText(author.getName());
            titleAvatar.setVisibility(View.VISIBLE);
            titleAvatar.setUser(author);
            bindAuthor();
        } else {
            userNameOnTitleBar.setText("");
            followWidget.setVisibility(View.GONE);
        }
        int stateCode = article.stateCode;
        // Codes 24 and 28 get the elite label and one random UGC category without an arrow. Code
        // 30 gets the guide label and one random channel category, falling back to the destination
        // categories, with an arrow that opens it.
        if (stateCode == 24 || stateCode == 30 || stateCode == 28) {
            stateText.setVisibility(View.VISIBLE);
            if (stateCode == 24 || stateCode == 28) {
                stateText.setText(R.string.elite);
                stateText.setBackgroundResource(R.drawable.bg_article_state_elite);
                stateText.setTextColor(-104397);
                List<UgcCategory> ugcCategories = article.getUgcCategories();
                if (ugcCategories != null && ugcCategories.size() > 0) {
                    ArrayList<UgcCategory> cateList = new ArrayList<>(ugcCategories);
                    Collections.shuffle(cateList);
                    categoryText.setVisibility(View.VISIBLE);
                    categoryText.setText(cateList.get(0).getName());
                } else {
                    categoryText.setVisibility(View.GONE);
                }
                categoryText.setCompoundDrawables(null, null, null, null);
            } else {
                stateText.setText(R.string.guide);
                stateText.setBackgroundResource(R.drawable.bg_article_state_guide);
                stateText.setTextColor(-55206);

                List<ChannelCategory> channelCategories = article.getChannelCategories();
                if (channelCategories == null || channelCategories.isEmpty()) {
                    channelCategories = article.getDestinationCategories();
                }
                if (channelCategories != null && !channelCategories.isEmpty()) {
                    ArrayList<ChannelCategory> cateList = new ArrayList<>(channelCategories);
                    Collections.shuffle(cateList);
                    categoryText.setVisibility(View.VISIBLE);
                    categoryText.setText(cateList.get(0).getName());
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrows);
                    if (drawable != null) {
                        int intrinsicW = drawable.getIntrinsicWidth();
                        int intrinsicH = drawable.getIntrinsicHeight();
                        int width = DensityUtils.dp2px(7.0F);
                        // The arrow is scaled to 7 dp high with its aspect ratio kept. For
                        // example, an icon 20 wide and 40 high with 7 dp at 21 pixels gets
                        // round(21 / 40 * 20) = 11 pixels of width.
                        drawable.setBounds(0, 0, Math.round(width / (float)intrinsicH * intrinsicW), width);
                        categoryText.setCompoundDrawables(null, null, drawable, null);
                    }
                    categoryText.setOnClickListener(v -> openChannelCategory(cateList, v));
                } else {
                    categoryText.setVisibility(View.GONE);
                }
            }
        }

        stateCategoryLayout.setVisibility(View.GONE);

        timeInfoText.setVisibility(View.VISIBLE);

        // When the published and modified intervals match, only the publish time is shown.
        // Otherwise both are shown. For example, 1.2k views gives "1.2k浏览 · <interval>发布".
        String published = DateTimeUtil.getInterval(article.getPublishedTime(), AppSettings.isNewsChannelEnabled());
        String lastModify = DateTimeUtil.getInterval(article.getModifyTime(), AppSettings.isNewsChannelEnabled());
        StringBuilder info = new StringBuilder();
        info.append(CountFormatter.format(article.getViewNum())).append("浏览 · ");
        if (published.equals(lastModify)) {
            info.append(String.format("%s发布", published));
        } else {
            info.append(String.format("%s更新 · %s发布",lastModify,published));
        }
        timeInfoText.setText(info.toString());

        // The author id goes to the parent's adapter data, and may be null.
        String authorId = article.getAuthor() != null ? article.getAuthor().id : null;
        updateAdapterData(authorId);
        bindCollectionGoods(article.getPublicTestInfo());// 绑定关联商品
        updateFavoriteLikeState();
        commentList.clear();

        // A public-test id switches the related title to the review wording.
        if (relatedTitleView != null)
            relatedTitleView.setTitle(!TextUtils.isEmpty(article.getPublicTestId()) ? "相关测评" : "相关文章");
        updateActionButtons();
    }

    private void updateActionButtons() {
        // For a published article, 4353 is 4096 + 256 + 1, the favorite, like and share tags.
        // 69889 adds 65536, the buy tag, when there is an immediate buy or any product. The buy
        // text follows which of the two applies.
        if (article != null) {
            if (article.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                boolean immediateBuy = article.getImmediateBuy() == 1 && article.getImmediateBuyInfo() != null;
                boolean hasProducts = article.getSp() != null && article.getSp().size() > 0;
                if (!immediateBuy && !hasProducts) {
                    commentToolbar.setVisibleItems(4353);
                } else {
                    commentToolbar.setVisibleItems(69889);
                    commentToolbar.setItemText(65536, immediateBuy ? "立即购买" : "相关商品");
                }
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    private void onAlbumListLoaded(String type, AlbumManageList result) throws Throwable {
        // A failed response only closes the loading dialog.
        dismissLoading();
        if (result.isSuccess()) {
            List<Album2> albumItems = (List) result.getData();
            FavoritesManagerDialog dialog = new FavoritesManagerDialog(getActivity(), resId, "guide", type);
            // For "add" with no albums, the create-album dialog opens instead. For "remove", the
            // dialog opens only when albums exist.
            if (TextUtils.equals("add", type)) {
                if (albumItems != null && albumItems.size()>0) {
                    dialog.showData(albumItems, result.isHasMore());
                    dialog.show();
                } else {
                    FavoriteContent favoriteContent = new FavoriteContent();
                    favoriteContent.contentId = resId;
                    favoriteContent.contentType = "guide";
                    new CreateFavoritesDialog(getActivity(),favoriteContent).show();
                }
            } else {
                if (albumItems !=null && albumItems.size()>0) {
                    dialog.showData(albumItems, result.isHasMore());
                    dialog.show();
                }
            }
        }
    }

    // 帖子详情中刷新相关帖子列表
    private void updateSectionList() {
        // The related title shows only when the adapter has items after the refresh.
        if (pribeNexAdapter != null) {
            pribeNexAdapter.setData(articleList);
            pribeNexAdapter.notifyDataSetChanged();
            relatedTitleView.setVisible(pribeNexAdapter.getItemCount()>0);
        }
    }

    private void onAlbumListError(Throwable throwable) throws Throwable {
        dismissLoading();
    }

    private void bindTags() {
        ArrayList<TopicTag> brandTags = new ArrayList<>();
        // Brand tags are added only once each, using TopicTag equality. The row hides when none
        // are left.
        if (article.getBrandTags() != null && article.getBrandTags().size() > 0) {
            for (BrandItem tag : article.getBrandTags()) {
                TopicTag topicTag = TopicTag.createPribeNexTag(tag.getTitle(), tag.getType(), tag.getId(), tag.getScheme());
                if (topicTag != null && !brandTags.contains(topicTag)) {
                    brandTags.add(topicTag);
                }
            }
        }
        // 绑定品牌Tag
        if (!brandTags.isEmpty()) {
            brandTagLayout.setTags(brandTags);
            brandTagLayout.getView().setVisibility(View.VISIBLE);
        } else {
            brandTagLayout.getView().setVisibility(View.GONE);
        }

        // localAndOthers and topicTags are the same list, so affiliate tags come first, then topic
        // tags.
        ArrayList<TopicTag> localAndOthers = new ArrayList<>();
        if (article.getAffiliateTags() != null && article.getAffiliateTags().size() > 0) {
            localAndOthers.addAll(article.getAffiliateTags());
        }
        // 话题和本地分类Tag目前展示在一个列表
        ArrayList<TopicTag> topicTags = localAndOthers;
        if (article.getTopicTags() != null) {
            topicTags.addAll(article.getTopicTags());
            // Operate tags are read only when topic tags exist. Of those, only "topic" tags not
            // already in the list are appended, and other types are dropped.
            List<TopicTag> operateTags = article.getOperateTags();
            if (operateTags!=null) {
                List<TopicTag> operationTags = new ArrayList<>(operateTags);
                Iterator<TopicTag> iterator = operationTags.iterator();
                while (iterator.hasNext()){
                    TopicTag operateTag = iterator.next();
                    if (!"topic".equals(operateTag.getType())) {
                        iterator.remove();
                    } else {
                        for (TopicTag tag:topicTags){
                            if (tag.equals(operateTag)){
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                topicTags.addAll(operationTags);
            }
        }
        PublicTestInfo publicTestInfo = article.getPublicTestInfo();
        // The public-test tag always comes last in the row.
        if (publicTestInfo != null) {
            topicTags.add(createPublicTestTag(publicTestInfo));
        }

        if (!topicTags.isEmpty()) {
            topicTagLayout.setTags(topicTags);
            topicTagLayout.getView().setVisibility(View.VISIBLE);
        } else {
            topicTagLayout.getView().setVisibility(View.GONE);
        }
    }

    private void onFavoriteChecked(ApiResponse result) throws Throwable {
        // Only when the guide is still in an album does the toast offer to manage albums.
        if (result.isSuccess()) {
            Album2 data = (Album2) result.getData();
            if (data != null && data.isInAlbum()) {
                showCollectionToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    private void bindCollectionGoods(PublicTestInfo publicTestInfo) {
        // The goods list shows only when the public test has a goods list.
        if (publicTestInfo != null && publicTestInfo.getGoods() != null) {
            collectionGoodLayout.setVisibility(View.VISIBLE);
            collectionGoodAdapter.setGoods(publicTestInfo.getGoods());
        } else {
            collectionGoodLayout.setVisibility(View.GONE);
        }
    }

    private void showCollectionToast(String type, String title, String updateText) {
        // The toast is built once and reused. Each call sets its texts and the album type its
        // click opens, and it shows below the toolbar.
        if (collectionToast == null) {
            collectionToast = new CollectionToast(getActivity());
        }
        collectionToast.setFirstText(title);
        collectionToast.setSecondText(updateText);
        collectionToast.setToastClickListener(() -> showAlbumList(type));
        collectionToast.showBelow(commentToolbar);
    }

    private void onArticleLoadError( Throwable throwable) throws Throwable {
        // Detail failures go to onRequestFailed with the detail task id, which sends message 400.
        onRequestFailed(null, "request_guide_detail");
    }

    private void bindAuthor() {
        // The de flavor hides the follow button. Elsewhere it binds the author, which may be null.
        if (getContext() != null && !AppFlavorUtils.isDe(getContext())) {
            UserProfile author = article == null ? null : article.getAuthor();
            followWidget.setVisibility(View.VISIBLE);
            followWidget.bind(author, true);
            // The listener captures the author present when it was created and is reused after
            // that.
            if (followClickListener==null && author!=null){
                followClickListener = new FollowClickListener(getContext(), author, () -> onFollowResult(author));
            }
            followWidget.setOnClickListener(followClickListener);
        } else {
            followWidget.setVisibility(View.GONE);
        }
    }

    private void onDynamicInfoLoaded(ApiResponse response) throws Throwable {
        // Merges per-user info into the current article and refreshes the parent, author and
        // counts. It expects article to be set.
        if (response.isSuccess() && response.getData() != null) {
            article.mergeDynamicInfo((DynamicInfo) response.getData());
            setDeal(article);
            bindAuthor();
            updateActionCounts();
        }
    }

    private SingleViewSubAdapter createSpacerAdapter( Context context, LinkedList<DelegateAdapter.Adapter> adapters, int heightDp, int orderInGroup, boolean hidden) {
        // A blank view of the given height in dp, wrapped as a single-view row.
        View v = new View(context);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(heightDp)));
        return createSingleViewAdapter(context, adapters, v, orderInGroup, hidden);
    }

    private void onDynamicInfoError( Throwable throwable) throws Throwable {
        // Same failure path as a detail load error.
        onRequestFailed(null, "request_guide_detail");
    }

    private void bindGeoLocation() {
        // Starts from a cleared, hidden container and a hidden row, so a rebind leaves nothing
        // stale.
        geoLocalContainer.removeAllViews();
        geoLocalContainer.setVisibility(View.GONE);

        locationAdapter.hide();
        if (article!=null){
            GeoAddressInfo geo = article.getGeoAddressInfo();
            // The geo card is added only for relation type 2.
            if (geo!=null && geo.getRelationType()==2) {
                PribeNexGeoViewHolder geoViewHolder = new PribeNexGeoViewHolder(getContext(),geoLocalContainer);
                geoViewHolder.setDividerVisibility(View.GONE);
                View geoView = geoViewHolder.getRootView();
                geoView.setBackgroundResource(R.drawable.bg_ugc_local_geo);
                geoViewHolder.bind(geo);
                geoLocalContainer.addView(geoView);
                geoLocalContainer.setVisibility(View.VISIBLE);
            }

            // The location row and spacer show only when the location has a display name. The
            // click opens the nearby screen for that location.
            if (geo!=null && !TextUtils.isEmpty(geo.getDisplayName())) {
                locationAdapter.show();
                spacerAdapter.setVisible(true,true);
                locationLayout.setLocation(geo);
                locationLayout.setOnClickListener((v) -> openNearbyLocation(geo, v));
            }else {
                locationAdapter.hide();
            }
        }

        locationAdapter.notifyDataSetChanged();
    }

    private SingleViewSubAdapter createSingleViewAdapter(Context context,LinkedList<DelegateAdapter.Adapter> adapters,View view,int orderInGroup,boolean hidden){
        // An order of 0 is raised to 1 before the adapter is built. The adapter is added to the
        // list, so creation order is display order.
        if (orderInGroup==0) {
            orderInGroup=1;
        }
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(context, new SingleLayoutHelper(), orderInGroup);
        adapter.setView(view);
        adapters.add(adapter);
        if (hidden) {
            adapter.hide();
        }

        return adapter;
    }

    private void onCommentsLoaded(ApiResponse response) throws Throwable {
        // A success clears the list even when it has no data. Null entries are removed from the
        // response list itself before copying.
        if (response.isSuccess()) {
            articleList.clear();
            if (response.getData() !=null){
                ((List) response.getData()).removeAll(Collections.singleton(null));
                articleList.addAll((Collection) response.getData());
                updateSectionList();
            }
        }
    }

    private void updateFavoriteLikeState() {
        if (article != null) {
            // Writes the favorite and like checks for a published article, and hides the toolbar
            // for any other.
            if (article.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                commentToolbar.setItemChecked(4096, article.getIsFavorite());
                commentToolbar.setItemChecked(256, article.getIsLike());
            } else {
                setToolbarVisibility(View.GONE);
            }

        }
    }

    private void onRelatedLoaded(CardListResponse response) throws Throwable {
        // An empty or failed venue result leaves the widget's current data.
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            venueWidget.setData((ArrayList) response.getData());
        }
    }

    private void onLoginSuccess() {
        // Opens the report dialog with type 201 and the article's id and title. It expects article
        // to be set.
        showReportDialog(201, article.getId(), article.getTitle());
    }

    private void deleteArticle(String articleId) {
        // An empty id sends nothing. The result goes to onDeleteResult.
        if (TextUtils.isEmpty(articleId)) return;

        showDialog();
        Disposable disposable = articleRepository.deleteArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> onDeleteResult(articleId, response), (t) -> onDeleteError(t));
        disposables.add(disposable);
    }

    private void onVoteLoaded(ApiResponse response) throws Throwable {
        // Shows the vote view and loads its url only when vote data arrived.
        if (response.isSuccess() && response.getData() != null) {
            voteLayout.setVisibility(View.VISIBLE);
            VoteInfo data = (VoteInfo) response.getData();
            voteLayout.loadUrl(data.getUrl());
        }
    }

    /**
     * Vote, favorite-check, related-article and venue errors are ignored on purpose by these
     * handlers.
     */
    private static void ignoreVoteError(Throwable throwable) throws Throwable {
    }

    private static void ignoreFavoriteError(Throwable throwable) throws Throwable {
    }

    private static void ignoreCommentError(Throwable throwable) throws Throwable {
    }

    private static void ignoreLocalError(Throwable throwable) throws Throwable {
    }

    @Override
    protected void initLayout() {
        // Order matters here. The toolbar exists before setToolbarVisibility, the recycler before
        // its adapters, and the goods list, web view and follow widget before initArticle binds
        // any cached article.
        Context context = getContext();
        View rootView = this.rootView;
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setNegativeListener(this);
        confirmDialog.setPositiveListener(this);
        confirmDialog.setCloseListener(this);

        contentLayout = rootView.findViewById(R.id.layout_content);
        initTitleBar();
        commentToolbar = (BottomToolbar) rootView.findViewById(R.id.bottom_toolbar);
        commentToolbar.setItemClickListener(this);
        // Same visible set as for an article without products. setToolbarVisibility then hides the
        // bar until an article decides it.
        commentToolbar.setVisibleItems(4353);

        setToolbarVisibility(View.GONE);

        ViewGroup layout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        // Two tag rows and the vote view are appended to the content layout in this order, and all
        // start hidden.
        brandTagLayout = new GuideTagView(context, layout, resId); // 品牌标签
        brandTagLayout.getView().setVisibility(View.GONE);
        topicTagLayout = new GuideTagView(context, layout, resId); // 话题及其他标签
        topicTagLayout.getView().setVisibility(View.GONE);
        voteLayout = new VoteLayoutView(getActivity());
        voteLayout.setDividerStyle(1, getResources().getColor(R.color.common_divider));
        voteLayout.setVisibility(View.GONE);

        layout.addView(brandTagLayout.getView());
        layout.addView(topicTagLayout.getView());
        layout.addView(voteLayout);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The recycler does not take focus or scroll on its own, so the zoom view does the
        // scrolling.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);

        initRecyclerAdapters();
        coverImage = (ImageView) rootView.findViewById(R.id.detail_img);
        titleText = (TextView) rootView.findViewById(R.id.guide_title);
        // Recomputes the zoom view's title height after each layout of the title.
        titleText.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateTitleHeight());
        stateText = (TextView) rootView.findViewById(R.id.article_state);
        categoryText = (TextView) rootView.findViewById(R.id.article_category);
        stateCategoryLayout = rootView.findViewById(R.id.state_category_layout);
        timeInfoText = (TextView) rootView.findViewById(R.id.guide_time_info);
        zoomView = (PullToZoomView) rootView.findViewById(R.id.zoom_view);
        zoomView.setZoomHeader(R.id.guide_detail_header);
        zoomView.setOnScrollListener(new PullToZoomView.ZoomScrollListener() {
            @Override
            public void onZoomChanged(int headerHeight, int titleZoomHeight) {

            }

            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // In mode 0 the callback only resets the mode, so a scroll the page requested does
                // not move the selection back.
                if (1==scrollMode) {
                    isSlidden = true;
                    if (webView != null) {
                        // Movements smaller than scrollThreshold since the last handled offset are
                        // ignored.
                        if (Math.abs(t - lastScrollOffset) >= scrollThreshold) {// 滑动距离大于阈值才滑动
                            lastScrollOffset = t;
                            // The sticky bar shows while the offset is between 0 and webHeight and
                            // openDirectory is set. Past the web body or above the top it hides.
                            if (lastScrollOffset >= 0) {
                                if (openDirectory) {
                                    stickyGroupLayout.setVisibility(View.VISIBLE);
                                }
                                if (lastScrollOffset > webHeight) {
                                    stickyGroupLayout.setVisibility(View.GONE);
                                }
                            } else {
                                stickyGroupLayout.setVisibility(View.GONE);
                            }

                            String dir;
                            // An offset smaller than before is reported as "down". Any other
                            // change is "up" and may load related articles.
                            if (t < oldt) {
                                dir = "down";
                            } else {
                                // Related articles load when the offset comes within 1000 pixels
                                // of the comment offset. For example, comment offset 3000 at
                                // scroll 2100 gives 900 and loads.
                                if (!isLoadingComments && t > 0 && lastCommentOffset > 0) {
                                    if (lastCommentOffset - t<1000) {
                                        loadMoreComments();
                                    }
                                }
                                dir = "up";
                            }
                            lastScrollY = t;
                            // The page receives the offset divided by App.density, the inverse of the
                            // scaling applied to a "top" anchor.
                            webView.notifyScroll((int) (t / App.density), dir);
                        }
                    }
                }else {
                    scrollMode = 1;
                }
            }
        });
        followWidget = (UserFollowWidget) rootView.findViewById(R.id.title_btn_follow);

        stickyGroupLayout = (ConstraintLayout) rootView.findViewById(R.id.sp_group_sticky_layout);
        stickyGroupLayout.setVisibility(View.GONE);
        stickyGroupLayout.setOnTouchListener(touchListener);
        spIndicator = (MagicIndicator) rootView.findViewById(R.id.sp_indicator);
        spIndicator.setOnTouchListener(touchListener);

        // Lets the indicator show a selection without a ViewPager. onEvent and the tab click both
        // select through it.
        stickyIndicatorHelper = new net.lucode.hackware.magicindicator.FragmentContainerHelper();
        stickyIndicatorHelper.attachMagicIndicator(spIndicator);

        CommonNavigator navigator = new CommonNavigator(context);
        // Scrolls the navigator so the selected tab sits a quarter of the way across.
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            private void selectDirectory(ArticleDirectory directory, int index) {
                // Mode 0 is set before the page is asked to scroll, so the scroll that follows
                // keeps this tab selected.
                scrollMode = 0;
                selectedSectionId = directory.getId();
                stickyIndicatorHelper.handlePageSelected(index);
                if (webView != null) {
                    webView.scrollToSection(selectedSectionId);
                }
            }

            private void onDirectoryClick(ArticleDirectory directory, int index, View v) {
                // Stops any fling, then selects the section after 200 ms so the scroll has
                // settled.
                zoomView.fling(0);
                handler.postDelayed(() -> selectDirectory(directory, index), 200L);
            }

            @Override
            public int getCount() {
                return articleDirectories == null?0:articleDirectories.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Two dp underline in the main color, as wide as the tab text.
                indicator.setLineHeight((int)(App.density * 2.0F));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                // Every tab shows the section title in 14 sp text and selects that section when
                // clicked.
                ArticleDirectory directory = articleDirectories.get(index);
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(directory.getTitle());
                titleView.setNormalColor(getResources().getColor(R.color.color_333333));
                titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                titleView.setTextSize(14f);
                titleView.setOnClickListener(v -> onDirectoryClick(directory, index, v));

                return titleView;
            }
        });
        spIndicator.setNavigator(navigator);
        initCollectionGoods();
        initWebView();
        initArticle();
        // With a cached article, the parent is told whether comments are forbidden. Otherwise
        // comments are hidden.
        if (article != null) {
            postCommentListEvent(forbidComment);
        } else {
            onCommentHidden();
        }
        geoLocalContainer = (ViewGroup) rootView.findViewById(R.id.geo_local_business);
        // Recomputes the zoom view's local height after each layout of the location container.
        geoLocalContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateLocalHeight());
        geoLocalContainer.setVisibility(View.GONE);
        initCoronaShareButton();
        // Web加载时的css/js处理逻辑线程
        Executors.newSingleThreadExecutor().submit(() -> {
            applyCssAndJs(context);
        });
    }

    @Override
    protected void loadInitialData() {
        // The first load is the full detail load of task 0.
        doBackgroundTask(0);
    }

    @Override
    protected void shareToPlatform(String platform) {
        // Only logs the chosen platform. The share itself is done elsewhere.
        trackEvent("ugc_share",platform);
    }

    @Override
    protected void onExtraInit() {
        // The loading bar shows the unavailable-article empty state. Retry calls onRetry.
        loadingBar = (CustomLoadingBar) getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_ugc_detail_unavailable);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(()-> onRetry());
        loadingBar.resetToLoading();
    }

    @Override
    protected void shareByEmail() {
        // Opens a chooser for a plain-text email with a fixed subject, and a body of the title and
        // the email-tagged link. The app name and download link are added when attached.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, "");
        email.putExtra(Intent.EXTRA_SUBJECT, "我分享了一篇有意思的文章");
        String targetUrl = buildShareUrl(article.getUrl(), "email","email","android_email_share", article.getId());
        if (getContext() != null) {
            email.putExtra(Intent.EXTRA_TEXT, article.title + "\n" + targetUrl + " (来自"
                    + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppLinkUtils.getDownloadUrl(getContext()) + " )");
        } else {
            email.putExtra(Intent.EXTRA_TEXT, article.title + "\n" + targetUrl);
        }
        startActivity(Intent.createChooser(email, AppSettings.isNewsChannelEnabled() ? "攻略分享":"Guide"));
    }

    @Override
    public void handleResponse(Object logTime, Object taskId) {
        // After the parent's handling, the add and remove favorite task ids are mapped to handler
        // messages 10 and 11.
        super.handleResponse(logTime, taskId);
        if (taskId != null) {
            switch (taskId.toString()) {
                case "api_add_fav":
                    handler.sendEmptyMessage(10);
                    break;
                case "api_del_fav":
                    handler.sendEmptyMessage(11);
                    break;
            }
        }
    }

    @Override
    protected void shareToFacebook() {
        // Skipped without a context or when Facebook is not installed. It shares the title with
        // the description, the cover url or empty text, and the tagged link.
        if (getContext() == null || !AppChecker.isFacebookInstalled(getContext())) {
            return;
        }
        String targetUrl = buildShareUrl(article.getUrl(), "facebook", "social", "android_facebook_share", article.getId());
        String imageUrl = article.image != null ? article.image.getUrl() : "";
        ShareContent content = FacebookShareUtils.buildShareContent(article.title + "\n" + article.getDescription(), imageUrl, targetUrl);
        FacebookShareUtils.getInstance().share(getActivity(), content, facebookShareCallback);
    }

    @Override
    protected void showMoreShare() {
        // Shares the same text as the SMS share.
        shareHelper.shareText(buildShareText());
    }

    @Override
    protected void shareToQq() {
        // Skipped without a context or when QQ is not installed. The title follows the "<title> by
        // <author> - <app name>" pattern.
        if (getContext() == null || !AppChecker.isQqInstalled(getContext())) {
            return;
        }
        String shareUrl = buildShareUrl(article.getUrl(), "qq", "social", "android_qq_share", article.getId());
        StringBuilder shareTitle = new StringBuilder(article.title);
        shareTitle.append(" by ");
        if (article.getAuthor() != null) {
            shareTitle.append(article.getAuthor().getName());
        }
        shareTitle.append(" - ").append(getString(R.string.app_name_CN));
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle.toString());
        params.putString("summary", article.getDescription());
        params.putString("targetUrl", shareUrl);
        String imageUrl = article.image != null ? article.image.getUrl() : null;
        // The image is added only when the cover has a url.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        }
        params.putString("appName", getString(R.string.app_name));
        // Runs on the handler. The Tencent is created lazily on first use.
        handler.post(()-> shareQq(params));
    }

    @Override
    protected void shareToQzone() {
        // Skipped without a context or when QQ is not installed. The Qzone share takes a list of
        // image urls, which is empty when there is no cover.
        if (getContext() == null || !AppChecker.isQqInstalled(getContext())) {
            return;
        }
        String shareUrl = buildShareUrl(article.getUrl(), "qq", "social", "android_qzone_share", article.getId());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", article.title);
        params.putString("summary", article.getDescription() + " (Android客户端下载地址:http://t.cn/RUrqGqU )");
        params.putString("targetUrl", shareUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        String imageUrl = article.image != null ? article.image.getUrl() : null;
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        // Runs on the handler, the same way as shareToQq.
        handler.post(()-> shareQzone(params));
    }

    @Override
    public void onShareCount(int count) {
        // Moves the count update onto the handler.
        handler.post(()-> updateShareCount(count));
    }

    @Override
    protected boolean canSendComment() {
        // A comment cannot be sent before an article is loaded. A toast explains why.
        if (article == null) {
            ToastUtils.showToast("数据初始化失败！");
            return false;
        }
        return true;
    }

    @Override
    protected void shareBySms() {
        // cacheHelper is set by resetListPage, so this returns until the share menu has been
        // opened.
        if (cacheHelper == null) {
            return;
        }
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", buildShareText());
        intent.setAction(Intent.ACTION_SENDTO);
        // Targets the default SMS app when one is set. If no activity can handle the intent, the
        // exception is printed and nothing opens.
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getContext());//获取默认短信包名
        if(defaultSmsPackage != null) intent.setPackage(defaultSmsPackage);//绑定短信的包名
        try{
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(Object logTime, Object taskId) {
        // The detail task id leads to message 400, the error view. Every other failure leads to
        // message 100, which only closes the loading dialog.
        super.onRequestFailed(logTime, taskId);
        if ("request_guide_detail".equals(taskId)) {
            handler.sendEmptyMessage(400);
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    protected void shareToWeibo() {
        // Needs a context and an article. A missing article shows an init-error toast in the
        // channel's language.
        if (getContext() == null) {
            return;
        }
        if (article == null) {
            ToastUtils.showToast(AppSettings.isNewsChannelEnabled(getContext()) ? "数据未初始化" : "init error");
            return;
        }

        String shareUrl = buildShareUrl(article.getUrl(), "weibo", "social", "android_weibo_share",article.getId());

        String shareTitle;
        // The uk, fr and de flavors share one fixed text. Every other flavor fills a string
        // template with the description cut to 24 width units, the author, the wap link and a sub
        // name. The ca and au flavors use a different sub name.
        if (AppFlavorUtils.isUk(getContext())) {
            shareTitle = article.title + "\n" + shareUrl + "更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + AppLinkUtils.getDownloadUrl(getContext()) + "(来自 @好物指南  Android客户端下载地址:http://t.cn/RC2U0za )";
        } else if (AppFlavorUtils.isFr(getContext())) {
            shareTitle = article.title + "\n" + shareUrl + "更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + AppLinkUtils.getDownloadUrl(getContext()) + "(来自 @好物指南  Android客户端下载地址:http://t.cn/RC2U0za )";
        } else if (AppFlavorUtils.isDe(getContext())) {
            shareTitle = article.title + "\n" + shareUrl + "更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + AppLinkUtils.getDownloadUrl(getContext()) + "(来自 @好物指南  Android客户端下载地址:http://t.cn/RC2U0za )";
        } else {
            String cSubName = "好物分享君";
            if (AppFlavorUtils.isCa(getContext()) || AppFlavorUtils.isAu(getContext())) {
                cSubName = "好物指南";
            }
            String authorName = article.getAuthor() != null ? article.getAuthor().getName() : "";
            String title = TextWidthUtils.truncateToWidth(cacheHelper.getTabTitle(), 24);

            shareTitle = getString(R.string.moon_show_share_to_weibo_content,title, authorName,cacheHelper.getWapUrl(),cSubName , AppLinkUtils.getDownloadUrl(getContext()));
            // When the full template reaches 140 width units, a shorter template without the
            // author is used.
            if (TextWidthUtils.getTextWidth(shareTitle) >= 140f) {
                shareTitle = getString(R.string.moon_show_share_to_weibo_content_lite,title, cacheHelper.getWapUrl(),cSubName , AppLinkUtils.getDownloadUrl(getContext()));
            }
        }

        String imageUrl = article.image != null ? article.image.getUrl() : null;
        // The share may return no disposable, in which case nothing is tracked.
        Disposable disposable = WeiboShareUtils.shareToWeibo(getActivity(), shareTitle, imageUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onActivityOk() {
        // Closes the share popup when the share activity reports success.
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
    }

    @Override
    protected void shareToWechat(boolean toMoments ) {
        if (getContext() != null && AppChecker.isAppInstalled(getContext(), AppChecker.PACKAGE_WECHAT)) {
            // Only when WeChat is installed. The share itself runs through AsyncTaskRunner.
            AsyncTaskRunner.execute(()-> shareToWeChat(toMoments));
        }
    }

    @Override
    protected void onMessage(Message msg) {
        // Every case runs inside one try block, so an exception while binding is printed rather
        // than thrown.
        super.onMessage(msg);
        try {
            switch (msg.what) {
                case 1:
                    // Case 1 shows the content, turns on zooming and slide-back, and binds the
                    // location, article and tags in that order.
                    contentLayout.setVisibility(View.VISIBLE);
                    setToolbarVisibility(View.VISIBLE);
                    zoomView.setZoomable(true);
                    if (getActivity() instanceof SlideBackAppCompatActivity) {
                        ((SlideBackAppCompatActivity) getActivity()).setSlideBackEnabled(true);
                    }

                    bindGeoLocation();

                    bindArticle();
                    if (article != null) {
                        bindTags();
                    } else {
                        topicTagLayout.getView().setVisibility(View.GONE);
                    }

                    // The spacer shows only when a tag row or the location row sits above it.
                    boolean isFirst  = topicTagLayout.getView().getVisibility() != View.VISIBLE && brandTagLayout.getView().getVisibility() != View.VISIBLE && locationAdapter.isHidden();
                    spacerAdapter.setVisible(!isFirst,true);
                    adapter.notifyDataSetChanged();
                    break;
                case 12:
                    ToastUtils.showToast("添加成功");
                    break;
                case 18:
                    if (getContext() != null) {
                        // Case 18 reuses the shared confirm dialog to confirm a disclosure was
                        // submitted. It needs a context to read the message.
                        confirmDialog.reset();
                        confirmDialog.setTitleText("提交成功");
                        confirmDialog.setMessageText(getString(R.string.tips_disclosure_submit_success));
                        confirmDialog.setNegativeText("好的，我知道了");
                        confirmDialog.build();
                        confirmDialog.show();
                    }
                    break;
                case 100:
                    dismissLoading();
                    break;
                case 400:
                    // Case 400 hides the content and toolbar, turns off zooming and slide-back,
                    // and shows the error or empty view depending on whether an article exists.
                    contentLayout.setVisibility(View.INVISIBLE);
                    setToolbarVisibility(View.GONE);
                    loadingBar.onLoadComplete(article == null ? 0 : 1, false);
                    zoomView.setZoomable(false);
                    if (getActivity() instanceof SlideBackAppCompatActivity) {
                        ((SlideBackAppCompatActivity) getActivity()).setSlideBackEnabled(false);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doBackgroundTask(int taskId) {
        // Task 0 loads the detail and, unless ads are disabled, the ad. Task 6 loads reward
        // statistics only for a stateCode of 24 or more while attached.
        super.doBackgroundTask(taskId);
        switch (taskId) {
            case 0:
                loadArticleData();
                if (!AppSettings.isGuideDetailGoogleAdDisabled()) {
                    refreshAd();
                }
                break;
            case 6:
                if (article != null && article.stateCode >= 24 && getContext() != null) {
                    Disposable disposable = UserApi.getInstance()
                            .getRewardStatistics(article.getId(), article.contentType)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((response) -> onRewardLoaded(response), (t) -> onRewardError(t));
                    disposables.add(disposable);
                }
                break;
        }
    }

    @Override
    protected void copyLink() {
        // Copies the link tagged for the copy-link channel, which buildShareUrl may rewrite when
        // the cr setting is on.
        String coptLink = buildShareUrl(article.getUrl(), "copylink", "social", "android_copylink_share",article.getId());
        ClipboardHelper.copyText(getContext(), coptLink, "已经复制到粘贴板");
    }

    protected void onResumeExtra() {
        // Logs the article view. It is called from onArticleLoaded, and a null article logs
        // nothing.
        if (article == null) {
            return;
        }
        Map<String, Object> trace = new ArrayMap<>();
        Map<String, Object> params = new ArrayMap<>();
        params.put("rip",ripSource);
        // Source and trace fields come only from the extra bundle. Without it, only rip is sent.
        if (extraBundle != null) {
            trace.put("ad_type", extraBundle.getString("ad_type"));
            trace.put("category_value", extraBundle.getString("category_value"));

            params.put("id", resId);
            params.put("type", "guide");
            params.put("fromPage", extraBundle.getString("fromPage"));
            params.put("fromObj", extraBundle.getString("fromObj"));
            params.put("rip_position", extraBundle.getString("rip_position"));
            params.put("rip_value", extraBundle.getString("rip_value"));
        }

        Map<String, Object> transmissionParameters = null;
        // Only the buriedPointParameters entry of the article's transmission parameters is
        // forwarded, and only when present.
        if (article.getTransmissionParameters() != null) {
            Object buriedPointParameters = article.getTransmissionParameters().get("buriedPointParameters");
            if (buriedPointParameters != null) {
                transmissionParameters = new ArrayMap<>(1);
                transmissionParameters.put("buriedPointParameters", buriedPointParameters);
            }
        }
        dealApi.logEventFull("ca.hot_deal", "deal_view", params, trace, transmissionParameters, null, null);
    }

    protected void resetListPage() {
        // The popup is built once. The share data is rebuilt on every tap from the current
        // article.
        if (shareHelper == null) {
            shareHelper = new SharePopupWindow(getContext(), article);
            shareHelper.setOnItemListener(shareClickListener);
        }
        cacheHelper = new ShareInfo();
        String imageUrl = article.image != null ? article.image.getUrl() : null;
        imageUrl = ImageUrls.getScaledUrlCropped(imageUrl, 1280, 1280, 3, true);
        cacheHelper.setImgUrl(imageUrl);
        cacheHelper.setTitle(article.title);
        cacheHelper.setTabTitle(article.getDescription());
        cacheHelper.setUsername(article.getAuthor() != null ? article.getAuthor().getName() : "");
        // The share's own link is preferred for the wap url. The article url is used when it is
        // missing or empty.
        String wapUrl = article.share != null && !TextUtils.isEmpty(article.share.link) ?  article.share.link : article.getUrl();
        cacheHelper.setWapUrl(wapUrl);

        ShareInfo.ShareTarget sharePlatform = new ShareInfo.ShareTarget();
        sharePlatform.setType("guide");
        sharePlatform.setGuideId(resId);
        cacheHelper.setSharePlatform(sharePlatform);

        shareHelper.shareData = cacheHelper;
        shareHelper.setShareSource(this);
        shareHelper.showDefaultMenu(recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Code 30000 with an "id" extra stores it and shows the success dialog. Code 21006
            // opens the report dialog.
            if(resultCode == Activity.RESULT_OK) {
                if (requestCode == 30000) {
                    if (data != null && data.hasExtra("id")) {
                        returnedId = data.getStringExtra("id");
                        handler.sendEmptyMessage(18);
                    }
                } else if (requestCode == 21006) {
                    onLoginSuccess();
                }
            }
            // Code 21005 reloads the reward statistics whenever the user is now logged in,
            // whatever the result code.
            if (requestCode == 21005 && UserSession.isLoggedIn()) {
                loadingBar.resetToLoading();
                doBackgroundTask(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity. The confirm dialog's buttons only close it.
        int id = v.getId();
        if (id == R.id.btn_back) {
            getActivity().finish();
        } else if (id == R.id.cancel_btn || id == R.id.ok_btn) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the repositories are made, so ripSource is set before any tracking call.
        Bundle bundle = getArguments();

        if (bundle != null) {
            extraBundle = bundle.getBundle("extra_bundle");
            if (extraBundle != null) {
                ripSource = extraBundle.getString("rip");
            }
        }

        userApi = UserApi.getInstance();
        articleRepository = new UgcEngine(getContext());
        articleDataManager = ViewModelExKt.fragmentViewModel(this, ArticleKtDataManager.class);

        // Events are handled on the main thread. The subscription is kept in disposables with the
        // requests.
        Disposable disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe((event) -> onEvent(event), Throwable::printStackTrace);
        disposables.add(disposable);

        // Registered in onCreate, as registerForActivityResult needs.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result)-> onLoginResult(result));
    }

    @Override
    public void onDestroy() {

        // The web view is detached from the zoom view before it is destroyed and cleared.
        if (zoomView !=null) {
            zoomView.removeView(webView);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Only when analytics is enabled is a page view logged before pausing.
        if (AppConfig.isAnalyticsEnabled()) {
            AnalyticsEvent ev = new AnalyticsEvent();

            String eventType;
            String gcFlag;
            // Only an article with gcType 0 is counted as pgc. A missing article is counted as
            // ugc.
            if (article != null && article.gcType == 0) {
                eventType = "dm-pgc-guidedetail";
                gcFlag = "pgc";
            } else {
                eventType = "dm-ugc-guidedetail";
                gcFlag = "ugc";
            }

            String channel = getContext() != null ? App.channel : "";
            ev.platform = "dm";
            ev.id = resId;
            ev.channel = channel;

            String city = "";
            String distance = "";
            String relationId = "";
            String itemIds = "";
            if (getContext() != null) {
                // The geo and item fields default to the not-set text while attached, and to empty
                // text otherwise.
                city = getString(R.string.not_set);
                distance = getString(R.string.not_set);
                relationId = getString(R.string.not_set);
                itemIds = getString(R.string.not_set);
            }

            String category = gcFlag + "," + "article";
            if (article != null) {
                ev.name = article.getTitle();
                if (article.getGoogleAnalyticsInfo() != null) {
                    if (!TextUtils.isEmpty(article.getGoogleAnalyticsInfo().getCategoryPath())){
                        ev.categoryPath = article.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    // When both paths exist, the channel category path replaces the category path.
                    if (!TextUtils.isEmpty(article.getGoogleAnalyticsInfo().getChannelCategoryPath())){
                        ev.categoryPath = article.getGoogleAnalyticsInfo().getChannelCategoryPath();
                    }
                }
                if (article.getUgcCategories() !=null && article.getUgcCategories().size()>0) {
                    ev.ugcCategory = ((UgcCategory) article.getUgcCategories().get(0)).getName();
                }

                // Tag titles are joined with "|" and the final bar removed. For example, tags a
                // and b give "a|b".
                if (article.getAffiliateTags() != null && article.getAffiliateTags().size() > 0) {
                    StringBuilder tag = new StringBuilder();
                    for (TopicTag item : article.getAffiliateTags()) {
                        tag.append(item.getTitle()).append("|");
                    }
                    if (tag.length()>0) {
                        tag.deleteCharAt(tag.lastIndexOf("|"));
                        ev.tags = tag.toString();
                    }
                }

                // 发布人信息
                if (article.getAuthor() != null) {
                    ev.author = article.getAuthor().getId() + "-" + article.getAuthor().getName();
                }
                if (article.getGeoAddressInfo() != null) {
                    if (!TextUtils.isEmpty(article.getGeoAddressInfo().getCityName())) {
                        city = article.getGeoAddressInfo().getCityName();
                    }
                    if (!TextUtils.isEmpty(article.getGeoAddressInfo().getDistance())) {
                        distance = article.getGeoAddressInfo().getDistance();
                    }
                    if (article.getGeoAddressInfo().getRealRelationType() == 2 && !TextUtils.isEmpty(article.getGeoAddressInfo().getRelationId())) {
                        relationId = article.getGeoAddressInfo().getRelationId();
                    }
                }
                // Only relations of type 5 are joined. For types 5, 3 and 5 with ids 11, 12 and
                // 13, this gives "11|13".
                if (article.getItemRels() != null && article.getItemRels().size() > 0) {
                    StringBuilder id = new StringBuilder();
                    int ids = 0;
                    for (int i = 0; i < article.getItemRels().size(); i++) {
                        if (((ItemRel) article.getItemRels().get(i)).getType() == 5) {
                            if (ids != 0) id.append("|");
                            id.append(((ItemRel) article.getItemRels().get(i)).getItemId());
                            ids++;
                        }
                    }
                    if (!TextUtils.isEmpty(id.toString())) {
                        itemIds = id.toString();
                    }
                }
                if (article.isGuide()) {
                    category = category + "," + "guide";
                }
            }
            ev.category = category;
            ev.city = city;
            ev.distance = distance;
            ev.relationId = relationId;
            ev.itemIds = itemIds;
            AnalyticsTracker.trackPageView(eventType,ev);
        }
        // The pause time is taken after the parent's pause, and the stay report is sent with it.
        super.onPause();
        pauseTime = System.currentTimeMillis();
        reportPageStay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new stay period and clears the click and scroll flags for it.
        visibleStartTime = System.currentTimeMillis();
        isClicked = false;
        isSlidden = false;
    }

    @Override
    public void onToolbarItemClick(int tag) {
        // Every toolbar action needs a loaded article. The tags match those in the class comment.
        if (article == null) {
            ToastUtils.showToast("数据未初始化...");
            return;
        }
        switch (tag) {
            case 1:
                resetListPage();
                break;
            case 16:
                openCommentList();
                break;
            case 256:
                toggleLike();
                break;
            case 4096:
                toggleFavorite();
                break;
            case 65536:
                onBuyClick();
                break;
        }
    }

    @Override
    public int getInputViewId() {
        return R.id.guide_detail_root;
    }

    @Override
    protected int getHeightViewId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_detail_layout;
    }

    @Override
    public int getCommentType2() {
        return R.id.guide_detail_root;
    }

    @Override
    protected int getPreviewCount(ShoppingGuideItem article) {
        // Passes the largest int so the parent does not limit how many comments show.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean canShowComments(ShoppingGuideItem article) {
        // Ignores the parameter and checks this fragment's article for comments allowed and a
        // stateCode of 16 or more.
        return this.article != null && !this.article.isCommentDisabled() && this.article.stateCode >= 16;
    }

    @Override
    protected void postCommentListEvent(boolean articleDisabled) {
        // When comments are off, the footer and toolbar follow the published state, the comment
        // slot follows the setting, and top comments are cleared. When they are on, everything is
        // shown and a CommentPostEvent for this eventId is posted.
        boolean published = this.article != null && this.article.stateCode >= 16;
        boolean enabled = this.article != null && !this.article.isCommentDisabled();
        if (articleDisabled || !published || !enabled) {
            pribeNexAdapter.setFooterVisible(published,true);
            relatedTitleView.setVisible(pribeNexAdapter.getItemCount()>0);
            commentToolbar.setItemVisibility(16, enabled ? View.VISIBLE:View.GONE);
            setToolbarVisibility(published?View.VISIBLE:View.GONE);
            topComments.clear();
        } else {
            pribeNexAdapter.setFooterVisible(true,true);
            relatedTitleView.setVisible(pribeNexAdapter.getItemCount()>0);
            commentToolbar.setItemVisibility(16, View.VISIBLE);
            setToolbarVisibility(View.VISIBLE);
            onCommentHidden();
            EventBus.getInstance().post(new CommentPostEvent(eventId));
        }
    }

    @Override
    protected void onCommentHidden() {
    }

    @Override
    protected boolean isHotComment(ShoppingGuideItem article, boolean isHotComment) {
        return isHotComment;
    }
}
