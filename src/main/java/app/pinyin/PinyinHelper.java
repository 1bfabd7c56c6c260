package app.pinyin;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Pinyin of Chinese text, for sorting and indexing names by letter. Uses the platform's ICU
 * Han-to-Latin transliteration; other characters are kept (accents removed).
 */
public final class PinyinHelper {
    private static Transliterator transliterator;

    private PinyinHelper() {
    }

    /** The text in pinyin, lower case without tone marks; "" for null or empty text. */
    public static synchronized String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) return "";
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).toLowerCase(Locale.ROOT);
    }
}
