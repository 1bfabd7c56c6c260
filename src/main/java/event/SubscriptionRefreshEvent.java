package event;

/**
 * Bus event: the user's subscriptions changed; subscription lists load again.
 */
public class SubscriptionRefreshEvent {
    public SubscriptionRefreshEvent() {
    }
}
