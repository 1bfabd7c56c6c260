/*
 * Shows toasts through ToastHelper in two looks. showToast and its variants set DefaultToastStyle,
 * while showLongToast, showStyledToastWithGravity and showToastFromResId set CustomToastStyle.
 * Every public show method ends in one of two methods that set the style and then the gravity
 * right before each show, so a toast never keeps the look or position of the call before it.
 */
package com.draleren.expressnews.utils;

import com.blankj.utilcode.util.ConvertUtils;
import android.view.Gravity;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.SizeUtils;
import com.mb.library.app.App;

import toast.ToastHelper;

public class ToastUtils {
    private static CharSequence getTextFromResId(@StringRes int id) {
        return App.getInstance().getResources().getText(id);
    }

    /**
     * Default toast sits at the bottom, raised by SizeUtils.dp2px(54.0F), with no horizontal offset.
     */
    public static void showToast(CharSequence text) {
        showToastWithGravity(text, Gravity.BOTTOM, 0, SizeUtils.dp2px(54.0F));
    }

    /**
     * Places a default-style toast at the given gravity with both offsets zero.
     */
    public static void showToastWithDuration(CharSequence text, int gravity) {
        showToastWithGravity(text, gravity, 0, 0);
    }

    public static void showToastWithGravity(CharSequence text, int gravity, int xOffset, int yOffset) {
        ToastHelper.setStyle(new DefaultToastStyle());
        ToastHelper.setGravity(gravity, xOffset, yOffset);
        ToastHelper.show(text);
    }

    /**
     * Looks the text up in the application's resources, then shows it with CustomToastStyle at the
     * default bottom position.
     */
    public static void showToastFromResId(@StringRes int resId) {
        showLongToast(getTextFromResId(resId));
    }

    public static void showLongToast(CharSequence text) {
        showStyledToastWithGravity(text, Gravity.BOTTOM, 0, SizeUtils.dp2px(54.0F));
    }

    public static void showLongToastWithDuration(CharSequence text, int gravity) {
        showStyledToastWithGravity(text, gravity, 0, 0);
    }

    public static void showStyledToastWithGravity(CharSequence text, int gravity, int xOffset, int yOffset) {
        ToastHelper.setStyle(new CustomToastStyle());
        ToastHelper.setGravity(gravity, xOffset, yOffset);
        ToastHelper.show(text);
    }

    public static void cancelToast(CharSequence text) {

    }
}
