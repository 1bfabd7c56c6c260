package com.draleren.expressnews.analytics;

/**
 * Builds the label of an analytics event: the page it comes from ("pageid:<page>"), then any extra parts
 * such as "tag:fixed" or a mode, joined with ";". Null or empty parts are left out.
 */
public final class AnalyticsParams {

    private AnalyticsParams() {
    }

    public static String of(String page, String... extras) {
        StringBuilder label = new StringBuilder("pageid:").append(page == null ? "" : page);
        if (extras != null) {
            for (String extra : extras) {
                if (extra != null && !extra.isEmpty()) {
                    label.append(';').append(extra);
                }
            }
        }
        return label.toString();
    }
}
