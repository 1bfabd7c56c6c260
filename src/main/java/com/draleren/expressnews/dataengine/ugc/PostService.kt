/*
 * Declares the Retrofit endpoints for posts. These cover favorite and like toggles, updating and
 * deleting a post, reading its details and related products, and lookups used while publishing,
 * such as brands, labels, mentions and an encouragement reward. Every call but updatePost is a
 * suspend function returning an ApiResponse wrapper. updatePost yields an RxJava Observable and
 * must be subscribed rather than awaited in a coroutine.
 */
package com.draleren.expressnews.dataengine.ugc

import retrofit2.http.Query
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.DELETE
import retrofit2.http.Body
import io.reactivex.rxjava3.core.Observable
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import app.net.model.PostApi.PostCreateParams
import app.net.model.RewardInfo
import app.net.model.ShoppingGuideResponse
import label.SearchResult
import encourage.CoinPrizeInfo
import mention.TagHeaderView
import brand.BrandItem

interface PostService {
    /**
     * As with articles, POST adds the favorite and a DELETE on the same path removes it.
     */
    @POST("/api/post/v1/{id}/favorite")
    suspend fun addFavorite(@Path("id") id: String): ApiResponse<Any>

    @POST("/api/post/v1/{id}/like")
    suspend fun addLike(@Path("id") id: String): ApiResponse<Any>

    @DELETE("/api/post/v1/{id}/favorite")
    suspend fun deleteFavorite(@Path("id") id: String): ApiResponse<Any>

    @DELETE("/api/post/v1/{id}/like")
    suspend fun deleteLike(@Path("id") id: String): ApiResponse<Any>

    /**
     * This is the only call here that is not a suspend function. It returns Observable instead of
     * ApiResponse.
     */
    @POST("/api/post/v1/update")
    fun updatePost(@Body data: PostCreateParams): Observable<ShoppingGuideResponse>

    /**
     * The response for a deleted post carries RewardInfo.
     */
    @DELETE("/api/post/v1/app/delete/{id}")
    suspend fun deletePost(@Path("id") id: String): ApiResponse<RewardInfo>

    /**
     * Uses the v2 path, while every other endpoint here uses v1.
     */
    @GET("/api/post/v2/app/info/{id}")
    suspend fun getPribeNexInfo(@Path("id") id: String): ApiResponse<PribeNex>

    @GET("/api/post/v1/{id}/relation/list")
    suspend fun getRelationProducts(@Path("id") id: String): ApiResponse<ArrayList<SimpleProduct>>

    @GET("/api/post/v1/add/encourage")
    suspend fun getEncourage(@Query("resType") resType: String): ApiResponse<CoinPrizeInfo>

    @GET("/api/post/v1/publish/post/hot/brand")
    suspend fun getHotBrands(@Query("size") size: Int): ApiResponse<List<BrandItem>>

    /**
     * The keyword is sent as the searchText query parameter, together with page and size.
     */
    @GET("/api/post/v1/publish/post/brand/search")
    suspend fun searchBrands(@Query("searchText") keyword: String, @Query("size") size: Int, @Query("page") page: Int): ApiResponse<List<BrandItem>>

    @GET("/api/post/v1/converge/label/search")
    suspend fun searchLabels(@Query("searchText") searchText: String): ApiResponse<SearchResult>

    /**
     * The post id goes in the postId query parameter rather than in the path.
     */
    @GET("/api/post/v1/app/mention/list")
    suspend fun getMentionList(@Query("postId") postId: String): ApiResponse<TagHeaderView>
}
