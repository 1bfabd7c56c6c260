package com.draleren.expressnews.search;

/** A search page that reloads its results when the host asks it to. */
public interface SearchRefreshListener {
    void onRefresh();
}
