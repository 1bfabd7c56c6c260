package com.draleren.expressnews.dataengine.common

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import message.MessageCount
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service of the app-wide calls made at start (CommonDataManager): the device
 * registration and the signed-in user's unread counts.
 */
interface CommonApi {

    @POST("/dmsdk/api/device/v1/register")
    suspend fun registerDevice(@Body body: Map<String, String>): ApiResponse<Any?>

    /** timestamp: the last visit (epoch ms or s); new deals are counted after it. */
    @GET("/dmsdk/api/message/v1/unread/count")
    suspend fun getUnreadCount(
        @Query("userId") userId: String,
        @Query("timestamp") timestamp: String?
    ): ApiResponse<MessageCount>
}
