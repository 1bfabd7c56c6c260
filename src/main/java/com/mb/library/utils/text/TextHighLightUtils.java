/*
 * Builds a SpannableString that colours, and optionally bolds, every case-insensitive match of a
 * keyword.
 */
package com.mb.library.utils.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Locale;

public final class TextHighLightUtils {
    private TextHighLightUtils() {
    }

    /**
     * The text with every occurrence of the keyword (ignoring case) in the given colour, bold when asked.
     */
    public static SpannableString getHighLightText(String text, String keyword, int color, boolean bold) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        // A null or empty text, or an empty keyword, gives the text back with no spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) return s;
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int at;
        while ((at = lower.indexOf(key, from)) >= 0) {
            int end = at + key.length();
            s.setSpan(new ForegroundColorSpan(color), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) s.setSpan(new StyleSpan(Typeface.BOLD), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: with text "aaa" and
            // keyword "aa", only 0 to 2 is marked.
            from = end;
        }
        return s;
    }
}
