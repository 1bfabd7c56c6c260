/*
 * An OkHttp interceptor that adds an x-dm-channel header for two known App.channel values and
 * nothing for any other value. It signs POST requests only. The DMAuthorization header is the
 * lower-cased MD5 of the request body placed between a fixed prefix and a fixed suffix. The
 * original headers are kept, and the new ones are appended.
 */
package app.net

import android.text.TextUtils
import com.mb.library.app.App
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import hash.Md5Encoder
import java.nio.charset.StandardCharsets
import java.util.Locale

class ApiSignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest: Request = chain.request()
        val requestBuilder = originalRequest.headers.newBuilder()
        val method = originalRequest.method

        if (TextUtils.equals(App.channel, "dm_domestic")) {
            requestBuilder.add("x-dm-channel", "dm_cn")
        } else if (TextUtils.equals(App.channel, "google_play")) {
            requestBuilder.add("x-dm-channel", "dm_us")
        }

        if (method == "POST") {
            val requestBuffer: okio.Buffer = okio.Buffer()
            // A POST without a body is signed as an empty string.
            originalRequest.body?.writeTo(requestBuffer)
            val param = requestBuffer.readUtf8()
            val sign = computeSign(param)
            requestBuilder.add("DMAuthorization", sign)
        }
        val newRequest = originalRequest.newBuilder()
            .headers(requestBuilder.build())
            .build()
        return chain.proceed(newRequest)

    }

    private fun computeSign(bodyStr: String): String {
        try {
            val sb = StringBuffer()
            sb.append("<SALT_PREFIX>").append(bodyStr).append("<SALT_SUFFIX>")
            val sign = Md5Encoder.encode(
                sb.toString().toByteArray(
                    StandardCharsets.UTF_8
                )
            )
            return sign.lowercase(Locale.getDefault())
        } catch (ex: Exception) {
            // If hashing throws, the hash of a fixed string is returned instead, and it is not
            // lower-cased.
            return Md5Encoder.encode("<DEFAULT_SALT>".toByteArray())
        }
    }

}
