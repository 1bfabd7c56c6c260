/*
 * Builds tab strips for a MagicIndicator tied to a ViewPager. Each of the two bind methods
 * installs a CommonNavigator whose adapter makes one title view per string in titles, and the line
 * variant also makes one underline indicator. The create methods are layered presets: the short
 * ones fill in colours, sizes and padding, then delegate to createTitleViewFull, createBgTitleView
 * or createLineIndicatorWithOffset. A tap on a title goes through selectPage, which moves the
 * pager and then tells the optional OnTabClickListener. The adapters keep a reference to the
 * caller's titles list and read it on every call instead of copying it.
 */
package com.mb.library.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.indicator.DmBgPagerTitleView;
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator;
import com.mb.library.ui.widget.indicator.DmPagerTitleView;

import display.DensityUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class IndicatorUtils {

    /**
     * Underlined variant: each title view splits titlePadding across its two sides, and the line
     * is drawn 5 dp left of its default spot. Only left padding is applied to the strip, and
     * adjustMode goes straight to CommonNavigator.
     */
    public static void bindTitlesWithLine(MagicIndicator indicator, ViewPager viewPager, final List<String> titles, boolean adjustMode, int titlePadding, int left, OnTabClickListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(indicator.getContext());
        commonNavigator.setAdjustMode(adjustMode);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Gets the whole list so the indicator can size one line per title and hide the
                // line when there is only one title.
                return createNegativeOffsetLineIndicator(context, titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createColorTitleView(context, titles.get(index), titlePadding,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // index is this title's captured position, so each view selects
                                // its own page.
                                selectPage(viewPager, index, listener, view);
                            }
                        });
            }
        });

        commonNavigator.setLeftPadding(left);
        indicator.setNavigator(commonNavigator);
        // Runs after setNavigator so that the pager's scroll and selection events drive the
        // navigator that was just installed.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Background-chip variant: it has no underline and puts the same padding at both ends of the
     * strip.
     */
    public static void bindTitles(MagicIndicator indicator, ViewPager viewPager, final List<String> titles, boolean adjustMode, int padding, OnTabClickListener listener) {

        CommonNavigator commonNavigator = new CommonNavigator(indicator.getContext());
        commonNavigator.setAdjustMode(adjustMode);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null leaves the navigator without an indicator, so only the title
                // view's background shows which tab is selected.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createDefaultBgTitleView(context, titles.get(index), view -> {
                    selectPage(viewPager, index, listener, view);
                });
            }
        });

        commonNavigator.setLeftPadding(padding);
        commonNavigator.setRightPadding(padding);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Gives each title a line width of 8 dp per character, capped at four characters, so all
     * longer titles share one width. Example: a 3-character title gets 24 dp, a 10-character title
     * gets 32 dp, and a null entry gets 0. Returns null for a null or empty list.
     */
    public static float[] createLineWidths(List<String> strings) {
        if (strings == null || strings.size() == 0) {
            return null;
        }

        int tabWidth = DensityUtils.dpToPx(8);
        float[] lineWidths = new float[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            String str = strings.get(i);
            int length = str != null ? Math.min(str.length(), 4) : 0;
            lineWidths[i] = length * tabWidth;
        }

        return lineWidths;
    }

    public static IPagerIndicator createNegativeOffsetLineIndicator(Context context, List<String> strings) {
        return createLineIndicatorWithOffset(context, strings, -DensityUtils.dpToPx(5), 0, false);
    }

    public static IPagerIndicator createLineIndicator(Context context, List<String> strings) {
        return createLineIndicatorWithOffset(context, strings, 0, 0, false);
    }

    public static IPagerIndicator createAnimatedLineIndicator(Context context, List<String> strings) {
        return createLineIndicatorWithOffset(context, strings, DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), true);
    }

    public static IPagerIndicator createLineIndicatorWithOffset(Context context, List<String> strings, int xOffset, int yOffset, boolean animated) {
        // With no titles, no width list can be built, so the indicator keeps its own defaults.
        if (strings == null || strings.size() < 1) {
            return new DmLinePagerIndicator(context);
        }

        DmLinePagerIndicator indicator = new DmLinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setLineHeight(ScreenUtils.dpToPx(context, 2));
        indicator.setLineWidthList(createLineWidths(strings));
        indicator.setRoundRadius(ScreenUtils.dpToPx(context, 2));
        // A single title gets a transparent line, so no underline shows when there is nothing to
        // switch between. Two or more titles use the main colour.
        indicator.setColors(context.getResources().getColor(strings.size() > 1 ? R.color.dm_main : R.color.transparent));
        indicator.setXOffset(xOffset);
        indicator.setYOffset(yOffset);
        if (animated) {
            indicator.setStartInterpolator(new AccelerateInterpolator(0.6f));
            indicator.setEndInterpolator(new DecelerateInterpolator());
        }
        return indicator;
    }

    public static DmPagerTitleView createTitleView(Context context, String title) {
        return createTitleViewWithListener(context, title, null);

    }

    /**
     * Large-tab preset: 17 sp text, bold in both states, and 30 dp of horizontal padding split as
     * 15 dp per side.
     */
    public static DmPagerTitleView createTitleViewWithListener(Context context, String title, View.OnClickListener listener) {
        int selectedColor = context.getResources().getColor(R.color.dm_main);
        int normalColor = context.getResources().getColor(R.color.text_color_66);
        int padding = DensityUtils.dpToPx(30);
        return createTitleViewFull(context, title, 17, normalColor, selectedColor, padding, true, true, listener);
    }

    /**
     * Compact preset: 15 sp text, never bold, with padding chosen by the caller.
     */
    public static DmPagerTitleView createColorTitleView(Context context, String title, int padding, View.OnClickListener listener) {
        int selectedColor = context.getResources().getColor(R.color.dm_main);
        int normalColor = context.getResources().getColor(R.color.text_color_33);
        return createTitleViewFull(context, title, 15, normalColor, selectedColor, padding, false, false, listener);
    }

    /**
     * Chip preset: 14 sp text, not bold, and padding 0 so the view keeps its own padding. The
     * background is grey when normal and a rounded drawable when selected.
     */
    public static DmBgPagerTitleView createDefaultBgTitleView(Context context, String title, View.OnClickListener listener) {
        int selectedColor = context.getResources().getColor(R.color.dm_main);
        int normalColor = context.getResources().getColor(R.color.text_color_66);

        return createBgTitleView(context, title,
                14,
                0,
                normalColor,
                selectedColor,
                context.getResources().getColor(R.color.color_gray_e8),
                R.drawable.bg_radius_dm_main_15dp,
                false,
                false, listener);
    }

    public static DmPagerTitleView createTitleViewFull(Context context, String title,
                                                       int textSize,
                                                       int normalColor,
                                                       int selectedColor,
                                                       int padding,
                                                       boolean normalFontStyle,
                                                       boolean selectedFontStyle,
                                                       View.OnClickListener listener) {

        DmPagerTitleView pagerTitleView = new DmPagerTitleView(context);
        pagerTitleView.setNormalColor(normalColor);
        pagerTitleView.setSelectedColor(selectedColor);
        pagerTitleView.setText(title);
        // Padding is split evenly: for example, 30 px becomes 15 px on the left and 15 px on the
        // right. Zero or a negative value keeps the view's existing padding, and an odd value
        // loses one pixel to integer division.
        if (padding > 0) {
            pagerTitleView.setPadding(padding / 2, 0, padding / 2, 0);
        }
        pagerTitleView.setBoldWhenSelected(selectedFontStyle);
        pagerTitleView.setBoldWhenNormal(normalFontStyle);
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        pagerTitleView.setOnClickListener(listener);
        return pagerTitleView;
    }

    public static DmBgPagerTitleView createBgTitleView(Context context, String title,
                                                       int textSize,
                                                       int padding,
                                                       int normalColor,
                                                       int selectedColor,
                                                       int normalBgColor,
                                                       int selectedBgDrawable,
                                                       boolean normalFontStyle,
                                                       boolean selectedFontStyle,
                                                       View.OnClickListener listener) {

        // The background colour and the selected drawable are fixed when the view is built; every
        // other step matches createTitleViewFull.
        DmBgPagerTitleView pagerTitleView = new DmBgPagerTitleView(context, normalBgColor, selectedBgDrawable);
        pagerTitleView.setNormalColor(normalColor);
        pagerTitleView.setSelectedColor(selectedColor);
        pagerTitleView.setText(title);
        if (padding > 0) {
            pagerTitleView.setPadding(padding / 2, 0, padding / 2, 0);
        }
        pagerTitleView.setBoldWhenSelected(selectedFontStyle);
        pagerTitleView.setBoldWhenNormal(normalFontStyle);
        pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        pagerTitleView.setOnClickListener(listener);
        return pagerTitleView;
    }

    private static void selectPage(ViewPager viewPager, int index, OnTabClickListener listener, View view) {
        // The pager is asked to change page before the listener runs; the listener may be null.
        viewPager.setCurrentItem(index);
        if (listener != null) {
            listener.onTabClick(index);
        }
    }

    /**
     * Called for taps only; swipes reach the indicator through ViewPagerHelper and never reach
     * this listener.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
