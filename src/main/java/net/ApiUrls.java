package net;

import android.net.Uri;
import android.text.TextUtils;

import config.BuildConfig;

/**
 * URLs on the app's server (config.BuildConfig's base).
 */
public class ApiUrls {

    /** path starts with "/", e.g. buildUrl("/upload"). */
    public static String buildUrl(String path) {
        return BuildConfig.getHostUrl() + path;
    }

    /**
     * Where a legacy command goes: a bare server address (no path) takes "/dm/{command}"; a URL with a path is
     * already the endpoint.
     */
    public static String commandUrl(String url, String command) {
        if (TextUtils.isEmpty(url)) {
            url = BuildConfig.getHostUrl();
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            String root = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            return root + "/dm/" + command;
        }
        return url;
    }
}
