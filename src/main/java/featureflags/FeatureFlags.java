package featureflags;

/**
 * Switches of features the comment input offers.
 */
public final class FeatureFlags {

    /** Mentioning friends (@) in a comment, with the forward/bought options beside it. */
    public static final boolean AT_USER_ENABLED = true;

    private FeatureFlags() {
    }
}
