package handler;

import android.app.Activity;
import android.content.Context;

import com.mb.library.ui.widget.LoadingDialog;

import loading.Handler2;

/**
 * Loading-state handler that shows a blocking loading dialog while a request runs and closes it when
 * the request has succeeded or failed (the error itself is shown by the request's callback wrapper).
 * onStart/onComplete drive the same dialog by hand around several requests.
 */
public class ErrorHandler implements Handler2 {

    private final Context context;
    private LoadingDialog dialog;

    public ErrorHandler(Context context) {
        this.context = context;
    }

    public void onStart() {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (dialog == null) {
            dialog = LoadingDialog.create(context);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onComplete() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window is already gone with its activity.
            }
        }
    }

    @Override
    public void onLoading() {
        onStart();
    }

    @Override
    public void onSuccess() {
        onComplete();
    }

    @Override
    public void onError(int code, String message) {
        onComplete();
    }

    @Override
    public void onMorePage(boolean hasMore) {
    }
}
