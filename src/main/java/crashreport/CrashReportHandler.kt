/*
 * Installs a default uncaught-exception handler that saves SDK-related crashes as crash report
 * data, then hands every exception to the handler that was in place before. install() is the entry
 * point. When auto-logging is enabled it first tries to upload stored reports, and it installs the
 * handler only once. An upload sends at most five valid reports, and ReportSentCallback clears
 * only those reports, and only when the reply has success set to true.
 */
package crashreport

import com.facebook.internal.Utility
import com.facebook.GraphResponse
import com.facebook.FacebookSdk
import androidx.annotation.RestrictTo
import com.facebook.GraphRequest
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CrashReportHandler private constructor(
        private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Only exceptions accepted by InstrumentUtility.isSDKRelatedException are stored and handled here. All exceptions still
        // reach the previous handler below.
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }

        // Runs for every exception, whether SDK-related or not; when there was no earlier handler,
        // nothing more happens here.
        previousHandler?.uncaughtException(t, e)
    }

    private class ReportSentCallback(private val reports: List<InstrumentData>) : GraphRequest.Callback {
        override fun onCompleted(response: GraphResponse) {
            try {
                val error = response.error
                // On a request error no report gets clear(), so all of them stay for a later send.
                if (error != null) {
                    return
                }
                val json: JSONObject? = response.jsonObject
                // A reply without a success key makes getBoolean throw JSONException, which is
                // caught below. As with a false value, every report then stays stored.
                if (json != null && json.getBoolean("success")) {
                    for (report in reports) {
                        report.clear()
                    }
                }
            } catch (e: JSONException) {
                // swallow
            }

        }
    }

    companion object {
        private var instance: CrashReportHandler? = null
        private val logTag: String? = CrashReportHandler::class.java.canonicalName

        private object ReportComparator : Comparator<InstrumentData> {
            override fun compare(o1: InstrumentData, o2: InstrumentData): Int = o1.compareTo(o2)
        }

        /**
         * Synchronized on the companion, so concurrent calls cannot both find instance null and
         * install twice. An upload is still tried on every call.
         */
        @Synchronized
        fun install() {
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendCrashReports()
            }

            if (instance != null) {
                return
            }

            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashReportHandler(previousHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendCrashReports() {
            if (Utility.isDataProcessingRestricted()) {
                return
            }

            // Invalid reports are dropped before the cap applies. With 8 valid reports, count is
            // 5: the first 5 in ReportComparator order are sent and the other 3 wait for a later
            // install().
            val reports = InstrumentUtility.listExceptionReportFiles()
                    .map { InstrumentData.Builder.load(it) }
                    .filter { it.isValid() }
                    .sortedWith(ReportComparator)

            // at most 5 reports per request
            val count = Math.min(reports.size, 5)
            val reportsToSend = JSONArray()
            for (i in 0 until count) {
                reportsToSend.put(reports[i])
            }

            // The callback gets only the sent sublist, so a success reply never clears reports
            // that were not sent.
            InstrumentUtility.sendReports("crash_reports", reportsToSend, ReportSentCallback(reports.subList(0, count)))
        }
    }
}
