package event;

/**
 * Posted on the app's bus: Clears the search text of the post composer's pickers.
 */
public class ClearSearchEvent {
}
