package app.anr

import com.facebook.GraphRequest
import com.facebook.internal.k0_2
import com.facebook.k_2
import com.facebook.n_2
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
    private val reported = AtomicBoolean(false)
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

            if (k_2.k()) {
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
            if (k0_2.V()) {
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
                if (data.isValid()) {
                    validReports.add(data)
                }
            }
            validReports.sortWith(anrReportComparator)
            // at most the first five reports are sent
            val reportsArray = JSONArray()
            for (i in 0 until min(validReports.size, 5)) {
                reportsArray.put(validReports[i])
            }
            InstrumentUtils.sendReports("anr_reports", reportsArray,
                    object : GraphRequest.b_2 {
                        override fun b(response: n_2) {
                            try {
                                if (response.b() == null) {
                                    val jsonObject = response.d()
                                    if (jsonObject != null && jsonObject.getBoolean("success")) {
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
