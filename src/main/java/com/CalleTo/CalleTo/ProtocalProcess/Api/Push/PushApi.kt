package com.CalleTo.CalleTo.ProtocalProcess.Api.Push

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import pm.a_2
import pm.n_2

/**
 * 推送相关
 */
interface PushApi {

    /**
     * 设置热销推送状态
     */
    @n_2("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState")
    suspend fun subscribeHotDealPushState(
        @a_2 params: Map<String, Any>
    ): ApiResponse<Any?>

}
