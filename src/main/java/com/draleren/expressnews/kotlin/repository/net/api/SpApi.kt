package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import app.discover.SearchResult
import pm.f_2
import pm.u_2

interface SpApi {

    /**
     * Map values must be non-null. Served by the restful Retrofit.
     */
    @f_2("/api/deal-sp/v2/area/conditions-spList")
    suspend fun getSpConditions(@u_2 params: Map<String, Any>): ApiResponse<SearchResult>
}
