package navigation;

/**
 * Posted on the app's bus when a comment list has loaded its first page; requestId is the id of the
 * detail page the list belongs to, so only that page reacts.
 */
public class FirstPageEvent {

    private final int requestId;

    public FirstPageEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
