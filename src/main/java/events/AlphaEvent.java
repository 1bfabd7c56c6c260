/*
 * Carries an alpha value for the receiver whose hash matches ownerHash; the value is passed
 * through unchanged, with no range check.
 */
package events;

/** Posted on bus.EventBus; carries ownerHash, alpha. */
public class AlphaEvent {
    public int ownerHash;
    public float alpha;

    public AlphaEvent(int ownerHash, float alpha) {
        this.ownerHash = ownerHash;
        this.alpha = alpha;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    public float getAlpha() {
        return alpha;
    }
}
