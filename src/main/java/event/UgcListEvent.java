/*
 * Carries an event id and a list whose element type is not fixed; subscribers check the id before
 * using the list.
 */
package event;

/** Posted on bus.EventBus; carries eventId, payload. */
public class UgcListEvent {
    public int eventId;
    public java.util.List<?> payload;

    public UgcListEvent(int eventId, java.util.List<?> payload) {
        this.eventId = eventId;
        this.payload = payload;
    }

    public int getEventId() {
        return eventId;
    }

    public java.util.List<?> getPayload() {
        return payload;
    }
}
