// Stand-in for Google Mobile Ads (play-services-ads: only 19.x and 25.x are served, 25.x needs androidx.core 1.10
// whose resources aapt 10 cannot compile). No ad network is reached here: a loader whose requests always end in
// onAdFailedToLoad (no fill), posted on the main thread as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final AdListener listener;
    private boolean loading;

    private AdLoader(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL,
                        "No ad network here for " + adUnitId, "com.google.android.gms.ads"));
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, listener);
        }
    }
}
