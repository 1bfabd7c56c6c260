package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import pm.f_2
import pm.u_2

/**
 * Served by the restful Retrofit through ApiProvider, with HeaderInterceptor attached.
 */
interface ClickRankApi {
    @f_2("/api/deal/v1/mobile/click-ranks")
    suspend fun getClickRanks(@u_2 map: Map<String, Any>): ApiResponse<List<DealInfo2>>
}
