/*
 * Carries one visibility flag for the search, read through isVisible.
 */
package events;

/** Posted on bus.EventBus; carries visible. */
public class SearchVisibilityEvent {
    public boolean visible;

    public SearchVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
