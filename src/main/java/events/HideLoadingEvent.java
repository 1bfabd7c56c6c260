package events;

/** Posted on bus.EventBus; the event itself is the message (it carries nothing). */
public class HideLoadingEvent {
}
