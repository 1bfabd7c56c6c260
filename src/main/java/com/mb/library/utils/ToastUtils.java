/*
 * Shows centred short toasts with a custom layout and a failure or success icon. Called from
 * another thread, the public methods post to the application's handler, which then runs the
 * matching Now helper. On the main thread they build the toast directly through showToast.
 */
package com.mb.library.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import ca.com.belvonor.android.R;

import com.mb.library.app.App;

public class ToastUtils {
    private static void showErrorToastNow(String message) {
        showToast(App.getInstance(), R.drawable.ic_defeated, message, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    private static void showSuccessToastNow(String message) {
        showToast(App.getInstance(), R.drawable.ic_successful, message, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String message) {
        // Comparing loopers catches a call from any thread other than main, including threads
        // without a looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            App.getInstance().getHandler().post(() -> showErrorToastNow(message));
        } else {
            showToast(App.getInstance(), R.drawable.ic_defeated, message, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
        }
    }

    public static void showSuccessToast(String message) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            App.getInstance().getHandler().post(() -> showSuccessToastNow(message));
        } else {
            showToast(App.getInstance(), R.drawable.ic_successful, message, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 弹窗
     */
    private static void showToast(Context context, @DrawableRes int res, String message, int gravity, int xOffset, int yOffset, int duration) {

        View toastView;
        // A zero icon resource picks the text-only layout; otherwise the icon layout is inflated
        // and given the image.
        if (res != 0) {
            toastView = LayoutInflater.from(context).inflate(R.layout.toast_content_icon_view, null);
            ImageView iconView = toastView.findViewById(R.id.toast_icon);
            if (iconView != null) {
                iconView.setImageResource(res);
            }
        } else {
            toastView = LayoutInflater.from(context).inflate(R.layout.toast_content_view, null);
        }
        TextView textView = toastView.findViewById(R.id.toast_text);
        if (textView != null) {
            textView.setText(message);
        }
        // Each call creates a new Toast around the freshly inflated view; nothing is reused
        // between calls.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
