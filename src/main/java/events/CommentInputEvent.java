/*
 * Carries comment-input data for an event id; each of the three constructors fills a different
 * subset of the fields and leaves the rest at default values.
 */
package events;

/** Posted on bus.EventBus; carries eventId, senderHash, commentId, text, autoOpen. */
public class CommentInputEvent {
    public int eventId;
    public int senderHash;
    public String commentId;
    public String text;
    public boolean autoOpen;

    /**
     * Leaves commentId and text null and autoOpen false.
     */
    public CommentInputEvent(int eventId, int senderHash) {
        this.eventId = eventId;
        this.senderHash = senderHash;
    }

    /**
     * senderHash stays 0 and text stays null here.
     */
    public CommentInputEvent(int eventId, String commentId, boolean autoOpen) {
        this.eventId = eventId;
        this.commentId = commentId;
        this.autoOpen = autoOpen;
    }

    /**
     * Only text is set; senderHash is 0, commentId null, autoOpen false.
     */
    public CommentInputEvent(int eventId, String text) {
        this.eventId = eventId;
        this.text = text;
    }

    public int getEventId() {
        return eventId;
    }

    public int getSenderHash() {
        return senderHash;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getText() {
        return text;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }
}
