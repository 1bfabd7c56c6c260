package listeners;

/**
 * A result page of the search screen: told when its tab comes into view, so it can log what it
 * shows.
 */
public interface SearchResultCallback {
    void onPageShown();
}
