/*
 * Polls every 500 ms on one background thread for ANR (NOT_RESPONDING) error-state entries that
 * carry this process's uid, and saves a report built from the main thread's current stack trace.
 * start() schedules checkTask, which gets an ActivityManager from the SDK application context and
 * passes it to checkErrorState. lastAnrMessage is the only mutable state, and it is kept between
 * polls. Every entry point first asks CrashShield whether to skip, and sends caught throwables to
 * CrashShield.handleThrowable.
 */
package app.anr

import com.facebook.FacebookSdk
import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import crashshield.CrashShield
import instrument.InstrumentUtils
import instrument.ReportData
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrDetector {
    /**
     * scheduleAtFixedRate never runs one task concurrently with itself, so on this single thread
     * two polls from one scheduled task cannot overlap.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the trace of the last saved report, so a main thread stuck at the same spot is not
     * saved again on every poll.
     */
    private var lastAnrMessage: String = ""
    /**
     * Only error-state entries with this uid are reported.
     */
    private val myUid = Process.myUid()
    private val checkTask: Runnable =
            object : Runnable {
                override fun run() {
                    if (CrashShield.isCrashing(this)) {
                        return
                    }

                    try {
                        val context = FacebookSdk.getApplicationContext()
                        val am = context.getSystemService(Context.ACTIVITY_SERVICE)
                        checkErrorState(am as ActivityManager)
                    } catch (e: Exception) {
                        // fail safely
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(t, this)
                    }
                }
            }

    @JvmStatic
    @VisibleForTesting
    fun checkErrorState(am: ActivityManager?) {
        if (CrashShield.isCrashing(AnrDetector::class.java)) {
            return
        }

        try {
            if (am == null) {
                return
            }
            // A null list means no process is in an error state, so there is nothing to do.
            val errorStates = am.processesInErrorState ?: return
            for (processInfo in errorStates) {
                if (processInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                                processInfo.uid == myUid
                ) {
                    // The trace comes from the main looper's thread at the moment of polling, not
                    // from the error-state entry.
                    val mainThread = Looper.getMainLooper().thread
                    val trace = InstrumentUtils.getStackTrace(mainThread)
                    // For example, if the main thread stays blocked at the same call for three
                    // polls (about 1.5 s), all three traces match and only the first poll saves a
                    // report.
                    if (trace == lastAnrMessage || !InstrumentUtils.isReportableThread(mainThread)) {
                        continue
                    }
                    // This is set before the report is built, so a failing build or save still
                    // suppresses the same trace on the next poll.
                    lastAnrMessage = trace
                    val report =
                            ReportData.Builder.buildAnrReport(processInfo.shortMsg, trace)
                    report.save()
                }
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrDetector::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun start() {
        if (CrashShield.isCrashing(AnrDetector::class.java)) {
            return
        }

        try {
            // The first run has no delay and later runs come every 500 ms. Each call adds another
            // periodic task, and checkAndReportAnrs calls this at most once through its reported
            // flag.
            scheduler.scheduleAtFixedRate(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrDetector::class.java)
        }
    }
}
