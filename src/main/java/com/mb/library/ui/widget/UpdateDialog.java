/*
 * An update prompt that the back key and outside touches cannot cancel. It shows a version name
 * and release notes. The update button closes it and opens this app's store page, and the close
 * button only closes it.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.utils.AppContextProvider;
import com.mb.library.utils.ScreenUtils;

public class UpdateDialog {

    /**
     * Public, so callers can reach the underlying Dialog directly.
     */
    public Dialog dialog;

    private ImageButton closeButton;
    private Button updateButton;
    private TextView updateInfoText;
    private TextView versionNameText;

    public UpdateDialog(Context context) {
        this.dialog = new Dialog(context, R.style.DialogUpdateStyle);
        this.dialog.setContentView(R.layout.dialog_update);
        this.dialog.setCancelable(false);

        this.versionNameText = (TextView) dialog.findViewById(R.id.txt_version_name);
        this.updateInfoText = (TextView) dialog.findViewById(R.id.txt_update_info);
        this.updateButton = (Button) dialog.findViewById(R.id.btn_update);
        this.closeButton = (ImageButton) dialog.findViewById(R.id.btn_close);

        this.updateButton.setOnClickListener(this::onUpdateClick);
        this.closeButton.setOnClickListener(this::onCloseClick);

        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is the screen width divided by 1.3, e.g. 1080 / 1.3 ≈ 830 px; the height
            // wraps the content.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(context) / 1.3f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
        }
    }

    private void openMarket() {
        // Uses the context from AppContextProvider rather than the dialog's context.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when that context is not an
        // Activity. The URL names this app's own package.
        Context context = AppContextProvider.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "market://details?id=" + context.getPackageName();
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles market links, the exception is swallowed, so the click only closes the
        // dialog.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store is installed.
        }
    }

    private void onUpdateClick(View view) {
        // The dialog is cancelled before the store opens, so it is gone when the user returns.
        this.dialog.cancel();
        openMarket();
    }

    private void onCloseClick(View view) {
        this.dialog.cancel();
    }

    /**
     * Null views are skipped, so either text can stay as the layout defines it.
     */
    public void setVersionAndInfo(String version, String info) {
        if (this.versionNameText != null)
            this.versionNameText.setText(version);
        if (this.updateInfoText != null)
            this.updateInfoText.setText(info);
    }

    public void show() {
        this.dialog.show();
    }
}
