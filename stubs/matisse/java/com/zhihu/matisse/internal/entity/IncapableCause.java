// Stand-in for Matisse internals (com.zhihu.matisse.internal, in the form the app forked it), not the real library.
package com.zhihu.matisse.internal.entity;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/** Why an item can't be selected, and how to tell the user (toast, dialog or not at all). */
public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private int form = TOAST;
    private String title;
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public IncapableCause(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /** Tells the user why, in the cause's form: a toast, a dialog, or nothing. */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || context == null) {
            return;
        }
        switch (cause.form) {
            case NONE:
                break;
            case DIALOG:
                new AlertDialog.Builder(context)
                        .setTitle(cause.title)
                        .setMessage(cause.message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case TOAST:
            default:
                Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
