/*
 * Thin static wrappers over android.util.Log: calls without a tag log under the fixed default tag,
 * and each message goes through String.valueOf, so a null message is logged as the text "null".
 */
package com.mb.library.common;

import android.util.Log;

/** Debug log of the library classes: one-argument calls log under the default tag. */
public final class KLog {
    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
