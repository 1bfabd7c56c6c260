/*
 * Carries an event id, a position and a title for an item action; all three are stored as given,
 * with no range check on position.
 */
package events;

/** Posted on bus.EventBus; carries eventId, position, title. */
public class ItemActionEvent {
    public int eventId;
    public int position;
    public String title;

    public ItemActionEvent(int eventId, int position, String title) {
        this.eventId = eventId;
        this.position = position;
        this.title = title;
    }

    public int getEventId() {
        return eventId;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
