package scheme;

import android.net.Uri;

import java.io.Serializable;

/**
 * An in-app link as the server sends it ("belvonor://deal/detail?id=…"), with the values that travel
 * with it: the request source key of a compose link, and the id and type of the resource an ad links to.
 */
public class Scheme implements Serializable {

    public String scheme;
    public String bcReqSrcKey;
    public String schemeValue;
    public String schemeResType;
    public String schemeType;
    public String schemeUrl;

    /** Whether the link points at the given host and path (a trailing "/" on the path is ignored). */
    public boolean isMatchTargetUri(String host, String path) {
        if (scheme == null) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        return host != null && host.equals(uri.getHost()) && trimSlash(path).equals(trimSlash(uri.getPath()));
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
