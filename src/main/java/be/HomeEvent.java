package be;

/**
 * Posted on the app's EventBus when the home deal list reports a change the home screen listens for.
 * It carries no data: receiving it is the signal.
 */
public class HomeEvent {
}
