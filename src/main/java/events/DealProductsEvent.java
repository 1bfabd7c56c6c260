/*
 * Carries an event id and an untyped products object; getProducts casts it unchecked, so a wrong
 * type fails where the caller uses it.
 */
package events;

/** Posted on bus.EventBus; carries eventId, products. */
public class DealProductsEvent {
    public int eventId;
    public Object products;

    public DealProductsEvent(int eventId, Object products) {
        this.eventId = eventId;
        this.products = products;
    }

    public int getEventId() {
        return eventId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProducts() {
        return (T) products;
    }
}
