package dealevent;

/**
 * Bus event: the deal detail host asks its comment list (matched by requestId) to load again.
 */
public class CommentsReloadEvent {
    private final int requestId;

    public CommentsReloadEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
