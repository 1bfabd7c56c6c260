/*
 * Turns any Throwable from a network call into an ApiException with a numeric code and a message
 * for the user, logging the throwable's message first. HTTP failures are split by status code, and
 * parse errors from Gson, org.json or fastjson become -200. Connection failures, socket or
 * coroutine timeouts and unknown hosts become -999, an existing ApiException is rebuilt from its
 * own code and message, and anything else becomes -200.
 */
package com.draleren.expressnews.kotlin.repository.net

import com.google.gson.JsonParseException
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.logInfo
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ExceptionConverter {

    fun convert(e: Throwable): ApiException {
        logInfo("convertException: ${e.message}")
        return when (e) {
            is HttpException -> {
                // 401, 403 and 404 collapse to -200, while 408, the listed 5xx codes and any
                // unlisted status keep the HTTP status as the code: a 503 gives ApiException(503,
                // …) and a 401 gives ApiException(-200, …).
                when (e.code()) {
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        //401
                        ApiException(-200, "请重新登录")
                    }

                    HttpURLConnection.HTTP_BAD_GATEWAY,
                    HttpURLConnection.HTTP_UNAVAILABLE,
                    HttpURLConnection.HTTP_CLIENT_TIMEOUT,
                    HttpURLConnection.HTTP_INTERNAL_ERROR,
                    HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> {
                        //408,503，502,504,500
                        ApiException(e.code(), "呀，网络君开小差了？")
                    }

                    HttpURLConnection.HTTP_FORBIDDEN -> {
                        //403
                        ApiException(-200, "服务器拒绝处理请求")
                    }

                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        //404
                        ApiException(-200, "服务器不存在相关API，或丢弃请求")
                    }


                    else ->
                        ApiException(
                            e.code(),
                            "呀，网络君开小差了？"
                        )
                }

            }

            is JsonParseException,
            is JSONException,
            is com.alibaba.fastjson.JSONException -> {
                ApiException(-200, "解析错误")
            }

            is ConnectException,
            is SocketTimeoutException,
            is kotlinx.coroutines.TimeoutCancellationException,
            is UnknownHostException -> {
                ApiException(-999, "没有网络连接，请稍后再试")
            }
            is ApiException -> {
                // This yields a new instance with the same code and message, so callers never get
                // back the original object.
                ApiException(e.code, e.message)
            }
            else ->
                ApiException(-200, "呀，网络君开小差了？")
        }
    }
}
