/*
 * Builds a full-screen, focusable popup holding a dimmed shade with a white box at its bottom: one
 * centred text row for each item, then a cancel row. A tap on an item row closes the popup first
 * and then reports the item's index and text to the listener. The cancel row and taps on the shade
 * only close it.
 */
package com.mb.library.ui.widget.popAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** A bottom action list with a cancel row: a tap on an item tells the listener its position and text, then closes. */
public class PopAlertWithMultiBtn {
    /**
     * Of these three methods, this class only calls the one that takes a position and text.
     */
    public interface MyPopItemClickListener {
        void onPopItemClickListener(int nPosition, Object text);

        void onPopItemClickListener(int nPosition);

        void onPopItemClickListener(int nPosition, Object obj, int nHeader);
    }

    private final PopupWindow popup;

    public PopAlertWithMultiBtn(Context context, MyPopItemClickListener listener, List<String> items) {
        // 14 dp converted to pixels, used as the padding on every side of each row.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout shade = new LinearLayout(context);
        shade.setOrientation(LinearLayout.VERTICAL);
        shade.setGravity(Gravity.BOTTOM);
        shade.setBackgroundColor(0x66000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(shade, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final String text = items.get(i);
                box.addView(row(context, text, pad, v -> {
                    popup.dismiss();
                    if (listener != null) listener.onPopItemClickListener(position, text);
                }));
            }
        }
        // The cancel label follows the first locale of the configuration: the Chinese label when
        // its language code starts with "zh", and "Cancel" otherwise.
        boolean zh = context.getResources().getConfiguration().getLocales().get(0).getLanguage().startsWith("zh");
        box.addView(row(context, zh ? "取消" : "Cancel", pad, v -> popup.dismiss()));
        shade.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Taps on the shade around the box close the popup without calling the listener.
        shade.setOnClickListener(v -> popup.dismiss());
    }

    private static TextView row(Context context, String text, int pad, View.OnClickListener click) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        t.setOnClickListener(click);
        return t;
    }

    public void showPopLocation(View anchor) {
        // Shows nothing unless the anchor is attached to a window and has a window token.
        if (anchor != null && anchor.getWindowToken() != null) popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (popup.isShowing()) popup.dismiss();
    }
}
