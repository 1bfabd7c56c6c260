/*
 * Builds a Retrofit instance for one base URL and converter, on an OkHttp client with 30-second
 * connect, read and write timeouts. Caller interceptors are added first, in the order given. A
 * body-level logging interceptor follows when loggingEnabled is set. The RxJava3 call adapter lets
 * service interfaces return Observable.
 */
package com.draleren.expressnews.kotlin.repository.net

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import android.text.TextUtils
import com.draleren.expressnews.kotlin.utils.logDebug
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object RetrofitBuilder {
    private var loggingEnabled = false

    private fun newClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }
        return builder
    }

    fun createRetrofit(
        baseUrl: String,
        converterFactory: Converter.Factory,
        vararg interceptors: Interceptor
    ): Retrofit {
        val clientBuilder = newClientBuilder()
        // Application interceptors run in the order they were added, so the logging interceptor
        // added after them logs each request after these interceptors have changed it.
        interceptors.forEach {
            clientBuilder.addInterceptor(it)
        }
        if (loggingEnabled) {
            clientBuilder.addInterceptor(HttpLoggingInterceptor {
                // Log lines longer than 1000 characters are cut to their first 1000, so a
                // 2500-character body line logs characters 0 to 999; empty lines pass through
                // unchanged.
                val message = if (TextUtils.isEmpty(it) || it.length <= 1000) {
                    it
                } else {
                    it.substring(0, 1000)
                }
                logDebug("API请求: $message")
            }.also {
                it.level = HttpLoggingInterceptor.Level.BODY
            })
        }
        val retrofit = Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(clientBuilder.build())
            addConverterFactory(converterFactory)
            addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        }.build()
        return retrofit
    }
}
