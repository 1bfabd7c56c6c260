/*
 * Posts prebuilt request bodies to the search filter and search index endpoints. Results come
 * wrapped in BaseChildBean rather than ApiResponse, and ApiProvider serves this interface from the
 * base-URL Retrofit.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.POST
import retrofit2.http.Body
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseChildBean
import app.filter.FilterResult
import keywords.KeywordInfoWrapper
import okhttp3.RequestBody
interface DmSearchApi {

    @POST("/dm/search/filters")
    suspend fun getSearchFilters(@Body requestBody: RequestBody): BaseChildBean<FilterResult>

    @POST("/dm/search/index")
    suspend fun getSearchIndex(@Body requestBody: RequestBody): BaseChildBean<KeywordInfoWrapper.Result>
}
