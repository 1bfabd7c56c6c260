package com.CalleTo.Common;

import android.content.Context;
import android.widget.Toast;

/**
 * A ProtocalObserver for screens: an error shows a short notice when showError is set; callers override the
 * stages they handle.
 */
public class DefaultProtocalObersverImp implements ProtocalObserver {
    protected final Context context;
    private final boolean showError;

    /** Errors are shown on the given screen. */
    public DefaultProtocalObersverImp(Context context) {
        this(context, true);
    }

    /** No screen: errors are not shown (background requests). */
    public DefaultProtocalObersverImp() {
        this(null, false);
    }

    public DefaultProtocalObersverImp(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        if (showError && context != null) {
            Toast.makeText(context, "Network error (" + errorCode + ")", Toast.LENGTH_SHORT).show();
        }
    }
}
