package event;

/**
 * Bus event: a deal detail page scrolled; progress runs from 0 (top) to 1 (header scrolled away), dy is the last scroll step.
 */
public class ScrollEvent {
    private final int eventId;
    private final float progress;
    private final int dy;

    public ScrollEvent(int eventId, float progress, int dy) {
        this.eventId = eventId;
        this.progress = progress;
        this.dy = dy;
    }

    public int getEventId() {
        return eventId;
    }

    public float getProgress() {
        return progress;
    }

    public int getDy() {
        return dy;
    }
}
