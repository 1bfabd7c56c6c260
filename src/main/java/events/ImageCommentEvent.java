/*
 * Carries an event id and an untyped data object; getData casts it unchecked to whatever type the
 * caller assigns.
 */
package events;

/** Posted on bus.EventBus; carries eventId, data. */
public class ImageCommentEvent {
    public int eventId;
    public Object data;

    public ImageCommentEvent(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
