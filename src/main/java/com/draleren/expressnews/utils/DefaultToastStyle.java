package com.draleren.expressnews.utils;

import android.widget.Toast;

import toast.ToastStyle;

/**
 * The style of ToastUtils.showToast: a short toast.
 */
public class DefaultToastStyle implements ToastStyle {
    @Override
    public int getDuration() {
        return Toast.LENGTH_SHORT;
    }
}
