/*
 * Plain data holder for a purchase click: a request id, an integer buy type and a URL, all public
 * and writable after construction, each with a matching getter.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, buyType, url. */
public class BuyClickEvent {
    public int requestId;
    public int buyType;
    public String url;

    public BuyClickEvent(int requestId, int buyType, String url) {
        this.requestId = requestId;
        this.buyType = buyType;
        this.url = url;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getBuyType() {
        return buyType;
    }

    public String getUrl() {
        return url;
    }
}
