/*
 * Carries a list whose element type is not checked; readers must know what the list holds.
 */
package event;

/** Posted on bus.EventBus; carries items. */
public class ImpressionLogEvent {
    public java.util.List<?> items;

    public ImpressionLogEvent(java.util.List<?> items) {
        this.items = items;
    }

    public java.util.List<?> getItems() {
        return items;
    }
}
