/*
 * Shows one of three cover-image layouts in a list item (one image, a pair or a row of three) and
 * binds images and touch handlers to it. The constructor looks up all three layout containers and
 * their image views once from the given container. Each bind then makes one container visible,
 * hides the other two and loads its URLs through GlideImageLoader with a shared rectangle
 * placeholder. The roundedCorners flag is read at bind time, so setRoundedCorners must be called
 * before a bind to affect it. Click handlers forward to the caller's listener, and long presses
 * show the image URL as a toast when debug settings allow it.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ca.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import app.image.GlideImageLoader;

public class CoverImageGroup {

    View group3Layout;
    /**
     * Filled by the constructor from ids cover_3_0, cover_3_1 and cover_3_2 in index order;
     * bindGroup3 and the three-image case of bindByType load url1 to url3 into indexes 0 to 2.
     */
    ImageView[] threeImageViews = new ImageView[3];

    View group2Layout;
    ImageView[] twoImageViews = new ImageView[2];

    View group1Layout;
    /**
     * The view with id cover, used by bindSingle and by the default case of bindByType.
     */
    ImageView singleImage;

    /**
     * When true, binds leave each view's radius as it is; when false, binds set it to zero.
     * Nothing sets a radius back, so a view zeroed once keeps a zero radius even after this flag
     * returns to true.
     */
    boolean roundedCorners = true;

    /**
     * Resolves every child view once, so later binds do no lookups. Each bind changes the
     * visibility of all three containers, so the given container must hold all of them.
     */
    public CoverImageGroup(View container) {

        group3Layout = container.findViewById(R.id.image_group3_layout);
        threeImageViews[0] = (ImageView) container.findViewById(R.id.cover_3_0);
        threeImageViews[1] = (ImageView) container.findViewById(R.id.cover_3_1);
        threeImageViews[2] = (ImageView) container.findViewById(R.id.cover_3_2);

        group2Layout = container.findViewById(R.id.image_group2_layout);
        twoImageViews[0] = (ImageView) container.findViewById(R.id.cover_2_0);
        twoImageViews[1] = (ImageView) container.findViewById(R.id.cover_2_1);

        group1Layout = container.findViewById(R.id.image_group1_layout);
        singleImage = (ImageView) container.findViewById(R.id.cover);
    }

    // 单张图点击回调
    private static void dispatchSingleClick(View.OnClickListener click, View view) {
        // A null listener makes the click do nothing, so callers may pass null for images that
        // should not react.
        if (click != null) {
            click.onClick(view);
        }
    }

    // 单张图长按回调，含 Toast
    private static boolean trackSingleLongClick(String url, View view) {
        // The toast needs both the debug-supported flag and the long-click-view-image flag; the
        // non-short-circuit & evaluates both calls every time.
        final boolean isDebug = AppSettings.isDebugSupported()
                & AppSettings.isDebugLongClickViewImage();
        if (isDebug) {
            ToastUtils.showToast(url);
        }
        // Returning true tells Android the long press was consumed, so the view's click listener
        // does not also fire when the finger lifts.
        return true;
    }

    // 三张图第二张长按回调，含 Toast
    private static boolean trackGroup3SecondLongClick(String url, View view) {
        // Same gate as the single-image long press: the URL is shown only when both settings are
        // on, and the press is consumed either way.
        final boolean isDebug = AppSettings.isDebugSupported()
                & AppSettings.isDebugLongClickViewImage();
        if (isDebug) {
            ToastUtils.showToast(url);
        }
        return true;
    }

    // 三张图第三张长按回调，含 Toast
    private static boolean trackGroup3ThirdLongClick(String url, View view) {
        final boolean isDebug = AppSettings.isDebugSupported()
                & AppSettings.isDebugLongClickViewImage();
        if (isDebug) {
            ToastUtils.showToast(url);
        }
        return true;
    }

    // 双图第一张点击回调
    private static void dispatchGroup2FirstClick(View.OnClickListener click, View view) {
        if (click != null) {
            click.onClick(view);
        }
    }

    // 双图第二张点击回调
    private static void dispatchGroup2SecondClick(View.OnClickListener click, View view) {
        if (click != null) {
            click.onClick(view);
        }
    }

    // 双图第一张长按回调，含 Toast
    private static boolean trackGroup2FirstLongClick(String url, View view) {
        final boolean isDebug = AppSettings.isDebugSupported()
                & AppSettings.isDebugLongClickViewImage();
        if (isDebug) {
            ToastUtils.showToast(url);
        }
        return true;
    }

    // 双图第二张长按回调，含 Toast
    private static boolean trackGroup2SecondLongClick(String url, View view) {
        final boolean isDebug = AppSettings.isDebugSupported()
                & AppSettings.isDebugLongClickViewImage();
        if (isDebug) {
            ToastUtils.showToast(url);
        }
        return true;
    }

    // 三图第一张点击回调
    private static void dispatchGroup3FirstClick(View.OnClickListener click, View view) {
        if (click != null) {
            click.onClick(view);
        }
    }

    // 三图第二张点击回调
    private static void dispatchGroup3SecondClick(View.OnClickListener click, View view) {
        if (click != null) {
            click.onClick(view);
        }
    }

    // 三图第三张点击回调
    private static void dispatchGroup3ThirdClick(View.OnClickListener click, View view) {
        if (click != null) {
            click.onClick(view);
        }
    }

    // 三图第一张长按回调，含 Toast
    private static boolean trackGroup3FirstLongClick(String url, View view) {
        final boolean isDebug = AppSettings.isDebugSupported()
                & AppSettings.isDebugLongClickViewImage();
        if (isDebug) {
            ToastUtils.showToast(url);
        }
        return true;
    }

    /**
     * Shows only the two-image layout; url1 and click1 go to index 0, url2 and click2 to index 1.
     */
    public void bindGroup2(Context context, String url1, String url2, final View.OnClickListener click1, final View.OnClickListener click2) {
        group3Layout.setVisibility(View.GONE);
        group2Layout.setVisibility(View.VISIBLE);
        group1Layout.setVisibility(View.GONE);

        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, twoImageViews[0], url1);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, twoImageViews[1], url2);

        // The class of the first view decides the cast for both views, so the pair is expected to
        // share one class; an ImageView of neither type keeps its radius.
        if (!roundedCorners){
            if (twoImageViews[0] instanceof FixedAspectRatioImageView){
                ((FixedAspectRatioImageView)twoImageViews[0]).setRadius(0);
                ((FixedAspectRatioImageView)twoImageViews[1]).setRadius(0);
            }else if (twoImageViews[0] instanceof RoundedImageView){
                ((RoundedImageView)twoImageViews[0]).setCornerRadius(0);
                ((RoundedImageView)twoImageViews[1]).setCornerRadius(0);
            }
        }

        // Copies captured by the long-click lambdas. Every bind installs new listeners, so a
        // recycled view always toasts the URL from its latest bind.
        final String finalUrl1 = url1;
        final String finalUrl2 = url2;
        // Listeners are replaced on every bind, so a rebound view never keeps the previous item's
        // click target.
        twoImageViews[0].setOnClickListener(v -> dispatchGroup2FirstClick(click1, v));
        twoImageViews[1].setOnClickListener(v -> dispatchGroup2SecondClick(click2, v));

        twoImageViews[0].setOnLongClickListener(v -> {
            return trackGroup2FirstLongClick(finalUrl1, v);
        });
        twoImageViews[1].setOnLongClickListener(v -> {
            return trackGroup2SecondLongClick(finalUrl2, v);
        });
    }

    /**
     * Same flow as bindGroup2 with three views: urlN and clickN go to index N-1, for example url3
     * and click3 to threeImageViews[2].
     */
    public void bindGroup3(Context context, String url1, String url2, String url3, final View.OnClickListener click1, final View.OnClickListener click2, final View.OnClickListener click3) {

        group3Layout.setVisibility(View.VISIBLE);
        group2Layout.setVisibility(View.GONE);
        group1Layout.setVisibility(View.GONE);

        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, threeImageViews[0], url1);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, threeImageViews[1], url2);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, threeImageViews[2], url3);

        if (!roundedCorners){
            if (threeImageViews[0] instanceof FixedAspectRatioImageView){
                ((FixedAspectRatioImageView)threeImageViews[0]).setRadius(0);
                ((FixedAspectRatioImageView)threeImageViews[1]).setRadius(0);
                ((FixedAspectRatioImageView)threeImageViews[2]).setRadius(0);
            }else if (threeImageViews[0] instanceof RoundedImageView){
                ((RoundedImageView)threeImageViews[0]).setCornerRadius(0);
                ((RoundedImageView)threeImageViews[1]).setCornerRadius(0);
                ((RoundedImageView)threeImageViews[2]).setCornerRadius(0);
            }
        }

        final String finalUrl1 = url1;
        final String finalUrl2 = url2;
        final String finalUrl3 = url3;
        threeImageViews[0].setOnClickListener(v -> dispatchGroup3FirstClick(click1, v));
        threeImageViews[1].setOnClickListener(v -> dispatchGroup3SecondClick(click2, v));
        threeImageViews[2].setOnClickListener(v -> dispatchGroup3ThirdClick(click3, v));

        threeImageViews[0].setOnLongClickListener(v -> {
            return trackGroup3FirstLongClick(finalUrl1, v);
        });
        threeImageViews[1].setOnLongClickListener(v -> {
            return trackGroup3SecondLongClick(finalUrl2, v);
        });
        threeImageViews[2].setOnLongClickListener(v -> {
            return trackGroup3ThirdLongClick(finalUrl3, v);
        });
    }

    /**
     * Only affects binds made after this call; views that are already bound are not touched.
     */
    public void setRoundedCorners(boolean ronund){
        roundedCorners = ronund;
    }

    /**
     * Handles visibility and image loading only. Unlike the other binds, it sets no listeners and
     * skips the corner-radius step, so views keep whatever listeners and radius an earlier bind
     * gave them. Any aspectType other than 2 or 3, including 0 or 1, falls through to the single
     * image with url1, and url2 and url3 are then ignored.
     */
    public void bindByType(Context context, int aspectType, String url1, String url2, String url3) {
        switch (aspectType){
            // Type 2 uses url1 and url2; url3 is ignored.
            case 2:
                group3Layout.setVisibility(View.GONE);
                group2Layout.setVisibility(View.VISIBLE);
                group1Layout.setVisibility(View.GONE);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, twoImageViews[0], url1);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, twoImageViews[1], url2);
                break;
            case 3:
                group3Layout.setVisibility(View.VISIBLE);
                group2Layout.setVisibility(View.GONE);
                group1Layout.setVisibility(View.GONE);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, threeImageViews[0], url1);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, threeImageViews[1], url2);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, threeImageViews[2], url3);
                break;
            default:
                group3Layout.setVisibility(View.GONE);
                group2Layout.setVisibility(View.GONE);
                group1Layout.setVisibility(View.VISIBLE);
                GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, singleImage, url1);
                break;
        }
    }

    /**
     * Shows only the one-image layout; a null click leaves the image with a listener that does
     * nothing.
     */
    public void bindSingle(Context context, String url, final View.OnClickListener click) {
        group3Layout.setVisibility(View.GONE);
        group2Layout.setVisibility(View.GONE);
        group1Layout.setVisibility(View.VISIBLE);
        GlideImageLoader.loadIntoContext(context, R.drawable.deal_placeholder_rectangle, singleImage, url);

        if (!roundedCorners){
            if (singleImage instanceof FixedAspectRatioImageView){
                ((FixedAspectRatioImageView)singleImage).setRadius(0);
            }else if (singleImage instanceof RoundedImageView){
                ((RoundedImageView)singleImage).setCornerRadius(0);
            }
        }

        final String finalUrl = url;
        singleImage.setOnClickListener(v -> dispatchSingleClick(click, v));

        singleImage.setOnLongClickListener(v -> {

            return trackSingleLongClick(finalUrl, v);

        });
    }


}
