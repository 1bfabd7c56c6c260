/*
 * Fetches a click-ranked list of DealInfo2 deals inside an ApiResponse, with every query parameter
 * taken from the given map.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.QueryMap
import retrofit2.http.GET
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
@JvmSuppressWildcards
interface ClickRankApi {
    @GET("/api/deal/v1/mobile/click-ranks")
    suspend fun getClickRanks(@QueryMap map: Map<String, Any>): ApiResponse<List<DealInfo2>>
}
