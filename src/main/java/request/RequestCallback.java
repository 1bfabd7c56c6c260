package request;

import net.ApiCallback;

/**
 * Receives what a RequestTask got back for its request, together with the caller's ApiCallback.
 */
public interface RequestCallback {
    void onResponse(FilterCache response, ApiCallback callback);

    void onFailure(ApiRequest request, Exception exception, ApiCallback callback);

    void onProgress(ApiRequest request, float progress, ApiCallback callback);
}
