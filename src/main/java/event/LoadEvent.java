package event;

/**
 * Bus event: the deal page with this eventId asks for its data to be loaded.
 */
public class LoadEvent {
    private final int eventId;

    public LoadEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
