/*
 * Builds one rounded dark bubble in a focusable popup. The caller stores text with setCopyCache
 * and shows the bubble with showAsDropDown; a tap puts that text on the clipboard as plain text,
 * shows a toast and closes. The label language follows the first system locale.
 */
package com.mb.library.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draleren.expressnews.utils.ToastUtils;

/** The small "copy" bubble shown at a long-pressed text: a tap copies the text it was given and closes. */
public class TextToolbarMenu {
    private final Context context;
    private final PopupWindow popup;
    /**
     * Null until set; a tap with no text set only closes the bubble.
     */
    private String copyCache;

    public TextToolbarMenu(Context context) {
        this.context = context;
        float d = context.getResources().getDisplayMetrics().density;
        TextView copy = new TextView(context);
        // Chinese labels are used when the primary locale's language code starts with "zh"; the
        // same flag picks the toast text.
        boolean zh = context.getResources().getConfiguration().getLocales().get(0).getLanguage().startsWith("zh");
        copy.setText(zh ? "复制" : "Copy");
        copy.setTextColor(Color.WHITE);
        int p = (int) (10 * d);
        // Horizontal padding is twice the vertical; for example, at density 3.0 that is 60 px by
        // 30 px.
        copy.setPadding(2 * p, p, 2 * p, p);
        GradientDrawable bg = new GradientDrawable();
        // Dark grey with alpha 0xE6, so slightly see-through.
        bg.setColor(0xE6333333);
        bg.setCornerRadius(4 * d);
        copy.setBackground(bg);
        popup = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the popup focusable and outside touches allowed, a tap outside the bubble closes
        // it.
        popup.setOutsideTouchable(true);
        copy.setOnClickListener(v -> {
            if (copyCache != null) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip gets a null label; if the clipboard service is not available, nothing
                // is copied.
                if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, copyCache));
                ToastUtils.showToast(zh ? "已复制" : "Copied");
            }
            dismiss();
        });
    }

    public void setCopyCache(String text) {
        this.copyCache = text;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // Shows only when the anchor is attached to a window; otherwise the call does nothing.
        if (anchor != null && anchor.getWindowToken() != null) popup.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        // The isShowing check makes a call on a closed bubble do nothing.
        if (popup.isShowing()) popup.dismiss();
    }
}
