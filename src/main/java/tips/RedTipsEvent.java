package tips;

/**
 * Posted on the app's event bus when the products list has been shown, so the red tip that marks it as new can go.
 */
public class RedTipsEvent {
}
