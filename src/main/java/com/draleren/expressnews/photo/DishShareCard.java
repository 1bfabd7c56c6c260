/*
 * Turns a local-business recommendation into a shareable card image. bindData fills an inflated
 * layout with text from either the album item or the dish's chosen image, plus the business name,
 * phone and address, and renders a QR code that links to a share URL built by buildShareUrl.
 * getImageItems lists the remote pictures to load into that layout. onPrepare captures the main
 * image and hands it to a blurring view. The views that bindData looks up are kept in fields and
 * later read by getImageItems, onPrepare, loadQrCode, createView and releaseViews.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishAlbumItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData2;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.app.App;
import com.mb.library.utils.ImageViewUtils;

import qrcode.QrCodeEncoder;

import java.util.ArrayList;
import java.util.List;

public class DishShareCard extends ImageCapture<RecommendationData2> {
    /**
     * Assigned at the end of bindData, given the captured content bitmap in onPrepare, and
     * recycled in releaseViews.
     */
    private DmBlurringView blurringView;
    /**
     * Main picture view; it is the target of the first image item and also the view createView
     * returns for blurring.
     */
    private FixedAspectRatioImageView contentImage;
    /**
     * Stays null until bindData runs, and loadQrCode does nothing while it is null.
     */
    private ImageView qrImage;

    /**
     * The base is shareUrl when it is non-empty, otherwise a default string resource. Then "?" and
     * a query from the resource chosen by type are appended, each formatted with from,
     * businessDishId and businessId. For example, type "local_business_post" selects
     * local_biz_post_share_url_query_param.
     */
    public static String buildShareUrl(Context context, String shareUrl,
                                       String businessId,
                                       int businessDishId,
                                       String from,
                                       String type) {
        String dishShareUrl;
        if (TextUtils.isEmpty(shareUrl)) {
            // Outside the release environment the default URL also takes the API host, so test
            // builds point at their own server.
            if (config.BuildConfig.BuildType.RELEASE != App.currentEnvironment) {
                dishShareUrl = context.getString(R.string.dish_share_url_default_debug, config.BuildConfig.getApiHost(), businessId);
            } else {
                dishShareUrl = context.getString(R.string.dish_share_url_default_release, businessId);
            }
        } else {
            dishShareUrl = shareUrl;
        }
        // Comparing from the literal keeps a null type from throwing; null falls through to the
        // default at the end.
        if ("local_business_dish_image".equals(type)) {
            return dishShareUrl + "?" + context.getString(R.string.dish_share_url_query_param, from, businessDishId, businessId);
        } else if ("local_business_dish_menu".equals(type)) {
            return dishShareUrl + "?" + context.getString(R.string.local_biz_carte_share_url_query_param, from, businessDishId, businessId);
        } else if ("local_business_post".equals(type)) {
            return dishShareUrl + "?" + context.getString(R.string.local_biz_post_share_url_query_param, from, businessDishId, businessId);
        } else if ("local_business_comment".equals(type)) {
            return dishShareUrl + "?" + context.getString(R.string.local_biz_cmmt_share_url_query_param, from, businessDishId, businessId);
        } else if ("local_business_other".equals(type)) {
            return dishShareUrl + "?" + context.getString(R.string.local_biz_other_share_url_query_param, from, businessDishId, businessId);
        }
        // Unknown or null types get the same query as "local_business_dish_image".
        return dishShareUrl + "?" + context.getString(R.string.dish_share_url_query_param, from, businessDishId, businessId);
    }

    public DishShareCard(Context context, Callback args) {
        super(context, args);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // capture content before blurring it
        View contentView = createView();
        contentView.setDrawingCacheEnabled(true);
        Bitmap viewBmp = captureBitmap(contentView, Bitmap.Config.ARGB_8888);
        blurringView.setBitmapToBlur(viewBmp);
        blurringView.invalidate();
    }

    /**
     * Needs business info plus an image from either the album item or the dish's chosen image.
     * getImageItems and loadQrCode dereference getDishInfo().getUseImageBean() when there is
     * no album item, and rely on this check for that.
     */
    @Override
    protected boolean isValid(RecommendationData2 data) {
        // show nothing while failed to get store info or album item info
        return data != null &&
                data.getBusinessInfo() != null &&
                ((data.getImageBean() != null && data.getImageBean().getImageUrl() != null) || (data.getDishInfo() != null && data.getDishInfo().getUseImageBean() != null));
    }

    /**
     * Prefers the album item, as bindData and loadQrCode do, and otherwise uses the dish's chosen
     * image. An empty URL adds no item, so the list holds at most three entries (content, avatar,
     * logo) and may be empty.
     */
    @Override
    protected List<ImageItem> getImageItems(RecommendationData2 data) {
        ArrayList<ImageItem> list = new ArrayList<>();
        if (data.getImageBean() != null) {
            if (!TextUtils.isEmpty(data.getImageBean().getImageUrl())) {
                list.add(new ImageItem(data.getImageBean().getImageUrl(), contentImage));
            }
            // The avatar goes in only when the creator exists and has a non-empty avatar URL;
            // otherwise the layout's avatar view is left as it is.
            if (data.getImageBean().getCreateUser() != null && !TextUtils.isEmpty(data.getImageBean().getCreateUser().avatar)) {
                ImageView avatar = (ImageView) contentView.findViewById(R.id.avatar);
                list.add(new ImageItem(data.getImageBean().getCreateUser().avatar, avatar));
            }
        } else {
            if (!TextUtils.isEmpty(data.getDishInfo().getUseImageBean().imageUrl)) {
                list.add(new ImageItem(data.getDishInfo().getUseImageBean().imageUrl, contentImage));
            }
            if (data.getDishInfo().getUseImageBean().getCreateUser() != null && !TextUtils.isEmpty(data.getDishInfo().getUseImageBean().getCreateUser().avatar)) {
                ImageView avatar = (ImageView) contentView.findViewById(R.id.avatar);
                list.add(new ImageItem(data.getDishInfo().getUseImageBean().getCreateUser().avatar, avatar));
            }
        }
        // getBusinessInfo() is non-null here because isValid requires it.
        if (!TextUtils.isEmpty(data.getBusinessInfo().getLogo())) {
            ImageView store_img = (ImageView) contentView.findViewById(R.id.store_img);
            list.add(new ImageItem(data.getBusinessInfo().getLogo(), store_img));
        }
        return list;
    }

    @Override
    protected void bindData(RecommendationData2 data) {
        // contentImage is assigned here, and getImageItems and createView read it later.
        contentImage = (FixedAspectRatioImageView) contentView.findViewById(R.id.content_image);

        TextView dishName = (TextView) contentView.findViewById(R.id.dish_name);
        TextView note = (TextView) contentView.findViewById(R.id.note);
        TextView userName = (TextView) contentView.findViewById(R.id.user_name);

        DishInfo dishInfo = data.getDishInfo();
        DishAlbumItem imageBean = data.getImageBean();
        // The album item wins over dishInfo whenever it is present; dishInfo is used only as a
        // fallback.
        if (imageBean != null) {

            // Comment items show no dish name and use the title as the note. Menu items show only
            // the title. Other types show the title plus the description, and the note block is
            // hidden when the description is empty.
            if ("local_business_comment".equals(imageBean.getType())) {
                dishName.setText("");
                if (!TextUtils.isEmpty(imageBean.getTitle())) {
                    note.setText(imageBean.getTitle());
                } else {
                    contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
                }
            } else if ("local_business_dish_menu".equals(imageBean.getType())) {
                dishName.setText(imageBean.getTitle());
                contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
            } else {
                dishName.setText(imageBean.getTitle());
                if (!TextUtils.isEmpty(imageBean.getDescription())) {
                    note.setText(imageBean.getDescription());
                } else {
                    contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
                }
            }

            // Without a creator, the "name" hint label is hidden so no empty attribution shows.
            if (imageBean.getCreateUser() != null) {
                userName.setText(imageBean.getCreateUser().name);
            } else {
                contentView.findViewById(R.id.name_hint).setVisibility(View.GONE);
            }

            // The video badge is only ever switched on here, so its hidden state comes from the
            // layout.
            if ("video".equals(imageBean.getMediaType())) {
                contentView.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
            }
        } else if (dishInfo != null) {
            dishName.setText(dishInfo.getName());
            if (!TextUtils.isEmpty(dishInfo.getUseImageBean().getText())) {
                note.setText(dishInfo.getUseImageBean().getText());
            } else {
                contentView.findViewById(R.id.note_container).setVisibility(View.GONE);
            }

            if (dishInfo.getUseImageBean().getCreateUser() != null) {
                userName.setText(dishInfo.getUseImageBean().getCreateUser().name);
            } else {
                contentView.findViewById(R.id.name_hint).setVisibility(View.GONE);
            }
        }

        TextView storeName = (TextView) contentView.findViewById(R.id.store_name);
        TextView phone = (TextView) contentView.findViewById(R.id.phone);
        View addressIcon = contentView.findViewById(R.id.address_icon);
        TextView address = (TextView) contentView.findViewById(R.id.address);

        BusinessInfo businessInfo = data.getBusinessInfo();

        // With both names, the store name reads "Name | NameEn" and only the " | " separator is
        // greyed. For example, with name "ABC", indexOfSplit is 3 and the span covers characters 3
        // to 6.
        if (!TextUtils.isEmpty(businessInfo.getName()) && !TextUtils.isEmpty(businessInfo.getNameEn())) {
            SpannableString nameSS = new SpannableString(businessInfo.getName() + " | " + businessInfo.getNameEn());
            int indexOfSplit = businessInfo.getName().length();
            nameSS.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_c0c0c0)), indexOfSplit, indexOfSplit + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            storeName.setText(nameSS);
        } else if (!TextUtils.isEmpty(businessInfo.getName())) {
            storeName.setText(businessInfo.getName());
        } else {
            // Reached when the local name is empty; NameEn is set even if it is empty too.
            storeName.setText(businessInfo.getNameEn());
        }

        phone.setText(businessInfo.getPhone());

        // With an address but no phone, the phone row is hidden and the address icon is
        // re-anchored below the store name, so no blank line is left where the phone was.
        if (!TextUtils.isEmpty(businessInfo.getAddress())) {
            address.setText(businessInfo.getAddress());
            if (TextUtils.isEmpty(businessInfo.getPhone())) {
                phone.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) addressIcon.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.store_name);
            }
        } else {
            // Without an address, both the text and its icon are hidden.
            address.setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        qrImage = (ImageView) contentView.findViewById(R.id.qr_image);

        // The first QR code uses source "wechat". If qrImage has not been measured yet, loadQrCode
        // falls back to its default size.
        loadQrCode(data, "wechat");

        // blurringView is assigned last; onPrepare depends on it being set.
        blurringView = (DmBlurringView) contentView.findViewById(R.id.blurring_view);
    }

    /**
     * Public, so a caller can regenerate the code for another source once the card is bound. The
     * id placed in the URL depends on the album type: businessDishId for dish images, the item id
     * for menu and other, businessPostId for posts, businessCommentId for comments. Without an
     * album item, the dish id is used with the dish-image type.
     */
    public void loadQrCode(@NonNull RecommendationData2 data, String source) {
        if (qrImage == null) return;

        int width = qrImage.getMeasuredWidth();
        int height = qrImage.getMeasuredHeight();
        // fall back to a 64dp square while the view is not measured yet
        if (width == 0 || height == 0) {
            width = Math.round(App.density * 64.0F);
            height = width;
        }

        Bitmap qiCodeImage = null;

        // An album type outside the five handled ones leaves qiCodeImage null, which ends in the
        // failure report below.
        if (data.getImageBean() != null) {
            if ("local_business_dish_image".equals(data.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context,
                        data.getBusinessInfo().getShareUrl(),
                        data.getBusinessInfo().getId(),
                        data.getImageBean().getBusinessDishId(),
                        source,
                        data.getImageBean().getType());
                // The bitmap is encoded at twice the view size in each dimension, for example 192
                // × 192 becomes 384 × 384.
                qiCodeImage = QrCodeEncoder.createQrCode(shareUrl, width << 1, height << 1, 0);
            } else if ("local_business_dish_menu".equals(data.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context,
                        data.getBusinessInfo().getShareUrl(),
                        data.getBusinessInfo().getId(),
                        data.getImageBean().getId(),
                        source,
                        data.getImageBean().getType());
                qiCodeImage = QrCodeEncoder.createQrCode(shareUrl, width << 1, height << 1, 0);
            } else if ("local_business_post".equals(data.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context,
                        data.getBusinessInfo().getShareUrl(),
                        data.getBusinessInfo().getId(),
                        data.getImageBean().getBusinessPostId(),
                        source,
                        data.getImageBean().getType());
                qiCodeImage = QrCodeEncoder.createQrCode(shareUrl, width << 1, height << 1, 0);
            } else if ("local_business_comment".equals(data.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context,
                        data.getBusinessInfo().getShareUrl(),
                        data.getBusinessInfo().getId(),
                        data.getImageBean().getBusinessCommentId(),
                        source,
                        data.getImageBean().getType());
                qiCodeImage = QrCodeEncoder.createQrCode(shareUrl, width << 1, height << 1, 0);
            } else if ("local_business_other".equals(data.getImageBean().getType())) {
                String shareUrl = buildShareUrl(context,
                        data.getBusinessInfo().getShareUrl(),
                        data.getBusinessInfo().getId(),
                        data.getImageBean().getId(),
                        source,
                        data.getImageBean().getType());
                qiCodeImage = QrCodeEncoder.createQrCode(shareUrl, width << 1, height << 1, 0);
            }
        } else {
            String shareUrl = buildShareUrl(context,
                    data.getBusinessInfo().getShareUrl(),
                    data.getBusinessInfo().getId(),
                    data.getDishInfo().getId(),
                    source,
                    "local_business_dish_image");
            qiCodeImage = QrCodeEncoder.createQrCode(shareUrl, width << 1, height << 1, 0);
        }

        // A failure keeps whatever image qrImage already shows and reports the business id, not
        // the item id.
        if (qiCodeImage == null) {
            reportFailure("failed to get qiCodeImage for dish share id:" + data.getBusinessInfo().getId());
        } else {
            qrImage.setImageBitmap(qiCodeImage);
        }
    }

    @Override
    public void releaseViews() {
        // The base release runs first, then this class's own bitmaps. The null checks cover a card
        // whose bindData never ran.
        super.releaseViews();
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        if (qrImage != null) {
            ImageViewUtils.recycleImage(qrImage, true);
        }
    }

    @Override
    public View getContentView() {
        // Returns the card_view child, not the whole inflated layout.
        return contentView.findViewById(R.id.card_view);
    }

    @Override
    protected int getLayoutId(RecommendationData2 data) {
        // Every data item uses the same layout; the differences between cards come only from
        // bindData.
        return R.layout.dish_share_capture;
    }

    @Override
    public View createView() {
        // Returns the main image view, which onPrepare captures as the blur source; it is null
        // until bindData has run.
        return contentImage;
    }
}
