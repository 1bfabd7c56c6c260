package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import pm.a_2
import pm.f_2
import pm.o_2
import pushset.PushSetModel

interface PushApi {

    @f_2("/dmsdk/api/push/v1/subscribe/client/notification/settings")
    suspend fun getNotificationSettings(): ApiResponse<PushSetModel>

    /**
     * Same path as the read above; only the annotation and the params differ.
     */
    @o_2("/dmsdk/api/push/v1/subscribe/client/notification/settings")
    suspend fun updateNotificationSettings(@a_2 params: Map<String, Any>): ApiResponse<Any>
}
