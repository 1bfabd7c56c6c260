/*
 * Fetches the click-rank feed as a list of ShoppingGuideItem inside an ApiResponse, with every
 * query parameter taken from the given map.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.QueryMap
import retrofit2.http.GET
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
@JvmSuppressWildcards
interface ClickRankFeedApi {

    @GET("/dmsdk/api/click-rank/v1/mobile/feed")
    suspend fun getClickRankFeed(@QueryMap params: Map<String, Any>): ApiResponse<List<ShoppingGuideItem>>
}
