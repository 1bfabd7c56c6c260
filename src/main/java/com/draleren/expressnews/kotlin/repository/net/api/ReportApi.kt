package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
import pm.a_2
import pm.f_2
import pm.o_2
import pm.u_2

/**
 * Lives under /api/public-test while the other calls are under /api/ugc, yet all resolve against
 * one base URL.
 */
interface ReportApi {
    @f_2("/api/public-test/v1/report/channel/main")
    suspend fun getReportMain(): ApiResponse<EvaluationModel>

    /**
     * Map values must be non-null; getReportMain is the only call here without parameters.
     */
    @f_2("/api/ugc/v1/reports/channel/local/select")
    suspend fun getLocalFilters(@u_2 map: Map<String, Any>): ApiResponse<EvaluationLocalFilterModel>

    @f_2("/api/ugc/v1/reports/channel/goods/select")
    suspend fun getGoodsFilters(@u_2 map: Map<String, Any>): ApiResponse<EvaluationGoodsFilterModel>

    /**
     * Unlike the selectors above, the map is passed with a_2 rather than u_2.
     */
    @o_2("/api/ugc/v1/reports/channel/search")
    suspend fun searchReports(@a_2 params: Map<String, Any>): ApiResponse<List<ShoppingGuideItem>>
}
