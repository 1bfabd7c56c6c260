package com.draleren.expressnews.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's search history, one list per search page (the int "type" the callers pass: 0 the main search,
 * 2 the post search, 10 the photo-tag search, 12 the disclosure search …). The newest keyword comes first,
 * a keyword searched again moves to the front, and a list keeps at most {@link #MAX_KEYWORDS} entries.
 * Stored in the app's preferences, so it survives a restart.
 */
public final class SearchKeywordStore {

    private static final String PREFS = "search_keyword_history";
    private static final String KEY_PREFIX = "keywords_";
    static final int MAX_KEYWORDS = 20;

    private SearchKeywordStore() {
    }

    /** The saved keywords of one list, newest first; empty when none was saved. */
    public static ArrayList<String> loadKeywords(Context context, int type) {
        ArrayList<String> keywords = new ArrayList<>();
        if (context == null) {
            return keywords;
        }
        String json = prefs(context).getString(KEY_PREFIX + type, null);
        if (TextUtils.isEmpty(json)) {
            return keywords;
        }
        try {
            List<String> saved = JSON.parseArray(json, String.class);
            if (saved != null) {
                keywords.addAll(saved);
            }
        } catch (Exception e) {
            // An unreadable list counts as empty; the next save overwrites it.
        }
        return keywords;
    }

    /** Puts a keyword at the front of one list (a blank keyword is ignored). */
    public static void saveKeyword(String keyword, Context context, int type) {
        if (context == null || keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        ArrayList<String> keywords = loadKeywords(context, type);
        keywords.remove(keyword);
        keywords.add(0, keyword);
        while (keywords.size() > MAX_KEYWORDS) {
            keywords.remove(keywords.size() - 1);
        }
        store(context, type, keywords);
    }

    /** Takes one keyword out of one list. */
    public static void removeKeyword(String keyword, Context context, int type) {
        if (context == null) {
            return;
        }
        ArrayList<String> keywords = loadKeywords(context, type);
        if (keywords.remove(keyword)) {
            store(context, type, keywords);
        }
    }

    /** Empties one list. */
    public static void clearKeywords(Context context, int type) {
        if (context == null) {
            return;
        }
        prefs(context).edit().remove(KEY_PREFIX + type).apply();
    }

    private static void store(Context context, int type, List<String> keywords) {
        prefs(context).edit().putString(KEY_PREFIX + type, JSON.toJSONString(keywords)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
