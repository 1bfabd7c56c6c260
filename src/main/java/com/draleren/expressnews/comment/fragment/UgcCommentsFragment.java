/*
 * Shows comments for a user post or guide article, draws its preview card, and builds a share
 * sheet in resetListPage. newInstance stores the given type as both the comment type and the
 * resource type. onCreate reads the fromDetail flag from the nested bundle. setDeal passes the
 * author's id to the adapter and toggles the share view. Taps on the card or banner open the item
 * by resId and comment type, except outside detail mode when fromDetail is set, where they go
 * back.
 */
package com.draleren.expressnews.comment.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import app.model.ShareInfo;
import app.model.UserInfo;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.widget.SharePopupWindow;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.comment.CommentsBaseFragment;

import sharemenu.ItemClickListener;

import com.draleren.expressnews.analytics.AnalyticsTracker;

public class UgcCommentsFragment extends CommentsBaseFragment<ShoppingGuideItem> {

    private boolean fromDetail;//从详情页过来

    private RequestOptions requestOptions;

    @Override
    protected void shareByEmail() {

    }

    @Override
    protected void shareToFacebook() {

    }

    private void onContentClick(View view) {
        // When fromDetail is set outside detail mode, going back returns to the previous screen
        // rather than opening the item again.
        if (isDetail || !fromDetail) {
            DeepLinkRouter.openPribeNexById(getContext(), resId, commentType, null);
        } else {
            onBackPressedAction();
        }

    }

