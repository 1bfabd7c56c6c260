// Stand-in for Google Mobile Ads (play-services-ads: only 19.x and 25.x are served, 25.x needs androidx.core 1.10
// whose resources aapt 10 cannot compile). No ad network is reached here: an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
