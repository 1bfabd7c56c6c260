package com.mb.library.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/** Latin spelling of Chinese names (for the A–Z country index), through ICU's Han-Latin transliteration. */
public final class PinyinUtils {
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    /** The name in pinyin without tones and spaces, e.g. "加拿大" -> "jianada"; Latin text is kept. */
    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text)) return "";
        String latin;
        try {
            synchronized (PinyinUtils.class) {
                if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
                latin = transliterator.transliterate(text);
            }
        } catch (RuntimeException e) {
            latin = text;
        }
        return latin.replaceAll("[^A-Za-z0-9]", "");
    }

    /** The first letter of the pinyin, upper case; "#" when it is no letter. */
    public static String getFirstLetter(String text) {
        String p = getPinyin(text);
        if (p.isEmpty() || !Character.isLetter(p.charAt(0))) return "#";
        return p.substring(0, 1).toUpperCase();
    }
}
