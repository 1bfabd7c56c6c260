package events;

/** Posted on bus.EventBus; carries eventId. */
public class ResetSpRequestEvent {
    public int eventId;

    public ResetSpRequestEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
