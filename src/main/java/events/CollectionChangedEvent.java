package events;

/** Posted on bus.EventBus; carries eventId, collectionId, items. */
public class CollectionChangedEvent {
    public int eventId;
    public String collectionId;
    public java.util.List<?> items;

    public CollectionChangedEvent(int eventId, String collectionId) {
        this.eventId = eventId;
        this.collectionId = collectionId;
    }

    public CollectionChangedEvent(int eventId, java.util.List<?> items) {
        this.eventId = eventId;
        this.items = items;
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
