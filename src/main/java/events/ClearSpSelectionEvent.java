package events;

/** Posted on bus.EventBus; carries eventId. */
public class ClearSpSelectionEvent {
    public int eventId;

    public ClearSpSelectionEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
