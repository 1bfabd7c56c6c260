/*
 * An event pairing a request id with an untyped result object.
 */
package commentevent;

/** Posted on bus.EventBus; carries requestId, data. */
public class CommentsDataEvent {
    public int requestId;
    public Object data;

    public CommentsDataEvent(int requestId, Object data) {
        this.requestId = requestId;
        this.data = data;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * The cast is unchecked; a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
