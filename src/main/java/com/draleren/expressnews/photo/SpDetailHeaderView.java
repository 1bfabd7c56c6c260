/*
 * Renders a shopping guide detail into an offscreen layout for image capture. bindData looks up
 * the views, bindBasicInfo fills title, price, source, description and QR code, and a non-empty
 * deal summary is loaded as HTML into a WebView. A capture is posted 100 ms after binding when
 * there is no summary, or 1 s after the page reaches full progress or finishes; it draws the
 * WebView into a bitmap shown in its place. The waitingCapture, notifyPending and captureScheduled
 * flags make each call this class forwards to the inherited notifyIfIdle come after a capture
 * attempt.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;
import app.discover.ShoppingGuideDetail;
import app.image.GlideImageLoader;
import app.image.ImageUrls;
import qrcode.QrCodeEncoder;

import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;
import com.draleren.expressnews.dealdetail.DetailHeaderViewPager;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.singleproduct.adapter.AwardIcons;

import java.util.ArrayList;
import java.util.List;

public class SpDetailHeaderView extends ImageCapture<ShoppingGuideDetail> {
    private ImageView newsImage;

    private DetailHeaderViewPager imagesPager;

    private LinearLayout titleInfoLayout;

    private TextView itemName;

    private TextView itemUser;

    private TextView itemStore;

    private TextView viewNumText;

    private TextView itemTime;

    private TextView gapText;

    private LinearLayout priceLayout;

    private TextView priceText;

    private StrikeThroughTextView listPriceText;

    private TextView downPercentText;

    private TextView priceOffText;

    private LinearLayout ratingLayout;
    private CBRatingBar ratingBar;

    private TextView percentText;

    private ImageView awardImage;

    private LinearLayout userLayout;

    private CircleImageView userIcon;

    private TextView userName;

    private TextView descTitle; // "描述"标题

    private TextView desc; // 正文内容

    private TextView editorRecommendTitle; // #编辑推荐标题

    private TextView editorRecommend; // #编辑推荐内容

    private TextView latestDealHint;

    private View descDivider;

    private View lineView;

    /**
     * Set to null by release, after which captureWebContent returns at once.
     */
    private DmWebView detailWebView; // 优惠详情的webView

    private ImageView webSnapshotImage; // webView 截图后回显

    private ImageView qrCodeImage; // 二维码图片

    /**
     * Only "user" and "award" select special branches in bindSourceSection; any other value,
     * including null, takes the default alignment branch.
     */
    private String sourceType; // e.g. user/award

    /**
     * Copied from the detail in bindData; when empty no WebView is loaded and a capture only hides
     * it.
     */
    private String dealSummary;

    private volatile String headHtml;

    /**
     * True once a capture is scheduled; makes notifyIfIdle capture before passing the call to the
     * superclass.
     */
    private boolean waitingCapture = false;

    /**
     * Remembers a zero-delay notifyIfIdle that arrived before any capture was scheduled, so
     * captureWhenReady can replay it; it is not cleared after the replay.
     */
    private boolean notifyPending = false;

    /**
     * Keeps the progress and page-finished callbacks from posting a second capture for the same
     * load.
     */
    private boolean captureScheduled = false;

    // 0: not started, 1: page started, 2: url overridden
    private int pageLoadState = 0;

    public SpDetailHeaderView(Context context, ImageCapture.Callback args) {
        super(context, args);
    }

    /**
     * Yields at most one item, bound to newsImage: the first imgUrls entry if non-empty, else
     * imgUrl, else nothing. For imgUrls ["", "b"] the empty first entry sends it to imgUrl and "b"
     * is never used; a null detail gives an empty list.
     */
    @Override
    protected List<ImageItem> getImageItems(ShoppingGuideDetail d) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        if (d != null) {
            if (d.imgUrls != null && !d.imgUrls.isEmpty() && !TextUtils.isEmpty(d.imgUrls.get(0))) {
                String url = ImageUrls.getThumbnailUrl(d.imgUrls.get(0), 600, 3);
                items.add(new ImageItem(url, this.newsImage));
            } else if (!TextUtils.isEmpty(d.imgUrl)){
                String url = ImageUrls.getThumbnailUrl(d.imgUrl, 600, 3);
                items.add(new ImageItem(url, this.newsImage));
            }
        }
        return items;
    }

    @Override
    protected boolean isValid(ShoppingGuideDetail shoppingGuideDetail) {
        return true;
    }

    /**
     * Returns null until bindData has looked up newsImage, and again after release.
     */
    @Override
    public View createView() {
        return newsImage;
    }

    @Override
    protected int getLayoutId(ShoppingGuideDetail shoppingGuideDetail) {
        return R.layout.layout_capture_sp_detail;
    }

    /**
     * Looks up views from contentView, fills them, then picks the capture path: no summary means a
     * capture in 100 ms, otherwise the WebView is loaded and its callbacks schedule the capture.
     */
    @Override
    protected void bindData(ShoppingGuideDetail detail) {
        imagesPager = (DetailHeaderViewPager) contentView.findViewById(R.id.sp_images_container);
        imagesPager.setVisibility(View.GONE);
        newsImage = (ImageView) contentView.findViewById(R.id.news_img);
        newsImage.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newsImage.getLayoutParams();
        // Makes the image square, height equal to screen width; captureWebContent subtracts
        // App.screenWidth for this image when sizing the snapshot.
        params.height = App.screenWidth;
        newsImage.setLayoutParams(params);

        titleInfoLayout = (LinearLayout) contentView.findViewById(R.id.title_info_layout);
        itemStore = (TextView) contentView.findViewById(R.id.item_store);
        itemUser = (TextView) contentView.findViewById(R.id.item_user);
        // User, time and gap labels are hidden for every detail and are not set anywhere below.
        itemUser.setVisibility(View.GONE);
        itemTime = (TextView) contentView.findViewById(R.id.item_time);
        itemTime.setVisibility(View.GONE);
        gapText = (TextView) contentView.findViewById(R.id.tv_gap);
        gapText.setVisibility(View.GONE);
        viewNumText = (TextView) contentView.findViewById(R.id.txt_view_num);
        itemName = (TextView) contentView.findViewById(R.id.item_name);
        priceOffText = (TextView) contentView.findViewById(R.id.item_price_off);
        priceLayout = (LinearLayout) contentView.findViewById(R.id.price_layout);
        priceText = (TextView) contentView.findViewById(R.id.item_price);
        listPriceText = (StrikeThroughTextView) contentView.findViewById(R.id.item_list_price);
        downPercentText = (TextView) contentView.findViewById(R.id.txt_down_persent);
        ratingLayout = (LinearLayout) contentView.findViewById(R.id.llRating);
        ratingBar = (CBRatingBar) contentView.findViewById(R.id.rating_bar);
        percentText = (TextView) contentView.findViewById(R.id.txtPercent);
        awardImage = (ImageView) contentView.findViewById(R.id.imgAward);
        userLayout = (LinearLayout) contentView.findViewById(R.id.llUser);
        userIcon = (CircleImageView) contentView.findViewById(R.id.user_icon);
        userName = (TextView) contentView.findViewById(R.id.user_name);
        descTitle = (TextView) contentView.findViewById(R.id.sp_desc_title);
        desc = (TextView) contentView.findViewById(R.id.sp_desc);
        editorRecommendTitle = (TextView) contentView.findViewById(R.id.editor_recommend_title);
        editorRecommend = (TextView) contentView.findViewById(R.id.editor_recommend);
        descDivider = contentView.findViewById(R.id.sp_desc_above_divider);
        lineView = contentView.findViewById(R.id.view_line);
        latestDealHint = (TextView) contentView.findViewById(R.id.latest_deal_hint);
        detailWebView = (DmWebView) contentView.findViewById(R.id.news_detail_info);
        webSnapshotImage = (ImageView) contentView.findViewById(R.id.img_web);
        qrCodeImage = (ImageView) contentView.findViewById(com.yalantis.ucrop.R.id.image);

        bindBasicInfo(detail);

        dealSummary = detail.dealSummary;
        // Even without a summary a capture is scheduled, which sets waitingCapture so a pending
        // notifyIfIdle is still replayed.
        if (TextUtils.isEmpty(dealSummary)){
            latestDealHint.setVisibility(View.GONE);
            detailWebView.setVisibility(View.GONE);
            scheduleCapture(100);
        } else {
            // Clients must be installed before the load starts, or its progress and page events
            // would not reach the capture scheduling.
            configureWebView();
            loadDetailHtml(detailWebView);
        }
    }

    private void bindBasicInfo(ShoppingGuideDetail detail) {
        itemStore.setText(detail.storeName);
        itemName.setText(detail.getDisplayTitle());
        if (!TextUtils.isEmpty(detail.discountDescCn)) {
            priceOffText.setText(detail.discountDescCn);
            priceOffText.setVisibility(View.VISIBLE);
        } else {
            priceOffText.setText("");
            priceOffText.setVisibility(View.GONE);
        }

        priceLayout.setVisibility(View.GONE);

        String price = "";
        String lastPrice = null;
        if (TextUtils.isEmpty(detail.originalPrice)) {
            price = "";
        } else {
            // Currency and amount are joined with no space, so "$" and "20" give "$20".
            price = detail.originalCurrencyType + detail.originalPrice;
        }

        // with a discount price, the original price becomes the struck-through list price
        if (!TextUtils.isEmpty(detail.discountPrice)) {
            // Example: original "$20" with discount "$15" shows "$15" and a struck " $20 "; with
            // no original price lastPrice is "" and the list price is cleared.
            lastPrice = price;
            price = TextUtils.isEmpty(detail.discountPrice) ?
                    "" :
                    detail.discountCurrencyType + detail.discountPrice;
        }
        if (!TextUtils.isEmpty(price)) {
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(price);
            if (!TextUtils.isEmpty(lastPrice)) {
                listPriceText.setText(String.format(" %s ", lastPrice));
            } else {
                listPriceText.setText("");
            }
        }
        // A rate starting with "0%", such as "0%" itself, hides the label; "15%" would be shown as
        // is.
        if (!TextUtils.isEmpty(detail.depositRate) && !detail.depositRate.startsWith("0%")) {
            downPercentText.setVisibility(View.VISIBLE);
            downPercentText.setText(detail.depositRate);
        } else {
            downPercentText.setVisibility(View.GONE);
        }

        AwardIcons.bindAwardIconSized(awardImage, detail.awards, true);
        // This reads awardImage visibility after bindAwardIconSized above sets the icon.
        bindSourceSection(detail);
        int peopleNum = detail.viewNum;
        desc.setVisibility(View.GONE);
        // The count is shown only above 100: 100 stays hidden, 101 reads "101人感兴趣"; the text is
        // set either way.
        if (peopleNum > 100) {
            viewNumText.setVisibility(View.VISIBLE);
        } else {
            viewNumText.setVisibility(View.GONE);
        }
        viewNumText.setText(String.format("%d人感兴趣", peopleNum));
        // The divider reappears if either the description or the editor recommendation is present.
        descDivider.setVisibility(View.GONE);
        if (TextUtils.isEmpty(detail.description)) {
            descTitle.setVisibility(View.GONE);
        } else {
            descTitle.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            desc.setText(detail.description);
            descDivider.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(detail.editorRecommend)) {
            editorRecommendTitle.setVisibility(View.GONE);
            editorRecommend.setVisibility(View.GONE);
        } else {
            editorRecommendTitle.setVisibility(View.VISIBLE);
            editorRecommend.setVisibility(View.VISIBLE);
            editorRecommend.setText(detail.editorRecommend);
            descDivider.setVisibility(View.VISIBLE);
        }
        bindQrCode(detail);
    }

    /**
     * Shows at most one of the user row or the rating row, and adds an alignment rule to
     * priceLayout's params in every branch except award.
     */
    private void bindSourceSection(ShoppingGuideDetail detail) {
        userLayout.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        // The cast requires priceLayout to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams paramsBigTitle = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
        // "user" with null fans falls to the last branch, not to award, so only the alignment rule
        // is applied.
        if ("user".equals(sourceType) && detail.fans != null) {
            userLayout.setVisibility(View.VISIBLE);
            userName.setText(detail.fans.getNickname());
            GlideImageLoader.loadIntoContext(context,R.drawable.account_avatar, userIcon,detail.fans.getAvatar());
            // Centered vertically next to a visible award icon, otherwise pinned to the parent
            // top.
            if (awardImage.getVisibility() == View.VISIBLE) {
                paramsBigTitle.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                paramsBigTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

        } else if ("award".equals(sourceType)) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingBar.setStarSizes(context.getResources().getDimensionPixelSize(R.dimen.pad10),
                    context.getResources().getDimensionPixelSize(R.dimen.pad15));
            // firePercent is scaled to a percent: 0.85 becomes 85.0.
            ratingBar.setPercent(detail.firePercent * 100.0);
            percentText.setText(String.format("共%d票", detail.voteNum));
        } else {
            if (awardImage.getVisibility() == View.VISIBLE) {
                paramsBigTitle.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                paramsBigTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
        // Reassigning the params is what makes the added rule take effect.
        priceLayout.setLayoutParams(paramsBigTitle);
    }

    /**
     * Encodes the tracked refer URL as a QR bitmap; an empty tracked URL leaves the image
     * untouched, and a null bitmap is reported through reportFailure.
     */
    private void bindQrCode(ShoppingGuideDetail sp) {
        String qrCodeUrl = buildTrackedUrl(sp.referUrl, "dp", sp.spId);
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            int w = qrCodeImage.getMeasuredWidth();
            int h = qrCodeImage.getMeasuredHeight();
            // Before layout the view measures 0, so a 100 dp square is used: at density 2.0 that
            // is 200 by 200 pixels.
            if (w == 0 || h == 0) {
                w = h = Math.round(100.0f * App.density);
            }
            Bitmap qrCodeImg =
                QrCodeEncoder.createQrCode(qrCodeUrl, w, h, Color.WHITE, true);
            if (qrCodeImg != null) {
                qrCodeImage.setImageBitmap(qrCodeImg);
            } else {
                reportFailure("failed to get qiCodeImage for:" + qrCodeUrl);
            }
        }
    }

    protected void configureWebView() {
        WebSettings ws = detailWebView.getSettings();
        ws.setBlockNetworkImage(false);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setAllowFileAccessFromFileURLs(false);//禁止JS访问文件系统
        ws.setAllowUniversalAccessFromFileURLs(false); //禁止JS跨域访问
        detailWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 posts one capture a second later; captureScheduled stops later
                // progress callbacks from repeating it.
                if (!captureScheduled && newProgress == 100) {
                    scheduleCapture(1000); // capture after 1s
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // State 2, set by a URL override, keeps a finished redirect from scheduling; only
                // a plainly started page does.
                if (!captureScheduled && pageLoadState == 1) { // onPageStarted only
                    scheduleCapture(1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoadState = 1;
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the URL itself while the state marks the
                // redirect.
                pageLoadState = 2;
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * While a capture is pending, each call snapshots the WebView and then forwards with the same
     * delay. Otherwise the call is dropped: delay 0 is kept in notifyPending for captureWhenReady,
     * while delay 500 is lost.
     */
    @Override
    protected void notifyIfIdle(int delay) {
        if (waitingCapture) {
            captureWebContent(); // must call if waitting capture
            super.notifyIfIdle(delay);
        } else if (delay == 0) {
            notifyPending = true;
        }
    }

    /**
     * Both flags are set before posting, so a notifyIfIdle arriving during the delay already
     * captures first.
     */
    private void scheduleCapture(int delay) {
        captureScheduled = true;
        waitingCapture = true;
        handler.postDelayed(() -> captureWhenReady(), delay);
    }
    /**
     * Runs on the handler after the delay; a notification held back earlier is forwarded with
     * delay 0.
     */
    private void captureWhenReady() {
        captureWebContent();
        if (notifyPending) {
            super.notifyIfIdle(0);
        }
    }

    /**
     * Draws the top of the WebView into a bitmap and swaps it for webSnapshotImage. The height is
     * what remains of the screen after the square image, a pad130 margin and the measured title,
     * description, recommendation and hint, capped at the WebView's measured height.
     */
    private void captureWebContent() {
        if (detailWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(dealSummary)) {
            detailWebView.setVisibility(View.GONE);
            return;
        }
        int viewPagerBottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.pad130);

        // Example: screen 1920 by 1080, margin 390, title 200, description and recommendation 0,
        // hint 50 give 1920 - 1080 - 390 - 200 - 50 = 200 pixels.
        int webViewHeight = App.screenHeight - App.screenWidth - viewPagerBottomMargin - titleInfoLayout.getMeasuredHeight()
                - desc.getMeasuredHeight() - editorRecommend.getMeasuredHeight() - latestDealHint.getMeasuredHeight();

        if (webViewHeight <= 0) { // no need show webView
            latestDealHint.setVisibility(View.GONE);
            detailWebView.setVisibility(View.GONE);
            return;
        } else if (webViewHeight > detailWebView.getMeasuredHeight()) {
            webViewHeight = detailWebView.getMeasuredHeight();
        }
        if (webViewHeight <= 0) { // not measured yet, a later capture can still run
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(App.screenWidth, webViewHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        detailWebView.draw(canvas);

        if (bitmap != null) {
            webSnapshotImage.setVisibility(View.VISIBLE);
            webSnapshotImage.setImageBitmap(bitmap);
        }
        // The live WebView is hidden after drawing, leaving only the static image in the layout.
        detailWebView.setVisibility(View.GONE);
    }

    /**
     * Wraps the summary in fixed head and tail strings: the begin-head resource, then headHtml or
     * the preloaded head, then dealSummary, then the end resource.
     */
    private void loadDetailHtml(WebView webView) {
        if (webView == null || context == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.html_deal_local_begin_head));
        if(!TextUtils.isEmpty(headHtml)){
            builder.append(headHtml);
        }else{
            builder.append(PreloadWebView.INSTANCE.getOrLoadHtml());
        }
        builder.append(dealSummary)
                .append(context.getString(R.string.html_deal_local_end));
        // WRAP_CONTENT height lets the WebView measure to its content, and that measured height
        // caps the snapshot height.
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8",null);
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    //释放
    public void release(){
        // Destroying and nulling the WebView makes any capture still posted on the handler return
        // early.
        if (detailWebView != null) {
            detailWebView.clearCache(true);
            detailWebView.removeAllViews();
            detailWebView.clearMatches();
            detailWebView.destroy();
            detailWebView = null;
        }
        newsImage = null;
        itemStore = null;
    }
}
