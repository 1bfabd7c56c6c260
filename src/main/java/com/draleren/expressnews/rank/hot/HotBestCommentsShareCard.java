/*
 * Renders a hot comment, its optional reply and the deal it belongs to into a share card that
 * ImageCapture turns into an image. bindData looks up every view in the inflated layout, fills
 * them through bindContent, draws a QR code for the share URL and finds the blurring view.
 * onPrepare then blurs a capture of the deal picture view. getImageItems hands the base class the
 * deal picture first, then the comment's and the reply's pictures gathered by their
 * CommentPicsView helpers. isValid accepts only comments that carry a deal, and showQrCode relies
 * on that.
 */
package com.draleren.expressnews.rank.hot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.app.App;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.utils.ImageViewUtils;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.photo.DmBlurringView;
import com.draleren.expressnews.photo.ImageItem;

import config.BuildConfig;

import java.util.ArrayList;
import java.util.List;

import qrcode.QrCodeEncoder;

import app.model.UserProfile;

import com.mb.library.utils.time.DateTimeUtil;

import app.image.GlideImageLoader;

import display.DensityUtils;

import comment.HotComment;

import emotion.EmotionHelper;

public class HotBestCommentsShareCard extends ImageCapture<HotComment> {

    AvatarWidget avatar;
    TextView nameText;
    TextView timeText;
    ImageView hotTipImage;
    TextView commentText;

    View commentPicsLayout;
    /**
     * Created in bindContent only when the comment has pictures, and read later by getImageItems;
     * it stays null for a card without pictures.
     */
    private CommentPicsView commentPicsHolder;

    View replyPicsLayout;
    private CommentPicsView replyPicsHolder;
    View childReplyLayout;
    TextView replyCommentText;

    View dealInfoLayout;
    RoundedImageView dealPicImage;
    TextView dealDescText;

    View dividerView;
    private View detailLayout;


    private TextView qrText1;
    private TextView qrText2;
    private ImageView qrImage;

    /**
     * 15dp converted to pixels, passed with the text size to formatEmotions for the comment;
     * replyTextWidth does the same with 13dp for the reply.
     */
    private int commentTextWidth;
    private int replyTextWidth;

    private int screenWidth;
    private float density;

    private DmBlurringView blurringView;

    View shareInfoLayout;
    View commentsInfoLayout;
    View likeInfoLayout;
    ImageView likeImage;
    TextView commentNumText;
    TextView likeNumText;


    public HotBestCommentsShareCard(Context context, ImageCapture.Callback<HotComment> args) {
        super(context, args);

        // Initialised here, before bindContent calls EmotionHelper.getInstance().
        EmotionHelper.init(this.context);
        commentTextWidth = DensityUtils.dp2px(15.0F);
        replyTextWidth = DensityUtils.dp2px(13.0F);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        density = dm.density;

    }

    private void bindContent(HotComment item) {


        if (item.author != null) {
            UserProfile author = item.author;
            nameText.setText(author.getName());
            avatar.setUser(author);
        }
        // A null or empty time falls back to 0L; any other value must be a decimal long string, or
        // parseLong throws NumberFormatException.
        timeText.setText(DateTimeUtil.getInterval(item.time == null || item.time.isEmpty() ? 0L : Long.parseLong(item.time), true));

        StringBuilder msgBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(item.msg)) {
            msgBuilder.append(item.msg);
        }
        CharSequence result = EmotionHelper.getInstance().formatEmotions(msgBuilder, commentTextWidth, (int) commentText.getTextSize());
        commentText.setText(result);
        // The helper is built against the pictures sub-layout, so its bindViews finds the slot
        // views inside that container.
        if (item.images != null && item.images.size() > 0) {
            commentPicsLayout.setVisibility(View.VISIBLE);
            commentPicsHolder = new CommentPicsView(context, commentPicsLayout);
            commentPicsHolder.bindImages(item);
        } else {
            commentPicsLayout.setVisibility(View.GONE);
        }

        if (item.replyComment != null) {
            childReplyLayout.setVisibility(View.VISIBLE);

            // Reply text is "@" plus the reply author's name (empty when there is no author), then
            // the reply-word resource framed by blank-place resources and the replied-to name when
            // that name is present, then ":", a blank and the message (empty when null).
            SpannableStringBuilder commandEx = new SpannableStringBuilder();
            //添加第一个特殊字符串
            commandEx.append("@");
            commandEx.append(item.replyComment.author != null ? item.replyComment.author.name : "");
            if (!TextUtils.isEmpty(item.replyComment.replyToAuthorName)) {
                commandEx.append(context.getString(R.string.dm_blank_place));
                commandEx.append(context.getString(R.string.dm_reply));
                commandEx.append(context.getString(R.string.dm_blank_place));
                commandEx.append(item.replyComment.replyToAuthorName);
            }
            commandEx.append(":");
            commandEx.append(context.getString(R.string.dm_blank_place));
            commandEx.append(item.replyComment.msg == null ? "" : item.replyComment.msg);
            CharSequence replyResult = EmotionHelper.getInstance().formatEmotions(commandEx, replyTextWidth, (int) replyCommentText.getTextSize());
            replyCommentText.setText(replyResult);

            if (item.replyComment.images != null && item.replyComment.images.size() > 0) {
                replyPicsLayout.setVisibility(View.VISIBLE);
                replyPicsHolder = new CommentPicsView(context, replyPicsLayout);
                replyPicsHolder.bindImages(item.replyComment);
            } else {
                replyPicsLayout.setVisibility(View.GONE);
            }
        } else {
            childReplyLayout.setVisibility(View.GONE);
        }

