/*
 * Carries one search keyword string, stored as given, possibly null or empty.
 */
package events;

/** Posted on bus.EventBus; carries keyword. */
public class SearchKeywordEvent {
    public String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
