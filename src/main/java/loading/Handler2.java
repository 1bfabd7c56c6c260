package loading;

/**
 * Loading-state listener of a data request (a refresh layout, a status view, an error display):
 * onLoading when the request starts, then onSuccess or onError, and onMorePage with whether a
 * further page can be loaded.
 */
public interface Handler2 {

    void onLoading();

    void onSuccess();

    void onError(int code, String message);

    void onMorePage(boolean hasMore);
}
