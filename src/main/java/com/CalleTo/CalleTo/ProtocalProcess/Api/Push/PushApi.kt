package com.CalleTo.CalleTo.ProtocalProcess.Api.Push

import retrofit2.http.PATCH
import retrofit2.http.Body
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
/**
 * 推送相关
 */
@JvmSuppressWildcards
interface PushApi {

    /**
     * 设置热销推送状态
     */
    @PATCH("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState")
    suspend fun subscribeHotDealPushState(
        @Body params: Map<String, Any>
    ): ApiResponse<Any>

}
