package callback;

/**
 * Result callback of a data request, fed by RequestCallbackWrapperForJava: onStart when loading
 * begins, then onSuccess or onError, then onComplete.
 */
public interface RequestCallback<T> {

    default void onStart() {
    }

    void onSuccess(T data);

    /**
     * Returns true when the callback has shown the error itself, so no toast is shown for it.
     */
    default boolean onError(int code, String message) {
        return false;
    }

    default void onComplete() {
    }
}
