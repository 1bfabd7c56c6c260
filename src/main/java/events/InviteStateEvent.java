package events;

/** Posted on bus.EventBus; carries enabled. */
public class InviteStateEvent {
    public boolean enabled;

    public InviteStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
