/*
 * Carries one request id int, stored as given and read by getRequestId.
 */
package events;

/** Posted on bus.EventBus; carries requestId. */
public class PageUnlockEvent {
    public int requestId;

    public PageUnlockEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
