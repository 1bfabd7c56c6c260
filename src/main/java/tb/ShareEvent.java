package tb;

/** Posted on bus.EventBus; carries eventId. */
public class ShareEvent {
    public int eventId;

    public ShareEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
