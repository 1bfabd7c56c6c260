package tab;

/** Posted on bus.EventBus; carries pageId. */
public class SwitchTabEvent {
    public String pageId;

    public SwitchTabEvent(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }
}
