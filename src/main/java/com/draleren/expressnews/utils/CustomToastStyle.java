package com.draleren.expressnews.utils;

import android.widget.Toast;

import toast.ToastStyle;

/**
 * The style of ToastUtils.showLongToast and the resource-text toasts: a long toast.
 */
public class CustomToastStyle implements ToastStyle {
    @Override
    public int getDuration() {
        return Toast.LENGTH_LONG;
    }
}
