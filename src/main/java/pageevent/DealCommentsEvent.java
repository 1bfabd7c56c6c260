/*
 * Event holding one public, mutable request id, readable directly or through its getter.
 */
package pageevent;

/** Posted on bus.EventBus; carries requestId. */
public class DealCommentsEvent {
    public int requestId;

    public DealCommentsEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