        DealInfo2 dealInfo = item.dealInfo;
        if (dealInfo != null) {

            // An expired deal (isExpired equal to "true" in any case) gets grey text at alpha 89
            // of 255, about 35% opacity, and a strike-through. Otherwise the same grey is fully
            // opaque and the strike is cleared, which matters because the paint keeps the flag
            // between binds.
            if ("true".equalsIgnoreCase(dealInfo.isExpired)) {
                dealDescText.setTextColor(Color.argb(89, 51, 51, 51));
                dealDescText.getPaint().setStrikeThruText(true);
            } else {
                dealDescText.setTextColor(Color.argb(255, 51, 51, 51));
                dealDescText.getPaint().setStrikeThruText(false);
            }

            // Order of preference: titleEx and title joined by a space when both exist, else
            // titleEx alone, else title prefixed by price and a space when price is set. Price is
            // never shown together with titleEx, and with titleEx and title both empty the text
            // ends up empty.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(dealInfo.titleEx) && !TextUtils.isEmpty(dealInfo.title)) {
                stringBuilder.append(dealInfo.titleEx).append(" ").append(dealInfo.title);
            } else if (!TextUtils.isEmpty(dealInfo.titleEx)) {
                stringBuilder.append(dealInfo.titleEx);
            } else if (!TextUtils.isEmpty(dealInfo.title)) {
                if (!TextUtils.isEmpty(dealInfo.price)) {
                    stringBuilder.append(dealInfo.price).append(" ");
                }
                stringBuilder.append(dealInfo.title);
            }
            dealDescText.setText(stringBuilder);

            GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, dealPicImage, dealInfo.imgUrl);

            // An absent or "0" comment count shows the label string instead of a number; the like
            // count below does the same when likeNum is 0 or less.
            if (TextUtils.isEmpty(dealInfo.nComment) || "0".equals(dealInfo.nComment)) {
                commentNumText.setText("评论");
            } else {
                commentNumText.setText(dealInfo.nComment);
            }

        } else {
            commentNumText.setText("评论");
        }

        likeImage.setImageResource(item.getIsLike() ? R.drawable.ic_bestcmt_liked : R.drawable.ic_bestcmt_like);

        if (item.likeNum > 0) {
            likeNumText.setText(item.likeNum + "");
        } else {
            likeNumText.setText("点赞");
        }

    }

    /**
     * Non-release builds fill the debug URL template with the server prefix, while release uses
     * the fixed release base. The result is base + referUrl + "?" + the query resource formatted
     * with platform, then id.
     */
    public static String buildShareUrl(final Context context, final String id, final String referUrl, final String platform) {

        String baseUrl;
        if (BuildConfig.BuildType.RELEASE != App.currentEnvironment) {
            baseUrl = context.getString(R.string.deal_share_url_default_debug, BuildConfig.getServerPrefix());
        } else {
            baseUrl = context.getString(R.string.deal_share_url_default_release);

        }

        String shareUrl = baseUrl + referUrl;

        shareUrl += "?" + context.getString(R.string.deal_best_cmt_share_url_query_param, platform, id);

        return shareUrl;

    }

    /**
     * Captures the view returned by createView, the deal picture, into an ARGB_8888 bitmap and
     * hands it to the blurring view. blurringView is assigned in bindData, so bindData has to run
     * first. Without a view, a 400x400 bitmap filled with translucent black is blurred instead.
     */
    @Override
    protected void onPrepare() {
        super.onPrepare();

        View view = createView();
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = captureBitmap(view, Bitmap.Config.ARGB_8888);

            blurringView.setBitmapToBlur(bitmap);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor("#55000000"));
            blurringView.setBitmapToBlur(bitmap);

        }

        // Forces a redraw so the new bitmap appears blurred.
        blurringView.invalidate();

    }

    /**
     * Cards without a deal are rejected, which keeps the dealInfo.referUrl read in showQrCode from
     * failing.
     */
    @Override
    protected boolean isValid(HotComment item) {
        return item != null && item.dealInfo != null;
    }

    /**
     * The deal picture is added only when its URL is non-null. The helpers' lists are filled in
     * bindContent, so this returns only the deal picture unless bindData has run.
     */
    @Override
    protected List<ImageItem> getImageItems(HotComment item) {
        List<ImageItem> items = new ArrayList<>();

        DealInfo2 dealInfo = item.dealInfo;
        if (dealInfo != null) {
            String dealUrl = dealInfo.imgUrl;
            if (dealUrl != null) {
                items.add(new ImageItem(dealUrl, dealPicImage));
            }
        }

        if (commentPicsHolder != null && commentPicsHolder.getPicItems() != null && commentPicsHolder.getPicItems().size() > 0) {
            items.addAll(commentPicsHolder.getPicItems());
        }


        if (replyPicsHolder != null && replyPicsHolder.getPicItems() != null && replyPicsHolder.getPicItems().size() > 0) {
            items.addAll(replyPicsHolder.getPicItems());
        }


        return items;
    }

    /**
     * Views are resolved from contentView, the layout inflated for this item. The order matters:
     * bindContent and showQrCode use views found above them, and blurringView must be set before
     * onPrepare.
     */
    @Override
    protected void bindData(HotComment item) {

        detailLayout = contentView.findViewById(R.id.hot_comments_detail_layout);
        detailLayout.setBackgroundResource(R.drawable.bg_shape_white_r6);
        avatar = contentView.findViewById(R.id.image_item_avatar);
        nameText = contentView.findViewById(R.id.item_name);
        timeText = contentView.findViewById(R.id.item_time);

        hotTipImage = contentView.findViewById(R.id.image_item_hot_tip);

        commentText = contentView.findViewById(R.id.item_comment);
        commentPicsLayout = contentView.findViewById(R.id.layout_comments_pics_layout);

        replyPicsLayout = contentView.findViewById(R.id.layout_reply_pics_layout);

        childReplyLayout = contentView.findViewById(R.id.child_reply_layout);
        replyCommentText = contentView.findViewById(R.id.item_reply_comment);

        dealInfoLayout = contentView.findViewById(R.id.layout_deal_info);
        dealPicImage = contentView.findViewById(R.id.image_item_deal_pic);
        dealDescText = contentView.findViewById(R.id.item_deal_desc);

        shareInfoLayout = contentView.findViewById(R.id.layout_share_info);
        commentsInfoLayout = contentView.findViewById(R.id.layout_comments_info);
        likeInfoLayout = contentView.findViewById(R.id.layout_like_info);
        likeImage = contentView.findViewById(R.id.image_like);
        commentNumText = contentView.findViewById(R.id.tv_comment_num);
        likeNumText = contentView.findViewById(R.id.tv_like_num);
        dividerView = contentView.findViewById(R.id.item_divider);
        // The divider is hidden on the card.
        dividerView.setVisibility(View.GONE);

        bindContent(item);


        qrImage = contentView.findViewById(R.id.qr_image);
        showQrCode(item, "wechat");

        qrText1 = contentView.findViewById(R.id.tv_qr1);
        qrText2 = contentView.findViewById(R.id.tv_qr2);
        qrText1.setText("Belvonor | 长按二维码查看详情");
        qrText2.setText(context.getString(R.string.str_hot_best_comments_wall));

        blurringView = contentView.findViewById(R.id.blurring_view);

    }

    /**
     * Returns without drawing when qrImage has not been found yet.
     */
    public void showQrCode(@NonNull HotComment hotComment, String platform) {
        if (qrImage == null) return;

        // Example: an unmeasured view at density 3 gives 64 * 3 = 192 px per side, and the QR code
        // is then encoded at twice that, 384x384, through the left shifts.
        int dstHeight = qrImage.getMeasuredHeight();
        int dstWidth = qrImage.getMeasuredWidth();
        if (dstWidth == 0 || dstHeight == 0) {
            // not measured yet: fall back to a 64dp square
            dstWidth = Math.round(64 * App.density);
            dstHeight = dstWidth;
        }

        String url = buildShareUrl(context, hotComment.id, hotComment.dealInfo.referUrl, platform);

        Bitmap bitmap = QrCodeEncoder.createQrCode(url, dstWidth << 1, dstHeight << 1, 0);
        // A null bitmap from the encoder is reported through reportFailure, and the view keeps
        // whatever image it had.
        if (bitmap == null) {
            reportFailure("failed to get qiCodeImage for dish share id:" + hotComment.id);
        } else {
            qrImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Frees the blurring view's bitmaps and the QR bitmap after the base release. Both are
     * null-checked because bindData may not have assigned them.
     */
    @Override
    public void releaseViews() {
        super.releaseViews();
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }

        if (qrImage != null) {
            ImageViewUtils.recycleImage(qrImage, true);
        }

    }

    /**
     * The captured card is the card_view inside the inflated layout, not the whole layout.
     */
    @Override
    public View getContentView() {
        return contentView.findViewById(R.id.card_view);
    }

    @Override
    public View createView() {
        return dealPicImage;
    }

    @Override
    protected int getLayoutId(HotComment item) {
        return R.layout.hot_best_comments_share_capture_layout;
    }
}
