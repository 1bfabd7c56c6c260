/*
 * Holds one search keyword; UserReleaseFragment posts it already trimmed of surrounding spaces.
 */
package com.draleren.expressnews.user.release;

/** Posted on bus.EventBus; carries keyword. */
public class SearchEvent {
    public String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
