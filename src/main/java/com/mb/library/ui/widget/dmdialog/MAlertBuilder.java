/*
 * Builds a plain notice dialog entirely in code: the constructor lays out a title, a message and
 * one row of cancel, continue and ok buttons, and the setters change texts, visibility and
 * listeners. Each button starts out only closing the dialog. Setting a listener replaces that with
 * one that closes the dialog first and then calls the listener. The continue button has no text
 * until one is set.
 */
package com.mb.library.ui.widget.dmdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice dialog with a title, a message and up to three buttons (ok, continue, cancel), each reporting its tap
 * to the listener set for it; a tap also closes the dialog.
 */
public class MAlertBuilder {
    /**
     * The dialog owns every view below; this class only keeps references to change them after
     * construction.
     */
    private final Dialog dialog;
    private final TextView title;
    private final TextView message;
    private final Button ok;
    private final Button cont;
    private final Button cancel;

    public MAlertBuilder(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels, e.g. at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(17);
        message = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        ok = new Button(context);
        ok.setText(android.R.string.ok);
        cont = new Button(context);
        cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // Added left to right as cancel, continue, ok; zero width with weight 1 makes visible
        // buttons split the row evenly. Until a listener is set, a tap only dismisses.
        for (Button b : new Button[]{cancel, cont, ok}) {
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            b.setOnClickListener(v -> dismiss());
        }
        box.addView(title);
        box.addView(message);
        box.addView(buttons);
        dialog.setContentView(box);
    }

    /**
     * Replaces the default listener. A null listener leaves a button that still dismisses, because
     * dismiss runs before the null check.
     */
    private void listen(Button b, View.OnClickListener l) {
        b.setOnClickListener(v -> {
            dismiss();
            if (l != null) l.onClick(v);
        });
    }

    public void setOkButtonListener(View.OnClickListener l) {
        listen(ok, l);
    }

    public void setContinueButtonListener(View.OnClickListener l) {
        listen(cont, l);
    }

    public void setCancelButtonListener(View.OnClickListener l) {
        listen(cancel, l);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    public void setCancelButtonText(CharSequence text) {
        cancel.setText(text);
    }

    public void setOkButtonText(CharSequence text) {
        ok.setText(text);
    }

    public void setContinueButtonText(CharSequence text) {
        cont.setText(text);
    }

    /** Hides the ok button. */
    public void okBtnDismiss() {
        // GONE rather than INVISIBLE, so the remaining weighted buttons widen to fill the row.
        ok.setVisibility(View.GONE);
    }

    /** Hides the continue button. */
    public void setContinueGone() {
        // GONE, so cancel and ok share the row between them.
        cont.setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Guarded by isShowing, so a call before show or a second call after a button tap does
     * nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
