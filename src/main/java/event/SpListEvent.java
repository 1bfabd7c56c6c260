/*
 * Carries an event id and an untyped payload; getPayload casts the payload to the caller's
 * expected type without checking.
 */
package event;

/** Posted on bus.EventBus; carries eventId, payload. */
public class SpListEvent {
    public int eventId;
    public Object payload;

    public SpListEvent(int eventId, Object payload) {
        this.eventId = eventId;
        this.payload = payload;
    }

    public int getEventId() {
        return eventId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPayload() {
        return (T) payload;
    }
}
