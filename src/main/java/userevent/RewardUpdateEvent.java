package userevent;

/** Posted on bus.EventBus; the event itself is the message (it carries nothing). */
public class RewardUpdateEvent {
}
