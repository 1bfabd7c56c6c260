/*
 * Shows a photo, loaded by URL and cropped to fill the view, with one label view over it for each
 * non-null label of a PribeNexImage. onLayout places each label so that its arrow side sits on the
 * label's fractional x/y point. setPribeNexImage rebuilds the label views, and the showTips flag
 * carries the current visibility over to the new ones. setTipsVisible and hideTips change the
 * labels that already exist. A tap on a label reaches the listener given to setTagViewListener, if
 * one is set, together with that label.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;

/**
 * A photo of a post with its labels drawn over it, each at its x/y fraction of the photo. The labels can be
 * shown and hidden; a tap on a label goes to the tag view listener.
 */
public class TipImageView extends FrameLayout {

    /** Told which label was tapped. */
    public interface TagViewListener {
        void onTagClick(View view, PribeNexLabel label);
    }

    /**
     * Added first and set to MATCH_PARENT, so it fills the frame and stays beneath every label
     * view added after it.
     */
    private final ImageView imageView;
    /**
     * Holds only the label views, in the order of the image's labels; onLayout positions exactly
     * these children.
     */
    private final List<TipView> tipViews = new ArrayList<>();
    private PribeNexImage image;
    /**
     * The visibility given to label views that setPribeNexImage creates later; it stays true until
     * a hide call.
     */
    private boolean showTips = true;
    private TagViewListener tagViewListener;

    public TipImageView(Context context) {
        this(context, null);
    }

    public TipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTagViewListener(TagViewListener listener) {
        this.tagViewListener = listener;
    }

    /** Shows the photo and builds a label view for each of its labels. */
    public void setPribeNexImage(PribeNexImage image) {
        this.image = image;
        // The old label views are removed first, so neither a null image nor a new image keeps the
        // previous photo's labels.
        for (TipView view : tipViews) {
            removeView(view);
        }
        tipViews.clear();
        if (image == null) {
            imageView.setImageDrawable(null);
            return;
        }
        GlideImageLoader.loadIntoContextSimple(getContext(), imageView, image.getUrl());
        if (image.getTips() != null) {
            for (PribeNexLabel label : image.getTips()) {
                if (label == null) {
                    continue;
                }
                TipView tipView = new TipView(getContext());
                tipView.setPribenexTip(label);
                // The listener is read at tap time, so one set after the image still gets taps;
                // with no listener the tap is dropped.
                tipView.setOnClickListener(v -> {
                    if (tagViewListener != null) {
                        tagViewListener.onTagClick(v, label);
                    }
                });
                tipView.setVisibility(showTips ? VISIBLE : GONE);
                addView(tipView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tipViews.add(tipView);
            }
        }
        requestLayout();
    }

    public PribeNexImage getPribeNexImage() {
        return image;
    }

    public void setShowTips(boolean show) {
        setTipsVisible(show);
    }

    public void setTipsVisible(boolean visible) {
        this.showTips = visible;
        for (TipView view : tipViews) {
            // Cancelling a running fade keeps its end action from later hiding a label that was
            // just made visible, and the alpha goes back to full.
            view.animate().cancel();
            view.setAlpha(1f);
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void showTips() {
        setTipsVisible(true);
    }

    /** Hides the labels; with animate they fade out first. */
    public void hideTips(boolean animate) {
        if (!animate) {
            setTipsVisible(false);
            return;
        }
        // The flag changes at once, so isTipsVisible reports false and new labels start hidden
        // while the 200 ms fade is still running.
        showTips = false;
        for (TipView view : tipViews) {
            // When the fade ends, the label is set GONE and its alpha goes back to 1, so a later
            // show displays it fully opaque.
            view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                view.setVisibility(GONE);
                view.setAlpha(1f);
            }).start();
        }
    }

    public boolean isTipsVisible() {
        return showTips;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For a 1000×600 view and a label at x 0.5, y 0.25, the marked point is (500, 150).
        int width = right - left;
        int height = bottom - top;
        for (TipView view : tipViews) {
            PribeNexLabel label = view.getPribenexTip();
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int pointX = (int) Math.round(label.getX() * width);
            int pointY = (int) Math.round(label.getY() * height);
            // With a left arrow the view starts arrowOffset to the left of the point; with a right
            // arrow it ends arrowOffset to the right of it. For example, at density 2 (offset 16
            // px) with w 120 and pointX 500, l is 484 or 396.
            int l = view.isArrowLeft() ? Math.round(pointX - MeasureHelper.arrowOffset) : Math.round(pointX + MeasureHelper.arrowOffset - w);
            // Clamped so the label stays inside the view. A label wider than the view gets a
            // negative upper bound, and max then pins it to 0.
            l = Math.max(0, Math.min(l, width - w));
            // Centred vertically on the point, then clamped the same way; pointY 150 with h 40
            // gives t 130.
            int t = Math.max(0, Math.min(pointY - h / 2, height - h));
            view.layout(l, t, l + w, t + h);
        }
    }
}
