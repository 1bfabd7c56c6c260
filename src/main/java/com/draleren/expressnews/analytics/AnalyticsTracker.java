package com.draleren.expressnews.analytics;

import android.content.Context;

import com.mb.library.utils.AppContextProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.AnalyticsLogger;

/**
 * The app's event and page-view tracking. Every call becomes one record of the app's own logger
 * ({@link AnalyticsLogger}, class name "ga"): an "event" with category, action and label, or a "pageview"
 * with the screen name, each with the fields of the {@link AnalyticsEvent} that are set.
 */
public final class AnalyticsTracker {

    static final String LOG_CLASS = "ga";

    private AnalyticsTracker() {
    }

    public static void trackEvent(String category) {
        trackEvent(category, null, null, null);
    }

    public static void trackEvent(String category, String action) {
        trackEvent(category, action, null, null);
    }

    public static void trackEvent(String category, AnalyticsEvent event) {
        trackEvent(category, null, null, event);
    }

    public static void trackEvent(String category, String action, String label) {
        trackEvent(category, action, label, null);
    }

    public static void trackEvent(String category, String action, String label, AnalyticsEvent event) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("category", category);
        value.put("action", action);
        value.put("label", label);
        record("event", value, event);
    }

    public static void trackPageView(String screenName) {
        trackPageView(screenName, null, null);
    }

    public static void trackPageView(String screenName, AnalyticsEvent event) {
        trackPageView(screenName, event, null);
    }

    public static void trackPageView(String screenName, AnalyticsEvent event, String url) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("screen", screenName);
        value.put("url", url);
        record("pageview", value, event);
    }

    private static void record(String name, Map<String, Object> value, AnalyticsEvent event) {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return;
        }
        new AnalyticsLogger(context).logEvent(LOG_CLASS, name, value, event == null ? null : event.toMap(), null, null);
    }
}
