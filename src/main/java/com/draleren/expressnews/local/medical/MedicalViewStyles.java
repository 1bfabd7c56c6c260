/*
 * Static helpers for the medical channel views. They build a label followed by a count in a set
 * text size, match channel type strings, and paint a rounded left-to-right gradient background
 * from hex color strings, with a fallback color.
 */
package com.draleren.expressnews.local.medical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Channel;

import display.DensityUtils;

public class MedicalViewStyles {
    /**
     * Every buildCountLabel call shares the two size spans and the builder. Each call clears and
     * rewrites the same builder, so the text it returns changes on the next call.
     */
    private static AbsoluteSizeSpan smallSizeSpan = new AbsoluteSizeSpan(10, true);
    private static AbsoluteSizeSpan largeSizeSpan = new AbsoluteSizeSpan(12, true);
    private static SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    @SuppressLint("StringFormatInvalid")
    public static CharSequence buildCountLabel(String label, int total, int sizeSp) {
        spanBuilder.delete(0, spanBuilder.length());
        spanBuilder.append(label).append(" (").append(String.valueOf(total)).append(")");
        // The span covers only the count part: label "Deals" with total 12 gives "Deals (12)",
        // with the span from 5 to 10 over " (12)". A sizeSp of 10 uses the 10sp span; any other
        // value uses the 12sp one.
        int start = label.length();
        int end = spanBuilder.length();
        if (sizeSp == 10) {
            spanBuilder.setSpan(smallSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spanBuilder.setSpan(largeSizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanBuilder;
    }

    public static boolean isRealEstate(String mType) {
        return TextUtils.equals(mType, "realestate");
    }

    public static boolean isRealEstateOrLegal(String mType) {
        // Both checks use TextUtils.equals, so a null type matches neither.
        return isLegal(mType) || isRealEstate(mType);
    }

    public static boolean isLegal(String mType) {
        return TextUtils.equals(mType, "legal");
    }

    public static boolean isBeautyCategory(String type) {
        return TextUtils.equals(type, "cosmetics") || TextUtils.equals(type, "beauty-hair-and-spa");
    }

    /**
     * 在指定的视图上应用渐变背景
     * 
     * 功能说明：
     * - 根据提供的渐变颜色数据创建GradientDrawable背景
     * - 如果gradientColor为null，使用背景色(R.color.dm_bg)作为默认值
     * - 设置4dp圆角半径
     * - 应用到目标视图的background属性
     * 
     * @param context 上下文对象，用于获取资源
     * @param view 需要应用渐变背景的视图
     * @param gradientColor 渐变颜色数据，包含begin和end颜色值，可为null
     */
    public static void applyGradientBackground(Context context, View view, Channel.GradientColor gradientColor) {
        // When gradientColor is null, the empty strings make setGradientBackground use dm_bg for
        // both ends, giving a solid fill. A stroke width of 0 means no border is drawn.
        String begin = "";
        String end = "";
        
        if (gradientColor != null) {
            begin = gradientColor.begin;
            end = gradientColor.end;
        }
        
        setGradientBackground(
            view, 
            0, 
            0, 
            begin, 
            end, 
            context.getResources().getColor(R.color.dm_bg), 
            DensityUtils.dpToPx(4.0f)
        );
    }

    public static void setGradientBackground(View view, int strokeWidth, int strokeColor, String beginColor, String endColor, int defaultColor, float radius) {
        int startColor = defaultColor;
        int gradientEndColor = defaultColor;

        try {
            // Both colors must be non-empty, and a missing # is added, e.g. "FF6600" becomes
            // "#FF6600". If either parse throws, both ends keep defaultColor, because startColor
            // is assigned only after both parses succeed.
            if (!TextUtils.isEmpty(endColor) && !TextUtils.isEmpty(beginColor)) {
                String beginColorStr = beginColor;
                String endColorStr = endColor;
                if (!beginColor.contains("#")) {
                    beginColorStr = "#" + beginColor;
                }

                if (!endColor.contains("#")) {
                    endColorStr = "#" + endColor;
                }

                int beginColorInt = Color.parseColor(beginColorStr);
                gradientEndColor = Color.parseColor(endColorStr);
                startColor = beginColorInt;
            }
        } catch (Exception e) {
        }

        // The eight values are the x and y radii of the four corners, all set to the same radius.
        float[] radii = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, gradientEndColor});
        shape.setCornerRadii(radii);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setUseLevel(false);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }

        view.setBackground(shape);
    }
}
