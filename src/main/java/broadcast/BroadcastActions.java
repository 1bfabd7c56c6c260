package broadcast;

/**
 * Actions of the app's local broadcasts.
 */
public final class BroadcastActions {
    /** Sent after every open activity was finished (sign-out, account removal, language change). */
    public static final String FINISH_ALL = "ca.com.belvonor.android.action.FINISH_ALL";

    private BroadcastActions() {
    }
}
