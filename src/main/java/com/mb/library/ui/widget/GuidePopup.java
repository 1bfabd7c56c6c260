/*
 * Shows a small rounded hint bubble in a popup. The text starts as a phrase chosen by the device's
 * language and can be replaced with setText. show measures the bubble and places it above the
 * anchor with the right edges aligned. A tap on the bubble, or a touch outside it, closes it.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A one-time hint bubble shown above a button (the quick-comment button): a tap anywhere closes it. */
public class GuidePopup {
    private final PopupWindow popup;
    private final TextView text;

    public GuidePopup(Context context) {
        float d = context.getResources().getDisplayMetrics().density;
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(13);
        int p = (int) (8 * d);
        text.setPadding(2 * p, p, 2 * p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(4 * d);
        text.setBackground(bg);
        // The first locale's language code decides the default text: codes starting "zh" get the
        // Chinese phrase, all others the English one.
        text.setText(context.getResources().getConfiguration().getLocales().get(0).getLanguage().startsWith("zh")
                ? "试试快捷评论" : "Try a quick comment");
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches close the popup; the transparent background set above goes with this
        // setting.
        popup.setOutsideTouchable(true);
        text.setOnClickListener(v -> dismiss());
    }

    public void setText(CharSequence hint) {
        text.setText(hint);
    }

    /** Shows the bubble above the anchor, its right edge aligned with the anchor's. */
    public void show(View anchor) {
        // Does nothing when there is no anchor, the anchor isn't attached to a window, or the
        // bubble is already showing.
        if (anchor == null || anchor.getWindowToken() == null || popup.isShowing()) return;
        // The bubble hasn't been laid out yet, so it is measured here to learn its size before
        // placing it.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With an anchor 100 px wide and a bubble 160 px wide, x = -60, so the bubble's right edge
        // lines up with the anchor's.
        int x = anchor.getWidth() - text.getMeasuredWidth();
        // showAsDropDown places the popup below the anchor, so moving up by the anchor's height
        // plus the bubble's height puts it just above.
        int y = -(anchor.getHeight() + text.getMeasuredHeight());
        popup.showAsDropDown(anchor, x, y);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }
}
