/*
 * Event carrying one object of any type.
 */
package tb;

/** Posted on bus.EventBus; carries item. */
public class FeedItemEvent {
    public Object item;

    public FeedItemEvent(Object item) {
        this.item = item;
    }

    /**
     * The cast is unchecked, so a wrong type fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getItem() {
        return (T) item;
    }
}
