/*
 * Full-screen pager of images and videos that opens on a chosen position. onCreate builds its
 * pages from intent extras or from two static lists, according to the "type" extra, and initViews
 * then adds the bars that go with that type. The type string steers almost every later choice:
 * which bottom bar shows, what the share button does, which tracking key each page change logs,
 * and which share texts are built. For dish and album types, like and share counts stay in step
 * through an event bus subscription: a like request posts a status object, and the matching
 * handler updates the item in place and rebinds the bar on the UI thread. Saving a page downloads
 * its URL on a worker thread after a storage permission check and adds it to MediaStore; in
 * "image_edit" mode pages can be removed, and finish returns the remaining URLs as the result.
 */
package com.draleren.expressnews.photo;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.response.AlbumRequest;
import app.response.ImageLikeResponse;
import bus.EventBus;
import net.ApiCallback;
import app.media.IdPair;
import events.ShareCountEvent;
import app.media.StatusHolder;
import app.media.StatusInfo;
import fbshare.FacebookShareUtils;
import com.facebook.share.Sharer;
import app.deeplink.DeepLinkRouter;
import app.deeplink.ShareSdkHelper;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.install.AppChecker;
import app.model.ShareInfo;
import app.net.model.PostApi;
import social.AppLinkUtils;
import social.WeiboShareUtils;
import executor.AsyncTaskRunner;
import deal.venue.widget.TrackingUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo3;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.LocalImageItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.sample.HackyViewPager;

/**
 * The activity is also the pager's page change listener, so onPageSelected can move currentIndex,
 * the page counter and the bottom bar together.
 */
