package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ca.com.belvonor.android.R;

/**
 * A confirm dialog kept by a page: its OK (R.id.ok_btn) and cancel (R.id.cancel_btn) buttons report
 * to the listeners the page sets, and the dialog is dismissed when the page it is attached to is
 * destroyed.
 */
public class ConfirmDialogHelper {

    private final Context context;
    private Dialog dialog;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialogHelper(Context context) {
        this.context = context;
    }

    /** Dismisses the dialog when the fragment is destroyed. */
    public void attachTo(Fragment fragment) {
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                dismiss();
                dialog = null;
            }
        });
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    /** Shows the dialog with the given message. */
    public void show(CharSequence message) {
        if (context == null) return;
        if (dialog == null) {
            dialog = new Dialog(context);
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        android.widget.TextView text = new android.widget.TextView(context);
        text.setText(message);
        content.addView(text);
        Button ok = new Button(context);
        ok.setId(R.id.ok_btn);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> { if (okListener != null) okListener.onClick(v); else dismiss(); });
        Button cancel = new Button(context);
        cancel.setId(R.id.cancel_btn);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> { if (cancelListener != null) cancelListener.onClick(v); else dismiss(); });
        content.addView(ok);
        content.addView(cancel);
        dialog.setContentView(content);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
