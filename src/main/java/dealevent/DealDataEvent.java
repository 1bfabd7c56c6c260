/*
 * Pairs a request id with an untyped deal and a from-cache flag. getDeal casts the deal to the
 * caller's target type, so a wrong type fails where the result is used.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, deal, fromCache. */
public class DealDataEvent {
    public int requestId;
    public Object deal;
    public boolean fromCache;

    public DealDataEvent(int requestId, Object deal, boolean fromCache) {
        this.requestId = requestId;
        this.deal = deal;
        this.fromCache = fromCache;
    }

    public int getRequestId() {
        return requestId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDeal() {
        return (T) deal;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
