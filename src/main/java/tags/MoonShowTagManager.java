package tags;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import topic.TopicTag;

/** The topic tags last used on a post, kept in the preferences (newest first, at most MAX_TAGS, no repeats). */
public final class MoonShowTagManager {

    public static final int MAX_TAGS = 10;
    private static final String PREFS = "moonshow_tags";
    private static final String KEY = "searched_tags";

    private MoonShowTagManager() {
    }

    /** Puts the tags in front of those kept, dropping repeats (same tag) and those past MAX_TAGS. */
    public static void saveSearchedTags(Context context, List<TopicTag> tags) {
        if (context == null || tags == null || tags.isEmpty()) {
            return;
        }
        List<TopicTag> merged = new ArrayList<>();
        for (TopicTag tag : tags) {
            if (tag != null && !merged.contains(tag)) {
                merged.add(tag);
            }
        }
        for (TopicTag tag : getSearchedTags(context)) {
            if (merged.size() >= MAX_TAGS) {
                break;
            }
            if (!merged.contains(tag)) {
                merged.add(tag);
            }
        }
        while (merged.size() > MAX_TAGS) {
            merged.remove(merged.size() - 1);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, new Gson().toJson(merged)).apply();
    }

    /** The kept tags, newest first. */
    public static List<TopicTag> getSearchedTags(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            List<TopicTag> tags = new Gson().fromJson(json, new TypeToken<List<TopicTag>>() {
            }.getType());
            return tags != null ? tags : new ArrayList<>();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
