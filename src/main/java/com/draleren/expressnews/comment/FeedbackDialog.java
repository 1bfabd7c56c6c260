package com.draleren.expressnews.comment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks whether the user wants to report a problem with an order of the deal ("吐槽"): the positive button opens the
 * feedback input, the negative one only closes the dialog. The listener gets the button (DialogInterface.BUTTON_*).
 */
public class FeedbackDialog {

    private final Context context;
    private DialogInterface.OnClickListener confirmListener;

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    public FeedbackDialog setConfirmListener(DialogInterface.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("订单遇到问题？")
                .setMessage("如您的订单遇到问题，联系商家客服没有得到满意的解决，可以告诉我们，我们将尽快与您联系。")
                .setPositiveButton("我要吐槽", confirmListener)
                .setNegativeButton("取消", confirmListener)
                .show();
    }
}
