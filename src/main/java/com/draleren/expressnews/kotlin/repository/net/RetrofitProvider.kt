/*
 * Holds three Retrofit instances, restful, base and impression, each built on first request under
 * a lock on this object and reused after that. getRetrofit picks one, and isImpression takes
 * precedence over isRestful. Every default converter uses a Gson whose Map deserializer turns
 * number-like JSON primitives into Number values. Instances are cached, so the converter factory
 * and coordinates passed after the first build of a kind have no effect. The ApiHeaderInterceptor
 * is constructed with the coordinates of that first call only.
 */
package com.draleren.expressnews.kotlin.repository.net

import retrofit2.converter.gson.GsonConverterFactory
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.mb.library.app.App
import com.draleren.expressnews.more.set.AppSettings
import config.BuildConfig
import app.net.ApiHeaderInterceptor
import app.net.ApiSignInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.text.NumberFormat

object RetrofitProvider {

    /**
     * Null until first requested, then reused for as long as this object lives.
     */
    private var baseRetrofit: Retrofit? = null
    private var restfulRetrofit: Retrofit? = null

    //客户端统计曝光URL
    private var impressionRetrofit: Retrofit? = null

    /**
     * Fills a LinkedTreeMap in the JSON's key order. Arrays are deserialized as List and nested
     * objects as Map, which comes back through this deserializer. Primitives become a Number or a
     * String. Keys whose value is JSON null fall through every branch and are left out of the map.
     */
    private fun deserializeMap(
        json: JsonElement,
        type: Type?,
        context: JsonDeserializationContext
    ): Map<String, Any?> {
        val map = LinkedTreeMap<String, Any?>()
        val jsonObject: JsonObject = json.asJsonObject
        val entrySet = jsonObject.entrySet()
        for ((key, value) in entrySet) {
            if (value.isJsonArray) {
                var list = context.deserialize<Any>(value, List::class.java)
                map[key] = list
            } else if (value.isJsonPrimitive) {
                val s = value.asString
                var o: Any = s
                try {
                    // A number is kept only if its toString matches the text. "12" gives 12 and is
                    // stored as a number. "1.50" parses to 1.5, whose text differs, and "12abc"
                    // parses to 12, so both stay strings. "abc" and "true" throw and stay strings.
                    // Parsing uses the default locale.
                    var num = NumberFormat.getInstance().parse(s)
                    if (num != null && num.toString() == o) {
                        o = num
                    }
                } catch (e: Exception) {
                    // not a number: the string value is kept
                } finally {
                    // The put sits in finally so the key is stored whether parsing succeeded or
                    // threw.
                    map[key] = o
                }
            } else if (value.isJsonObject) {
                var subMap = context.deserialize<Any>(value, Map::class.java)
                map[key] = subMap
            }
        }
        return map
    }

    /**
     * Lenient parsing accepts loosely formed JSON, and disabling HTML escaping keeps characters
     * such as < and & literal when serializing.
     */
    fun createCustomGson(): Gson {
        return GsonBuilder().registerTypeAdapter(
            Map::class.java,
            JsonDeserializer<Map<String, Any?>> { json, type, context ->
                deserializeMap(json, type, context)
            })
            .setLenient()
            .disableHtmlEscaping()
            .create()
    }


    private fun createConverterFactory(): Converter.Factory {
        // A new Gson and factory are built on each call. getRetrofit's default calls this every
        // time, but the result is used only when the requested instance is not cached yet.
        return GsonConverterFactory.create(createCustomGson())
    }

    private fun getRestfulRetrofit(
        isRestful: Boolean,
        converterFactory: Converter.Factory,
        coordinates: Coordinates?
    ): Retrofit {
        // The restful instance uses the API URL and the header interceptor. The base instance uses
        // the base URL, chosen once by the HTTPS setting, and the sign interceptor, and it ignores
        // coordinates. Later changes to that setting do not affect the cached instance.
        return if (isRestful) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            restfulRetrofit ?: synchronized(this) {
                restfulRetrofit ?: RetrofitBuilder.createRetrofit(
                    BuildConfig.getApiUrl(true),
                    converterFactory,
                    ApiHeaderInterceptor(coordinates)
                ).also {
                    restfulRetrofit = it
                }
            }
        } else {
            baseRetrofit ?: synchronized(this) {
                baseRetrofit ?: RetrofitBuilder.createRetrofit(
                    BuildConfig.getBaseUrl(AppSettings.isHttpsDisabled(), false),
                    converterFactory,
                    ApiSignInterceptor()
                ).also {
                    baseRetrofit = it
                }
            }
        }
    }

    private fun getImpressionRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?
    ): Retrofit {
        return impressionRetrofit ?: synchronized(this) {
            impressionRetrofit ?: RetrofitBuilder.createRetrofit(
                BuildConfig.getImpressionUrl(),
                converterFactory,
                ApiHeaderInterceptor(coordinates)
            ).also {
                impressionRetrofit = it
            }
        }
    }


    fun getRetrofit(
        isRestful: Boolean = true,
        isImpression: Boolean = false,
        converterFactory: Converter.Factory = createConverterFactory(),
        coordinates: Coordinates? = AppSettings.getLocationCoordinates(App.getInstance())
    ): Retrofit {
        return if (isImpression) {
            getImpressionRetrofit(converterFactory, coordinates)
        } else {
            getRestfulRetrofit(isRestful, converterFactory, coordinates)
        }
    }
}
