/*
 * Carries a user id, whether that user is now blacklisted, and an untyped user object that getUser
 * casts unchecked to the caller's type.
 */
package events;

/** Posted on bus.EventBus; carries userId, black, user. */
public class BlackListEvent {
    public String userId;
    public boolean black;
    public Object user;

    public BlackListEvent(String userId, boolean black, Object user) {
        this.userId = userId;
        this.black = black;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBlack() {
        return black;
    }

    @SuppressWarnings("unchecked")
    public <T> T getUser() {
        return (T) user;
    }
}
