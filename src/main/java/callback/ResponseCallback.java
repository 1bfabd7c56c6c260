package callback;

import android.app.Activity;
import android.content.Context;

import com.mb.library.ui.widget.LoadingDialog;

import net.ApiCallback;

/**
 * The app's ready-made {@link ApiCallback}: subclasses override only what they need ({@link #onResponse} for
 * the reply, {@link #onError}, {@link #onProgressUpdate}); with nothing overridden the outcome is ignored
 * (fire-and-forget requests such as logs). Built with an activity and showDialog = true, it shows the loading
 * dialog until the reply or the error arrives.
 */
public class ResponseCallback implements ApiCallback {

    private LoadingDialog loadingDialog;

    public ResponseCallback() {
    }

    public ResponseCallback(Context context) {
        this(context, false);
    }

    public ResponseCallback(Context context, boolean showDialog) {
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.show();
        }
    }

    @Override
    public void onResult(Object result, Object tag) {
        dismissLoading();
        onResponse(result, tag);
    }

    @Override
    public void onError(Object code, Object tag) {
        dismissLoading();
    }

    @Override
    public void onProgress(float progress) {
        onProgressUpdate(progress);
    }

    /** The parsed reply of a successful request, with the request's tag. */
    public void onResponse(Object result, Object tag) {
    }

    public void onProgressUpdate(Object progress) {
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
