/*
 * Bus message carrying only an owner hash; the field and its getter give the same value.
 */
package guideevent;

/** Posted on bus.EventBus; carries ownerHash. */
public class FeedbackGuideShownEvent {
    public int ownerHash;

    public FeedbackGuideShownEvent(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public int getOwnerHash() {
        return ownerHash;
    }
}
