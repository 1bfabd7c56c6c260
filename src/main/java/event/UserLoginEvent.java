/*
 * Carries one untyped user object; getUser casts it unchecked to the caller's type.
 */
package event;

/** Posted on bus.EventBus; carries user. */
public class UserLoginEvent {
    public Object user;

    public UserLoginEvent(Object user) {
        this.user = user;
    }

    @SuppressWarnings("unchecked")
    public <T> T getUser() {
        return (T) user;
    }
}
