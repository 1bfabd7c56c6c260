package filter;

/**
 * Posted on the app's bus when the filter entrance is tapped, so the screen holding the filter panel opens it.
 */
public class OpenFilterEvent {
}
