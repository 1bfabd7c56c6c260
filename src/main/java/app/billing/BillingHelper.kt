/*
 * Picks and starts a purchase logger once billing logging is turned on. enable sets a shared
 * AtomicBoolean and then calls runIfEnabled. runIfEnabled starts PurchaseLoggerV2 only when the
 * manifest's billing client major version is at least 2 and the IapLoggingLib2 feature is on;
 * otherwise it starts LegacyPurchaseLogger. Calling runIfEnabled before enable starts nothing.
 * Each method first asks CrashShield whether the object is flagged, and it hands any Throwable to
 * CrashShield instead of rethrowing.
 */
package app.billing

import android.content.pm.PackageManager
import androidx.annotation.RestrictTo
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import instrument.CrashShield
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object BillingHelper {
    /**
     * The flag is shared by every caller. Nothing shown here resets it, so once enable runs, each
     * later runIfEnabled call starts a logger again.
     */
    private val enabled = AtomicBoolean(false)
    @JvmStatic
    fun enable() {
        if (CrashShield.isObjectCrashing(BillingHelper::class.java)) return
        try {
            enabled.set(true)
            runIfEnabled()
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, BillingHelper::class.java)
        }
    }

    @JvmStatic
    fun runIfEnabled() {
        if (CrashShield.isObjectCrashing(BillingHelper::class.java)) return
        try {
            if (enabled.get()) {
                if (isBillingVersionAtLeast2() &&
                    FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)
                ) {
                    PurchaseLoggerV2.startLogging(FacebookSdk.getApplicationContext())
                } else {
                    LegacyPurchaseLogger.startLogging()
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, BillingHelper::class.java)
        }
    }

    // Reads the Play Billing library version from the manifest meta-data
    private fun isBillingVersionAtLeast2(): Boolean {
        if (CrashShield.isObjectCrashing(this)) return false
        try {
            val context = FacebookSdk.getApplicationContext()
            val ai = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            return if (ai != null) {
                val ver =
                    ai.metaData.getString("com.google.android.play.billingclient.version")
                    ?: return false
                // Only the part before the first dot is compared: "5.0.1" gives 5, so the result
                // is true, while "1.2" gives false. A null metaData bundle or a non-numeric major
                // part lands in the Exception catch and yields false.
                ver.split(".", limit = 3)[0].toInt() >= 2
            } else {
                false
            }
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
        return false
    }
}
