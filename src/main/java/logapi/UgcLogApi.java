package logapi;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsLogger;
import net.ApiCallback;

/**
 * Logs an action on posts and tags (share, click …) as an event of the "ugc" class through the
 * app's log command.
 */
public class UgcLogApi {

    private final Context context;

    public UgcLogApi(Context context) {
        this.context = context;
    }

    public void sendLog(String action, String target, String extra, String fromPage, String channel,
                        ApiCallback callback, Object tag) {
        Map<String, Object> value = new HashMap<>();
        putIfText(value, "target", target);
        putIfText(value, "extra", extra);
        putIfText(value, "fromPage", fromPage);
        putIfText(value, "channel", channel);
        new AnalyticsLogger(context).logEvent("ugc", action, value, null, callback, tag);
    }

    private static void putIfText(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
