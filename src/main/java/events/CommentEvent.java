package events;

/** Posted on bus.EventBus when a deal's comment page is set up again; carries the page's eventId. */
public class CommentEvent {
    public int eventId;

    public CommentEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
