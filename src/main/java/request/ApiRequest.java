/*
 * Holds one command's destination, parameters and send options for the transport to read. The url
 * and query are combined only when getUrl is called, through ApiUrls.commandUrl, so a null url
 * means the default server. Body type, files, timeout and caching are mutable settings defaulting
 * to octet stream, none, 30 s and off; the rest is fixed at construction. getCacheKey derives a
 * short name from the command and the parameter text.
 */
package request;

import android.content.Context;
import android.net.Uri;

import com.CalleTo.CalleTo.ProtocalUtil.DataCollection;
import com.CalleTo.CalleTo.ProtocalUtil.RequestDataConstructor;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import http.UploadFile;
import net.ApiUrls;

/**
 * One legacy command: posted to {server}/dm/{command} (or to an explicit endpoint URL) with the protocol JSON as
 * body, or as the "data" part of a form-data body that also carries files.
 */
public class ApiRequest {

    public enum RequestBodyType {OctetStream, FormData, Json}

    private final Context context;
    private final String url;
    private final String command;
    private final JSONObject params;
    private final JSONObject query;
    private final Object tag;
    private List<UploadFile> files;
    private RequestBodyType bodyType = RequestBodyType.OctetStream;
    /**
     * In milliseconds.
     */
    private int timeout = 30 * 1000;
    private boolean cacheable;

    public ApiRequest(Context context, String command, JSONObject params, Object tag) {
        // Null url and query: the command goes to the default server's command path with no query
        // string.
        this(context, null, command, params, null, tag);
    }

    public ApiRequest(Context context, String url, String command, JSONObject params, Object tag) {
        this(context, url, command, params, null, tag);
    }

    public ApiRequest(Context context, String url, String command, JSONObject params, JSONObject query, Object tag) {
        this.context = context;
        this.url = url;
        this.command = command;
        this.params = params;
        this.query = query;
        this.tag = tag;
    }

    /** The endpoint with the query parameters appended. */
    public String getUrl() {
        Uri.Builder builder = Uri.parse(ApiUrls.commandUrl(url, command)).buildUpon();
        if (query != null) {
            // Each value becomes text with String.valueOf, so a JSON null is appended as "null".
            for (Iterator<String> keys = query.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.appendQueryParameter(key, String.valueOf(query.opt(key)));
            }
        }
        return builder.build().toString();
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getParams() {
        return params;
    }

    public Object getTag() {
        return tag;
    }

    /** The protocol JSON (head, device and client data, commandInfo = params) as UTF-8. */
    public byte[] getBody() {
        // A new DataCollection is made on each call, so the bytes are rebuilt every time rather
        // than kept.
        return new RequestDataConstructor(new DataCollection(context), command, params).getProtocolByte();
    }

    public List<UploadFile> getFiles() {
        return files;
    }

    public void setFiles(List<UploadFile> files) {
        this.files = files;
    }

    public RequestBodyType getBodyType() {
        return bodyType;
    }

    public void setBodyType(RequestBodyType bodyType) {
        this.bodyType = bodyType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /** File name of the cached reply: command and parameters. */
    public String getCacheKey() {
        // E.g. command "a" with params {"p":1} hashes the text a{"p":1}; different text gives a
        // different key unless the two texts share a 32-bit hash.
        String key = command + (params != null ? params.toString() : "");
        return Integer.toHexString(key.hashCode());
    }
}
