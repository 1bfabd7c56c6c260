package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseChildBean
import app.filter.FilterResult
import filter.MoonShowDraftEntity
import okhttp3.RequestBody
import pm.a_2
import pm.o_2

/**
 * Uses the base URL with SignInterceptor and returns BaseChildBean rather than ApiResponse;
 * callers build the RequestBody themselves.
 */
interface DmSearchApi {

    @o_2("/dm/search/filters")
    suspend fun getSearchFilters(@a_2 requestBody: RequestBody): BaseChildBean<FilterResult>

    @o_2("/dm/search/index")
    suspend fun getSearchIndex(@a_2 requestBody: RequestBody): BaseChildBean<MoonShowDraftEntity.IndexData>
}
