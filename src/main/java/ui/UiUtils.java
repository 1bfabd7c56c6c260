package ui;

/**
 * Small view-size helpers.
 */
public final class UiUtils {
    private UiUtils() {
    }

    /** A computed length in pixels as a whole pixel count (rounded to the nearest pixel). */
    public static int toPx(float px) {
        return Math.round(px);
    }
}
