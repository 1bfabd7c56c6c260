/*
 * Declares the Retrofit endpoints for the local home page. There are three: the module layout, the
 * paged feed and the paged city picks. Each is a suspend GET whose query string is built from the
 * caller's map.
 */
package com.draleren.expressnews.dataengine.local

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePage
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import retrofit2.http.GET
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface LocalApi2 {

    //首页模块
    @GET("/api/local/v1/home/modules/new")
    suspend fun fetchHomeModules(@QueryMap params: Map<String, Any>): ApiResponse<HomePage>


    //首页Feed流
    @GET("/api/local/v1/home/feed/new")
    suspend fun fetchFeedList(@QueryMap params: Map<String, Any>): ApiResponse<ArrayList<LocalContent>?>

    //首页同城精选列表
    @GET("api/local/v1/home/feed/city/contents")
    suspend fun fetchCityContent(@QueryMap params: Map<String, Any>): ApiResponse<ArrayList<ShoppingGuideItem>?>
}
