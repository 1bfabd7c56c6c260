package userevent;

/** Posted on bus.EventBus; carries name. */
public class NameChangedEvent {
    public String name;

    public NameChangedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
