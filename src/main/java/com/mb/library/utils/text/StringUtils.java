/*
 * Small string checks built on TextUtils.
 */
package com.mb.library.utils.text;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for an optionally signed run of decimal digits. */
    public static boolean isInteger(String s) {
        // For example "+12" and "-3" pass, while "1.5", "" and " 7" fail.
        return s != null && s.matches("[-+]?\\d+");
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmptyString(String s) {
        // Also false for the four-letter text "null", not only for null or "".
        return !TextUtils.isEmpty(s) && !"null".equals(s);
    }
}
