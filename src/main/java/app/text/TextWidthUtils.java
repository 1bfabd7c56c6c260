/*
 * Estimates display width by counting each char whose byte cast round-trips (0 to 127, and U+FF80
 * to U+FFFF) as half and every other char as one. Also offers blank and numeric checks.
 */
package app.text;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class TextWidthUtils {

    /**
     * 按宽度裁剪
     */
    public static String truncateToWidth(String data, int width) {
        StringBuilder curLine = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            char[] chars = data.toCharArray();
            float textWidth = 0.0f;
            for (char c : chars) {
                textWidth += ((char) (byte) c == c) ? 0.5f : 1;
                // Stops appending once the running width reaches the limit: width 2 with "abcd"
                // keeps "abc", because the fourth char brings the total to 2.0.
                if (textWidth < width) {
                    curLine.append(c);
                }
            }
        }
        return curLine.toString();
    }

    public static float getTextWidth(String data) {
        float wholeWidth = 0;
        if (!TextUtils.isEmpty(data)) {
            char[] chars = data.toCharArray();
            for (char aChar : chars) {
                int len = ((char) (byte) aChar == aChar) ? 1 : 2;
                wholeWidth += len / 2.0f;
            }
        }
        return wholeWidth;
    }

    public static boolean isBlank(final String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumeric(String str) {
        Pattern pat = Pattern.compile("^[-\\+]?[\\d]*$");
        // Digits are optional, so "" and a lone "+" or "-" match; null throws.
        return pat.matcher(str).matches();
    }
}
