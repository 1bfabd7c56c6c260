/*
 * Bus message carrying an event id and a payload of any type.
 */
package events;

/** Posted on bus.EventBus; carries eventId, data. */
public class SpVoteDataEvent {
    public int eventId;
    public Object data;

    public SpVoteDataEvent(int eventId, Object data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * The cast is unchecked, so a payload of the wrong type throws ClassCastException where the
     * caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }
}
