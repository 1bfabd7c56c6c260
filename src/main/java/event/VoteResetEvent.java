package event;

/**
 * Bus event: the product vote of the page with this eventId was reset.
 */
public class VoteResetEvent {
    private final int eventId;

    public VoteResetEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
