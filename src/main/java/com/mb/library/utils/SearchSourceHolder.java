package com.mb.library.utils;

import tracking.TrackSource;

/** Hands the way a search was started (its tracking source) from the screen that starts it to the result page. */
public final class SearchSourceHolder {
    private static final SearchSourceHolder INSTANCE = new SearchSourceHolder();
    private TrackSource source;

    private SearchSourceHolder() {
    }

    public static SearchSourceHolder getInstance() {
        return INSTANCE;
    }

    public synchronized TrackSource get() {
        return source;
    }

    public synchronized void set(TrackSource source) {
        this.source = source;
    }
}
