/*
 * Bus message carrying an event id, a vote id and a chosen option of any type.
 */
package events;

/** Posted on bus.EventBus; carries eventId, voteId, option. */
public class VoteEvent {
    public int eventId;
    public String voteId;
    public Object option;

    public VoteEvent(int eventId, String voteId, Object option) {
        this.eventId = eventId;
        this.voteId = voteId;
        this.option = option;
    }

    public int getEventId() {
        return eventId;
    }

    public String getVoteId() {
        return voteId;
    }

    /**
     * The cast is unchecked: the type the caller assigns to decides the result, and a mismatch
     * throws ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    public <T> T getOption() {
        return (T) option;
    }
}
