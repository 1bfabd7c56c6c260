package app.events;

/** Posted on bus.EventBus; carries id. */
public class DisclosureDeletedEvent {
    public String id;

    public DisclosureDeletedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
