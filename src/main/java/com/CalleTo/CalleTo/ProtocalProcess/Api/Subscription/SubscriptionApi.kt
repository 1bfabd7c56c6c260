package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription

import app.model.reward.MessageContent
import subcond.SubCondResult
import subscription.SubCond
import subscription.SubCondFilter
import subscription.SubscribeItem
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import pm.a_2
import pm.b_2
import pm.f_2
import pm.n_2
import pm.o_2
import pm.t_2
import pm.u_2

/**
 * Internal, so these endpoints can be called only from code in the same module.
 */
internal interface SubscriptionApi {

    /**
     * 获取用户订阅过滤项目
     */
    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond/filter")
    suspend fun getSubCondFilter(
        @t_2("requestSource") requestSource: String
    ): ApiResponse<ArrayList<SubCondFilter>>

    /**
     * 获取用户订阅列表
     */
    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun getSubConds(): ApiResponse<ArrayList<SubCond>>

    /**
     * 创建订阅条件
     */
    @o_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun createSubCond(@a_2 params: Map<String, Any?>): ApiResponse<SubCondResult>

    /**
     * 删除订阅条件
     */
    @b_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun deleteSubCond(@t_2("subCondId") subCondId: String): ApiResponse<Any?>

    /**
     * Takes no arguments and returns the same RuleCfg element type as getUserSubCondCfg.
     */
    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond/cfg/random")
    suspend fun getRandomRuleCfg(): ApiResponse<ArrayList<RuleCfg>>

    /**
     * The only v2 path here. Unlike the create and update maps, these map values are non-null, so
     * unused filters must be left out rather than set to null.
     */
    @f_2("/dmsdk/api/push/v2/subscribe/list")
    suspend fun getSubscribeListV2(@u_2 params: Map<String, Any>): ApiResponse<ArrayList<SubscribeItem>>

    @f_2("/dmsdk/api/push/v1/activity/list")
    suspend fun getActivityList(@u_2 params: Map<String, Any>): ApiResponse<ArrayList<MessageContent>>

    @f_2("/dmsdk/api/store/v1/store/subscription")
    suspend fun getStoreSubscriptions(): ApiResponse<ArrayList<RuleStore>>

    /**
     * The keyword is required and sent as given, so an empty keyword is still sent.
     */
    @f_2("/dmsdk/api/search/v1/mobile/suggestion/deal")
    suspend fun getDealSuggestions(@t_2("keyword") keyword: String): ApiResponse<ArrayList<Suggest>>

    /**
     * This path alone sits outside the /dmsdk prefix.
     */
    @f_2("/api/ucenter/v1/userSubCond/cfg")
    suspend fun getUserSubCondCfg(@t_2("cfgGroup") cfgGroup: String): ApiResponse<ArrayList<RuleCfg>>

    /**
     * Both query values are required non-null strings.
     */
    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond/candidate-tag")
    suspend fun getCandidateTags(
        @t_2("resType") resType: String,
        @t_2("resId") resId: String
    ): ApiResponse<ArrayList<Suggest>>

    /**
     * 更新订阅条件
     */
    @n_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun updateSubCond(@a_2 params: Map<String, Any?>): ApiResponse<Any?>
}
