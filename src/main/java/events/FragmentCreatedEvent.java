package events;

/** Posted on bus.EventBus; carries eventId. */
public class FragmentCreatedEvent {
    public int eventId;

    public FragmentCreatedEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
