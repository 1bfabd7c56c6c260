/*
 * Holds a request id and an untyped payload; getData returns the payload cast to whatever type the
 * caller assigns it to.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, data. */
public class AppealResponseEvent {
    public int requestId;
    public Object data;

    public AppealResponseEvent(int requestId, Object data) {
        this.requestId = requestId;
        this.data = data;
    }

    public int getRequestId() {
        return requestId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
