package events;

/** Posted on bus.EventBus; carries requestId. */
public class PageLockEvent {
    public int requestId;

    public PageLockEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
