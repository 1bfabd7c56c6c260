package config;

/**
 * App-wide configuration read by the screens: whether usage analytics (page views and click events of
 * {@link com.draleren.expressnews.analytics.AnalyticsTracker}) are recorded. On by default; a build or a
 * start-up step that must not record usage turns it off with {@link #setAnalyticsEnabled(boolean)}.
 */
public final class AppConfig {

    private static volatile boolean analyticsEnabled = true;

    private AppConfig() {
    }

    /** Whether the screens record their analytics page views and events. */
    public static boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static void setAnalyticsEnabled(boolean enabled) {
        analyticsEnabled = enabled;
    }
}
