package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import app.model.UserProfile
import pm.f_2
import pm.u_2

/**
 * The kol and ucenter paths both resolve against the one restful base URL.
 */
interface KolUserApi {

    @f_2("/api/kol/v1/kol/top/list")
    suspend fun getTopKols(@u_2 map: Map<String, Any>): ApiResponse<List<UserProfile>>


    @f_2("/api/ucenter/v3/user/search")
    suspend fun searchUsers(@u_2 map: Map<String, Any>): ApiResponse<List<UserProfile>>
}
