package events;

/** Posted on bus.EventBus; carries offset. */
public class ScrollOffsetEvent {
    public int offset;

    public ScrollOffsetEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
