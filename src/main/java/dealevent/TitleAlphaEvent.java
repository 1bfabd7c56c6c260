/*
 * Carries a request id and a float alpha value, stored exactly as given with no clamping to any
 * range.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, alpha. */
public class TitleAlphaEvent {
    public int requestId;
    public float alpha;

    public TitleAlphaEvent(int requestId, float alpha) {
        this.requestId = requestId;
        this.alpha = alpha;
    }

    public int getRequestId() {
        return requestId;
    }

    public float getAlpha() {
        return alpha;
    }
}
