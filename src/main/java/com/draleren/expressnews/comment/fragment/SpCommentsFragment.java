/*
 * Shows comments for an "sp" item and draws its product card with title and prices. newInstance
 * packs the discount id as resId plus an optional sp id, which onCreate reads back, and onAttach
 * builds the image options. updateEmptyState renders the item passed to setDeal. Card taps either
 * go through startBuy, which opens the sp detail page or goes back, or, outside detail mode,
 * record a buy event and open the product URL. In detail mode setDeal can replace resId with the
 * item's discount id.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink.DeepLinkRouter;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import ca.com.belvonor.android.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.comment.CommentsBaseFragment;

import app.discover.SpItem;

import navigation.DealNavigator;

import com.draleren.expressnews.analytics.AnalyticsTracker;

public class SpCommentsFragment extends CommentsBaseFragment<SpItem> {

    private RequestOptions requestOptions;


    private void startBuy() {
        // The guard checks spId, which stays null when no extra_sp_id was passed, and then the
        // tap goes back. Outside detail mode the tap goes back too.
        if (!TextUtils.isEmpty(spId) && isDetail) {
            DeepLinkRouter.openSpDetail(getContext(), spId);
        } else {
            onBackPressedAction();
        }
    }

    @Override
    protected void shareByEmail() {

    }

    /**
     * Builds an event labelled "<spId>-<display title>" that carries the store name and, when
     * present, the category path. It sends the event as "dm-sp-buy" with the given description and
     * scope, then records the buy against item.dealId under the "deal" type.
     */
    private void trackSpBuyClick(SpItem item, String description, String scope) {

        AnalyticsEvent evt = new AnalyticsEvent();
        evt.type = "sp";
        evt.source = "dm";
        evt.label = item.spId + "-" + item.getDisplayTitle();
        evt.storeName = item.storeName;
        if (item.getGoogleAnalyticsInfo() != null) {
            evt.categoryPath = item.getGoogleAnalyticsInfo().getCategoryPath();
        }
        trackEvent("dm-sp-buy", description, scope, evt);

        DealNavigator.recordBuy(getContext(), item.dealId, "deal", item.titleCn);
    }

    /**
     * In detail mode the card tap goes to startBuy; otherwise it tracks the buy and opens the
     * product URL through onBuyTopButtonClick.
     */
    private void onBuyButtonClick(View view) {
        if (isDetail) {
            startBuy();
        } else {
            onBuyTopButtonClick();
        }
    }

    @Override
    protected void shareToFacebook() {

    }

    /**
     * Unlike the card, the banner always goes through startBuy, so outside detail mode it only
     * goes back. Tracking then runs only while the fragment is attached.
     */
    private void onOriginalDealClick(View view) {
        startBuy();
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
     * spId is added only when non-null, so onCreate reads null when it is absent. scrollTo is
     * added only when non-empty. replyCount goes under "extra_event_id", and the complaint
     * resource type is 304.
     */
    public static SpCommentsFragment newInstance(@NonNull String spDiscountId, @Nullable String spId, @Nullable String scrollTo, int replyCount, Bundle bundle) {
        SpCommentsFragment fragment = new SpCommentsFragment();
        Bundle b = new Bundle();
        b.putString("extra_res_id", spDiscountId);
        b.putInt("extra_event_id", replyCount);
        if (spId != null) {
            b.putString("extra_sp_id", spId);
        }
        if (!TextUtils.isEmpty(scrollTo)) {
            b.putString("extra_comment_id", scrollTo);
        }
        b.putString("extra_type", "sp");
        b.putString("extra_res_type", "sp");
        b.putInt("extra_complaint_res_type", 304);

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

    /**
     * Reads the current item from getDeal at tap time. The click is tracked before openProductUrl
     * runs.
     */
    private void onBuyTopButtonClick() {
        SpItem item = getDeal();
        trackSpBuyClick(item, "buy-dm-spdetail-topbuybutton", "spdetailcomment");
        openProductUrl(item);
    }

    @Override
    public void setDeal(SpItem deal) {
        super.setDeal(deal);
        // resId switches from the argument id to the item's discountId only in detail mode with
        // the "sp" resource type; otherwise the id from newInstance stays.
        if (deal != null && isDetail && "sp".equals(resType)) {
            resId = deal.discountId;
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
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

            // A literal "null" string in the arguments is treated like a missing id, so startBuy's
            // empty check sends the tap back.
            spId = arguments.getString("extra_sp_id");
            if ("null".equals(spId)) {
                spId = null;
            }
        }
    }

    @Override
    protected void updateEmptyState() {
        SpItem deal = getDeal();
        if (deal != null) {
            advDealLayout.setVisibility(View.VISIBLE);
            String imgUrl = ImageUrls.getThumbnailUrl(deal.imgUrl, 300, 2);
            GlideImageLoader.loadFragmentWithOptions(this, advImage, imgUrl, requestOptions);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(deal.getDisplayTitle());
            String price = deal.discountPrice;
            String originPrice = deal.originalPrice;
            // For example, with discountPrice "19.99", originalPrice "29.99" and both currencies
            // "$", the text becomes the title, then " $19.99" in red, then " $29.99" in grey and
            // struck through. With no discountPrice, the original price is shown in red with the
            // discount currency prefix and no struck price. With neither price, only the title
            // remains.
            if (TextUtils.isEmpty(price)) {
                price = deal.originalPrice;
                originPrice = null;
            }
            if (!TextUtils.isEmpty(price)) {
                price = deal.discountCurrencyType + price;
                SpannableString priceSpannable = new SpannableString(price);
                priceSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, price.length(), 33);
                builder.append(" ").append(priceSpannable);
                if (!TextUtils.isEmpty(originPrice)) {
                    originPrice = deal.originalCurrencyType + originPrice;
                    SpannableString originPriceSpannable = new SpannableString(originPrice);
                    originPriceSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0, originPrice.length(), 33);
                    originPriceSpannable.setSpan(new StrikethroughSpan(), 0, originPrice.length(), 33);
                    builder.append(" ").append(originPriceSpannable);
                }
            }
            advContent.setText(builder);

            advDealLayout.setOnClickListener(this::onBuyButtonClick);
            // Unlike the local deal screen, the label here depends only on detail mode, not on
            // whether a buy URL exists.
            advBuyButton.setText(isDetail ? "详情" : "购买");
        } else {
            advDealLayout.setVisibility(View.GONE);
        }
    }
}
