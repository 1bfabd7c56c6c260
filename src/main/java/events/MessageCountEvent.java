/*
 * Carries one message.MessageCount object, typed rather than cast, stored and returned as the same
 * reference.
 */
package events;

/** Posted on bus.EventBus; carries messageCount. */
public class MessageCountEvent {
    public message.MessageCount messageCount;

    public MessageCountEvent(message.MessageCount messageCount) {
        this.messageCount = messageCount;
    }

    public message.MessageCount getMessageCount() {
        return messageCount;
    }
}
