/*
 * Requests one native ad. A coroutine started on the main dispatcher switches to the IO
 * dispatcher, builds an AdLoader wired to the given ad-loaded listener, options and ad listener,
 * and sends a default AdRequest. The function returns at once, and results arrive only through the
 * two listeners.
 */
package com.draleren.expressnews.utils

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun loadAd(
    context: Context,
    adUnitID: String,
    adOptions: NativeAdOptions,
    adLoadedListener: NativeAd.OnNativeAdLoadedListener,
    listener: AdListener
) {
    // Each call creates its own scope, so nothing ties the request to the caller's lifecycle.
    CoroutineScope(Dispatchers.Main).launch {
        // Builds the loader and requests the native ad on the IO dispatcher
        withContext(Dispatchers.IO) {
            val adLoader = AdLoader.Builder(context, adUnitID)
                .forNativeAd(adLoadedListener)
                .withNativeAdOptions(adOptions)
                .withAdListener(listener)
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }
}
