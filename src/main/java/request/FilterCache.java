package request;

/**
 * What came back for one ApiRequest: the body bytes when the server answered with success, or the kind of failure.
 */
public class FilterCache {
    private final ApiRequest request;
    private final byte[] data;
    private final boolean success;
    private final boolean networkError;

    public FilterCache(ApiRequest request, byte[] data, boolean success, boolean networkError) {
        this.request = request;
        this.data = data;
        this.success = success;
        this.networkError = networkError;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
