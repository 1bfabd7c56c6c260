package http;

/**
 * Receives the stages of one request, each with the request's tag: started, the parsed reply, a failure (its error
 * code or exception) or a cancel. Only the reply and the failure must be handled.
 */
public interface DmHttpCallback {
    void onResult(Object result, Object tag);

    void onFailure(Object error, Object tag);

    default void onStart(Object tag) {
    }

    default void onCancel(Object result, Object tag) {
    }
}
