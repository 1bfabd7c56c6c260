// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/**
 * One request as the handlers see it: REST query/path values and JSON body, or a legacy command's
 * commandInfo, plus the session token (header x-dm-user-token or the protocol head's token).
 */
public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> pathParams;
    public final Map<String, List<String>> headers;
    /** REST: the JSON body (empty object when none); legacy: commandInfo. */
    public final JsonObject body;
    /** Legacy only: the whole protocol JSON (head, mobileInfo, serviceInfo…); empty for REST. */
    public final JsonObject protocol;
    public final String token;
    /** multipart uploads: file parts by file name (bytes); empty otherwise. */
    public final Map<String, byte[]> files;

    public Call(String method, String path, Map<String, String> query, Map<String, String> pathParams,
                Map<String, List<String>> headers, JsonObject body, JsonObject protocol, String token,
                Map<String, byte[]> files) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.pathParams = pathParams;
        this.headers = headers;
        this.body = body;
        this.protocol = protocol;
        this.token = token;
        this.files = files;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A parameter from the path, the query or the body (in that order); null when absent or blank. */
    public String param(String name) {
        String v = pathParams.get(name);
        if (v == null) v = query.get(name);
        if (v == null) v = text(body, name);
        return v == null || v.isEmpty() ? null : v;
    }

    public String param(String... names) {
        for (String n : names) {
            String v = param(n);
            if (v != null) return v;
        }
        return null;
    }

    static String text(JsonObject o, String name) {
        if (o == null || !o.has(name)) return null;
        JsonElement e = o.get(name);
        if (e.isJsonNull()) return null;
        if (e instanceof JsonPrimitive) return e.getAsString();
        return e.toString();
    }
}
