/*
 * Copies plain text to the system clipboard, optionally shows a toast, and logs any failure
 * instead of throwing it. copyText is copyTextWithToast with no clip label.
 */
package com.mb.library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.utils.ToastUtils;

public class ClipboardHelper {
    // 复制文字到剪切板
    public static void copyText(Context context, String text, String copyToastText) {
        copyTextWithToast(context, null, text, copyToastText);
    }

    // label:备注
    public static void copyTextWithToast(Context context, String label, String text, String copyToastText) {
        try {
            // The service is looked up through the application context. If the clipboard service
            // is unavailable, nothing is copied and no toast appears.
            ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(label, text);
                clipboard.setPrimaryClip(clip);

                // An empty or null toast text suppresses the toast.
                if (!TextUtils.isEmpty(copyToastText)) {
                    ToastUtils.showToast(copyToastText);
                }
            }
        } catch (Exception e) {
            LogKt.logDebug("copyText: copy error. exception = \n" + e.getMessage(),
                    ClipboardHelper.class.getSimpleName());
        }
    }

}
