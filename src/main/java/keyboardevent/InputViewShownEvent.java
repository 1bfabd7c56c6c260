/*
 * A bare event holding one int, ownerHash, set by the constructor and returned by getOwnerHash.
 */
package keyboardevent;

/** Posted on bus.EventBus; carries ownerHash. */
public class InputViewShownEvent {
    public int ownerHash;

    public InputViewShownEvent(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public int getOwnerHash() {
        return ownerHash;
    }
}
