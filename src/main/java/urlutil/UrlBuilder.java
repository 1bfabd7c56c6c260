package urlutil;

import android.text.TextUtils;

import java.util.Map;

/**
 * Appends query parameters to a link (the app's tracking and client parameters). Values go in as given: callers
 * encode what needs encoding (token, dm_data). A "#fragment" stays at the end.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(url);
        boolean needSeparator = !(url.endsWith("?") || url.endsWith("&"));
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getKey())) {
                continue;
            }
            if (needSeparator) {
                sb.append(separator);
            }
            needSeparator = true;
            separator = '&';
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.append(fragment).toString();
    }
}
