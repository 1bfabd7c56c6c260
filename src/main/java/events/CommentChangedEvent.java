/*
 * A value holder whose two ints are set by the constructor and can be read through getters or
 * directly from the public fields.
 */
package events;

/** Posted on bus.EventBus; carries eventId, senderHash. */
public class CommentChangedEvent {
    public int eventId;
    public int senderHash;

    public CommentChangedEvent(int eventId, int senderHash) {
        this.eventId = eventId;
        this.senderHash = senderHash;
    }

    public int getEventId() {
        return eventId;
    }

    public int getSenderHash() {
        return senderHash;
    }
}
