package events;

/** Posted on bus.EventBus; carries imageUrl. */
public class BgImageEvent {
    public String imageUrl;

    public BgImageEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
