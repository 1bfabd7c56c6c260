package events;

/**
 * Posted on the app's bus by MainActivity when the user switches its bottom tab; index is the tab now shown.
 */
public class TabChangeEvent {

    public final int index;

    public TabChangeEvent(int index) {
        this.index = index;
    }
}
