package ssl;

import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Asks the user what to do about a page whose certificate failed: go on loading it or stop. Leaving
 * the dialog any other way stops the load, so an unsafe page is never loaded silently.
 */
public class SslErrorDialogHelper {

    private final WebView webView;
    private final SslErrorHandler handler;
    private final SslError error;

    public SslErrorDialogHelper(WebView webView, SslErrorHandler handler, SslError error) {
        this.webView = webView;
        this.handler = handler;
        this.error = error;
    }

    public void show() {
        String url = error != null ? error.getUrl() : null;
        new AlertDialog.Builder(webView.getContext())
                .setTitle("安全证书错误")
                .setMessage(url == null ? "此网页的安全证书有问题，是否继续访问？" : url + "\n此网页的安全证书有问题，是否继续访问？")
                .setPositiveButton("继续", (dialog, which) -> handler.proceed())
                .setNegativeButton("取消", (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
