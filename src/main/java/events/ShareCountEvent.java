package events;

/** Posted on bus.EventBus; carries eventId, count. */
public class ShareCountEvent {
    public int eventId;
    public int count;

    public ShareCountEvent(int eventId, int count) {
        this.eventId = eventId;
        this.count = count;
    }

    public int getEventId() {
        return eventId;
    }

    public int getCount() {
        return count;
    }
}
