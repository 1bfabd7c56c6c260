package feed;

/**
 * An event of the posts feed meant for one screen: the hash of the screen (owner) that should act
 * on it, so other open screens of the same kind ignore it.
 */
public class PostWrapper {

    private final int ownerHash;

    public PostWrapper(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public int getOwnerHash() {
        return ownerHash;
    }
}
