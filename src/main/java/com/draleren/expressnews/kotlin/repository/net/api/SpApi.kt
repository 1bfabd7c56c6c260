/*
 * Fetches sp area conditions as an app.discover.SearchResult inside an ApiResponse, with every
 * query parameter taken from the given map.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.QueryMap
import retrofit2.http.GET
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import app.discover.SearchResult
@JvmSuppressWildcards
interface SpApi {

    @GET("/api/deal-sp/v2/area/conditions-spList")
    suspend fun getSpConditions(@QueryMap params: Map<String, Any>): ApiResponse<SearchResult>
}
