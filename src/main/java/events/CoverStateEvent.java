/*
 * Carries two flags, whether the event comes from the editor and whether a cover is present, both
 * set by the one constructor.
 */
package events;

/** Posted on bus.EventBus; carries fromEditor, hasCover. */
public class CoverStateEvent {
    public boolean fromEditor;
    public boolean hasCover;

    public CoverStateEvent(boolean fromEditor, boolean hasCover) {
        this.fromEditor = fromEditor;
        this.hasCover = hasCover;
    }

    public boolean isFromEditor() {
        return fromEditor;
    }

    public boolean isHasCover() {
        return hasCover;
    }
}
