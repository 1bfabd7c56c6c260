/*
 * Carries one image URL string, stored as given with no check.
 */
package events;

/** Posted on bus.EventBus; carries imageUrl. */
public class ImageLoadEvent {
    public String imageUrl;

    public ImageLoadEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
