/*
 * Pairs an owner hash with an untyped album; the getter casts the album unchecked to the caller's
 * type.
 */
package events;

/** Posted on bus.EventBus; carries ownerHash, album. */
public class AlbumCreatedEvent {
    public int ownerHash;
    public Object album;

    public AlbumCreatedEvent(int ownerHash, Object album) {
        this.ownerHash = ownerHash;
        this.album = album;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAlbum() {
        return (T) album;
    }
}
