/*
 * Reads and updates notification settings on the same path. GET returns a PushSetModel, and POST
 * sends the map through the Gson converter as the request body.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Body
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import pushset.PushSetModel

interface PushApi {

    @GET("/dmsdk/api/push/v1/subscribe/client/notification/settings")
    suspend fun getNotificationSettings(): ApiResponse<PushSetModel>

    @POST("/dmsdk/api/push/v1/subscribe/client/notification/settings")
    suspend fun updateNotificationSettings(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any>
}
