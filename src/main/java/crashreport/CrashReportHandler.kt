package crashreport

import androidx.annotation.RestrictTo
import com.facebook.GraphRequest
import com.facebook.internal.k0_2
import com.facebook.k_2
import com.facebook.n_2
import d3.a_2
import d3.b_2
import d3.f_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CrashReportHandler private constructor(
        private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Only exceptions accepted by f_2.f are stored and handled here. All exceptions still
        // reach the previous handler below.
        if (f_2.f(e)) {
            a_2.b(e)
            b_2.a_2.b(e, b_2.c.CrashReport).g()
        }

        // Chaining keeps the crash behaviour that was in place before install().
        previousHandler?.uncaughtException(t, e)
    }

    private class ReportSentCallback(private val reports: List<b_2>) : GraphRequest.b_2 {
        override fun b(response: n_2) {
            try {
                val error = response.b()
                // On a request error no report gets a(), so all of them stay for a later send.
                if (error != null) {
                    return
                }
                val json: JSONObject? = response.d()
                // getBoolean throws when "success" is missing or not boolean. The catch below
                // treats that as a failed send.
                if (json != null && json.getBoolean("success")) {
                    for (report in reports) {
                        report.a()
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

        private object ReportComparator : Comparator<b_2> {
            override fun compare(o1: b_2, o2: b_2): Int = o1.b(o2)
        }

        @Synchronized
        fun install() {
            // Pending reports are sent on every call, even after the handler has been installed.
            if (k_2.k()) {
                sendCrashReports()
            }

            // Without this guard a second install() would save this handler as its own previous
            // handler, and uncaughtException would then call itself.
            if (instance != null) {
                return
            }

            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashReportHandler(previousHandler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendCrashReports() {
            if (k0_2.V()) {
                return
            }

            val reports = f_2.j()
                    .map { b_2.a_2.d(it) }
                    .filter { it.f() }
                    .sortedWith(ReportComparator)

            // at most 5 reports per request
            val count = Math.min(reports.size, 5)
            val reportsToSend = JSONArray()
            // The reports are sorted by ReportComparator and at most the first five are put into
            // one request.
            for (i in 0 until count) {
                reportsToSend.put(reports[i])
            }

            f_2.l("crash_reports", reportsToSend, ReportSentCallback(reports))
        }
    }
}
