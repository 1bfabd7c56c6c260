package event;

/** Posted on bus.EventBus; carries eventId and the loaded data (payload) of a detail's share/comment load. */
public class ShareInfo {
    public int eventId;
    public Object payload;

    public ShareInfo(int eventId, Object payload) {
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
