/*
 * Carries an event id and a collection id string; the constructor stores both as given, without
 * null or range checks.
 */
package events;

/** Posted on bus.EventBus; carries eventId, collectionId. */
public class CollectionItemRemovedEvent {
    public int eventId;
    public String collectionId;

    public CollectionItemRemovedEvent(int eventId, String collectionId) {
        this.eventId = eventId;
        this.collectionId = collectionId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getCollectionId() {
        return collectionId;
    }
}
