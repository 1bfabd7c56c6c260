// Stand-in for Google Mobile Ads (play-services-ads: only 19.x and 25.x are served, 25.x needs androidx.core 1.10
// whose resources aapt 10 cannot compile). No ad network is reached here: the listener of an ad request.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
