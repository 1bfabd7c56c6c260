/*
 * Callbacks for a search tab being selected and the keyword changing.
 */
package com.draleren.expressnews.search;

public interface SearchUgcListener {
    void onTabSelected(int position);

    void onSearchChanged(String keyword, boolean isWidgetSearch);
}
