/*
 * Fetches the report channel main page, the local and goods filter options and report search
 * results, each inside an ApiResponse. The filter and search calls take their parameters from a
 * map.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.QueryMap
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Body
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
@JvmSuppressWildcards
interface ReportApi {
    @GET("/api/public-test/v1/report/channel/main")
    suspend fun getReportMain(): ApiResponse<EvaluationModel>

    @GET("/api/ugc/v1/reports/channel/local/select")
    suspend fun getLocalFilters(@QueryMap map: Map<String, Any>): ApiResponse<EvaluationLocalFilterModel>

    @GET("/api/ugc/v1/reports/channel/goods/select")
    suspend fun getGoodsFilters(@QueryMap map: Map<String, Any>): ApiResponse<EvaluationGoodsFilterModel>

    /**
     * Unlike the selectors above, the map is passed with Body rather than QueryMap.
     */
    @POST("/api/ugc/v1/reports/channel/search")
    suspend fun searchReports(@Body params: Map<String, Any>): ApiResponse<List<ArticleInfo>>
}
