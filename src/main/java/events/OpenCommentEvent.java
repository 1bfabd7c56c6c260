/*
 * Carries an event id and a comment id string, both stored as given by the constructor.
 */
package events;

/** Posted on bus.EventBus; carries eventId, commentId. */
public class OpenCommentEvent {
    public int eventId;
    public String commentId;

    public OpenCommentEvent(int eventId, String commentId) {
        this.eventId = eventId;
        this.commentId = commentId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getCommentId() {
        return commentId;
    }
}
