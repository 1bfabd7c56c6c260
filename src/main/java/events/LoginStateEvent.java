/*
 * Carries one login flag, true when logged in, read by isLoggedIn.
 */
package events;

/** Posted on bus.EventBus; carries loggedIn. */
public class LoginStateEvent {
    public boolean loggedIn;

    public LoginStateEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
