/*
 * Carries a favorite change for one id, with the new state, the new count and an int source. The
 * fields are public and not final, and each subscriber gets the same object.
 */
package articleevent;

/** Posted on bus.EventBus; carries source, id, favorite, favoriteNum. */
public class FavoriteChangeEvent {
    public int source;
    public String id;
    public boolean favorite;
    public int favoriteNum;

    public FavoriteChangeEvent(int source, String id, boolean favorite, int favoriteNum) {
        this.source = source;
        this.id = id;
        this.favorite = favorite;
        this.favoriteNum = favoriteNum;
    }

    public int getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }
}
