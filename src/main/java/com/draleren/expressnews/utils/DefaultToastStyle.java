package com.draleren.expressnews.utils;

import android.widget.Toast;

/**
 * The style of ToastUtils.showToast: the light rounded text of ToastTextFactory, a short toast.
 */
public class DefaultToastStyle extends ToastTextFactory {
    @Override
    public int getDuration() {
        return Toast.LENGTH_SHORT;
    }
}
