package event;

/**
 * Bus event: the venue header pager was touched (released false on press, true when the finger lifts or the touch is cancelled).
 */
public class PagerTouchEvent {
    private final int eventId;
    private final boolean released;

    public PagerTouchEvent(int eventId, boolean released) {
        this.eventId = eventId;
        this.released = released;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isReleased() {
        return released;
    }
}
