package config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mb.library.app.App;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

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

    /** The release server's public RSA key (X.509, Base64) for the passwords the app sends. */
    private static final String RELEASE_RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/ucgTqTXbHwGQHl5k+jImN48L\r" +
            "q/meEm9GIZ/BRWeE7OgavWTVVc/EAe4bJ8DGHdSeIazG8LmsUohuedHx6Q2eYdwa\r" +
            "MEQWS/G0GKL5U+85GMv4QHK20e6bDy+BdqmNGNNBQUNBnFTca/GqOYMPEhKGuRdj\r" +
            "YK18MuZzDsk1XU9PhQIDAQAB\r";
    /** Where a server that replaces the release host publishes its public RSA key. */
    private static final String RSA_PUBLIC_KEY_PATH = "api/ucenter/v1/rsa/publicKey";
    /** Public keys taken from such servers, by base URL. */
    private static final Map<String, String> serverRsaKeys = new HashMap<>();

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

    /**
     * The public RSA key (X.509, Base64) of the server in use. The release host's key is built in; a server that
     * replaces it publishes its own at GET {base}api/ucenter/v1/rsa/publicKey (ApiResponse, data.publicKey), taken
     * once per server on a worker thread, since the sign-in screens encrypt on the main thread.
     */
    public static String getRsaPublicKey() throws IOException {
        String base = getCurrentUrl();
        if (base.equals(normalize(RELEASE_URL))) {
            return RELEASE_RSA_PUBLIC_KEY;
        }
        synchronized (serverRsaKeys) {
            String key = serverRsaKeys.get(base);
            if (key != null) {
                return key;
            }
        }
        FutureTask<String> task = new FutureTask<>(() -> fetchRsaPublicKey(base));
        new Thread(task, "rsa-public-key").start();
        String key;
        try {
            key = task.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IOException("no public key from " + base, e);
        }
        synchronized (serverRsaKeys) {
            serverRsaKeys.put(base, key);
        }
        return key;
    }

    private static String fetchRsaPublicKey(String base) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + RSA_PUBLIC_KEY_PATH).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (reply.optInt("code", -1) != 0) {
                throw new IOException(reply.optString("error"));
            }
            return reply.getJSONObject("data").getString("publicKey");
        } finally {
            connection.disconnect();
        }
    }
}
