package tips;

/** Posted on bus.EventBus; carries ownerHash. */
public class TipsEvent {
    public int ownerHash;

    public TipsEvent(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public int getOwnerHash() {
        return ownerHash;
    }
}