    private void onOriginalDealClick(View view) {
        // Follows the same rule as onContentClick; the click is then tracked only while the
        // fragment is attached.
        if (isDetail || !fromDetail) {
            DeepLinkRouter.openPribeNexById(getContext(), resId, commentType, null);
        } else {
            onBackPressedAction();
        }

        // click tracking
        if (getContext() != null) {
            AnalyticsTracker.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    @Override
    protected void showMoreShare() {

    }

    @Override
    protected void shareToQzone() {

    }

    @Override
    protected void shareBySms() {

    }

    @Override
    protected void shareToWeibo() {

    }

    @Override
    protected void shareToWechat(boolean isTimeline) {

    }

    @Override
    protected void shareToQq() {

    }

    public static UgcCommentsFragment newInstance(@NonNull String resId, String type, @Nullable String scrollTo, int replyCount,
                                                  @Nullable Bundle bundle) {
        UgcCommentsFragment fragment = new UgcCommentsFragment();
        Bundle b = new Bundle();
        b.putString("extra_res_id", resId);
        b.putInt("extra_event_id", replyCount);
        if (!TextUtils.isEmpty(scrollTo)) {
            b.putString("extra_comment_id", scrollTo);
        }

        if (bundle != null) {
            b.putBundle("extra_bundle", bundle);
        }

        b.putString("extra_type", type);
        b.putString("extra_res_type", type);
        // The complaint resource type is 302 for "guide" and 303 for any other type, null
        // included.
        b.putInt("extra_complaint_res_type", "guide".equals(type) ? 302 : 303);


        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void resetListPage() {
        // Returns early without a context or an item. Otherwise it fills a fresh ShareInfo from
        // the item and tags it as a picture post ("ugcpic", post id) or an article ("article",
        // guide id). It then shows the share menu anchored on rootView.
        if (getContext() == null) {
            return;
        }
        ShoppingGuideItem item = getDeal();
        if (item == null) {
            return;
        }

        // progressHelper is cleared and cacheHelper replaced on each call, so each share is built
        // from the current item.
        progressHelper = null;
        cacheHelper = new ShareInfo();

        String imageUrl = null;
        // Posts use the first image of their list and other items use their single image; with no
        // image the URL stays null.
        if (item.isPost()) {
            if (item.getImages() != null && item.getImages().size() > 0) {
                imageUrl = item.getImages().get(0).getUrl();
            }
        } else if (item.image != null) {
            imageUrl = item.image.getUrl();
        }

        cacheHelper.setImgUrl(imageUrl);
        cacheHelper.setTitle(item.title);
        cacheHelper.setTabTitle(item.getDescription());
        cacheHelper.setUsername(item.getAuthor() != null ? item.getAuthor().getName() : "");
        cacheHelper.setWapUrl(item.getUrl());

        ShareInfo.ShareTarget shareTarget = new ShareInfo.ShareTarget();
        shareTarget.setType(commentType);
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        if (item.isPost()) {
            shareTarget.setPostId(resId);
            utmParams.type = "ugcpic";
        } else {
            shareTarget.setGuideId(resId);
            utmParams.type = "article";
        }

        utmParams.typeId = item.getId();

        cacheHelper.setUtmParams(utmParams);

        if (item.share != null && item.share.miniprogram != null) {
            cacheHelper.setMiniProgramInfo(item.share.miniprogram);
        }

        // One tag, "WX" followed by the current milliseconds, is written to both the app-wide
        // WeChat share tag and wxShareId.
        App.wechatShareTag=wxShareId= "WX" + System.currentTimeMillis();
        cacheHelper.setSharePlatform(shareTarget);
        // The popup and its click listener are created on the first call only. Later calls reuse
        // them and swap in the new share data and source before showing the default menu.
        if (sharePanel == null) {
            sharePanel = new SharePopupWindow(getContext());
            ItemClickListener listener = new ItemClickListener(cacheHelper, getActivity(), sharePanel, getContext(),null, resultLauncher);
            listener.setAnchorView(this.rootView);
            sharePanel.setOnItemListener(listener);
        }
        sharePanel.shareData = cacheHelper;
        sharePanel.setShareSource(this);
        sharePanel.showDefaultMenu(rootView);
    }

    @Override
    protected void loadOnlyPostData() {

    }

    @Override
    protected void loadExtraData() {

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initListeners() {
        super.initListeners();
        View advertisement = rootView.findViewById(R.id.layout_original_deal);
        if (advertisement != null) {
            advertisement.setVisibility(View.VISIBLE);
            advertisement.setOnClickListener(this::onOriginalDealClick);
        }
        if (shareView != null) {
            // setDeal sets this visibility again and also hides the view in detail mode, so
            // whichever of the two runs last decides.
            shareView.setVisibility(getDeal() != null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Bundle bundle = arguments.getBundle("extra_bundle");
            if (bundle != null) {
                // fromDetail stays false when the nested bundle or its key is missing.
                fromDetail = bundle.getBoolean("fromDetail", false);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void updateEmptyState() {
        ShoppingGuideItem item = getDeal();
        if (item != null) {
            advDealLayout.setVisibility(View.VISIBLE);

            String imageUrl = null;
            // This is the same image choice as in resetListPage, but here a null first image or an
            // empty item image URL also leaves the URL null before it is sized to 320 by 320.
            if (item.isPost()) {
                if (item.getImages() != null && item.getImages().size() > 0) {
                    PribeNexImage pribeNexImage = item.getImages().get(0);
                    if (pribeNexImage != null) {
                        imageUrl = pribeNexImage.getUrl();
                    }
                }
            } else {
                if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                    imageUrl = item.image.getUrl();
                }
            }

            String url = ImageUrls.buildSizedUrl(imageUrl, 320, 320, 1);

            GlideImageLoader.loadFragmentWithOptions(this, advImage, url, requestOptions);
            // Falls back to the description when the title is empty.
            String content = item.getTitle();
            if (TextUtils.isEmpty(content)) {
                content = item.getDescription();
            }

            advContent.setText(content);
            advBuyButton.setText( "详情");

            advDealLayout.setOnClickListener(this::onContentClick);
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDeal(ShoppingGuideItem deal) {
        super.setDeal(deal);
        if (deal != null) {
            UserInfo author = deal.getAuthor();
            // The author's id, or null when there is no author, is passed to the adapter through
            // updateAdapterData.
            updateAdapterData(author != null ? author.id : null);
        }
        if (shareView != null) {
            shareView.setVisibility(deal != null && !isDetail ? View.VISIBLE : View.GONE);
        }
    }


}
