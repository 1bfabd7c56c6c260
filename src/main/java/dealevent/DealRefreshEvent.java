/*
 * Holds just a request id; the public field and its getter return the same value.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId. */
public class DealRefreshEvent {
    public int requestId;

    public DealRefreshEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
