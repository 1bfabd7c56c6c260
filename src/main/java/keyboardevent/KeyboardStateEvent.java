/*
 * An event carrying four values that the constructor sets: ownerHash, viewHash, hidden and height;
 * the fields are public, so a receiver can also read or change them directly.
 */
package keyboardevent;

/** Posted on bus.EventBus; carries ownerHash, viewHash, hidden, height. */
public class KeyboardStateEvent {
    public int ownerHash;
    public int viewHash;
    public boolean hidden;
    public int height;

    /**
     * The arguments map one to one onto the fields of the same names.
     */
    public KeyboardStateEvent(int ownerHash, int viewHash, boolean hidden, int height) {
        this.ownerHash = ownerHash;
        this.viewHash = viewHash;
        this.hidden = hidden;
        this.height = height;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    public int getViewHash() {
        return viewHash;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getHeight() {
        return height;
    }
}
