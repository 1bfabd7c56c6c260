/*
 * Bus message that pairs an int event id with a keyword string; the public fields and their
 * getters give the same values.
 */
package events;

/** Posted on bus.EventBus; carries eventId, keyword. */
public class SpMoreEvent {
    public int eventId;
    public String keyword;

    public SpMoreEvent(int eventId, String keyword) {
        this.eventId = eventId;
        this.keyword = keyword;
    }

    public int getEventId() {
        return eventId;
    }

    public String getKeyword() {
        return keyword;
    }
}
