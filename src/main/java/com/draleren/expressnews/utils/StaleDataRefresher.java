/*
 * Re-downloads three files, each from a BuildConfig URL to a WebStyleLoader path, once its last
 * successful download is more than two hours old. refreshStaleCaches compares each AppSettings
 * timestamp with the clock and starts only the downloads that are due. FileDownloader reports back
 * through a Boolean callback, and only a true result stores a new timestamp, so a failed download
 * is tried again on the next check. The first file's callback also calls
 * PreloadWebView.INSTANCE.updateCss().
 */
package com.draleren.expressnews.utils;

import com.mb.library.utils.WebStyleLoader;
import com.draleren.expressnews.dataengine.common.FileDownloader;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.more.set.AppSettings;

import config.BuildConfig;

public class StaleDataRefresher {
    /**
     * The Boolean is unboxed by the if, so a null result would throw NullPointerException.
     */
    private static void refreshDealTimestamp(Boolean success) throws Throwable {
        if (success) {
            AppSettings.setDealDetailStyleUpdateTime(System.currentTimeMillis());
            // Runs only after the new timestamp is stored, and only on success.
            PreloadWebView.INSTANCE.updateCss();
        }
    }

    private static void recordSecondFetchTime(Boolean success) throws Throwable {
        if (success) {
            AppSettings.setGuideDetailStyleUpdateTime(System.currentTimeMillis());
        }
    }

    private static void recordThirdFetchTime(Boolean success) throws Throwable {
        if (success) {
            AppSettings.setGuideDetailJsUpdateTime(System.currentTimeMillis());
        }
    }

    private static void loadFirstFeed() {
        FileDownloader.getInstance().downloadToFile(BuildConfig.getDealDetailCssUrl(), WebStyleLoader.getDealDetailCssPath(),
                b -> refreshDealTimestamp(b));
    }

    public static void loadSecondFeed() {
        FileDownloader.getInstance().downloadToFile(BuildConfig.getGuideStyleUrl(), WebStyleLoader.getGuideStylePath(),
                b -> recordSecondFetchTime(b));
    }

    public static void loadThirdFeed() {
        FileDownloader.getInstance().downloadToFile(BuildConfig.getGuideEventScriptUrl(), WebStyleLoader.getGuideEventScriptPath(),
                b -> recordThirdFetchTime(b));
    }

    public static void refreshStaleCaches() {
        // 1000 * 60 * 60 * 2 is 7,200,000 ms (two hours) and fits in an int. A timestamp three
        // hours old gives 10,800,000, which is larger, so the download starts; one hour old gives
        // 3,600,000, so it does not.
        if (System.currentTimeMillis() - AppSettings.getDealDetailStyleUpdateTime() > 1000 * 60 * 60 * 2) {
            loadFirstFeed();
        }

        if (System.currentTimeMillis() - AppSettings.getGuideDetailStyleUpdateTime() > 1000 * 60 * 60 * 2) {
            loadSecondFeed();
        }

        if (System.currentTimeMillis() - AppSettings.getGuideDetailJsUpdateTime() > 1000 * 60 * 60 * 2) {
            loadThirdFeed();
        }
    }
}
