/*
 * Pairs a request id with an untyped platform object; getPlatform casts it to the caller's
 * expected type, so a mismatch fails at the caller.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, platform. */
public class SharePlatformEvent {
    public int requestId;
    public Object platform;

    public SharePlatformEvent(int requestId, Object platform) {
        this.requestId = requestId;
        this.platform = platform;
    }

    public int getRequestId() {
        return requestId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlatform() {
        return (T) platform;
    }
}
