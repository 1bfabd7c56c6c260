/*
 * Wraps a Dialog that shows a download message, a progress icon and a cancel button. A caller
 * shows it, starts the spinning progress icon, and later swaps in the finish or error icon, which
 * also stops the spin. The cancel button notifies the optional listener and then closes the
 * dialog.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import ca.com.belvonor.android.R;

public class DownloadDialog {

    private Context context;
    private Dialog dialog;

    private TextView messageView;
    private ImageView progressView;
    private AppCompatImageView cancelView;

    public DownloadDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_download);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80 percent of the display width, e.g. 0.8 × 1080 = 864 px.
        params.width = (int) (0.8 * manager.getDefaultDisplay().getWidth());
        window.setAttributes(params);

        progressView = dialog.findViewById(R.id.img_progress);
        messageView = dialog.findViewById(R.id.txt_msg);
        cancelView = dialog.findViewById(R.id.img_cancle);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still open. With no listener, the
     * button only closes the dialog.
     */
    private void onCancelClick(View view){
        if(clickListener!=null){
            clickListener.onClick();
        }
        dismiss();
    }

    public void clearProgressAnimation() {
        if (progressView != null) {
            progressView.clearAnimation();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showErrorState(){
        // The animation is stopped first; otherwise the new icon would go on spinning.
        clearProgressAnimation();
        setProgressImage(R.drawable.svg_ic_down_error);
    }

    public void showFinishState(){
        clearProgressAnimation();
        setProgressImage(R.drawable.svg_ic_down_finish);
    }

    /**
     * The constructor turns on back-key cancel only. This method sets outside touches to the same
     * flag as the back key.
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setProgressImage(@DrawableRes int resId) {
        if (progressView != null) {
            progressView.setImageResource(resId);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * One full turn about the icon's center every 500 ms at constant speed, repeated without end
     * until clearProgressAnimation. The progress icon is set after the animation starts, and
     * calling this again replaces the running animation.
     */
    public void startProgressAnimation() {
        LinearInterpolator lin = new LinearInterpolator();
        RotateAnimation animation = new RotateAnimation(0f, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(lin);
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);//重新从头执行
        if (progressView != null) {
            progressView.startAnimation(animation);
        }
        setProgressImage(R.drawable.svg_ic_down_progress);
    }


    public interface DialogClickListener{
        void onClick();
    }

    public void setOnDialogClickListener(DialogClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Null until set; onCancelClick checks for null.
     */
    private DialogClickListener clickListener;
}
