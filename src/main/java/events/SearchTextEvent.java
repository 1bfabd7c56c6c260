package events;

/** Posted on bus.EventBus; carries text. */
public class SearchTextEvent {
    public String text;

    public SearchTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
