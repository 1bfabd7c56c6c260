package com.draleren.expressnews.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

/**
 * Asked before a signed-out user's comment is sent: comment anonymously, or cancel. Choosing the first
 * calls {@link IAnonyComm#doAnonyComm()} on the screen that owns the comment (which closes the dialog and
 * sends); cancel only closes the dialog.
 */
public class AnonymousCommDialog extends Dialog {

    /** The screen that sends the comment. */
    public interface IAnonyComm {
        void doAnonyComm();
    }

    private IAnonyComm iAnonyComm;

    public AnonymousCommDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(context);
        message.setText(R.string.anonymous_comment_message);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setId(R.id.cancel_btn);
        cancel.setText(R.string.anonymous_comment_cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setId(R.id.ok_btn);
        confirm.setText(R.string.anonymous_comment_confirm);
        confirm.setOnClickListener(v -> {
            if (iAnonyComm != null) {
                iAnonyComm.doAnonyComm();
            } else {
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setiAnonyComm(IAnonyComm iAnonyComm) {
        this.iAnonyComm = iAnonyComm;
    }
}
