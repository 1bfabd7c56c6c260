package appinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts the install's facts into the JSON a web page receives from getAppInfo. The signed-in user's
 * id and token are added when given (null leaves them out).
 */
public class AppInfoCollector {
    private final AppInfoProvider provider;
    private final String userId;
    private final String token;

    public AppInfoCollector(AppInfoProvider provider, String userId, String token) {
        this.provider = provider;
        this.userId = userId;
        this.token = token;
    }

    public String collect() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("platform", "android");
        json.put("package", provider.getPackageName());
        json.put("version", provider.getVersionName());
        json.put("versionCode", provider.getVersionCode());
        json.put("udid", provider.getDeviceId());
        json.put("device", provider.getDeviceModel());
        json.put("osVersion", provider.getOsVersion());
        json.put("language", provider.getLanguage());
        if (userId != null) {
            json.put("userId", userId);
        }
        if (token != null) {
            json.put("token", token);
        }
        return json.toString();
    }
}
