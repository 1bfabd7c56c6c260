/*
 * Wraps a Dialog with a title, a message and button rows found in its layout. A button row is
 * shown only when it gets both text and a listener. That listener is the only click handling, so
 * the dialog stays open unless the caller dismisses it. show sizes the window to 80 percent of the
 * screen width before displaying it.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ScreenUtils;

public class NoticeDialog {

    private final Context context;
    private final Dialog dialog;
    private TextView messageView;
    private TextView messageView2;
    private View firstButtonLayout;
    private View secondButtonLayout;
    private View thirdButtonLayout;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView titleView;
    private TextView warningView;

    public NoticeDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        // Back-key cancel is on by default; setCancelable changes only the back key, not outside
        // touches.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_2);
        titleView = dialog.findViewById(androidx.media.R.id.title);
        warningView = dialog.findViewById(R.id.warning);
        messageView = dialog.findViewById(com.yalantis.ucrop.R.id.message);
        // Link movement lets clickable spans in the message text respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView2 = dialog.findViewById(R.id.message2);
        messageView2.setMovementMethod(LinkMovementMethod.getInstance());
        firstButtonLayout = dialog.findViewById(R.id.layout_btn_first);
        secondButtonLayout = dialog.findViewById(R.id.layout_btn_second);
        thirdButtonLayout = dialog.findViewById(R.id.layout_btn_third);
        firstButton = dialog.findViewById(R.id.btn_first);
        secondButton = dialog.findViewById(R.id.btn_second);
        thirdButton = dialog.findViewById(R.id.btn_third);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean state) {
        dialog.setCancelable(state);
    }

    public void setFirstButton(String title, View.OnClickListener listener) {
        // An empty title or a null listener hides the whole row, so a half-configured button is
        // never shown.
        if(TextUtils.isEmpty(title) || listener==null) {
            firstButtonLayout.setVisibility(View.GONE);
        } else {
            firstButtonLayout.setVisibility(View.VISIBLE);
            firstButton.setText(title);
            // The listener replaces any earlier one and does not close the dialog; call dismiss
            // from it if needed.
            firstButton.setOnClickListener(listener);
        }
    }

    public void setMessage(CharSequence content) {
        // Null or empty content hides the message view.
        if(!TextUtils.isEmpty(content)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(content);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    /**
     * Applies to both message views, while the color and text size setters change only the first
     * one.
     */
    public void setMessageLineSpacing(float add, float multiplier) {
        messageView.setLineSpacing(add,multiplier);
        messageView2.setLineSpacing(add,multiplier);
    }

    public void setMessageTextSize(float sp) {
        messageView.setTextSize(sp);
    }

    public void setSecondButton(String title, View.OnClickListener listener) {
        if(TextUtils.isEmpty(title) || listener==null) {
            secondButtonLayout.setVisibility(View.GONE);
        } else {
            secondButtonLayout.setVisibility(View.VISIBLE);
            secondButton.setText(title);
            secondButton.setOnClickListener(listener);
        }
    }

    public void setTitle(String title){
        // Null or empty text hides the title.
        if(!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void show() {
        Window window = dialog.getWindow();
        // If the window is null, the width is left as the style sets it and the dialog still
        // shows. Otherwise 1080 px × 0.8 gives 864 px.
        if(window!=null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int width = ScreenUtils.getScreenWidth(context);
            params.width = (int) (width * 0.8);
            window.setAttributes(params);
        }
        dialog.show();
    }
}
