/*
 * Carries what a share needs: an event id, a title, an image URL, a link URL and an untyped share
 * object, all set by the one constructor.
 */
package event;

/** Posted on bus.EventBus; carries eventId, title, imageUrl, url, share. */
public class SpShareEvent {
    public int eventId;
    public String title;
    public String imageUrl;
    public String url;
    public Object share;

    public SpShareEvent(int eventId, String title, String imageUrl, String url, Object share) {
        this.eventId = eventId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
        this.share = share;
    }

    public int getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returned as Object, unlike the casting getters on other events; callers cast it themselves.
     */
    public Object getShare() {
        return share;
    }
}
