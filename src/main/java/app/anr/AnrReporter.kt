/*
 * On its first call, uploads stored ANR reports when automatic app-event logging is enabled, then
 * starts AnrDetector polling. sendAnrReports loads every report file, keeps the valid ones, sorts
 * them with ReportData.compareTo and sends at most five as a JSON array under "anr_reports". The
 * send callback clears reports only after a successful response. The reported flag makes the whole
 * sequence run once per process.
 */
package app.anr

import com.facebook.internal.Utility
import com.facebook.GraphResponse
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import crashshield.CrashShield
import instrument.InstrumentUtils
import instrument.ReportData
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import kotlin.math.min

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReporter {
    /**
     * Set on the first call and never reset.
     */
    private val reported = AtomicBoolean(false)
    /**
     * This ordering decides which reports are among the five that are sent.
     */
    private val anrReportComparator =
            Comparator<ReportData> { o1, o2 -> o1.compareTo(o2) }

    @JvmStatic
    @Synchronized
    fun checkAndReportAnrs() {
        if (CrashShield.isCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // run once
            if (reported.getAndSet(true)) {
                return
            }

            // AnrDetector starts even when uploading is skipped.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendAnrReports()
            }

            AnrDetector.start()
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun sendAnrReports() {
        if (CrashShield.isCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // When data processing is restricted, nothing is loaded, sent or cleared, and stored
            // reports remain.
            if (Utility.isDataProcessingRestricted()) {
                return
            }
            val reports = InstrumentUtils.listAnrReportFiles()
            val listData = ArrayList<ReportData>(reports.size)
            for (file in reports) {
                val report = ReportData.Builder.load(file)
                listData.add(report)
            }
            val validReports = ArrayList<ReportData>()
            for (data in listData) {
                // Invalid reports are neither sent nor cleared here.
                if (data.isValid()) {
                    validReports.add(data)
                }
            }
            validReports.sortWith(anrReportComparator)
            // at most the first five reports are sent
            val reportsArray = JSONArray()
            // With 8 valid reports, indices 0 to 4 are sent. With 3, all three are sent.
            for (i in 0 until min(validReports.size, 5)) {
                reportsArray.put(validReports[i])
            }
            InstrumentUtils.sendReports("anr_reports", reportsArray,
                    object : GraphRequest.Callback {
                        override fun onCompleted(response: GraphResponse) {
                            try {
                                if (response.error == null) {
                                    val jsonObject = response.jsonObject
                                    // getBoolean throws JSONException when "success" is missing or
                                    // not a boolean. That exception is caught, and the reports
                                    // stay stored.
                                    if (jsonObject != null && jsonObject.getBoolean("success")) {
                                        // Clears every valid report loaded, including any beyond
                                        // the first five that were not in the array.
                                        for (report in validReports) {
                                            report.clear()
                                        }
                                    }
                                }
                            } catch (e: JSONException) {}
                        }
                    })
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AnrReporter::class.java)
        }
    }
}
