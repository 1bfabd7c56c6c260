/*
 * Abstract confirm dialog with three layouts chosen by a style string: two buttons, one button, or
 * a three-button panel. Subclasses supply the primary and secondary actions and may add a tertiary
 * one. Each button runs its action and then cancels the dialog, so a cancel listener fires after
 * the action. Most setters return the wrapped Dialog rather than this object, and show sizes the
 * window from the width ratio each time it runs.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

public  abstract class MultiButtonDialog {
    private final Context context;
    private final Dialog dialog;
    private TextView cancelButton;
    private TextView messageView;
    private TextView message2View;
    private TextView confirmButton;
    private TextView confirm1Button;
    private TextView confirm2Button;
    private TextView cancel2Button;
    private TextView titleView;
    /**
     * Fraction of the display width used in show; 0.8 gives 864 px on a 1080 px display.
     */
    private double widthRatio = 0.8;
    /**
     * Stays -1 until a click: 0 after confirm and 1 after cancel in the two-button panel.
     */
    private int result = -1;

    public MultiButtonDialog(Context context) {
        this(context, "two");
    }

    public MultiButtonDialog(Context context, String style) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.my_dialog);
        titleView = dialog.findViewById(R.id.tv_title);
        messageView = dialog.findViewById(R.id.tv_msg);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        message2View = dialog.findViewById(R.id.tv_msg2);
        message2View.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout twoPanel = dialog.findViewById(R.id.ll_nomal);
        LinearLayout threePanel = dialog.findViewById(R.id.ll_three);
        cancelButton = dialog.findViewById(R.id.tv_cancle);
        View verticalDivider = dialog.findViewById(R.id.lineHorizontal);
        confirmButton = dialog.findViewById(R.id.tv_confirm);
        confirm1Button = dialog.findViewById(R.id.tv_confirm1);
        confirm2Button = dialog.findViewById(R.id.tv_confirm2);
        cancel2Button = dialog.findViewById(R.id.tv_cancle2);
        // The two-button panel is the default; the three-button panel is hidden first so that only
        // the "three" case shows it.
        threePanel.setVisibility(View.GONE);
        // A style string not listed here leaves the two-button layout, the same as "two". "one"
        // keeps only confirm and styles it as a single full-width button.
        switch (style) {
            case "three":
                twoPanel.setVisibility(View.GONE);
                threePanel.setVisibility(View.VISIBLE);
                break;
            case "one":
                cancelButton.setVisibility(View.GONE);
                verticalDivider.setVisibility(View.GONE);
                confirmButton.setBackgroundResource(R.drawable.bg_custom_dialog_unique_button);
                break;
        }

        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirm1Button.setOnClickListener(this::onConfirm1Click);
        confirm2Button.setOnClickListener(this::onConfirm2Click);
        cancel2Button.setOnClickListener(this::onCancel2Click);
        // The gravity check runs on every layout pass, so it follows later text changes.
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustGravity);
    }

    public abstract void onPrimaryAction();

    public abstract void onSecondaryAction();

    /**
     * Does nothing by default; only the three-button panel's confirm2 button calls it.
     */
    public void onTertiaryAction() {
    }

    private void onConfirmClick(View view) {
        result = 0;
        onPrimaryAction();
        // cancel is used rather than dismiss, so an OnCancelListener set through
        // setOnCancelListener also fires, after the action.
        dialog.cancel();
    }

    private void onCancelClick(View view) {
        result = 1;
        onSecondaryAction();
        dialog.cancel();
    }

    /**
     * Three-button panel: runs the same primary action as confirm but does not record result.
     */
    private void onConfirm1Click(View view) {
        onPrimaryAction();
        dialog.cancel();
    }

    private void onConfirm2Click(View view) {
        onTertiaryAction();
        dialog.cancel();
    }

    private void onCancel2Click(View view) {
        onSecondaryAction();
        dialog.cancel();
    }

    /**
     * Multi-line text is left-aligned; a single line is centered.
     */
    private void adjustGravity() {
        if (messageView.getLineCount() > 1) {
            messageView.setGravity(Gravity.LEFT);
        } else {
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public Dialog setTitle(CharSequence title) {
        // Null or empty text falls back to a fixed default title, so the title is never blank.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("消息提示");
        } else {
            titleView.setText(title);
        }
        return dialog;
    }

    public Dialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return dialog;
    }

    /**
     * The width is computed here, so setWidthRatio must be called before show to take effect.
     */
    public void show() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.width = (int) (widthRatio * manager.getDefaultDisplay().getWidth());
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Sets the cancel buttons of both panels, so the text holds whichever style is in use.
     */
    public Dialog setCancelText(CharSequence cancel) {
        cancelButton.setText(cancel);
        cancel2Button.setText(cancel);
        return dialog;
    }

    public Dialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        cancel2Button.setTextColor(color);
        return dialog;
    }

    /**
     * The back key and outside touches follow the same flag.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Sets the primary buttons of both panels; confirm2 keeps the text from its layout.
     */
    public Dialog setConfirmText(CharSequence confirm) {
        confirmButton.setText(confirm);
        confirm1Button.setText(confirm);
        return dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (dialog != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public Dialog setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
        confirm1Button.setTextColor(color);
        return dialog;
    }

    public Dialog setMessageText(CharSequence message) {
        messageView.setText(message);
        return dialog;
    }

    /**
     * Applies fake bold to the paint of the message view, not the title view.
     */
    public Dialog boldTitle() {
        TextPaint tp = messageView.getPaint();
        tp.setFakeBoldText(true);
        return dialog;
    }

    public Dialog setMessageTextColor(int color) {
        messageView.setTextColor(color);
        return dialog;
    }

    public Dialog setMessageTextSize(float size) {
        messageView.setTextSize(size);
        return dialog;
    }

    public Dialog setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
        return dialog;
    }

    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }
}
