package event;

/**
 * Posted on the app's bus: Resets the search of the post composer's pickers (query, results, selection).
 */
public class ResetSearchEvent {
}
