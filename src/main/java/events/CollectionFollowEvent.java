/*
 * Carries an event id and an untyped collection object; getCollection casts it unchecked to the
 * caller's type, failing at the caller on mismatch.
 */
package events;

/** Posted on bus.EventBus; carries eventId, collection. */
public class CollectionFollowEvent {
    public int eventId;
    public Object collection;

    public CollectionFollowEvent(int eventId, Object collection) {
        this.eventId = eventId;
        this.collection = collection;
    }

    public int getEventId() {
        return eventId;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCollection() {
        return (T) collection;
    }
}
