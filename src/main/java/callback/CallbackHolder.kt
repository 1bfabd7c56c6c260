package callback

/**
 * The callbacks a listener registers for one request (see RequestCallbackWrapper): start, success
 * with the data, error (returning true when it has shown the error itself) and completion.
 */
class CallbackHolder<T> {
    var onStart: (() -> Unit)? = null
    var onSuccess: ((T?) -> Unit)? = null
    var onError: ((Int, String) -> Boolean)? = null
    var onComplete: (() -> Unit)? = null

    fun onStart(block: () -> Unit) {
        onStart = block
    }

    fun onSuccess(block: (T?) -> Unit) {
        onSuccess = block
    }

    fun onError(block: (Int, String) -> Boolean) {
        onError = block
    }

    fun onComplete(block: () -> Unit) {
        onComplete = block
    }
}
