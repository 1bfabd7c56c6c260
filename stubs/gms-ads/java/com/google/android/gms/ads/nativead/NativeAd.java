// Stand-in for Google Mobile Ads (play-services-ads: only 19.x and 25.x are served, 25.x needs androidx.core 1.10
// whose resources aapt 10 cannot compile). No ad network is reached here: a loaded native ad (none is ever loaded).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;

import java.util.List;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract List<Image> getImages();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
