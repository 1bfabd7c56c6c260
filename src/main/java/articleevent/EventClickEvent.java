package articleevent;

/** Posted on bus.EventBus; carries eventId. */
public class EventClickEvent {
    public int eventId;

    public EventClickEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
