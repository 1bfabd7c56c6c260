/*
 * Holds the state of a user profile page as LiveData and handles the page's taps. loadUserInfo
 * fetches a profile by id, or by name when the id is empty, on an IO thread and delivers it on the
 * main thread to onUserInfoLoaded. That method fills the profile, the backdrop URL and the
 * own-profile, blocked and medal flags. The click handlers read the current profile from
 * userInfoLiveData to open the preview, album, business, follower list or web pages, and most of
 * them log the tap through trackClick. Only one request is kept running at a time, and it is
 * disposed when the ViewModel is cleared.
 */
package com.draleren.expressnews.user.profile;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserProfileResult;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsParams;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import api.user.UserApi;
import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.model.UserProfile;

public class UserProfileViewModel extends ViewModel {
    /**
     * Null until a successful load returns a user; the click handlers check for that before using
     * it.
     */
    private final MutableLiveData<UserProfile> userInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> followNumLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> fansNumLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> likeNumLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> collectionNumLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> isMineLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasMedalsLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> bgImgUrlLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isBlackLiveData = new MutableLiveData<>();
    /**
     * The only LiveData that starts true; setNeedFollow is the only method in this class that
     * changes it.
     */
    private final MutableLiveData<Boolean> needFollowLiveData = new MutableLiveData<>(true);
    private final MutableLiveData<String> remarkLiveData = new MutableLiveData<>();

    /**
     * Fixed at construction and only read back through getters.
     */
    private final int userType;
    private final int pageType;
    private final int sourceType;

    /**
     * The one running profile request; a new load or onCleared disposes it.
     */
    private Disposable disposable;

    public UserProfileViewModel(int userType, int pageType, int sourceType) {
        this.userType = userType;
        this.pageType = pageType;
        this.sourceType = sourceType;
        // The four count LiveData start out holding string resource ids rather than numbers, and
        // nothing in this class replaces them.
        followNumLiveData.setValue(R.string.dm_follow_num);
        fansNumLiveData.setValue(R.string.dm_fans_num);
        likeNumLiveData.setValue(R.string.dm_like_num);
        collectionNumLiveData.setValue(R.string.dm_collection_num);
        // These flags start false so observers see a defined value before any profile arrives; the
        // profile, the backdrop URL and the remark start null.
        isMineLiveData.setValue(false);
        hasMedalsLiveData.setValue(false);
        isBlackLiveData.setValue(false);
    }

    /**
     * All five attributes must be set on a view for data binding to use this adapter, since
     * requireAll keeps its default of true. With a null or empty URL nothing is loaded and the
     * view is left as it is. Otherwise the URL is sized for width, height and displayType, and
     * defaultImage shows both while loading and on failure.
     */
    @BindingAdapter({"imageUrl", "width", "height", "displayType", "defaultImage"})
    public static void loadImage(ImageView view, String url, int width, int height, int displayType, Drawable defaultImage) {
        if (!TextUtils.isEmpty(url)) {
            url = ImageUrls.buildSizedUrl(url, width, height, displayType);
            RequestOptions options = new RequestOptions()
                    .placeholder(defaultImage)
                    .error(defaultImage);
            GlideImageLoader.loadIntoContextWithRequest(view.getContext(), view, url, options);
        }
    }

    /**
     * Runs on the main thread because the request observes on it, which setValue requires. A
     * failed or null result, or one without a user, leaves every LiveData unchanged.
     */
    private void onUserInfoLoaded(com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserProfileResult result) {
        if (result != null && result.isSuccess()) {
            UserProfile user = result.getData().getUserInfo();
            if (user != null) {
                userInfoLiveData.setValue(user);
                bgImgUrlLiveData.setValue(user.getBgImgUrl());
                boolean isMine = false;
                // The profile counts as the viewer's own only when logged in and its id equals the
                // cached session id. On the viewer's own profile isBlack is forced false, whatever
                // the server sends.
                if (UserSession.isLoggedIn() && TextUtils.equals(user.getId(), UserSession.getCachedId())) {
                    isMine = true;
                }
                isMineLiveData.setValue(isMine);
                isBlackLiveData.setValue(!isMine && user.isBlack());

                // A null medal list and an empty one both count as no medals.
                boolean hasMedals = true;
                if (user.getActivityMedalsList() == null || user.getActivityMedalsList().isEmpty()) {
                    hasMedals = false;
                }

                hasMedalsLiveData.setValue(hasMedals);
            }
        }
    }

