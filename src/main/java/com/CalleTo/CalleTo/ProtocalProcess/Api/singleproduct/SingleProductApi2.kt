/*
 * Declares the Retrofit endpoints for the single-product area as suspend functions, each returning
 * its payload wrapped in ApiResponse. Each method is either a GET, whose map is sent as URL query
 * parameters through @QueryMap (an empty map adds none), or a POST, whose map is serialized as the
 * request body through @Body. Two methods put an id into the URL path, and two send the
 * x-dm-ab-scene header. getHomeOrder takes that header as nullable, and Retrofit leaves a header
 * out when its value is null. Each path starts with "/", so it resolves against the host of the
 * base URL and drops any path the base URL has. The interface has no state and no call order, and
 * an implementation comes from Retrofit.create. When a suspend call returns a non-2xx status,
 * Retrofit throws HttpException, so callers need to catch it alongside network errors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import app.model.area.SpSummary
import app.model.area.SpTag
import app.model.welcome.SPCcategory
import app.discover.CommunityInfo
import app.discover.HomeModule
import app.discover.HotSearchData
import app.discover.PreferenceItem
import app.discover.SearchAggregate
import app.discover.ShoppingGuideGroup
import app.discover.SpItem
import app.discover.SubjectDetail
import app.discover.SubjectInfo
import app.discover.TagGroup
import app.discover.UgcItem
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Makes every Map<String, Any> parameter compile to Map<String, Object> instead of Map<String, ?
 * extends Object>. Retrofit rejects wildcard parameter types when it first parses a method.
 * Without this annotation, each method that takes a map would fail on its first call.
 */
@JvmSuppressWildcards
interface SingleProductApi2 {

    /**
     * 获取分类热门图片
     */
    @POST("/api/deal-sp/v3/category/hot-images")
    suspend fun getHotImages(@Body params: Map<String, Any>):ApiResponse<List<SpTag>>

    /**
     * 获取热门品牌
     */
    @GET("/api/deal-sp/v3/area/hot-brand")
    suspend fun getHotBrands( @QueryMap params: Map<String, Any>):ApiResponse<List<SpSummary>>

    /**
     * 获取聚合单品列表
     */
    @POST("/api/deal-sp/v3/area/agg-spList")
    suspend fun getAggSpList(@Body params: Map<String, Any>):ApiResponse<List<SpItem>>

    /**
     * 获取分类热门列表
     */
    @GET("/api/deal-sp/v3/area/category-hot/list")
    suspend fun getCategoryHotList(@QueryMap params: Map<String, Any>):ApiResponse<List<ShoppingGuideGroup>>

    /**
     * 获取自动tag信息
     */
    @GET("/api/deal-sp/v3/area/auto-tag/info")
    suspend fun getAutoTagInfo(@QueryMap params: Map<String, Any>):ApiResponse<TagGroup>



    /**
     * 热门商品列表
     */
    @GET("/api/deal-sp/v3/area/hot-spList")
    suspend fun getHotSpList(@QueryMap params: Map<String, Any>):ApiResponse<List<SpItem>>

    /**
     * 获取相似商品
     */
    @GET("/api/deal-sp/v3/area/{spId}/similar")
    suspend fun getSimilarSps(@Path("spId") spId:String,@QueryMap params: Map<String, Any>):ApiResponse<List<SpItem>>


    /**
     * 获取欢迎页和分类
     */
    @GET("/api/deal-sp/v1/area/showWelcomeAndCategories")
    suspend fun getWelcomeAndCategories():ApiResponse<SPCcategory>

    /**
     * 获取tag聚合单品信息
     */
    @GET("/api/deal-sp/v2/area/tag/agg/sp/info")
    suspend fun getTagAggSpInfo(@QueryMap params: Map<String, Any>):ApiResponse<TagGroup>

    /**
     * 获取历史单品列表
     */
    @GET("/api/deal-sp/v3/area/history-spList")
    suspend fun getHistorySpList(@QueryMap params: Map<String, Any>):ApiResponse<List<SpItem>>

    /**
     * 偏好单品
     */
    @GET("/api/deal-sp/v3/area/preference-spList")
    suspend fun getPreferenceSpList(@QueryMap params: Map<String, Any>):ApiResponse<List<SpItem>>


    /**
     * 保存偏好
     */
    @POST("/api/deal-sp/v3/area/preferences")
    suspend fun savePreferences(@Body params: Map<String, Any>):ApiResponse<Any>

    /**
     * 获取筛选条件
     */
    @GET("/api/deal-sp/v2/area/filter-conditions")
    suspend fun getFilterConditions(@QueryMap params: Map<String, Any>):ApiResponse<HotSearchData>

    /**
     * 获取热门店铺
     */
    @GET("/api/deal-sp/v3/area/hot-store")
    suspend fun getHotStores(@QueryMap params: Map<String, Any>):ApiResponse<List<SpSummary>>


    /**
     * 获取飙升单品
     */
    @GET("/api/deal-sp/v2/area/surges")
    suspend fun getSurges(@QueryMap params: Map<String, Any>):ApiResponse<List<SpItem>>

    /**
     * 获取聚合筛选列表
     */
    @POST("/api/deal-sp/v3/area/agg/filter/list")
    suspend fun getAggFilterList(@Body params: Map<String, Any>):ApiResponse<List<UgcItem>>

    /**
     * 获取用户自定义tag信息
     */
    @GET("/api/deal-sp/v3/area/tag-info/user-defined")
    suspend fun getUserDefinedTagInfo(@QueryMap params: Map<String, Any>):ApiResponse<CommunityInfo>


    /**
     * 推荐列表
     * @param abScene 请求头 x-dm-ab-scene
     */
    @GET("/api/deal-sp/v3/area/recommend-list")
    suspend fun getRecommendList(@Header("x-dm-ab-scene") abScene:String, @QueryMap params: Map<String, Any>):ApiResponse<List<SpItem>>

    /**
     * 地区按筛选条件获取单品总数
     */
    @GET("/api/deal-sp/v2/area/conditions-spList-count")
    suspend fun getConditionsSpListCount(@QueryMap params: Map<String, Any>):ApiResponse<Int>

    /**
     * 获取全部专题
     */
    @GET("/api/deal-sp/v1/area/allSubject-sps")
    suspend fun getAllSubjectSps(@QueryMap params: Map<String, Any>):ApiResponse<ArrayList<SubjectInfo>>

    /**
     * 获取偏好
     */
    @GET("/api/deal-sp/v3/area/preferences")
    suspend fun getPreferences():ApiResponse<ArrayList<PreferenceItem>>

    /**
     * 获取首页排序
     * @param abScene 请求头 x-dm-ab-scene
     */
    @GET("/api/deal-sp/v2/area/home/order")
    suspend fun getHomeOrder(@Header("x-dm-ab-scene") abScene:String?):ApiResponse<ArrayList<HomeModule>>

    /**
     * 地区按筛选条件获取单品列表
     */
    @POST("/api/deal-sp/v3/area/conditions-spList")
    suspend fun getConditionsSpList(@Body params: Map<String, Any>):ApiResponse<List<SpItem>>

    /**
     * 获取专题单品
     */
    @GET("/api/deal-sp/v1/area/subjectInfo-sps")
    suspend fun getSubjectInfoSps(@QueryMap params: Map<String, Any>):ApiResponse<SubjectDetail>

    /**
     * 根据聚合ID获取聚合信息
     */
    @GET("/api/deal-sp/v2/area/{aggId}/aggInfo")
    suspend fun getAggInfo(@Path("aggId") aggId:String):ApiResponse<SearchAggregate>
}
