package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import pm.f_2
import pm.t_2
import pm.u_2
import search.EntryData
import search.MobileSearchResult

interface SearchApi {

    @f_2("/dmsdk/api/search/v2/mobile/search")
    suspend fun searchMobile(@u_2 map: Map<String, Any>) : ApiResponse<MobileSearchResult>

    /**
     * Returns ArrayList rather than List. Both parameters are required non-null strings.
     */
    @f_2("/dmsdk/api/search/v1/mobile/suggestion/home")
    suspend fun getHomeSuggestion(
        @t_2("keyword") keyword: String,
        @t_2("words") words: String
    ): ApiResponse<ArrayList<EntryData>>
}
