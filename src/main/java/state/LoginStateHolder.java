package state;

/**
 * The signed-in state as this process knows it, set the moment a sign-in succeeds (before the user is saved and
 * the screens hear of it) and cleared on sign-out.
 */
public final class LoginStateHolder {
    private static volatile boolean loggedIn;

    private LoginStateHolder() {
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }
}
