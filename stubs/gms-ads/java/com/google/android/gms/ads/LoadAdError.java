// Stand-in for Google Mobile Ads (play-services-ads: only 19.x and 25.x are served, 25.x needs androidx.core 1.10
// whose resources aapt 10 cannot compile). No ad network is reached here: why an ad request failed.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
