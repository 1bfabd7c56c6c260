/*
 * Carries removed collection ids, built either from one id plus its items or from a ready list of
 * ids.
 */
package events;

/** Posted on bus.EventBus; carries collectionId, items, collectionIds. */
public class CollectionRemovedEvent {
    public String collectionId;
    public java.util.List<?> items;
    public java.util.List<?> collectionIds;

    public CollectionRemovedEvent(String collectionId, java.util.List<?> items) {
        this.collectionId = collectionId;
        this.items = items;
        // Wraps the single id in an immutable one-element list so getCollectionIds works for both
        // constructors; for example "a" gives ["a"].
        this.collectionIds = java.util.Collections.singletonList(collectionId);
    }

    /**
     * Leaves collectionId and items null.
     */
    public CollectionRemovedEvent(java.util.List<?> collectionIds) {
        this.collectionIds = collectionIds;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public java.util.List<?> getItems() {
        return items;
    }

    public java.util.List<?> getCollectionIds() {
        return collectionIds;
    }
}
