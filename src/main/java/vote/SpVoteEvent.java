/*
 * Bundles an event id, an untyped payload and a conflict flag for bus subscribers.
 */
package vote;

/** Posted on bus.EventBus; carries eventId, data, conflict. */
public class SpVoteEvent {
    public int eventId;
    public Object data;
    public boolean conflict;

    public SpVoteEvent(int eventId, Object data, boolean conflict) {
        this.eventId = eventId;
        this.data = data;
        this.conflict = conflict;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * The caller chooses T; a wrong type fails with ClassCastException where the result is used,
     * not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public boolean isConflict() {
        return conflict;
    }
}
