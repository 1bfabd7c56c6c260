/*
 * An event object carrying a numeric event id and an optional Bundle of extra values.
 */
package commentevent;

/** Posted on bus.EventBus; carries eventId, extraData. */
public class CommentPostEvent {
    public int eventId;
    /**
     * Stays null when the one-argument constructor is used, so readers must check it before use.
     */
    public android.os.Bundle extraData;

    public CommentPostEvent(int eventId) {
        this.eventId = eventId;
    }

    public CommentPostEvent(int eventId, android.os.Bundle extraData) {
        this.eventId = eventId;
        this.extraData = extraData;
    }

    public int getEventId() {
        return eventId;
    }

    public android.os.Bundle getExtraData() {
        return extraData;
    }
}
