/*
 * Carries a comment update for an event id, either as an untyped data object or as a refresh flag
 * with a position.
 */
package events;

/** Posted on bus.EventBus; carries eventId, data, refresh, position. */
public class CommentUpdateEvent {
    public int eventId;
    public Object data;
    public boolean refresh;
    public int position;

    /**
     * refresh stays false and position 0 with this constructor.
     */
    public CommentUpdateEvent(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    /**
     * data stays null with this constructor.
     */
    public CommentUpdateEvent(int eventId, boolean refresh, int position) {
        this.eventId = eventId;
        this.refresh = refresh;
        this.position = position;
    }

    public int getEventId() {
        return eventId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPosition() {
        return position;
    }
}
