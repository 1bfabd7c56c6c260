package com.mb.library.utils.httphelp;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public final class UrlHelp {
    private UrlHelp() {
    }

    /**
     * Sets each of the given query parameters on the url: a parameter already present gets the new value,
     * the others are appended. Other parameters and the fragment are kept.
     */
    public static String updateUrlParameterNames(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) return url;
        Uri uri = Uri.parse(url);
        Uri.Builder b = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (params.containsKey(name)) continue;
            for (String v : uri.getQueryParameters(name)) b.appendQueryParameter(name, v);
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null) continue;
            b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return b.build().toString();
    }
}