    public MutableLiveData<Boolean> getIsMineLiveData() {
        return isMineLiveData;
    }

    public MutableLiveData<Boolean> getIsBlackLiveData() {
        return isBlackLiveData;
    }

    /**
     * Every tap event goes out with the same name, module, category and page parameter; only
     * originString, the label each handler passes, differs.
     */
    public void trackClick(String originString) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.module = "dm";
        analyticsEvent.category = "user";
        AnalyticsTracker.trackEvent("dm-user-click", originString, AnalyticsParams.of("userprofile"), analyticsEvent);
    }

    /** Whether the page shows the follow button. */
    public void setNeedFollow(boolean needFollow) {
        needFollowLiveData.setValue(needFollow);
    }

    public MutableLiveData<Boolean> getNeedFollowLiveData() {
        return needFollowLiveData;
    }

    /** The note shown under the user's name. */
    public void setRemark(String remark) {
        remarkLiveData.setValue(remark);
    }

    public MutableLiveData<String> getRemarkLiveData() {
        return remarkLiveData;
    }

    public void setBlack(boolean black) {
        isBlackLiveData.setValue(black);
    }

    public void setBgImgUrl(String url) {
        bgImgUrlLiveData.setValue(url);
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPageType() {
        return pageType;
    }

    public int getUserType() {
        return userType;
    }

    public MutableLiveData<Integer> getFansNumLiveData() {
        return fansNumLiveData;
    }

    public MutableLiveData<Integer> getFollowNumLiveData() {
        return followNumLiveData;
    }

    /**
     * Returns the name of the last category, not the first: with three categories index is 3 and
     * get(2) is read. Returns null when the profile, its info or its category list is missing or
     * empty.
     */
    public String getKolCategoryName() {
        if (userInfoLiveData.getValue() != null && userInfoLiveData.getValue().getKolAllInfo() != null && userInfoLiveData.getValue().getKolAllInfo().getKolCategories() != null && userInfoLiveData.getValue().getKolAllInfo().getKolCategories().size() > 0) {
            int index = userInfoLiveData.getValue().getKolAllInfo().getKolCategories().size();
            return userInfoLiveData.getValue().getKolAllInfo().getKolCategories().get(index - 1).getName();
        }
        return null;
    }

    public MutableLiveData<String> getBgImgUrlLiveData() {
        return bgImgUrlLiveData;
    }

    public MutableLiveData<Integer> getCollectionNumLiveData() {
        return collectionNumLiveData;
    }

    public MutableLiveData<Integer> getLikeNumLiveData() {
        return likeNumLiveData;
    }

    public LiveData<UserProfile> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<Boolean> getHasMedalsLiveData() {
        return hasMedalsLiveData;
    }

    /**
     * A non-empty userId wins over userName. When both are empty no request is made, and any
     * running request is left alone.
     */
    public void loadUserInfo(@NonNull Context context, String userId, String userName) {
        Observable<UserProfileResult> request = null;
        if (!TextUtils.isEmpty(userId)) {
            request = UserApi.getInstance().getUserProfile(userId);
        } else if (!TextUtils.isEmpty(userName)) {
            request = UserApi.getInstance().getUserByName(userName);
        }
        if (request != null) {
            // Disposing the previous subscription first stops an older, slower response from
            // overwriting the profile this call loads.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = request.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                                onUserInfoLoaded(res);
                            },
                            error -> {
                                onUserInfoError(error);
                            });
        }

    }

    private void onUserInfoError(Throwable error) {
    }

    @Override
    protected void onCleared() {
        // Disposing here stops the callback from writing to LiveData after the ViewModel is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onCleared();
    }

    public void onAvatarClick(View v) {
        // The preview gets a one-item list holding the avatar URL; the tap is tracked even when
        // there is no avatar to show.
        if (userInfoLiveData.getValue() != null && !TextUtils.isEmpty(userInfoLiveData.getValue().avatar)) {
            Intent intent = new Intent(v.getContext(), BelvonorImagePreviewAct.class);
            ArrayList<String> datas = new ArrayList<>();
            datas.add(userInfoLiveData.getValue().avatar);
            intent.putExtra("datas", datas);
            v.getContext().startActivity(intent);
        }
        trackClick("click-dm-user-profile-image");
    }

    public void onBackdropClick(View v) {
        // Only the viewer's own profile opens the album from the backdrop; for other profiles the
        // tap is only logged.
        if (UserSession.isLoggedIn() && userInfoLiveData.getValue() != null && TextUtils.equals(userInfoLiveData.getValue().getId(), UserSession.getCachedId())) {
            v.getContext().startActivity(new Intent(v.getContext(), UserAlbumActivity.class));
        }
        trackClick("click-dm-user-profile-backdpic");
    }

    public void onBusinessClick(View v) {
        if (userInfoLiveData.getValue() != null) {
            Intent intent = new Intent(v.getContext(), BusinessDetailActivity.class);
            intent.putExtra("businessId", userInfoLiveData.getValue().getLocalBusinessInfo().getId());
            v.getContext().startActivity(intent);
        }
    }

    public void onChangeBackdropClick(View v) {
        // Unlike onBackdropClick, this opens the album with no ownership check.
        v.getContext().startActivity(new Intent(v.getContext(), UserAlbumActivity.class));
        trackClick("click-dm-user-profile-changebackpic");
    }

    public void onFansClick(View view) {
        UserProfile userProfile = userInfoLiveData.getValue();
        if (userProfile != null) {
            // A hidden fan list is blocked only on other users' profiles. The early return also
            // skips trackClick, so a refused tap is not logged. The id is compared with the cached
            // id without a login check.
            if (!TextUtils.equals(userProfile.getId(), UserSession.getCachedId()) && userProfile.isFansIsPrivate()) {
                ToastUtils.showToastWithDuration("该用户已设置 粉丝列表不可见", 17);
                return;
            }
            Intent intent = new Intent(view.getContext(), FansListActivity.class);
            intent.putExtra("id", userProfile.getId());
            intent.putExtra("username", userProfile.getName());
            // One list activity serves both lists: fans use type 1 and onFollowClick uses type 0.
            intent.putExtra("type", 1);
            view.getContext().startActivity(intent);
        }
        trackClick("click-dm-user-profile-follower");
    }

    public void onFollowClick(View view) {
        UserProfile userProfile = userInfoLiveData.getValue();
        if (userProfile != null) {
            // Same rule as onFansClick, applied to the follow list.
            if (!TextUtils.equals(userProfile.getId(), UserSession.getCachedId()) && userProfile.isFollowIsPrivate()) {
                ToastUtils.showToastWithDuration("该用户已设置 关注列表不可见", 17);
                return;
            }
            Intent intent = new Intent(view.getContext(), FansListActivity.class);
            intent.putExtra("id", userProfile.getId());
            intent.putExtra("username", userProfile.getName());
            intent.putExtra("type", 0);
            view.getContext().startActivity(intent);
        }
        trackClick("click-dm-user-profile-follow");
    }

    public void onMedalClick(View view) {
        // The profile's own medal scheme is tried first. Without one, the medal URL from settings
        // opens as a web page, and when that is empty too nothing opens, but the tap is still
        // tracked.
        if (userInfoLiveData.getValue() != null && userInfoLiveData.getValue().getMedalScheme() != null && !TextUtils.isEmpty(userInfoLiveData.getValue().getMedalScheme().scheme)) {

            DeepLinkRouter.openSchemeUrlSimple(view.getContext(), userInfoLiveData.getValue().getMedalScheme().scheme);

        } else {

            String url = AppSettings.getMedalUrl();
            if (!TextUtils.isEmpty(url))
                DeepLinkRouter.openWebPage("", url, view.getContext());

        }

        trackClick("click-dm-user-profile-medal");
    }

    public void onLevelClick(View view) {
        // An empty level URL opens nothing, but the tap is still tracked.
        String url = AppSettings.getUserLevelUrl(view.getContext());
        if (!TextUtils.isEmpty(url))
            DeepLinkRouter.openWebPage("", url, view.getContext());

        trackClick("click-dm-user-profile-level");
    }

    /**
     * Behaves exactly like onLevelClick, including its tracking.
     */
    public void onLevelTap(View view) {
        onLevelClick(view);
    }
}
