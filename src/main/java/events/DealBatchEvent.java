/*
 * Carries a source string and a list of deals.
 */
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

    /**
     * Casts the whole list unchecked; elements are not checked until a caller reads one as T.
     */
    @SuppressWarnings("unchecked")
    public <T> java.util.List<T> getDeals() {
        return (java.util.List<T>) deals;
    }
}
