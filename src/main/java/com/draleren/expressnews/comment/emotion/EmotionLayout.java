/*
 * Builds the emoji picker used with comment input: a vertical layout holding a pager and a dot
 * indicator. The pager is sized to five rows of emoji cells and gets the emoji keys from
 * EmotionHelper through an EmotionPagerAdapter. Every constructor runs init, so the adapter exists
 * before any public method forwards refresh, scrolling, release or listeners to it.
 */
package com.draleren.expressnews.comment.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.pribenex.tipview.MeasureHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;

import display.DensityUtils;

import emotion.EmotionHelper;

/**
 * 表情选择控件
 */
public class EmotionLayout extends LinearLayout {

    private ViewPager2 viewPager;
    private MagicIndicator indicator;
    private EmotionPagerAdapter pagerAdapter;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;

    public EmotionLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EmotionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmotionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Cancels the adapter's pending recent-emoji load, so no late result rebinds the grid.
     */
    public void release() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
    }

    protected void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.comment_input_emotion_layout, this);

        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.viewPager);

        // Initialised here, before getInstance() supplies the keys for the adapter below.
        EmotionHelper.init(context);

        // 根据屏幕大小决定高度
        LayoutInflater inflater = LayoutInflater.from(context);
        // A spare emoji cell, not attached to this layout, measured only to learn one cell's size.
        View view = inflater.inflate(R.layout.comment_input_emotion_item, this, false);
        int[] size = MeasureHelper.measure(view, App.screenWidth, App.screenHeight);

        // Height is both paddings plus five cells, taking size[1] as one cell's height; an 80 px
        // cell with 8 px padding on each side gives 8 + 8 + 400 = 416 px.
        viewPager.getLayoutParams().height = viewPager.getPaddingTop() + viewPager.getPaddingBottom() + size[1] * 5;
        pagerAdapter = new EmotionPagerAdapter(context, EmotionHelper.getInstance().getEmotionKeys());
        viewPager.setAdapter(pagerAdapter);

        // Dots show only when there are at least two pages.
        indicator.setVisibility(pagerAdapter.getItemCount() < 2 ? GONE : VISIBLE);

        RedBookCircleNavigator navigator = new RedBookCircleNavigator(context, null);
        navigator.setSelectedColor(context.getResources().getColor(R.color.text_color_33));
        navigator.setNormalColor(context.getResources().getColor(R.color.color_gray_D8));

        // Dots are 5 dp apart with a 2.5 dp radius, both in pixels, and there is one dot per
        // adapter page.
        navigator.setCircleSpacing(DensityUtils.dp2px(5.0F));
        navigator.setRadii(2.5f*App.density, 2.5f*App.density);
        navigator.setCircleCount(pagerAdapter.getItemCount());
        navigator.invalidate();
        indicator.setNavigator(navigator);

        TabIndicatorHelper2Kt.bindViewPager(indicator, viewPager);
    }

    public void scrollToTop() {
        if (pagerAdapter != null) {
            pagerAdapter.scrollToTop();
        }
    }

    public void refresh() {
        if (pagerAdapter != null) {
            pagerAdapter.update();
        }
    }

    /**
     * 设置viewPager高度
     */
    public void setViewPagerHeight(int height) {
        // Non-positive heights are ignored, keeping the five-row height set in init.
        if (height > 0) {
            viewPager.getLayoutParams().height = height;
            viewPager.requestLayout();
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The adapter copies this listener onto the delete button when it binds its page, so setting
     * it after that bind has no effect until the page binds again.
     */
    public void setDelOnTouchListener(OnTouchListener delOnTouchListener) {
        pagerAdapter.setDelOnTouchListener(delOnTouchListener);
    }

    /**
     * Emoji taps reach this listener as onSubItemClick(position, key). Delete taps reach it as (-1,
     * null).
     */
    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // The adapter reads this listener at tap time, so it can be replaced after the page is
        // bound.
        pagerAdapter.setOnItemClickListener(itemClickListener);
    }

}
