package com.CalleTo.Common;

import android.net.Uri;

import config.BuildConfig;

/**
 * Server address of the legacy command path. It is the one base of config.BuildConfig, without the trailing slash.
 */
public class UrlDef {

    public enum AppEnvMode {RELEASE, DEBUG, TEST}

    public static String getBelvonorUrl() {
        return BuildConfig.getHostUrl();
    }

    public static boolean isBelvonorHost(String host) {
        return BuildConfig.isAppDomain(host) || (host != null && host.equalsIgnoreCase(Uri.parse(getBelvonorUrl()).getHost()));
    }
}
