/*
 * Carries an event id, whether the item is now a favorite, and a count; the count is passed as
 * given, not derived from the flag.
 */
package events;

/** Posted on bus.EventBus; carries eventId, favorite, count. */
public class FavoriteEvent {
    public int eventId;
    public boolean favorite;
    public int count;

    public FavoriteEvent(int eventId, boolean favorite, int count) {
        this.eventId = eventId;
        this.favorite = favorite;
        this.count = count;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getCount() {
        return count;
    }
}
