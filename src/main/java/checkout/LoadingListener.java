package checkout;

/**
 * Lets a checkout fragment drive its activity's loading dialog and close the screen once the order is done.
 */
public interface LoadingListener {
    void showLoading(String message);

    void hideLoading();

    void onFinish();
}
