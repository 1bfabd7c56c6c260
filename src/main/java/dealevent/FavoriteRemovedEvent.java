package dealevent;

/** Posted on bus.EventBus; carries id. */
public class FavoriteRemovedEvent {
    public String id;

    public FavoriteRemovedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
