/*
 * Event carrying one status object of any type.
 */
package tb;

/** Posted on bus.EventBus; carries status. */
public class StatusEvent {
    public Object status;

    public StatusEvent(Object status) {
        this.status = status;
    }

    /**
     * The cast is unchecked, so a wrong type fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getStatus() {
        return (T) status;
    }
}
