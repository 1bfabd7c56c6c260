package events;

/** Posted on bus.EventBus; carries eventId, collectionId, items, or the ids of the collections a move went to. */
public class CollectionChangedEvent {
    public int eventId;
    public String collectionId;
    public java.util.List<?> items;
    public java.util.List<?> collectionIds;

    public CollectionChangedEvent(int eventId, String collectionId) {
        this.eventId = eventId;
        this.collectionId = collectionId;
    }

    public CollectionChangedEvent(int eventId, java.util.List<?> collectionIds) {
        this.eventId = eventId;
        this.collectionIds = collectionIds;
    }

    public int getEventId() {
        return eventId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public java.util.List<?> getItems() {
        return items;
    }
}
