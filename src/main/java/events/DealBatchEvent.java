package events;

/** Posted on bus.EventBus; carries source, deals. */
public class DealBatchEvent {
    public String source;
    public java.util.List<?> deals;

    public DealBatchEvent(String source, java.util.List<?> deals) {
        this.source = source;
        this.deals = deals;
    }

    public String getSource() {
        return source;
    }

    public java.util.List<?> getDeals() {
        return deals;
    }
}
