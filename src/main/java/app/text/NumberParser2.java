/*
 * Parses a decimal int, giving 0 for null or empty input; other non-numeric text throws
 * NumberFormatException.
 */
package app.text;

import android.text.TextUtils;

public class NumberParser2 {
    public static int parseIntOrZero(String source) {
        if (!TextUtils.isEmpty(source)) {
            return Integer.parseInt(source);
        }
        return 0;
    }
}
