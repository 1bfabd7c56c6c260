/*
 * Bus message carrying a list of any element type; getItems returns the same list reference that
 * was passed in.
 */
package expose;

/** Posted on bus.EventBus; carries items. */
public class ExposeEvent {
    public java.util.List<?> items;

    public ExposeEvent(java.util.List<?> items) {
        this.items = items;
    }

    public java.util.List<?> getItems() {
        return items;
    }
}
