/*
 * Pairs an owner hash with an untyped album, letting subscribers check the owner before reading
 * the album.
 */
package event;

/** Posted on bus.EventBus; carries ownerHash, album. */
public class CollectionUpdatedEvent {
    public int ownerHash;
    public Object album;

    public CollectionUpdatedEvent(int ownerHash, Object album) {
        this.ownerHash = ownerHash;
        this.album = album;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    /**
     * Unchecked cast: a wrong T fails at the caller's use of the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAlbum() {
        return (T) album;
    }
}
