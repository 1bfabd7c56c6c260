package com.draleren.expressnews.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import toast.ToastStyle;

/**
 * The style of ToastUtils.showLongToast and the resource-text toasts: the dark text of
 * DarkToastTextFactory, a long toast.
 */
public class CustomToastStyle implements ToastStyle<TextView> {
    private final DarkToastTextFactory look = new DarkToastTextFactory();

    @Override
    public TextView createView(Context context) {
        return look.createView(context);
    }

    @Override
    public int getDuration() {
        return Toast.LENGTH_LONG;
    }
}
