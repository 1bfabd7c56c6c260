package events;

/** Posted on bus.EventBus; carries eventId, products. */
public class DealProductsEvent {
    public int eventId;
    public java.util.List<?> products;

    public DealProductsEvent(int eventId, java.util.List<?> products) {
        this.eventId = eventId;
        this.products = products;
    }

    public int getEventId() {
        return eventId;
    }

    public java.util.List<?> getProducts() {
        return products;
    }
}
