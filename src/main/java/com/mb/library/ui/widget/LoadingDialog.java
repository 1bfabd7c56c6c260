/*
 * A themed Dialog with a spinning image and an optional message line. The spin starts whenever the
 * message is set, including once in the constructor, and again on every window focus change. reset
 * clears it in onStop. Closing by back key can be turned off, and show swallows any exception it
 * raises.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;

public class LoadingDialog extends Dialog {

    protected Animation rotateAnimation;
    private String message;
    private boolean cancelableOnBack = true;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.news_progressdialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // The default text depends on whether the news channel setting is on.
        this.setMessage(AppSettings.isNewsChannelEnabled() ? "请稍等" : "Loading..");

    }

    public static LoadingDialog create(Context context) {

        return new LoadingDialog(context, R.style.CustomProgressDialog);
    }

    /**
     * Each call builds a new endless 800 ms rotation about the image center, replacing any running
     * one. Nothing spins if the image view is missing.
     */
    private void startRotation() {
        ImageView progressImage = findViewById(R.id.loadingImageView);
        LinearInterpolator lin = new LinearInterpolator();


        rotateAnimation = new RotateAnimation(0f, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);//重新从头执行
        if (progressImage != null) {
            progressImage.startAnimation(rotateAnimation);
        }
    }

    public LoadingDialog setMessage(String message) {
        this.message = message;
        TextView loadingMessage = findViewById(R.id.id_tv_loadingmsg);
        if (loadingMessage != null) {
            // Null or empty text hides the line instead of showing a blank one.
            if (TextUtils.isEmpty(message)) {
                loadingMessage.setVisibility(View.GONE);
            } else {
                loadingMessage.setVisibility(View.VISIBLE);
                loadingMessage.setText(message);
            }
        }

        // Because the spin restarts here, every message change also restarts the spinner.
        startRotation();
        return this;
    }

    /** Shows the current message again (hidden when empty) and restarts the spin. */
    public void refreshView() {
        setMessage(message);
    }

    /** Whether the back key closes the dialog (outside taps are set apart with setCanceledOnTouchOutside). */
    public void setCancelableOnBack(boolean cancelable) {
        cancelableOnBack = cancelable;
    }

    /**
     * When cancelableOnBack is false, the back key is ignored no matter what setCancelable says.
     */
    @Override
    public void onBackPressed() {
        if (cancelableOnBack) {
            super.onBackPressed();
        }
    }

    /** Runs when the dialog closes: the spinner stops. Subclasses reset their own state too. */
    public void reset() {
        ImageView progressImage = findViewById(R.id.loadingImageView);
        if (progressImage != null) {
            progressImage.clearAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        reset();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        startRotation();
    }

    @Override
    public void show() {
        // Any exception from showing is only printed, so the caller gets no signal that the dialog
        // did not appear.
        try {
            super.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
