package net;

/**
 * Receives the outcome of a legacy command (BaseApi.sendRequest): the parsed reply, or an error code
 * (1 = exception while handling the reply, 2 = network, 3 = unsuccessful response), each with the request's tag.
 */
public interface ApiCallback {
    void onResult(Object result, Object tag);

    void onError(Object code, Object tag);

    void onProgress(float progress);
}
