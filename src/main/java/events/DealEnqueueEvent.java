/*
 * Carries an untyped deal and a sendImmediately flag; getDeal casts the deal unchecked to the
 * caller's type.
 */
package events;

/** Posted on bus.EventBus; carries deal, sendImmediately. */
public class DealEnqueueEvent {
    public Object deal;
    public boolean sendImmediately;

    public DealEnqueueEvent(Object deal, boolean sendImmediately) {
        this.deal = deal;
        this.sendImmediately = sendImmediately;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDeal() {
        return (T) deal;
    }

    public boolean isSendImmediately() {
        return sendImmediately;
    }
}
