package listener;

/**
 * Told when the user asks a loading/error overlay to load its data again.
 */
public interface DataListener {
    void onReload();
}
