/*
 * Shows the comment list for a local deal through the shared comments base class and fills its
 * deal card. newInstance packs the ids into arguments, and onAttach builds the image options.
 * updateEmptyState draws the card from the deal given to setDeal. Taps on the card or on the
 * original-deal banner open the local detail screen, open the buy link, or go back. The
 * detail-mode flag and resId come from the base class, and setDeal overwrites resId with the
 * deal's own id, so later taps use that id.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.more.set.AppSettings;

import navigation.DealNavigator;

import com.draleren.expressnews.analytics.AnalyticsTracker;

public class LocalCommentsFragment extends CommentsBaseFragment<LocalDeal> {

    private RequestOptions requestOptions;

    @Override
    protected void shareByEmail() {

    }

    /**
     * There are three outcomes. In detail mode the tap opens the local detail page for resId.
     * Without a buy URL it goes back. Otherwise the buy is recorded under the "localdeal" type and
     * the buy URL is opened.
     */
    private void onBuyClick(LocalDeal deal, View buyView) {
        if (isDetail) {
            DeepLinkRouter.openLocalDetail(getContext(), resId);
        } else if (TextUtils.isEmpty(deal.buyUrl)) {
            onBackPressedAction();
        } else {
            DealNavigator.recordBuy(getContext(), deal.dealId, "localdeal", deal.fullTitle);
            DeepLinkRouter.openUrlFallbackSimple(deal.buyUrl, getContext());
        }
    }

    @Override
    protected void shareToFacebook() {

    }

    private void onOriginalDealClick(View view) {
        // Opening the detail page needs both a non-empty resId and detail mode; every other case
        // goes back.
        if (!TextUtils.isEmpty(resId) && isDetail) {
            DeepLinkRouter.openLocalDetail(getContext(), resId);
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

    /**
     * replyCount is stored under "extra_event_id". scrollTo is added only when non-empty, and the
     * caller's bundle only when non-null, nested under "extra_bundle". The complaint resource type
     * is fixed at 306 here.
     */
    public static LocalCommentsFragment newInstance(@NonNull String localDealId, @Nullable String scrollTo, int replyCount, Bundle bundle) {
        LocalCommentsFragment fragment = new LocalCommentsFragment();
        Bundle b = new Bundle();
        b.putString("extra_res_id", localDealId);
        b.putInt("extra_event_id", replyCount);
        b.putString("extra_res_type", "local");
        b.putString("extra_type", "local");
        b.putInt("extra_complaint_res_type", 306);
        if (!TextUtils.isEmpty(scrollTo)) {
            b.putString("extra_comment_id", scrollTo);
        }

        if (bundle != null) {
            b.putBundle("extra_bundle", bundle);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void resetListPage() {

    }

    @Override
    protected void loadOnlyPostData() {

    }

    @Override
    protected void loadExtraData() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The banner is looked up with a null check; when present it is shown and wired to
        // onOriginalDealClick, and the share view is hidden on this screen.
        View advertisement = rootView.findViewById(R.id.layout_original_deal);
        if (advertisement != null) {
            advertisement.setVisibility(View.VISIBLE);
            advertisement.setOnClickListener(this::onOriginalDealClick);
        }
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built here because turning the 4 dp corner radius into pixels needs a context. One
        // placeholder covers loading, failed loads and a null URL. updateEmptyState uses these
        // options, so they must exist before it runs.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateEmptyState() {
        LocalDeal deal = getDeal();
        if (deal != null) {
            advDealLayout.setVisibility(View.VISIBLE);
            GlideImageLoader.loadFragmentWithOptions(this, advImage, deal.imgUrl, requestOptions);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // With the news channel setting on, only deal.title is shown, with a Chinese expired
            // prefix. Otherwise the text is fullTitle, or subTitle plus title when fullTitle is
            // empty, with an English prefix. isExpired is a string matched to "true" in any case,
            // e.g. subTitle "Spa", title "50% off" and isExpired "TRUE" give "[Expired] Spa 50%
            // off".
            if (AppSettings.isNewsChannelEnabled(getContext())) {
                String title = deal.title;
                if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                    title = "[已过期] " + title;
                }

                builder.append(title);
            } else {
                String title;
                if (!TextUtils.isEmpty(deal.fullTitle)) {
                    title = deal.fullTitle;
                } else {
                    title = deal.subTitle + " " + deal.title;
                }
                if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                    title = "[Expired] " + title;
                }
                builder.append(title);
            }
            advContent.setText(builder);

            // The details label is used in detail mode or when there is no buy URL, matching the
            // branches of onBuyClick; otherwise the buy label is shown.
            advBuyButton.setText(isDetail || TextUtils.isEmpty(deal.buyUrl) ? "详情" : "购买");
            advDealLayout.setOnClickListener(v -> onBuyClick(deal, v));
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDeal(LocalDeal deal) {
        super.setDeal(deal);
        resId = deal.dealId;

    }
}
