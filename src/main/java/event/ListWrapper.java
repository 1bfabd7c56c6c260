/*
 * Wraps a list with an owner hash so a subscriber can tell whether the list is meant for it.
 */
package event;

/** Posted on bus.EventBus; carries ownerHash, list. */
public class ListWrapper {
    public int ownerHash;
    public java.util.List<?> list;

    public ListWrapper(int ownerHash, java.util.List<?> list) {
        this.ownerHash = ownerHash;
        this.list = list;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    public java.util.List<?> getList() {
        return list;
    }
}
