package com.draleren.expressnews.singleproduct;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import java.util.List;
import java.util.Locale;

import app.discover.ShoppingGuideDetail;
import app.image.GlideImageLoader;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import comment.Comment2;

/**
 * The product header of the single-product detail page: picture, title, store, price (the original
 * price struck through beside a discount price), discount text, the buy button, the flash-sale
 * countdown of "countdown" pages and the first comment. A tap on the title (1), the picture (6) or
 * the buy button (5) reports that buy type to the listener.
 */
public class SingleProductHeaderHelper {

    public interface HeaderListener {
        void onBuyButtonClick(int pos, String buyUrl);
    }

    /** Set once loadComment has shown (or found no) comment for the bound product. */
    public boolean commentLoaded;

    private final Context context;
    private final HeaderListener listener;
    private final View view;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView storeView;
    private final View priceLayout;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TextView countdownView;
    private final TextView discountView;
    private final TextView commentView;
    private String aggInfo = "";
    private ShoppingGuideDetail data;
    private CountDownTimer timer;

    public SingleProductHeaderHelper(Context context, HeaderListener listener) {
        this.context = context;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.sp_detail_header_layout, null, false);
        imageView = view.findViewById(R.id.sp_header_image);
        titleView = view.findViewById(R.id.sp_header_title);
        storeView = view.findViewById(R.id.sp_header_store);
        priceLayout = view.findViewById(R.id.sp_header_price_layout);
        priceView = view.findViewById(R.id.sp_header_price);
        originalPriceView = view.findViewById(R.id.sp_header_original_price);
        countdownView = view.findViewById(R.id.sp_header_countdown);
        discountView = view.findViewById(R.id.sp_header_discount);
        commentView = view.findViewById(R.id.sp_header_comment);
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        titleView.setOnClickListener(v -> onBuy(1));
        imageView.setOnClickListener(v -> onBuy(6));
        view.findViewById(R.id.sp_header_buy).setOnClickListener(v -> onBuy(5));
    }

    /** The page's aggregate ("countdown" pages show the flash-sale timer). */
    public void setAggInfo(String aggInfo) {
        this.aggInfo = aggInfo == null ? "" : aggInfo;
    }

    public View getView() {
        return view;
    }

    public void bindData(ShoppingGuideDetail detail) {
        data = detail;
        commentLoaded = false;
        if (detail == null) {
            return;
        }
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder, imageView, detail.imgUrl);
        titleView.setText(detail.getDisplayTitle());
        storeView.setText(detail.storeName);
        storeView.setVisibility(TextUtils.isEmpty(detail.storeName) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(detail.discountPrice)) {
            priceView.setText(detail.originalPrice);
            originalPriceView.setVisibility(View.GONE);
        } else {
            priceView.setText(detail.discountPrice);
            originalPriceView.setText(detail.originalPrice);
            originalPriceView.setVisibility(TextUtils.isEmpty(detail.originalPrice) ? View.GONE : View.VISIBLE);
        }
        discountView.setText(detail.discountDescCn);
        discountView.setVisibility(TextUtils.isEmpty(detail.discountDescCn) ? View.GONE : View.VISIBLE);
        startCountdown(detail.countDown);
    }

    /**
     * The header's height down to the bottom of the price row, in px: once the title bar passes it
     * the page shows its own flash-sale bar.
     */
    public int getFlashSaleThreshold() {
        return priceLayout.getBottom();
    }

    /**
     * Shows the comment with the given id among the product's comment groups (hot ones first), or
     * the first comment when the id is empty or not found. Hidden when the product has none.
     */
    public void loadComment(String commentId) {
        commentLoaded = true;
        Comment2 comment = null;
        if (data != null) {
            comment = findComment(data.hotCommentGroups, commentId);
            Comment2 other = findComment(data.commentGroups, commentId);
            if (comment == null || (other != null && !TextUtils.isEmpty(commentId)
                    && commentId.equals(other.id) && !commentId.equals(comment.id))) {
                comment = other;
            }
        }
        if (comment == null || TextUtils.isEmpty(comment.msg)) {
            commentView.setVisibility(View.GONE);
            return;
        }
        String author = comment.author != null ? comment.author.getName() : null;
        commentView.setText(TextUtils.isEmpty(author) ? comment.msg : author + ": " + comment.msg);
        commentView.setVisibility(View.VISIBLE);
    }

    /** Stops the countdown; the header is not used afterwards. */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static Comment2 findComment(List<CommentGroup> groups, String commentId) {
        if (groups == null) {
            return null;
        }
        Comment2 first = null;
        for (CommentGroup group : groups) {
            if (group == null || group.topComment == null) {
                continue;
            }
            if (first == null) {
                first = group.topComment;
            }
            if (!TextUtils.isEmpty(commentId) && commentId.equals(group.topComment.id)) {
                return group.topComment;
            }
        }
        return first;
    }

    private void startCountdown(long millisLeft) {
        release();
        // Only "countdown" pages with more than a second left show the timer.
        if (!"countdown".equals(aggInfo) || millisLeft <= 1000) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        timer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                countdownView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                countdownView.setVisibility(View.GONE);
            }
        }.start();
    }

    private void onBuy(int type) {
        if (listener != null && data != null) {
            listener.onBuyButtonClick(type, null);
        }
    }
}
