/*
 * Runs the mobile search with a map of query parameters and fetches home suggestions for a keyword
 * and words. The SearchResult here is result.SearchResult, not the one SpApi returns.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.QueryMap
import retrofit2.http.Query
import retrofit2.http.GET
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import suggestion.EntryData
import result.SearchResult

@JvmSuppressWildcards
interface SearchApi {

    @GET("/dmsdk/api/search/v2/mobile/search")
    suspend fun searchMobile(@QueryMap map: Map<String, Any>) : ApiResponse<SearchResult>

    /**
     * Both query values are required Strings, and each is sent under the name given in its
     * annotation.
     */
    @GET("/dmsdk/api/search/v1/mobile/suggestion/home")
    suspend fun getHomeSuggestion(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): ApiResponse<ArrayList<EntryData>>
}
