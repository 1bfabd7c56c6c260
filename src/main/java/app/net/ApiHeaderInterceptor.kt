/*
 * An OkHttp interceptor that adds protocol, version, site, device, language, token and optional
 * location headers to each request, then signs the request. The signature comes from
 * buildSignature, which joins a fixed prefix, the upper-cased method, the encoded path, the sorted
 * query and, for body-carrying methods, the body. It hashes that text with Md5Encoder and
 * Base64-encodes the result. If signing fails, the request is sent without the signature header.
 * urlEncode and the method checks in the companion serve only buildSignature.
 */
package app.net

import android.text.TextUtils
import android.util.Base64
import com.mb.library.utils.device.DeviceInfo
import appinfo.PackageUtils
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.mb.library.app.App
import com.mb.library.utils.AppFlavorUtils
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.user.UserSession
import hash.Md5Encoder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import settings.SettingsStore
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * The location is fixed at construction, so every request through one instance carries the same
 * coordinates, or none when it is null.
 */
class ApiHeaderInterceptor (
    private val location: Coordinates?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val mContext = App.getInstance()
        val request = chain.request()
        // The builder starts with the request's existing headers. add appends, so a header that is
        // already present is kept alongside the new value.
        val builder = request.headers.newBuilder()

        builder.add("x-dm-protocol-type", "request")
        builder.add("x-dm-edition-id", PackageUtils.getVersionName(mContext))
        builder.add("x-dm-protocol", "1.1.42")

        // The first matching check wins: a build that is both a Google Play channel and UK gets
        // "us". Unmatched builds also get "us".
        val site = when {
            AppFlavorUtils.isGooglePlayChannel(mContext) -> "us"
            AppFlavorUtils.isDomesticChannel(mContext) -> "cn"
            AppFlavorUtils.isUk(mContext) -> "uk"
            AppFlavorUtils.isCa(mContext) -> "ca"
            AppFlavorUtils.isAu(mContext) -> "au"
            AppFlavorUtils.isFr(mContext) -> "fr"
            AppFlavorUtils.isDe(mContext) -> "de"
            else -> "us"
        }

        builder.add("x-from-site", site)
        val udid = DeviceInfo.getDeviceId(mContext)

        // The device-id header is left out when the id is empty.
        if (udid.isNotEmptyString()) {
            builder.add("x-dm-udid", udid)
        }

        builder.add("x-dm-lang", "cn")
            .add("x-dm-type", "android")
            .add("User-Agent", "ShopApp/${PackageUtils.getVersionName(mContext)}")
            .add("x-dm-device", "Android")
            .add("x-dm-scale", "3")

        if(UserSession.isLoggedIn()){
            builder.add("x-dm-user-token", SettingsStore.getToken(mContext))
        }

        location?.let {
            builder.add("x-dm-lat", it.lat.toString())
                .add("x-dm-lon", it.lon.toString())
        }


        // This is null when any step of signing throws or the hash is null.
        val Authorization = buildSignature(request)
        if (Authorization != null) {
            builder.add("DMAuthorization", Authorization)
        }

        // headers() replaces the request's header set with the built one, which already contains
        // the original headers.
        return chain.proceed(request.newBuilder().headers(builder.build()).build())
    }


    /**
     * Base text is prefix&METHOD&enc(path), then &enc(query) if the query is non-empty, then
     * &enc(body) if a body is signed. The MD5 string is lower-cased, and its UTF-8 bytes are
     * Base64-encoded without line breaks.
     */
    private fun buildSignature(request: Request?): String? {
        var sign: String? = null
        try {
            if (request == null) return null
            val method = request.method.uppercase(Locale.getDefault())
            val url = request.url
            val path = url.encodedPath
            val query = StringBuilder()
            val keys = url.queryParameterNames.toList()
            if (keys.isNotEmpty()) {
                // Names are sorted case-insensitively, and empty values are skipped.
                // queryParameter returns only the first value of a repeated name. Example:
                // ?b=2&A=1&c= gives "A=1&b=2".
                val sortedKeys = keys.sortedWith(String.CASE_INSENSITIVE_ORDER)
                var hasQuery = false
                for (key in sortedKeys) {
                    val value = url.queryParameter(key)
                    if (!TextUtils.isEmpty(value)) {
                        if (hasQuery) query.append("&")
                        query.append(urlEncode(key)).append("=").append(urlEncode(value))
                        hasQuery = true
                    }
                }
            }

            val stringBuilder = StringBuilder("<SIGN_SECRET>&")
                .append(method).append("&")
                .append(urlEncode(path))
            if (!TextUtils.isEmpty(query.toString())) {
                // The already-encoded query is encoded again, so "A=1&b=2" becomes
                // "A%3D1%26b%3D2".
                stringBuilder.append("&").append(urlEncode(query.toString()))
            }

            if (hasBodyMethod(method) && request.body != null) {
                // The body is read by writing it into a buffer, and it is signed only for the
                // methods accepted by hasBodyMethod.
                val buffer = okio.Buffer()
                request.body!!.writeTo(buffer)
                val body = buffer.readString(StandardCharsets.UTF_8)
                if (!TextUtils.isEmpty(body)) {
                    stringBuilder.append("&").append(urlEncode(body))
                }
            }

            val base = stringBuilder.toString()
            val bytes = base.toByteArray(StandardCharsets.UTF_8)
            val md5 = Md5Encoder.encode(bytes) ?: return null
            sign = Base64.encodeToString(md5.lowercase(Locale.getDefault()).toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
        } catch (e: Exception) {}
        return sign
    }

    companion object {
        /**
         * Null stays null. Otherwise URLEncoder's form encoding is adjusted: "+" becomes %20, "*"
         * becomes %2A and %7E becomes "~". Example: "a b*~" gives "a%20b%2A~".
         */
        private fun urlEncode(value: String?): String? {
            if (value == null) return value
            return try {
                URLEncoder.encode(value, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace(); value
            }
        }

        /**
         * Lists the methods whose request body is included in the signature.
         */
        private fun hasBodyMethod(method: String): Boolean = isPostLike(method) ||
                "OPTIONS" == method || "DELETE" == method || "PROPFIND" == method ||
                "MKCOL" == method || "LOCK" == method

        private fun isPostLike(method: String): Boolean = "POST" == method || "PUT" == method ||
                "PATCH" == method || "PROPPATCH" == method || "REPORT" == method
    }
}
