/*
 * Rewrites image URLs from a fixed set of hosts into sized variants on the cache host. It appends
 * a size-and-quality suffix, a four-character hash fragment and the file's extension, and it can
 * switch those URLs to https. buildSizedUrl rounds width and height to fixed buckets, while
 * buildImageUrl checks them against ScreenSizes and rounds and reports sizes not listed there.
 * Both end in toCachedUrl, which returns its input unchanged for empty strings, non-http schemes,
 * unrecognised hosts, or a path it cannot rewrite.
 */
package app.image;

import android.text.TextUtils;

import hash.Md5Encoder;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import crash.CrashReporter;

public final class ImageUrls {
    public static String getSizedUrl(String urlString, int size) {
        // For example, size 200 gives the suffix "_240_240_1".
        return buildSizedUrl(urlString, size, size, 1);
    }

    public static String getCroppedUrl(String urlString, int width, int scaleType) {
        // scaleType 3 drops the height. Width 300 with scaleType 3 gives "_320_0_3", and with
        // scaleType 1 it gives "_320_320_1".
        return buildSizedUrl(urlString, width, scaleType == 3 ? 0 : width, scaleType);
    }

    public static String buildSizedUrl(String urlString, int width, int height, int quality) {
        // Sizes are bucketed but quality is passed through. Width 300 and height 0 with quality 3
        // give "_320_0_3".
        return toCachedUrl(urlString, "_" + roundToBucket(width) + "_" + roundToBucket(height) + "_" + quality);
    }

