/*
 * Pairs a request id with the view the favorite click came from. Both are public fields with
 * getters, and the view reference itself is stored.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, anchorView. */
public class FavoriteClickEvent {
    public int requestId;
    public android.view.View anchorView;

    public FavoriteClickEvent(int requestId, android.view.View anchorView) {
        this.requestId = requestId;
        this.anchorView = anchorView;
    }

    public int getRequestId() {
        return requestId;
    }

    public android.view.View getAnchorView() {
        return anchorView;
    }
}
