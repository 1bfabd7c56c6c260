package links;

/**
 * Links the app puts into its share texts.
 */
public final class AppLinks {
    /** Where the Android app is downloaded (named at the end of share texts). */
    public static final String APP_URL = "http://app.example/download";

    private AppLinks() {
    }
}
