/*
 * Fetches top KOL users and searches users, both returning UserProfile lists inside an ApiResponse
 * and both taking their query parameters from a map.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.QueryMap
import retrofit2.http.GET
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import app.model.UserProfile
@JvmSuppressWildcards
interface KolUserApi {

    @GET("/api/kol/v1/kol/top/list")
    suspend fun getTopKols(@QueryMap map: Map<String, Any>): ApiResponse<List<UserProfile>>


    @GET("/api/ucenter/v3/user/search")
    suspend fun searchUsers(@QueryMap map: Map<String, Any>): ApiResponse<List<UserProfile>>
}
