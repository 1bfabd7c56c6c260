package events;

/** Posted on bus.EventBus; carries eventId. */
public class VoteRefreshEvent {
    public int eventId;

    public VoteRefreshEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
