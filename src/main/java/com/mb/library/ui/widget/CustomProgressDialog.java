/*
 * Builds a centred dialog in code: a vertical box holding a spinner and a white message line, set
 * on a tinted window that a tap outside won't close. Instances come only from createDialog, and
 * setMessage can be chained after it.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small centred spinner dialog with an optional message. */
public class CustomProgressDialog extends Dialog {
    private final TextView message;

    /**
     * Private, so callers go through createDialog.
     */
    private CustomProgressDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16dp converted to pixels; at density 2 this is 32 px on every side.
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(p, p, p, p);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        box.addView(message);
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0xB3000000));
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Returns the dialog itself, so a call such as createDialog(ctx).setMessage(text).show() works
     * in one chain.
     */
    public CustomProgressDialog setMessage(String text) {
        message.setText(text);
        return this;
    }
}
