package com.mb.library.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The level-up notice: "升级到 <level>" shown in the middle of the screen for a few seconds. */
public class RewardToast {
    private static final long DURATION_MS = 2500;
    private final View root;
    private final String levelName;

    public RewardToast(View root, String levelName) {
        this.root = root;
        this.levelName = levelName;
    }

    public void show() {
        if (root == null || root.getWindowToken() == null || TextUtils.isEmpty(levelName)) return;
        float d = root.getResources().getDisplayMetrics().density;
        TextView text = new TextView(root.getContext());
        text.setText("恭喜升级到 " + levelName);
        text.setTextColor(Color.WHITE);
        text.setTextSize(15);
        int p = (int) (16 * d);
        text.setPadding(2 * p, p, 2 * p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(8 * d);
        text.setBackground(bg);
        PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (popup.isShowing()) popup.dismiss();
        }, DURATION_MS);
    }
}
