/*
 * Declares Retrofit suspend endpoints for a user's subscription conditions: listing filters and
 * conditions, and creating, updating and deleting them. It also fetches rule configurations, store
 * subscriptions, push and activity messages, deal suggestions and candidate tags. Every call
 * returns an ApiResponse wrapper that a caller checks before using its payload, as
 * ApiPushDataManager does for the push endpoint.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription

import retrofit2.http.QueryMap
import retrofit2.http.Query
import retrofit2.http.POST
import retrofit2.http.PATCH
import retrofit2.http.GET
import retrofit2.http.DELETE
import retrofit2.http.Body
import app.model.reward.MessageContent
import subcond.SubCondResult
import subscription.SubCond
import model.FilterItem
import model.PushMessage
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
/**
 * Suppressing wildcards keeps Map<String, Any> parameters as plain generic types in the Java
 * signatures Retrofit reflects on, rather than Map<String, ? extends Object>.
 */
@JvmSuppressWildcards
interface SubscriptionApi {

    /**
     * 获取用户订阅过滤项目
     */
    @GET("/dmsdk/api/push/v1/subscribe/user/subCond/filter")
    suspend fun getSubCondFilter(
        @Query("requestSource") requestSource: String?
    ): ApiResponse<ArrayList<FilterItem>>

    /**
     * 获取用户订阅列表
     */
    @GET("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun getSubConds(): ApiResponse<ArrayList<SubCond>>

    /**
     * 创建订阅条件
     */
    @POST("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun createSubCond(@Body params: Map<String, Any?>): ApiResponse<SubCondResult>

    /**
     * 删除订阅条件
     */
    @DELETE("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun deleteSubCond(@Query("subCondId") subCondId: String): ApiResponse<Any>

    @GET("/dmsdk/api/push/v1/subscribe/user/subCond/cfg/random")
    suspend fun getRandomRuleCfg(): ApiResponse<ArrayList<RuleCfg>>

    /**
     * Each map entry becomes a query parameter; this list reads the v2 path while its neighbours
     * use v1.
     */
    @GET("/dmsdk/api/push/v2/subscribe/list")
    suspend fun getSubscribeListV2(@QueryMap params: Map<String, Any>): ApiResponse<ArrayList<PushMessage>>

    @GET("/dmsdk/api/push/v1/activity/list")
    suspend fun getActivityList(@QueryMap params: Map<String, Any>): ApiResponse<ArrayList<MessageContent>>

    @GET("/dmsdk/api/store/v1/store/subscription")
    suspend fun getStoreSubscriptions(): ApiResponse<ArrayList<RuleStore>>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
    suspend fun getDealSuggestions(@Query("keyword") keyword: String): ApiResponse<ArrayList<Suggest>>

    /**
     * The leading slash resolves against the host of the base URL, so this /api/ucenter path sits
     * beside the /dmsdk ones.
     */
    @GET("/api/ucenter/v1/userSubCond/cfg")
    suspend fun getUserSubCondCfg(@Query("cfgGroup") cfgGroup: String): ApiResponse<ArrayList<RuleCfg>>

    /**
     * Both resType and resId are required non-null query values here.
     */
    @GET("/dmsdk/api/push/v1/subscribe/user/subCond/candidate-tag")
    suspend fun getCandidateTags(
        @Query("resType") resType: String,
        @Query("resId") resId: String
    ): ApiResponse<ArrayList<Suggest>>

    /**
     * 更新订阅条件
     */
    @PATCH("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun updateSubCond(@Body params: Map<String, Any?>): ApiResponse<Any>
}
