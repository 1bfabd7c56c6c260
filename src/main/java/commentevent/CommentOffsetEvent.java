package commentevent;

/** Posted on bus.EventBus; carries offset. */
public class CommentOffsetEvent {
    public int offset;

    public CommentOffsetEvent(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