    private static String toCachedUrl(String urlString, String suffix) {
        if (!TextUtils.isEmpty(urlString) && !TextUtils.isEmpty(suffix)) {
            String scheme = null;
            if (urlString.startsWith("http://")) {
                scheme = "http://";
            } else if (urlString.startsWith("https://")) {
                scheme = "https://";
            }
            // Only http and https URLs are rewritten; anything else is returned as given.
            if (scheme == null) return urlString;

            String relativePath = null;
            if (urlString.startsWith(scheme + "imgcache.shop.example/")) {
                // indexOf("_") searches the whole URL, so an earlier suffix is cut off. A cache
                // URL ending "p/a.jpg_320_0_3_xxxx.jpg" yields the path "p/a.jpg", which keeps
                // rewrites from stacking.
                relativePath = urlString.substring((scheme + "imgcache.shop.example/").length(), urlString.indexOf("_") < 0 ? urlString.length() : urlString.indexOf("_"));
            } else if (urlString.startsWith(scheme + "ugccache.shop.example/")) {
                relativePath = urlString.substring((scheme + "ugccache.shop.example/").length(), urlString.indexOf("_") < 0 ? urlString.length() : urlString.indexOf("_"));
            } else if (urlString.startsWith(scheme + "img.shop.example")
                    || urlString.startsWith(scheme + "fsvrugccache.shop.example/ugc/")
                    || urlString.startsWith(scheme + "fsvr.shop.example")
                    || urlString.startsWith(scheme + "fsvrugc.shop.example")
                    || urlString.startsWith(scheme + "thumbimg.shop.example")) {
                // For these hosts the host name stays in the path, so the rewritten URL nests it
                // under the cache host.
                relativePath = urlString.substring(scheme.length());
            }

            if (!TextUtils.isEmpty(relativePath)) {
                try {
                    // The hash covers both the path and the suffix, so each size and quality of
                    // one image gets its own fragment.
                    String hash = Md5Encoder.encode((relativePath + suffix).getBytes());
                    String hashSuffix = (TextUtils.isEmpty(hash) || hash.length() < 4) ? "" : hash.substring(0, 4);
                    // The result is the cache host, then path, suffix, "_", the first four hash
                    // characters and the path's own extension. For example, path "p/a.jpg" with
                    // suffix "_320_0_3" gives ".../p/a.jpg_320_0_3_" plus four hash characters
                    // plus ".jpg". A hash shorter than four characters leaves that part empty. A
                    // file name with no "." throws inside the try, and the URL is kept.
                    String fileName = relativePath.substring(relativePath.lastIndexOf("/") + 1);
                    urlString = scheme + "imgcache.shop.example/" + relativePath + suffix + "_" + hashSuffix + fileName.substring(fileName.lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return urlString;
    }

    public static String getThumbnailUrl(String urlString, int size, int quality) {
        return getScaledUrl(urlString, size, size, quality);
    }

    public static String getScaledUrl(String urlString, int width, int height, int quality) {
        return getScaledUrlCropped(urlString, width, height, quality, false);
    }

    public static String getScaledUrlCropped(String urlString, int width, int height, int quality, boolean checkScreenSize) {
        return buildImageUrl(urlString, width, height, quality, checkScreenSize, 0);
    }

    /**
     * 核心方法：构建缓存图片URL
     */
    public static String buildImageUrl(String urlString, int width, int height, int quality, boolean checkScreenSize, int toast) {
        // Empty input is returned as is, before any size checks.
        if (TextUtils.isEmpty(urlString)) return urlString;

        // Quality 3 without the screen-size check forces the height to 0, the same as
        // getCroppedUrl.
        if (!checkScreenSize && quality == 3 && height > 0 && width > 0) {
            height = 0;
        }

        // A height of 0 counts as valid only if ScreenSizes.allSizes contains 0.
        boolean validWidth = ScreenSizes.allSizes.contains(width);
        boolean validHeight = ScreenSizes.allSizes.contains(height);

        if (!validWidth || !validHeight) {
            String errorMessage = "convertImageUrlEx get invalid image size,"
                    + "width:" + width + ",height:" + height
                    + ",widthValid:" + validWidth + ",heightValid:" + validHeight;
            // The toast appears only where debug support is on, but the report is sent every time.
            if (AppSettings.isDebugSupported()) {
                ToastUtils.showToast(errorMessage);
            }

            // Only the failing dimension is rounded; the URL is still built with the corrected
            // sizes.
            if (!validWidth) width = roundToSize(width);
            if (!validHeight) height = roundToSize(height);

            CrashReporter.report(new IllegalArgumentException(errorMessage));
        }

        String sizeSuffix = "_" + width + "_" + height + "_" + quality;
        // A toast value from 1 to 100 adds one more field; other values are ignored. For example,
        // 80 gives "_320_0_3_80".
        return toCachedUrl(urlString, toast > 0 && toast <= 100 ? sizeSuffix + "_" + toast : sizeSuffix);
    }

    /**
     * 尺寸圆整：取不小于给定尺寸的最小有效尺寸
     */
    private static int roundToSize(int size) {
        // The first candidate at least as large wins, so this relies on sortedSizes being
        // ascending; null entries are skipped.
        for (Integer candidate : ScreenSizes.sortedSizes) {
            if (candidate != null && candidate >= size) return candidate;
        }
        // A size above every candidate gets the last, and largest, entry.
        return ScreenSizes.sortedSizes[ScreenSizes.sortedSizes.length - 1];
    }

    /**
     * HTTPS切换
     */
    public static String toHttpsUrl(String urlString, boolean httpsKey) {
        // Only URLs on the recognised hosts are changed. With httpsKey false the original scheme
        // is kept, so the URL comes back unchanged.
        if (!TextUtils.isEmpty(urlString)) {
            String scheme = null;
            if (urlString.startsWith("http://")) {
                scheme = "http://";
            } else if (urlString.startsWith("https://")) {
                scheme = "https://";
            }
            if (scheme == null) return urlString;

            String relativePath = null;
            if (urlString.startsWith(scheme + "imgcache.shop.example/")) {
                relativePath = urlString.substring(scheme.length());
            } else if (urlString.startsWith(scheme + "ugccache.shop.example/")) {
                relativePath = urlString.substring(scheme.length());
            } else if (urlString.startsWith(scheme + "img.shop.example")
                    || urlString.startsWith(scheme + "fsvrugccache.shop.example/ugc/")
                    || urlString.startsWith(scheme + "fsvr.shop.example")
                    || urlString.startsWith(scheme + "fsvrugc.shop.example")
                    || urlString.startsWith(scheme + "thumbimg.shop.example")) {
                relativePath = urlString.substring(scheme.length());
            }

            if (!TextUtils.isEmpty(relativePath)) {
                urlString = (httpsKey ? "https://" : scheme) + relativePath;
            }
        }
        return urlString;
    }

    public static int roundToBucket(int size) {
        // Zero and negative sizes map to 0, and anything above 1080 maps to 1440. For example, 300
        // gives 320 and 2000 gives 1440.
        if (size <= 0) return 0;
        if (size <= 120) return 120;
        if (size <= 240) return 240;
        if (size <= 320) return 320;
        if (size <= 480) return 480;
        if (size <= 640) return 640;
        if (size <= 800) return 800;
        if (size <= 1080) return 1080;
        return 1440;
    }
}
