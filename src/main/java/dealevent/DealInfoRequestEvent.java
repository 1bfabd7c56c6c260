/*
 * Data holder whose only content is the request id, readable directly or through getRequestId.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId. */
public class DealInfoRequestEvent {
    public int requestId;

    public DealInfoRequestEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
