/*
 * Carries one untyped draft object that getDraft casts unchecked to the caller's type.
 */
package events;

/** Posted on bus.EventBus; carries draft. */
public class DraftUpdatedEvent {
    public Object draft;

    public DraftUpdatedEvent(Object draft) {
        this.draft = draft;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDraft() {
        return (T) draft;
    }
}