public class BelvonorImagePreviewAct extends SlideBackAppCompatActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Filled by the launching screen before start, for the "dish.all" and "dish.menu.list" types.
     * onCreate copies its elements into dishItems, so later changes to this static list do not
     * shift this screen's pages.
     */
    public static ArrayList<RecommendationItem> recommendedDishes;
    /**
     * Same role for the "dish.biz.album" type; onCreate copies it into albumItems.
     */
    public static ArrayList<LocalImageItem> albumImages;

    private HackyViewPager viewPager;
    private TextView pageCounter;
    private ImageView shareButton;
    private ImagePagerAdapter pagerAdapter;
    /**
     * One page model per pager page, filled in onCreate. The adapter holds this same list object,
     * and in image_edit mode removeCurrentItem takes entries out of it.
     */
    private ArrayList<PreviewItem> pageItems = new ArrayList<PreviewItem>();
    private LocalDeal dealInfo;
    private ShoppingGuideItem guideInfo;
    /**
     * Bottom bar for the "dish.biz.album" type. It is null for every other type, which is why the
     * refresh helpers check it before binding.
     */
    private ImagePreviewBottomBar albumActionBar;

    /**
     * Position of the page on screen. For dish and album types it also indexes dishItems or
     * albumItems, which only works because those lists line up one to one with pageItems.
     */
    private int currentIndex;

    /**
     * Mode taken from the "type" extra. Without that extra it stays "common", which builds pages
     * in the generic branch of onCreate and hides the share button.
     */
    private String type = "common";
    /**
     * Image URL of the page chosen for saving. startDownload writes it before asking for
     * permission, so the save that follows a later grant still knows what to download.
     */
    private String url = null;
    private SharePopupWindow sharePopup;
    /**
     * Event bus subscription for like and share updates. It exists only for dish and album types
     * and is disposed in onDestroy.
     */
    private Disposable dataSubscription;
    /**
     * The Weibo share in progress. shareToWeibo disposes an older one before starting a new one,
     * and onDestroy disposes the last.
     */
    private Disposable shareSubscription;
    private ImagePreviewBottomBar2 dishBottomBar;
    private ImagePreviewDownloadBar albumBottomBar;
    /**
     * Copy of recommendedDishes. It stays null when the static list was null or empty, and every
     * reader checks for that.
     */
    private ArrayList<RecommendationItem> dishItems;

    private ArrayList<LocalImageItem> albumItems;

    /**
     * Glide options for every page: centerInside scaling, with the big deal placeholder shown on
     * error and on a null URL.
     */
    private RequestOptions glideOptions;

    /**
     * Row 0 of the save dialog starts the download; row 1 only closes the dialog.
     */
    private void onSaveChoice(int photoIndex, DialogInterface dialog, int choice) {
        if (choice == 0) {
            startDownload(photoIndex);
        }
    }

    /**
     * Rebinds the dish bar after a like change. It runs on the UI thread because onDishLikeEvent
     * posts it there.
     */
    private void refreshDishItem( RecommendationItem refreshedItem) {
        if (dishBottomBar != null) {
            dishBottomBar.bind(refreshedItem);
        }
    }

    /**
     * Rebinds the dish bar after a share count change; the body is the same as refreshDishItem.
     */
    private void refreshDishItemShare(RecommendationItem refreshedItem) {
        if (dishBottomBar != null) {
            dishBottomBar.bind(refreshedItem);
        }
    }

    /**
     * Bus handler for dish types. A StatusHolder carries a like change and is matched by comparing
     * its count with the image id. An IdPair carries a share count in its business id and is
     * matched on its dish id. Other event classes fall through untouched.
     */
    private void onDishLikeEvent(Object event) throws Throwable {
        if (event instanceof StatusHolder) {
            if (dishItems != null && dishItems.size() > 0) {
                for (RecommendationItem items : dishItems) {
                    // Items without dish info or an image bean are skipped. The break below stops
                    // at the first matching item, so one event changes at most one item.
                    if (items.dishInfo != null && items.dishInfo.getUseImageBean() != null && ((StatusHolder) event).getCount() == items.dishInfo.getUseImageBean().id) {
                        if (!((StatusHolder) event).isEnabled()) {
                            items.dishInfo.getUseImageBean().isCommend = false;
                            // An unlike lowers the count only when it is above zero, so 0 stays 0;
                            // a like adds one with no upper check.
                            if (items.dishInfo.getUseImageBean().likeNum > 0) {
                                items.dishInfo.getUseImageBean().likeNum--;
                            }
                        } else {
                            items.dishInfo.getUseImageBean().isCommend = true;
                            items.dishInfo.getUseImageBean().likeNum++;
                        }
                        // Only the item on screen is rebound. The bus hands the event over on
                        // whatever thread posted it, so the rebinding goes through runOnUiThread.
                        if (currentIndex >= 0 && currentIndex < dishItems.size()) {
                            RecommendationItem curItem = dishItems.get(currentIndex);
                            if (curItem.dishInfo != null && curItem.dishInfo.getUseImageBean() != null && ((StatusHolder) event).getCount() == curItem.dishInfo.getUseImageBean().id) {
                                runOnUiThread(() -> refreshDishItem(items));
                            }
                        }
                        break;
                    }
                }
            }
        } else if (event instanceof IdPair) {
            if (dishItems != null && dishItems.size() > 0) {
                for (RecommendationItem items : dishItems) {
                    if ( items.dishInfo != null && items.dishInfo.getUseImageBean() != null &&  ((IdPair) event).getDishId() == items.dishInfo.getUseImageBean().id ) {
                        // A share count of zero or less leaves the stored count as it was.
                        if ( ((IdPair) event).getBusinessId() > 0) {
                            items.dishInfo.getUseImageBean().setShareNum( ((IdPair) event).getBusinessId() );
                        }
                        if (currentIndex >= 0 && currentIndex < dishItems.size()) {
                            RecommendationItem curItem = dishItems.get(currentIndex);
                            if (curItem.dishInfo != null && curItem.dishInfo.getUseImageBean() != null &&  ((IdPair) event).getDishId() == curItem.dishInfo.getUseImageBean().id) {
                                runOnUiThread(() -> refreshDishItemShare(items));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The six album refresh helpers below are identical: each rebinds the album bar with the item.
     * They differ only in which share event type calls them.
     */
    private void refreshAlbumItem(LocalImageItem refreshedItem) {
        if (albumActionBar != null) {
            albumActionBar.bind(refreshedItem);
        }
    }

    private void refreshAlbumItemDishImage(LocalImageItem refreshedItem) {
        if (albumActionBar != null) {
            albumActionBar.bind(refreshedItem);
        }
    }

    private void refreshAlbumItemDishMenu(LocalImageItem refreshedItem) {
        if (albumActionBar != null) {
            albumActionBar.bind(refreshedItem);
        }
    }

    private void refreshAlbumItemComment(LocalImageItem refreshedItem) {
        if (albumActionBar != null) {
            albumActionBar.bind(refreshedItem);
        }
    }

    private void refreshAlbumItemPost(LocalImageItem refreshedItem) {
        if (albumActionBar != null) {
            albumActionBar.bind(refreshedItem);
        }
    }

    private void refreshAlbumItemOther(LocalImageItem refreshedItem) {
        if (albumActionBar != null) {
            albumActionBar.bind(refreshedItem);
        }
    }

    /**
     * Bus handler for the album type. A StatusInfo carries a like change matched on image id. A
     * ShareCountEvent is first matched on image type and then on the ids that type needs. Other
     * event classes are ignored.
     */
    private void onAlbumLikeEvent(Object event) throws Throwable {
        if (event instanceof StatusInfo) {
            if (albumItems != null && albumItems.size() > 0) {
                for (LocalImageItem items : albumItems) {
                    // Items with no imageTypes are skipped even for like events, whose match uses
                    // the image id alone.
                    if (items != null && items.localImageBean != null && items.imageTypes != null && items.localImageBean.getId() == ((StatusInfo) event).getId() ) {
                        if ( !((StatusInfo) event).isLiked() ) {
                            items.localImageBean.setIsCommend(false);
                            // As for dishes, the like count never drops below zero and rises by
                            // one on a like.
                            if (items.localImageBean.getLikeNum() > 0) {
                                items.localImageBean.setLikeNum( items.localImageBean.getLikeNum() - 1 );
                            }
                        } else {
                            items.localImageBean.setIsCommend(true);
                            items.localImageBean.setLikeNum( items.localImageBean.getLikeNum() + 1 );
                        }
                        if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                            LocalImageItem curItem = albumItems.get(currentIndex);
                            if (curItem != null && curItem.localImageBean != null && curItem.localImageBean.getId() == ((StatusInfo) event).getId() ) {
                                runOnUiThread(() -> refreshAlbumItem(items));
                            }
                        }
                        break;
                    }
                }
            }
        } else if ( event instanceof ShareCountEvent) {
            if (albumItems != null && albumItems.size() > 0) {
                for (LocalImageItem items : albumItems) {
                    // An event with a null image type updates nothing.
                    if ( items != null && items.localImageBean != null && items.imageTypes != null && ((ShareCountEvent) event).getImageType() != null) {
                        if ( items.imageTypes.equals(((ShareCountEvent) event).getImageType()) ) {
                            // Matching rules by type: dish images need both dish id and image id;
                            // menu and other images need only the image id; comments and posts
                            // need their own id plus the image id. Any other type string matches
                            // no item.
                            if ( "local_business_dish_image".equals( ((ShareCountEvent) event).getImageType() ) ) {
                                if ( items.localImageBean.getBusinessDishId() == ((ShareCountEvent) event).getBusinessDishId() && items.localImageBean.getId() == ((ShareCountEvent) event).getImageId() ) {
                                    items.localImageBean.setShareNum( ((ShareCountEvent) event).getShareNum() );
                                    if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                                        LocalImageItem curItem = albumItems.get(currentIndex);
                                        // An identity comparison: the bar is rebound only when the
                                        // updated object is the very item on screen.
                                        if (curItem == items) {
                                            runOnUiThread(() -> refreshAlbumItemDishImage(items));
                                        }
                                    }
                                    break;
                                }
                            } else if ( "local_business_dish_menu".equals( ((ShareCountEvent) event).getImageType() ) ) {
                                if ( items.localImageBean.getId() == ((ShareCountEvent) event).getImageId() ) {
                                    items.localImageBean.setShareNum( ((ShareCountEvent) event).getShareNum() );
                                    if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                                        LocalImageItem curItem = albumItems.get(currentIndex);
                                        if (curItem == items) {
                                            runOnUiThread(() -> refreshAlbumItemDishMenu(items));
                                        }
                                    }
                                    break;
                                }
                            } else if ( "local_business_comment".equals( ((ShareCountEvent) event).getImageType() ) ) {
                                if ( items.localImageBean.getBusinessCommentId() == ((ShareCountEvent) event).getBusinessCommentId() && ( items.localImageBean.getId() == ((ShareCountEvent) event).getImageId() ) ) {
                                    items.localImageBean.setShareNum( ((ShareCountEvent) event).getShareNum() );
                                    if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                                        LocalImageItem curItem = albumItems.get(currentIndex);
                                        if (curItem == items) {
                                            runOnUiThread(() -> refreshAlbumItemComment(items));
                                        }
                                    }
                                    break;
                                }
                            } else if ( "local_business_post".equals( ((ShareCountEvent) event).getImageType() ) ) {
                                if ( items.localImageBean.getBusinessPostId() == ((ShareCountEvent) event).getBusinessPostId() && ( items.localImageBean.getId() == ((ShareCountEvent) event).getImageId() ) ) {
                                    items.localImageBean.setShareNum( ((ShareCountEvent) event).getShareNum() );
                                    if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                                        LocalImageItem curItem = albumItems.get(currentIndex);
                                        if (curItem == items) {
                                            runOnUiThread(() -> refreshAlbumItemPost(items));
                                        }
                                    }
                                    break;
                                }
                            } else if ( "local_business_other".equals( ((ShareCountEvent) event).getImageType() ) ) {
                                if ( items.localImageBean.getId() == ((ShareCountEvent) event).getImageId() ) {
                                    items.localImageBean.setShareNum( ((ShareCountEvent) event).getShareNum() );
                                    if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                                        LocalImageItem curItem = albumItems.get(currentIndex);
                                        if (curItem == items) {
                                            runOnUiThread(() -> refreshAlbumItemOther(items));
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only type 0 (dish) items open a detail screen; the dish id is passed as a string extra. Type
     * 1 items do nothing on tap.
     */
    private void onDishItemClick(View v) {
        if (dishItems != null) {
            if (currentIndex >= 0 && currentIndex < dishItems.size()) {
                RecommendationItem curItem = dishItems.get(currentIndex);
                if (curItem.type == 0) {
                    Intent intent = new Intent(BelvonorImagePreviewAct.this, RecommendationDetailActivity.class);
                    intent.putExtra("id", "" + curItem.dishInfo.getId());
                    BelvonorImagePreviewAct.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * Taps on the album bar's root view and on its "view detail" control take the same path to
     * openAlbumItemDetail.
     */
    private void onAlbumItemClick(View v) {
        if (albumItems != null) {
            if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                LocalImageItem curItem = albumItems.get(currentIndex);
                if ( curItem != null && curItem.localImageBean != null ) {
                    openAlbumItemDetail(curItem);
                }
            }
        }
    }

    private void onAlbumDetailClick(View v) {
        if (albumItems != null) {
            if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                LocalImageItem curItem = albumItems.get(currentIndex);
                if ( curItem != null && curItem.localImageBean != null ) {
                    openAlbumItemDetail(curItem);
                }
            }
        }
    }

    /**
     * Listener for the generic share popup, used by types other than the dish and album ones.
     */
    private SharePopupWindow.ShareItemListener shareItemListener = new SharePopupWindow.ShareItemListener() {
        @Override
        public void onItemSelected(SharePopupWindow.SharePlatform sharePlatform) {
            // "local" and "guide" need their deal or guide data; without it the popup closes after
            // a toast. Other types go on with no deal or guide id set.
            if ("local".equals(type) && dealInfo == null){
                ToastUtils.showToast("数据未初始化...");
                sharePopup.dismiss();
                return;
            } else if ("guide".equals(type) && guideInfo == null){
                ToastUtils.showToast("数据未初始化...");
                sharePopup.dismiss();
                return;
            }
            // The ShareInfo gathers type, deal or guide id and platform name for the report that
            // shareWithPlatform sends.
            ShareInfo shareInfo = new ShareInfo();
            ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
            shareTarget.setType(type);
            if ("local".equals(type)) {
                shareTarget.setDealId(dealInfo.dealId);
            } else if ("guide".equals(type)) {
                shareTarget.setGuideId(guideInfo.getId());
            }

            shareInfo.setSharePlatform(shareTarget);

            // Each case starts the share first and then names the platform for the report. MORE
            // hands plain text to the popup's own share and leaves the platform unset.
            switch (sharePlatform) {
                case WEIBO:
                    shareToWeibo();
                    shareInfo.getSharePlatform().setPlatform("weibo");
                    break;
                case WECHAT:
                    shareToWechat(false);
                    shareInfo.getSharePlatform().setPlatform("wechat");
                    break;
                case WECHAT_TIMELINE:
                    shareToWechat(true);
                    shareInfo.getSharePlatform().setPlatform("wechatfriend");
                    break;
                case QQZ:
                    shareToQzoneSdk();
                    shareInfo.getSharePlatform().setPlatform("qqzone");
                    break;
                case FACEBOOK:
                    shareToFacebook();
                    shareInfo.getSharePlatform().setPlatform("facebook");
                    break;
                case QQ:
                    shareToQq();
                    shareInfo.getSharePlatform().setPlatform("qq");
                    break;
                case SMS:
                    shareBySms();
                    shareInfo.getSharePlatform().setPlatform("message");
                    break;
                case COPY:
                    copyLink();
                    shareInfo.getSharePlatform().setPlatform("copylink");
                    break;
                case EMAIL:
                    shareByEmail();
                    shareInfo.getSharePlatform().setPlatform("email");
                    break;
                case MORE:
                    sharePopup.shareText(buildShareText());
                    break;
                default:
                    break;
            }

            // The report goes out right after the share starts, for every selection including MORE
            // and unknown ones, whether or not the user finishes the share.
            shareWithPlatform(shareInfo);
        }
    };



    /**
     * Syncs the bottom bar to a page and, when show is true, logs a page-view tracking key. In
     * dish types, a type 0 item shows the dish bar and the share button, and a type 1 item shows
     * the download bar and hides the share button. In the album type only the album bar is
     * rebound. Other types, and indexes out of range, change nothing.
     */
    private void refreshCurrentItem(int index, boolean show) {
        if ("dish.all".equals(type) || "dish.menu.list".equals( type ) ) {
            if (dishItems != null) {
                if (index >= 0 && index < dishItems.size()) {
                    RecommendationItem curItem = dishItems.get(index);
                    if (curItem.type == 0) {
                        if (shareButton != null) {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                        // The two dish-type bars sit at the same bottom position, so exactly one
                        // of them is made visible for each type 0 or type 1 item.
                        dishBottomBar.setVisibility(View.VISIBLE);
                        albumBottomBar.setVisibility(View.GONE);
                        dishBottomBar.bind(curItem);
                    } else if (curItem.type == 1) {
                        if (shareButton != null) {
                            shareButton.setVisibility(View.GONE);
                        }
                        dishBottomBar.setVisibility(View.GONE);
                        albumBottomBar.setVisibility(View.VISIBLE);
                        albumBottomBar.bind(curItem);
                    }
                    // Tracking is logged even for type values other than 0 and 1, which change no
                    // bar.
                    if (show) {
                        shareDishItemToLocal(curItem);
                    }
                }
            }
        } else if ("dish.biz.album".equals( type ) ) {
            if (albumItems != null) {
                if (index >= 0 && index < albumItems.size()) {
                    LocalImageItem curItem = albumItems.get(index);
                    albumActionBar.bind(curItem);
                    if (show) {
                        shareAlbumItemToLocal(curItem);
                    }
                }
            }
        }
    }

    /**
     * Copies only the five deal fields the share code reads (id, link, image, full title, title)
     * into a LocalDeal.
     */
    private void initSpDeal(DealInfo3 dealInfo) {
        this.dealInfo=new LocalDeal();
        this.dealInfo.dealId=dealInfo.dealId;
        this.dealInfo.referUrl = dealInfo.referUrl;
        this.dealInfo.imgUrl = dealInfo.imgUrl;
        this.dealInfo.fullTitle =dealInfo.fullTitle;
        this.dealInfo.title = dealInfo.title;
    }

    /**
     * Routes by image type. Dish images open the dish detail by dish id; posts open through the
     * deep link router; comments open the comments screen. Menu and other images open nothing.
     */
    private void openAlbumItemDetail(@NonNull LocalImageItem item) {
        if ("local_business_dish_image".equals( item.imageTypes ) ) {
            Intent intent = new Intent(BelvonorImagePreviewAct.this, RecommendationDetailActivity.class);
            intent.putExtra("id", String.valueOf( item.localImageBean.getBusinessDishId() ) );
            BelvonorImagePreviewAct.this.startActivity(intent);
        } else if ("local_business_post".equals( item.imageTypes ) ) {
            DeepLinkRouter.openPribeNexPostById(this, String.valueOf(item.localImageBean.getBusinessPostId()), null);
        } else if ("local_business_comment".equals( item.imageTypes ) ) {
            Intent intent = DeepLinkRouter.buildCommentsIntent(this, "local_business");
            // The deal id extra is added only when business info exists; the comment id, detail
            // mode and closed keyboard are always set.
            if (item.businessInfo != null) {
                intent.putExtra("dealId", String.valueOf( item.businessInfo.getId() ) );
            }
            intent.putExtra("commentId", String.valueOf( item.localImageBean.getBusinessCommentId() ) );
            intent.putExtra("isDetail", true);
            intent.putExtra("openKeyboard", false);
            startActivity(intent);
        }
    }

    /**
     * The clipboard gets the link, then the title on the next line. Types other than "local" and
     * "guide" copy an empty string. isNewsChannelEnabled picks which of two confirmation texts
     * shows.
     */
    private void copyLink() {
        String copyInfo = "";
        if ("local".equals(type)){
            copyInfo = dealInfo.referUrl+"\n"+dealInfo.fullTitle;
        } else if ("guide".equals(type)){
            copyInfo = guideInfo.getUrl()+"\n"+guideInfo.title;
        }
        ClipboardHelper.copyText(BelvonorImagePreviewAct.this, copyInfo, AppSettings.isNewsChannelEnabled(this) ? "已经复制到粘贴板" :"Copy success" );
    }

    /**
     * Builds a page-view tracking key from a prefix that names the image kind, followed by
     * formatted segments for region, item id, sometimes title, business id and business name.
     */
    private void shareAlbumItemToLocal(LocalImageItem curItem) {
        if (curItem == null) {
            return;
        }
        StringBuilder trackingKey = new StringBuilder();
        String cityId = "";
        String businessName = "";
        String businessId = "";
        if (curItem.businessInfo != null) {
            // The "city" segment holds the business region name; all three values stay empty
            // strings when business info is missing.
            cityId = curItem.businessInfo.getRegionName();
            businessName = curItem.businessInfo.getName();
            businessId = "" + curItem.businessInfo.getId();
        }
        if ( "local_business_dish_image".equals( curItem.getImageTypes() ) ) {
            trackingKey.append("local-biz-menu-pic");
            trackingKey.append(TrackingUtils.formatSegment(cityId, true) );
            trackingKey.append(TrackingUtils.formatSegment("" + curItem.localImageBean.getBusinessDishId(), true) );
            trackingKey.append(TrackingUtils.formatSegment(curItem.localImageBean.getTitle(), true) );
            trackingKey.append(TrackingUtils.formatSegment(businessId, true) );
            trackingKey.append(TrackingUtils.formatSegment(businessName, true) );
        } else if ( "local_business_dish_menu".equals( curItem.getImageTypes() ) ) {
            trackingKey.append("local-biz-menu-carte-pic");
            trackingKey.append(TrackingUtils.formatSegment(cityId, true) );
            trackingKey.append(TrackingUtils.formatSegment("" + curItem.localImageBean.getId(), true) );
            trackingKey.append(TrackingUtils.formatSegment(curItem.localImageBean.getTitle(), true) );
            trackingKey.append(TrackingUtils.formatSegment(businessId, true) );
            trackingKey.append(TrackingUtils.formatSegment(businessName, true) );
        } else if ( "local_business_post".equals( curItem.getImageTypes() ) ) {
            trackingKey.append("local-biz-post-pic");
            trackingKey.append(TrackingUtils.formatSegment(cityId, true) );
            trackingKey.append(TrackingUtils.formatSegment("" + curItem.localImageBean.getBusinessPostId(), true) );
            trackingKey.append(TrackingUtils.formatSegment("" + curItem.localImageBean.getTitle(), true) );
            trackingKey.append(TrackingUtils.formatSegment(businessId, true) );
            trackingKey.append(TrackingUtils.formatSegment(businessName, true) );
        } else if ( "local_business_comment".equals( curItem.getImageTypes() ) ) {
            // Comment and other images add no title segment, so their keys have one segment fewer
            // than the dish, menu and post keys.
            trackingKey.append("local-biz-comment-pic");
            trackingKey.append(TrackingUtils.formatSegment(cityId, true) );
            trackingKey.append(TrackingUtils.formatSegment("" + curItem.localImageBean.getBusinessCommentId(), true) );
            trackingKey.append(TrackingUtils.formatSegment(businessId, true) );
            trackingKey.append(TrackingUtils.formatSegment(businessName, true) );
        } else if ( "local_business_other".equals( curItem.getImageTypes() ) ) {
            trackingKey.append("local-biz-other-pic");
            trackingKey.append(TrackingUtils.formatSegment(cityId, true) );
            trackingKey.append(TrackingUtils.formatSegment("" + curItem.localImageBean.getId(), true) );
            trackingKey.append(TrackingUtils.formatSegment(businessId, true) );
            trackingKey.append(TrackingUtils.formatSegment(businessName, true) );
        }
        // An unknown image type leaves the builder empty, and nothing is logged.
        if (trackingKey.length() > 0) {
            TrackingUtils.trackPageView(this, trackingKey.toString(), cityId, "");
        }
    }

    /**
     * Dish-type tracking. Unlike the album version it logs on every call, with empty strings
     * standing in for missing business or dish data.
     */
    private void shareDishItemToLocal(RecommendationItem curItem) {
        if (curItem == null) return;
        String cityId ="";
        String businessName = "";
        String dishId = "";
        String dishName = "";
        String action = "local-biz-menu-pic";
        if (curItem.businessInfo != null) {
            cityId = curItem.businessInfo.getRegionName();
            businessName = curItem.businessInfo.getName();
        }
        if (curItem.dishInfo != null) {
            if (curItem.dishInfo.getUseImageBean() != null) {
                dishId = String.valueOf(curItem.dishInfo.getUseImageBean().id);
            }
            dishName = curItem.dishInfo.getName();
        }

        // Type 1 (menu) items use the carte prefix; every other type keeps the menu-pic prefix.
        if (curItem.type == 1) {
            action = "local-biz-menu-carte-pic";
        }

        // Segments are region, image id, dish name, business id marked with "bid:", and business
        // name, joined by joinSegments after the action prefix.
        List<String> parts = new ArrayList<String>();
        parts.add( cityId );
        parts.add( dishId );
        parts.add( dishName );
        parts.add( "bid:" + curItem.businessId );
        parts.add( businessName );
        TrackingUtils.trackPageView(this, action + TrackingUtils.joinSegments(parts), cityId, "");
    }

    /**
     * The photo data goes through DataHolder under "key_share_photo_bean", and the ShareInfo goes
     * in the intent. Each image type fills different id fields. Dish images use
     * BusinessDishImageId instead of Id.
     */
    private void shareAlbumItem() {
        // Only an in-range current index shares anything; the item must have a bean, since its id
        // fields are read unguarded.
        if (albumItems != null) {
            if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                LocalImageItem curItem = albumItems.get(currentIndex);
                RecommendationData2 d = new RecommendationData2();
                d.setImageBean(curItem.localImageBean);
                d.setBusinessInfo(curItem.businessInfo);
                Intent intent = new Intent(BelvonorImagePreviewAct.this, ShareDishActivity.class);
                // The bean is stored before startActivity so the share screen can read it when it
                // starts.
                DataHolder.getInstance().put("key_share_photo_bean", d);
                ShareInfo shareInfo = new ShareInfo();
                ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
                shareTarget.setType(curItem.imageTypes);
                if ("local_business_dish_image".equals(curItem.imageTypes)) {
                    shareTarget.setBusinessDishId( "" + curItem.localImageBean.getBusinessDishId() );
                    shareTarget.setBusinessDishImageId("" + curItem.localImageBean.getId());
                } else if ("local_business_dish_menu".equals(curItem.imageTypes)) {
                    shareTarget.setId("" + curItem.localImageBean.getId());
                } else if ("local_business_comment".equals(curItem.imageTypes)) {
                    shareTarget.setId("" + curItem.localImageBean.getId());
                    shareTarget.setLocalBusinessCommentId("" + curItem.localImageBean.getBusinessCommentId());
                } else if ("local_business_post".equals(curItem.imageTypes)) {
                    shareTarget.setId("" + curItem.localImageBean.getId());
                    shareTarget.setLocalBusinessPostId("" + curItem.localImageBean.getBusinessPostId());
                } else if ("local_business_other".equals(curItem.imageTypes)) {
                    shareTarget.setId("" + curItem.localImageBean.getId());
                }
                // The flag is set for every album share whatever the image type.
                shareTarget.setIncreased(true);
                shareInfo.setSharePlatform(shareTarget);
                intent.putExtra("key_share_bean", shareInfo);
                BelvonorImagePreviewAct.this.startActivity(intent);
            }
        }
    }

    /**
     * Two-button dialog for image_edit mode: the first button only closes it, the second removes
     * the current page and then closes it.
     */
    private void showImageEditDialog() {
        final Dialog dialog = new Dialog(this, ca.com.belvonor.android.R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(ca.com.belvonor.android.R.layout.pop_dialog_layout2);
        dialog.findViewById(ca.com.belvonor.android.R.id.text_first).setOnClickListener((View button) -> dismissDialog(dialog, button));
        dialog.findViewById(ca.com.belvonor.android.R.id.text_second).setOnClickListener((View button) -> onRemoveConfirm(dialog, button));
        dialog.show();
    }


    /**
     * Removes the page at the pager's position. If no page is left, finish returns an empty list
     * in image_edit mode; otherwise showSharePopup rebuilds the pager around the shorter list.
     */
    private void removeCurrentItem() {
        int currItem = viewPager.getCurrentItem();
        pageItems.remove(currItem);
        if (pageItems == null || pageItems.size() == 0){
            finish();
        }else{
            showSharePopup();
        }
    }

    /**
     * Only type 0 items are shared. The target holds the dish id and the id of the dish's image
     * bean, and the share screen reads the data bean from DataHolder.
     */
    private void shareDishItem() {
        if (dishItems != null) {
            if (currentIndex >= 0 && currentIndex < dishItems.size()) {
                RecommendationItem curItem = dishItems.get(currentIndex);
                if (curItem.type == 0) {
                    RecommendationData2 d = new RecommendationData2();
                    d.setBusinessInfo(curItem.businessInfo);
                    d.setDishInfo(curItem.dishInfo);
                    Intent intent = new Intent(BelvonorImagePreviewAct.this, ShareDishActivity.class);
                    DataHolder.getInstance().put("key_share_photo_bean", d);
                    ShareInfo shareInfo = new ShareInfo();
                    ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
                    shareTarget.setType("local_business_dish_image");
                    shareTarget.setBusinessDishId( "" + curItem.dishInfo.getId() );
                    shareTarget.setBusinessDishImageId("" + curItem.dishInfo.getUseImageBean().id);
                    shareTarget.setIncreased(true);
                    shareInfo.setSharePlatform(shareTarget);
                    intent.putExtra("key_share_bean", shareInfo);
                    BelvonorImagePreviewAct.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * Rebuilds the pager after a removal: a new adapter over pageItems, the listener set again,
     * and a step back one page. Example: five pages with index 2 removed leave four, so curr
     * becomes 1 and the counter reads "2/4". Removing index 0 keeps curr at 0, which now shows the
     * old second page.
     */
    private void showSharePopup(){
        int curr = viewPager.getCurrentItem();
        if (curr > 0) {
            curr -= 1;
        }
        pageCounter.setText(String.format("%s/%s", String.valueOf(curr + 1), String.valueOf(pageItems.size())));
        pagerAdapter = new ImagePagerAdapter(pageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(curr);
    }

    /**
     * The result is the image URLs in page order under "datas", with RESULT_OK.
     */
    private void returnPreviewResult(){
        ArrayList<String> arrayList = new ArrayList<>();
        for (PreviewItem item: pageItems){
            arrayList.add(item.getImageUrl());
        }
        Intent intent = new Intent();
        intent.putExtra("datas",arrayList);
        setResult(RESULT_OK, intent);
    }

    /**
     * Opens a chooser for a text email with no recipient. The body is a detail label, the link,
     * blank lines and the shared footer. Types other than "local" and "guide" start nothing.
     */
    private void shareByEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        if ("local".equals(type)){
            intent.putExtra(Intent.EXTRA_SUBJECT, dealInfo.fullTitle);
            intent.putExtra(Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this) ? "详情请看:" : "Detail:") + dealInfo.referUrl+" \n\n\n"+ AppLinkUtils.getShareFooter(this));
            startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(this) ? "折扣分享" : "Deal"));
        } else if ("guide".equals(type)){
            intent.putExtra(Intent.EXTRA_SUBJECT, guideInfo.title);
            intent.putExtra(Intent.EXTRA_TEXT, (AppSettings.isNewsChannelEnabled(this) ? "详情请看:" : "Detail:") + guideInfo.getUrl()+" \n\n\n"+ AppLinkUtils.getShareFooter(this));
            startActivity(Intent.createChooser(intent, AppSettings.isNewsChannelEnabled(this) ? "晒货攻略分享" : "Guide"));
        }
    }

    /**
     * Returns silently when Facebook is not installed. For types other than "local" and "guide"
     * the content stays null; callbacks only print errors.
     */
    private void shareToFacebook() {
        if (!AppChecker.isFacebookInstalled(this)) {
            return;
        }

        ShareContent sc = null;
        if ("local".equals(type)){
            sc = FacebookShareUtils.buildShareContent(dealInfo.fullTitle, dealInfo.imgUrl, dealInfo.referUrl);
        } else if ("guide".equals(type)){
            sc = FacebookShareUtils.buildShareContent(guideInfo.title, guideInfo.image!=null?guideInfo.image.getUrl():"", guideInfo.getUrl());
        }

        FacebookShareUtils.getInstance().share(this, sc, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Returns silently when QQ is missing. Both branches send request type 1 with title, summary,
     * link and app name; a guide adds an image only when it has a non-empty URL. Other types send
     * an empty bundle.
     */
    private void shareToQq() {
        if (!AppChecker.isQqInstalled(this)) {
            return;
        }

        final Bundle params = new Bundle();
        if ("local".equals(type)){
            params.putInt("req_type", 1);
            params.putString("title", dealInfo.title);
            params.putString("summary", dealInfo.fullTitle);
            params.putString("targetUrl", dealInfo.referUrl);
            params.putString("imageUrl", dealInfo.imgUrl);
            params.putString("appName",getString(ca.com.belvonor.android.R.string.app_name));
        } else if ("guide".equals(type)){
            params.putInt("req_type", 1);
            params.putString("title", guideInfo.title);
            params.putString("summary", guideInfo.title);
            params.putString("targetUrl", guideInfo.getUrl());
            String imageUrl = "";
            if ( guideInfo.image!=null ) {
                imageUrl = guideInfo.image.getUrl();
            }
            if ( !TextUtils.isEmpty(imageUrl) ) {
                params.putString("imageUrl", imageUrl);
            }

            params.putString("appName",getString(ca.com.belvonor.android.R.string.app_name));
        }

        // A new Tencent instance is created on each share; the SDK call itself goes through
        // runOnUiThread.
        final Tencent mTencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this );

        runOnUiThread(() -> shareToQqWeibo(mTencentApi, params));
    }

    /**
     * Sends the bundle to QQ; every callback is empty, so the outcome is not observed here.
     */
    private void shareToQqWeibo(Tencent mTencentApi, Bundle params) {
        mTencentApi.shareToQQ(this, params, new IUiListener() {

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onWarning(int error) {
            }
        });
    }

    /**
     * Qzone takes its images as a list: a deal always adds its one image URL, and a guide with no
     * image URL sends an empty list.
     */
    private void shareToQzoneSdk() {
        if (!AppChecker.isQqInstalled(this)) {
            return;
        }

        final Bundle params = new Bundle();
        if ("local".equals(type)){
            params.putInt("req_type", 1);
            params.putString("title", dealInfo.fullTitle);
            params.putString("summary", dealInfo.title+" (Android客户端下载地址:http://download.example/app1 )");
            params.putString("targetUrl", dealInfo.referUrl);
            ArrayList<String> imgUrls = new ArrayList<String>();
            imgUrls.add(dealInfo.imgUrl);
            params.putStringArrayList("imageUrl", imgUrls);
        } else if ("guide".equals(type)){
            params.putInt("req_type", 1);
            params.putString("title", guideInfo.title);
            params.putString("summary", guideInfo.title + " (Android客户端下载地址:http://download.example/app1 )");
            params.putString("targetUrl", guideInfo.getUrl());

            ArrayList<String> imgUrls = new ArrayList<String>();
            String imageUrl = "";
            if ( guideInfo.image!=null ) {
                imageUrl = guideInfo.image.getUrl();
            }
            if ( !TextUtils.isEmpty(imageUrl) ) {
                imgUrls.add(imageUrl);
            }
            params.putStringArrayList("imageUrl", imgUrls);
        }

        final Tencent mTencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        runOnUiThread(() -> shareToQzone(mTencentApi, params));
    }

    /**
     * Sends the bundle to Qzone; as with QQ, the callbacks ignore the outcome.
     */
    private void shareToQzone(final Tencent mTencentApi, final Bundle params) {
        mTencentApi.shareToQzone(this, params, new IUiListener() {

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onWarning(int error) {
            }
        });
    }


    /**
     * Builds the post text as title, detail label, link and a fixed suffix, then starts the Weibo
     * share with the image URL, which is empty for a guide without an image. Types other than
     * "local" and "guide" do nothing.
     */
    private void shareToWeibo() {
        if ("local".equals(type)){
            if(dealInfo == null){
                ToastUtils.showToast("数据未初始化");
                return;
            }
            // An older share still running is disposed first, so only the newest share stays
            // subscribed.
            if(shareSubscription != null && !shareSubscription.isDisposed()){
                shareSubscription.dispose();
            }
            String shareContent = dealInfo.fullTitle
                    + (AppSettings.isNewsChannelEnabled(this) ?  "详情请看:" :  "Detail:") + dealInfo.referUrl
                    + " "
                    + "(来自 @示例应用 " + " Android客户端下载地址:http://download.example/app2 )";

            shareSubscription = WeiboShareUtils.shareToWeibo(this, shareContent, dealInfo.imgUrl);
        } else if ("guide".equals(type)) {
            if(guideInfo == null){
                ToastUtils.showToast("数据未初始化");
                return;
            }
            if(shareSubscription != null && !shareSubscription.isDisposed()){
                shareSubscription.dispose();
            }

            String shareContent = guideInfo.title
                    + (AppSettings.isNewsChannelEnabled(this) ?  "详情请看:" :  "Detail:") + guideInfo.getUrl()
                    + " "
                    + "(来自 @示例应用 " + " Android客户端下载地址:http://download.example/app2 )";
            String imageUrl = "";
            if (guideInfo.image != null) {
                imageUrl = guideInfo.image.getUrl();
            }

            shareSubscription = WeiboShareUtils.shareToWeibo(this, shareContent, imageUrl);
        }

    }

    /**
     * Opens an SMS compose screen with no recipient and the body from buildSmsBody. The target is
     * the default SMS app when one is known, otherwise the system chooses.
     */
    private void shareBySms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", buildSmsBody());
        sendIntent.setAction(Intent.ACTION_SENDTO);
        String defPkg = Telephony.Sms.getDefaultSmsPackage( this );
        if (defPkg != null) {
            sendIntent.setPackage(defPkg);
        }
        // A launch failure, such as no app handling "smsto:", is printed and ignored.
        try {
            startActivity(sendIntent);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * The text is the title and link, followed by a suffix with the app's name and download link.
     * Other types get only the suffix.
     */
    private String buildShareText() {
        String shareInfo = "";
        if ("local".equals(type)){
            shareInfo = dealInfo.fullTitle+"\n"+dealInfo.referUrl;
        } else if ("guide".equals(type)){
            shareInfo = guideInfo.title+"\n"+guideInfo.getUrl();
        }
        return shareInfo + " (来自" + getResources().getString(ca.com.belvonor.android.R.string.app_name_CN)
                + " 移动客户端: " + AppLinkUtils.getDownloadUrl(this) + " )";
    }

    /**
     * Returns the link followed by the title, or null for types other than "local" and "guide".
     */
    private String buildSmsBody() {
        String copyInfo ="";
        if ("local".equals(type)){
            copyInfo = dealInfo.referUrl+"\n"+dealInfo.fullTitle;
        } else if ("guide".equals(type)){
            copyInfo = guideInfo.getUrl()+"\n"+guideInfo.title;
        } else {
            copyInfo = null;
        }
        return copyInfo;
    }
    /**
     * Runs on the save thread. It returns false for an empty path, a file MediaStore cannot open,
     * a null insert result, or a null DATA path. insertImage adds a new media entry and returns
     * its content URI. That entry is then updated with a JPEG type, orientation 0 and the
     * current time as DATE_TAKEN.
     */
    private boolean insertImageToGallery(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        String url = null;
        try {
            // A FileNotFoundException leaves url null, which the check below turns into false.
            url = MediaStore.Images.Media.insertImage(getContentResolver(), path, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (url == null) {
            return false;
        }

        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(Uri.parse(url), new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        if (filePath == null) {
            return false;
        }

        ContentResolver cr = this.getContentResolver();
        // The capacity of four matches the four values put; DATA is written back with the path
        // just read.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, filePath);

        cr.update(Uri.parse(url), values, null, null);

        return true;
    }

    /**
     * Returns silently when WeChat is missing; the share itself runs through AsyncTaskRunner, off
     * the calling thread.
     */
    private void shareToWechat(boolean isTimeline){
        if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WECHAT)) {
            return;
        }
        AsyncTaskRunner.execute(() -> shareToWeixinOrTimeline(isTimeline));
    }

    /**
     * "local" always shares a web page with a 320-wide crop of the deal image. Other types share
     * nothing.
     */
    private void shareToWeixinOrTimeline(boolean isTimeline) {
        if ("local".equals(type)){
            String imgUrl = ImageUrls.getCroppedUrl(dealInfo.imgUrl, 320, 1);
            ShareSdkHelper.getInstance(this).shareWebPage(dealInfo.referUrl, dealInfo.fullTitle, "", imgUrl, isTimeline);
        } else if ("guide".equals(type)){
            // A guide goes out as a mini program only to a chat, not the timeline, and only when
            // its share data has mini program info; the image is a 640-wide crop of the share
            // image.
            if ( !isTimeline && guideInfo != null && guideInfo.getShare() != null && guideInfo.getShare().miniprogram != null) {
                String imgUrl = ImageUrls.getCroppedUrl(guideInfo.getShare().getImageUrl(), 640, 1);

                ShareSdkHelper.getInstance(this).shareMiniProgram(guideInfo.getTitle(),
                        guideInfo.getShare().desc,
                        guideInfo.getShare().miniprogram.getMiniprogramId(),
                        guideInfo.getShare().miniprogram.getMiniprogramPath(),
                        imgUrl,
                        guideInfo.getShare().getLink());
            } else {
                // Otherwise it goes out as a web page, with a 320-wide crop of the guide image, or
                // a null image when there is none.
                String imgUrl = null;

                if ( guideInfo.image != null && !TextUtils.isEmpty(guideInfo.image.getUrl()) ) {
                    imgUrl = ImageUrls.getCroppedUrl(guideInfo.image.getUrl(), 320, 1);
                }

                ShareSdkHelper.getInstance(this).shareWebPage(guideInfo.getUrl(),
                        guideInfo.title,
                        guideInfo.getDescription(), imgUrl, isTimeline);
            }
        }
    }

    /**
     * Each save makes a new single-thread executor, so saves never block the UI thread.
     */
    private void startSaveImage() {
        Executors.newSingleThreadExecutor().execute(() -> saveImageToAlbum());
    }

    private static void showSaveSuccess() {
        ToastUtils.showToast("图片保存成功");
    }

    private static void showSaveFailure() {
        ToastUtils.showToast("图片保存失败");
    }

    /**
     * Downloads the url field into the public Pictures folder under a subfolder named after the
     * app. Success needs both a non-empty path from the download and a true result from the
     * gallery insert. Both toasts are sent to the UI thread because this runs on the executor.
     */
    private void saveImageToAlbum() {
        String imgDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getPath() + File.separator + getString(ca.com.belvonor.android.R.string.app_name);
        String filePath = GlideImageLoader.downloadImageNamed(this, imgDirPath, url);
        if (!TextUtils.isEmpty(filePath) && insertImageToGallery(filePath)) {
            runOnUiThread(() -> showSaveSuccess());
        } else {
            runOnUiThread(() -> showSaveFailure());
        }
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The page is removed before the dialog closes; if that was the last page, the activity is
     * already finishing.
     */
    private void onRemoveConfirm(Dialog dialog, View v) {
        removeCurrentItem();
        dialog.dismiss();
    }

    /**
     * Page model built in onCreate and read by the adapter. The media type decides between image
     * and video layouts, and the original flag is passed on when a video is opened.
     */
    class PreviewItem {
        private String imageUrl;
        private String description;//描述
        private String mediaType;//媒体类型
        private String videoUrl;
        private boolean original;//是否是原图
        private String videoType;
        private String videoId;

        public String getDescription() {
            return description;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isOriginal() {
            return original;
        }

        public void setDescription(String str) {
            description = str;
        }

        public void setMediaType(String str) {
            mediaType = str;
        }

        public void setOriginal(boolean b) {
            original = b;
        }

        public void setImageUrl(String str) {
            imageUrl = str;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public void setVideoUrl(String str) {
            videoUrl = str;
        }
    }

    /**
     * Sends one share report with the activity's type (not the target's type), every id held in
     * the target, the platform name and the "SHARE_CNT" tag. A null info or target sends nothing.
     */
    protected void shareWithPlatform(ShareInfo shareInfo) {
        if (shareInfo != null && shareInfo.getSharePlatform() != null) {

            PostApi postApi = new PostApi(this);
            postApi.sharePost(this.type, shareInfo.getSharePlatform().getPostId(), shareInfo.getSharePlatform().getTagName(),
                    shareInfo.getSharePlatform().getSubjectId(), shareInfo.getSharePlatform().getDealId(),
                    shareInfo.getSharePlatform().getGuideId(), shareInfo.getSharePlatform().getBusinessId(),
                    shareInfo.getSharePlatform().getBusinessDishId(), shareInfo.getSharePlatform().getBusinessDishImageId(),
                    shareInfo.getSharePlatform().getLocalBusinessCommentId(), shareInfo.getSharePlatform().getLocalBusinessPostId(),
                    shareInfo.getSharePlatform().getId(),
                    shareInfo.getSharePlatform().getPlatform(), true, shareInfo.getSharePlatform().getSelfKey(),
                    shareInfo.getSharePlatform().getSelfValue(), this, "SHARE_CNT");
        }
    }

    /**
     * In image_edit mode the result is set before super.finish so it is delivered; every path that
     * calls finish reports the current list.
     */
    @Override
    public void finish() {
        if("image_edit".equals(type)){
            returnPreviewResult();
        }
        super.finish();
    }

    /**
     * Builds the overlay for the type, binds the pager to pageItems at currentIndex, and sets up
     * the share button before syncing the bottom bar.
     */
    @Override
    public void initViews() {
        RelativeLayout previewLayout = findViewById(ca.com.belvonor.android.R.id.preview_content_view);
        LayoutInflater vi = LayoutInflater.from(this);
        boolean showShareButton = false;
        // Dish types get the shared header plus two bottom bars at the bottom; refreshCurrentItem
        // later decides which one shows.
        if( "dish.all".equals(type) || "dish.menu.list".equals( type ) ) {
            View viewGroupS2 = vi.inflate(ca.com.belvonor.android.R.layout.image_preview_layout_s2, null);
            previewLayout.addView(viewGroupS2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            dishBottomBar = new ImagePreviewBottomBar2(this);
            RelativeLayout.LayoutParams eachSelectParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            eachSelectParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previewLayout.addView(dishBottomBar.getView(), eachSelectParam);
            // Alpha 128 gives the bar a half-transparent black background.
            dishBottomBar.getView().setBackgroundColor(Color.argb(128, 0, 0, 0));
            dishBottomBar.setOnClickListener(this);
            dishBottomBar.getView().setOnClickListener((View v) -> onDishItemClick(v));

            albumBottomBar = new ImagePreviewDownloadBar(this);
            RelativeLayout.LayoutParams downloadBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            downloadBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previewLayout.addView(albumBottomBar.getView(), downloadBarParam);
            albumBottomBar.setOnClickListener(this);

        } else if("dish.biz.album".equals( type ) ) {
            View viewGroupS2 = vi.inflate(ca.com.belvonor.android.R.layout.image_preview_layout_s2, null);
            previewLayout.addView(viewGroupS2, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            albumActionBar = new ImagePreviewBottomBar(this);
            RelativeLayout.LayoutParams eachSelectParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            eachSelectParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previewLayout.addView(albumActionBar.getRootView(), eachSelectParam);
            albumActionBar.getRootView().setBackgroundColor(Color.argb(128, 0, 0, 0));
            albumActionBar.setOnClickListener(this);
            albumActionBar.getRootView().setOnClickListener((View v) -> onAlbumItemClick(v));
            albumActionBar.setOnClickViewDetailListener((View v) -> onAlbumDetailClick(v));

        } else {
            View viewGroupS1 = vi.inflate(ca.com.belvonor.android.R.layout.image_preview_layout_s1, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(ScreenUtils.hasStatusBarHeight(this)){
                viewGroupS1.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            previewLayout.addView(viewGroupS1, layoutParams);
        }

        pageCounter = findViewById(ca.com.belvonor.android.R.id.photos_num);
        // The counter is one-based: opening at position 2 with ten pages shows "3/10".
        pageCounter.setText(String.format("%s/%s", String.valueOf(currentIndex + 1), String.valueOf(this.pageItems.size())));
        viewPager = findViewById(ca.com.belvonor.android.R.id.view_pager);
        pagerAdapter = new ImagePagerAdapter(this.pageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The listener is attached before setCurrentItem, so a start position other than 0 makes
        // ViewPager call onPageSelected, which logs that page.
        viewPager.setCurrentItem(currentIndex);
        // The pass-through listener returns false, so the pager still handles every touch itself.
        viewPager.setOnTouchListener((View v, MotionEvent e) -> onTouchPassThrough(v, e));

        shareButton = (ImageView) findViewById(ca.com.belvonor.android.R.id.btn_share);
        shareButton.setOnClickListener(this);

        View layoutShareInfo = findViewById(ca.com.belvonor.android.R.id.layout_share_info);
        if(layoutShareInfo != null) {
            layoutShareInfo.setOnClickListener(this);
        }

        // The share button is hidden for these types. In "dish.menu.list" the refresh below shows
        // it again when the page is a type 0 item. image_edit turns it into a delete button that
        // opens the edit dialog.
        if("sp".equals(type) || "web".equals(type) || "dish".equals(type) || "common".equals(type) || "dish.menu.list".equals( type ) ) {
            shareButton.setVisibility(View.GONE);
        }else if("image_edit".equals(type)){
            shareButton.setImageResource(ca.com.belvonor.android.R.drawable.ic_delete);
        }

        // showShareButton is never set to true, so tracking here happens only when the start page
        // is 0; a later start page is already logged by onPageSelected.
        refreshCurrentItem(currentIndex, currentIndex == 0 || showShareButton);

    }

    /**
     * Called by the adapter on a long press with the page index.
     */
    public void showSaveOptions(final int photoIndex) {
        showSaveDialog( photoIndex );
    }

    /**
     * Request code 1 comes from the login started by a like tap; after a successful login the like
     * toggles for the page on screen at that time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            toggleLikeCurrent();
        }
    }

    /**
     * Routes taps from the pager overlay and the bottom bars by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ca.com.belvonor.android.R.id.btn_download:
                try {
                    // The download uses the pager's current page; any exception is printed and the
                    // tap is dropped.
                    int curr = viewPager.getCurrentItem();
                    startDownload(curr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The share button and the bar's share area share one path, which picks a share by
            // type; image_edit opens the delete dialog instead.
            case ca.com.belvonor.android.R.id.btn_share:
            case ca.com.belvonor.android.R.id.layout_share_info:
                if( "dish.all".equals(type) || "dish.menu.list".equals( type ) ) {
                    shareDishItem();
                } else if( "dish.biz.album".equals( type ) ) {
                    shareAlbumItem();
                } else if ("image_edit".equals(type)){
                    showImageEditDialog();
                } else {
                    showSharePopupWindow();
                }
                break;
            // Liking needs a login. Without one, LoginActivity opens for result 1 and
            // onActivityResult retries the toggle.
            case ca.com.belvonor.android.R.id.image_like:
                if (UserSession.isLoggedIn()) {
                    toggleLikeCurrent();
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ca.com.belvonor.android.R.layout.belvonor_img_list_preview_layout);

        // The options are built before any page loads, because the adapter reads them in
        // loadImage.
        glideOptions = new RequestOptions()
                .error(ca.com.belvonor.android.R.drawable.deal_placeholder_big)
                .fallback(ca.com.belvonor.android.R.drawable.deal_placeholder_big)
                .centerInside();

        Intent intent = getIntent();

        // Any exception while reading extras is printed. initViews still runs with whatever pages
        // were added up to that point.
        try{
            if (intent.hasExtra("type")){
                type = intent.getStringExtra("type");
            }
            // Without a "position" extra the pager opens on the first page.
            currentIndex = getIntent().getIntExtra("position", 0);

            pageItems.clear();

            // Dish types copy the static list and subscribe to the bus, even when the list is
            // empty. Errors in the handler reach printStackTrace.
            if( "dish.all".equals(type) || "dish.menu.list".equals( type ) ) {
                if ( recommendedDishes != null && recommendedDishes.size() > 0 ) {
                    dishItems = new ArrayList<RecommendationItem>();
                    dishItems.addAll(recommendedDishes);
                }
                dataSubscription = EventBus.getInstance().toObservable().subscribe((Object item) -> onDishLikeEvent(item), Throwable::printStackTrace);
            } else if( "dish.biz.album".equals( type ) ) {
                if ( albumImages != null && albumImages.size() > 0 ) {
                    albumItems = new ArrayList<LocalImageItem>();
                    albumItems.addAll(albumImages);
                }
                dataSubscription = EventBus.getInstance().toObservable().subscribe((Object item) -> onAlbumLikeEvent(item), Throwable::printStackTrace);
            }

            // "local" reads a LocalDeal from "deal" and a list of URL strings from "datas", one
            // page each with an empty description.
            if ("local".equals(type)){
                if (intent.hasExtra("deal")){
                    dealInfo = (LocalDeal) intent.getSerializableExtra("deal");
                }
                ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra( "datas" );
                if (urls!= null){
                    int len = urls.size();
                    for (int i=0; i<len; i++) {
                        PreviewItem item = new PreviewItem();
                        item.setImageUrl(urls.get(i));
                        item.setDescription("");
                        pageItems.add( item );
                    }
                }

            } else if ("guide".equals(type)){
                // "guide" reads a ShoppingGuideItem and a list of PribeNexImage, taking each
                // image's URL.
                if (intent.hasExtra("guide")){
                    guideInfo = (ShoppingGuideItem) intent.getSerializableExtra("guide");
                }
                ArrayList<PribeNexImage> urls = (ArrayList<PribeNexImage>) getIntent().getSerializableExtra( "datas" );
                if (urls!= null){
                    int len = urls.size();
                    for (int i=0; i<len; i++) {
                        PreviewItem item = new PreviewItem();
                        item.setImageUrl((urls.get(i)).getUrl());
                        item.setDescription("");
                        pageItems.add( item );
                    }
                }

            } else if ("sp".equals(type)){
                // "sp" converts the DealInfo3 extra with initSpDeal and reads URL strings like
                // "local".
                if (intent.hasExtra("deal")){
                    initSpDeal( (DealInfo3) intent.getSerializableExtra("deal") );
                }
                ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra( "datas" );
                if (urls!= null){
                    int len = urls.size();
                    for (int i=0; i<len; i++) {
                        PreviewItem item = new PreviewItem();
                        item.setImageUrl(urls.get(i));
                        item.setDescription("");
                        pageItems.add( item );
                    }
                }
            } else if( "dish.all".equals(type) ) {
                // Each dish page shows the URL of the item's image bean; an item without dish info
                // or a bean ends the loop with an exception, which the outer catch prints.
                if (dishItems!= null){
                    int len = dishItems.size();
                    for (int i = 0; i < len; i++) {
                        PreviewItem item = new PreviewItem();
                        item.setImageUrl(dishItems.get(i).dishInfo.getUseImageBean().imageUrl);
                        item.setDescription("");
                        pageItems.add( item );
                    }
                }
            } else if( "dish.menu.list".equals( type ) ) {
                // Same page building as "dish.all".
                if (dishItems!= null) {
                    int len = dishItems.size();
                    for (int i = 0; i < len; i++) {
                        PreviewItem item = new PreviewItem();
                        item.setImageUrl(dishItems.get(i).dishInfo.getUseImageBean().imageUrl);
                        item.setDescription("");
                        pageItems.add( item );
                    }
                }
            } else if( "dish.biz.album".equals( type ) ) {
                if (albumItems != null) {
                    int len = albumItems.size();
                    for (int i = 0; i < len; i++) {
                        // An album item with no bean adds no page. It is also taken out of
                        // albumItems, so page positions and albumItems positions stay lined up.
                        if (albumItems.get(i).localImageBean != null) {
                            PreviewItem item = new PreviewItem();
                            item.setImageUrl(albumItems.get(i).localImageBean.getImageUrl());
                            item.setMediaType(albumItems.get(i).localImageBean.getMediaType());
                            item.setVideoUrl(albumItems.get(i).localImageBean.getVideoUrl());
                            item.setOriginal(albumItems.get(i).localImageBean.isOriginal());

                            item.setVideoType(albumItems.get(i).localImageBean.getVideoType());
                            item.setVideoId(albumItems.get(i).localImageBean.getVideoId());

                            item.setDescription("");
                            pageItems.add(item);
                        } else {
                            albumItems.remove(i);
                            // Example: opening at position 3 with item 1 beanless removes item 1,
                            // so currentIndex becomes 2 and still points to the same image.
                            // Removals after the start position leave it unchanged.
                            if (i < currentIndex) {
                                currentIndex--;
                            }
                            i--;
                            len--;
                        }
                    }
                }
            } else {
                // In the generic branch, each "datas" entry must be a PribeNexImage or a String.
                // Any other element type throws a ClassCastException, which the outer catch
                // handles, leaving only the pages added before it.
                Object postImages = getIntent().getSerializableExtra( "datas" );
                if ( postImages instanceof ArrayList<?>) {
                    ArrayList<Object> urls = (ArrayList<Object>) getIntent().getSerializableExtra("datas");
                    if (urls != null) {
                        int len = urls.size();
                        for (int i = 0; i < len; i++) {
                            Object pic = urls.get(i);
                            PreviewItem item = null;
                            if (pic instanceof PribeNexImage) {
                                item = new PreviewItem();
                                item.setImageUrl(((PribeNexImage) pic).getUrl());
                                item.setDescription("");
                            } else {
                                item = new PreviewItem();
                                item.setImageUrl((String) urls.get(i));
                                item.setDescription("");
                            }
                            pageItems.add(item);
                        }
                    }
                }
            }
            // the pages swipe sideways, so the screen does not slide back
            setSlideBackEnabled(false);
        }catch (Exception e) {
            e.printStackTrace();
        }

        // initViews has its own try, so a failure while building views is printed instead of
        // crashing onCreate.
        try {
            this.initViews();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both subscriptions are disposed so no bus event or Weibo result reaches the activity after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (dataSubscription != null) {
            dataSubscription.dispose();
        }
        if(shareSubscription != null && !shareSubscription.isDisposed()){
            shareSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Slide back is on only on the first page; on later pages a sideways swipe turns pages. Every
     * selected page updates the index and counter, rebinds the bar and logs tracking.
     */
    @Override
    public void onPageSelected(final int position) {
        setSlideBackEnabled(position == 0);
        currentIndex = position;
        pageCounter.setText(String.format("%s/%s", String.valueOf(position + 1), String.valueOf(this.pageItems.size())));
        refreshCurrentItem(position, true);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 22000 matches the request in startDownload. A grant saves the image whose URL is already
        // in the url field; a denial shows a toast, sets RESULT_CANCELED and closes the screen.
        if (requestCode == 22000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSaveImage();
            } else {
                ToastUtils.showToast(getString(ca.com.belvonor.android.R.string.save_image_permission_deny));
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adapter over the page list. It also keeps touch state shared by all its pages, which
     * onPhotoSwipe resets on each new touch.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<PreviewItem> items;
        private LayoutInflater inflater;
        /**
         * The squared touch slop is the unit for both swipe limits in onPhotoSwipe.
         */
        private int touchSlopSquare;
        private boolean singleTouch;
        private boolean touching;
        private float dragX;
        private float dragY;

        /**
         * Holds the same list object it is given, not a copy.
         */
        public ImagePagerAdapter(ArrayList<PreviewItem> imageUrls) {
            this.items = imageUrls;
            inflater = getLayoutInflater();
            int scaledTouchSlop = ViewConfiguration.getTouchSlop();
            touchSlopSquare = scaledTouchSlop * scaledTouchSlop;
        }

        /**
         * A tap closes the preview only once the image has a display rect; before the drawable is
         * laid out the rect is null and the tap is ignored.
         */
        private void onPhotoTap(PhotoView photoView, View v) {
            RectF displayRect = photoView.getDisplayRect();
            if (displayRect == null) {
                return;
            }
            finish();
        }

        /**
         * Returning false leaves the long press unconsumed after the save dialog is shown.
         */
        private boolean onPhotoLongPress(int pos, View v) {
            showSaveOptions(pos);
            return false;
        }

        /**
         * Same rule as onPhotoTap, for PhotoView's view-tap callback.
         */
        private void onPhotoViewTap(PhotoView photoView, View v, float x, float y) {
            RectF displayRect = photoView.getDisplayRect();
            if (displayRect == null) {
                return;
            }
            finish();
        }

        // Closes the preview on a mostly vertical upward single-finger swipe.
        private void onPhotoSwipe(MotionEvent ev, float dx, float dy) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touching = false;
                    singleTouch = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    dragX = 0;
                    dragY = 0;
                    // The gesture counts as single-finger only when one pointer is down at the
                    // start.
                    singleTouch = ev.getPointerCount() == 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A second finger during a move cancels the swipe check until the next down.
                    if (ev.getPointerCount() > 1) {
                        singleTouch = false;
                    }

                    if (touching && singleTouch) {
                        // Closes when the horizontal drag stays under 2 × slop², the upward drag
                        // passes 3 × slop², and the drag is within 30° of vertical (tan 30° ≈
                        // 0.577). With a slop of 8 the square is 64, so 40 right and 200 up
                        // passes: 40 < 128, -200 < -192, 0.2 < 0.577.
                        if (Math.abs(dragX) < touchSlopSquare * 2 && dragY < touchSlopSquare * -3 &&
                                Math.tan(Math.toRadians(30)) > Math.abs(dragX) / Math.abs(dragY)) {
                            finish();
                        }

                        // The totals grow after the check, so each test sees the drag up to the
                        // previous move only.
                        dragX += dx;
                        dragY += dy;

                    }
                    break;
            }
        }
        /**
         * Opens the page's video URL with its original flag through TrackingUtils.
         */
        private void onVideoClick(int pos, View v) {
            PreviewItem item = items.get(pos);
            TrackingUtils.openVideo(BelvonorImagePreviewAct.this, item.getVideoUrl(), item.isOriginal());
        }


        /**
         * Shows the spinner and sets the height to match the parent while loading. On failure the
         * height becomes the screen width, and on success it returns to match the parent.
         */
        private void loadImage(ProgressBar pb, ImageView imageView, String imageUrl) {
            pb.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();

            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            GlideImageLoader.loadActivityWithListener(BelvonorImagePreviewAct.this, imageView, imageUrl, glideOptions,
                    new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                  Target<Drawable> target, boolean isFirstResource) {
                            BelvonorImagePreviewAct.this.runOnUiThread(() -> applyFallbackHeight(pb, lp, imageView));
                            // Returning false lets Glide still put the error drawable or the
                            // loaded image into the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                              Target<Drawable> target, DataSource dataSource,
                                              boolean isFirstResource) {
                            // The layout update is posted to the UI thread, since the listener
                            // does not say which thread it is called on.
                            BelvonorImagePreviewAct.this.runOnUiThread(() -> applyWrapHeight(pb, lp, imageView));
                            return false;
                        }
                    });
        }

        private void applyFallbackHeight(ProgressBar pb, ViewGroup.LayoutParams lp, ImageView imageView) {
            pb.setVisibility(View.GONE);
            lp.height = App.screenWidth;
            imageView.postInvalidate();
        }

        private void applyWrapHeight(ProgressBar pb, ViewGroup.LayoutParams lp, ImageView imageView) {
            pb.setVisibility(View.GONE);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.postInvalidate();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view returned by instantiateItem is the key object, so removing it from the
            // container is all the cleanup needed.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the live list, so the count drops as soon as removeCurrentItem takes a page
            // out.
            return this.items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The layout is inflated without attaching, then added at index 0 and returned as the
            // page key.
            final View imageLayout = inflater.inflate(ca.com.belvonor.android.R.layout.item_pager_image, container, false);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(com.yalantis.ucrop.R.id.image);
            final TextView desc = (TextView) imageLayout.findViewById(ca.com.belvonor.android.R.id.img_desc);
            final ProgressBar loading = (ProgressBar) imageLayout.findViewById(ca.com.belvonor.android.R.id.loading);
            final View layoutVideo = imageLayout.findViewById(ca.com.belvonor.android.R.id.layout_video);
            final ImageView imgVideo = (ImageView) imageLayout.findViewById(ca.com.belvonor.android.R.id.image_video);

            String imageUrl = items.get(position).getImageUrl();
            // Any media type other than "video", including null, is shown as a zoomable image.
            if(!TextUtils.equals(items.get(position).getMediaType(),"video")) {
                photoView.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.GONE);

                photoView.setOnClickListener((View v) -> onPhotoTap(photoView, v));
                photoView.setOnLongClickListener((View v) -> onPhotoLongPress(position, v));
                photoView.setOnViewTapListener((View v, float x, float y) -> onPhotoViewTap(photoView, v, x, y));
                // PhotoView has no touch callback with the finger's movement: the touches pass
                // through a listener that hands the movement to onPhotoSwipe, then on to PhotoView's
                // own attacher (zoom and pan).
                final View.OnTouchListener attacher = (View.OnTouchListener) photoView.getIPhotoViewImplementation();
                // Holds the previous raw screen coordinates; raw values keep the deltas in screen
                // pixels while PhotoView pans the image.
                final float[] lastTouch = new float[2];
                photoView.setOnTouchListener((View v, MotionEvent ev) -> {
                    // Reset on down, so the first delta of a gesture is zero.
                    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        lastTouch[0] = ev.getRawX();
                        lastTouch[1] = ev.getRawY();
                    }
                    float dx = ev.getRawX() - lastTouch[0];
                    float dy = ev.getRawY() - lastTouch[1];
                    lastTouch[0] = ev.getRawX();
                    lastTouch[1] = ev.getRawY();
                    onPhotoSwipe(ev, dx, dy);
                    // The attacher's return value decides whether the touch is consumed, so zoom
                    // and pan behave as without the wrapper.
                    return attacher.onTouch(v, ev);
                });

                loadImage(loading, photoView, imageUrl);
            }else{
                photoView.setVisibility(View.GONE);
                layoutVideo.setVisibility(View.VISIBLE);
                loadImage(loading, imgVideo, imageUrl);
                layoutVideo.setOnClickListener((View v) -> onVideoClick(position, v));
            }
            // An empty or null description hides the text view and clears its text.
            if (!TextUtils.isEmpty(items.get(position).getDescription())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(items.get(position).getDescription());
            } else {
                desc.setVisibility(View.GONE);
                desc.setText("");
            }

            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key object only when it is the very view returned by
            // instantiateItem.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader cl) {
        }

        /**
         * No adapter state is kept, so nothing is restored after a configuration change.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }
    }

    /**
     * The popup is created and given its listener once, then reused. Exceptions while showing it
     * are swallowed, so a failure shows nothing.
     */
    private void showSharePopupWindow() {
        try {
            if (sharePopup == null) {
                sharePopup = new SharePopupWindow(this);
                sharePopup.setOnItemListener(shareItemListener);
            }

            sharePopup.showDefaultMenu(getWindow().getDecorView().getRootView());
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing while the activity is finishing; otherwise shows a two-row list whose rows map
     * to indexes 0 and 1 in onSaveChoice.
     */
    private void showSaveDialog(final int pos) {
        if (isFinishing()) return;

        List<String> items = new ArrayList<String>();
        items.add("保存图片");
        items.add("取消");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, ca.com.belvonor.android.R.layout.belvonor_list_dialog_item_layout, ca.com.belvonor.android.R.id.sidjaoisjdoa, items);
        builder.setAdapter(aa, createSaveListener(builder, pos));
        builder.show();
    }

    /**
     * Passes the tapped row index and the page index to onSaveChoice.
     */
    private DialogInterface.OnClickListener createSaveListener(AlertDialog.Builder builder, int pos) {
        return ( DialogInterface dialog, int which) -> onSaveChoice(pos, dialog, which);
    }

    /**
     * Sends an unlike for an album image. Nothing changes locally until the server succeeds; then
     * a StatusInfo with liked false goes onto the bus, and onAlbumLikeEvent lowers the count and
     * rebinds.
     */
    private void cancelLikeAlbumImage(LocalImageItem item) {
        AlbumRequest albumRequest = new AlbumRequest(this);
        albumRequest.cancelLikeAlbumImage(""+ item.localImageBean.getId(), item.imageTypes, new ApiCallback() {

            @Override
            public void onResult(Object statusCode, Object tag) {
                Object curTag = tag;
                // The tag check ties the callback to this request. A failure shows the server's
                // error only when it is non-empty, and onError does nothing.
                if ("cancel.like.album.image".equals(curTag)) {
                    ImageLikeResponse data = (ImageLikeResponse) statusCode;
                    if (data.getResponseData().isSuccess()) {
                        StatusInfo statusInfo = new StatusInfo();
                        statusInfo.setImageType(item.imageTypes);
                        statusInfo.setId(item.localImageBean.getId());
                        statusInfo.setLiked(false);
                        EventBus.getInstance().post(statusInfo);
                    } else {
                        if (!TextUtils.isEmpty(data.getResponseData().getError())) {
                            ToastUtils.showToast(data.getResponseData().getError());
                        }
                    }
                }
            }

            @Override
            public void onError(Object errorInfo, Object tag) {

            }

            @Override
            public void onProgress(float percent) {

            }
        }, "cancel.like.album.image");
    }

    /**
     * Unlike for a dish image: on success a StatusHolder with the image id as count and enabled
     * false is posted, which onDishLikeEvent applies.
     */
    private void cancelLikeDishImage(RecommendationItem item) {
        AlbumRequest albumRequest = new AlbumRequest(this);
        albumRequest.cancelLikeDishImage("" + item.dishInfo.getUseImageBean().id, new ApiCallback() {
            @Override
            public void onResult(Object statusCode, Object tag) {
                Object curTag = tag;
                if ("cancel.like.dish.image".equals(curTag)) {
                    ImageLikeResponse data = (ImageLikeResponse) statusCode;
                    if (data.getResponseData().isSuccess()) {
                        StatusHolder holder = new StatusHolder();
                        holder.setCount(item.dishInfo.getUseImageBean().id);
                        holder.setEnabled(false);
                        EventBus.getInstance().post(holder);
                    } else {
                        if (!TextUtils.isEmpty(data.getResponseData().getError())) {
                            ToastUtils.showToast(data.getResponseData().getError());
                        }
                    }
                }
            }

            @Override
            public void onError(Object errorInfo, Object tag) {

            }

            @Override
            public void onProgress(float percent) {

            }
        }, "cancel.like.dish.image");
    }


    /**
     * Records the page's URL, then asks for write permission on Android M and later when the
     * helper says saving needs it; otherwise saves at once. The page index comes from the pager or
     * from a long press.
     */
    private void startDownload(final int pos) {
        url = pageItems.get( pos ).getImageUrl();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationPermissionHelper.canSaveWithoutPermission()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22000);
        } else{
           startSaveImage();
        }
    }

    /**
     * Returns false so the pager's own touch handling goes on.
     */
    private static boolean onTouchPassThrough(View v, MotionEvent e) {
        return false;
    }

    /**
     * Like for an album image: on server success a StatusInfo with liked true is posted, which
     * raises the count in onAlbumLikeEvent.
     */
    private void likeAlbumImage(final LocalImageItem item) {
        AlbumRequest albumRequest = new AlbumRequest(this);
        albumRequest.likeAlbumImage( "" + item.localImageBean.getId(), item.imageTypes, new ApiCallback() {
            @Override
            public void onResult(Object statusCode, Object tag) {
                Object curTag = tag;
                if ( "do.like.album.image".equals(curTag) ) {
                    ImageLikeResponse data = (ImageLikeResponse) statusCode;
                    if ( data.getResponseData().isSuccess() ) {
                        StatusInfo statusInfo = new StatusInfo();
                        statusInfo.setImageType(item.imageTypes);
                        statusInfo.setId(item.localImageBean.getId());
                        statusInfo.setLiked(true);
                        EventBus.getInstance().post(statusInfo);
                    } else {
                        if (!TextUtils.isEmpty(data.getResponseData().getError())) {
                            ToastUtils.showToast(data.getResponseData().getError());
                        }
                    }
                }
            }

            @Override
            public void onError(Object errorInfo, Object tag) {

            }

            @Override
            public void onProgress(float percent) {

            }
        }, "do.like.album.image");
    }

    /**
     * Like for a dish image: on success a StatusHolder with enabled true is posted, which raises
     * the count in onDishLikeEvent.
     */
    private void likeDishImage(final RecommendationItem item) {
        AlbumRequest albumRequest = new AlbumRequest(this);
        albumRequest.likeDishImage("" + item.dishInfo.getUseImageBean().id, new ApiCallback() {
            @Override
            public void onResult(Object statusCode, Object tag) {
                Object curTag = tag;
                if ( "do.like.dish.image".equals(curTag) ) {
                    ImageLikeResponse data = (ImageLikeResponse) statusCode;
                    if ( data.getResponseData().isSuccess() ) {
                        StatusHolder holder = new StatusHolder();
                        holder.setCount( item.dishInfo.getUseImageBean().id );
                        holder.setEnabled(true);
                        EventBus.getInstance().post(holder);
                    } else {
                        if (!TextUtils.isEmpty(data.getResponseData().getError())) {
                            ToastUtils.showToast(data.getResponseData().getError());
                        }
                    }
                }
            }

            @Override
            public void onError(Object errorInfo, Object tag) {

            }

            @Override
            public void onProgress(float percent) {

            }
        }, "do.like.dish.image");

    }


    /**
     * Picks unlike or like from the current item's liked flag. The flag itself changes only when
     * the bus event comes back, so two quick taps can send the same request twice.
     */
    private void toggleLikeCurrent() {
        if( "dish.all".equals(type) || "dish.menu.list".equals( type ) ) {
            if (dishItems != null) {
                if (currentIndex >= 0 && currentIndex < dishItems.size()) {
                    RecommendationItem curItem = dishItems.get(currentIndex);
                    if (curItem.dishInfo.getUseImageBean().isCommend) {
                        cancelLikeDishImage(curItem);
                    } else {
                        likeDishImage(curItem);
                    }
                }
            }
        } else if( "dish.biz.album".equals( type ) ) {
            if (albumItems != null) {
                if (currentIndex >= 0 && currentIndex < albumItems.size()) {
                    LocalImageItem curItem = albumItems.get(currentIndex);
                    // The album bean is read unguarded here, while onCreate removes beanless album
                    // items.
                    if (curItem.localImageBean.getIsCommend()) {
                        cancelLikeAlbumImage(curItem);
                    } else {
                        likeAlbumImage(curItem);
                    }
                }
            }
        }
    }

}
