package response;

/**
 * A reply's outcome, read the same way for both envelopes (ApiResponse and BaseChildBean).
 */
public interface ApiResult<T> {
    int code();

    String message();

    T result();

    boolean success();
}
