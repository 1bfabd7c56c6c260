/*
 * Carries an event id and a message type string; the type is stored as given, with no check
 * against known values.
 */
package events;

/** Posted on bus.EventBus; carries eventId, messageType. */
public class MessageEvent {
    public int eventId;
    public String messageType;

    public MessageEvent(int eventId, String messageType) {
        this.eventId = eventId;
        this.messageType = messageType;
    }

    public int getEventId() {
        return eventId;
    }

    public String getMessageType() {
        return messageType;
    }
}
