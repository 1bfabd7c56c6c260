/*
 * A bare event holding one int, ownerHash, set once by the constructor and read back through
 * getOwnerHash.
 */
package keyboardevent;

/** Posted on bus.EventBus; carries ownerHash. */
public class InputViewHiddenEvent {
    public int ownerHash;

    public InputViewHiddenEvent(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public int getOwnerHash() {
        return ownerHash;
    }
}
