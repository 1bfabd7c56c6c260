/*
 * Bus message that pairs an owner hash with a title; the public fields and their getters give the
 * same values.
 */
package events;

/** Posted on bus.EventBus; carries ownerHash, title. */
public class ShareDataEvent {
    public int ownerHash;
    public String title;

    public ShareDataEvent(int ownerHash, String title) {
        this.ownerHash = ownerHash;
        this.title = title;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    public String getTitle() {
        return title;
    }
}
