package config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mb.library.app.App;

/**
 * The app's server configuration: every URL the app calls derives from one base, {@link #getCurrentUrl()}.
 * The base is the custom server chosen in ServerManagerActivity ({@link #debugUrl}, kept in AppSettings' custom mode
 * URL) while App.currentEnvironment is DEBUG, else the release URL, which the system property {@value #SERVER_PROPERTY} (for example http://127.0.0.1:8480/) replaces.
 * Not the generated com.belvonor.android.BuildConfig.
 */
public final class BuildConfig {

    public enum BuildType {RELEASE, DEBUG}

    /** System property naming the server that replaces the release host. */
    public static final String SERVER_PROPERTY = "belvonor.server";

    private static final String RELEASE_URL = "http://api.release.example/";
    /** The app's own web domain: pages there are the app's own (isAppHost / isOwnHost). */
    private static final String APP_DOMAIN = "bargainhub.example";

    /** Extra servers offered by ServerManagerActivity. */
    public static String[] customUrls = new String[]{};

    /** The custom server picked in ServerManagerActivity; used while App.currentEnvironment is DEBUG. */
    public static String debugUrl;

    private BuildConfig() {
    }

    /** Base URL with a trailing slash and no path. */
    private static String normalize(String url) {
        String u = url.trim();
        if (!u.startsWith("http://") && !u.startsWith("https://")) {
            u = "http://" + u;
        }
        return u.endsWith("/") ? u : u + "/";
    }

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getReleaseUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return normalize(TextUtils.isEmpty(server) ? RELEASE_URL : server);
    }

    /** The server in use: the custom one while the DEBUG environment is chosen, else the release URL. */
    public static String getCurrentUrl() {
        if (App.currentEnvironment == BuildType.DEBUG) {
            if (!TextUtils.isEmpty(debugUrl)) {
                return normalize(debugUrl);
            }
        }
        return getReleaseUrl();
    }

    /** Base of the restful Retrofit. */
    public static String getApiUrl(boolean restful) {
        return getCurrentUrl();
    }

    public static String getApiUrl(boolean restful, boolean wsapp) {
        return getCurrentUrl();
    }

    /** Base of the old-interface Retrofit and of the legacy commands (POST {base}dm/{command}). */
    public static String getBaseUrl() {
        return getCurrentUrl();
    }

    /** An https base is turned into http when https is disabled. */
    public static String getBaseUrl(boolean disableHttps, boolean wsapp) {
        String url = getCurrentUrl();
        return disableHttps && url.startsWith("https://") ? "http://" + url.substring("https://".length()) : url;
    }

    public static String getImpressionUrl() {
        return getCurrentUrl();
    }

    public static String getApiHost() {
        return getCurrentUrl();
    }

    /** Domain without a trailing slash, e.g. for getApiDomain() + "/mall-order". */
    public static String getApiDomain() {
        return getApiDomain(false);
    }

    public static String getApiDomain(boolean wsapp) {
        return stripSlash(getCurrentUrl());
    }

    public static String getHostUrl() {
        return stripSlash(getCurrentUrl());
    }

    public static String getServerPrefix() {
        return Uri.parse(getCurrentUrl()).getHost();
    }

    /** Stylesheet of the deal detail page. */
    public static String getStyleUrl() {
        return getDealDetailCssUrl();
    }

    public static String getDealDetailCssUrl() {
        return getCurrentUrl() + "static/css/deal_detail.css";
    }

    public static String getGuideStyleUrl() {
        return getCurrentUrl() + "static/css/guide_detail.css";
    }

    public static String getGuideEventScriptUrl() {
        return getCurrentUrl() + "static/js/guide_event.js";
    }

    /** Stylesheet link for the head of a detail HTML page. */
    public static String getTextStyle(Context context) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + getDealDetailCssUrl() + "\"/>";
    }

    /** Stylesheet and event script for the head of a detail HTML page. */
    public static String getHtmlScripts(Context context) {
        return getTextStyle(context) + "<script type=\"text/javascript\" src=\"" + getGuideEventScriptUrl() + "\"></script>";
    }

    public static String getFlavor() {
        return com.belvonor.android.BuildConfig.FLAVOR;
    }

    /** The server's own host or the app's web domain. */
    public static boolean isAppDomain(String host) {
        if (TextUtils.isEmpty(host)) return false;
        String h = host.toLowerCase();
        return h.equals(Uri.parse(getCurrentUrl()).getHost()) || h.equals(APP_DOMAIN) || h.endsWith("." + APP_DOMAIN);
    }

    public static boolean isAppHost(String host) {
        return isAppDomain(host);
    }

    public static boolean isOwnHost(String host) {
        return isAppDomain(host);
    }
}
