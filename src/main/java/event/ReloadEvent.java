package event;

/**
 * Bus event: the deal page with this eventId asks for its data to be loaded again.
 */
public class ReloadEvent {
    private final int eventId;

    public ReloadEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
