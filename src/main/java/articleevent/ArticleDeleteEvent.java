package articleevent;

/** Posted on bus.EventBus; carries id. */
public class ArticleDeleteEvent {
    public String id;

    public ArticleDeleteEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
