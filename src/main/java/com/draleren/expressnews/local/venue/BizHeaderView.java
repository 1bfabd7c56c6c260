/*
 * Fills a venue detail header from one DealVenue: the name, an opening-hours row, label icons,
 * feature tags, a notice row, a video-count badge and a swipeable pager of head images. bindVenue
 * is the single entry point. It sets text and visibility on every call, but builds the pager
 * adapter and its stretch, page-change and touch listeners only on the first call; later calls
 * just give the existing adapter the new image list. Row taps go through onClick by view id, while
 * pager pages and the page indicator get their own lambdas. These open the recommendation list,
 * the video player, the introduction page or the business-default callback. State shared across
 * these callbacks is venue, currentPage, pullState, hoursExpanded and eventId.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayAvailability;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.AlbumEntry;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;

import java.util.Arrays;
import java.util.List;

import me.next.tagview.BelvonorTagView;

import display.DensityUtils;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.BizFormatTimeDialog;
import deal.venue.widget.TrackingUtils;

import app.media.ViewBackgroundHelper;
import app.image.GlideImageLoader;
import app.image.ImageUrls;

import bus.EventBus;
import event.PagerTouchEvent;
import stretch.StretchListener;

/**
 * rootView, context and venue are used throughout but declared in BaseVenueView; rootView must
 * already hold the inflated layout when initViews runs from the constructor.
 */
public class BizHeaderView extends BaseVenueView {

    /**
     * Raised when a tap or a completed pull lands on a leading business-default logo; it may never
     * be set, so every caller null-checks it.
     */
    interface OnBizDefaultClickListener{
        void onBizDefaultClick();
    }

    private View timeRow;
    private ImageView timeMoreIcon;
    private TextView hoursText;
    private TextView closedText;
    private TextView openStatusText;

    private View couponIconRow;
    /**
     * Index 0 is shown for chain venues and index 1 for non-lawyer venues that have licences; the
     * row around them is hidden when neither applies.
     */
    private ImageView[] labelImages = new ImageView[2];
    private ImageView lawyerImage;

    private TextView pageIndicatorText;
    private TextView videoCountText;
    private BizHeaderViewPager headPager;
    private HeadImagePagerAdapter headAdapter;

    /**
     * Written by onPageSelected and at the end of bindVenue; the touch listener reads it to treat
     * the first page differently.
     */
    private int currentPage;
    /**
     * Passed on to the pager and sent with every PagerTouchEvent so listeners can tell which
     * header the touch came from.
     */
    private int eventId;

    private BelvonorTagView<String> featureTagView;
    private View tagsRow;
    private View tagIcon;

    private TextView nameText;
    /**
     * Meaningful only for free-text hours; bindVenue resets it to collapsed and onClick toggles
     * it.
     */
    private boolean hoursExpanded = false;

    /**
     * Set to 14dp and used only by isMultiLine to measure free-text hours.
     */
    private Paint textPaint;

    private RotateAnimation arrowDownAnim = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation arrowUpAnim = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * The flip pair drives the pull arrow in the right-edge hint view. Flip-down turns it 0 to 180
     * degrees about its centre and keeps the end pose (fill-after), so the arrow stays reversed
     * while the pull is past the threshold; flip-up turns it back.
     */
    private RotateAnimation arrowFlipDownAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    private RotateAnimation arrowFlipUpAnim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    private View noticeRow;
    private TextView noticeText;

