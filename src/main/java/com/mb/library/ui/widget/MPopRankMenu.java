/*
 * Builds the sort menu entirely in code: two text items inside a white box, placed on a
 * translucent full-screen shade in a focusable popup. setDefaultItemChecked keeps the checked
 * position and item colours in step. A tap on an item runs three steps in order: it marks the item
 * checked, closes the popup, and then calls the listener.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.ui.core.internal.OnDmItemClickListener;

/**
 * The sort menu of the guide lists: "latest" (0) or "hottest" (1), the current one checked; picking one tells the
 * listener its position and closes the menu.
 */
public class MPopRankMenu {
    private final Context context;
    private final PopupWindow popup;
    /**
     * Array index equals menu position, which is the value passed to the listener and returned by
     * getCheckedItem.
     */
    private final TextView[] items = new TextView[2];
    private OnDmItemClickListener listener;
    private int checked;

    public MPopRankMenu(Context context) {
        this.context = context;
        // The label set is chosen by this setting: Chinese labels when it returns true, English
        // otherwise.
        boolean zh = AppSettings.isNewsChannelEnabled(context);
        String[] names = zh ? new String[]{"最新排序", "热门排序"} : new String[]{"Latest", "Hottest"};
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // 14 dp of padding in pixels, truncated; for example, density 2.0 gives 28 px on every
        // side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView t = new TextView(context);
            t.setText(names[i]);
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, pad, pad, pad);
            // The item is checked before the listener runs, so a listener that reads
            // getCheckedItem already sees the new position.
            t.setOnClickListener(v -> {
                setDefaultItemChecked(position);
                dismiss();
                if (listener != null) listener.onDmItemClick(position);
            });
            items[i] = t;
            box.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout shade = new LinearLayout(context);
        shade.setOrientation(LinearLayout.VERTICAL);
        // Translucent black tint over the whole window behind the box; item taps are handled by
        // the items, so only taps on the shade itself close the menu.
        shade.setBackgroundColor(0x66000000);
        shade.addView(box);
        shade.setOnClickListener(v -> dismiss());
        popup = new PopupWindow(shade, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A new menu starts with position 0 checked.
        setDefaultItemChecked(0);
    }

    public void setOnDmItemListener(OnDmItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * No range check: a position other than 0 or 1 leaves both items unchecked, but getCheckedItem
     * still returns that position.
     */
    public void setDefaultItemChecked(int position) {
        checked = position;
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == position);
            items[i].setTextColor(i == position ? 0xFFFF3500 : 0xFF333333);
        }
    }

    public int getCheckedItem() {
        return checked;
    }

    public void showPopMenu(View root) {
        // Showing needs a view attached to a window, so a null or detached root makes this call do
        // nothing.
        if (root == null || root.getWindowToken() == null) return;
        popup.showAtLocation(root, Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        // The isShowing check makes a call on a closed menu do nothing.
        if (popup.isShowing()) popup.dismiss();
    }
}
