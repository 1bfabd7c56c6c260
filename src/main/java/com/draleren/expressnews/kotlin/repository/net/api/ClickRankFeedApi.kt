package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import pm.f_2
import pm.u_2

/**
 * Same restful Retrofit as ClickRankApi, but under /dmsdk/api rather than /api.
 */
interface ClickRankFeedApi {

    @f_2("/dmsdk/api/click-rank/v1/mobile/feed")
    suspend fun getClickRankFeed(@u_2 params: Map<String, Any>): ApiResponse<List<ShoppingGuideItem>>
}