    /**
     * touchSlop is read only by the touch listener, which bindVenue installs, so setting it after
     * initViews is enough.
     */
    BizHeaderView(Context context) {
        super(context);

        initViews();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private OnBizDefaultClickListener bizDefaultListener;
    /**
     * 70dp converted to pixels and rounded. For example, density 3.0 gives 210.5, which truncates
     * to 210. It uses system display metrics and is computed once per process.
     */
    private final static int pullThreshold = (int) (70 * Resources.getSystem().getDisplayMetrics().density + 0.5);
    /**
     * 0 while the stretch offset is within pullThreshold, 1 once it goes past; onRestore sets it
     * back to 0 after every release.
     */
    private int pullState = 0;

    /**
     * Sums per-character widths, truncating the running total to int after each addition. Widths
     * 10.6 and 10.6 give 10 and then 20, so the result can be slightly below the float sum.
     */
    private int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            iRet = (int) (iRet + widths[j]);
        }
        return iRet;
    }

    /**
     * Looks up the child views, routes row taps to onClick, sizes the head-image area and builds
     * the closed-business banner.
     */
    private void initViews() {

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint .setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(14.0F));

        nameText = rootView.findViewById(R.id.venue_store_name);
        hoursText = rootView.findViewById(R.id.business_avaliable_time);
        timeRow = rootView.findViewById(R.id.rl_time);
        timeRow.setOnClickListener(this);
        timeMoreIcon = rootView.findViewById(R.id.business_time_more);

        couponIconRow = rootView.findViewById(R.id.layout_coupon_icon);
        labelImages[0] = rootView.findViewById(R.id.image_label_3);
        labelImages[1] = rootView.findViewById(R.id.image_label_4);

        headPager = rootView.findViewById(R.id.pager);
        pageIndicatorText = rootView.findViewById(R.id.txt_indicator_num);

        featureTagView = rootView.findViewById(R.id.tagview_feature);
        tagsRow = rootView.findViewById(R.id.layout_tags);
        tagsRow.setOnClickListener(this);
        tagIcon = rootView.findViewById(R.id.image_tag);

        // Android's View.setOnClickListener marks the view clickable even for a null listener, so
        // taps on the content area are consumed there and do nothing.
        rootView.findViewById(R.id.layout_content).setOnClickListener(null);

        ViewGroup.LayoutParams params = rootView.findViewById(R.id.layout_head_image).getLayoutParams();
        // Height is three quarters of the screen width plus 15dp. A 1080px-wide screen at density
        // 3 gives 810 + 45 = 855px.
        double imgHeight = 0.75 * App.screenWidth + DensityUtils.dp2px(15.0F);
        params.height = (int)imgHeight;

        videoCountText = rootView.findViewById(R.id.txt_video_num);
        videoCountText.setOnClickListener(this);

        noticeRow = rootView.findViewById(R.id.rl_notice);
        noticeRow.setOnClickListener(this);
        noticeText = rootView.findViewById(R.id.text_biz_notice);

        lawyerImage = rootView.findViewById(R.id.image_label_lawyer);
        openStatusText = rootView.findViewById(R.id.text_time_status);

        closedText = rootView.findViewById(R.id.text_biz_close);
        ViewBackgroundHelper.setRoundRectBackground(closedText, 0, 0, 0,
                context.getResources().getColor(R.color.dm_white_alphaF4),
                context.getResources().getColor(R.color.dm_white_alphaF4),
                DensityUtils.dp2px(16.0F));

        // HTML reading "This business is closed, go see other good shops", with the last phrase
        // coloured by a font tag; tapping the banner leaves for LocalHomeActivity in onClick.
        StringBuilder b = new StringBuilder();
        b.append("此商家已关店，去看看 ");
        b.append("<font color='");
        b.append("#FF285A");
        b.append("'>");
        b.append("其他好店");
        b.append("</font>");
        // The two-argument fromHtml exists from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            closedText.setText(Html.fromHtml(b.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            closedText.setText(Html.fromHtml(b.toString()));
        }
        closedText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_header_layout;
    }

    /**
     * Each page is built from one AlbumEntry and tagged with its position. setImages swaps the
     * list, but the pager only picks it up after setAdapter or notifyDataSetChanged.
     */
    private class HeadImagePagerAdapter extends PagerAdapter {

        private List<AlbumEntry> images;
        private final Context context;

        HeadImagePagerAdapter(Context context, List<AlbumEntry> images) {
            this.context = context;
            this.images = images;
        }

        void setImages(List<AlbumEntry> images) {
            // A null list is ignored, so the previous images stay.
            if(images == null){
                return;
            }

            this.images = images;
        }

        @Override
        public int getCount() {
            return images == null? 0 : images.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            // Missing or null entries yield a bare, untagged ImageView that is returned without
            // being added to the container.
            if(images == null || position >= images.size()){
                return new ImageView(context);
            }

            final AlbumEntry entry = images.get(position);

            if(entry == null){
                return new ImageView(context);
            }

            String placeholderUrl = entry.getImageUrl();

            View targetView = LayoutInflater.from(context).inflate(R.layout.view_biz_head_image, null);
            ImageView image = targetView.findViewById(R.id.image_bg);

            // The Integer tag is what getItemPosition checks to keep this page across
            // notifyDataSetChanged.
            targetView.setTag(Integer.valueOf(position));

            ImageView videoIcon = targetView.findViewById(R.id.image_video);

            // Same test openHeadImage uses to choose the video player, so the play icon appears
            // exactly on pages that open a video.
            if(TextUtils.equals(entry.getMediaType(), "video")
                    && !TextUtils.isEmpty(entry.getVideoUrl())){
                videoIcon.setVisibility(View.VISIBLE);
            }else{
                videoIcon.setVisibility(View.GONE);
            }

            // Logo URLs are always scaled; a tap opens the image unless the logo is the business
            // default, which goes to bizDefaultListener. Other entries are scaled only when the
            // URL is non-empty, otherwise the URL is passed to the loader unchanged.
            if("logo".equals(entry.getType())) {
                final String imgUrl = ImageUrls.getScaledUrl(placeholderUrl, 1080, 0, 3);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, image, imgUrl);
                if(!entry.getIsBizDefault()) {
                    targetView.setOnClickListener(v -> onImageTapped(entry, v));
                } else {
                    targetView.setOnClickListener(v -> onBizDefaultTapped(v));
                }
            } else {
                final String imgUrl = !TextUtils.isEmpty(placeholderUrl) ? ImageUrls.getScaledUrl(placeholderUrl, 1080, 0, 3) : placeholderUrl;
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_big, image, imgUrl);
                targetView.setOnClickListener(v -> onNetImageTapped(entry, v));
            }

            container.addView(targetView);
            return targetView;
        }

        /**
         * Searches the container's children for the page object and removes the first match; an
         * object that was never added removes nothing.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int count = container.getChildCount();
            for(int i = 0; i < count; i++){
                View targetView = container.getChildAt(i);
                if(targetView == object){
                    container.removeView(targetView);
                    break;
                }
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        /**
         * Tagged pages keep PagerAdapter's default (POSITION_UNCHANGED). Untagged ones report
         * POSITION_NONE, so notifyDataSetChanged rebuilds only those.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            Integer position = (Integer) ((View) object).getTag();

            if (position != null) {
                return super.getItemPosition(object);
            }

            return POSITION_NONE;
        }

        /**
         * This and onImageTapped both end in openHeadImage; they differ only in which branch of
         * instantiateItem installs them.
         */
        private void onNetImageTapped(AlbumEntry entry, View view) {
            BizHeaderView.this.openHeadImage(entry);
        }

        private void onImageTapped(AlbumEntry entry, View view) {
            BizHeaderView.this.openHeadImage(entry);
        }

        /**
         * Business-default logos never open an image; the tap goes to the outer callback if one is
         * set.
         */
        private void onBizDefaultTapped(View view) {
            if(bizDefaultListener != null) {
                bizDefaultListener.onBizDefaultClick();
            }
        }
    }

    /**
     * Does nothing until a venue is bound. Video entries with a URL open the player with the
     * entry's original flag; everything else opens the recommendation list on the "all" tab at
     * that entry's id and logs a "click-biz-image" event.
     */
    private void openHeadImage(AlbumEntry entry) {
        if(venue != null && entry != null) {
            if(TextUtils.equals(entry.getMediaType(), "video")
                    && !TextUtils.isEmpty(entry.getVideoUrl())){
                TrackingUtils.openVideo(context, entry.getVideoUrl(), entry.isOriginal());
            }else{
                RecommendationListActivity.startWithTab(context, venue.getId(), "all", entry.getId());
                TrackingUtils.trackClick(context, "click-biz-image", venue, "");
            }
        }
    }

    /**
     * Needs headPager, which initViews assigns, so it can only be called after construction.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
        headPager.setEventId(eventId);
    }

    private int touchSlop;

    /**
     * An explicit newline always counts as multi-line. Otherwise the text width is compared with
     * the screen width minus 61dp. At 1080px and density 3 that limit is 1080 - 183 = 897, so text
     * measuring 900px shows the expand arrow.
     */
    private boolean isMultiLine(final String str) {
        if(str.contains("\n")) {
            return true;
        }

        int screenWidth = App.screenWidth;
        int horPadding = DensityUtils.dp2px(61.0F);
        int width = measureTextWidth(textPaint, str);

        return screenWidth - horPadding < width;
    }

    /**
     * A null venue only hides the content and leaves the previous venue field in place, so click
     * handlers still see the old venue.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void bindVenue(final DealVenue venue) {
        if(venue == null) {
            setContentVisible(false);
            return;
        }

        this.venue = venue;
        setContentVisible(true);

        // Both names give "Name NameEn", one name gives just that name, and neither gives an empty
        // string.
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())) {
            final String venueName = venue.getName() + " " + venue.getNameEn();
            nameText.setText(venueName);
        } else {
            String venueName = !TextUtils.isEmpty(venue.getName())?venue.getName():!TextUtils.isEmpty(venue.getNameEn())?venue.getNameEn():"";
            nameText.setText(venueName);
        }

        final DayAvailability formatHours = venue.formatHours;

        // status 6: the business is closed
        if(venue.status == 6) {
            // Closed venues show the banner and the "closed" status and hide the hours text and
            // arrow. onClick also ignores taps on the hours row in this state.
            closedText.setVisibility(View.VISIBLE);

            timeRow.setVisibility(View.VISIBLE);
            openStatusText.setVisibility(View.VISIBLE);
            timeMoreIcon.setVisibility(View.GONE);
            hoursText.setVisibility(View.GONE);
            openStatusText.setText("已关店");
            openStatusText.setTextColor(context.getResources().getColor(R.color.dm_main));
        } else {
            closedText.setVisibility(View.GONE);
            hoursText.setVisibility(View.VISIBLE);

            // With structured hours, the status reads "open" or "resting" from today.isOpen(), and
            // the hours line fades when closed. The text is the day, two blank-place strings, then
            // the hours joined by a full-width comma, for example day "Mon" with two ranges gives
            // "Mon  10:00-14:00，17:00-22:00". A tap opens the full schedule dialog.
            if (formatHours != null && formatHours.today != null) {
                timeRow.setVisibility(View.VISIBLE);
                openStatusText.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                if (venue.formatHours.today.isOpen()) {
                    openStatusText.setText("营业中");
                    openStatusText.setTextColor(context.getResources().getColor(R.color.color_00A682));
                    hoursText.setTextColor(context.getResources().getColor(R.color.color_333333));
                } else {
                    openStatusText.setText("休息中");
                    openStatusText.setTextColor(context.getResources().getColor(R.color.dm_main));
                    hoursText.setTextColor(context.getResources().getColor(R.color.text_color_99));
                }

                if (venue.formatHours.today.hours != null && venue.formatHours.today.hours.size() > 0) {
                    if (!TextUtils.isEmpty(venue.formatHours.today.day)) {
                        sb.append(venue.formatHours.today.day);
                        sb.append(context.getResources().getString(R.string.dm_blank_place));
                        sb.append(context.getResources().getString(R.string.dm_blank_place));
                    }
                    for (int i = 0; i < venue.formatHours.today.hours.size(); i++) {
                        sb.append(venue.formatHours.today.hours.get(i));
                        // The separator goes between entries only, never after the last one.
                        if(i != venue.formatHours.today.hours.size() - 1){
                            sb.append("，");
                        }
                    }
                }
                hoursText.setSingleLine(true);
                hoursText.setText(sb.toString());
                timeMoreIcon.setVisibility(View.VISIBLE);
                timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_a);
            } else if(!TextUtils.isEmpty(venue.getHours())) {
                timeRow.setVisibility(View.VISIBLE);
                openStatusText.setVisibility(View.GONE);
                hoursExpanded = false;
                hoursText.setSingleLine(true);
                hoursText.setTextColor(context.getResources().getColor(R.color.color_333333));
                hoursText.setText(venue.getHours());
                if(isMultiLine(venue.getHours())){
                    timeMoreIcon.setVisibility(View.VISIBLE);
                    timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_c);
                }else{
                    timeMoreIcon.setVisibility(View.GONE);
                }
            } else {
                // With no hours of either kind, the whole row is hidden.
                timeRow.setVisibility(View.GONE);
            }
        }

        boolean showCouponIcon = false;
        // Lawyer venues replace the two-icon row with one lawyer badge, shown only when a licence
        // list exists; its tap needs bizIntroduction to do anything.
        if (venue.isLawyerType()) {
            couponIconRow.setVisibility(View.GONE);

            if (venue.licenseList != null && venue.licenseList.size() > 0) {
                lawyerImage.setVisibility(View.VISIBLE);
                lawyerImage.setOnClickListener(v -> onLawyerClick(venue, v));
            } else {
                lawyerImage.setVisibility(View.GONE);
            }
        } else {
            lawyerImage.setVisibility(View.GONE);

            if (venue.isChains) {
                labelImages[0].setVisibility(View.VISIBLE);
                showCouponIcon = true;
            } else {
                labelImages[0].setVisibility(View.GONE);
            }

            if (venue.licenseList != null && venue.licenseList.size() > 0) {
                labelImages[1].setVisibility(View.VISIBLE);
                labelImages[1].setOnClickListener(v -> onCertClick(venue, v));
                showCouponIcon = true;
            } else {
                labelImages[1].setVisibility(View.GONE);
            }

            // The row shows when at least one of the two label icons is visible.
            if(showCouponIcon){
                couponIconRow.setVisibility(View.VISIBLE);
            }else{
                couponIconRow.setVisibility(View.GONE);
            }
        }

        // Tags are hidden for restaurants or when empty. They are split on commas without
        // trimming, so "Wifi, Parking" yields "Wifi" and " Parking". The tag icon shows only when
        // bizIntroduction exists, which is also the only case where tag taps open the introduction
        // page.
        if (venue.isRestaurantType() || TextUtils.isEmpty(venue.getFeatureTags())) {
            tagsRow.setVisibility(View.GONE);
        } else {
            tagsRow.setVisibility(View.VISIBLE);
            if(venue.bizIntroduction == null){
                tagIcon.setVisibility(View.GONE);
            }else{
                tagIcon.setVisibility(View.VISIBLE);
            }
            String[] featureTags = venue.getFeatureTags().split(",");
            featureTagView.setOnBindViewDataListener((view, data) -> setTagText(view, data));
            featureTagView.setTags(Arrays.asList(featureTags));
            featureTagView.setOnTagClickListener(position -> onFeatureTagClick(venue, position));
        }

        // A non-null adapter means an earlier bind already installed the listeners below; setting
        // the adapter again makes the pager rebuild its pages from the new list.
        if(headAdapter != null) {
            headAdapter.setImages(venue.getHeadImages());
            headPager.setAdapter(headAdapter);
        } else {

            // Runs on the first bind only, so the 300ms durations and fill-after flags are set
            // once.
            arrowDownAnim.setFillAfter(true);
            arrowDownAnim.setDuration(300);
            arrowUpAnim.setDuration(300);
            arrowFlipDownAnim.setFillAfter(true);
            arrowFlipDownAnim.setDuration(300);
            arrowFlipUpAnim.setDuration(300);

            // The hint view shown while the pager is stretched at its right edge; its text and
            // arrow are updated by the stretch listener.
            final View rightView = LayoutInflater.from(context).inflate(R.layout.item_pager_right, null);

            headPager.setRefreshView(null, rightView);

            headAdapter = new HeadImagePagerAdapter(context, venue.getHeadImages());
            headPager.setAdapter(headAdapter);
            // Direction 1 only records whether the offset passed pullThreshold. Direction 16 also
            // changes the hint when that state changes: going past (for example offset -250 with
            // threshold 210) switches the text to gd_pull_refresh and flips the arrow down, and
            // dropping back restores gd_pull_normal and flips it up.
            headPager.setOnStretchListener(new StretchListener() {
                @Override
                public void onStretching(int direction, int offset) {
                    // 刷新动作的过度状态，正负用来标识滑动方向
                    if (1 == direction) {
                        pullState = (Math.abs(offset) > pullThreshold) ? 1 : 0;
                    } else if (16 == direction) {
                        int curPullState = (Math.abs(offset) > pullThreshold) ? 1 : 0;
                        if (curPullState != pullState) {
                            TextView topText = rightView.findViewById(R.id.tv_tips);
                            ImageView pullImg = rightView.findViewById(R.id.iv_pull);
                            topText.setText(context.getResources().getString(curPullState==0?R.string.gd_pull_normal:R.string.gd_pull_refresh));
                            if(curPullState == 0 && 1 == pullState){
                                pullImg.startAnimation(arrowFlipUpAnim);
                            }else if(1 == curPullState){
                                pullImg.startAnimation(arrowFlipDownAnim);
                            }
                        }
                        pullState = curPullState;
                    }
                }

                @Override
                public void onStretchChanged(int currentModel, int lastModel) {
                }

                @Override
                public void onStretchReleased(int direction) {
                    // The threshold is passed only if the last pull went past it, so onRelease
                    // acts only on a completed pull; onRestore always runs afterwards to reset the
                    // hint.
                    onRelease(direction, pullState == 1 ? pullThreshold : 0);
                    onRestore(direction);
                }

                private void onRelease(int direction, int offset) {
                    if (16 == direction && offset >= pullThreshold) {
                        final DealVenue venue = BizHeaderView.this.venue;
                        int currentItem = headPager.getCurrentItem();
                        boolean isLogo = false;
                        boolean isBizDefault = false;
                        // A completed pull on a logo page, when the first page is a
                        // business-default logo and the venue reports zero images, goes to
                        // bizDefaultListener. Every other completed pull opens the recommendation
                        // list at item 0.
                        if(currentItem >= 0 && venue.getHeadImages() != null && currentItem < venue.getHeadImages().size()) {
                            AlbumEntry entry = venue.getHeadImages().get(currentItem);
                            isLogo = "logo".equals(entry.getType());
                            entry = venue.getHeadImages().get(0);
                            if("logo".equals(entry.getType()) && entry.getIsBizDefault()) {
                                isBizDefault = true;
                            }
                        }

                        if(isLogo && isBizDefault && venue.getImageNum() == 0) {
                            if(bizDefaultListener != null) {
                                bizDefaultListener.onBizDefaultClick();
                            }
                        } else {
                            RecommendationListActivity.startWithTab(context, venue.getId(), "all", 0);
                            TrackingUtils.trackClick(context, "click-biz-image", venue, "");
                        }
                    }
                }

                private void onRestore(int direction) {
                    // Clearing the animation drops the fill-after pose, returning the arrow to its
                    // resting angle.
                    pullState = 0;
                    if (16 == direction) {
                        TextView topText = rightView.findViewById(R.id.tv_tips);
                        ImageView pullImg = rightView.findViewById(R.id.iv_pull);
                        pullImg.clearAnimation();
                        topText.setText(context.getResources().getString(R.string.gd_pull_normal));
                        // Given getItemPosition, only untagged pages are recreated here.
                        headAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Matches the direction 16 that the stretch listener handles.
            headPager.setStretchModel(16);

            headPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    onPageScrolled(position, 0, 0);
                    currentPage = position;
                    updateIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Returns false in every case, so the pager still handles every event; the listener
            // only steers the parent and the swipe-back gesture.
            headPager.setOnTouchListener(new View.OnTouchListener() {
                int downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Swipe-back is allowed only when the gesture starts on the first
                            // page, so swipes on later pages change pages instead.
                            if(context instanceof SlideBackAppCompatActivity){
                                int currentItem = headPager.getCurrentItem();
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(currentItem == 0);
                            }
                            EventBus.getInstance().post(new PagerTouchEvent(eventId, false));
                            headPager.getParent().requestDisallowInterceptTouchEvent(true);
                            downX = (int)event.getX();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // A downX of 0 means ACTION_DOWN was not seen (it is reset on up or
                            // cancel), so the first move becomes the origin.
                            if(downX == 0){
                                downX = (int)event.getX();
                            }

                            int dX = (int)event.getX() - downX;
                            // On the first page, a rightward drag beyond touchSlop keeps the
                            // parent blocked only if bit 1 of the pager's refresh model is set;
                            // otherwise the parent may intercept. On any other page the parent
                            // stays blocked.
                            if(currentPage == 0){
                                if(dX > touchSlop){
                                    if((headPager.getRefreshModel() & 1) > 0){
                                        headPager.getParent().requestDisallowInterceptTouchEvent(true);
                                    }else{
                                        headPager.getParent().requestDisallowInterceptTouchEvent(false);
                                        break;
                                    }
                                }
                            }else{
                                headPager.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Resets the drag origin, re-enables swipe-back and posts the
                            // touch-finished event, mirroring ACTION_DOWN.
                            downX = 0;
                            if(context instanceof SlideBackAppCompatActivity){
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(true);
                            }
                            headPager.getParent().requestDisallowInterceptTouchEvent(true);
                            EventBus.getInstance().post(new PagerTouchEvent(eventId, true));
                            break;
                    }
                    return false;
                }
            });
        }

        // Reads the pager's current item instead of assuming 0, then syncs the indicator.
        currentPage = headPager.getCurrentItem();
        updateIndicator(currentPage);

        // The badge appears only for a positive video count; tapping it opens the "video" tab.
        if(venue.videoNum > 0){
            videoCountText.setVisibility(View.VISIBLE);
            videoCountText.setText(String.valueOf(venue.videoNum));
        }else{
            videoCountText.setVisibility(View.GONE);
        }

        // The notice row needs both a notice object and a non-empty title.
        if(venue.bizNotice != null && !TextUtils.isEmpty(venue.bizNotice.title)){
            noticeRow.setVisibility(View.VISIBLE);
            noticeText.setText(venue.bizNotice.title);
        }else{
            noticeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Same action as onCertClick: with an introduction it opens the licence view and logs
     * "click-biz-cert"; without one the tap does nothing.
     */
    private void onLawyerClick(DealVenue venue, View view) {
        if(venue.bizIntroduction != null) {
            BizIntroductionActivity.startWithLicense(this.context, venue.getId(), true);
            TrackingUtils.trackClick(this.context, "click-biz-cert", this.venue, "");
        }
    }

    private void onCertClick(DealVenue venue, View view) {
        if (venue.bizIntroduction != null) {
            BizIntroductionActivity.startWithLicense(this.context, venue.getId(), true);
            TrackingUtils.trackClick(this.context, "click-biz-cert", this.venue, "");
        }
    }

    /**
     * Each tag view is cast to TextView, so the tag layout's item view must be one.
     */
    private static void setTagText(View view, String tag) {
        ((TextView)view).setText(tag);
    }

    /**
     * Every tag opens the introduction page, whichever one was tapped.
     */
    private void onFeatureTagClick(DealVenue venue, int position) {
        if (venue.bizIntroduction != null) {
            BizIntroductionActivity.start(this.context, venue.getId());
        }
    }

    /**
     * Set as the indicator's tap action when the current page is a leading business-default logo.
     */
    private void onIndicatorAllClick(View view) {
        if(venue != null) {
            RecommendationListActivity.startWithTab(context, venue.getId(), "all", 0);
            TrackingUtils.trackClick(context, "click-biz-image", venue, "");
        }
    }

    /**
     * Opens the recommendation list at the entry on the given page and logs the click.
     */
    private void onHeadImageClick(int position, View view) {
        AlbumEntry entry = venue.getHeadImages().get(position);
        if(venue != null && entry != null) {
            RecommendationListActivity.startWithTab(context, venue.getId(), "all", entry.getId());
            TrackingUtils.trackClick(context, "click-biz-image", venue, "");
        }
    }

    /**
     * Called only after venue is bound. headIsLogo is true when the current page is a logo.
     * headIsBizDefault is true when page 0 is a business-default logo, which is then left out of
     * the count. With images [defaultLogo, a, b] and imageNum 2, page 0 shows "2" and page 2 shows
     * "2/2".
     */
    private void updateIndicator(int currentPage) {
        boolean headIsLogo = false;
        boolean headIsBizDefault = false;

        if(currentPage >= 0 && venue.getHeadImages() != null && currentPage < venue.getHeadImages().size()) {
            AlbumEntry entry = venue.getHeadImages().get(currentPage);
            headIsLogo = "logo".equals(entry.getType());

            entry = venue.getHeadImages().get(0);
            headIsBizDefault = "logo".equals(entry.getType()) && entry.getIsBizDefault();
        }

        if(headIsLogo && headIsBizDefault) {
            pageIndicatorText.setText(String.valueOf(venue.getImageNum()));
        } else {
            pageIndicatorText.setText(String.format("%s/%s", String.valueOf(currentPage + 1 - (headIsBizDefault ? 1 : 0)), String.valueOf(venue.getImageNum())));
        }

        // With one image or none, there is nothing to page through, so the indicator is hidden.
        pageIndicatorText.setVisibility(venue.getImageNum() <= 1? View.GONE:View.VISIBLE);

        // a leading default logo is not counted as an image
        final int imageIndex = currentPage - (headIsBizDefault ? 1 : 0);
        // A negative index means the default logo is showing, so the tap opens all images. An
        // index within the list opens the entry at currentPage (the page, not the shifted index).
        // Anything else clears the tap action.
        if(imageIndex < 0) {
            pageIndicatorText.setOnClickListener(view -> onIndicatorAllClick(view));
        } else if(venue.getHeadImages() != null && imageIndex < venue.getHeadImages().size()) {
            pageIndicatorText.setOnClickListener(view -> onHeadImageClick(currentPage, view));
        } else {
            pageIndicatorText.setOnClickListener(null);
        }
    }

    /**
     * Mirrors instantiateItem's tap rules for the current page: default logos go to the callback
     * and every other entry opens.
     */
    private void onPagerClick() {
        if(venue == null || venue.getHeadImages() == null) {
            return;
        }

        int currentPage = headPager.getCurrentItem();
        if(currentPage < 0 || currentPage >= venue.getHeadImages().size()) {
            return;
        }

        AlbumEntry entry = venue.getHeadImages().get(currentPage);
        if(entry == null) {
            return;
        }

        if("logo".equals(entry.getType())) {
            if(!entry.getIsBizDefault()) {
                openHeadImage(entry);
            } else if(bizDefaultListener != null) {
                bizDefaultListener.onBizDefaultClick();
            }
        } else {
            openHeadImage(entry);
        }
    }

    /**
     * Package-private; the host wires this after construction, and until then default-logo taps
     * are ignored.
     */
    void setBizDefaultListener(OnBizDefaultClickListener listener) {
        this.bizDefaultListener = listener;
    }

    /**
     * Nothing reacts before a venue is bound.
     */
    @Override
    public void onClick(View v) {
        if(venue == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.pager:
                onPagerClick();
                break;

            case R.id.rl_time:
                // Closed venues ignore the hours row, and no click is logged.
                if(venue.status == 6) {
                    return;
                }

                DayAvailability formatHours = venue.formatHours;
                // Structured hours open the schedule dialog. Free-text hours toggle between one
                // line and full text only when the arrow is showing, swapping arrow icons c and b.
                // The click is logged in both cases, even when nothing toggles.
                if (formatHours != null && formatHours.today != null) {
                    BizFormatTimeDialog dialog = new BizFormatTimeDialog(context);
                    dialog.bindBusinessHours(venue.formatHours);
                } else if (timeMoreIcon.getVisibility() == View.VISIBLE) {
                    if(hoursExpanded) {
                        hoursExpanded = false;
                        hoursText.setSingleLine(true);
                        timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_c);
                    } else {
                        hoursExpanded = true;
                        hoursText.setSingleLine(false);
                        timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_b);
                    }
                }

                TrackingUtils.trackClick(context, "click-biz-hour", venue, "");

                break;

            case R.id.layout_tags:
                if (venue.bizIntroduction != null) {
                    BizIntroductionActivity.start(context, venue.getId());
                }
                break;

            case R.id.rl_notice:
                // The context is cast to Activity here, so this header must live in an Activity or
                // the tap throws ClassCastException.
                BizNoticeActivity.start((Activity) context, venue.getId());
                break;

            case R.id.text_biz_close:
                // Goes to the local home screen and finishes the current screen when the context
                // is an Activity.
                Intent intent = new Intent(context, LocalHomeActivity.class);
                context.startActivity(intent);
                if(context instanceof Activity) {
                    ((Activity)context).finish();
                }
                break;

            case R.id.txt_video_num:
                RecommendationListActivity.startWithTab(context, venue.getId(), "video", 0);
                break;
        }
    }
}
