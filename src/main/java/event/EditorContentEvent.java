/*
 * Carries two flags, fromPreview and hasContent, set together by the constructor and read through
 * the is-getters or the public fields.
 */
package event;

/** Posted on bus.EventBus; carries fromPreview, hasContent. */
public class EditorContentEvent {
    public boolean fromPreview;
    public boolean hasContent;

    public EditorContentEvent(boolean fromPreview, boolean hasContent) {
        this.fromPreview = fromPreview;
        this.hasContent = hasContent;
    }

    public boolean isFromPreview() {
        return fromPreview;
    }

    public boolean isHasContent() {
        return hasContent;
    }
}
