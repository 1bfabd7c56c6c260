package emotion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.mb.library.utils.AppContextProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's comment emotions: bracketed keys such as "[微笑]" written in comment text and shown as
 * small pictures. The table comes from the app's resources: the string array "emotion_keys"
 * lists the keys in panel order and drawable "emotion_&lt;n&gt;" is the picture of the n-th key
 * (keys without a picture are left out). Without those resources the table is empty and text is
 * shown as written.
 */
public final class EmotionHelper {
    private static final Pattern KEY_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
    private static volatile EmotionHelper instance;

    private final Context context;
    private final Map<String, Integer> emotions = new LinkedHashMap<>();

    private EmotionHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Resources res = this.context.getResources();
        String pkg = this.context.getPackageName();
        int arrayId = res.getIdentifier("emotion_keys", "array", pkg);
        if (arrayId != 0) {
            String[] keys = res.getStringArray(arrayId);
            for (int i = 0; i < keys.length; i++) {
                int drawableId = res.getIdentifier("emotion_" + i, "drawable", pkg);
                if (drawableId != 0) {
                    emotions.put(keys[i], drawableId);
                }
            }
        }
    }

    /**
     * Loads the table once; later calls keep the loaded one. A null context (an adapter built before
     * it has a view) loads it from the application's resources.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EmotionHelper.class) {
                if (instance == null) {
                    instance = new EmotionHelper(context != null ? context : AppContextProvider.getContext());
                }
            }
        }
    }

    /** The helper loaded by init; init must have run. */
    public static EmotionHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("EmotionHelper.init(context) has not been called");
        }
        return instance;
    }

    /** Matches bracketed words that may be emotion keys. */
    public Pattern getPattern() {
        return KEY_PATTERN;
    }

    /** The keys in panel order. */
    public String[] getEmotionKeys() {
        return emotions.keySet().toArray(new String[0]);
    }

    /** The picture of a key, 0 for an unknown key. */
    public int getEmotionResId(String key) {
        Integer id = key == null ? null : emotions.get(key);
        return id == null ? 0 : id;
    }

    /** Whether the text holds at least one known emotion key. */
    public boolean containsExpression(String text) {
        return countEmotions(text) > 0;
    }

    /** How many known emotion keys the text holds. */
    public int countEmotions(CharSequence text) {
        if (text == null) return 0;
        int count = 0;
        Matcher matcher = KEY_PATTERN.matcher(text);
        while (matcher.find()) {
            if (emotions.containsKey(matcher.group())) count++;
        }
        return count;
    }

    /**
     * The text with each known key shown as its picture, sized emojiSize pixels square (the text
     * size when emojiSize is not positive).
     */
    public CharSequence format(CharSequence text, int emojiSize, int textSize) {
        if (text == null) return "";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int size = emojiSize > 0 ? emojiSize : textSize;
        Matcher matcher = KEY_PATTERN.matcher(text);
        List<int[]> spans = new ArrayList<>();
        while (matcher.find()) {
            Integer id = emotions.get(matcher.group());
            if (id != null) spans.add(new int[]{matcher.start(), matcher.end(), id});
        }
        for (int[] span : spans) {
            Drawable drawable = ContextCompat.getDrawable(context, span[2]);
            if (drawable == null) continue;
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable), span[0], span[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Like format, with the pictures at the text size, for text laid out within maxWidth pixels
     * (a picture never gets wider than that).
     */
    public CharSequence formatEmotions(CharSequence text, int maxWidth, int textSize) {
        int size = maxWidth > 0 ? Math.min(textSize, maxWidth) : textSize;
        return format(text, size, textSize);
    }
}
