/*
 * Builds one string from the digests of the app's signing certificates.
 */
package signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHelper {

    // Returns the Base64 SHA-1 digests of the app's signing certificates, joined by ':'.
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            // Flag 64 asks for signatures in the package info. A null array gives no digests and
            // an empty result.
            val sigs = ctx.packageManager.getPackageInfo(ctx.packageName, 64).signatures
            val sb = StringBuilder()
            val digest = MessageDigest.getInstance("SHA1")
            for (sig in sigs.orEmpty()) {
                digest.update(sig.toByteArray())
                // digest() resets the MessageDigest, so each certificate is hashed on its own.
                // Flag 0 is Base64 DEFAULT, which ends each entry with a newline.
                sb.append(Base64.encodeToString(digest.digest(), 0))
                sb.append(":")
            }

            // Removes the trailing ':', so two certificates give "A:B".
            if (sb.isNotEmpty()) sb.setLength(sb.length - 1)
            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {//NOSONAR
        } catch (e: NoSuchAlgorithmException) {//NOSONAR
        }

        // This is reached only when the package or the SHA1 algorithm is not found.
        return ""
    }
}
