/*
 * Builds query maps for the three local home-page requests and sends them through one shared
 * LocalApi2 instance. Each request runs as a suspend block handed to load, whose result is exposed
 * as LiveData of LoadResult. The Retrofit service is created on the first request, using the
 * coordinates saved in app settings at that moment. Every block throws ApiException when the
 * response reports failure. The two list requests turn a missing list into an empty one.
 */
package com.draleren.expressnews.dataengine.local

import androidx.lifecycle.LiveData
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePage
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.more.set.AppSettings

class LocalDataManagerKt : BaseViewModel() {

    /**
     * lazy caches the service, so coordinates are read only once per instance; later changes in
     * settings do not reach this Retrofit.
     */
    private val localApiLazy = lazy {
        RetrofitProvider.getRetrofit(
            coordinates = currentCoordinates()
        )
            .create(LocalApi2::class.java)
    }

    private fun currentCoordinates(): Coordinates? {
        // Coordinates stored in the app settings
        return AppSettings.getCoordinates(App.getInstance())
    }

    private fun getLocalApi(): LocalApi2 = localApiLazy.value

    companion object {
    }


    //首页Feed流
    fun getFeedList(
        cityId: String,
        feedId: String,
        sourceId: String?,
        sourceType: String?,
        adId: String?,
        page: Int
    ): LiveData<LoadResult<ArrayList<LocalContent>>> {
        return load {
            val params = mutableMapOf<String, Any>().apply {
                put("cityId", cityId)
                put("feedId", feedId)
                put("page", page)
                put("size", 20)
                // Source fields go to the feed only when sourceType is neither "post" nor "guide";
                // getHomeModules takes exactly the opposite cases. For example, sourceType "post"
                // sends only cityId, feedId, page and size.
                if (sourceType != "post" && sourceType != "guide") {
                    if (sourceType.isNotEmptyString()) {
                        put("sourceType", sourceType!!)
                    }
                    if (adId.isNotEmptyString()) {
                        put("adId", adId!!)
                    }
                    if (sourceId.isNotEmptyString()) {
                        put("sourceId", sourceId!!)
                    }
                }

            }
            val response = getLocalApi().fetchFeedList(params)
            // On failure the exception leaves the block passed to load, carrying the server's code
            // and message instead of a result.
            if (!response.success()) {
                throw ApiException(
                    response.code(),
                    response.message()
                )
            }
            // fetchFeedList declares a nullable list: no list is an empty feed page.
            response.result() ?: ArrayList()
        }
    }


    //首页模块
    fun getHomeModules(
        cityId: String,
        sourceId: String?,
        sourceType: String?,
    ): LiveData<LoadResult<HomePage>> {
        return load {
            val params = mutableMapOf<String, Any>().apply {
                put("cityId", cityId)
                // Only "post" or "guide" sources reach the modules request, the complement of the
                // feed rule; sourceId is sent only together with one of them.
                if (sourceType == "post" || sourceType == "guide") {
                    put("sourceType", sourceType)
                    if (sourceId.isNotEmptyString()) {
                        put("sourceId", sourceId!!)
                    }
                }
            }
            val response = getLocalApi().fetchHomeModules(params)
            if (!response.success()) {
                throw ApiException(
                    response.code(),
                    response.message()
                )
            }
            // HomePage is declared non-null in LocalApi2, so it is returned without the empty
            // fallback used by the list requests.
            response.result()
        }
    }

    //首页同城精选列表
    fun getLocalCityContent(
        cityId: String,
        page: Int
    ): LiveData<LoadResult<ArrayList<ShoppingGuideItem>>> {
        return load {
            // No source fields here: city picks are paged by cityId and page alone, with the same
            // fixed size of 20 as the feed.
            val params = mutableMapOf<String, Any>().apply {
                put("cityId", cityId)
                put("page", page)
                put("size", 20)
            }
            val response = getLocalApi().fetchCityContent(params)
            if (!response.success()) {
                throw ApiException(
                    response.code(),
                    response.message()
                )
            }
            // No list is an empty page.
            response.result() ?: ArrayList()
        }
    }
}
