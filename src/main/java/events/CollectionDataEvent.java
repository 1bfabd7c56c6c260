/*
 * Carries an event id and an untyped collection; getCollection casts it unchecked, so a wrong type
 * fails where the caller uses it.
 */
package events;

/** Posted on bus.EventBus; carries eventId, collection. */
public class CollectionDataEvent {
    public int eventId;
    public Object collection;

    public CollectionDataEvent(int eventId, Object collection) {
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
