package events;

/** Posted on bus.EventBus; carries state. */
public class SearchStateEvent {
    public boolean state;

    public SearchStateEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
