package crash

import android.util.Log

/**
 * Reports a caught, non-fatal problem. No crash-reporting service is part of the app here, so the report
 * goes to the device log with its stack trace.
 */
object CrashReporter {

    private const val TAG = "CrashReporter"

    @JvmStatic
    fun report(throwable: Throwable?) {
        if (throwable == null) return
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }
}
